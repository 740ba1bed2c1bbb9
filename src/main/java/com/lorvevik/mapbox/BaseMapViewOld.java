/*
 * Wraps a Mapbox MapView so that callers can add and remove sources, style layers, images,
 * markers, polygons and polylines, move the camera, and receive map events through simpler
 * listener interfaces. The constructor registers a load-failure hook and asks for the map
 * asynchronously. Once onMapReady runs, it stores the MapboxMap in mMap, builds the location
 * operation, wires the SDK events to the listener fields, and reports success. Most public methods
 * dereference mMap or its style, so they must run only after the map is ready. Location works one
 * fix at a time: each fix stops the operation before it is passed on to the registered listener.
 */
package com.lorvevik.mapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorvevik.mapbox.mapview.IImage;
import com.lorvevik.mapbox.mapview.ILayer;
import com.lorvevik.mapbox.mapview.ILoadingMapListener;
import com.lorvevik.mapbox.mapview.IMapView;
import com.lorvevik.mapbox.mapview.IMarker;
import com.lorvevik.mapbox.mapview.IMove;
import com.lorvevik.mapbox.mapview.IPolygon;
import com.lorvevik.mapbox.mapview.IPolyline;
import com.lorvevik.mapbox.mapview.ISource;
import com.lorvevik.mapbox.mapview.MapLocationChangedListener;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.Transform;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.util.List;

public class BaseMapViewOld extends MapView implements IMapLocationChangedListener,
		IMapView,
		ILayer,
		ISource,
		IImage,
		IMarker,
		IPolygon,
		IPolyline,
		IMove {

	/**
	 * Set only inside onMapReady and null until then, so calling any method that uses it before
	 * the map is ready throws a NullPointerException.
	 */
	private MapboxMap mMap;

	/**
	 * Kept for resource lookup in addImage.
	 */
	private Context mContext;

	/**
	 * Created in initLocation when the map becomes ready, so it is null before that; only
	 * onDestroy guards against this.
	 */
	private MapLocationOperation mOperation;

	/**
	 * Each listener field is read when its event fires rather than when it is registered with the
	 * SDK, so the setters can be called before or after the map is ready and take effect at once.
	 */
	private OnMapClickListener mMapClickListener;

	private OnCameraChangeListener mCameraChangeListener;

	private OnPolygonClickListener mPolygonClickListener;

	private OnPolylineClickListener mPolylineClickListener;

	private OnMarkerClickListener mMarkerClickListener;

	private OnMapLongClickListener mMapLongClickListener;

	/**
	 * Read once inside onMapReady for the success callback, so it must be set before the map
	 * finishes loading for the caller to hear about success.
	 */
	private ILoadingMapListener mLoadMapListener;

	private MapLocationChangedListener mChangedListener;

	public BaseMapViewOld(@NonNull Context context) {
		this(context, null);
	}

	public BaseMapViewOld(@NonNull Context context, @Nullable AttributeSet attrs) {
		// Every constructor funnels into the three-argument one, so initView runs exactly once per
		// instance.
		this(context, attrs, -1);
	}

	public BaseMapViewOld(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		initView();
	}

	/**
	 * Both SDK hooks are registered during construction; the map listeners can only be attached
	 * inside the ready callback because the MapboxMap does not exist before it.
	 */
	private void initView() {
		addOnDidFailLoadingMapListener(new OnDidFailLoadingMapListener() {
			@Override
			public void onDidFailLoadingMap(String s) {
				if (mLoadMapListener != null) {
					mLoadMapListener.failLoadingMap();
				}
			}
		});

		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(MapboxMap mapboxMap) {
				// Must be assigned before initLocation and the listener wiring below, since all of
				// them go through mMap.
				BaseMapViewOld.this.mMap = mapboxMap;
				initLocation();

				mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
					@Override
					public boolean onMapClick(@NonNull LatLng point) {
						if (mMapClickListener != null) {
							mMapClickListener.onMapClick(point);
						}
						// Returning false leaves the click unconsumed, so other click listeners
						// registered on the map still receive it.
						return false;
					}
				});

				mMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
					@Override
					public void onCameraMove() {
						if (mCameraChangeListener != null) {
							// Fires repeatedly while the camera is moving, not just once when it
							// stops, so the listener gets a stream of positions.
							mCameraChangeListener.onCameraChange(mMap.getCameraPosition());
						}
					}
				});

				mMap.setOnPolygonClickListener(new MapboxMap.OnPolygonClickListener() {
					@Override
					public void onPolygonClick(@NonNull Polygon polygon) {
						if (mPolygonClickListener != null) {
							mPolygonClickListener.onPolygonClick(polygon);
						}
					}
				});

				mMap.setOnPolylineClickListener(new MapboxMap.OnPolylineClickListener() {
					@Override
					public void onPolylineClick(@NonNull Polyline polyline) {
						if (mPolylineClickListener != null) {
							mPolylineClickListener.onPolylineClick(polyline);
						}
					}
				});

				mMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(@NonNull Marker marker) {
						if (mMarkerClickListener != null) {
							// The listener's boolean result is not used; false is always returned,
							// so the SDK's default marker handling still runs.
							mMarkerClickListener.onMarkerClick(marker);
						}
						return false;
					}
				});

				mMap.addOnMapLongClickListener(new MapboxMap.OnMapLongClickListener() {
					@Override
					public boolean onMapLongClick(@NonNull LatLng point) {
						if (mMapLongClickListener != null) {
							mMapLongClickListener.onMapLongClick(point);
						}
						return false;
					}
				});

				// Reported only after every SDK listener is attached, so a caller reacting to
				// success can rely on the event wiring being in place.
				if (mLoadMapListener != null) {
					mLoadMapListener.successLoadingMap();
				}
			}
		});
	}

	public void setMapClickListener(OnMapClickListener mapClickListener) {
		this.mMapClickListener = mapClickListener;
	}

	public void setCameraChangeListener(OnCameraChangeListener cameraChangeListener) {
		this.mCameraChangeListener = cameraChangeListener;
	}

	public void setPolygonClickListener(OnPolygonClickListener polygonClickListener) {
		this.mPolygonClickListener = polygonClickListener;
	}

	public void setMarkerClickListener(OnMarkerClickListener markerClickListener) {
		this.mMarkerClickListener = markerClickListener;
	}

	public void setMapLongClickListener(OnMapLongClickListener mapLongClickListener) {
		this.mMapLongClickListener = mapLongClickListener;
	}

	public void setPolylineClickListener(OnPolylineClickListener polylineClickListener) {
		this.mPolylineClickListener = polylineClickListener;
	}

	/**
	 * Uses the application context so that the location operation does not hold on to the view's
	 * context.
	 */
	private void initLocation() {
		mOperation = new MapLocationOperation(getContext().getApplicationContext());
		mOperation.setMapLocationChangedListener(this);
		// 定位坐标由GCJ02转换成WGS84
		Transform transform = new TransformGcj02ToWgs84();
		mOperation.setTransform(transform);
		mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.HEIGHT);
	}

	public void startLocation() {
		// mOperation is null until the map is ready, so calling this earlier throws.
		mOperation.start();
	}

	@Override
	public void onMapLocationChangedListener(ILocation locationToDisplay) {
		// Stopping on every fix makes location one-shot: a single startLocation call yields one
		// update, and a fresh location needs another call.
		mOperation.stop();

		if (mChangedListener != null) {
			mChangedListener.onMapLocationChangedListener(locationToDisplay);
		}
	}

	public void stopLocation() {
		mOperation.stop();
	}

	public void setLoadMapListener(ILoadingMapListener loadMapListener) {
		this.mLoadMapListener = loadMapListener;
	}

	public void setChangedListener(MapLocationChangedListener changedListener) {
		this.mChangedListener = changedListener;
	}

	public MapboxMap getMapBoxMap() {
		return this.mMap;
	}

	/**
	 * Despite the name, this also turns off the compass, the attribution, and the rotate and tilt
	 * gestures, which keeps the map north-up and flat.
	 */
	public void hideLogo() {
		UiSettings uiSettings = mMap.getUiSettings();
		uiSettings.setCompassEnabled(false);
		uiSettings.setLogoEnabled(false);
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setAttributionEnabled(false);
		uiSettings.setTiltGesturesEnabled(false);
	}

	public PointF toScreenLocation(LatLng latLng) {
		return mMap.getProjection().toScreenLocation(latLng);
	}

	public LatLng fromScreenLocation(PointF pointF) {
		return mMap.getProjection().fromScreenLocation(pointF);
	}

	/**
	 * Only features rendered by the layer with this id at the screen point are returned, not
	 * features from every layer.
	 */
	public List<Feature> queryRenderedFeatures(PointF point, String layerId) {
		return mMap.queryRenderedFeatures(point, layerId);
	}

	public List<Feature> queryRenderedFeatures(RectF rect, String layerId) {
		return mMap.queryRenderedFeatures(rect, layerId);
	}

	public void addRasterSource(String tileUrlTemplate, String rasterSourceId) {
		// The 256 passed below is the tile size in pixels for the raster source.
		TileSet tileSet = new TileSet("8", tileUrlTemplate);
		RasterSource rasterSource = new RasterSource(rasterSourceId, tileSet, 256);
		mMap.getStyle().addSource(rasterSource);
	}

	/**
	 * The min and max zoom limit which zoom levels the tile set requests tiles for; the overload
	 * without them leaves the tile set defaults.
	 */
	public void addRasterSource(String tileUrlTemplate, String rasterSourceId, float minZoom, float maxZoom) {
		TileSet tileSet = new TileSet("8", tileUrlTemplate);
		tileSet.setMinZoom(minZoom);
		tileSet.setMaxZoom(maxZoom);
		RasterSource rasterSource = new RasterSource(rasterSourceId, tileSet, 256);
		mMap.getStyle().addSource(rasterSource);
	}

	/**
	 * Index 0 puts the raster layer at the bottom of the layer stack, so base imagery draws
	 * beneath every other layer.
	 */
	public void addRasterLayer(String rasterSourceId, String layerId) {
		RasterLayer rasterLayer = new RasterLayer(layerId, rasterSourceId);
		mMap.getStyle().addLayerAt(rasterLayer, 0);
	}

	/**
	 * For example, minZoom 10 and maxZoom 16 show the layer only within that zoom range.
	 */
	public void addRasterLayer(String rasterSourceId, String layerId, float minZoom, float maxZoom) {
		RasterLayer rasterLayer = new RasterLayer(layerId, rasterSourceId);
		rasterLayer.setMinZoom(minZoom);
		rasterLayer.setMaxZoom(maxZoom);
		mMap.getStyle().addLayerAt(rasterLayer, 0);
	}

	/**
	 * Adds the source and the layer in one call; the layer refers to the source by id, so the
	 * source is added first.
	 */
	public void addRasterLayer(String tileUrlTemplate, String rasterSourceId, String layerId) {
		TileSet tileSet = new TileSet("8", tileUrlTemplate);
		RasterSource rasterSource = new RasterSource(rasterSourceId, tileSet, 256);
		mMap.getStyle().addSource(rasterSource);
		RasterLayer rasterLayer = new RasterLayer(layerId, rasterSourceId);
		mMap.getStyle().addLayerAt(rasterLayer, 0);
	}

	public void addVectorSource(String tileUrlTemplate, String vectorSourceId) {
		TileSet tileSet = new TileSet("8", tileUrlTemplate);
		VectorSource vectorSource = new VectorSource(vectorSourceId, tileSet);
		mMap.getStyle().addSource(vectorSource);
	}

	public void addVectorSource(String tileUrlTemplate, String vectorSourceId, float minZoom, float maxZoom) {
		TileSet tileSet = new TileSet("8", tileUrlTemplate);
		tileSet.setMinZoom(minZoom);
		tileSet.setMaxZoom(maxZoom);
		VectorSource vectorSource = new VectorSource(vectorSourceId, tileSet);
		mMap.getStyle().addSource(vectorSource);
	}

	/**
	 * The GeoJSON is fetched from the URL rather than passed in as data.
	 */
	public void addGeoJsonSource(String url, String geoJsonSourceId) {
		GeoJsonSource geoJsonSource = new GeoJsonSource(geoJsonSourceId);
		geoJsonSource.setUrl(url);
		mMap.getStyle().addSource(geoJsonSource);
	}

	public void addGeoJsonSource(String geoJsonSourceId, Feature feature) {
		GeoJsonSource geoJsonSource = new GeoJsonSource(geoJsonSourceId, feature);
		mMap.getStyle().addSource(geoJsonSource);
	}

	public void addGeoJsonSource(String geoJsonSourceId, Geometry geometry) {
		GeoJsonSource geoJsonSource = new GeoJsonSource(geoJsonSourceId, geometry);
		mMap.getStyle().addSource(geoJsonSource);
	}

	public void addGeoJsonSource(String geoJsonSourceId, FeatureCollection featureCollection) {
		GeoJsonSource geoJsonSource = new GeoJsonSource(geoJsonSourceId, featureCollection);
		mMap.getStyle().addSource(geoJsonSource);
	}

	/**
	 * A null or empty sourceLayer skips setSourceLayer, which suits GeoJSON sources; vector tile
	 * sources need the name of the layer inside the tile set.
	 */
	public void addFillLayer(String sourceId, String fillLayerId, String sourceLayer, PropertyValue<?>... value) {
		FillLayer fillLayer = new FillLayer(fillLayerId, sourceId);
		if (!TextUtils.isEmpty(sourceLayer)) {
			fillLayer.setSourceLayer(sourceLayer);
		}
		// Each varargs PropertyValue sets one paint or layout property; with none, the layer keeps
		// the style defaults.
		fillLayer.withProperties(value);
		addLayerBelowMarker(fillLayer);
	}

	public void addFillLayer(String sourceId, String fillLayerId, String sourceLayer, float minZoom, float maxZoom, PropertyValue<?>... value) {
		FillLayer fillLayer = new FillLayer(fillLayerId, sourceId);
		fillLayer.setMinZoom(minZoom);
		fillLayer.setMaxZoom(maxZoom);
		if (!TextUtils.isEmpty(sourceLayer)) {
			fillLayer.setSourceLayer(sourceLayer);
		}
		fillLayer.withProperties(value);
		addLayerBelowMarker(fillLayer);
	}

	/**
	 * Follows the same pattern as addFillLayer; the four layer types differ only in the layer
	 * class they build.
	 */
	public void addLineLayer(String sourceId, String lineLayerId, String sourceLayer, PropertyValue<?>... value) {
		LineLayer lineLayer = new LineLayer(lineLayerId, sourceId);
		if (!TextUtils.isEmpty(sourceLayer)) {
			lineLayer.setSourceLayer(sourceLayer);
		}
		lineLayer.setProperties(value);
		addLayerBelowMarker(lineLayer);
	}

	public void addLineLayer(String sourceId, String lineLayerId, String sourceLayer, float minZoom, float maxZoom, PropertyValue<?>... value) {
		LineLayer lineLayer = new LineLayer(lineLayerId, sourceId);
		lineLayer.setMinZoom(minZoom);
		lineLayer.setMaxZoom(maxZoom);
		if (!TextUtils.isEmpty(sourceLayer)) {
			lineLayer.setSourceLayer(sourceLayer);
		}
		lineLayer.setProperties(value);
		addLayerBelowMarker(lineLayer);
	}

	public void addSymbolLayer(String sourceId, String symbolLayerId, String sourceLayer, PropertyValue<?>... value) {
		SymbolLayer symbolLayer = new SymbolLayer(symbolLayerId, sourceId);
		if (!TextUtils.isEmpty(sourceLayer)) {
			symbolLayer.setSourceLayer(sourceLayer);
		}
		symbolLayer.setProperties(value);
		addLayerBelowMarker(symbolLayer);
	}

	public void addSymbolLayer(String sourceId, String symbolLayerId, String sourceLayer, float minZoom, float maxZoom, PropertyValue<?>... value) {
		SymbolLayer symbolLayer = new SymbolLayer(symbolLayerId, sourceId);
		symbolLayer.setMinZoom(minZoom);
		symbolLayer.setMaxZoom(maxZoom);
		if (!TextUtils.isEmpty(sourceLayer)) {
			symbolLayer.setSourceLayer(sourceLayer);
		}
		symbolLayer.setProperties(value);
		addLayerBelowMarker(symbolLayer);
	}

	public void addCircleLayer(String sourceId, String circleLayerId, String sourceLayer, PropertyValue<?>... value) {
		CircleLayer circleLayer = new CircleLayer(circleLayerId, sourceId);
		if (!TextUtils.isEmpty(sourceLayer)) {
			circleLayer.setSourceLayer(sourceLayer);
		}
		circleLayer.setProperties(value);
		addLayerBelowMarker(circleLayer);
	}

	public void addCircleLayer(String sourceId, String circleLayerId, String sourceLayer, float minZoom, float maxZoom, PropertyValue<?>... value) {
		CircleLayer circleLayer = new CircleLayer(circleLayerId, sourceId);
		circleLayer.setMinZoom(minZoom);
		circleLayer.setMaxZoom(maxZoom);
		if (!TextUtils.isEmpty(sourceLayer)) {
			circleLayer.setSourceLayer(sourceLayer);
		}
		circleLayer.setProperties(value);
		addLayerBelowMarker(circleLayer);
	}

	/**
	 * Removing by id or by instance leaves the layer's source in place, so the source is removed
	 * separately with removeSource.
	 */
	public void removeLayer(String layerId) {
		mMap.getStyle().removeLayer(layerId);
	}

	public void removeLayer(Layer layer) {
		mMap.getStyle().removeLayer(layer);
	}

	public void removeSource(String sourceId) {
		mMap.getStyle().removeSource(sourceId);
	}

	public void removeSource(Source source) {
		mMap.getStyle().removeSource(source);
	}

	/**
	 * The bitmap is registered in the style under imageName, which symbol layers then refer to by
	 * that name.
	 */
	public void addImage(String imageName, int drawableResId) {
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), drawableResId);
		mMap.getStyle().addImage(imageName, bitmap);
	}

	public void removeImage(String imageName) {
		mMap.getStyle().removeImage(imageName);
	}

	/**
	 * The snippet argument becomes the marker's title, and it is set only when it is non-empty.
	 */
	public Marker addMarker(LatLng latLng, String snippet, Icon icon) {
		MarkerOptions markerOptions = new MarkerOptions()
				.icon(icon)
				.position(latLng);
		if (!TextUtils.isEmpty(snippet)) {
			markerOptions.title(snippet);
		}
		return mMap.addMarker(markerOptions);
	}

	public void removeMarker(Marker marker) {
		mMap.removeMarker(marker);
	}

	/**
	 * The points form the polygon outline in list order, and alpha applies to the whole shape.
	 */
	public Polygon addPolygon(List<LatLng> points, float alpha, int fillColorInt, int strokeColorInt) {
		PolygonOptions polygonOptions = new PolygonOptions()
				.addAll(points)
				.alpha(alpha)
				.fillColor(fillColorInt)
				.strokeColor(strokeColorInt);
		return mMap.addPolygon(polygonOptions);
	}

	public void removePolygon(Polygon polygon) {
		mMap.removePolygon(polygon);
	}

	public Polyline addPolyline(List<LatLng> points, float alpha, int color, float width) {
		PolylineOptions polylineOptions = new PolylineOptions()
				.addAll(points)
				.alpha(alpha)
				.color(color)
				.width(width);
		return mMap.addPolyline(polylineOptions);
	}

	public void removePolyline(Polyline polyline) {
		mMap.removePolyline(polyline);
	}

	/**
	 * Inserts directly beneath the layer with this id instead of at the top of the stack, so every
	 * layer added through here sits below it; each later layer lands just under that id and so
	 * above the earlier ones.
	 */
	private void addLayerBelowMarker(Layer layer) {
		mMap.getStyle().addLayerBelow(layer, "com.mapbox.annotations.points");
	}

	public void moveCamera(LatLng latLng, double zoom) {
		// A tilt and bearing of 0 give a straight-down, north-up view.
		moveCamera(latLng, zoom, 0, 0);
	}

	public void moveCamera(LatLng latLng, double zoom, double tilt, double bearing) {
		CameraPosition position = new CameraPosition.Builder()
				.zoom(zoom)
				.tilt(tilt)                   // Set the camera overlook the tilt angle
				.target(latLng)               // Sets the location to which the camera points
				.bearing(bearing)
				.build(); // Create a camera position

		// The move is instant; the animateCamera methods do the same over time.
		mMap.moveCamera(CameraUpdateFactory.newCameraPosition(position));
	}

	/**
	 * Callers pass the padding in left, right, top, bottom order, and the call below reorders it
	 * to the SDK's left, top, right, bottom order, so swapping arguments here shifts the framed
	 * area.
	 */
	public void moveBoundsCamera(List<LatLng> latLngs, int left, int right, int top, int bottom) {
		// The bounds are the smallest box that holds all the points, and the camera zooms to fit
		// that box inside the padded view.
		LatLngBounds bounds = new LatLngBounds.Builder()
				.includes(latLngs)
				.build();
		mMap.moveCamera(
				CameraUpdateFactory.newLatLngBounds(bounds, left, top, right, bottom)
		);
	}

	/**
	 * The single padding value is applied equally on all four sides.
	 */
	public void moveBoundsCamera(List<LatLng> latLngs, int padding) {
		LatLngBounds bounds = new LatLngBounds.Builder()
				.includes(latLngs)
				.build();
		mMap.moveCamera(
				CameraUpdateFactory.newLatLngBounds(bounds, padding)
		);
	}

	public void animateCamera(LatLng latLng, double zoom, int durationMs) {
		// Same defaults as moveCamera, with tilt and bearing 0.
		animateCamera(latLng, zoom, 0, 0, durationMs);
	}

	public void animateCamera(LatLng latLng, double zoom, double tilt, double bearing, int durationMs) {
		CameraPosition position = new CameraPosition.Builder()
				.zoom(zoom)
				.tilt(tilt)                   // Set the camera overlook the tilt angle
				.target(latLng)               // Sets the location to which the camera points
				.bearing(bearing)
				.build(); // Create a camera position
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), durationMs);
	}

	/**
	 * Uses the same left, right, top, bottom parameter order, reordered for the SDK exactly as in
	 * moveBoundsCamera.
	 */
	public void animateBoundsCamera(List<LatLng> latLngs, int left, int right, int top, int bottom, int durationMs) {
		LatLngBounds bounds = new LatLngBounds.Builder()
				.includes(latLngs)
				.build();
		mMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(bounds, left, top, right, bottom),
				durationMs
		);
	}

	public void animateBoundsCamera(List<LatLng> latLngs, int padding, int durationMs) {
		LatLngBounds bounds = new LatLngBounds.Builder()
				.includes(latLngs)
				.build();
		mMap.animateCamera(
				CameraUpdateFactory.newLatLngBounds(bounds, padding),
				durationMs
		);
	}

	@Override
	public void onDestroy() {
		// The null check covers a view destroyed before the map was ready, when initLocation has
		// never run.
		super.onDestroy();
		if (mOperation != null) {
			mOperation.destroy();
		}
	}

	public interface OnCameraChangeListener {

		void onCameraChange(CameraPosition position);
	}

	public interface OnMapClickListener {

		void onMapClick(@NonNull LatLng point);
	}

	public interface OnPolygonClickListener {

		void onPolygonClick(@NonNull Polygon polygon);
	}

	public interface OnPolylineClickListener {

		void onPolylineClick(@NonNull Polyline polyline);
	}

	/**
	 * The boolean returned here is not forwarded to the SDK; the map-level handler always returns
	 * false.
	 */
	public interface OnMarkerClickListener {

		boolean onMarkerClick(@NonNull Marker marker);
	}

	public interface OnMapLongClickListener {

		void onMapLongClick(@NonNull LatLng point);
	}
}
