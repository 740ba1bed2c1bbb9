/*
 * Callback receiving each location fix that MapLocationOperation hands out.
 */
package com.lorvevik.tool.location;

/**
 * 定位结果回调 (main thread)
 */
public interface IMapLocationChangedListener {

    void onMapLocationChangedListener(ILocation location);
}
