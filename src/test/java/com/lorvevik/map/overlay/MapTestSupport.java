package com.lorvevik.map.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.map.tiled.tdt.CreateTdtTileLayer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * An 800×800 map view in CGCS2000 centred on 113.2°E, 23.1°N at level 17, and taps on it.
 */
final class MapTestSupport {

    private MapTestSupport() {
    }

    static MapView mapView() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        mapView.layout(0, 0, 800, 800);
        SpatialReference sr = SpatialReference.create(4490);
        ArcGISMap map = new ArcGISMap(sr);
        map.setInitialViewpoint(new Viewpoint(new Point(113.2, 23.1, sr), CreateTdtTileLayer.getScaleByLevel(17)));
        mapView.setMap(map);
        return mapView;
    }

    /**
     * A finger down and up at (x, y), then time enough for the tap to be confirmed as single.
     */
    static void tap(MapView mapView, float x, float y) {
        long time = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
