/*
 * Callback interface with separate success and failure notifications for map loading.
 */
package com.lorvevik.mapbox.mapview;

/**
 * 地图加载结果监听
 */
public interface ILoadingMapListener {

    void successLoadingMap();

    void failLoadingMap();
}
