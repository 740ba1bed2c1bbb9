// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): the map a MapView
// shows — its camera, style, UI settings, annotations and listeners. Camera changes apply at once
// (animations end immediately) and tell the camera-move listeners; taps and long presses on the
// view reach the click listeners as map positions.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.geojson.CoordinateContainer;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {
    public static final double MAX_ZOOM = 22;
    /**
     * How far (pixels) from a rendered point a query still hits it.
     */
    private static final float HIT_SLOP = 10;
    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final Projection mProjection;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private boolean mCameraSet;
    private Style mStyle;
    private final List<OnMapClickListener> mClickListeners = new ArrayList<>();
    private final List<OnMapLongClickListener> mLongClickListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> mCameraMoveListeners = new ArrayList<>();
    private OnMarkerClickListener mMarkerClickListener;
    private OnPolygonClickListener mPolygonClickListener;
    private OnPolylineClickListener mPolylineClickListener;
    private final List<Object> mAnnotations = new ArrayList<>();

    MapboxMap(MapView mapView) {
        mMapView = mapView;
        mProjection = new Projection(this, mapView);
    }

    public Style getStyle() {
        return mStyle;
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /**
     * Loads the style at once; the callback is told when it is in place, and the view's
     * failure listeners when it cannot be read.
     */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        Style style;
        try {
            // The style loads synchronously here, so the callback runs before setStyle returns; in
            // the SDK the style loads in the background and the callback comes later.
            style = Style.load(mMapView.getContext(), builder.mUrl);
        } catch (Exception e) {
            mMapView.notifyFailLoading(e.getMessage());
            return;
        }
        mStyle = style;
        if (!mCameraSet && style.mCenter != null) {
            mCamera = new CameraPosition(new LatLng(style.mCenter.get(1).getAsDouble(), style.mCenter.get(0).getAsDouble()),
                    style.mZoom >= 0 ? style.mZoom : mCamera.zoom, mCamera.tilt, mCamera.bearing);
        }
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Projection getProjection() {
        return mProjection;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.getCameraPosition(this);
        mCamera = new CameraPosition(position.target, Math.max(0, Math.min(MAX_ZOOM, position.zoom)),
                position.tilt, position.bearing);
        mCameraSet = true;
        for (OnCameraMoveListener listener : new ArrayList<>(mCameraMoveListeners)) {
            listener.onCameraMove();
        }
    }

    /**
     * This stub ignores durationMs and the camera jumps at once, while the SDK animates over that
     * time and sends camera-move events along the way.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        return queryRenderedFeatures(new RectF(point.x, point.y, point.x, point.y), layerIds);
    }

    /**
     * The features of the named layers' GeoJSON sources whose on-screen box, widened by a few
     * pixels, meets the rectangle.
     */
    public List<Feature> queryRenderedFeatures(RectF rect, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        if (mStyle == null) {
            return result;
        }
        // With no layer ids this stub finds nothing, while the SDK then queries every layer. This
        // stub also searches only GeoJSON sources, and tests each feature's bounding box rather
        // than its drawn shape.
        for (String layerId : layerIds) {
            Layer layer = mStyle.getLayer(layerId);
            Source source = layer != null ? mStyle.getSource(layer.getSourceId()) : null;
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                RectF box = screenBox(feature.geometry());
                if (box != null && RectF.intersects(box, new RectF(rect.left - HIT_SLOP, rect.top - HIT_SLOP,
                        rect.right + HIT_SLOP, rect.bottom + HIT_SLOP))) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    private RectF screenBox(Geometry geometry) {
        List<Point> points = new ArrayList<>();
        collect(geometry, points);
        RectF box = null;
        for (Point point : points) {
            PointF p = mProjection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
            if (box == null) {
                box = new RectF(p.x, p.y, p.x, p.y);
            } else {
                box.union(p.x, p.y);
            }
        }
        return box;
    }

    private static void collect(Object coordinates, List<Point> out) {
        if (coordinates instanceof Point) {
            out.add((Point) coordinates);
        } else if (coordinates instanceof GeometryCollection) {
            for (Geometry geometry : ((GeometryCollection) coordinates).geometries()) {
                collect(geometry, out);
            }
        } else if (coordinates instanceof CoordinateContainer) {
            collect(((CoordinateContainer<?>) coordinates).coordinates(), out);
        } else if (coordinates instanceof List) {
            for (Object item : (List<?>) coordinates) {
                collect(item, out);
            }
        }
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mClickListeners.add(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        mLongClickListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        mCameraMoveListeners.add(listener);
    }

    /**
     * The marker, polygon and polyline click listeners are only stored, and no tap ever reaches
     * them in this stub, unlike the SDK, which calls them when that annotation is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        mPolygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        mPolylineClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        mAnnotations.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        mAnnotations.remove(marker);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = options.getPolygon();
        mAnnotations.add(polygon);
        return polygon;
    }

    public void removePolygon(Polygon polygon) {
        mAnnotations.remove(polygon);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        mAnnotations.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        mAnnotations.remove(polyline);
    }

    /**
     * A tap on the view: the click listeners are told in turn until one consumes it.
     */
    void onTap(PointF point) {
        LatLng latLng = mProjection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(mClickListeners)) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void onLongPress(PointF point) {
        LatLng latLng = mProjection.fromScreenLocation(point);
        for (OnMapLongClickListener listener : new ArrayList<>(mLongClickListeners)) {
            if (listener.onMapLongClick(latLng)) {
                return;
            }
        }
    }

    /**
     * A drag (pixels) moves the map with the finger; a pinch changes the zoom by its factor.
     */
    void onGesture(float dx, float dy, float scaleFactor) {
        PointF center = new PointF(mProjection.getWidth() / 2f + dx, mProjection.getHeight() / 2f + dy);
        double zoom = mCamera.zoom + Math.log(scaleFactor) / Math.log(2);
        moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(mProjection.fromScreenLocation(center)).zoom(zoom).build()));
    }

    public interface OnMapClickListener {

        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {

        boolean onMapLongClick(LatLng point);
    }

    public interface OnCameraMoveListener {

        void onCameraMove();
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {

        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {

        void onPolylineClick(Polyline polyline);
    }
}
