/*
 * Thin subclass that only forwards the context and map view to the default touch listener, giving
 * anonymous listeners such as the sketch tap handler a concrete base with the default pan and
 * zoom.
 */
package com.lorvevik.map;

import android.content.Context;

import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;

/**
 * 地图的触摸监听：地图默认的平移、缩放手势，子类重写单击、双击、长按、缩放结束等回调，
 * 并通过 mMapView 使用地图
 */
public class BaseMapViewOnTouchListener extends DefaultMapViewOnTouchListener {

    public BaseMapViewOnTouchListener(Context context, MapView mapView) {
        super(context, mapView);
    }
}
