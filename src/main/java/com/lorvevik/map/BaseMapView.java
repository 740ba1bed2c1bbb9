/*
 * Wraps an ArcGIS MapView in a FrameLayout and manages Tianditu base layers, a real-time image
 * layer, feature layers, a location marker and zoom helpers. initMap builds the map in WKID 4490.
 * Once the map has loaded, it adds five Tianditu layers, prepares location and notifies the
 * loading listener, and most other methods assume that step has run. Two places decide which
 * image-side layers are visible, sharing mOnlyShowTdt and the current scale: replaceTiledLayer
 * when the caller switches between image and vector mode, and mapScaleChanged on every zoom.
 * Feature layers are built on a background executor and report back through a Handler message or
 * an OnAddFeatureListener, while the host drives onResume, onPause and destroyMap from its own
 * lifecycle.
 */
package com.lorvevik.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.lorvevik.map.renderer.FillSymbolRendererEntity;
import com.lorvevik.map.tiled.tdt.CreateTdtTileLayer;
import com.lorvevik.map.tiled.tdt.TdtLayerType;
import com.lorvevik.tool.ExecutorServiceUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.Transform;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 基于 ArcGIS MapView 的地图控件，使用天地图作为底图
 */

public class BaseMapView extends FrameLayout implements IMapLocationChangedListener, MapScaleChangedListener {

    private static final String TAG = "BaseMapView";
    /**
     * The ArcGIS view inflated from the layout; every map operation goes through it, and
     * getMapLayers treats a null view as having no layers.
     */
    private MapView mMapView;
    /**
     * Real-time image layer set by setTiledServerLayer. It is kept at index 0 of the operational
     * layers so the next call can remove it by position, and its visibility is set by the
     * image-mode and scale logic.
     */
    private ArcGISMapImageLayer mHdTileLayer;
    /**
     * Public ids given to the two annotation layers, so a caller can fetch them through
     * getLayerById.
     */
    public static final String TDT_VECTOR_LAYER_LABLE_ID = "vectorLableLayerId";
    public static final String TDT_IMAGE_LAYER_LABLE_ID = "imageLableLayerId";
    /**
     * Ids for the base tile layers, set in the create methods below.
     */
    private static final String TDT_VECTOR_LAYER_ID = "vectorLayerId";
    private static final String TDT_IMAGE_LAYER_ID = "imageLayerId";
    private static final String HS_WSM_LAYER_ID = "hsLayerId";
    /**
     * The five Tianditu layers are built lazily by the create methods and then cached, so repeated
     * calls return the same instances and the contains checks in initTdtLayer skip layers already
     * added.
     */
    private WebTiledLayer mVectorLayer;
    private WebTiledLayer mVectorLabelLayer;
    private WebTiledLayer mImageLabelLayer;
    private ImageTiledLayer mImageLayer;
    private WebTiledLayer mHdWmtsLayer;
    /**
     * One overlay reused for every location fix; it is cleared, removed and re-added on each fix
     * rather than replaced.
     */
    private GraphicsOverlay mLocationOverlay = new GraphicsOverlay();
    private PictureMarkerSymbol mLocationMarker;
    /**
     * Cached location graphic: null until the first marker symbol has finished loading, after
     * which it is only moved to each new point.
     */
    private Graphic mPinBlankOrangeGraphic;
    /**
     * Created in initLocation after the map loads; startLocation, stopLocation and the location
     * callback dereference it without a check, so they need the map to have loaded first.
     */
    private MapLocationOperation mOperation;
    private MapLoadingStateListener mLoadingStateListener;
    private SensorEventHelper mSensorHelper;
    /**
     * Scale of level 19, the closest zoom allowed; applied as max scale to the map and to the
     * layers this class adds, so none draws beyond it.
     */
    private double mMaxScale = CreateTdtTileLayer.getScaleByLevel(19);
    /**
     * True when only Tianditu imagery is wanted; set to the negation of onlyLoadTdtServer's
     * argument and read by replaceTiledLayer and mapScaleChanged.
     */
    private boolean mOnlyShowTdt = false;
    /**
     * Set by initMap and attached to the image layers and feature tables this class creates; any
     * created before initMap receive null.
     */
    private UserCredential mUserCredential;
    /**
     * Fixed scale the view zooms to when centering on a location fix.
     */
    private static final double SCALE = 9027.995466753102;
    /**
     * Optional listener that receives each location fix after the marker has been placed.
     */
    private BaseMapLocationChangedListener mBaseMapLocationChangedListener;

    public BaseMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The license is set before the layout is inflated, so it is in place when the MapView
        // from the layout is created.
        super(context, attrs);
        //设置ArcGIS Runtime的许可
        ArcGISRuntimeEnvironment.setLicense("YOUR_ARCGIS_RUNTIME_LICENSE_KEY");
        //添加布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout directly to this FrameLayout; the
        // envelope helpers later read this FrameLayout's width and height as the map's screen
        // size.
        View view = inflater.inflate(R.layout.base_map_view_layout, this);
        mMapView = (MapView) view.findViewById(R.id.mapView);
        // Registered before any map exists, which is why mapScaleChanged guards against a null map
        // and a missing image layer.
        mMapView.addMapScaleChangedListener(this);
        // Touch handling is delegated to a separate listener built with the application context
        // and this MapView.
        mMapView.setOnTouchListener(new BaseMapViewOnTouchListener(getContext().getApplicationContext(), getMapView()));
    }

    /**
     * 初始化地图，使用给定账号访问需要验证的地图服务
     * 账号或密码为空时使用默认账号
     *
     * @param userName 账号
     * @param passWord 密码
     */
    public void initMap(String userName, String passWord) {
        // Either part empty replaces both, so a user name paired with an empty password still
        // falls back to the default pair.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            userName = "YOUR_USER_NAME";
            passWord = "YOUR_PASSWORD";
        }
        //初始化用户权限
        mUserCredential = new UserCredential(userName, passWord);

        // The map and its initial center both use WKID 4490, the same reference
        // onMapLocationChangedListener uses for fix points.
        ArcGISMap map = new ArcGISMap(SpatialReference.create(4490));
        //设置地图初始中心点及缩放级别
        Viewpoint viewpoint = new Viewpoint(new Point(113.6, 23.88, SpatialReference.create(4490)), CreateTdtTileLayer.getScaleByLevel(05));
        // The viewpoint above uses the literal 05, which Java reads as 5, so the map opens at the
        // level-5 scale; it is set on the map before setMap hands the map to the view.
        map.setInitialViewpoint(viewpoint);
        mMapView.setMap(map);
        //设置不显示左下角ArcGis图标
        mMapView.setAttributionTextVisible(false);
        //设置最大显示放大比例
        mMapView.getMap().setMaxScale(mMaxScale);
        //监听地图的加载状态
        mMapView.getMap().addDoneLoadingListener(new Runnable() {
            // Runs once loading ends, whatever the outcome. initTdtLayer must create the Tianditu
            // layers before any mode switch touches them, and the listener hears of completion
            // only after location has been prepared.
            @Override
            public void run() {
                //加载完成如果完成则添加动态图层
                if (map.getLoadStatus().equals(LoadStatus.LOADED)) {
                    //初始化天地图
                    initTdtLayer();
                    //初始化定位
                    initLocation();
                    if (mLoadingStateListener != null)
                        mLoadingStateListener.onLoadingComplete();
                } else {
                    LogUtil.error(TAG, "地图加载失败");
                    LogUtil.error(TAG, "ArcGisMap Error: " + LogUtil.getStackTrace(map.getLoadError()));
                    // onFailed receives the ordinal of the load status as a code, along with the
                    // load error's message.
                    if (mLoadingStateListener != null)
                        mLoadingStateListener.onFailed(map.getLoadStatus().ordinal(), map.getLoadError().getMessage());
                }
            }
        });
        // A new sensor helper is created and registered on each initMap call;
        // createPictureMarkerSymbol later hands it the location symbol.
        mSensorHelper = new SensorEventHelper(getContext().getApplicationContext());
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    /**
     * 天地图
     */
    private void initTdtLayer() {
        // All five layers come from the lazy create methods, so a second call reuses the same
        // instances instead of building duplicates.
        LayerList layerList = getMapLayers();
        if (layerList != null) {
            WebTiledLayer hdWmtsLayer = createHdWmtsLayer();
            ImageTiledLayer imageLayer = createTdtImageLayer();
            WebTiledLayer imageLabelLayer = createTdtImageLabelLayer();
            WebTiledLayer vectorLayer = createTdtVectorLayer();
            WebTiledLayer vectorLabelLayer = createTdtVectorLabelLayer();
            try {
                // Adding in this order fixes the drawing order, with later layers drawing above
                // earlier ones: HD annotation, image, image labels, vector, vector labels, all
                // above whatever setTiledServerLayer put at index 0.
                if (!layerList.contains(hdWmtsLayer)) {
                    layerList.add(hdWmtsLayer);
                }
                if (!layerList.contains(imageLayer)) {
                    layerList.add(imageLayer);
                }

                if (!layerList.contains(imageLabelLayer)) {
                    layerList.add(imageLabelLayer);
                }

                if (!layerList.contains(vectorLayer)) {
                    layerList.add(vectorLayer);
                }
                if (!layerList.contains(vectorLabelLayer)) {
                    layerList.add(vectorLabelLayer);
                }
            } catch (Exception e) {
                // On failure, the view, the current layers and each new layer are logged to show
                // the state at that moment; layers added before the failure stay in the list.
                LogUtil.error(TAG, "MapView===>" + getMapView().toString());
                for (Layer layer : layerList) {
                    LogUtil.error(TAG, "layer===>" + layer.toString());
                }
                LogUtil.error(TAG, "hdWmtsLayer==>" + hdWmtsLayer.toString());
                LogUtil.error(TAG, "imageLayer==>" + imageLayer.toString());
                LogUtil.error(TAG, "imageLabelLayer==>" + imageLabelLayer.toString());
                LogUtil.error(TAG, "vectorLayer==>" + vectorLayer.toString());
                LogUtil.error(TAG, "vectorLabelLayer==>" + vectorLabelLayer.toString());
                LogUtil.error(TAG, "" + e.getMessage());
            }
        }
        //初始显示影像图层
        changeImageLayer();

    }

    /**
     * 设置加载服务器的实时图层
     * 目前使用的是ArcGISMapImageLayer
     *
     * @param url 实时图层的地址
     */
    public void setTiledServerLayer(String url) {
        // A null url leaves the current real-time layer untouched.
        if (url == null) {
            //地址为空则不处理
            return;
        }
        // Removes by position, relying on the previous real-time layer still being at index 0; a
        // layer inserted at index 0 since then through addLayer would be removed in its place.
        if (mHdTileLayer != null && getMapLayers() != null) {
            getMapLayers().remove(0);
        }
        //初始化实时图层
        mHdTileLayer = new ArcGISMapImageLayer(url);
        mHdTileLayer.setMaxScale(mMaxScale);
        mHdTileLayer.setCredential(mUserCredential);
        if (getMapLayers() != null) {
            // Inserted at index 0 so it draws beneath every Tianditu layer, labels included.
            getMapLayers().add(0, mHdTileLayer);
        }
        // Re-applies image mode so the new layer's visibility matches the current scale and the
        // mOnlyShowTdt setting. Before the base map has loaded there are no Tianditu layers yet;
        // initTdtLayer applies image mode once it adds them.
        if (mImageLayer != null) {
            changeImageLayer();
        }
    }

    /**
     * 是否只使用天地图的影像图层
     *
     * @param status false 只显示天地图影像，true 同时使用实时图层
     */
    public void onlyLoadTdtServer(boolean status) {
        // The flag is the inverse of the argument: onlyLoadTdtServer(false) sets mOnlyShowTdt to
        // true.
        this.mOnlyShowTdt = !status;
        if (mOnlyShowTdt) {
            // Widens the image layer from its created range of levels 0 to 15 to levels 0 to 19,
            // so Tianditu imagery keeps drawing past level 15 while the real-time layer is hidden.
            // mImageLayer stays null until the map has loaded.
            mImageLayer.setMaxScale(mMaxScale);
            //当只显示天地图的时候,图层全部显示
            mImageLayer.setMinScale(CreateTdtTileLayer.getScaleByLevel(0));
        }
        changeImageLayer();
    }

    /**
     * 高清注记图层
     *
     * @return 图层
     */
    private WebTiledLayer createHdWmtsLayer() {
        // Built once and cached. The level 15 to 17 scale range confines this annotation layer to
        // that band, and none of the visibility switches in this class touch it, so it also shows
        // in vector mode.
        if (mHdWmtsLayer == null) {
            CreateTdtTileLayer createTdtTileLayer = new CreateTdtTileLayer();
            WebTiledLayer webTiledLayer = createTdtTileLayer.createHdAnnotationTiledLayer(TdtLayerType.HD_ANNOTATION_CHINESE_2000);
            //设置最大的显示比例
            webTiledLayer.setMaxScale(CreateTdtTileLayer.getScaleByLevel(17));
            //设置最小显示比例
            webTiledLayer.setMinScale(CreateTdtTileLayer.getScaleByLevel(15));
            mHdWmtsLayer = webTiledLayer;
        }
        return mHdWmtsLayer;
    }


    /**
     * 天地图影像地图（无标注）
     *
     * @return 图层
     */
    private ImageTiledLayer createTdtImageLayer() {
        // Its created range stops at level 15, so it stops drawing when zoomed in further unless
        // onlyLoadTdtServer has widened it.
        if (mImageLayer == null) {
            CreateTdtTileLayer createTdtTileLayer = new CreateTdtTileLayer();
            WebTiledLayer webTiledLayer = createTdtTileLayer.createTianDiTuTiledLayer(TdtLayerType.TIANDITU_IMAGE_2000);
            webTiledLayer.setId(TDT_IMAGE_LAYER_ID);
            webTiledLayer.setMaxScale(CreateTdtTileLayer.getScaleByLevel(15));
            //设置最小显示比例
            webTiledLayer.setMinScale(CreateTdtTileLayer.getScaleByLevel(0));
            mImageLayer = webTiledLayer;
        }
        return mImageLayer;
    }

    /**
     * 天地图影像地图标注
     *
     * @return 图层
     */
    private WebTiledLayer createTdtImageLabelLayer() {
        // Capped only at level 19; replaceTiledLayer shows it in image mode at every scale.
        if (mImageLabelLayer == null) {
            CreateTdtTileLayer createTdtTileLayer = new CreateTdtTileLayer();
            WebTiledLayer webTiledLayer = createTdtTileLayer.createTianDiTuTiledLayer(TdtLayerType.TIANDITU_IMAGE_ANNOTATION_CHINESE_2000);
            webTiledLayer.setId(TDT_IMAGE_LAYER_LABLE_ID);
            webTiledLayer.setMaxScale(mMaxScale);
            mImageLabelLayer = webTiledLayer;
        }
        return mImageLabelLayer;
    }


    /**
     * 天地图矢量地图标注
     *
     * @return 图层
     */
    private WebTiledLayer createTdtVectorLabelLayer() {
        if (mVectorLabelLayer == null) {
            CreateTdtTileLayer createTdtTileLayer = new CreateTdtTileLayer();
            WebTiledLayer webTiledLayer = createTdtTileLayer.createTianDiTuTiledLayer(TdtLayerType.TIANDITU_VECTOR_ANNOTATION_CHINESE_2000);
            webTiledLayer.setId(TDT_VECTOR_LAYER_LABLE_ID);
            webTiledLayer.setMaxScale(mMaxScale);
            mVectorLabelLayer = webTiledLayer;
        }
        return mVectorLabelLayer;
    }

    /**
     * 天地图矢量地图
     *
     * @return 图层
     */
    private WebTiledLayer createTdtVectorLayer() {
        // The vector pair gets the same level-19 cap and is made visible only by vector mode.
        if (mVectorLayer == null) {
            CreateTdtTileLayer createTdtTileLayer = new CreateTdtTileLayer();
            WebTiledLayer webTiledLayer = createTdtTileLayer.createTianDiTuTiledLayer(TdtLayerType.TIANDITU_VECTOR_2000);
            webTiledLayer.setId(TDT_VECTOR_LAYER_ID);
            webTiledLayer.setMaxScale(mMaxScale);
            mVectorLayer = webTiledLayer;
        }
        return mVectorLayer;
    }


    /**
     * 切换图层
     *
     * @param isVector 是否是矢量图层
     */
    private void replaceTiledLayer(boolean isVector) {
        // Needs initTdtLayer to have run, because the four Tianditu layers are dereferenced
        // without null checks; the real-time layer is optional and checked.
        if (isVector) {
            //隐藏影像相关图层
            mImageLabelLayer.setVisible(false);
            mImageLayer.setVisible(false);
            if (mHdTileLayer != null) {
                mHdTileLayer.setVisible(false);
            }
            mVectorLayer.setVisible(true);
            mVectorLabelLayer.setVisible(true);
        } else {
            //影像标注图层永远显示
            mImageLabelLayer.setVisible(true);
            if (mOnlyShowTdt) {
                //仅仅显示天地图影像图，不显示实时图层
                mImageLayer.setVisible(true);
                if (mHdTileLayer != null) {
                    mHdTileLayer.setVisible(false);
                }
            } else {
                // Example with mOnlyShowTdt false: zoomed out beyond the level-17 scale (a larger
                // scale value), both Tianditu imagery and the real-time layer are visible; zoomed
                // in past it, imagery hides and only the real-time layer remains.
                try {
                    //比例尺小于17级时显示天地图影像
                    if (mMapView.getMapScale() > CreateTdtTileLayer.getScaleByLevel(17)) {
                        mImageLayer.setVisible(true);
                    } else {
                        mImageLayer.setVisible(false);
                    }
                    if (mHdTileLayer != null) {
                        //默认显示实时地图图层
                        mHdTileLayer.setVisible(true);
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, "replaceTiledLayer===>" + e.getMessage());
                }
            }
            //其他图层设置不勾选
            mVectorLayer.setVisible(false);
            mVectorLabelLayer.setVisible(false);
        }
    }

    /**
     * 影像图层
     */
    public void changeImageLayer() {
        // Image mode, which initTdtLayer and setTiledServerLayer also reapply.
        replaceTiledLayer(false);
    }

    /**
     * 矢量图层
     */
    public void changeVectorLayer() {
        // Vector mode also hides the real-time layer; mapScaleChanged then sets image and
        // real-time visibility from the scale alone, with no check of which mode is active.
        replaceTiledLayer(true);
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Built only after the map loads; each fix comes back to this view through
        // onMapLocationChangedListener.
        mOperation = new MapLocationOperation(getContext().getApplicationContext());
        mOperation.setMapLocationChangedListener(this);
        Transform transform = new TransformGcj02ToWgs84();
        mOperation.setTransform(transform);
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.HEIGHT);
    }

    /**
     * 手动开始定位
     */
    public void startLocation() {
        // Each handled fix stops the operation, so every further fix needs another startLocation
        // call.
        mOperation.start();
    }

    /**
     * 定位监听
     *
     * @param location 位置对象
     */
    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // Stopping on the first fix makes location one-shot per startLocation call.
        mOperation.stop();
        //清空位置图层
        mLocationOverlay.getGraphics().clear();
        //删除当前该位置图层
        mMapView.getGraphicsOverlays().remove(mLocationOverlay);
        //创建当前位置
        Point point = new Point(location.getLongitude(), location.getLatitude(), SpatialReference.create(4490));
        //居中到当前位置
        mMapView.setViewpointCenterAsync(point, SCALE);
        //创建当前显示的覆盖的符号
        BitmapDrawable drawable = ((BitmapDrawable) ContextCompat.getDrawable(getContext().getApplicationContext(), R.mipmap.current_location));
        // The overlay was removed above and is re-added below, which keeps it in the view's
        // overlay list once however many fixes arrive. On the first fix the marker is added
        // asynchronously.
        createPictureMarkerSymbol(drawable, point, mLocationOverlay);
        //添加当前位置覆盖
        mMapView.getGraphicsOverlays().add(mLocationOverlay);
        //传递定位结果到具体调用的地方
        if (mBaseMapLocationChangedListener != null) {
            // Forwarded last, after the view has been asked to center at SCALE and the marker has
            // been queued.
            mBaseMapLocationChangedListener.onMapLocationChangedListener(location);
        }
    }

    /**
     * 地图的比例尺变化时候(注:mMapView.getMapScale() 获取当前显示的比例尺)
     *
     * @param mapScaleChangedEvent 比例尺变化事件
     */
    @Override
    public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
        // The constructor registers this listener, so it can fire before initMap or after
        // destroyMap, and each guard below returns early in those states.
        if (mMapView.getMap() == null) {
            //当地图关闭的情况下
            return;
        }
        LayerList layerList = getMapLayers();
        if (layerList == null) {
            //图层关闭的情况下,不加载
            return;
        }
        // Until initTdtLayer has added the image layer, scale changes are ignored.
        if (!layerList.contains(mImageLayer)) {
            //如果图层里面没有天地图就不处理
            return;
        }

        // Zoomed in past the level-17 scale, the real-time layer replaces Tianditu imagery unless
        // mOnlyShowTdt is set. Otherwise imagery shows and the real-time layer hides in both
        // cases. A scale exactly equal to the level-17 scale takes the second branch.
        if (mapScaleChangedEvent.getSource().getMapScale()
                < CreateTdtTileLayer.getScaleByLevel(17)) {
            //当前缩放超过17级
            if (mOnlyShowTdt) {
                if (mHdTileLayer != null) {
                    mHdTileLayer.setVisible(false);
                }
                mImageLayer.setVisible(true);
            } else {
                if (mHdTileLayer != null) {
                    mHdTileLayer.setVisible(true);
                }
                mImageLayer.setVisible(false);
            }
        } else {
            //当前缩放不超过17级
            if (mOnlyShowTdt) {
                if (mHdTileLayer != null) {
                    mHdTileLayer.setVisible(false);
                }
                mImageLayer.setVisible(true);
            } else {
                mImageLayer.setVisible(true);
                if (mHdTileLayer != null) {
                    mHdTileLayer.setVisible(false);
                }
            }
        }
    }

    /**
     * 手动关闭定位
     */
    public void stopLocation() {
        // Throws if called before the map has loaded, since mOperation is created in initLocation.
        mOperation.stop();
    }

    /**
     * 缩放到几何对象的范围
     *
     * @param geometry 几何对象
     * @param padding  显示的间隔
     * @return 异步结果，geometry为空时返回null
     */
    public ListenableFuture<Boolean> setExtends(Geometry geometry, double padding) {
        // Returns the view's future, which completes with true when the move finishes. A null
        // geometry returns null, so callers must check before adding listeners.
        if (geometry == null) {
            return null;
        }
        return mMapView.setViewpointGeometryAsync(geometry, padding);
    }


    /**
     * 给地图添加一个图层
     *
     * @param layer 需要添加图层
     */
    public void addLayer(Layer layer) {
        // Appending at size() puts the layer on top of the drawing order.
        LayerList layerList = getMapLayers();
        if (layerList != null) {
            addLayer(layer, layerList.size());
        }
    }

    /**
     * 给地图添加一个图层
     *
     * @param layer 需要添加图层
     * @param index 图层添加的位置
     */
    public void addLayer(Layer layer, int index) {
        try {
            if (layer == null) {
                LogUtil.error(TAG, "addLayer method layer cannot be empty");
                return;
            }
            //设置缩放最大的显示比例
            layer.setMaxScale(mMaxScale);
            // The level-19 cap is applied before the list checks, so a layer later skipped as a
            // duplicate still has its max scale changed.
            LayerList layerList = getMapLayers();
            if (layerList == null) {
                return;
            }
            // Duplicates are skipped. An index outside 0..size throws into the catch, so the layer
            // is not added and only a log line records it.
            if (layerList.contains(layer)) {
                return;
            }
            layerList.add(index, layer);
        } catch (Exception e) {
            LogUtil.error(TAG, "addLayer===>" + e.getMessage());
        }

    }


    /**
     * 给地图添加一个图层
     *
     * @param layer 需要添加图层
     */
    public void addFeatureLayer(FeatureLayer layer) {
        // Unlike addLayer, this appends without a contains check, so adding the same layer twice
        // is passed straight to the list.
        if (layer == null) {
            LogUtil.error(TAG, "addLayer method layer cannot be empty");
            return;
        }
        //设置缩放最大的显示比例
        layer.setMaxScale(mMaxScale);
        LayerList layerList = getMapLayers();
        if (layerList == null) {
            return;
        }
        layerList.add(layer);
    }


    /**
     * 动态加载图层
     *
     * @param url 地址
     */
    public void addFeatureLayer(String url, Handler handler, String id) {
        // Chain of defaults: this overload supplies the where clause "1=1"; the next ones add
        // isCenter true, no envelope and isAdd true, ending in the seven-argument Handler version.
        addFeatureLayer(url, handler, id, "1=1");
    }

    /**
     * 动态加载图层
     *
     * @param url        地址
     * @param fieldValue 条件 示例:1=1 写出此样式即可
     */
    public void addFeatureLayer(String url, Handler handler, String id, String fieldValue) {
        // Centers on the layer by default.
        addFeatureLayer(url, handler, id, fieldValue, true);
    }

    /**
     * 动态加载图层
     *
     * @param url      地址
     * @param isCenter 是否居中
     */
    public void addFeatureLayer(String url, Handler handler, String id, boolean isCenter) {
        // Matches all features via "1=1" but lets the caller decide about centering.
        addFeatureLayer(url, handler, id, "1=1", isCenter);
    }

    /**
     * 动态加载图层
     *
     * @param url        地址
     * @param fieldValue 条件 示例:1=1 写出此样式即可
     * @param isCenter   是否居中
     */
    public void addFeatureLayer(String url, Handler handler, String id, String fieldValue, boolean isCenter) {
        // No spatial filter.
        addFeatureLayer(url, handler, id, fieldValue, null, isCenter);
    }

    /**
     * 动态加载图层
     *
     * @param url        地址
     * @param fieldValue 条件 示例:1=1 写出此样式即可
     * @param envelope   相交框，只查询与之相交的要素
     * @param isCenter   是否居中
     */
    public void addFeatureLayer(String url, Handler handler, String id, String fieldValue, Envelope envelope, boolean isCenter) {
        // Adds the layer to the map by default.
        addFeatureLayer(url, handler, id, fieldValue, envelope, isCenter, true);
    }

    /**
     * 动态加载图层
     *
     * @param url        地址
     * @param fieldValue 条件 示例:1=1 写出此样式即可
     * @param isCenter   是否居中
     * @param isAdd      是否将图层添加到图层列表
     */
    public void addFeatureLayer(String url, Handler handler, String id, String fieldValue, boolean isCenter, boolean isAdd) {
        // Same as the envelope form with a null envelope, leaving isAdd to the caller.
        addFeatureLayer(url, handler, id, fieldValue, null, isCenter, isAdd);
    }

    /**
     * 动态加载图层，结果通过handler返回
     *
     * @param url        地址
     * @param fieldValue 条件 示例:1=1 写出此样式即可
     * @param envelope   相交框，只查询与之相交的要素
     * @param isCenter   是否居中
     * @param isAdd      是否将图层添加到图层列表
     */
    public void addFeatureLayer(final String url, final Handler handler, final String id, final String fieldValue, final Envelope envelope, final boolean isCenter, final boolean isAdd) {
        try {
            // Construction runs on the shared executor, so this method returns at once; the outer
            // catch covers only failure to submit the task, not errors inside it.
            ExecutorServiceUtil.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    //创造一个要素表
                    final ServiceFeatureTable featureTable = new ServiceFeatureTable(url);
                    //验证用户
                    featureTable.setCredential(mUserCredential);
                    final FeatureLayer featureLayer = new FeatureLayer(featureTable);
                    //设置默认选择颜色，设置成透明
                    featureLayer.setSelectionColor(Color.TRANSPARENT);
                    //设置图层的id,后期可根据id获取图层
                    featureLayer.setId(id);
                    // With isAdd set, the new layer joins the map before its table loads. If the
                    // map is gone, the task ends without sending any handler message.
                    if (isAdd) {
                        LayerList layerList = getMapLayers();
                        if (layerList == null) {
                            return;
                        }
                        if (!layerList.contains(featureLayer)) {
                            //如果地图图层管理里面没有此图层则添加图层
                            layerList.add(featureLayer);
                        }
                    }
                    // Because the layer was added first, it stays in the list even if loading
                    // later fails.
                    featureTable.loadAsync();
                    //要素请求模式为手动缓存
                    featureTable.setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE);
                    // Layer loading ends after its table has loaded. Only LOADED and
                    // FAILED_TO_LOAD are handled, so any other final status sends nothing.
                    featureLayer.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            if (featureLayer.getLoadStatus() == LoadStatus.LOADED) {
                                //显示最大比例
                                featureLayer.setMaxScale(mMaxScale);
                                //检索要素的查询对象
                                QueryParameters params = new QueryParameters();
                                //设置查询条件 例如: QUESTION_TYPE_NAME='渠体基础质量' 和 CHECK_TASK_ID = '1'
                                params.setWhereClause(fieldValue);
                                //设置相交框架
                                if (envelope != null) {
                                    // With an envelope, only features intersecting it are
                                    // requested, on top of the where clause.
                                    params.setGeometry(envelope);
                                    params.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
                                }
                                List<String> outFields = new ArrayList<>();
                                //查询全部字段
                                outFields.add("*");
                                //从服务填充要素
                                final ListenableFuture<FeatureQueryResult> future = featureTable.populateFromServiceAsync(params, true, outFields);
                                // The true argument clears the table's cache before the fetched
                                // features are added, so each load replaces the previous features.
                                future.addDoneListener(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // get rethrows a failed query, which sends the failed
                                            // message. Success is reported before centering
                                            // starts, so the handler may run before the view
                                            // moves.
                                            future.get();
                                            sendMessage(HANDLER_ADD_SUCCEED, id, handler);
                                            if (isCenter) {
                                                // Padding of 20 around the layer's full extent.
                                                mMapView.setViewpointGeometryAsync(featureLayer.getFullExtent(), 20);
                                            }
                                        } catch (Exception e) {
                                            sendMessage(HANDLER_ADD_FAILED, id, handler);
                                            LogUtil.error(getResources().getString(R.string.app_name), "Populate from service failed: " + LogUtil.getStackTrace(e));
                                        }
                                    }
                                });
                            } else if (featureLayer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                                // A load failure sends the failed message with the same id; unlike
                                // a query failure, nothing is logged here.
                                sendMessage(HANDLER_ADD_FAILED, id, handler);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "addFeatureLayer===>" + e.getMessage());
        }
    }

    /**
     * 动态加载图层，结果通过listener返回
     *
     * @param url        地址
     * @param fieldValue 条件 示例:1=1 写出此样式即可
     * @param isCenter   是否居中
     * @param isAdd      是否将图层添加到图层列表
     */
    public void addFeatureLayer(final String url, final OnAddFeatureListener listener, final String id, final String fieldValue, final boolean isCenter, final boolean isAdd) {
        try {
            // Same flow as the Handler version, except that there is no envelope filter and
            // results go to the listener, which is called without a null check.
            ExecutorServiceUtil.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    //创造一个要素表
                    final ServiceFeatureTable featureTable = new ServiceFeatureTable(url);
                    //验证用户
                    featureTable.setCredential(mUserCredential);
                    final FeatureLayer featureLayer = new FeatureLayer(featureTable);
                    //设置默认选择颜色，设置成透明
                    featureLayer.setSelectionColor(Color.TRANSPARENT);
                    //设置图层的id,后期可根据id获取图层
                    featureLayer.setId(id);
                    if (isAdd) {
                        LayerList layerList = getMapLayers();
                        if (layerList == null) {
                            return;
                        }
                        if (!layerList.contains(featureLayer)) {
                            //如果地图图层管理里面没有此图层则添加图层
                            layerList.add(featureLayer);
                        }
                    }
                    featureTable.loadAsync();
                    //要素请求模式为手动缓存
                    featureTable.setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode.MANUAL_CACHE);
                    featureLayer.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            if (featureLayer.getLoadStatus() == LoadStatus.LOADED) {
                                //显示最大比例
                                featureLayer.setMaxScale(mMaxScale);
                                //检索要素的查询对象
                                QueryParameters params = new QueryParameters();
                                //设置查询条件 例如: QUESTION_TYPE_NAME='渠体基础质量' 和 CHECK_TASK_ID = '1'
                                params.setWhereClause(fieldValue);
                                List<String> outFields = new ArrayList<>();
                                //查询全部字段
                                outFields.add("*");
                                //从服务填充要素
                                final ListenableFuture<FeatureQueryResult> future = featureTable.populateFromServiceAsync(params, true, outFields);
                                future.addDoneListener(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            future.get();
                                            // onSuccess receives the layer id. onFailure gets the
                                            // same fixed message for load and query failures, so
                                            // the two causes can be told apart only in the log.
                                            listener.onSuccess(id);
                                            if (isCenter) {
                                                //图层居中，边距20
                                                mMapView.setViewpointGeometryAsync(featureLayer.getFullExtent(), 20);
                                            }
                                        } catch (Exception e) {
                                            listener.onFailure("加载图层失败");
                                            LogUtil.error(getResources().getString(R.string.app_name), "Populate from service failed: " + LogUtil.getStackTrace(e));
                                        }
                                    }
                                });
                            } else if (featureLayer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                                listener.onFailure("加载图层失败");
                                LogUtil.error(getResources().getString(R.string.app_name), "Populate from service failed: " + featureLayer.getLoadStatus());
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "addFeatureLayer===>" + e.getMessage());
        }
    }

    /**
     * 刷新图层
     *
     * @param featureLayer 需要改变的表格
     * @param fieldName    比较值
     * @param list         数据值 unique
     */
    public void uniqueValueRendererLayer(FeatureLayer featureLayer, String fieldName, List<FillSymbolRendererEntity> list) {
        if (featureLayer == null) {
            return;
        }
        // One unique value for each entry, all on the single field fieldName. An empty list gives
        // a renderer with no values. Color.parseColor throws for an unparseable color string.
        UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
        uniqueValueRenderer.getFieldNames().add(fieldName);
        for (FillSymbolRendererEntity data : list) {
            SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol();
            //数据递交的填充颜色
            simpleFillSymbol.setColor(Color.parseColor(data.getFullColor()));
            simpleFillSymbol.setStyle(SimpleFillSymbol.Style.SOLID);
            //将多边形的轮廓指定为简单轮廓符号。
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor(data.getOutLineColor()), 1);
            //设置此符号的轮廓
            simpleFillSymbol.setOutline(lineSymbol);
            List<Object> unionValues = new ArrayList<>();
            unionValues.add(data.getValue());
            // Each UniqueValue takes a description, label, symbol and a one-element value list, so
            // a feature matches when its fieldName value equals data.getValue(). No default symbol
            // is set. Example: entries A in red and B in blue draw A features red and B features
            // blue, and give C features no symbol from this renderer.
            uniqueValueRenderer.getUniqueValues().add(new UniqueValueRenderer.UniqueValue(data.getDescribe(), data.getLabel(), simpleFillSymbol, unionValues));
        }
        // Replaces the layer's current renderer, including one set by rendererLayer or
        // rendererTextLayer.
        featureLayer.setRenderer(uniqueValueRenderer);
    }

    /**
     * 刷新图层
     *
     * @param featureLayer 需要改变的表格
     * @param entity       数据值 No unique
     */
    public void rendererLayer(FeatureLayer featureLayer, FillSymbolRendererEntity entity) {
        if (featureLayer == null) {
            return;
        }
        // Every feature gets this single fill with a solid outline of width 1; Color.parseColor
        // throws on an unparseable color string.
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol();
        //数据递交的填充颜色
        simpleFillSymbol.setColor(Color.parseColor(entity.getFullColor()));
        simpleFillSymbol.setStyle(SimpleFillSymbol.Style.SOLID);
        //将多边形的轮廓指定为简单轮廓符号。
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor(entity.getOutLineColor()), 1);
        //设置此符号的轮廓
        simpleFillSymbol.setOutline(lineSymbol);

        SimpleRenderer sampleRenderer = new SimpleRenderer();
        sampleRenderer.setSymbol(simpleFillSymbol);
        featureLayer.setRenderer(sampleRenderer);
    }

    /**
     * 图层文字显示
     *
     * @param featureLayer 需要改变的表格
     * @param fieldName    比较值
     * @param entity       数据值 unique
     */
    public void rendererTextLayer(FeatureLayer featureLayer, String fieldName, FillSymbolRendererEntity entity) {
        if (featureLayer == null) {
            return;
        }
        // This renderer also replaces whatever the layer had, so fills set by the other two
        // methods disappear once it is applied.
        UniqueValueRenderer uniqueValueR = new UniqueValueRenderer();
        uniqueValueR.getFieldNames().add(fieldName);
        // The symbol text is fixed and white, at size 12. Only features whose fieldName equals
        // entity.getValue() use it.
        TextSymbol ts = new TextSymbol();
        ts.setText("asdf"); //设置文本symbol要显示的文本
        ts.setSize(12); //设置文本symbol的大小
        ts.setColor(Color.WHITE); //设置文本symbol的颜色
        List<Object> unionValue = new ArrayList<>();
        unionValue.add(entity.getValue());
        uniqueValueR.getUniqueValues().add(new UniqueValueRenderer.UniqueValue(entity.getDescribe(), entity.getLabel(), ts, unionValue));
        featureLayer.setRenderer(uniqueValueR);
    }

    /**
     * State values stored under HANDLER_ADD_STATE to report success or failure of addFeatureLayer
     * and addImageLayer.
     */
    public static final String HANDLER_ADD_SUCCEED = "handlerAddSucceed";
    public static final String HANDLER_ADD_FAILED = "handlerAddFailed";
    /**
     * Bundle keys of each message built by sendMessage: one for the state value and one for the
     * layer id passed in.
     */
    public static final String HANDLER_ADD_STATE = "handlerAddState";
    public static final String HANDLER_LAYER_ID = "handlerLayerId";

    /**
     * @param url     实时图层地址
     * @param handler 结果返回
     * @param id      图层对应的id
     */
    @Deprecated
    public void addImageLayer(final String url, final Handler handler, final String id) {
        // The layer is added on top of the list before it loads, with no duplicate check; a failed
        // load leaves it in the list and sends HANDLER_ADD_FAILED.
        final ArcGISMapImageLayer imageLayer = new ArcGISMapImageLayer(url);
        //图层显示地图显示的最大大小
        imageLayer.setMaxScale(mMaxScale);
        imageLayer.setId(id);
        imageLayer.setCredential(mUserCredential);
        LayerList layers = getMapLayers();
        if (layers == null) {
            return;
        }
        //将图层添加到地图中
        layers.add(imageLayer);
        // Only LOADED and FAILED_TO_LOAD send a message; any other final status sends nothing.
        imageLayer.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if (imageLayer.getLoadStatus() == LoadStatus.LOADED) {
                    sendMessage(HANDLER_ADD_SUCCEED, id, handler);
                } else if (imageLayer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    sendMessage(HANDLER_ADD_FAILED, id, handler);
                }
            }
        });
    }

    /**
     * 使用listener返回结果
     *
     * @param url      实时图层地址
     * @param listener 结果返回
     * @param id       图层对应的id
     */
    public void addImageLayer(final String url, final OnAddFeatureListener listener, final String id) {
        // Same flow as the Handler version, reporting through the listener, which is called
        // without a null check.
        final ArcGISMapImageLayer imageLayer = new ArcGISMapImageLayer(url);
        //图层显示地图显示的最大大小
        imageLayer.setMaxScale(mMaxScale);
        imageLayer.setId(id);
        imageLayer.setCredential(mUserCredential);
        LayerList layers = getMapLayers();
        if (layers == null) {
            return;
        }
        //将图层添加到地图中
        layers.add(imageLayer);
        imageLayer.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if (imageLayer.getLoadStatus() == LoadStatus.LOADED) {
                    listener.onSuccess(id);
                } else if (imageLayer.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
                    // A failed load is reported with a fixed message about missing layer data for
                    // the area, and the layer stays in the list.
                    listener.onFailure("此地区无图层数据");
                }
            }
        });
    }

    /**
     * Callback for the listener variants: onSuccess gets the id given to the layer, and onFailure
     * a fixed message rather than the underlying error.
     */
    public interface OnAddFeatureListener {
        void onSuccess(String id);

        void onFailure(String errorMsg);
    }

    /**
     * 发送handler消息
     *
     * @param state   图层加载的状态
     * @param id      图层的id
     * @param handler 回调对象
     */
    public synchronized void sendMessage(String state, String id, Handler handler) {
        // A null handler makes the call a no-op, so callers may pass null to ignore results. The
        // method is synchronized on this view, so concurrent callbacks build their messages one at
        // a time.
        if (handler == null) {
            return;
        }
        // The obtained message is tied to this handler, and sendMessage delivers it on the
        // handler's looper thread, which is how results from the executor and the load callbacks
        // reach the caller's thread.
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(HANDLER_ADD_STATE, state);
        bundle.putString(HANDLER_LAYER_ID, id);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 通过id获取图层
     *
     * @param id 图层的Id
     * @return 图层对象
     */
    public Layer getLayerById(String id) {
        try {
            // Walks only the map's operational layers and returns the first whose id matches, so
            // with duplicate ids the lowest layer in drawing order wins. A null id or a missing
            // map throws inside the try, is logged and yields null.
            Iterator<Layer> iterator = getMapView().getMap().getOperationalLayers().iterator();
            while (iterator.hasNext()) {
                Layer layer = iterator.next();
                // equals is called on the argument, so a layer with a null id never matches.
                if (id.equals(layer.getId())) {
                    return layer;
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
        return null;
    }


    /**
     * 创建可定位的图形
     *
     * @param drawable        定位图标
     * @param point           点
     * @param graphicsOverlay Graphics图层
     */
    private void createPictureMarkerSymbol(BitmapDrawable drawable, final Point point, final GraphicsOverlay graphicsOverlay) {
        // Once the first marker exists it is moved and re-added to the overlay that
        // onMapLocationChangedListener has just cleared; the drawable argument is not used on this
        // path.
        if (mPinBlankOrangeGraphic != null) {
            mPinBlankOrangeGraphic.setGeometry(point);
            graphicsOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            return;
        }
        //加载可显示的图像并设置设置其宽度和高度
        final PictureMarkerSymbol pinBlankOrangeSymbol = new PictureMarkerSymbol(drawable);
        // Loading is asynchronous, so the graphic is created in the listener below. A second fix
        // arriving before then builds another symbol, because mPinBlankOrangeGraphic is still
        // null.
        pinBlankOrangeSymbol.loadAsync();
        //设置图标的大小（宽和高）
        pinBlankOrangeSymbol.setHeight(44);
        pinBlankOrangeSymbol.setWidth(44);
        // The sensor helper rotates this symbol. After onPause the helper is null, so it is
        // skipped then.
        if (mSensorHelper != null) {
            mSensorHelper.setCurrentMarker(pinBlankOrangeSymbol);
        }
        //图标加载完成
        pinBlankOrangeSymbol.addDoneLoadingListener(new Runnable() {
            // Uses the point and overlay from this call, so the first graphic appears at the point
            // of the fix that started the load.
            @Override
            public void run() {
                //用point对象创建Graphic使用图片符号
                mPinBlankOrangeGraphic = new Graphic(point, pinBlankOrangeSymbol);
                //添加Graphic到Graphics Overlay
                graphicsOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            }
        });
    }

    /**
     * 删除图层
     *
     * @param layer 图层对象
     */
    public void removeLayer(Layer layer) {
        // Absent layers and a missing map are ignored; exceptions are only logged.
        try {
            LayerList layerList = getMapLayers();
            if (layerList != null && layerList.contains(layer)) {
                layerList.remove(layer);
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "removeLayer===>" + e.getMessage());
        }
    }

    /**
     * 设置中心点坐标
     *
     * @param point 中心点坐标
     */
    public void setCenter(Point point) {
        // Recenters while keeping the current scale.
        mMapView.setViewpointCenterAsync(point);
    }

    /**
     * 缩放到某级别(异步方式)
     *
     * @param zoom 缩放等级
     */
    public void zoomTo(int zoom) {
        // Converts the level to a scale through CreateTdtTileLayer and keeps the current center.
        mMapView.setViewpointScaleAsync(CreateTdtTileLayer.getScaleByLevel(zoom));
    }

    /**
     * 缩放到某级别，完成后通过handler发送空消息
     *
     * @param zoom    等级
     * @param handler 缩放回调
     */
    public void zoomTo(int zoom, final Handler handler) {
        // The handler is used without a null check; it receives an empty message with what 0 once
        // the scale change ends.
        mMapView.setViewpointScaleAsync(CreateTdtTileLayer.getScaleByLevel(zoom)).addDoneListener(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 根据比例尺获取缩放等级
     *
     * @param scale 比例尺
     * @return 缩放等级
     */
    public int toZoom(double scale) {
        // Returns an int level, while getZoomByScale below returns a double; both delegate to
        // CreateTdtTileLayer.
        return CreateTdtTileLayer.getLevelByScale(scale);
    }

    /**
     * 获取比例尺根据zoom等级
     *
     * @param zoom 等级
     * @return 比例尺
     */
    public double toScale(int zoom) {
        // Inverse direction of toZoom, delegating to the same helper class.
        return CreateTdtTileLayer.getScaleByLevel(zoom);
    }


    /**
     * 根据比例尺获取地图缩放等级
     *
     * @param scale 比例尺
     * @return 缩放等级
     */
    public double getZoomByScale(double scale) {
        // Double-valued level for a scale, delegated to CreateTdtTileLayer.
        return CreateTdtTileLayer.getZoomByScale(scale);
    }


    /**
     * 根据缩放等级获取比例尺
     *
     * @param level level
     * @return scale
     */
    public double getScaleByZoom(double level) {
        // Scale for a possibly fractional level, delegated to CreateTdtTileLayer.
        return CreateTdtTileLayer.getScaleByZoom(level);
    }


    /**
     * 地图监听,需要在执行该类的initMap方法之前调用
     *
     * @param listener 监听
     */
    public void setLoadingStateListener(MapLoadingStateListener listener) {
        // The field is read only inside initMap's done-loading listener, so it must be set before
        // loading finishes; setting it before initMap guarantees that.
        this.mLoadingStateListener = listener;
    }

    /**
     * 定位监听
     *
     * @param listener 监听
     */
    public void setOnBaseMapLocationChangedListener(BaseMapLocationChangedListener listener) {
        // Each fix handled after this call is forwarded to the listener, and passing null stops
        // the forwarding.
        this.mBaseMapLocationChangedListener = listener;
    }

    /**
     * 获取9倍空间大小
     *
     * @return 9倍空间大小
     */
    public Envelope getMultiple9Envelope() {
        // A multiple of 1.5 places each edge 1.5 view widths or heights from the center, giving
        // three times the visible width and height and nine times the area; for example, a 2 by 1
        // view gives a 6 by 3 envelope.
        return createEnvelopeByScreen(1.5f);
    }

    /**
     * 获取当前屏幕范围
     *
     * @return 屏幕范围
     */
    public Envelope getMapEnvelope() {
        // A multiple of 0.5 puts half the visible size on each side of the center, which is the
        // visible area itself.
        return createEnvelopeByScreen(0.5f);
    }

    /**
     * 获取以屏幕中心为中心、边长为屏幕倍数的矩形,且包含投影
     *
     * @param multiple 中心到边的距离相对屏幕宽高的倍数
     * @return 矩形范围
     */
    private Envelope createEnvelopeByScreen(float multiple) {
        // The corners come from this FrameLayout's size, (0,0) and (width,height), converted to
        // map points.
        android.graphics.Point pointStart = new android.graphics.Point(0, 0);
        android.graphics.Point pointEnd = new android.graphics.Point(getWidth(), getHeight());
        com.esri.arcgisruntime.geometry.Point mapPointStart = getMapView().screenToLocation(pointStart);
        com.esri.arcgisruntime.geometry.Point mapPointEnd = getMapView().screenToLocation(pointEnd);
        // If either corner cannot be converted, the result is a zero-size envelope at 0,0 in the
        // view's spatial reference.
        if (mapPointStart != null && mapPointEnd != null) {
            //可视化地图区域的中间值
            double tempX = (mapPointStart.getX() + mapPointEnd.getX()) / 2;
            double tempY = (mapPointStart.getY() + mapPointEnd.getY()) / 2;
            // Math.abs keeps the sizes positive although screen Y grows downward. Example: corners
            // mapping to (0,10) and (4,8) give center (2,9) and size 4 by 2, so multiple 1.5
            // yields x from -4 to 8 and y from 6 to 12.
            double viewEnvelopeX = Math.abs(mapPointEnd.getX() - mapPointStart.getX());
            double viewEnvelopeY = Math.abs(mapPointEnd.getY() - mapPointStart.getY());
            SpatialReference spatialReference = getMapView().getSpatialReference();
            return new Envelope(tempX - viewEnvelopeX * multiple, tempY
                    - viewEnvelopeY * multiple, tempX + viewEnvelopeX
                    * multiple, tempY + viewEnvelopeY * multiple,
                    spatialReference);
        } else {
            SpatialReference spatialReference = getMapView().getSpatialReference();
            return new Envelope(0, 0, 0, 0, spatialReference);
        }
    }

    /**
     * 获取LayerList，地图不存在时返回null
     *
     * @return 图层
     */
    private LayerList getMapLayers() {
        // Every layer operation goes through here; null means there is no view or no map, and
        // callers treat it as nothing to do.
        if (mMapView == null) {
            return null;
        }
        if (mMapView.getMap() == null) {
            return null;
        }
        return mMapView.getMap().getOperationalLayers();
    }

    /**
     * 销毁地图，此地图生命周期中不再使用或者调用
     */
    public void destroyMap() {
        // Location is torn down before the view; mOperation is null if the map never loaded.
        if (mOperation != null) {
            mOperation.destroy();
        }
        // Layers are cleared before the view is disposed; mMapView itself is not set to null, so
        // later calls still reach the disposed view.
        if (mMapView != null) {
            try {
                LayerList layerList = getMapLayers();
                if (layerList != null) {
                    //清除所有的图层
                    layerList.clear();
                }
            } catch (Exception e) {
                LogUtil.error(TAG, "destroyMap====>LayerList null" + e.getMessage());
            }
            //清除地图
            mMapView.dispose();
        }
    }

    /**
     * 获取地图显示实例
     *
     * @return 地图实例
     */
    public MapView getMapView() {
        return mMapView;
    }


    public void onResume() {
        try {
            // Resumes the view and registers the sensor listener again if a helper still exists.
            mMapView.resume();
            if (mSensorHelper != null) {
                mSensorHelper.registerSensorListener();
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "onResume====>" + e.getMessage());
        }
    }

    public void onPause() {
        try {
            // After unregistering and detaching the marker, the helper is dropped entirely, so
            // later createPictureMarkerSymbol and onResume calls find null and skip the sensor.
            mMapView.pause();
            if (mSensorHelper != null) {
                mSensorHelper.unRegisterSensorListener();
                mSensorHelper.setCurrentMarker(null);
                mSensorHelper = null;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "onPause====>" + e.getMessage());
        }
    }
}
