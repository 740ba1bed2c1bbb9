/*
 * Callback receiving a map location update as an ILocation.
 */
package com.lorvevik.mapbox.mapview;

import com.lorvevik.tool.location.ILocation;

/**
 * 地图定位变化监听
 */
public interface MapLocationChangedListener {

    void onMapLocationChangedListener(ILocation location);
}
