// Stand-in for the ArcGIS Runtime SDK (not served here): the map view, an Android FrameLayout that
// holds its map, its graphics overlays and a viewport (centre and scale) so that screen and map
// positions convert both ways. Scale is reckoned at 96 dpi (a degree is 2*pi*6378137/360 m). The
// viewpoint calls take effect at once (no animation; the map's max scale caps zooming in) and tell
// the scale listeners. Nothing is drawn.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout {

    private static final double PIXELS_PER_METRE = 96 / 0.0254;
    private static final double METRES_PER_DEGREE = 2 * Math.PI * 6378137.0 / 360;

    private final ListenableList<GraphicsOverlay> mGraphicsOverlays = new ListenableList<>();
    private final List<MapScaleChangedListener> mMapScaleChangedListeners = new CopyOnWriteArrayList<>();
    private ArcGISMap mMap;
    private double mCenterX = Double.NaN;
    private double mCenterY = Double.NaN;
    private double mScale = Double.NaN;
    private boolean mAttributionTextVisible = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the map at its initial viewpoint. */
    public void setMap(ArcGISMap map) {
        mMap = map;
        Viewpoint viewpoint = map == null ? null : map.getInitialViewpoint();
        if (viewpoint != null) {
            setView(viewpoint.getTargetGeometry().getX(), viewpoint.getTargetGeometry().getY(), viewpoint.getTargetScale());
        }
    }

    public ArcGISMap getMap() {
        return mMap;
    }

    public SpatialReference getSpatialReference() {
        return mMap == null ? null : mMap.getSpatialReference();
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return mGraphicsOverlays;
    }

    public double getMapScale() {
        return mScale;
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        mMapScaleChangedListeners.add(listener);
    }

    public void setAttributionTextVisible(boolean visible) {
        mAttributionTextVisible = visible;
    }

    /**
     * Both are empty here, but the SDK's pause and resume stop and restart the view's drawing.
     */
    public void pause() {
    }

    public void resume() {
    }

    /** Lets go of the map and the overlays; the view shows nothing after this. */
    public void dispose() {
        mMap = null;
        mGraphicsOverlays.clear();
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, mScale);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        // The point's spatial reference is ignored here, but the SDK projects it to the map's
        // first.
        return done(setView(center.getX(), center.getY(), scale));
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        return done(setView(mCenterX, mCenterY, scale));
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        return setViewpointGeometryAsync(geometry, 0);
    }

    /** Centres on the geometry's extent at the scale that fits it inside the padding (in pixels). */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        // The extent is used in the geometry's own spatial reference, unprojected, unlike the SDK.
        Envelope extent = geometry.getExtent();
        if (extent.isEmpty()) {
            return done(false);
        }
        double scale = mScale;
        if (extent.getWidth() > 0 || extent.getHeight() > 0) {
            double resolution = Math.max(extent.getWidth() / Math.max(1, getWidth() - 2 * padding),
                    extent.getHeight() / Math.max(1, getHeight() - 2 * padding));
            scale = resolution * metresPerUnit() * PIXELS_PER_METRE;
        }
        Point center = extent.getCenter();
        return done(setView(center.getX(), center.getY(), scale));
    }

    /** The map position under a screen pixel, or null while the view has no map, viewpoint or size. */
    public Point screenToLocation(android.graphics.Point screenPoint) {
        if (!hasViewport()) {
            return null;
        }
        double resolution = resolution();
        return new Point(mCenterX + (screenPoint.x - getWidth() / 2.0) * resolution,
                mCenterY - (screenPoint.y - getHeight() / 2.0) * resolution, getSpatialReference());
    }

    /** The screen pixel of a map position, or null while the view has no map, viewpoint or size. */
    public android.graphics.Point locationToScreen(Point mapPoint) {
        if (!hasViewport()) {
            return null;
        }
        double resolution = resolution();
        return new android.graphics.Point((int) Math.round(getWidth() / 2.0 + (mapPoint.getX() - mCenterX) / resolution),
                (int) Math.round(getHeight() / 2.0 - (mapPoint.getY() - mCenterY) / resolution));
    }

    private boolean hasViewport() {
        return mMap != null && !Double.isNaN(mScale) && getWidth() > 0 && getHeight() > 0;
    }

    private double metresPerUnit() {
        SpatialReference sr = getSpatialReference();
        return sr == null || sr.isGeographic() ? METRES_PER_DEGREE : 1;
    }

    /** Map units per screen pixel. */
    private double resolution() {
        return mScale / PIXELS_PER_METRE / metresPerUnit();
    }

    private boolean setView(double x, double y, double scale) {
        if (mMap == null || Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(scale)) {
            return false;
        }
        if (mMap.getMaxScale() > 0 && scale < mMap.getMaxScale()) {
            scale = mMap.getMaxScale();
        }
        mCenterX = x;
        mCenterY = y;
        if (scale != mScale) {
            mScale = scale;
            for (MapScaleChangedListener listener : mMapScaleChangedListeners) {
                listener.mapScaleChanged(new MapScaleChangedEvent(this));
            }
        }
        return true;
    }

    private static ListenableFuture<Boolean> done(final boolean result) {
        return new ListenableFuture<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result;
            }
        });
    }
}
