/*
 * Shows a typhoon on a map: requests for the current typhoon, warning lines, a region border,
 * disaster raster tiles and loss figures go through mPresenter, and the overridden show* methods
 * draw the results as sources and layers of a style loaded from a bundled asset. A new track is
 * stored in mTyphoonInfoEntity and replayed point by point through mHandler, one frame every 50
 * ms, with forecast tracks added after the last frame. Tapping near a track point sets
 * mClickPosition, which then picks the point used for wind circles, the popup and the time of
 * disaster and loss requests. Drawing needs the loaded style, so typhoon data that arrives earlier
 * is kept and drawn from onStyleLoaded.
 */
package com.lorvevik.picc.typhoon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.mapbox.BaseMapView;
import com.lorvevik.mapbox.mapview.MapLocationChangedListener;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.typhoon.adapter.TyphoonCodeAdapter;
import com.lorvevik.picc.typhoon.adapter.TyphoonYearAdapter;
import com.lorvevik.picc.typhoon.data.WeatherServerRemoteDataSource;
import com.lorvevik.picc.typhoon.data.entity.CurrentTyphoonListEntity;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonCodeEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonForecastEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonHistoryYearEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoEntity;
import com.lorvevik.picc.typhoon.data.entity.TyphoonInfoNetEntity;
import com.lorvevik.picc.typhoon.data.entity.WarningEntity;
import com.lorvevik.picc.typhoon.disaster.DisasterView;
import com.lorvevik.picc.typhoon.disaster.DisasterViewGroup;
import com.lorvevik.picc.typhoon.disaster.TyphoonListViewGroup;
import com.lorvevik.picc.typhoon.disaster.TyphoonViewGroup;
import com.lorvevik.picc.typhoon.util.TyphoonWindCircleUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngQuad;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.ImageSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.util.MercatorProjection;

import static com.mapbox.mapboxsdk.style.expressions.Expression.color;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.match;
import static com.mapbox.mapboxsdk.style.expressions.Expression.stop;

/**
 * desc 气象服务
 */
public class WeatherServerActivity extends AppBaseActivity implements View.OnClickListener, WeatherServerContract.View {
	/**
	 * 地图
	 */
	private BaseMapView mBaseMapView;
	/**
	 * mapbox
	 */
	private MapboxMap mMap;
	/**
	 * Layer ids inside the bundled style; MAP_LAYER is the high-definition base and VECTOR_LAYER
	 * the vector base, and changeLayer shows one while hiding the other.
	 */
	private static final String MAP_LAYER = "map_layer";
	private static final String VECTOR_LAYER = "vector_layer";

	/**
	 * 控件
	 */
	private TextView mTvHdMap;
	private TextView mTvVectorMap;
	private ImageView mIvShowLegend;
	private TextView mTvOtherLegend;
	private TextView mTvTyphoonName;
	private TextView mTvTyphoon;
	private TextView mTvTitle1;
	private LinearLayout mLlTitle2;
	private LinearLayout mLlLegend;
	private LinearLayout mLlChangeMap;
	private LinearLayout mLlLand;
	private TextView mTvAll;
	private TextView mTvPaddy;
	private TextView mTvDry;
	private ImageView mIvDisaster;
	private ImageView mIvShowOrHide;
	private DisasterView mDisasterView;
	private TextView mTvVillageName;
	private TyphoonViewGroup mTyphoonViewGroup;
	private DisasterViewGroup mDisasterViewGroup;
	private TyphoonListViewGroup mTyphoonListViewGroup;
	private RelativeLayout mRlShowDisaster;
	/**
	 * 台风年份列表
	 */
	private RecyclerView mRvTyphoonYear;
	/**
	 * 台风代码列表
	 */
	private RecyclerView mRvTyphoonYearCode;
	/**
	 * Kept as a field so the list toggle in onClick can clear the code list after it has been
	 * shown.
	 */
	private TyphoonCodeAdapter mTyphoonCodeAdapter;

	/**
	 * 绘制的位置
	 */
	private int mDrawPosition = -1;

	/**
	 * 定位的view
	 */
	private View mMarkerView;
	/**
	 * Geographic anchor of the popup; findLocation projects it to screen pixels each time the
	 * camera moves.
	 */
	private LatLng mCurrentLatLng;
	/**
	 * Measured popup size, zero until the first layout pass; once set it is reused for later
	 * popups, so positioning no longer waits for layout.
	 */
	private int mMarkerViewWidth = 0;
	private int mMarkerViewHeight = 0;
	/**
	 * 是否为第一次定位
	 */
	private boolean isFirstLocation = true;

	/**
	 * Created in onCreate before any request is made; setPresenter can replace it.
	 */
	private WeatherServerContract.Presenter mPresenter;
	/**
	 * Last typhoon detail response; null until showTyphoonInfo runs, and getTyphoonLossDegree and
	 * showLercLayer do nothing while it is null.
	 */
	private TyphoonInfoNetEntity mTyphoonInfoNetEntity;
	/**
	 * Observed track points in time order, shared by the animation, tap hit testing, the popup,
	 * the disaster layer and loss requests; its last element is treated as the typhoon's current
	 * position.
	 */
	private List<TyphoonInfoEntity> mTyphoonInfoEntity;
	/**
	 * Region sent with each loss request; starts as the province default from initData and is
	 * replaced by the location lookup or the address picker.
	 */
	private AddressBean mAddressBean;

	/**
	 * 是否显示图例
	 */
	private boolean isShowLegend = true;
	/**
	 * 是否显示高清地图
	 */
	private boolean isShowMap = true;
	/**
	 * Ids for the observed track points and line; the drawing methods look these up to swap data
	 * into an existing source instead of adding a duplicate.
	 */
	private static final String TYPHOON_POINT_SOURCE = "typhoon_point_source";
	private static final String TYPHOON_POINT_LAYER = "typhoon_point_layer";
	private static final String TYPHOON_LINE_SOURCE = "typhoon_line_source";
	private static final String TYPHOON_LINE_LAYER = "typhoon_line_layer";

	/**
	 * Land filter for the loss request; getTyphoonLossDegree sends ALL, PADDY and DRY as -1, 0 and
	 * 1.
	 */
	private enum LandType {
		ALL, PADDY, DRY;
	}

	/**
	 * Intensity buckets written as the string "power" property of point features; the circle
	 * layers match on these names to pick a colour.
	 */
	private enum TyphoonPower {
		TD, TS, STS, TY, STY, SUPER_TY
	}

	/**
	 * Starts at ALL, which matches the filter sent when no land type has been picked.
	 */
	private LandType mLandType = LandType.ALL;

	/**
	 * Ids for the 24- and 48-hour warning lines and their labels; each show method removes and
	 * re-adds them on every response.
	 */
	private static final String WARNING_24_LINE_SOURCE = "warning_24_line_source";
	private static final String WARNING_24_LINE_LAYER = "warning_24_line_layer";
	private static final String WARNING_48_LINE_SOURCE = "warning_48_line_source";
	private static final String WARNING_48_LINE_LAYER = "warning_48_line_layer";
	private static final String WARNING_24_TEXT_SOURCE = "warning_24_text_source";
	private static final String WARNING_24_TEXT_LAYER = "warning_24_text_layer";
	private static final String WARNING_48_TEXT_SOURCE = "warning_48_text_source";
	private static final String WARNING_48_TEXT_LAYER = "warning_48_text_layer";

	/**
	 * One line and one point source/layer pair per forecast provider; the source string in the
	 * response selects the pair.
	 */
	private static final String CHINA_FORECAST_LINE_SOURCE = "china_forecast_line_source";
	private static final String CHINA_FORECAST_LINE_LAYER = "china_forecast_line_layer";
	private static final String CHINA_FORECAST_POINT_SOURCE = "china_forecast_point_source";
	private static final String CHINA_FORECAST_POINT_LAYER = "china_forecast_point_layer";
	private static final String JAPAN_FORECAST_LINE_SOURCE = "japan_forecast_line_source";
	private static final String JAPAN_FORECAST_LINE_LAYER = "japan_forecast_line_layer";
	private static final String JAPAN_FORECAST_POINT_SOURCE = "japan_forecast_point_source";
	private static final String JAPAN_FORECAST_POINT_LAYER = "japan_forecast_point_layer";
	private static final String USA_FORECAST_LINE_SOURCE = "usa_forecast_line_source";
	private static final String USA_FORECAST_LINE_LAYER = "usa_forecast_line_layer";
	private static final String USA_FORECAST_POINT_SOURCE = "usa_forecast_point_source";
	private static final String USA_FORECAST_POINT_LAYER = "usa_forecast_point_layer";
	private static final String EUROPE_FORECAST_LINE_SOURCE = "europe_forecast_line_source";
	private static final String EUROPE_FORECAST_LINE_LAYER = "europe_forecast_line_layer";
	private static final String EUROPE_FORECAST_POINT_SOURCE = "europe_forecast_point_source";
	private static final String EUROPE_FORECAST_POINT_LAYER = "europe_forecast_point_layer";

	/**
	 * The map view gets onCreate here before initView calls getMapAsync, and the presenter is
	 * built before initView and initData because both issue requests through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_server);


		//地图
		mBaseMapView = findViewById(R.id.baseMapView);
		mBaseMapView.onCreate(savedInstanceState);

		//使用mvp模式加载网络请求数据
		mPresenter = new WeatherServerPresenter(new WeatherServerRemoteDataSource(), new CustomLocateRemoteDataSource(), this);
		initView();

		initData();
	}

	/**
	 * 绘制风雨预报
	 */
	private void drawForecasts() {
		// Both helpers clear their earlier layers first, so calling this again replaces the
		// forecast overlay rather than stacking it.
		drawForecastsLine();
		drawForecastPoint();
	}

	/**
	 * 绘制风雨预报线
	 */
	private void drawForecastsLine() {

		// All four line layers go first, so a provider missing from this response leaves no stale
		// line behind.
		removeForecastLine();

		// A null forecast list draws nothing; the lines were already cleared above.
		if (mTyphoonInfoNetEntity.getData().getForecasts() != null) {
			List<TyphoonForecastEntity> forecasts = mTyphoonInfoNetEntity.getData().getForecasts();

			if (forecasts.size() > 0) {

				for (int i = 0; i < forecasts.size(); i++) {
					TyphoonForecastEntity forecastEntity = forecasts.get(i);
					List<TyphoonInfoEntity> infoEntityList = forecastEntity.getPath();
					// Source names are matched exactly against "中国", "日本", "中国台湾" and "美国"; any
					// other value is skipped, and each case draws only a non-empty path.
					switch (forecastEntity.getSource()) {
						case "中国":
							if (infoEntityList.size() > 0) {
								//添加当前位置
								infoEntityList.add(0, mTyphoonInfoEntity.get(mTyphoonInfoEntity.size() - 1));
								drawForecastLine(CHINA_FORECAST_LINE_LAYER, CHINA_FORECAST_LINE_SOURCE, infoEntityList, Color.parseColor("#e14261"));
							}
							break;
						case "日本":
							if (infoEntityList.size() > 0) {
								//添加当前位置
								infoEntityList.add(0, mTyphoonInfoEntity.get(mTyphoonInfoEntity.size() - 1));
								drawForecastLine(JAPAN_FORECAST_LINE_LAYER, JAPAN_FORECAST_LINE_SOURCE, infoEntityList, Color.parseColor("#ffcc26"));
							}
							break;
						case "中国台湾":
							if (infoEntityList.size() > 0) {
								//添加当前位置
								infoEntityList.add(0, mTyphoonInfoEntity.get(mTyphoonInfoEntity.size() - 1));
								// This case draws with the EUROPE ids and its own colour.
								drawForecastLine(EUROPE_FORECAST_LINE_LAYER, EUROPE_FORECAST_LINE_SOURCE, infoEntityList, Color.parseColor("#49cc5b"));
							}
							break;
						case "美国":
							if (infoEntityList.size() > 0) {
								//添加当前位置
								infoEntityList.add(0, mTyphoonInfoEntity.get(mTyphoonInfoEntity.size() - 1));
								drawForecastLine(USA_FORECAST_LINE_LAYER, USA_FORECAST_LINE_SOURCE, infoEntityList, Color.parseColor("#37b9fa"));
							}
							break;
					}

				}
			}
		}
	}

	/**
	 * Converts the path to lng/lat points and draws one 1.5-wide dashed line (dash and gap both
	 * 2). An existing source with this id only gets new GeoJSON; otherwise the source and layer
	 * are created and the layer is placed below the annotation point layer.
	 */
	private void drawForecastLine(String layerId, String sourceId, final List<TyphoonInfoEntity> typhoonInfoEntityList, int color) {
		List<Point> points = new ArrayList<>();
		for (int i = 0; i < typhoonInfoEntityList.size(); i++) {
			points.add(Point.fromLngLat(typhoonInfoEntityList.get(i).getLongitude(), typhoonInfoEntityList.get(i).getLatitude()));
		}

		LineString lineString = LineString.fromLngLats(points);
		Source source = mMap.getStyle().getSource(sourceId);
		GeoJsonSource typhoonLineSource;
		if (source != null) {
			typhoonLineSource = (GeoJsonSource) source;
			typhoonLineSource.setGeoJson(Feature.fromGeometry(lineString));
		} else {
			typhoonLineSource = new GeoJsonSource(sourceId, Feature.fromGeometry(lineString));
			mMap.getStyle().addSource(typhoonLineSource);

			LineLayer typhoonLineLayer = new LineLayer(layerId, sourceId);
			typhoonLineLayer.setProperties(
					PropertyFactory.lineWidth(1.5F),
					PropertyFactory.lineColor(color),
					PropertyFactory.lineDasharray(new Float[]{2f, 2f})
			);
			mMap.getStyle().addLayerBelow(typhoonLineLayer, "com.mapbox.annotations.points");
		}
	}

	/**
	 * 移除所有风雨预报线
	 */
	private void removeForecastLine() {
		// Layers are removed before their sources, since a source still used by a layer is not
		// removed; ids that are absent are ignored.
		mMap.getStyle().removeLayer(CHINA_FORECAST_LINE_LAYER);
		mMap.getStyle().removeLayer(JAPAN_FORECAST_LINE_LAYER);
		mMap.getStyle().removeLayer(USA_FORECAST_LINE_LAYER);
		mMap.getStyle().removeLayer(EUROPE_FORECAST_LINE_LAYER);
		mMap.getStyle().removeSource(CHINA_FORECAST_LINE_SOURCE);
		mMap.getStyle().removeSource(JAPAN_FORECAST_LINE_SOURCE);
		mMap.getStyle().removeSource(USA_FORECAST_LINE_SOURCE);
		mMap.getStyle().removeSource(EUROPE_FORECAST_LINE_SOURCE);
	}

	/**
	 * 绘制风雨预报点
	 */
	private void drawForecastPoint() {

		// Cleared first for the same reason as the lines, so a provider absent from this response
		// keeps no old points.
		removeForecastPoint();

		if (mTyphoonInfoNetEntity.getData().getForecasts() != null) {
			List<TyphoonForecastEntity> forecasts = mTyphoonInfoNetEntity.getData().getForecasts();

			if (forecasts.size() > 0) {

				for (int i = 0; i < forecasts.size(); i++) {
					TyphoonForecastEntity forecastEntity = forecasts.get(i);
					List<TyphoonInfoEntity> infoEntityList = forecastEntity.getPath();
					switch (forecastEntity.getSource()) {
						case "中国":
							if (infoEntityList.size() > 0) {
								// Passing size - 1 makes the point builder include every point of
								// the path.
								drawForecastPoint(CHINA_FORECAST_POINT_LAYER, CHINA_FORECAST_POINT_SOURCE, infoEntityList.size() - 1, infoEntityList);
							}
							break;
						case "日本":
							if (infoEntityList.size() > 0) {
								drawForecastPoint(JAPAN_FORECAST_POINT_LAYER, JAPAN_FORECAST_POINT_SOURCE, infoEntityList.size() - 1, infoEntityList);
							}
							break;
						case "中国台湾":
							if (infoEntityList.size() > 0) {
								drawForecastPoint(EUROPE_FORECAST_POINT_LAYER, EUROPE_FORECAST_POINT_SOURCE, infoEntityList.size() - 1, infoEntityList);
							}
							break;
						case "美国":
							if (infoEntityList.size() > 0) {
								drawForecastPoint(USA_FORECAST_POINT_LAYER, USA_FORECAST_POINT_SOURCE, infoEntityList.size() - 1, infoEntityList);
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * Same layer-before-source order as removeForecastLine.
	 */
	private void removeForecastPoint() {
		mMap.getStyle().removeLayer(CHINA_FORECAST_POINT_LAYER);
		mMap.getStyle().removeLayer(JAPAN_FORECAST_POINT_LAYER);
		mMap.getStyle().removeLayer(USA_FORECAST_POINT_LAYER);
		mMap.getStyle().removeLayer(EUROPE_FORECAST_POINT_LAYER);
		mMap.getStyle().removeSource(CHINA_FORECAST_POINT_SOURCE);
		mMap.getStyle().removeSource(JAPAN_FORECAST_POINT_SOURCE);
		mMap.getStyle().removeSource(USA_FORECAST_POINT_SOURCE);
		mMap.getStyle().removeSource(EUROPE_FORECAST_POINT_SOURCE);
	}

	/**
	 * One animation frame. Forecast overlays are removed so they appear only after the last frame;
	 * the wind circles and the point list use mDrawPosition as the newest point, and the increment
	 * at the end moves the next frame on. With mDrawPosition 2, points 0..2 and the circles of
	 * point 2 are drawn, and it then becomes 3.
	 */
	private void drawTyphoon() {
		removeForecastPoint();
		removeForecastLine();
		//绘制风圈
		drawWindCircle(mDrawPosition);
		//绘制台风路径
		drawLine();
		//绘制点
		drawPoint(mDrawPosition);
		mDrawPosition++;
	}

	/**
	 * 绘制风雨预报点
	 *
	 * @param layerId
	 * @param sourceId
	 * @param position
	 * @param typhoonInfoEntityList
	 */
	private void drawForecastPoint(String layerId, String sourceId, int position, List<TyphoonInfoEntity> typhoonInfoEntityList) {
		// Points 0..position inclusive become features, each with its index as "position" and an
		// intensity bucket as "power".
		List<Feature> featureList = new ArrayList<>();
		for (int i = 0; i <= position; i++) {
			TyphoonInfoEntity infoEntity = typhoonInfoEntityList.get(i);
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("position", String.valueOf(i));
			int power = infoEntity.getPower();
			// Levels map in pairs: 6-7 TD, 8-9 TS, 10-11 STS, 12-13 TY, 14-15 STY, 16 and up
			// SUPER_TY; level 11, for example, gives STS. Below 6 no "power" is set, so the colour
			// match falls back to white.
			if (power >= 6 && power <= 7) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.TD));
			} else if (power >= 8 && power <= 9) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.TS));
			} else if (power >= 10 && power <= 11) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.STS));
			} else if (power >= 12 && power <= 13) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.TY));
			} else if (power >= 14 && power <= 15) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.STY));
			} else if (power >= 16) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.SUPER_TY));
			}
			Feature feature = Feature.fromGeometry(Point.fromLngLat(infoEntity.getLongitude(), infoEntity.getLatitude()), jsonObject);
			featureList.add(feature);
		}

		// Reuse or create as with the forecast lines, but this circle layer is added on top of the
		// style with a fixed radius of 5.
		Source source = mMap.getStyle().getSource(sourceId);
		GeoJsonSource typhoonPointSource;
		if (source != null) {
			typhoonPointSource = (GeoJsonSource) source;
			typhoonPointSource.setGeoJson(FeatureCollection.fromFeatures(featureList));
		} else {
			typhoonPointSource = new GeoJsonSource(sourceId, FeatureCollection.fromFeatures(featureList));
			mMap.getStyle().addSource(typhoonPointSource);
			CircleLayer typhoonPointLayer = new CircleLayer(layerId, sourceId);
			typhoonPointLayer.setProperties(
					PropertyFactory.circleRadius(5F),
					// Set the circle's color
					PropertyFactory.circleColor(
							match(get("power"),
									color(Color.WHITE),
									stop(String.valueOf(TyphoonPower.TD), color(Color.parseColor("#71c738"))),
									stop(String.valueOf(TyphoonPower.TS), color(Color.parseColor("#ffd500"))),
									stop(String.valueOf(TyphoonPower.STS), color(Color.parseColor("#ff7e33"))),
									stop(String.valueOf(TyphoonPower.TY), color(Color.parseColor("#f54562"))),
									stop(String.valueOf(TyphoonPower.STY), color(Color.parseColor("#e649d3"))),
									stop(String.valueOf(TyphoonPower.SUPER_TY), color(Color.parseColor("#9419ff")))
							)
					),
					PropertyFactory.circleStrokeWidth(1F),
					PropertyFactory.circleStrokeColor(Color.WHITE)
			);
			mMap.getStyle().addLayer(typhoonPointLayer);
		}
	}

	/**
	 * Builds features for track indices 0..position; the point equal to mClickPosition gets radius
	 * 8 and the rest 5, which the layer reads through get("circle-radius") so the selected point
	 * stands out. The tap handler passes the last index to redraw the whole track with the new
	 * selection.
	 */
	private void drawPoint(int position) {
		List<Feature> featureList = new ArrayList<>();
		for (int i = 0; i <= position; i++) {
			TyphoonInfoEntity infoEntity = mTyphoonInfoEntity.get(i);
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("position", String.valueOf(i));
			if (i == mClickPosition) {
				jsonObject.addProperty("circle-radius", 8f);
			} else {
				jsonObject.addProperty("circle-radius", 5f);
			}
			int power = infoEntity.getPower();
			if (power >= 6 && power <= 7) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.TD));
			} else if (power >= 8 && power <= 9) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.TS));
			} else if (power >= 10 && power <= 11) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.STS));
			} else if (power >= 12 && power <= 13) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.TY));
			} else if (power >= 14 && power <= 15) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.STY));
			} else if (power >= 16) {
				jsonObject.addProperty("power", String.valueOf(TyphoonPower.SUPER_TY));
			}
			Feature feature = Feature.fromGeometry(Point.fromLngLat(infoEntity.getLongitude(), infoEntity.getLatitude()), jsonObject);
			featureList.add(feature);
		}

		// Only the first call creates the layer; every later call, including each animation frame,
		// only swaps the GeoJSON.
		Source source = mMap.getStyle().getSource(TYPHOON_POINT_SOURCE);
		GeoJsonSource typhoonPointSource;
		if (source != null) {
			typhoonPointSource = (GeoJsonSource) source;
			typhoonPointSource.setGeoJson(FeatureCollection.fromFeatures(featureList));
		} else {
			typhoonPointSource = new GeoJsonSource(TYPHOON_POINT_SOURCE, FeatureCollection.fromFeatures(featureList));
			mMap.getStyle().addSource(typhoonPointSource);
			CircleLayer typhoonPointLayer = new CircleLayer(TYPHOON_POINT_LAYER, TYPHOON_POINT_SOURCE);
			typhoonPointLayer.setProperties(
					PropertyFactory.circleRadius(get("circle-radius")),
					PropertyFactory.circleColor(
							match(get("power"),
									color(Color.WHITE),
									stop(String.valueOf(TyphoonPower.TD), color(Color.parseColor("#71c738"))),
									stop(String.valueOf(TyphoonPower.TS), color(Color.parseColor("#ffd500"))),
									stop(String.valueOf(TyphoonPower.STS), color(Color.parseColor("#ff7e33"))),
									stop(String.valueOf(TyphoonPower.TY), color(Color.parseColor("#f54562"))),
									stop(String.valueOf(TyphoonPower.STY), color(Color.parseColor("#e649d3"))),
									stop(String.valueOf(TyphoonPower.SUPER_TY), color(Color.parseColor("#9419ff")))
							)
					),
					PropertyFactory.circleStrokeWidth(1F),
					PropertyFactory.circleStrokeColor(Color.WHITE)
			);
			mMap.getStyle().addLayer(typhoonPointLayer);
		}
	}

	/**
	 * 绘制风圈
	 *
	 * @param position
	 */
	private void drawWindCircle(int position) {
		// The centre is the given track point; the three wind circles, at levels 7, 10 and 12,
		// each follow the same steps below.
		TyphoonInfoEntity infoEntity = mTyphoonInfoEntity.get(position);
		LatLng center = new LatLng();
		center.setLatitude(infoEntity.getLatitude());
		center.setLongitude(infoEntity.getLongitude());

		// A radius of zero or less means no circle at this level, so a circle left from an earlier
		// point is removed.
		if (infoEntity.getRadius7() <= 0) {
			mMap.getStyle().removeLayer(TYPHOON_WIND_7_CIRCLE_LAYER);
			mMap.getStyle().removeSource(TYPHOON_WIND_7_CIRCLE_SOURCE);
		} else {
			// The helper builds the ring from the centre and the per-quadrant radii, and it
			// becomes the single outer ring of a polygon.
			List<Point> pointList = TyphoonWindCircleUtil.getWind7Circle(center, infoEntity.getRadius7Quad());
			List<List<Point>> lists = new ArrayList<>();
			lists.add(pointList);
			GeoJsonSource wind7CircleSource;
			Source source = mMap.getStyle().getSource(TYPHOON_WIND_7_CIRCLE_SOURCE);
			if (source != null) {
				wind7CircleSource = (GeoJsonSource) source;
				wind7CircleSource.setGeoJson(Feature.fromGeometry(Polygon.fromLngLats(lists)));
			} else {
				wind7CircleSource = new GeoJsonSource(TYPHOON_WIND_7_CIRCLE_SOURCE, Feature.fromGeometry(Polygon.fromLngLats(lists)));
				mMap.getStyle().addSource(wind7CircleSource);
				FillLayer wind7CircleLayer = new FillLayer(TYPHOON_WIND_7_CIRCLE_LAYER, TYPHOON_WIND_7_CIRCLE_SOURCE);
				wind7CircleLayer
						.withProperties(
								PropertyFactory.fillColor(Color.parseColor("#49cc5b")),
								PropertyFactory.fillOpacity(0.3F),
								PropertyFactory.fillOutlineColor(Color.parseColor("#49cc5b"))
						);
				// Both branches add the fill below the annotation point layer, so the placement is
				// the same whether or not the track point layer exists yet.
				Layer layer = mMap.getStyle().getLayer(TYPHOON_POINT_LAYER);
				if (layer != null) {
					mMap.getStyle().addLayerBelow(wind7CircleLayer, "com.mapbox.annotations.points");
				} else {
					mMap.getStyle().addLayerBelow(wind7CircleLayer, "com.mapbox.annotations.points");
				}
			}
		}

		// Same steps as the level-7 circle, with the level-10 radius, quadrants, ids and colour.
		if (infoEntity.getRadius10() <= 0) {
			mMap.getStyle().removeLayer(TYPHOON_WIND_10_CIRCLE_LAYER);
			mMap.getStyle().removeSource(TYPHOON_WIND_10_CIRCLE_SOURCE);
		} else {
			List<Point> pointList = TyphoonWindCircleUtil.getWind10Circle(center, infoEntity.getRadius10Quad());
			List<List<Point>> lists = new ArrayList<>();
			lists.add(pointList);
			GeoJsonSource wind10CircleSource;
			Source source = mMap.getStyle().getSource(TYPHOON_WIND_10_CIRCLE_SOURCE);
			if (source != null) {
				wind10CircleSource = (GeoJsonSource) source;
				wind10CircleSource.setGeoJson(Feature.fromGeometry(Polygon.fromLngLats(lists)));
			} else {
				wind10CircleSource = new GeoJsonSource(TYPHOON_WIND_10_CIRCLE_SOURCE, Feature.fromGeometry(Polygon.fromLngLats(lists)));
				mMap.getStyle().addSource(wind10CircleSource);
				FillLayer wind10CircleLayer = new FillLayer(TYPHOON_WIND_10_CIRCLE_LAYER, TYPHOON_WIND_10_CIRCLE_SOURCE);
				wind10CircleLayer
						.withProperties(
								PropertyFactory.fillColor(Color.parseColor("#fad232")),
								PropertyFactory.fillOpacity(0.3F),
								PropertyFactory.fillOutlineColor(Color.parseColor("#fad232"))
						);
				Layer layer = mMap.getStyle().getLayer(TYPHOON_POINT_LAYER);
				if (layer != null) {
					mMap.getStyle().addLayerBelow(wind10CircleLayer, "com.mapbox.annotations.points");
				} else {
					mMap.getStyle().addLayerBelow(wind10CircleLayer, "com.mapbox.annotations.points");
				}
			}
		}

		// Same steps again for the level-12 circle.
		if (infoEntity.getRadius12() <= 0) {
			mMap.getStyle().removeLayer(TYPHOON_WIND_12_CIRCLE_LAYER);
			mMap.getStyle().removeSource(TYPHOON_WIND_12_CIRCLE_SOURCE);
		} else {
			List<Point> pointList = TyphoonWindCircleUtil.getWind12Circle(center, infoEntity.getRadius12Quad());
			List<List<Point>> lists = new ArrayList<>();
			lists.add(pointList);
			GeoJsonSource wind12CircleSource;
			Source source = mMap.getStyle().getSource(TYPHOON_WIND_12_CIRCLE_SOURCE);
			if (source != null) {
				wind12CircleSource = (GeoJsonSource) source;
				wind12CircleSource.setGeoJson(Feature.fromGeometry(Polygon.fromLngLats(lists)));
			} else {
				wind12CircleSource = new GeoJsonSource(TYPHOON_WIND_12_CIRCLE_SOURCE, Feature.fromGeometry(Polygon.fromLngLats(lists)));
				mMap.getStyle().addSource(wind12CircleSource);
				FillLayer wind12CircleLayer = new FillLayer(TYPHOON_WIND_12_CIRCLE_LAYER, TYPHOON_WIND_12_CIRCLE_SOURCE);
				wind12CircleLayer
						.withProperties(
								PropertyFactory.fillColor(Color.parseColor("#e62e53")),
								PropertyFactory.fillOpacity(0.3F),
								PropertyFactory.fillOutlineColor(Color.parseColor("#e62e53"))
						);
				Layer layer = mMap.getStyle().getLayer(TYPHOON_POINT_LAYER);
				if (layer != null) {
					mMap.getStyle().addLayerBelow(wind12CircleLayer, "com.mapbox.annotations.points");
				} else {
					mMap.getStyle().addLayerBelow(wind12CircleLayer, "com.mapbox.annotations.points");
				}
			}
		}
	}

	/**
	 * Source and layer ids for the three wind circle levels; drawWindCircle creates, updates or
	 * removes each pair.
	 */
	private static final String TYPHOON_WIND_7_CIRCLE_SOURCE = "typhoon_wind_7_circle_source";
	private static final String TYPHOON_WIND_7_CIRCLE_LAYER = "typhoon_wind_7_circle_layer";
	private static final String TYPHOON_WIND_10_CIRCLE_SOURCE = "typhoon_wind_10_circle_source";

	private static final String TYPHOON_WIND_10_CIRCLE_LAYER = "typhoon_wind_10_circle_layer";
	private static final String TYPHOON_WIND_12_CIRCLE_SOURCE = "typhoon_wind_12_circle_source";
	private static final String TYPHOON_WIND_12_CIRCLE_LAYER = "typhoon_wind_12_circle_layer";

	/**
	 * 绘制台风路径
	 */
	private void drawLine() {
		// The line covers indices 0..mDrawPosition, so it grows by one vertex per frame;
		// drawTyphoon calls this before incrementing, and at 0 the line has a single point.
		List<Point> points = new ArrayList<>();
		for (int i = 0; i <= mDrawPosition; i++) {
			points.add(Point.fromLngLat(mTyphoonInfoEntity.get(i).getLongitude(), mTyphoonInfoEntity.get(i).getLatitude()));
		}

		LineString lineString = LineString.fromLngLats(points);
		Source source = mMap.getStyle().getSource(TYPHOON_LINE_SOURCE);
		GeoJsonSource typhoonLineSource;
		if (source != null) {
			typhoonLineSource = (GeoJsonSource) source;
			typhoonLineSource.setGeoJson(Feature.fromGeometry(lineString));
		} else {
			typhoonLineSource = new GeoJsonSource(TYPHOON_LINE_SOURCE, Feature.fromGeometry(lineString));
			mMap.getStyle().addSource(typhoonLineSource);

			LineLayer typhoonLineLayer = new LineLayer(TYPHOON_LINE_LAYER, TYPHOON_LINE_SOURCE);
			typhoonLineLayer.setProperties(
					PropertyFactory.lineWidth(1.5F),
					PropertyFactory.lineColor(Color.parseColor("#faed32"))
			);
			mMap.getStyle().addLayerBelow(typhoonLineLayer, "com.mapbox.annotations.points");
		}
	}

	/**
	 * Runs the track animation on the main thread; each DRAW_TYPHOON_PATH message draws one frame
	 * and schedules the next.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DRAW_TYPHOON_PATH) {
				// Frames run while mDrawPosition is a valid index; once it reaches the size, the
				// animation has finished.
				if (mDrawPosition < mTyphoonInfoEntity.size()) {
					drawTyphoon();
					// Queued frames are dropped before scheduling, so a new path request, which
					// posts its own message, and a running loop cannot both draw a frame for the
					// same step.
					mHandler.removeCallbacksAndMessages(null);
					// After the frame for the last index, mDrawPosition equals the size, and
					// forecasts are drawn instead of another frame; with 3 points, frames run for
					// 0, 1 and 2 and the third ends with the forecasts.
					if (mDrawPosition == mTyphoonInfoEntity.size()) {
						//绘制风雨预报
						drawForecasts();
					} else {
						// 50 ms per frame, so a 100-point track takes about 5 seconds to build up.
						mHandler.sendEmptyMessageDelayed(DRAW_TYPHOON_PATH, 50);
					}

				} else {
					// Reached when no points remain, for example with an empty track; nothing is
					// drawn and nothing more is queued.
					mHandler.removeCallbacksAndMessages(null);
				}
			}
		}
	};

	/**
	 * The only message code mHandler handles.
	 */
	private static final int DRAW_TYPHOON_PATH = 0;

	private void initData() {
		// Created first because addLercSource clears this list without a null check.
		mDisasterSourceId = new ArrayList<>();
		//获取当前台风列表
		mPresenter.getCurrentTyphoonList();
		// The track list is created once, then cleared and refilled by showTyphoonInfo, never
		// replaced.
		mTyphoonInfoEntity = new ArrayList<>();
		mAddressBean = new AddressBean();
		// Default region at level 0; the same code is sent to getBorder once the style loads, so
		// the outlined border matches the default region.
		mAddressBean.setCode(440000000000L);
		mAddressBean.setLevel(0);
		mAddressBean.setFullName("广东省");
		mTvVillageName.setText("广东省");
	}

	/**
	 * Wires the click targets, hides the disaster panel at start and registers the map callbacks;
	 * all style work sits inside onStyleLoaded because sources and layers can only be added once
	 * the style exists.
	 */
	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.locationButton).setOnClickListener(this);
		mRlShowDisaster = findViewById(R.id.rl_show_disaster);
		mRlShowDisaster.setOnClickListener(this);
		findViewById(R.id.rl_disaster).setOnClickListener(this);
		findViewById(R.id.ll_show_legend).setOnClickListener(this);
		findViewById(R.id.rl_show_or_hide_list).setOnClickListener(this);
		findViewById(R.id.villageLayout).setOnClickListener(this);
		findViewById(R.id.changeLayer).setOnClickListener(this);
		mLlLand = findViewById(R.id.ll_land);
		mTvAll = findViewById(R.id.tv_all);
		mTvAll.setOnClickListener(this);
		mTvPaddy = findViewById(R.id.tv_paddy);
		mTvPaddy.setOnClickListener(this);
		mTvDry = findViewById(R.id.tv_dry);
		mTvDry.setOnClickListener(this);
		mIvDisaster = findViewById(R.id.iv_disaster);
		mDisasterView = findViewById(R.id.disasterView);
		mIvShowOrHide = findViewById(R.id.iv_show_or_hide);
		mTvVillageName = findViewById(R.id.tvVillageName);
		mTvTitle1 = findViewById(R.id.tv_title1);
		mLlTitle2 = findViewById(R.id.ll_title2);
		mTvTyphoonName = findViewById(R.id.tv_typhoon_name);
		mLlChangeMap = findViewById(R.id.ll_change_map);
		findViewById(R.id.hd_map_layout).setOnClickListener(this);
		findViewById(R.id.vector_map_layout).setOnClickListener(this);
		mTvHdMap = findViewById(R.id.tv_hd_map);
		mTvVectorMap = findViewById(R.id.tv_vector_map);
		mTyphoonViewGroup = findViewById(R.id.typhoonViewGroup);
		mDisasterViewGroup = findViewById(R.id.disasterViewGroup);
		mTyphoonListViewGroup = findViewById(R.id.typhoonListViewGroup);
		mIvShowLegend = findViewById(R.id.iv_show_legend);
		mTvTyphoon = findViewById(R.id.tv_typhoon);
		mTvTyphoon.setOnClickListener(this);
		mTvOtherLegend = findViewById(R.id.tv_other_legend);
		mTvOtherLegend.setOnClickListener(this);
		mLlLegend = findViewById(R.id.ll_legend);
		mRvTyphoonYear = findViewById(R.id.typhoon_year);
		mRvTyphoonYearCode = findViewById(R.id.typhoon_year_code);
		// The disaster panel starts hidden; its hide listener brings back the button that opens
		// it.
		if (mDisasterView.getVisibility() == View.VISIBLE) {
			mDisasterView.setVisibility(View.GONE);
		}
		mDisasterView.setOnHideListener(new DisasterView.DisasterViewHideListener() {
			@Override
			public void hide() {
				if (mRlShowDisaster.getVisibility() == View.GONE) {
					mRlShowDisaster.setVisibility(View.VISIBLE);
				}
			}
		});

		mBaseMapView.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(MapboxMap mapboxMap) {
				mMap = mapboxMap;
				mBaseMapView.hideDefaultUi(mMap);
				// The style comes from the app's bundled asset; the MAP_LAYER, VECTOR_LAYER and
				// other layer ids used in this class refer to it.
				mMap.setStyle(new Style.Builder().fromUrl("asset://local_style_file.json"), new Style.OnStyleLoaded() {
					@Override
					public void onStyleLoaded(@NonNull Style style) {
						mBaseMapView.hideDefaultUi(mMap);
						//初始化定位
						mBaseMapView.initLocation();
						// These requests draw onto the style, so they are only issued after it has
						// loaded.
						mPresenter.getWarning24Hours();
						mPresenter.getWarning48Hours();
						mPresenter.getBorder("440000000000");
						// Starts with the vector base hidden, matching isShowMap = true.
						mMap.getStyle().getLayer(VECTOR_LAYER).setProperties(PropertyFactory.visibility("none"));
						// Typhoon data that came before the style was only stored; it is drawn
						// here, while showTyphoonInfo handles the opposite order.
						if (mTyphoonInfoNetEntity != null) {
							showLercLayer();
							drawTyphoonPath();
						}

						mBaseMapView.setChangedListener(new MapLocationChangedListener() {
							@Override
							public void onMapLocationChangedListener(ILocation location) {
								LatLng locationLatLng = new LatLng(
										location.getLatitude(),
										location.getLongitude()
								);
								CameraPosition cameraPosition;
								// The first fix zooms to 14 and looks up the village at that
								// point; later fixes, after the location button, only re-centre at
								// the current zoom.
								if (!isFirstLocation) {
									cameraPosition = new CameraPosition.Builder()
											.target(locationLatLng)
											.build();
								} else {
									isFirstLocation = false;
									cameraPosition = new CameraPosition.Builder()
											.zoom(14)
											.target(locationLatLng)
											.build();
									mPresenter.queryVillageByPoint(location.getLongitude(), location.getLatitude());
								}
								CameraUpdate animateCameraCurrent = CameraUpdateFactory.newCameraPosition(cameraPosition);
								mMap.animateCamera(animateCameraCurrent, 1000);
								// Location stops after each fix, so the location button has to
								// start it again for one more fix.
								mBaseMapView.stopLocation();
							}
						});
						mMap.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
							@Override
							public boolean onMapClick(@NonNull LatLng point) {
								// Hit test in screen space: every track point is projected to
								// pixels and compared with the tap by |dx| + |dy|.
								if (mTyphoonInfoEntity != null && mTyphoonInfoEntity.size() > 0) {
									PointF pointF = mMap.getProjection().toScreenLocation(point);
									List<PointF> pointFList = new ArrayList<>();
									TyphoonInfoEntity infoEntity;
									PointF pointFItem;
									LatLng latLng = null;
									float x;
									float y;
									int size = mTyphoonInfoEntity.size();
									for (int i = 0; i < size; i++) {
										infoEntity = mTyphoonInfoEntity.get(i);
										latLng = new LatLng(infoEntity.getLatitude(), infoEntity.getLongitude());
										pointFList.add(mMap.getProjection().toScreenLocation(latLng));
									}

									List<Float> value = new ArrayList<>(pointFList.size());
									float res;
									size = pointFList.size();
									for (int i = 0; i < size; i++) {
										pointFItem = pointFList.get(i);
										x = Math.abs(pointFItem.x - pointF.x);
										y = Math.abs(pointFItem.y - pointF.y);
										res = x + y;
										value.add(res);
									}
									// The list is non-empty because the track has points. A
									// nearest score over 40 px counts as a miss and closes the
									// popup; a point 15 px right of and 20 px below the tap scores
									// 35 and is selected. On ties indexOf picks the earliest
									// point.
									float min = Collections.min(value);
									if (min > 40) {
										if (mMarkerView != null) {
											mBaseMapView.removeView(mMarkerView);
											mMarkerView = null;
										}
									} else {
										// The selection then drives the wind circles, the popup,
										// the enlarged point and, with the disaster panel open, a
										// loss request for that point's time.
										mClickPosition = value.indexOf(min);
										//绘制台风风圈
										drawWindCircle(mClickPosition);
										showTyphoonMarker(mClickPosition);
										//绘制台风点(放大效果)
										drawPoint(mTyphoonInfoEntity.size() - 1);
										//获取台风灾损数据
										if (mDisasterView.getVisibility() == View.VISIBLE) {
											getTyphoonLossDegree();
										}
									}

								} else {
									if (mMarkerView != null) {
										mBaseMapView.removeView(mMarkerView);
										mMarkerView = null;
									}
								}
								// Returning false leaves the tap unconsumed for any other click
								// listener.
								return false;
							}
						});
						// Keeps the popup pinned to its point while the map pans or zooms.
						mMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
							@Override
							public void onCameraMove() {
								if (mMarkerView != null) {
									findLocation();
								}
							}
						});
					}
				});
			}
		});

		// Both lists scroll vertically; their adapters are set when the year and code responses
		// arrive.
		mRvTyphoonYear.setLayoutManager(new LinearLayoutManager(this));
		mRvTyphoonYearCode.setLayoutManager(new LinearLayoutManager(this));
	}

	/**
	 * Index of the tapped track point, or -1 when none; showTyphoonInfo resets it. While it is -1,
	 * loss and disaster-layer requests use the latest point.
	 */
	private int mClickPosition = -1;

	/**
	 * Replaces any open popup with one for the given point, fills its labels, adds it to the map
	 * view and positions it. The close icon removes it and clears mMarkerView, which also stops
	 * repositioning on camera moves.
	 */
	private void showTyphoonMarker(int position) {
		if (mMarkerView != null) {
			mBaseMapView.removeView(mMarkerView);
			mMarkerView = null;
		}
		TyphoonInfoEntity infoEntity = mTyphoonInfoEntity.get(position);
		mMarkerView = LayoutInflater.from(this).inflate(R.layout.item_typhoon_info_marker_view, null);
		mMarkerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mCurrentLatLng = new LatLng(
				infoEntity.getLatitude(),
				infoEntity.getLongitude()
		);
		TextView tvTime = (mMarkerView.findViewById(R.id.tv_time));
		TextView tvCenter = (mMarkerView.findViewById(R.id.tv_center));
		TextView tvWindSpeed = (mMarkerView.findViewById(R.id.tv_wind_speed));
		TextView tvSpeed = (mMarkerView.findViewById(R.id.tv_speed));
		TextView tvDirection = (mMarkerView.findViewById(R.id.tv_direction));

		// The point's time is converted with TimeUtil.utcToCst to the pattern shown, down to the
		// hour.
		tvTime.setText(TimeUtil.utcToCst(infoEntity.getTime(), "yyyy-MM-dd HH时"));
		tvCenter.setText("中心位置: " + infoEntity.getLatitude() + "°N/" + infoEntity.getLongitude() + "°E");
		// An empty move direction is shown as "-".
		if (!TextUtils.isEmpty(infoEntity.getMoveDir())) {
			tvDirection.setText("移动方向: " + infoEntity.getMoveDir());
		} else {
			tvDirection.setText("移动方向: " + "-");
		}
		tvSpeed.setText("移动速度: " + infoEntity.getMoveSpeed() + "km/h");
		tvWindSpeed.setText("中心风速: " + infoEntity.getSpeed() + "m/s," + infoEntity.getPower() + "级");
		ImageView ivHideMarker = (mMarkerView.findViewById(R.id.iv_hide_marker));
		ivHideMarker.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				mBaseMapView.removeView(mMarkerView);
				mMarkerView = null;
			}
		});
		mBaseMapView.addView(mMarkerView);
		findLocation();
	}

	/**
	 * 定位标注的标签
	 */
	private void findLocation() {
		if (mMarkerView != null) {
			// Before the first layout the size is still 0, so positioning waits for a layout pass
			// that reports a non-zero size, and that size is then cached in the fields.
			if (mMarkerViewHeight == 0 || mMarkerViewWidth == 0) {
				mMarkerView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								if (mMarkerView != null && mMarkerView.getWidth() != 0 && mMarkerView.getHeight() != 0) {
									mMarkerViewWidth = mMarkerView.getWidth();
									mMarkerViewHeight = mMarkerView.getHeight();
									PointF pointF = mMap.getProjection().toScreenLocation(mCurrentLatLng);
									mMarkerView.setX(pointF.x - mMarkerViewWidth / 2F);
									mMarkerView.setY(pointF.y - mMarkerViewHeight);
								}
							}
						});
			} else {
				PointF pointF = mMap.getProjection().toScreenLocation(mCurrentLatLng);
				mMarkerView.setX(pointF.x - mMarkerViewWidth / 2F);
				mMarkerView.setY(pointF.y - mMarkerViewHeight);
			}
		}
	}

	@Override
	public void showTyphoonInfo(TyphoonInfoNetEntity typhoonInfoEntity) {
		// A new typhoon clears the selection and restarts the animation from index 0.
		mClickPosition = -1;
		mDrawPosition = 0;
		mTyphoonInfoNetEntity = typhoonInfoEntity;
		mTyphoonInfoEntity.clear();
		mTyphoonInfoEntity.addAll(typhoonInfoEntity.getData().getPath());
		// Before the map style is loaded, only data is stored; drawing starts once the style loads.
		if (mMap != null && mMap.getStyle() != null) {
			showLercLayer();
			drawTyphoonPath();
		}
		// Title format is the Chinese name followed by the code in brackets.
		mTvTyphoonName.setText(typhoonInfoEntity.getData().getChineseName() + "（" + typhoonInfoEntity.getData().getCode() + ")");
		// An open disaster panel is refreshed for the new typhoon's latest point.
		if (mDisasterView.getVisibility() == View.VISIBLE) {
			getTyphoonLossDegree();
		}
	}

	@Override
	public void showBorder(List<Feature> featureList) {
		// The border is drawn as a transparent fill with a red outline over the given features, on
		// top of the style, under fixed ids.
		final GeoJsonSource borderSource = new GeoJsonSource("border_source", FeatureCollection.fromFeatures(featureList));
		mMap.getStyle().addSource(borderSource);
		FillLayer borderLayer = new FillLayer("border_layer", "border_source");
		borderLayer
				.withProperties(
						PropertyFactory.fillOutlineColor(Color.RED),
						PropertyFactory.fillColor(Color.TRANSPARENT)
				);
		mMap.getStyle().addLayer(borderLayer);
	}

	@Override
	public void showCurrentTyphoonList(CurrentTyphoonListEntity currentTyphoonListEntity) {
		// Only the first entry of the current list is loaded; missing or empty data shows "当前无台风"
		// as the title instead.
		if (currentTyphoonListEntity != null && currentTyphoonListEntity.getData() != null && currentTyphoonListEntity.getData().size() > 0) {
			mPresenter.getTyphoonInfo(currentTyphoonListEntity.getData().get(0));
		} else {
			mTvTyphoonName.setText("当前无台风");
		}
	}

	@Override
	public void showTyphoonHistoryYear(final List<TyphoonHistoryYearEntity> entityList) {
		// startPosition -1 means no year was selected before. Flags are moved on the entities, the
		// adapter is refreshed, and that year's code list is requested.
		final TyphoonYearAdapter adapter = new TyphoonYearAdapter(this, entityList);
		mRvTyphoonYear.setAdapter(adapter);
		adapter.setOnItemClickListener(new TyphoonYearAdapter.ItemClickListener() {
			@Override
			public void itemClick(int startPosition, int endPosition) {
				if (startPosition != -1) {
					entityList.get(startPosition).setSelect(false);
				}
				entityList.get(endPosition).setSelect(true);
				adapter.flushAdapter(entityList);
				mPresenter.getTyphoonCodeListByYear(entityList.get(endPosition).getYear());
			}
		});
	}

	@Override
	public void showTyphoonCodeListByYear(final List<TyphoonCodeEntity> entityList) {
		// Kept in a field so the list toggle can clear it later.
		mTyphoonCodeAdapter = new TyphoonCodeAdapter(this, entityList);
		mRvTyphoonYearCode.setAdapter(mTyphoonCodeAdapter);
		mTyphoonCodeAdapter.setOnItemClickListener(new TyphoonCodeAdapter.ItemClickListener() {
			@Override
			public void itemClick(int startPosition, int endPosition) {
				// As with the years: move the selection flag, refresh, then load the chosen
				// typhoon; the title is set from the list entry right away rather than when the
				// response arrives.
				if (startPosition != -1) {
					entityList.get(startPosition).setSelect(false);
				}
				entityList.get(endPosition).setSelect(true);
				mTyphoonCodeAdapter.flushAdapter(entityList);
				mPresenter.getTyphoonInfo(entityList.get(endPosition).getCode());
				mTvTyphoonName.setText(entityList.get(endPosition).getChineseName() + "（" + entityList.get(endPosition).getCode() + ")");
			}
		});
	}

	@Override
	public void showTyphoonLossDegree(LossDegreeEntity lossDegreeEntity) {
		// The view renders the loss figures; the time it shows was set by getTyphoonLossDegree
		// when the request was made.
		mDisasterView.setLossDegreeEntity(lossDegreeEntity);
	}

	/**
	 * 加载台风灾害层
	 */
	private void showLercLayer() {
		// Nothing is requested without typhoon data or with an empty track.
		if (mTyphoonInfoNetEntity == null) {
			return;
		}
		if (mTyphoonInfoEntity != null && mTyphoonInfoEntity.size() > 0) {
			String time;
			// Uses the time of the tapped point, or the latest point when none is selected, the
			// same rule as getTyphoonLossDegree.
			if (mClickPosition == -1) {
				time = mTyphoonInfoEntity.get(mTyphoonInfoEntity.size() - 1).getTime();
			} else {
				time = mTyphoonInfoEntity.get(mClickPosition).getTime();
			}
			addLercSource(mTyphoonInfoNetEntity.getData().getCode(), "disaster", time);
		}
	}

	@Override
	public void showVillageName(String villageName) {
		mTvVillageName.setText(villageName);
	}

	@Override
	public void showVillage(AddressBean addressBean) {
		// The looked-up region replaces the stored one and, with the disaster panel open, its loss
		// figures are fetched.
		mAddressBean = addressBean;
		showVillageName(addressBean.getFullName());
		if (mDisasterView.getVisibility() == View.VISIBLE) {
			getTyphoonLossDegree();
		}
	}

	@Override
	public void showWarning24Hours(WarningEntity warningEntity) {
		// The old 24-hour line and label are removed first, layers before sources, so a repeated
		// response replaces them; empty data leaves nothing drawn.
		mMap.getStyle().removeLayer(WARNING_24_LINE_LAYER);
		mMap.getStyle().removeLayer(WARNING_24_TEXT_LAYER);
		mMap.getStyle().removeSource(WARNING_24_LINE_SOURCE);
		mMap.getStyle().removeSource(WARNING_24_TEXT_SOURCE);
		if (warningEntity.getData() != null && warningEntity.getData().size() > 0) {
			int color = Color.parseColor("#faed32");
			drawWarningLine(WARNING_24_LINE_LAYER, WARNING_24_LINE_SOURCE, color, warningEntity.getData());
			drawWarningText(WARNING_24_TEXT_LAYER, WARNING_24_TEXT_SOURCE, warningEntity.getData(), "24小时警戒线");
		}
	}

	@Override
	public void showWarning48Hours(WarningEntity warningEntity) {
		// Same replace-then-draw steps for the 48-hour line.
		mMap.getStyle().removeLayer(WARNING_48_LINE_LAYER);
		mMap.getStyle().removeLayer(WARNING_48_TEXT_LAYER);
		mMap.getStyle().removeSource(WARNING_48_LINE_SOURCE);
		mMap.getStyle().removeSource(WARNING_48_TEXT_SOURCE);
		if (warningEntity.getData() != null && warningEntity.getData().size() > 0) {
			int color = Color.parseColor("#1b1be0");
			drawWarningLine(WARNING_48_LINE_LAYER, WARNING_48_LINE_SOURCE, color, warningEntity.getData());
			drawWarningText(WARNING_48_TEXT_LAYER, WARNING_48_TEXT_SOURCE, warningEntity.getData(), "48小时警戒线");
		}
	}

	/**
	 * One label per segment of the warning line, placed at the segment midpoint; each data entry
	 * is [longitude, latitude], so n points give n - 1 labels.
	 */
	private void drawWarningText(String layerId, String sourceId, List<List<Double>> data, String warningText) {
		List<Feature> featureList = new ArrayList<>();
		for (int i = 0; i < data.size() - 1; i++) {
			// The angle is asin(Δlat / segment length) in degrees, so it stays in -90..90 and does
			// not depend on the sign of Δlng. From (110, 20) to (111, 21): Δlat = -1, length √2,
			// asin gives -45°, and text-rotate is stored as 45. Two identical consecutive points
			// make the length zero and the angle NaN.
			float rotate = (float) (Math.asin((data.get(i).get(1) - data.get(i + 1).get(1)) / (Math.sqrt((data.get(i).get(1) - data.get(i + 1).get(1)) * (data.get(i).get(1) - data.get(i + 1).get(1)) + (data.get(i).get(0) - data.get(i + 1).get(0)) * (data.get(i).get(0) - data.get(i + 1).get(0))))) * 180 / Math.PI);
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("warning_text", warningText);
			jsonObject.addProperty("text-rotate", -rotate);
			// Midpoint of the segment: average of the two longitudes and of the two latitudes.
			Feature feature = Feature.fromGeometry(Point.fromLngLat(((data.get(i).get(0) + data.get(i + 1).get(0)) / 2), (data.get(i).get(1) + data.get(i + 1).get(1)) / 2), jsonObject);
			featureList.add(feature);
		}
		// A new source each call; the show methods remove the previous one first.
		GeoJsonSource source = new GeoJsonSource(sourceId, FeatureCollection.fromFeatures(featureList));
		mMap.getStyle().addSource(source);
		SymbolLayer warningLayer = new SymbolLayer(layerId, sourceId);
		// "{warning_text}" reads the text from each feature, and the rotation is also read per
		// feature.
		warningLayer
				.withProperties(
						PropertyFactory.textField("{warning_text}"),
						PropertyFactory.textColor(Color.BLACK),
						PropertyFactory.textRotate(get("text-rotate")),
						PropertyFactory.textSize(12F),
						PropertyFactory.textHaloColor(Color.WHITE),
						PropertyFactory.textHaloWidth(2F)
				);
		mMap.getStyle().addLayerBelow(warningLayer, "com.mapbox.annotations.points");
	}

	/**
	 * 绘制警戒线
	 *
	 * @param data
	 */
	private void drawWarningLine(String layerId, String sourceId, int color, List<List<Double>> data) {
		// All entries become one 1.5-wide line, placed below the annotation point layer.
		List<Point> points = new ArrayList<>();
		for (int i = 0; i < data.size(); i++) {
			points.add(Point.fromLngLat(data.get(i).get(0), data.get(i).get(1)));
		}
		LineString lineString = LineString.fromLngLats(points);
		Feature feature = Feature.fromGeometry(lineString);
		GeoJsonSource typhoonLineSource = new GeoJsonSource(sourceId, feature);
		mMap.getStyle().addSource(typhoonLineSource);

		LineLayer typhoonLineLayer = new LineLayer(layerId, sourceId);
		typhoonLineLayer.setProperties(
				PropertyFactory.lineWidth(1.5f),
				PropertyFactory.lineColor(color)
		);
		mMap.getStyle().addLayerBelow(typhoonLineLayer, "com.mapbox.annotations.points");
	}

	/**
	 * 绘制台风路径
	 */
	private void drawTyphoonPath() {
		// Draws the first frame at once; the handler paces the rest. Callers set mDrawPosition to
		// 0 first.
		mHandler.sendEmptyMessage(DRAW_TYPHOON_PATH);
	}

	@Override
	public void setPresenter(WeatherServerContract.Presenter presenter) {
		// Replaces the presenter built in onCreate.
		this.mPresenter = presenter;
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}

	@Override
	public void showMessage(String msg) {
		showMessageInfo(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view needs each activity lifecycle call forwarded to it to manage rendering and
		// resources.
		mBaseMapView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mBaseMapView.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mBaseMapView.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBaseMapView.onPause();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mBaseMapView.onLowMemory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBaseMapView.onDestroy();
		// Pending frames are dropped so none draws after the map view is destroyed, then the field
		// is cleared.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mBaseMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_show_legend:
				// Flips the flag and its icon; showOrGoneLegend then shows or hides the panel from
				// the new flag.
				if (isShowLegend) {
					isShowLegend = false;
					mIvShowLegend.setImageResource(R.mipmap.icon_weather_server_legend_de);
					showOrGoneLegend();
				} else {
					isShowLegend = true;
					mIvShowLegend.setImageResource(R.mipmap.icon_weather_server_legend_hi);
					showOrGoneLegend();
				}
				break;
			case R.id.locationButton:
				// Location stops after each fix, so each tap asks for one more fix.
				mBaseMapView.startLocation();
				break;
			case R.id.rl_show_disaster:
				// Opening the disaster panel fetches loss data for it and hides its own button;
				// the panel's hide listener brings the button back.
				if (mDisasterView.getVisibility() == View.GONE) {
					mDisasterView.setVisibility(View.VISIBLE);
					getTyphoonLossDegree();
				}
				if (mRlShowDisaster.getVisibility() == View.VISIBLE) {
					mRlShowDisaster.setVisibility(View.GONE);
				}
				break;
			case R.id.rl_show_or_hide_list:
				// Hiding the list also clears the code list; showing it reloads the year list
				// every time.
				if (mTyphoonListViewGroup.isShowListView()) {
					mTyphoonListViewGroup.setShowListView(false);
					mIvShowOrHide.setRotation(0);
					if (mTyphoonCodeAdapter != null) {
						mTyphoonCodeAdapter.flushAdapter(null);
					}
				} else {
					mIvShowOrHide.setRotation(180);
					mTyphoonListViewGroup.setShowListView(true);
					//获取台风年份列表
					mPresenter.getTyphoonHistoryYear();
				}
				break;
			case R.id.rl_disaster:
				// Toggles the land filter bar, then re-applies the legend state.
				showWeatherLayer();
				showOrGoneLegend();
				break;
			case R.id.changeLayer:
				if (mLlChangeMap.getVisibility() == View.VISIBLE) {
					mLlChangeMap.setVisibility(View.GONE);
				} else {
					mLlChangeMap.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.hd_map_layout:
				// true asks for the high-definition base, false for the vector base.
				changeLayer(true);
				break;
			case R.id.vector_map_layout:
				changeLayer(false);
				break;
			case R.id.tv_typhoon:
				// Selected tab uses 14 sp white text and the other 12 sp dimmed; showOrGoneLegend
				// applies the reverse.
				mTvTyphoon.setTextSize(14);
				mTvTyphoon.setTextColor(Color.WHITE);
				mTvOtherLegend.setTextColor(Color.parseColor("#a6ffffff"));
				mTvOtherLegend.setTextSize(12);
				showTyphoonLegend();
				break;
			case R.id.tv_other_legend:
				// Switches to the disaster tab only while the legend is showing; otherwise nothing
				// changes.
				showOrGoneLegend();
				break;
			case R.id.tv_all:
				selectLandType(LandType.ALL);
				break;
			case R.id.tv_paddy:
				selectLandType(LandType.PADDY);
				break;
			case R.id.tv_dry:
				selectLandType(LandType.DRY);
				break;
			case R.id.villageLayout:
				// The picker opens at village depth starting from the province level; the last
				// chosen level and code let it restore the selection, and the result returns
				// through onActivityResult.
				Bundle bundle = new Bundle();
				bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
				bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
				//保存上次操作的地址信息
				if (mAddressBean != null) {
					bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
					bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
				}
				Intent intent = new Intent(getContext(), AddressSelectorActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);

				//百度埋点，统计事件
				BaiDuStatisticsTool.getInstance(getContext())
						.addEventPoint(getString(R.string.statistics_survey_map_select_address));
				break;
		}
	}

	/**
	 * Only a real change from the current state swaps layer visibility and label colours; a
	 * repeated tap only records the state. Showing HD (isShowMap true) and tapping vector hides
	 * MAP_LAYER, shows VECTOR_LAYER and highlights the vector label.
	 */
	private void changeLayer(boolean isChange) {
		if (isShowMap && !isChange) {
			mLlChangeMap.setVisibility(View.GONE);
			if (mMap != null) {
				mMap.getStyle().getLayer(MAP_LAYER).setProperties(PropertyFactory.visibility("none"));
				mMap.getStyle().getLayer(VECTOR_LAYER).setProperties(PropertyFactory.visibility("visible"));
				mTvVectorMap.setTextColor(Color.parseColor("#db3c27"));
				mTvHdMap.setTextColor(Color.parseColor("#212121"));
			}
		}
		if (!isShowMap && isChange) {
			mLlChangeMap.setVisibility(View.GONE);
			if (mMap != null) {
				mMap.getStyle().getLayer(MAP_LAYER).setProperties(PropertyFactory.visibility("visible"));
				mMap.getStyle().getLayer(VECTOR_LAYER).setProperties(PropertyFactory.visibility("none"));
				mTvVectorMap.setTextColor(Color.parseColor("#212121"));
				mTvHdMap.setTextColor(Color.parseColor("#db3c27"));
			}
		}
		// Stored even when mMap is still null, so the flag follows the last tap.
		isShowMap = isChange;
	}

	/**
	 * Picking the current type does nothing; otherwise the labels are re-highlighted and loss data
	 * is requested again with the new filter.
	 */
	private void selectLandType(LandType landType) {
		if (landType != mLandType) {
			mLandType = landType;
			switch (landType) {
				case ALL:
					mTvAll.setTextColor(Color.parseColor("#db3c27"));
					mTvPaddy.setTextColor(Color.parseColor("#c0212121"));
					mTvDry.setTextColor(Color.parseColor("#c0212121"));
					break;
				case PADDY:
					mTvAll.setTextColor(Color.parseColor("#c0212121"));
					mTvPaddy.setTextColor(Color.parseColor("#db3c27"));
					mTvDry.setTextColor(Color.parseColor("#c0212121"));
					break;
				case DRY:
					mTvAll.setTextColor(Color.parseColor("#c0212121"));
					mTvPaddy.setTextColor(Color.parseColor("#c0212121"));
					mTvDry.setTextColor(Color.parseColor("#db3c27"));
					break;
			}
			getTyphoonLossDegree();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; a cancelled result, missing data or a missing
		// "intentResultAddressBean" leaves the state unchanged.
		if (resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}

			Bundle bundle = data.getExtras();
			AddressBean addressBean = (AddressBean) bundle.getSerializable("intentResultAddressBean");
			if (addressBean == null) {
				return;
			}

			mAddressBean = addressBean;
			showVillageName(mAddressBean.getFullName());

			if (mDisasterView.getVisibility() == View.VISIBLE) {
				getTyphoonLossDegree();
			}

			//移动地图到该位置
			if (mMap != null) {
				LatLng locationLatLng = new LatLng(
						addressBean.getLatitude(),
						addressBean.getLongitude()
				);
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(locationLatLng)
						.build();
				CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
				mMap.animateCamera(update, 1000);
			}
		}
	}

	/**
	 * Builds the loss request from the typhoon code, the time of the tapped or latest point, the
	 * land filter and the region; nothing is sent without typhoon data or with an empty track.
	 */
	private void getTyphoonLossDegree() {
		if (mTyphoonInfoNetEntity != null) {
			String code = mTyphoonInfoNetEntity.getData().getCode();
			if (mTyphoonInfoEntity == null || mTyphoonInfoEntity.size() <= 0) {
				return;
			} else {
				String time;
				if (mClickPosition != -1) {
					time = mTyphoonInfoEntity.get(mClickPosition).getTime();
				} else {
					time = mTyphoonInfoEntity.get(mTyphoonInfoEntity.size() - 1).getTime();
				}
				// The disaster view shows the same time the request uses, so the label matches the
				// figures.
				mDisasterView.setTime(time);
				int landType = -1;
				switch (mLandType) {
					case ALL:
						landType = -1;
						break;
					case PADDY:
						landType = 0;
						break;
					case DRY:
						landType = 1;
						break;
				}
				mPresenter.getTyphoonLossDegreeByTyphoonCode(code, time, landType, mAddressBean);
			}
		}
	}

	/**
	 * Shows the typhoon legend group and hides the disaster group.
	 */
	private void showTyphoonLegend() {
		if (mTyphoonViewGroup.getVisibility() == View.GONE) {
			mTyphoonViewGroup.setVisibility(View.VISIBLE);
		}
		if (mDisasterViewGroup.getVisibility() == View.VISIBLE) {
			mDisasterViewGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * When the legend is showing, also swaps the title row and selects the disaster tab and its
	 * group; when hidden, only the panel is hidden.
	 */
	private void showOrGoneLegend() {
		if (isShowLegend) {
			if (mLlLegend.getVisibility() == View.GONE) {
				mLlLegend.setVisibility(View.VISIBLE);
			}
			if (mTvTitle1.getVisibility() == View.VISIBLE) {
				mTvTitle1.setVisibility(View.GONE);
			}
			if (mLlTitle2.getVisibility() == View.GONE) {
				mLlTitle2.setVisibility(View.VISIBLE);
			}
			mTvTyphoon.setTextSize(12);
			mTvTyphoon.setTextColor(Color.parseColor("#a6ffffff"));
			mTvOtherLegend.setTextColor(Color.WHITE);
			mTvOtherLegend.setTextSize(14);
			mTvOtherLegend.setText("灾害");
			if (mTyphoonViewGroup.getVisibility() == View.VISIBLE) {
				mTyphoonViewGroup.setVisibility(View.GONE);
			}

			if (mDisasterViewGroup.getVisibility() == View.GONE) {
				mDisasterViewGroup.setVisibility(View.VISIBLE);
			}
		} else {
			if (mLlLegend.getVisibility() == View.VISIBLE) {
				mLlLegend.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the highlighted disaster icon on every tap and toggles the land filter bar.
	 */
	private void showWeatherLayer() {
		mIvDisaster.setImageResource(R.mipmap.icon_weather_server_disaster_hi);
		if (mLlLand.getVisibility() == View.GONE) {
			mLlLand.setVisibility(View.VISIBLE);
		} else {
			mLlLand.setVisibility(View.GONE);
		}
	}

	/**
	 * Ids of the disaster raster tiles now on the map; each id names both a source and its layer,
	 * so this list is enough to remove them.
	 */
	private List<String> mDisasterSourceId;

	/**
	 * Clears earlier tiles, then requests a new set; each tile is added when showLerc receives it.
	 */
	private void addLercSource(String typhoonCode, String type, String date) {
		if (mDisasterSourceId != null && mDisasterSourceId.size() > 0) {
			for (String id : mDisasterSourceId) {
				mMap.getStyle().removeLayer(id);
				mMap.getStyle().removeSource(id);
			}
		}
		mDisasterSourceId.clear();
		// Tiles x 12-13 and y 6-7 at zoom 4, four requests in total. At zoom 4 the world is 16
		// tiles across, so x 12..13 spans longitudes 90° to 135° and y 6..7 spans about 41°N down
		// to the equator.
		getLercByTileSize(12, 6, 13, 7, 4, typhoonCode, type, date);
	}

	/**
	 * Both ranges are inclusive, so (endX - startX + 1) x (endY - startY + 1) requests are issued.
	 */
	private void getLercByTileSize(int startTileX, int startTileY, int endTileX, int endTileY, int zoom, String typhoonCode, String type, String date) {
		for (int x = startTileX; x <= endTileX; x++) {
			for (int y = startTileY; y <= endTileY; y++) {
				mPresenter.getDisasterLayer(typhoonCode, type, date, x, y, zoom);
			}
		}
	}

	@Override
	public void showLerc(Bitmap bitmap, int tileX, int tileY, int zoom, Geometry geometry) {
		// A random number as a string serves as both source and layer id and is recorded for
		// removal by the next addLercSource.
		String id = "" + Math.random();
		mDisasterSourceId.add(id);
		// The bitmap is stretched over the tile's four corners and drawn below "label_layer".
		mMap.getStyle().addSource(new ImageSource(id, createLatLngQuad(tileX, tileY, zoom), bitmap));
		mMap.getStyle().addLayerBelow(new RasterLayer(id, id), "label_layer");
	}

	/**
	 * 创建对应瓦片矩形经纬度集合
	 *
	 * @param tileX
	 * @param tileY
	 * @param zoom
	 * @return
	 */
	private LatLngQuad createLatLngQuad(int tileX, int tileY, int zoom) {
		// mapSize is 256 x 2^zoom pixels, 4096 at zoom 4. The north-west corner comes from the
		// tile indices; the south-east corner is one tile (256 px) right and down in pixel space,
		// converted back; the other two corners mix their latitudes and longitudes. Tile (12, 6)
		// at zoom 4 gives NW about 41.0°N, 90°E and SE about 21.9°N, 112.5°E.
		long mapSize = MercatorProjection.getMapSize((byte) zoom, 256);
		LatLng northWestLatLng = new LatLng(
				MercatorProjection.tileYToLatitude(tileY, (byte) zoom),
				MercatorProjection.tileXToLongitude(tileX, (byte) zoom)
		);
		double northWestX = MercatorProjection.longitudeToPixelX(northWestLatLng.getLongitude(), mapSize);
		double northWestY = MercatorProjection.latitudeToPixelY(northWestLatLng.getLatitude(), mapSize);
		LatLong latLong = MercatorProjection.fromPixels(northWestX + 256, northWestY + 256, mapSize);
		LatLng southEastLatLng = new LatLng(latLong.latitude, latLong.longitude);
		LatLng northEastLatLng = new LatLng(northWestLatLng.getLatitude(), southEastLatLng.getLongitude());
		LatLng southWestLatLng = new LatLng(southEastLatLng.getLatitude(), northWestLatLng.getLongitude());
		// Corners are passed in the order north-west, north-east, south-east, south-west.
		return new LatLngQuad(
				northWestLatLng,
				northEastLatLng,
				southEastLatLng,
				southWestLatLng
		);
	}
}
