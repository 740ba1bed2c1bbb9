/*
 * Shows farmland statistics for an administrative region on an ArcGIS map and lets the user drill
 * from province level down to village level. The region comes from the device location, the
 * address selector, a tap on a count marker or the back-location button, and each path ends by
 * setting mAddressBean and mFilterEntity and calling queryFarmLandOrMarker. Below village level it
 * draws count markers through SquareOverlay, plus a cached province border at level 0. At level 4
 * it loads farmland and woodland feature layers filtered by the three land-type toggles and labels
 * each feature with its area. Requests go out through mPresenter, and results come back through
 * the create* and show* callbacks, which share the overlays, weak layer references and the
 * mUploadCount loading counter.
 */
package com.lorvevik.picc.marked;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.lorvevik.map.BaseMapLocationChangedListener;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.overlay.PaddyDryFarmlandOverlay;
import com.lorvevik.map.renderer.FillSymbolRendererEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseMapActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.custom.view.CustomFloatLegendView;
import com.lorvevik.picc.custom.view.FloatLegendEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.marked.data.MarkerFarmlandRemoteDataSource;
import com.lorvevik.picc.marked.data.bean.FarmLandEntity;
import com.lorvevik.picc.marked.data.bean.FarmLandRequestEntity;
import com.lorvevik.picc.marked.data.bean.FarmlandPathEntity;
import com.lorvevik.picc.marked.data.bean.LandAreaEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.tool.ExecutorServiceUtil;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.map.Rectangle;
import com.lorvevik.tool.map.RectangleUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the view side of MarkedFarmlandContract: it sends requests through mPresenter and
 * receives their results through the create* and show* callbacks below. It also handles its own
 * clicks, the insured-land switch (OnChangeLayerListener) and map location changes
 * (BaseMapLocationChangedListener).
 */
public class MarkedFarmlandMapActivity extends AppBaseMapActivity implements View.OnClickListener, CustomChangLayerItem.OnChangeLayerListener, MarkedFarmlandContract.View
        , BaseMapLocationChangedListener {

    /**
     * Log tag, used when moving to a selected region fails in queryVillageComplete.
     */
    private static final String TAG = "MarkedFarmlandMapActivity";
    private BaseMapView mBaseMapView;
    private MarkedFarmlandContract.Presenter mPresenter;
    /**
     * Holds the code and level of the region on screen. moveScreen and queryVillageComplete write
     * it before the presenter receives it in queryFarmLand and queryLandAreaCount, so those
     * queries always use the newest region.
     */
    private FarmLandRequestEntity mFilterEntity = new FarmLandRequestEntity();

    private RelativeLayout mChangeLayerLayout;
    private ImageView mChangeLayerImageView;
    private TextView mTvHdMap;
    private TextView mTvVectorMap;
    private CustomFloatLegendView mCustomFloatLegendView;
    /**
     * Legend rows built in initFloatLegend from the two resource arrays and handed to
     * mCustomFloatLegendView.
     */
    private List<FloatLegendEntity> mLegendDatas;
    private DrawerLayout mDrawerLayout;
    /**
     * Holds at most the province border graphic. It is cleared on every non-village reload and
     * refilled only at level 0.
     */
    private GraphicsOverlay mBorderGraphicsOverlay;
    /**
     * Holds the area text labels drawn at village level. queryFarmLandOrMarker removes it from the
     * map below village level, and the village paths add it back if it is missing.
     */
    private GraphicsOverlay mAreaGraphicsOverlay;
    /**
     * Draws insured-land shapes. It is refilled by showStandardInsureLand and cleared whenever the
     * region, the switch or the returned result from DrawInsuranceActivity changes what should
     * show.
     */
    private StandardInsureLandMarker mStandardInsureLandMarker;

    private TextView mTvCurrentLocation;
    private TextView mTvPreLocation;
    private AddressBean mAddressBean;
    /**
     * Weak reference to the farmland feature layer, filtered by XZQHDM and cc. Whenever the layer
     * is removed from the map, the field is set to null so the next load starts fresh.
     */
    private WeakReference<FeatureLayer> mFarmlandOrignLayer;
    private LinearLayout mLlSelectLocation;
    private ImageView mIvBackLocation;
    private ImageView mIvPaddy;
    private ImageView mIvUpland;
    private ImageView mIvForest;

    private TextView mTvDrawInsurance;//标绘承保

    private TextView mPaddyFieldLand;// 承保田（水田）面积
    private TextView mDryFieldLand;// 承保地（旱地）面积
    private TextView mInsuranceLand;// 承保面积
    private TextView mForestLand;// 承保林地面积
    private CustomChangLayerItem mInsuranceCustomChangLayerItem;

    /**
     * Decides what a single tap on the map does: only SHOW_MARKER runs the hit test against
     * count-marker envelopes.
     */
    private enum ShowMarkerOrLayer {
        SHOW_MARKER, SHOW_LAYER
    }

    /**
     * Starts in marker mode. queryFarmLandOrMarker switches to SHOW_LAYER at level 4 and back
     * again for every other level.
     */
    private ShowMarkerOrLayer mShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_MARKER;

    /**
     * At most one boundary layer is on the map. It is removed at the start of every
     * queryFarmLandOrMarker and replaced when createBoundaryMapLayer succeeds.
     */
    private FeatureLayer mBoundaryLayer;

    /**
     * Draws the land-area count markers for non-village levels from mLandAreaEntity and
     * mSelectLand.
     */
    private SquareOverlay mSquareOverlay;

    /**
     * Last non-empty land-area result. Its entries carry the tap envelopes built by
     * landAreaAddFourPoints. It is null while a new query is pending, which makes taps do nothing.
     */
    private LandAreaEntity mLandAreaEntity;

    /**
     * Province border fetched once by getBorder and cached by showBorder, so later visits to level
     * 0 reuse it without another request.
     */
    private Graphic mBorderGraphic;
    /**
     * Weak reference to the woodland feature layer, managed the same way as mFarmlandOrignLayer.
     */
    private WeakReference<FeatureLayer> mWoodLandLayer;

    /**
     * Counts feature-layer loads still in flight in the current batch. Each create*MapLayer for
     * farmland or woodland increments it, and its handler decrements it. The loading dialog is
     * hidden when the count reaches 0. A new AtomicInteger is made before each batch of requests.
     */
    private AtomicInteger mUploadCount;

    /**
     * Every area label graphic produced by addTextSymbol. Index i here always pairs with index i
     * of mLibraryAreaList, because both lists are appended together.
     */
    private List<Graphic> mLibraryAllOverlayList = new ArrayList<>();
    /**
     * The subset of mLibraryAllOverlayList currently inside mAreaGraphicsOverlay, kept so
     * showLibraryMarker only adds and removes the difference.
     */
    private List<Graphic> mLibraryOwnerOverlayList = new ArrayList<>();
    /**
     * Area strings matching mLibraryAllOverlayList by index; showLibraryMarker parses them to
     * decide which overlapping label survives.
     */
    private List<String> mLibraryAreaList = new ArrayList<>();

    /**
     * Combined state of the three land-type toggles. changeSelectLandType picks the value and
     * passes it to SquareOverlay.setInfo when count markers are drawn.
     */
    public enum SelectLand {
        NONE, //水田、旱地、林地三项均不被勾选状态
        PADDY_FIELD, //只勾选了水田
        UPLAND_FIELD, //只勾选了旱地
        FOREST_LAND, //只勾选了林地
        PADDY_FIELD_AND_UPLAND_FIELD, //勾选了水田及旱地
        PADDY_FIELD_AND_FOREST_LAND, //勾选了水田及林地
        UPLAND_FIELD_AND_FOREST_LAND, // 勾选了旱地及林地
        ALL // 三项均被勾选
    }

    /**
     * ALL matches the three flags below all starting true. changeSelectLandType keeps the enum and
     * the flags in step after each toggle.
     */
    private SelectLand mSelectLand = SelectLand.ALL;
    private boolean isSelectPaddy = true;//默认选中水田
    private boolean isSelectUpland = true;//默认选中旱地
    private boolean isSelectForest = true;//默认选中林地

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the map is created and initialised before the presenter exists.
        // The presenter must exist before initZoningServer sends its requests, and the overlays
        // from initData must exist before any presenter callback can draw into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marked_farmland_map_layout);

        // 初始化地图
        findMapById(R.id.baseMapView);
        mBaseMapView = getBaseMapView();
        // When the base map finishes loading, the app-wide getLoadTdt setting is applied again
        // through onlyLoadTdtServer. Load failures are ignored here.
        mBaseMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
        // The map logs in with the ArcGIS credentials stored on the current UserInfo.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        mBaseMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        // 设置地图位置变化监听
        mBaseMapView.setOnBaseMapLocationChangedListener(this);
        // 设置开始定位
        mBaseMapView.startLocation();

        // The presenter gets the three remote data sources it needs for farmland, location lookup
        // and server address queries.
        mPresenter = new MarkedFarmlandPresenter(this, new MarkerFarmlandRemoteDataSource(), new CustomLocateRemoteDataSource(),
                new ServerAddressRemoteDataSource());

        // 初始化view
        initView();

        // 创建图例
        createFarmlandLegend();

        // 初始化地图绘制图层
        initData();

        // 获取分区及行政区范围服务
        initZoningServer();

        // 添加监听事件
        addMapOnTouchListen();

        // 去掉天地图服务中的注记图层
        Layer imageLableLayer = mBaseMapView.getLayerById("imageLableLayerId");
        Layer vectorLableLayer = mBaseMapView.getLayerById("vectorLableLayerId");
        // Both label layers are looked up by fixed ids, and each is removed only if getLayerById
        // found it.
        if (imageLableLayer != null) {
            mBaseMapView.removeLayer(imageLableLayer);
        }
        if (vectorLableLayer != null) {
            mBaseMapView.removeLayer(vectorLableLayer);
        }
    }

    /**
     * 初始化地图绘制图层
     */
    private void initData() {
        // Both overlays use STATIC rendering. The border overlay stays on the map for the whole
        // life of the activity. The area overlay may later be removed and added back by the
        // level-switching code.
        mBorderGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mBorderGraphicsOverlay);
        mAreaGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mBaseMapView.getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
        // SquareOverlay draws on the same MapView and receives this activity as its context.
        mSquareOverlay = new SquareOverlay(mBaseMapView.getMapView(), this);

        // The insured-land marker draws onto the same MapView as the overlays above.
        mStandardInsureLandMarker = new StandardInsureLandMarker(getBaseMapView().getMapView());
    }

    private void initView() {
        this.findViewById(R.id.locationButton).setOnClickListener(this);
        mChangeLayerImageView = (ImageView) this.findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mChangeLayerLayout = (RelativeLayout) this.findViewById(R.id.changeLayerLayout);
        // Consumes every touch inside the layer-switch panel, so taps on it never fall through to
        // the map underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.findViewById(R.id.hd_map_layout).setOnClickListener(this);
        this.findViewById(R.id.vector_map_layout).setOnClickListener(this);
        mTvHdMap = (TextView) this.findViewById(R.id.tv_hd_map);
        mTvVectorMap = (TextView) this.findViewById(R.id.tv_vector_map);
        mCustomFloatLegendView = (CustomFloatLegendView) this.findViewById(R.id.customFloatLegendView);


        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        // Locking the drawer closed stops an edge swipe from opening it. onBackPressed still
        // closes it if it is open.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);  //设为不屏幕的边缘滑出菜单
        // The drawer content is sized to four fifths of the screen width; see initDrawerWidth.
        initDrawerWidth(this.findViewById(R.id.drawer_content));
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, getResources().getColor(R.color.white), 0);

        mLlSelectLocation = (LinearLayout) this.findViewById(R.id.ll_select_location);
        // OnNoDoubleClickListener keeps a quick double tap from opening the address selector
        // twice.
        mLlSelectLocation.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // 点击位置图标
                Bundle bundle = new Bundle();
                // 进入view查看地址的级别 进入村级
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);

                // 从省级开始查询
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                // The current selection is passed along only when one exists, so the selector can
                // open at that region. Before the first region is known, only the fixed level
                // limits are sent.
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(MarkedFarmlandMapActivity.this, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                // Request code 0 brings back the chosen AddressBean in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
        mTvCurrentLocation = (TextView) this.findViewById(R.id.tv_current_location);
        mTvPreLocation = (TextView) this.findViewById(R.id.tv_pre_location);
        mIvBackLocation = (ImageView) this.findViewById(R.id.iv_back_location);
        mIvBackLocation.setOnClickListener(this);

        // 筛选标记物
        this.findViewById(R.id.ll_paddy).setOnClickListener(this);
        this.findViewById(R.id.ll_forest).setOnClickListener(this);
        this.findViewById(R.id.ll_upland).setOnClickListener(this);
        // Each of the three toggle rows shares onClick. These image views only show their checked
        // or unchecked icon; the state itself lives in the isSelect* flags.
        mIvPaddy = (ImageView) this.findViewById(R.id.iv_paddy);
        mIvUpland = (ImageView) this.findViewById(R.id.iv_upland);
        mIvForest = (ImageView) this.findViewById(R.id.iv_forest);

        // 标绘承保
        mTvDrawInsurance = (TextView) this.findViewById(R.id.tv_draw_insurance);
        // Visible only at village level; showFarmLand switches it on and off.
        mTvDrawInsurance.setOnClickListener(this);

        mPaddyFieldLand = (TextView) this.findViewById(R.id.paddy_field_land);
        mDryFieldLand = (TextView) this.findViewById(R.id.dry_field_land);
        mInsuranceLand = (TextView) this.findViewById(R.id.insurance_land);
        mForestLand = (TextView) this.findViewById(R.id.forest_land);
        mInsuranceCustomChangLayerItem = (CustomChangLayerItem) this.findViewById(R.id.insurance_change);
        // Checking or unchecking this item calls onCheckedChanged, which loads or clears the
        // insured-land markers.
        mInsuranceCustomChangLayerItem.setOnChangeLayerListener(this);
    }

    /**
     * Two map services are requested once at start-up. Each request is tagged with a MarkerEnum
     * name, and their results are added by createZoningMapLayer and createVillageAllMapLayer.
     */
    private void initZoningServer() {
        // 获取分区范围标记服务
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "9", MarkerEnum.ZONING.name());
        // 获取行政区范围服务
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "2", MarkerEnum.VILLAGE_ALL.name());
    }

    /**
     * Replaces the map's touch handling so that taps and pinch zooms keep the screen-based data
     * current. Count-marker tap envelopes and decluttered area labels both depend on the current
     * screen scale.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMapOnTouchListen() {
        mBaseMapView.getMapView().setOnTouchListener(new
         BaseMapViewOnTouchListener(MarkedFarmlandMapActivity.this, getBaseMapView().getMapView()) {
            // 单击事件
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The tap is converted to map coordinates using the rounded pixel position.
                Point point = mBaseMapView.getMapView().screenToLocation(new  android.graphics.Point(java.lang.Math.round(event.getX()),
                        java.lang.Math.round(event.getY())));
                // Envelopes are rebuilt before the hit test because they are sized in screen
                // pixels. After any pan or zoom, the old map-unit envelopes would no longer match
                // the 64x34 dp boxes around the markers.
                if (mLandAreaEntity != null && mLandAreaEntity.getData() != null) {
                    landAreaAddFourPoints(mLandAreaEntity);
                }
                // Only count markers react to taps. In layer mode the tap just passes on to the
                // base listener.
                switch (mShowMarkerOrLayer) {
                    case SHOW_MARKER:
                        queryClickMarker(point);
                        break;
                    case SHOW_LAYER:
                        break;
                }
                // The base listener still gets the event, so its own single-tap behaviour is kept.
                return super.onSingleTapConfirmed(event);
            }

            // 缩放结束后重新计算标记范围及面积标注
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // After a pinch the same pixel box covers a different map area, so the envelopes
                // are recomputed for the new scale.
                if (mLandAreaEntity != null) {
                    List<LandAreaEntity.DataBean> dataBeans = mLandAreaEntity.getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        landAreaAddFourPoints(mLandAreaEntity);
                    }
                }
                // Label spacing on screen changes with scale, so the overlap pass is run again. It
                // may hide labels that now collide or restore ones that no longer do.
                showLibraryMarker();
                super.onScaleEnd(detector);
            }
        });
    }

    /**
     * 查询点击的marker
     * @param point     点击的坐标
     */
    private void queryClickMarker(Point point) {
        // Finds the first land-area entry whose tap envelope contains the point and drills into
        // it. Where envelopes overlap, the order of the data list decides which one wins.
        if(mLandAreaEntity == null) {
            return;
        }
        List<LandAreaEntity.DataBean> dataBeanList = mLandAreaEntity.getData();
        if(dataBeanList != null && dataBeanList.size() > 0) {
            for (LandAreaEntity.DataBean dataBean: dataBeanList) {
                Envelope envelope = dataBean.getEnvelope();
                // Entries that landAreaAddFourPoints skipped (no geometry, zero coordinate or
                // off-screen corner) have no envelope and cannot be tapped.
                if(envelope == null) {
                    continue;
                }
                if(GeometryEngine.intersects(point, envelope)) {
                    moveScreen(dataBean);
                    return;
                }
            }
        }
    }

    /**
     * Makes the tapped region current: it updates the filter and the shared AddressBean, zooms to
     * the region's extent, then reloads data for it.
     */
    private void moveScreen(LandAreaEntity.DataBean dataBean) {
        LandAreaEntity.DataBean.AttributesBean attributesBean = dataBean.getAttributes();
        // The filter is updated first so that the queries in the done listener below use the
        // tapped region.
        mFilterEntity.setCode(String.valueOf(attributesBean.getCode()));
        mFilterEntity.setLevel(String.valueOf(attributesBean.getLevel()));

        // mAddressBean is changed in place rather than replaced. This expects a region to have
        // been set earlier, for example by queryVillageComplete.
        mAddressBean.setFullName(attributesBean.getAddress());
        mAddressBean.setShowName(attributesBean.getName());
        mAddressBean.setLevel(attributesBean.getLevel());
        mAddressBean.setCode(attributesBean.getCode());
        mAddressBean.setExtentYMax(attributesBean.getExtentYMax());
        mAddressBean.setExtentYMin(attributesBean.getExtentYMin());
        mAddressBean.setExtentXMax(attributesBean.getExtentXMax());
        mAddressBean.setExtentXMin(attributesBean.getExtentXMin());
        // The extent comes from the attribute bounds just copied in, and is built in the map
        // view's own spatial reference.
        Envelope mapEnvelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean.getExtentYMin(), mAddressBean.getExtentXMax(), mAddressBean.getExtentYMax(), getBaseMapView().getMapView().getSpatialReference());
        // The back-location button is shown for every level except 0, the top of the hierarchy,
        // and hidden there.
        if (mAddressBean != null && mAddressBean.getLevel() != 0) {
            if (mIvBackLocation.getVisibility() == View.GONE) {
                mIvBackLocation.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvBackLocation.getVisibility() == View.VISIBLE) {
                mIvBackLocation.setVisibility(View.GONE);
            }
        }
        setVillageText(attributesBean.getName(), attributesBean.getAddress());
        // The queries run only when the zoom finishes. showLandAreaCont builds its tap envelopes
        // from the current screen, so the results must arrive after the view has moved.
        ListenableFuture<Boolean> listenableFuture = getBaseMapView().setExtends(mapEnvelope, 0);
        listenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                mPresenter.queryFarmLand(mFilterEntity);
                queryFarmLandOrMarker();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {
        // A single handler serves all clickable views registered in initView, told apart by id.
        int id = view.getId();
        if (id == R.id.locationButton) {
            mBaseMapView.startLocation();
        } else if (id == R.id.changeLayer) {
            // The layer-switch panel toggles open and closed; dispatchTouchEvent also closes it on
            // any touch outside it.
            if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                mChangeLayerLayout.setVisibility(View.GONE);
            } else {
                mChangeLayerLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.hd_map_layout) {
            // The chosen basemap label gets the highlight colour and the other gets the normal
            // colour; the vector branch does the reverse.
            mBaseMapView.changeImageLayer();
            mTvHdMap.setTextColor(getResources().getColor(R.color.color_db3c27));
            mTvVectorMap.setTextColor(getResources().getColor(R.color.color_212121));

        } else if (id == R.id.vector_map_layout) {
            mBaseMapView.changeVectorLayer();
            mTvHdMap.setTextColor(getResources().getColor(R.color.color_212121));
            mTvVectorMap.setTextColor(getResources().getColor(R.color.color_db3c27));
        } else if (id == R.id.backImageView) {
            finish();
        } else if (id == R.id.iv_back_location) {
            // Asks the presenter for the region one level above the current one, identified by its
            // level and code.
            if (mAddressBean != null) {
                if (mPresenter != null) {
                    mPresenter.getPreLocation(mAddressBean.getLevel(), String.valueOf(mAddressBean.getCode()));
                }
            }
        } else if (id == R.id.ll_paddy) {
            // Each land-type toggle flips its flag, swaps its icon, recomputes mSelectLand, and
            // then reloads only its own kind of layer. The paddy and upland toggles reload the
            // farmland layer, whose filter depends on both flags; the forest toggle reloads only
            // the woodland layer.
            isSelectPaddy = !isSelectPaddy;
            if (isSelectPaddy) {
                mIvPaddy.setImageResource(R.mipmap.icon_upland_hi);
            } else {
                mIvPaddy.setImageResource(R.mipmap.icon_upland_de);
            }
            changeSelectLandType();
            showOrHideLandLayer();
        } else if (id == R.id.ll_upland) {
            isSelectUpland = !isSelectUpland;
            if (isSelectUpland) {
                mIvUpland.setImageResource(R.mipmap.icon_paddy_hi);
            } else {
                mIvUpland.setImageResource(R.mipmap.icon_paddy_de);
            }
            changeSelectLandType();
            showOrHideLandLayer();
        } else if (id == R.id.ll_forest) {
            isSelectForest = !isSelectForest;
            if (isSelectForest) {
                mIvForest.setImageResource(R.mipmap.icon_forest_hi);
            } else {
                mIvForest.setImageResource(R.mipmap.icon_forest_de);
            }
            changeSelectLandType();
            showOrHideForestLayer();
        } else if (id == R.id.tv_draw_insurance) {
            // Needs a selected region. Request code 1 brings the user back to onActivityResult,
            // which reloads the insured land.
            if (mAddressBean != null) {
                Intent intent = new Intent(this, DrawInsuranceActivity.class);
                intent.putExtra("address", mAddressBean);
                startActivityForResult(intent, 1);
            }
        }
    }

        /**
         * At village level only, rebuilds the woodland layer for the current forest toggle.
         * Because the label lists are shared by both layers, every label is cleared first, and the
         * farmland labels are queried again at the end.
         */
        private void showOrHideForestLayer() {
            if (mAddressBean != null) {
                if (mAddressBean.getLevel() == 4) {//村一级才显示

                        // Clearing all four label holders together keeps the index pairing between
                        // mLibraryAllOverlayList and mLibraryAreaList. It also keeps
                        // mLibraryOwnerOverlayList matching the overlay's real contents.
                        mAreaGraphicsOverlay.getGraphics().clear();
                        mLibraryAllOverlayList.clear();
                        mLibraryOwnerOverlayList.clear();
                        mLibraryAreaList.clear();

                        if (mAreaGraphicsOverlay != null) {
                            if (!mBaseMapView.getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                                mBaseMapView.getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
                            }
                            mAreaGraphicsOverlay.getGraphics().clear();
                        }

                        // A fresh counter starts this batch. A callback from an earlier batch
                        // still holds its own old counter, so it cannot drive this one below zero.
                        mUploadCount = new AtomicInteger(0);

                        // The old woodland layer is removed before re-requesting, so at most one
                        // woodland layer is on the map.
                        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                            getBaseMapView().removeLayer(mWoodLandLayer.get());
                            mWoodLandLayer = null;
                        }

                        // The woodland service is requested only while forest is checked.
                        // Unchecking forest therefore leaves the layer removed.
                        if (isSelectForest) {
                            mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "1", "1",
                                    "16", MarkerEnum.WOOD_LAND.name());
                        }

                        // The farmland layer stays on the map, but its labels were dropped above,
                        // so they are queried again.
                        if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
                            addTextSymbol(mFarmlandOrignLayer);
                        }
                    }
                }
            }

    /**
     * Mirror of showOrHideForestLayer for the farmland layer. It clears all labels, drops the
     * farmland layer, re-requests it if paddy or upland is checked, and re-labels the woodland
     * layer that stays.
     */
    private void showOrHideLandLayer() {
            if (mAddressBean != null) {
                if (mAddressBean.getLevel() == 4) {//村一级才显示
                    mAreaGraphicsOverlay.getGraphics().clear();
                    mLibraryAllOverlayList.clear();
                    mLibraryOwnerOverlayList.clear();
                    mLibraryAreaList.clear();

                    if (mAreaGraphicsOverlay != null) {
                        if (!mBaseMapView.getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                            mBaseMapView.getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
                        }
                        mAreaGraphicsOverlay.getGraphics().clear();
                    }

                    mUploadCount = new AtomicInteger(0);

                    // The farmland layer is always rebuilt instead of re-filtered, because
                    // createFarmlandOriginMapLayer builds its where-clause from the flags at load
                    // time.
                    if (mFarmlandOrignLayer != null) {
                        mBaseMapView.removeLayer(mFarmlandOrignLayer.get());
                        mFarmlandOrignLayer = null;
                    }

                    // One farmland request covers both types. Whether it shows paddy, upland or
                    // both is decided by the flags when the layer is created.
                    if (isSelectPaddy || isSelectUpland) {
                        mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "0", "1",
                                "4", MarkerEnum.FARMLAND_ORIGIN.name());
                    }
                    if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                        addTextSymbol(mWoodLandLayer);
                    }
                }
            }
        }

        /**
         * Maps the three flags one-to-one onto the eight SelectLand values. For example, paddy
         * off, upland on and forest on gives UPLAND_FIELD_AND_FOREST_LAND.
         */
        private void changeSelectLandType() {
            if (!isSelectPaddy && !isSelectUpland && !isSelectForest) {
                mSelectLand = SelectLand.NONE;
            } else if (isSelectPaddy && !isSelectUpland && !isSelectForest) {
                mSelectLand = SelectLand.PADDY_FIELD;
            } else if (!isSelectPaddy && isSelectUpland && !isSelectForest) {
                mSelectLand = SelectLand.UPLAND_FIELD;
            } else if (!isSelectPaddy && !isSelectUpland && isSelectForest) {
                mSelectLand = SelectLand.FOREST_LAND;
            } else if (isSelectPaddy && isSelectUpland && !isSelectForest) {
                mSelectLand = SelectLand.PADDY_FIELD_AND_UPLAND_FIELD;
            } else if (isSelectPaddy && !isSelectUpland && isSelectForest) {
                mSelectLand = SelectLand.PADDY_FIELD_AND_FOREST_LAND;
            } else if (!isSelectPaddy && isSelectUpland && isSelectForest) {
                mSelectLand = SelectLand.UPLAND_FIELD_AND_FOREST_LAND;
            } else if (isSelectPaddy && isSelectUpland && isSelectForest) {
                mSelectLand = SelectLand.ALL;
            }
            // Below village level the count markers are reloaded so SquareOverlay redraws with the
            // new selection. At level 4 the caller's show/hide method reloads the layers instead.
            if (mAddressBean != null && mAddressBean.getLevel() != 4) {
                queryFarmLandOrMarker();
            }
        }

        /**
         * 初始化瓦片地图服务
         */
        private void initTiledServer(String code) {
            // 获取影像底图服务
            mPresenter.querySeverAddressUrl(code, "1", "0", "11", MarkerEnum.TILED.name());
        }

        //创建右下角地块类型图例
        private void createFarmlandLegend() {
            // The legend texts and colours come from two parallel resource arrays.
            mCustomFloatLegendView.setVisibility(View.VISIBLE);
            String[] textArray = getResources().getStringArray(R.array.marker_farmland_legend_text);
            int[] colorArray = getResources().getIntArray(R.array.marker_farmland_legend_color);
            initFloatLegend(textArray, colorArray);
        }

        //设置右侧界面的宽度
        private void initDrawerWidth(View view) {
            ViewGroup.LayoutParams param = view.getLayoutParams();
            // Integer division happens before the multiply. A width of 1080 px gives 1080 / 5 * 4
            // = 864, and 1078 px gives 215 * 4 = 860.
            param.width = DeviceUtil.getDeviceWidth(this) / 5 * 4;
            view.setLayoutParams(param);
        }


        /**
         * colorArray must have at least as many entries as textArray, since index i is read from
         * both.
         */
        private void initFloatLegend(String[] textArray, int[] colorArray) {
            mLegendDatas = new ArrayList<FloatLegendEntity>();
            for (int i = 0; i < textArray.length; i++) {
                String text = textArray[i];
                int color = colorArray[i];
                FloatLegendEntity entity = new FloatLegendEntity();
                entity.setText(text);
                entity.setColor(color);
                mLegendDatas.add(entity);
            }
            mCustomFloatLegendView.setDatas(mLegendDatas);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled or failed returns are ignored for both request codes.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // Code 0 is the address selector. A missing intent or missing bean leaves the
                    // current region unchanged; otherwise the chosen region goes through the same
                    // path as a location result.
                    case 0:
                        if (data == null) {
                            return;
                        }
                        AddressBean addressBean = ((AddressBean) data.getExtras().getSerializable(
                                "intentResultAddressBean"));
                        if (addressBean == null) {
                            return;
                        }
                        queryVillageComplete(addressBean);
                        break;
                    // Code 1 is the return from DrawInsuranceActivity. The insured-land markers
                    // are reloaded so newly drawn land appears.
                    case 1:
                        addStandardInsure();
                        break;
                }
            }
        }

        /**
         * 获取区域的点标记
         * @param zxh       选中区域的编码
         */
        private void addRegionMarker(String zxh, int level) {
            // 根据省市县区的用户点击选择获取相应地区的标记点服务
            mPresenter.querySeverAddressUrl(zxh, "0", "0", "14",
                    MarkerEnum.REGION_MARKER.name());
        }

        /**
         * Always clears the insured-land markers first. It requests them again only at village
         * level with the insurance switch checked, and the result arrives in
         * showStandardInsureLand.
         */
        private void addStandardInsure() {
            mStandardInsureLandMarker.clear();
            if (mAddressBean != null) {
                if (mAddressBean.getLevel() == 4) {//村级
                    if (mInsuranceCustomChangLayerItem.isSelected()) { //标绘承保中已承保数据的勾选
                        //根据用户选择的村获取已承保地块
                        mPresenter.getStandardInsureLand(String.valueOf(mAddressBean.getCode()), "");
                    }
                }
            }
        }

        /**
         * Chooses the boundary service key from the region level. Level 0 matches no case, because
         * the province outline comes from mBorderGraphic instead. createBoundaryMapLayer later
         * maps each key to its own sublayer.
         */
        private void addBoundaryServer(String zxh, int level) {
            // 添加相应区域的边界服务
            switch (level) {
                case 1: // 市行政区划代码
                    mPresenter.querySeverAddressUrl(zxh, "0", "0", "2",
                            MarkerEnum.CITY_BOUNDARY.name());
                    break;
                case 2: // 县级行政区划代码
                    // 根据用户点击获取边界服务
                    mPresenter.querySeverAddressUrl(zxh, "0", "0", "2",
                            MarkerEnum.COUNTY_BOUNDARY.name());
                    break;
                case 3: // 乡镇级行政区划代码
                    mPresenter.querySeverAddressUrl(zxh, "0", "0", "2",
                            MarkerEnum.TOWN_BOUNDARY.name());
                    break;
                case 4: // 村级行政区划代码
                    mPresenter.querySeverAddressUrl(zxh, "0", "0", "2",
                            MarkerEnum.VILLAGE_BOUNDARY.name());
                    break;
            }
        }

        /**
         * Shows the short name on the first line and the rest of the full name on the second. If
         * either name is empty, both are set as given. If the names are equal, the second line is
         * hidden.
         */
        private void setVillageText(String showName, String fullName) {
            if (TextUtils.isEmpty(showName) || TextUtils.isEmpty(fullName)) {
                mTvCurrentLocation.setText(showName);
                mTvPreLocation.setText(fullName);
            } else {
                mTvCurrentLocation.setText(showName);
                if (showName.equals(fullName)) {
                    if (mTvPreLocation.getVisibility() == View.VISIBLE) {
                        mTvPreLocation.setVisibility(View.GONE);
                    }
                } else {
                    mTvPreLocation.setVisibility(View.VISIBLE);
                    // The part of fullName before showName becomes the prefix line. Full name
                    // "East County North Town" with short name "North Town" splits to ["East
                    // County "]. If fullName were showName written twice, the split drops trailing
                    // empty strings and returns an empty array, so the old text stays.
                    String[] villages = fullName.split(showName);
                    if (villages.length > 0) {
                        mTvPreLocation.setText(villages[0]);
                    }
                }
            }
        }

        @Override
        public void setPresenter(MarkedFarmlandContract.Presenter presenter) {
            // The presenter can be replaced through the contract; all later requests use the new
            // one.
            this.mPresenter = presenter;
        }

        @Override
        public void showLoading() {
            // Loading and message display are handed to the base activity's dialog and message
            // helpers.
            showLoadingDialog();
        }

        @Override
        public void hideLoading() {
            hideLoadingDialog();
        }

        @Override
        public void gotoActivity() {

        }

        @Override
        public void showMessage(String message) {
            showMessageInfo(message);
        }

        @Override
        public void farmlandLayoutVisible(boolean visible) {
            //显示当前地块的信息面板
            findViewById(R.id.showFarmlandLayout).setVisibility(visible ? View.VISIBLE : View.GONE);
            // The close listener is registered again on each call; it hides the panel by calling
            // this method with false.
            findViewById(R.id.farmland_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    farmlandLayoutVisible(false);
                }
            });
        }

        /**
         * 设置选中区域的位置信息
         */
        @Override
        public void queryVillageComplete(AddressBean addressBean) {
            // Makes the given region current. It shows or hides the back button by level, updates
            // the filter and title, and zooms to the region's extent. It requests the tiled
            // imagery at once, then runs the farmland and marker queries once the zoom completes.
            mAddressBean = addressBean;
            // If building the envelope or changing the extent throws, the region's four extent
            // values and the map's spatial reference are logged, and no data is loaded for it.
            try {
                if (mAddressBean != null && mAddressBean.getLevel() != 0) {
                    if (mIvBackLocation.getVisibility() == View.GONE) {
                        mIvBackLocation.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mIvBackLocation.getVisibility() == View.VISIBLE) {
                        mIvBackLocation.setVisibility(View.GONE);
                    }
                }
                mFilterEntity.setLevel(String.valueOf(addressBean.getLevel()));
                mFilterEntity.setCode(String.valueOf(addressBean.getCode()));
                setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
                Envelope mapEnvelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean.getExtentYMin(), mAddressBean.getExtentXMax(), mAddressBean.getExtentYMax(), mBaseMapView.getMapView().getSpatialReference());
                ListenableFuture<Boolean> future = mBaseMapView.setExtends(mapEnvelope, 0);
                // The imagery request does not wait for the zoom, unlike the data queries in the
                // done listener below.
                initTiledServer(String.valueOf(addressBean.getCode()));
                future.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.queryFarmLand(mFilterEntity);
                        queryFarmLandOrMarker();
                    }
                });
            } catch (Exception e) {
                LogUtil.error(TAG, "setAddressBean===>" + e.getMessage());
                LogUtil.error(TAG, "setAddressBean===>extentXMin:" + mAddressBean.getExtentXMin() + "extentYMin:" + mAddressBean.getExtentYMin() + "extentXMax:" + mAddressBean.getExtentXMax() + "extentYMax:" + mAddressBean.getExtentYMax());
                LogUtil.error(TAG, "SpatialReference:" + getBaseMapView().getMapView().getSpatialReference());
            }
        }

        /**
         * Switches between the two display modes for the current region. Every level first drops
         * the boundary layer and ends by requesting a new one.
         */
        private void queryFarmLandOrMarker() {
            if (mAddressBean == null) {
                return;
            }
            if (mBoundaryLayer != null) {
                getBaseMapView().removeLayer(mBoundaryLayer);
                mBoundaryLayer = null;
            }
            if (mAddressBean.getLevel() != 4) {
                // Level 0 fetches the province border only the first time. After that the cached
                // graphic is redrawn, and the other non-village levels show no border graphic.
                if (mAddressBean.getLevel() == 0) {// 省级
                    if (mBorderGraphic == null) {
                        mBorderGraphicsOverlay.getGraphics().clear();
                        mPresenter.getBorder(String.valueOf(mAddressBean.getCode()));
                    } else {
                        mBorderGraphicsOverlay.getGraphics().clear();
                        mBorderGraphicsOverlay.getGraphics().add(mBorderGraphic);
                    }
                } else {
                    mBorderGraphicsOverlay.getGraphics().clear();
                }
                // Leaving village level removes the farmland and woodland layers, the insured land
                // and the area overlay. Without this, village data would stay drawn under the
                // count markers.
                if (mFarmlandOrignLayer != null) {
                    getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
                    mFarmlandOrignLayer = null;
                }

                if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                    getBaseMapView().removeLayer(mWoodLandLayer.get());
                    mWoodLandLayer = null;
                }
                mStandardInsureLandMarker.clear();
                if (mAreaGraphicsOverlay != null) {
                    // The whole area overlay leaves the map, not just its graphics. The
                    // village-level paths check for it and add it back.
                    if (mBaseMapView.getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                        mBaseMapView.getMapView().getGraphicsOverlays().remove(mAreaGraphicsOverlay);
                    }
                    mAreaGraphicsOverlay.getGraphics().clear();
                }
                mShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_MARKER;
                mSquareOverlay.clean();
                // Old tap envelopes are dropped until the new count result arrives in
                // showLandAreaCont.
                mLandAreaEntity = null;
                // 获取标记点服务
                mPresenter.queryLandAreaCount(mFilterEntity);
            } else {
                // At village level the count markers are cleared, taps are switched off, and both
                // feature layers are loaded.
                mSquareOverlay.clean();
                mShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_LAYER;
                queryFarmLandLayer();
            }
            addBoundaryServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        }

        /**
         * Fully rebuilds village-level content. It reloads insured land, clears all labels, adds
         * the area overlay back if needed, and requests the farmland and woodland services as the
         * toggles allow.
         */
        private void queryFarmLandLayer() {
            if (mFarmlandOrignLayer != null) {
                mBaseMapView.removeLayer(mFarmlandOrignLayer.get());
                mFarmlandOrignLayer = null;
            }
            addStandardInsure();

            mAreaGraphicsOverlay.getGraphics().clear();
            mLibraryAllOverlayList.clear();
            mLibraryOwnerOverlayList.clear();
            mLibraryAreaList.clear();

            if (mAreaGraphicsOverlay != null) {
                if (!mBaseMapView.getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                    mBaseMapView.getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
                }
                mAreaGraphicsOverlay.getGraphics().clear();
            }

            // The counter is reset before any request is sent, so each create*MapLayer callback in
            // this batch increments the new instance.
            mUploadCount = new AtomicInteger(0);

            if (isSelectPaddy || isSelectUpland) {
                //获取地块服务
                mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "0", "1",
                        "4", MarkerEnum.FARMLAND_ORIGIN.name());
            }
            if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                getBaseMapView().removeLayer(mWoodLandLayer.get());
                mWoodLandLayer = null;
            }
            if (isSelectForest) {
                mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "1", "1",
                        "16", MarkerEnum.WOOD_LAND.name());
            }
        }

        /**
         * 添加影像底图
         *
         * @param serverAddressEntity 配置文件地址实体
         */
        @Override
        public void createTiledMapLayer(ServerAddressEntity serverAddressEntity) {
            // A missing service URL skips the imagery entirely. The tiled layer is added only when
            // the app-wide isIsLoadHd flag is set, and the getLoadTdt setting is applied
            // afterwards in either case.
            if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
                return;
            }
            if (AppApplication.isIsLoadHd()) {
                getBaseMapView().setTiledServerLayer(serverAddressEntity.getServerUrl());
            }
            getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
        }

        /**
         * 创建分区范围
         *
         * @param serverAddressEntity 服务实体
         */
        @SuppressLint("HandlerLeak")
        @Override
        public void createZoningMapLayer(ServerAddressEntity serverAddressEntity) {
            // Adds the service as an image layer under a fresh UUID id. The handler reports only a
            // failed add, with a toast.
            if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
                return;
            }
            String id;
            id = IdentityUtil.getUuid();
            mBaseMapView.addImageLayer(serverAddressEntity.getServerUrl(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    // The add result is read from the message's "handlerAddState" value; a
                    // successful add needs no further action here.
                    if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                        ToastUtil.showToast(R.string.layer_no_data);
                    }
                }
            }, id);

        }

        /**
         * Same flow as createZoningMapLayer, for the service requested with the VILLAGE_ALL key.
         */
        @SuppressLint("HandlerLeak")
        @Override
        public void createVillageAllMapLayer(ServerAddressEntity serverAddressEntity) {
            if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
                return;
            }
            String id;
            id = IdentityUtil.getUuid();
            mBaseMapView.addImageLayer(serverAddressEntity.getServerUrl(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                        ToastUtil.showToast(R.string.layer_no_data);
                    }
                }
            }, id);
        }

        /**
         * 创建界限范围
         *
         * @param serverAddressEntity 服务实体
         */
        @SuppressLint("HandlerLeak")
        @Override
        public void createBoundaryMapLayer(ServerAddressEntity serverAddressEntity) {
            // Loads the boundary sublayer for the region's level, filtered to the current code
            // through XZQHDM, and draws it as a solid 1.5-wide line.
            if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
                return;
            }
            String id;
            id = IdentityUtil.getUuid();
            String name = "";
            // The key picks the sublayer path: CITY to "/0", COUNTY to "/1", TOWN to "/2" and
            // VILLAGE to "/3". Any other key leaves the path unchanged.
            if (MarkerEnum.CITY_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
                name = "/0";
            } else if (MarkerEnum.COUNTY_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
                name = "/1";
            } else if (MarkerEnum.TOWN_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
                name = "/2";
            } else if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
                name = "/3";
            }
            // The dialog is opened here only below village level. At level 4 the farmland and
            // woodland callbacks control it through mUploadCount.
            if (mAddressBean.getLevel() != 4) {
                showLoading();
            }
            // The handler runs on the main looper, so the layer and renderer changes in it happen
            // on the UI thread.
            getBaseMapView().addFeatureLayer(serverAddressEntity.getServerUrl() + name, new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                        // Any boundary layer set since the request was sent is removed first, so
                        // only the newest one stays.
                        if (mBoundaryLayer != null) {
                            getBaseMapView().removeLayer(mBoundaryLayer);
                            mBoundaryLayer = null;
                        }
                        Layer layer = getBaseMapView().getLayerById(id);
                        mBoundaryLayer = (FeatureLayer) layer;
                        // The renderer has a single unique value with no field set, and it carries
                        // the solid line symbol used for the boundary.
                        UniqueValueRenderer borderUniqueValueRenderer = new UniqueValueRenderer();
                        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                        uniqueValue.setSymbol(sls);
                        borderUniqueValueRenderer.getUniqueValues().add(uniqueValue);
                        if (mBoundaryLayer != null) {
                            mBoundaryLayer.setRenderer(borderUniqueValueRenderer);
                        }
                        if (mAddressBean.getLevel() != 4) {
                            hideLoading();
                        }
                    } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                        ToastUtil.showToast(R.string.layer_no_data);
                        if (mAddressBean.getLevel() != 4) {
                            hideLoading();
                        }
                    }
                }
            }, id, "XZQHDM = '" + mAddressBean.getCode() + "'", false);
        }

        /**
         * 添加林地服务
         *
         * @param serverAddressEntity 服务地址
         */
        @Override
        public void createWoodLandMapLayer(ServerAddressEntity serverAddressEntity) {
            // Loads the "/0" sublayer of the woodland service, filtered by XZQHDM like the region
            // code. When the add succeeds, it replaces any earlier woodland layer, applies a solid
            // fill with an outline, and then requests the area labels.
            if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
                return;
            }
            final String id;
            id = IdentityUtil.getUuid();
            showLoading();
            // The counter for this batch is captured. Even if a later reset replaces mUploadCount,
            // this handler decrements only the batch it belongs to.
            final AtomicInteger uploadCount = mUploadCount;
            uploadCount.incrementAndGet();
            getBaseMapView().addFeatureLayer(serverAddressEntity.getServerUrl() + "/0", new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                            getBaseMapView().removeLayer(mWoodLandLayer.get());
                            mWoodLandLayer = null;
                        }
                        Layer layer = getBaseMapView().getLayerById(id);
                        mWoodLandLayer = new WeakReference<>((FeatureLayer) layer);
                        UniqueValueRenderer woodUniqueValueRenderer = new UniqueValueRenderer();
                        SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#00c2a8"), 1.5f);
                        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#9900c2a8"), sls);
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                        uniqueValue.setSymbol(sfs);
                        woodUniqueValueRenderer.getUniqueValues().add(uniqueValue);
                        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                            mWoodLandLayer.get().setRenderer(woodUniqueValueRenderer);
                        }
                        uploadCount.getAndDecrement();
                        // The dialog closes only when the current batch has no loads left. A late
                        // callback from an older batch decrements its old counter, and this check
                        // then reads the current one.
                        if (mUploadCount.get() == 0) {
                            hideLoading();
                        }
                        // Labels are requested only after the layer is stored, because
                        // addTextSymbol queries the layer's feature table.
                        addTextSymbol(mWoodLandLayer);
                    } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                        ToastUtil.showToast(R.string.layer_no_data);
                        uploadCount.getAndDecrement();
                        if (mUploadCount.get() == 0) {
                            hideLoading();
                        }
                    }
                }
            }, id, "XZQHDM like '" + mAddressBean.getCode() + "'", false);
        }

        /**
         * Fills the four area fields using NumberFormatUtil.countMethod. The draw-insurance button
         * is shown only at level 4, since DrawInsuranceActivity works on a single village.
         */
        @Override
        public void showFarmLand(FarmLandEntity farmLandEntity) {
            mPaddyFieldLand.setText(NumberFormatUtil.countMethod(farmLandEntity.getPaddyFieldArea()));
            mDryFieldLand.setText(NumberFormatUtil.countMethod(farmLandEntity.getUplandFieldArea()));
            mInsuranceLand.setText(NumberFormatUtil.countMethod(farmLandEntity.getInsuredArea()));
            mForestLand.setText(NumberFormatUtil.countMethod(farmLandEntity.getForestLandArea()));
            if (mAddressBean.getLevel() == 4) {//村
                if (mTvDrawInsurance.getVisibility() == View.GONE) {
                    mTvDrawInsurance.setVisibility(View.VISIBLE);
                }
            } else {//乡镇、县、市
                if (mTvDrawInsurance.getVisibility() == View.VISIBLE) {
                    mTvDrawInsurance.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Ignores a null or empty result, keeping the previous markers. Otherwise it first builds
         * the tap envelopes, then stores the result and redraws SquareOverlay with the current
         * land-type selection.
         */
        @Override
        public void showLandAreaCont(LandAreaEntity landAreaEntity) {
            if (landAreaEntity == null) {
                return;
            }
            List<LandAreaEntity.DataBean> dataBeans = landAreaEntity.getData();
            if (dataBeans != null && dataBeans.size() > 0) {
                landAreaAddFourPoints(landAreaEntity);
                mLandAreaEntity = landAreaEntity;
                mSquareOverlay.setInfo(mLandAreaEntity, mSelectLand);
                mSquareOverlay.draw();
            }
        }

        /**
         * The border graphic is cached before it is drawn, so later level-0 visits in
         * queryFarmLandOrMarker can reuse it without calling getBorder.
         */
        @Override
        public void showBorder(Polygon polygon) {
            SimpleLineSymbol sls = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
            mBorderGraphic = new Graphic(polygon, sls);
            mBorderGraphicsOverlay.getGraphics().add(mBorderGraphic);
        }

        /**
         * Insured-land drawing is handed to StandardInsureLandMarker.
         */
        @Override
        public void showStandardInsureLand(List<StandardInsureLandEntity> dataBeanList) {
            mStandardInsureLandMarker.setStandardInsureLandEntity(dataBeanList);
        }

        /**
         * Copies area, code, id, path and type from each FarmlandPathEntity into a
         * PaddyDryFarmlandOverlay.FarmlandEntity.
         */
        @Override
        public void showQueryFarmland(List<FarmlandPathEntity> entities) {
            List<PaddyDryFarmlandOverlay.FarmlandEntity> farmlandEntities = new ArrayList<>();
            for (FarmlandPathEntity entity : entities) {
                PaddyDryFarmlandOverlay.FarmlandEntity farmlandEntity = new PaddyDryFarmlandOverlay.FarmlandEntity();
                farmlandEntity.setArea(entity.getArea());
                farmlandEntity.setCode(entity.getCode());
                farmlandEntity.setId(entity.getId());
                farmlandEntity.setPath(entity.getPath());
                farmlandEntity.setType(entity.getType());
                farmlandEntities.add(farmlandEntity);
            }
        }

        /**
         * 添加地块服务
         *
         * @param serverAddressEntity 服务地址
         */
        @Override
        public void createFarmlandOriginMapLayer(ServerAddressEntity serverAddressEntity) {
            // Loads the "/0" sublayer of the farmland service with a where-clause chosen from the
            // toggles. Paddy alone adds cc = '0110', upland alone adds cc = '0120', and both keep
            // only the XZQHDM match. If neither is checked, sql stays empty, but the callers
            // request this service only when at least one is checked.
            if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
                return;
            }
            final String id;
            id = IdentityUtil.getUuid();
            String sql = "";
            if (isSelectPaddy && !isSelectUpland) {
                sql = "XZQHDM = '" + mAddressBean.getCode() + "' and cc = '0110'";
            } else if (!isSelectPaddy && isSelectUpland) {
                sql = "XZQHDM = '" + mAddressBean.getCode() + "' and cc = '0120'";
            } else if (isSelectPaddy && isSelectUpland) {
                sql = "XZQHDM = '" + mAddressBean.getCode() + "' ";
            }
            // Same batch counting as the woodland layer: increment now, decrement in whichever
            // handler branch runs.
            final AtomicInteger uploadCount = mUploadCount;
            uploadCount.incrementAndGet();
            showLoading();
            mBaseMapView.addFeatureLayer(serverAddressEntity.getServerUrl() + "/0", new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle bundle = msg.getData();
                    if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                        if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
                            getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
                            mFarmlandOrignLayer = null;
                        }
                        Layer layer = mBaseMapView.getLayerById(id);
                        mFarmlandOrignLayer = new WeakReference<>((FeatureLayer) layer);
                        // A unique-value renderer on the cc field gives '0110' and '0120' each its
                        // own fill and outline colour.
                        FillSymbolRendererEntity fillSymbolRendererEntityPaddy = new FillSymbolRendererEntity();
                        fillSymbolRendererEntityPaddy.setValue("0110");
                        fillSymbolRendererEntityPaddy.setFullColor("#99ade03f");
                        fillSymbolRendererEntityPaddy.setOutLineColor("#ade03f");
                        List<FillSymbolRendererEntity> fillSymbolRendererEntities = new ArrayList<>();
                        fillSymbolRendererEntities.add(fillSymbolRendererEntityPaddy);
                        FillSymbolRendererEntity fillSymbolRendererEntityUplace = new FillSymbolRendererEntity();
                        fillSymbolRendererEntityUplace.setValue("0120");
                        fillSymbolRendererEntityUplace.setFullColor("#995cc9ff");
                        fillSymbolRendererEntityUplace.setOutLineColor("#5cc9ff");
                        fillSymbolRendererEntities.add(fillSymbolRendererEntityUplace);
                        mBaseMapView.uniqueValueRendererLayer(mFarmlandOrignLayer.get(), "cc", fillSymbolRendererEntities);
                        uploadCount.getAndDecrement();
                        if (mUploadCount.get() == 0) {
                            hideLoading();
                        }
                        // Labels are requested after the renderer is set, from the layer just
                        // stored.
                        addTextSymbol(mFarmlandOrignLayer);
                    } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                        uploadCount.getAndDecrement();
                        if (mUploadCount.get() == 0) {
                            hideLoading();
                        }
                        ToastUtil.showToast(R.string.layer_no_data);
                    }
                }
            }, id, sql, false);
        }

        /**
         * Queries the given layer's features for the current region off the main thread, then
         * builds one white size-12 text label per feature on the UI thread. Each label shows the
         * txmj_mu value with trailing zeros removed. The labels are appended to the shared lists,
         * and showLibraryMarker then decides which ones to show.
         */
        private void addTextSymbol(final WeakReference<FeatureLayer> featureLayer) {
            ExecutorServiceUtil.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    QueryParameters queryParameters = new QueryParameters();
                    queryParameters.setWhereClause("XZQHDM like '" + mAddressBean.getCode() + "'");
                    // Nothing happens if the layer was collected, removed or has no feature table
                    // by the time the task runs.
                    if (featureLayer != null && featureLayer.get() != null && featureLayer.get().getFeatureTable() != null) {
                        final ListenableFuture<FeatureQueryResult> featureQueryResult =
                                featureLayer.get().getFeatureTable().queryFeaturesAsync(queryParameters);
                        featureQueryResult.addDoneListener(new Runnable() {
                            @Override
                            public void run() {
                                // The label lists and the graphics overlay are also changed by
                                // showLibraryMarker and the clearing code on the UI thread, so
                                // results are applied on that thread.
                                runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                try {
                                    FeatureQueryResult featureResult = featureQueryResult.get();
                                    for (Object element : featureResult) {
                                        if (element instanceof Feature) {
                                            Feature feature = (Feature) element;
                                            Map<String, Object> attributes = feature.getAttributes();
                                            TextSymbol textSymbol = new TextSymbol();
                                            textSymbol.setSize(12f);
                                            textSymbol.setColor(Color.WHITE);
                                            // Area text is the formatted txmj_mu value. The same
                                            // string is both drawn and stored for the size
                                            // comparison in showLibraryMarker.
                                            String area = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(attributes.get("txmj_mu")));
                                            textSymbol.setText(area);
                                            Graphic graphic = new Graphic(feature.getGeometry(), textSymbol);
                                            // Graphic and area are appended together to keep the
                                            // two lists aligned by index.
                                            mLibraryAllOverlayList.add(graphic);
                                            mLibraryAreaList.add(area);
                                        }
                                    }
                                    showLibraryMarker();
                                } catch (Exception e) {
                                }
                                }
                                });
                            }
                        });
                    }
                }
            });
        }

        /**
         * Declutters the area labels for the current screen. It measures each label's screen box
         * and keeps the larger area wherever boxes overlap. It then changes mAreaGraphicsOverlay
         * only by the difference from mLibraryOwnerOverlayList.
         */
        private void showLibraryMarker() {
            if (mLibraryAllOverlayList == null || mLibraryAllOverlayList.size() <= 0) {
                return;
            }
            List<Graphic> removeOverlayList = new ArrayList<>();
            List<Graphic> overlayList = new ArrayList<>();
            List<Double> areaList = new ArrayList<>();
            List<Rectangle> rectList = new ArrayList<>();
            Graphic overlay;
            for (int i = 0; i < mLibraryAllOverlayList.size(); i++) {
                overlay = mLibraryAllOverlayList.get(i);
                // A null graphic stops the whole pass and leaves the overlay as it was.
                if (overlay == null) {
                    return;
                }
                String area = mLibraryAreaList.get(i);
                // A missing or zero area gets no label and takes no part in overlap checks.
                if (area == null || Double.parseDouble(area) == 0) {
                    continue;
                }
                overlayList.add(overlay);
                areaList.add(Double.parseDouble(area));
                // Each label is placed at the centre of its feature's extent, converted to screen
                // pixels.
                Point point = overlay.getGeometry().getExtent().getCenter();
                android.graphics.Point pointView = getBaseMapView().getMapView().locationToScreen(point);
                Paint textPaint = new Paint();
                // The box is measured at 12 dp to match the 12-point text symbol used in
                // addTextSymbol.
                textPaint.setTextSize(DensityUtil.dp2px(12f));
                Rect rect = new Rect();

                textPaint.getTextBounds(area, 0, area.length(), rect);
                int widthPoint = rect.width();
                int heightPoint = rect.height();
                // The box is centred on the label point. A width of 30 at x = 200 gives left 185
                // and right 215.
                rect.left = pointView.x - widthPoint / 2;
                rect.right = pointView.x + widthPoint / 2;
                rect.top = pointView.y - heightPoint / 2;
                rect.bottom = pointView.y + heightPoint / 2;

                Rectangle rectangle = new Rectangle();
                rectangle.left = rect.left;
                rectangle.top = rect.top;
                rectangle.right = rect.right;
                rectangle.bottom = rect.bottom;
                rectList.add(rectangle);
            }

            // 标注相互重叠时保留面积较大的一个
            for (int i = rectList.size() - 1; i >= 0; i--) {
                for (int j = i - 1; j >= 0; j--) {
                    boolean isRectCommonPart = RectangleUtil.isRectCommonPart(rectList.get(i), rectList.get(j));
                    if (isRectCommonPart) {
                        boolean iAreaNotSmaller = areaList.get(i) >= areaList.get(j);
                        if (iAreaNotSmaller) {
                            if (!removeOverlayList.contains(overlayList.get(j))) {
                                removeOverlayList.add(overlayList.get(j));
                            }
                        } else {//这里必须删除一个否则会造成数据丢失
                            if (!removeOverlayList.contains(overlayList.get(i))) {
                                removeOverlayList.add(overlayList.get(i));
                            }
                            break;
                        }
                    }
                }
            }

            // The losers are removed from the candidates, leaving the labels that should be
            // visible.
            for (int i = 0; i < removeOverlayList.size(); i++) {
                if (overlayList.contains(removeOverlayList.get(i))) {
                    overlayList.remove(removeOverlayList.get(i));
                }
            }

            List<Graphic> addOverlayList = new ArrayList<>();
            addOverlayList.addAll(overlayList);

            // Only losers that are currently drawn need to be removed from the overlay.
            for (int i = removeOverlayList.size() - 1; i >= 0; i--) {
                if (!mLibraryOwnerOverlayList.contains(removeOverlayList.get(i))) {
                    removeOverlayList.remove(removeOverlayList.get(i));
                }
            }

            // Only winners that are not already drawn need to be added, so existing graphics are
            // not added twice.
            for (int i = addOverlayList.size() - 1; i >= 0; i--) {
                if (mLibraryOwnerOverlayList.contains(addOverlayList.get(i))) {
                    addOverlayList.remove(addOverlayList.get(i));
                }
            }

            // The overlay and mLibraryOwnerOverlayList change together, so the owner list always
            // matches what is drawn.
            for (int i = 0; i < removeOverlayList.size(); i++) {
                if (mAreaGraphicsOverlay.getGraphics().contains(removeOverlayList.get(i))) {
                    mAreaGraphicsOverlay.getGraphics().remove(removeOverlayList.get(i));
                    mLibraryOwnerOverlayList.remove(removeOverlayList.get(i));
                }
            }

            // Newly visible labels are added and recorded as owned, ready for the next pass.
            for (int i = 0; i < addOverlayList.size(); i++) {
                if (!mAreaGraphicsOverlay.getGraphics().contains(addOverlayList.get(i))) {
                    mAreaGraphicsOverlay.getGraphics().add(addOverlayList.get(i));
                    mLibraryOwnerOverlayList.add(addOverlayList.get(i));
                }
            }
        }

        /**
         * 展示区域点标记
         *
         * @param serverAddressEntities 服务实体
         */
        @Override
        public void showRegionMarker(ServerAddressEntity serverAddressEntities) {
        }

        /**
         * Gives every entry with coordinates a map point in spatial reference 4490 and a tap
         * envelope in the view's spatial reference. The envelope covers a box 64 dp wide and 34 dp
         * high centred on the marker at the current scale.
         */
        private void landAreaAddFourPoints(LandAreaEntity landAreaEntity) {
            List<LandAreaEntity.DataBean> dataBeans = landAreaEntity.getData();
            LandAreaEntity.DataBean.GeometryBean geometryBean;
            for (int i = 0; i < dataBeans.size(); i++) {
                LandAreaEntity.DataBean dataBean = dataBeans.get(i);
                geometryBean = dataBean.getGeometry();
                // Entries without geometry, or with a zero x or y, keep whatever point and
                // envelope they had before.
                if (geometryBean == null || geometryBean.getX() == 0 || geometryBean.getY() == 0) {
                    continue;
                }
                Point point = new Point(geometryBean.getX(), geometryBean.getY(), SpatialReference.create(4490));
                dataBean.setPoint(point);
                android.graphics.Point screenPoint = mBaseMapView.getMapView().locationToScreen(point);
                //以标记点为中心，宽64dp 高34dp 的点击范围
                android.graphics.Point screenPoint0 = new android.graphics.Point(screenPoint.x - DensityUtil.dp2px(32), screenPoint.y - DensityUtil.dp2px(17));
                android.graphics.Point screenPoint1 = new android.graphics.Point(screenPoint.x + DensityUtil.dp2px(32), screenPoint.y + DensityUtil.dp2px(17));
                // The top-left and bottom-right corners of the box are mapped back to map
                // coordinates.
                Point point1 = mBaseMapView.getMapView().screenToLocation(screenPoint0);
                Point point2 = mBaseMapView.getMapView().screenToLocation(screenPoint1);
                // A corner that cannot be converted to a map location leaves that entry without a
                // new envelope.
                if (point1 == null || point2 == null) {
                    continue;
                }
                // Screen y grows downwards, so the top-left corner gives xmin and ymax and the
                // bottom-right corner gives xmax and ymin.
                Envelope envelope = new Envelope(point1.getX(), point2.getY(), point2.getX(), point1.getY(), mBaseMapView.getMapView().getSpatialReference());
                dataBean.setEnvelope(envelope);
            }
        }

        @Override
        public void onMapLocationChangedListener(ILocation loc) {
            // Each location update asks the presenter for the region at the new longitude and
            // latitude.
            mPresenter.queryVillageByPoint(loc.getLongitude(), loc.getLatitude());
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            // On any touch-down outside both the layer button and its panel, the panel is closed.
            // The event is always passed on unchanged.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                boolean inChangeLayerButton = DeviceUtil.inRangeOfView(mChangeLayerImageView, motionEvent);
                boolean inChangeLayerLayout = DeviceUtil.inRangeOfView(mChangeLayerLayout, motionEvent);
                if (!inChangeLayerButton && !inChangeLayerLayout) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                }
            }
            return super.dispatchTouchEvent(motionEvent);
        }

    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        // Only the insurance switch is handled: checking it reloads insured land for the village,
        // and unchecking it clears the markers.
        if (view.getId() == R.id.insurance_change) {
            if (isChecked) {
                addStandardInsure();
            } else {
                mStandardInsureLandMarker.clear();
            }
        }
    }

    @Override
        public void onBackPressed() {
            // An open end drawer is closed first; otherwise back leaves the activity.
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        }

        @Override
        public void onDestroy() {
            // The map is released after the base activity's own teardown, if the map was created.
            super.onDestroy();
            if (mBaseMapView != null) {
                mBaseMapView.destroyMap();
            }
        }

}
