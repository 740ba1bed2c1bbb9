package com.lorvevik.mapbox.mapview;

/**
 * 地图控件（BaseMapViewOld 实现，无人经由此接口调用）
 */
public interface IMapView {
}
