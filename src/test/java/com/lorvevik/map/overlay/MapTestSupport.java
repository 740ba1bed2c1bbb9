package com.lorvevik.map.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.tiled.tdt.CreateTdtTileLayer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An 800×800 map view in CGCS2000 centred on 113.2°E, 23.1°N at level 17, a finger on a map, and
 * the labels a map shows.
 */
public final class MapTestSupport {

    private MapTestSupport() {
    }

    static MapView mapView() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        // At 800 × 800 pixels, the screen points the tests use (200 to 750) fall inside the view.
        mapView.layout(0, 0, 800, 800);
        // 4490 is the EPSG code of CGCS2000, in degrees.
        SpatialReference sr = SpatialReference.create(4490);
        ArcGISMap map = new ArcGISMap(sr);
        map.setInitialViewpoint(new Viewpoint(new Point(113.2, 23.1, sr), CreateTdtTileLayer.getScaleByLevel(17)));
        mapView.setMap(map);
        return mapView;
    }

    /**
     * A finger down at (x, y) on the map, held that long and lifted, then time enough for a tap to
     * be confirmed as single.
     */
    public static void touch(View mapView, float x, float y, long holdMs) {
        long time = SystemClock.uptimeMillis();
        // Both events carry the same down time, as one gesture does. The up's event time carries
        // the hold.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The main looper is advanced by the hold, so the view's gesture handling sees the finger
        // down that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + holdMs, MotionEvent.ACTION_UP, x, y, 0));
        // Each touch costs a second of looper time. Taps in a row are therefore never taken as a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void tap(View mapView, float x, float y) {
        // A 50 ms hold is a tap, far short of a long press.
        touch(mapView, x, y, 50);
    }

    /** The graphics drawn on all overlays of the map. */
    public static int graphics(MapView mapView) {
        int count = 0;
        for (GraphicsOverlay overlay : mapView.getGraphicsOverlays()) {
            count += overlay.getGraphics().size();
        }
        return count;
    }

    /** The texts of the labels (text symbols) the map shows. */
    public static List<String> labels(MapView mapView) {
        List<String> labels = new ArrayList<>();
        for (GraphicsOverlay overlay : mapView.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                // Only text graphics count. Fill and outline graphics are passed over.
                if (graphic.getSymbol() instanceof TextSymbol) {
                    labels.add(((TextSymbol) graphic.getSymbol()).getText());
                }
            }
        }
        return labels;
    }
}
