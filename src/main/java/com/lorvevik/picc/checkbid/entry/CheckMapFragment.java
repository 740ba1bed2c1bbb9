/*
 * Drives the inspection map screen. A new address level can come from the address selector, a
 * tapped marker, the back button or a filter change, and each one flows into setAddressBean. That
 * method zooms the map and, once the zoom completes, asks the presenter for statistics, markers,
 * boundaries and, at level 4, the land layers. The presenter answers through the View callbacks
 * (show… and create…MapLayer), which add ArcGIS layers or graphics and keep them in fields so
 * later requests can remove or toggle them. Tap hit-testing uses screen-sized envelopes that are
 * rebuilt after every tap and zoom. Area labels for level 4 land layers are gathered
 * asynchronously and thinned so that overlapping labels keep only the larger area.
 */
package com.lorvevik.picc.checkbid.entry;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.esri.arcgisruntime.geometry.Geometry;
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
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.renderer.FillSymbolRendererEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseMapFragment;
import com.lorvevik.picc.checkbid.entry.data.CheckMapRemoteDataSource;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckFarmLandEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLandInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckLocationInfoEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckSamplePointEntity;
import com.lorvevik.picc.checkbid.info.ShowCheckBidInfoEntryActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.custom.listener.OnDispatchTouchEventListener;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.custom.view.CustomFloatLegendView;
import com.lorvevik.picc.custom.view.FloatLegendEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.survey.entry.SurveyMarker;
import com.lorvevik.picc.survey.entry.SurveySamplePointMarker;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.tool.ExecutorServiceUtil;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.TimeUtil;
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
 * 验标地图
 */
public class CheckMapFragment extends AppBaseMapFragment implements View.OnClickListener, CheckMapContract.View,
        BaseMapLocationChangedListener, CustomChangLayerItem.OnChangeLayerListener {
    /**
     * Log tag for the errors written when setAddressBean fails to zoom to an address extent.
     */
    private static final String TAG = "CheckMapFragment";
    /**
     * 地图定位按钮
     */
    private ImageView mLocationImageView;

    /**
     * 图例展示控件
     */
    private CustomFloatLegendView mCustomFloatLegendView;

    /**
     * 图例列表数据
     */
    private List<FloatLegendEntity> mLegendDatas = new ArrayList<>();
    /**
     * P层
     */
    private CheckMapContract.Presenter mPresenter;
    /**
     * 选择地址
     */
    private AddressBean mAddressBean;
    /**
     * 边界图形
     */
    private Graphic mBorderGraphic;
    /**
     * 界限绘制容器
     */
    private GraphicsOverlay mBorderGraphicsOverlay;
    /**
     * 遮挡层绘制容器
     */
    private CheckFarmLandGraphicsOverlay mCheckFarmLandGraphicsOverlay;
    /**
     * 绘制地图遮挡层数据
     */
    private List<CheckFarmLandEntity> mCheckFarmLandEntityList;
    /**
     * 定位文本
     */
    private TextView mTvCurrentLocation;
    /**
     * 定位上一级文本
     */
    private TextView mTvPreLocation;
    /**
     * 验标标记
     */
    private SurveyMarker mSurveyMarker;
    /**
     * 地图标记数据
     */
    private SurveyMarkerEntity mSurveyMarkerEntity;
    /**
     * 显示隐藏信息框按钮
     */
    private ImageView mIvInfoShowOrHide;
    /**
     * 信息框布局
     */
    private RelativeLayout mRlInfo;
    /**
     * 是否显示信息框
     */
    private boolean isShowInfoBar = true;
    /**
     * 地用地块信息布局
     */
    private LinearLayout mLlLandInfo;

    /**
     * 投保项目
     */
    private TextView mTvInsuranceName;
    /**
     * 时间
     */
    private TextView mTvTime;
    /**
     * 模块类型
     */
    private TextView mTvVillageInfo;
    /**
     * 村个数
     */
    private TextView mTvVillageName;
    /**
     * 已经验标的村个数
     */
    private TextView mTvCheckVillageInfo;
    /**
     * 验标进度
     */
    private TextView mTvCheckProportion;
    /**
     * 已验标
     */
    private TextView mTvCheckVillageNumber;
    /**
     * 返回到上一级
     */
    private ImageView mIvBackLocation;
    /**
     * 地用位置信息布局
     */
    private LinearLayout mLlLocationInfo;
    /**
     * 客户名称
     */
    private TextView mTvLandName;
    /**
     * 保险类型
     */
    private TextView mTvLandType;
    /**
     * 作物种类
     */
    private TextView mTvCrop;
    /**
     * 面积
     */
    private TextView mTvArea;
    /**
     * 时间
     */
    private TextView mTvCreateTime;
    /**
     * 验标状态
     */
    private TextView mTvCheckState;

    /**
     * 保险图层
     */
    private WeakReference<FeatureLayer> mInsuranceLayer;
    /**
     * 标记图层和保险图层切换
     */
    private enum ShowMarkerOrLayer {
        /**
         * Used for every address level other than 4. Only in this mode does a single tap hit-test
         * the survey markers through queryClickMarker.
         */
        SHOW_MARKER,
        /**
         * Used at level 4, where land layers and check sample points replace the survey markers.
         * Taps then only test sample points.
         */
        SHOW_LAYER;
    }

    /**
     *图块切换布局
     */
    private RelativeLayout mChangeLayerLayout;
    /**
     * 地图切换
     */
    private ImageView mChangeLayerImageView;
    /**
     * Rows for the two base-map choices and their captions. Tapping a row switches the base layer
     * and recolours both captions so that only the active choice is highlighted.
     */
    private LinearLayout mVectorMapLayout;
    private LinearLayout mHdMapLayout;
    private TextView mTvHdMap;
    private TextView mTvVectorMap;
    /**
     * 道路控制
     */
    private CustomChangLayerItem mRoadControlCheckBox;
    /**
     * Label layers looked up by fixed id after the map initialises. The road control item removes
     * them from the map and adds them back rather than hiding them, so these references must
     * outlive the removal.
     */
    private Layer mImageLabelLayer;
    private Layer mVectorLabelLayer;
    /**
     * 行政区划
     */
    private CustomChangLayerItem mZoningControlCheckbox;
    /**
     * Image layer built from the ZONING service. It is shown and hidden together with
     * mVillageAllLayer by the zoning control item.
     */
    private Layer mZoningLayer;
    /**
     * 验标完成
     */
    private CustomChangLayerItem mCheckOverCheckBox;
    /**
     * 投保地块
     */
    private CustomChangLayerItem mSurveyAcceptInsuranceCheckBox;
    /**
     * 验标过滤条件
     */
    private FilterLocalEntity mFilterLocalEntity;
    /**
     * 是否点击采样点定位到地块
     */
    private boolean isClickVillageMarker = false;
    /**
     * 验标采样点
     */
    private CheckSamplePointEntity mCheckSamplePointEntity;
    /**
     * 验标采样点标记
     */
    private SurveySamplePointMarker mCheckSamplePointMarker;
    /**
     * 切换图层
     */
    private ShowMarkerOrLayer mIsShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_MARKER;
    /**
     * Set to true by queryFarmLandLayer the first time a level 4 address loads, and no code here
     * sets it back to false. hideLayer and showLayer do nothing until it is set.
     */
    private boolean isShowLayer = false;
    /**
     * 投保地块查询的区划code
     */
    private String mInsuranceCode;
    /**
     * 选中的采样点
     */
    private CheckSamplePointEntity.DataBean mDataBean;
    /**
     * 地块信息bean 存放验标任务id 和 采样点id
     */
    private CheckLandInfoEntity mCheckLandEntity;
    /**
     * Farmland and wood land feature layers for the current level 4 address. get() can return
     * null, so every use checks both the reference and what it points to before removing or
     * labelling the layer.
     */
    private WeakReference<FeatureLayer> mFarmlandOrignLayer;
    private WeakReference<FeatureLayer> mWoodLandLayer;
    /**
     * Overlay that holds only the area labels currently chosen by showLibraryMarker. It is
     * detached from the map when the address leaves level 4 and re-attached by the land reload
     * methods.
     */
    private GraphicsOverlay mAreaGraphicsOverlay;

    /**
     * Every area label graphic built by addTextSymbol from the land layers loaded since the last
     * reset, whether or not it is currently drawn.
     */
    private List<Graphic> mLibraryAllOverlayList = new ArrayList<>();
    /**
     * The subset of mLibraryAllOverlayList that is currently inside mAreaGraphicsOverlay. It lets
     * showLibraryMarker add and remove only the difference after each pass.
     */
    private List<Graphic> mLibraryOwnerOverlayList = new ArrayList<>();
    /**
     * Area text for each label, parallel to mLibraryAllOverlayList: index i of both lists
     * describes the same graphic. This is why every reset clears these lists together with
     * mLibraryOwnerOverlayList.
     */
    private List<String> mLibraryAreaList = new ArrayList<>();
    /**
     * Image layer from the VILLAGE_ALL service. It shares the zoning control item with
     * mZoningLayer.
     */
    private Layer mVillageAllLayer;
    /**
     * Boundary feature layer for the current address. A new boundary response always removes the
     * previous one before adding its own.
     */
    private WeakReference<FeatureLayer> mBoundaryLayer;
    /**
     * Icons of the three land type toggles. onClick swaps each icon between its highlighted and
     * dimmed drawable.
     */
    private ImageView mIvPaddy;
    private ImageView mIvUpland;
    private ImageView mIvForest;
    /**
     * Land type filters, all on at start. The paddy and upland flags shape the farmland layer's
     * where clause, and the forest flag decides whether the wood land layer is requested at all.
     */
    private boolean isSelectPaddy = true;
    private boolean isSelectUpland = true;
    private boolean isSelectForest = true;

    /**
     * Number of farmland and wood land layer loads still pending. Each create call increments it
     * and its callback decrements it, and the loading dialog closes when it reaches zero. Every
     * reload creates a fresh instance first.
     */
    private AtomicInteger mUploadCount;

    /**
     * Receives the new address every time setAddressBean runs. It is cleared in onDestroy so the
     * host is not called afterwards.
     */
    private MarkerClickListener mMarkerClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The presenter is built here, before onActivityCreated calls any init method that uses
        // it. setPresenter can still replace it afterwards.
        mPresenter = new CheckMapPresenter(this, new CheckMapRemoteDataSource(), new CustomLocateRemoteDataSource(),
                new ServerAddressRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_check_map_layout, container, false);
        return view;
    }

    @Override
    public void setPresenter(CheckMapContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the base map view first, because every later step reaches the map through
        // getBaseMapView.
        findMapById(R.id.baseMapView);
        // Registered before initMap so the callback is already in place. Location, tap handling,
        // the location listener and the tile switch start only after the map reports it has
        // finished loading.
        getBaseMapView().setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                getBaseMapView().startLocation();
                setMapTouchEvent();
                getBaseMapView().setOnBaseMapLocationChangedListener(CheckMapFragment.this);
                getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
        // The map is initialised with the ArcGIS credentials held for the signed-in user.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        getBaseMapView().initMap(dataBean.getUsername(), dataBean.getPassword());
        // Views must be found before initData and initFloatLegend write to them. initRadioButton
        // must run before the label-layer check below, because that check reads
        // mRoadControlCheckBox.
        initView();
        initChangeLayerLayout();
        initChangeLayerTool();
        initRadioButton();
        initFloatLegend();
        initData();
        initZoningServer();
        // Both label layers are looked up by fixed ids. If road control starts unselected they are
        // removed from the map, but the references are kept so that onCheckedChanged can add them
        // back.
        mImageLabelLayer = getBaseMapView().getLayerById("imageLableLayerId");
        mVectorLabelLayer = getBaseMapView().getLayerById("vectorLableLayerId");
        if (!mRoadControlCheckBox.isSelected()) {
            if (mImageLabelLayer != null) {
                getBaseMapView().removeLayer(mImageLabelLayer);
            }
            if (mVectorLabelLayer != null) {
                getBaseMapView().removeLayer(mVectorLabelLayer);
            }
        }
    }

    private void initView() {
        mLocationImageView = getActivity().findViewById(R.id.locationButton);
        mLocationImageView.setOnClickListener(this);
        mCustomFloatLegendView = getActivity().findViewById(R.id.customFloatLegendView);
        // Opens the address selector limited to village depth and starting at province level. When
        // an address is already chosen, its level and code are passed along as the current
        // selection. The request code is 0.
        getActivity().findViewById(R.id.ll_select_location).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                mBundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    mBundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    mBundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 0);
            }
        });
        mTvCurrentLocation = getActivity().findViewById(R.id.tv_current_location);
        mTvPreLocation = getActivity().findViewById(R.id.tv_pre_location);
        mIvInfoShowOrHide = getActivity().findViewById(R.id.iv_info_show_or_hide);
        mIvInfoShowOrHide.setOnClickListener(this);
        mRlInfo = getActivity().findViewById(R.id.rl_info);
        mLlLandInfo = getActivity().findViewById(R.id.ll_land_info);
        mLlLandInfo.setOnClickListener(this);
        mTvInsuranceName = getActivity().findViewById(R.id.tv_insurance_name);
        mTvTime = getActivity().findViewById(R.id.tv_time);
        mTvVillageName = getActivity().findViewById(R.id.tv_village_name);
        mTvVillageInfo = getActivity().findViewById(R.id.tv_village_info);
        mTvCheckVillageNumber = getActivity().findViewById(R.id.tv_check_village_number);
        mTvCheckVillageInfo = getActivity().findViewById(R.id.tv_check_village_info);
        mTvCheckProportion = getActivity().findViewById(R.id.tv_check_proportion);

        mLlLocationInfo = getActivity().findViewById(R.id.ll_location_info);
        mTvLandName = getActivity().findViewById(R.id.tv_land_name);
        mTvLandType = getActivity().findViewById(R.id.tv_land_type);
        mTvCrop = getActivity().findViewById(R.id.tv_crop);
        mTvArea = getActivity().findViewById(R.id.tv_area);
        mTvCreateTime = getActivity().findViewById(R.id.tv_create_time);
        mTvCheckState = getActivity().findViewById(R.id.tv_check_state);
        mIvBackLocation = getActivity().findViewById(R.id.iv_back_location);
        mIvBackLocation.setOnClickListener(this);
        // Only when hosted by CheckMapEnterActivity is the header filled from an address already
        // stored, for example by setFilterLocalEntity before the views existed.
        if (getActivity() instanceof CheckMapEnterActivity) {
            if (mAddressBean != null) {
                setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            }
        }
        // Land type toggles. Each one is handled in onClick, which flips the matching flag and
        // icon and then reloads the layers.
        getActivity().findViewById(R.id.ll_paddy).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_forest).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_upland).setOnClickListener(this);
        mIvPaddy = getActivity().findViewById(R.id.iv_paddy);
        mIvUpland = getActivity().findViewById(R.id.iv_upland);
        mIvForest = getActivity().findViewById(R.id.iv_forest);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setMapTouchEvent() {
        getBaseMapView().getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(mActivity,
                getBaseMapView().getMapView()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // Converts the tap to map coordinates, then rebuilds every hit envelope before
                // testing, because the map may have panned or zoomed since they were computed.
                Point mapPoint = mMapView.screenToLocation(new android.graphics.Point(Math.round(motionEvent.getX()),
                        Math.round(motionEvent.getY())));
                if (mSurveyMarkerEntity != null && mSurveyMarkerEntity.getData() != null) {
                    surveyMarkerAddFourPoints(mSurveyMarkerEntity);
                }
                if (mCheckSamplePointEntity != null && mCheckSamplePointEntity.getData() != null) {
                    checkSamplePointAddFourPoints(mCheckSamplePointEntity);
                }
                // Survey markers are tested only in SHOW_MARKER mode, while sample points are
                // tested on every tap. One tap can therefore trigger both if their envelopes
                // overlap.
                switch (mIsShowMarkerOrLayer) {
                    case SHOW_MARKER:
                        queryClickMarker(mapPoint);
                        break;
                }
                querySamplePoint(mapPoint);
                return super.onSingleTapConfirmed(motionEvent);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // After a pinch, envelopes stored in map units no longer match the fixed on-screen
                // marker size, so they are rebuilt. The area labels are thinned again because
                // their on-screen overlaps changed with the scale.
                if (mSurveyMarkerEntity != null) {
                    List<SurveyMarkerEntity.DataBean> dataList = mSurveyMarkerEntity.getData();
                    if (dataList != null && dataList.size() > 0) {
                        surveyMarkerAddFourPoints(mSurveyMarkerEntity);
                    }
                }
                if (mCheckSamplePointEntity != null) {
                    List<CheckSamplePointEntity.DataBean> dataList = mCheckSamplePointEntity.getData();
                    if (dataList != null && dataList.size() > 0) {
                        checkSamplePointAddFourPoints(mCheckSamplePointEntity);
                    }
                }
                showLibraryMarker();
                super.onScaleEnd(detector);
            }
        });
    }

    /**
     * Tests the tapped point against each marker envelope in list order and acts only on the first
     * hit. Entries without an envelope are skipped: that covers markers with no point, or whose
     * screen box could not be converted back to map coordinates.
     */
    private void queryClickMarker(Point mapPoint) {
        if (mSurveyMarkerEntity == null) {
            return;
        }
        List<SurveyMarkerEntity.DataBean> dataBeanList = mSurveyMarkerEntity.getData();
        if (dataBeanList == null || dataBeanList.size() <= 0) {
            return;
        }
        for (SurveyMarkerEntity.DataBean dataBean : dataBeanList) {
            Envelope envelope = dataBean.getEnvelope();
            if (envelope == null) {
                continue;
            }
            if (GeometryEngine.intersects(mapPoint, envelope)) {
                moveScreen(dataBean);
                return;
            }
        }
    }

    /**
     * Copies the tapped marker's level, code, extent and names into the existing AddressBean
     * instance rather than a new one. It then updates the header and reruns setAddressBean, which
     * zooms to the copied extent and reloads data for the new level.
     */
    private void moveScreen(SurveyMarkerEntity.DataBean dataBean) {
        SurveyMarkerEntity.DataBean.AttributesBean attributesBean = dataBean.getAttributes();
        mAddressBean.setLevel(attributesBean.getLevel());
        mAddressBean.setCode(attributesBean.getCode());
        mAddressBean.setExtentYMax(attributesBean.getExtentYMax());
        mAddressBean.setExtentYMin(attributesBean.getExtentYMin());
        mAddressBean.setExtentXMax(attributesBean.getExtentXMax());
        mAddressBean.setExtentXMin(attributesBean.getExtentXMin());
        mAddressBean.setFullName(attributesBean.getAddress());
        mAddressBean.setShowName(attributesBean.getName());
        setVillageText(attributesBean.getName(), attributesBean.getAddress());
        setAddressBean(mAddressBean);

    }

    /**
     * Walks the sample points from last to first, so when envelopes overlap the later entry in the
     * list wins. It stops at the first hit.
     */
    private void querySamplePoint(Point mapPoint) {
        if (mCheckSamplePointEntity == null) {
            return;
        }
        List<CheckSamplePointEntity.DataBean> dataBeanList = mCheckSamplePointEntity.getData();
        if (dataBeanList == null || dataBeanList.size() <= 0) {
            return;
        }
        for (int i = dataBeanList.size() - 1; i >= 0; i--) {
            CheckSamplePointEntity.DataBean dataBean = dataBeanList.get(i);
            Envelope envelope = dataBean.getEnvelope();
            if (envelope == null) {
                continue;
            }
            if (GeometryEngine.intersects(mapPoint, envelope)) {
                moveLandMap(dataBean);
                return;
            }
        }
    }

    /**
     * Remembers the tapped sample point and requests its land info, which arrives in
     * showCheckLandInfo. The map zooms only when a farmland entity holds a sample point with the
     * same id and a geometry. In that case isClickVillageMarker is set, so the back button returns
     * to the village extent instead of going up a level.
     */
    private void moveLandMap(CheckSamplePointEntity.DataBean dataBean) {
        mDataBean = dataBean;
        mPresenter.queryCheckLandInfo(mDataBean.getAttributes().getSamplePointId());
        if(mCheckFarmLandEntityList == null || mCheckFarmLandEntityList.size() <= 0){
            return;
        }
        for (int i = 0; i < mCheckFarmLandEntityList.size(); i++) {
            CheckFarmLandEntity checkFarmLandEntity = mCheckFarmLandEntityList.get(i);
            List<CheckFarmLandEntity.SamplePointBean> samplePointList = checkFarmLandEntity.getSamplePoint();
            if (samplePointList != null && samplePointList.size() > 0) {
                for (int j = 0; j < samplePointList.size(); j++) {
                    CheckFarmLandEntity.SamplePointBean samplePointBean = samplePointList.get(j);
                    if (samplePointBean != null && samplePointBean.getSamplePointId() == dataBean
                            .getAttributes().getSamplePointId()) {
                        Geometry geometry = samplePointBean.getGeometry();
                        if (geometry != null) {
                            isClickVillageMarker = true;
                            getBaseMapView().setExtends(geometry.getExtent(), 0);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void initChangeLayerLayout() {
        mChangeLayerImageView = getActivity().findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mChangeLayerLayout = getActivity().findViewById(R.id.changeLayerLayout);
        // The layer panel consumes every touch on it, so taps on the panel do not fall through to
        // the map underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initChangeLayerTool() {
        mHdMapLayout = getActivity().findViewById(R.id.hd_map_layout);
        mVectorMapLayout = getActivity().findViewById(R.id.vector_map_layout);
        mTvHdMap = getActivity().findViewById(R.id.tv_hd_map);
        mTvVectorMap = getActivity().findViewById(R.id.tv_vector_map);
        mHdMapLayout.setOnClickListener(this);
        mVectorMapLayout.setOnClickListener(this);
    }

    private void initRadioButton() {
        mSurveyAcceptInsuranceCheckBox = getActivity().findViewById(R.id.surveyAcceptArea);
        mCheckOverCheckBox = getActivity().findViewById(R.id.checkOver);
        mRoadControlCheckBox = getActivity().findViewById(R.id.roadControl);
        mRoadControlCheckBox.setOnChangeLayerListener(this);
        mZoningControlCheckbox = getActivity().findViewById(R.id.zoningControl);
        mZoningControlCheckbox.setOnChangeLayerListener(this);
        mSurveyAcceptInsuranceCheckBox.setOnChangeLayerListener(this);
        mCheckOverCheckBox.setOnChangeLayerListener(this);
    }

    /**
     * The level argument is not used; only the code goes to the presenter, tagged with the TILED
     * name.
     */
    public void initTiledServer(String code, int level) {
        mPresenter.querySeverAddressUrl(code, "1", "0", "11", MarkerEnum.TILED.name());
    }

    /**
     * Runs once at startup with a fixed code. It requests two services, each tagged with a
     * MarkerEnum name, whose results are the zoning and village-all image layers.
     */
    public void initZoningServer() {
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "9", MarkerEnum.ZONING.name());
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "2", MarkerEnum.VILLAGE_ALL.name());
    }

    /**
     * Chooses the boundary service tag from the address level: 1 is CITY_BOUNDARY, 2
     * COUNTY_BOUNDARY, 3 TOWN_BOUNDARY and 4 VILLAGE_BOUNDARY. Level 0, or any other value,
     * requests nothing, so the boundary layer already on the map stays.
     */
    public void addBoundaryServer(String code, int level) {
        switch (level) {
            case 1:
                mPresenter.querySeverAddressUrl(code, "0", "0", "2", MarkerEnum.CITY_BOUNDARY.name());
                break;
            case 2:
                mPresenter.querySeverAddressUrl(code, "0", "0", "2", MarkerEnum.COUNTY_BOUNDARY.name());
                break;
            case 3:
                mPresenter.querySeverAddressUrl(code, "0", "0", "2", MarkerEnum.TOWN_BOUNDARY.name());
                break;
            case 4:
                mPresenter.querySeverAddressUrl(code, "0", "0", "2", MarkerEnum.VILLAGE_BOUNDARY.name());
                break;
            default:
                break;
        }
    }

    /**
     * Stores the filter code before sending the request, so that createInsuranceMapLayer can build
     * its where clause when the service URL arrives.
     */
    public void initInsuranceLayer(String code, int level) {
        mInsuranceCode = getCodeByLevel(code, level);
        mPresenter.querySeverAddressUrl(code, "0", "1", "6", MarkerEnum.INSURANCE.name());
    }

    public void initOriginFarmLandlayLayer(String code, int level) {
        mPresenter.querySeverAddressUrl(code, "0", "1", "4", MarkerEnum.FARMLAND_ORIGIN.name());
    }

    /**
     * At level 3 the last three characters are replaced by %, forming a LIKE prefix pattern; for
     * example 123456789000 becomes 123456789%. At other levels the code is returned unchanged, so
     * the LIKE clause matches it exactly. Level 3 needs a code at least three characters long.
     */
    private String getCodeByLevel(String code, int level) {
        if (level == 3) {
            //截取
            code = code.substring(0, code.length() - 3);
            code = code + "%";
        }
        return code;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationButton:
                getBaseMapView().startLocation();
                break;
            // Toggles the layer panel. mEventListener also hides it when a touch starts outside
            // both the panel and this button.
            case R.id.changeLayer:
                if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                } else {
                    mChangeLayerLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The two base-map cases mirror each other: the chosen caption gets the highlight
            // colour and the other gets the plain colour.
            case R.id.hd_map_layout:
                getBaseMapView().changeImageLayer();
                mTvHdMap.setTextColor(mActivity.getResources().getColor(R.color.color_db3c27));
                mTvVectorMap.setTextColor(mActivity.getResources().getColor(R.color.color_212121));
                break;
            case R.id.vector_map_layout:
                getBaseMapView().changeVectorLayer();
                mTvHdMap.setTextColor(mActivity.getResources().getColor(R.color.color_212121));
                mTvVectorMap.setTextColor(mActivity.getResources().getColor(R.color.color_db3c27));
                break;
            // Flips the flag, then rotates the arrow 180 degrees and hides the info box when
            // hiding, or rotates it back to 0 and shows the box when showing.
            case R.id.iv_info_show_or_hide:
                isShowInfoBar = !isShowInfoBar;
                if (!isShowInfoBar) {
                    mIvInfoShowOrHide.setRotation(180);
                    if (mRlInfo.getVisibility() == View.VISIBLE) {
                        mRlInfo.setVisibility(View.GONE);
                    }
                } else {
                    mIvInfoShowOrHide.setRotation(0);
                    if (mRlInfo.getVisibility() == View.GONE) {
                        mRlInfo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Opens the detail screen for the land last loaded by showCheckLandInfo, passing its
            // sample id and task id as strings. Before any land info has arrived the click does
            // nothing.
            case R.id.ll_land_info:
                if(mCheckLandEntity == null){
                    return;
                }
                Intent addPointIntent = new Intent(getContext(), ShowCheckBidInfoEntryActivity.class);
                addPointIntent.putExtra("sample_id", String.valueOf(mCheckLandEntity.getData().getSamplePointId()));
                addPointIntent.putExtra("task_id", String.valueOf(mCheckLandEntity.getData().getTaskId()));
                startActivity(addPointIntent);
                break;
            // At level 4, right after a sample-point zoom, the first press only re-applies the
            // current address to restore the village view and clears the flag. Any later press
            // asks the presenter for the parent location.
            case R.id.iv_back_location:
                if (mAddressBean != null && mPresenter != null) {
                    if (mAddressBean.getLevel() == 4 && isClickVillageMarker) {
                        isClickVillageMarker = false;
                        setAddressBean(mAddressBean);
                        break;
                    }
                    mPresenter.getPreLocation(mAddressBean.getLevel(), String.valueOf(mAddressBean.getCode()));
                }
                break;
            // changeSelectLandType acts only when the level is not 4, and the showOrHide methods
            // act only when it is 4. For any address that is set, exactly one of the two therefore
            // does its work.
            case R.id.ll_paddy:
                isSelectPaddy = !isSelectPaddy;
                if (isSelectPaddy) {
                    mIvPaddy.setImageResource(R.mipmap.icon_upland_hi);
                } else {
                    mIvPaddy.setImageResource(R.mipmap.icon_upland_de);
                }
                changeSelectLandType();
                showOrHideLandLayer();
                break;
            case R.id.ll_upland:
                isSelectUpland = !isSelectUpland;
                if (isSelectUpland) {
                    mIvUpland.setImageResource(R.mipmap.icon_paddy_hi);
                } else {
                    mIvUpland.setImageResource(R.mipmap.icon_paddy_de);
                }
                changeSelectLandType();
                showOrHideLandLayer();
                break;
            case R.id.ll_forest:
                isSelectForest = !isSelectForest;
                if (isSelectForest) {
                    mIvForest.setImageResource(R.mipmap.icon_forest_hi);
                } else {
                    mIvForest.setImageResource(R.mipmap.icon_forest_de);
                }

                changeSelectLandType();
                showOrHideForestLayer();
                break;
        }
    }

    /**
     * Works only at level 4. It clears all area labels, resets the pending-load counter, removes
     * the wood land layer and requests it again if forest is selected. Because every label was
     * cleared, the farmland labels are rebuilt from the farmland layer that is still loaded.
     */
    private void showOrHideForestLayer() {
        if (mAddressBean == null || mAddressBean.getLevel() != 4) {
            return;
        }
        mAreaGraphicsOverlay.getGraphics().clear();
        mLibraryAllOverlayList.clear();
        mLibraryOwnerOverlayList.clear();
        mLibraryAreaList.clear();
        if (mAreaGraphicsOverlay != null) {
            // Re-attaches the label overlay in case a move above level 4 detached it from the map
            // view.
            if (!getBaseMapView().getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                getBaseMapView().getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
            }
            mAreaGraphicsOverlay.getGraphics().clear();
        }
        // A fresh counter, so the loads started from here are counted from zero and older
        // callbacks change only their own counter.
        mUploadCount = new AtomicInteger(0);
        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
            getBaseMapView().removeLayer(mWoodLandLayer.get());
            mWoodLandLayer = null;
        }
        if (isSelectForest) {
            mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "1", "1", "16",
                    MarkerEnum.WOOD_LAND.name());
        }
        if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
            addTextSymbol(mFarmlandOrignLayer);
        }
    }

    /**
     * Works only at level 4. It mirrors showOrHideForestLayer for farmland: it clears the labels,
     * removes the farmland layer and requests it again if paddy or upland is selected, then
     * rebuilds the wood land labels.
     */
    private void showOrHideLandLayer() {
        if (mAddressBean == null || mAddressBean.getLevel() != 4) {
            return;
        }
        mAreaGraphicsOverlay.getGraphics().clear();
        mLibraryAllOverlayList.clear();
        mLibraryOwnerOverlayList.clear();
        mLibraryAreaList.clear();
        if (mAreaGraphicsOverlay != null) {
            if (!getBaseMapView().getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                getBaseMapView().getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
            }
            mAreaGraphicsOverlay.getGraphics().clear();
        }
        mUploadCount = new AtomicInteger(0);
        if (mFarmlandOrignLayer != null) {
            getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
            mFarmlandOrignLayer = null;
        }

        if (isSelectPaddy || isSelectUpland) {
            mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "0", "1", "4",
                    MarkerEnum.FARMLAND_ORIGIN.name());
        }

        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
            addTextSymbol(mWoodLandLayer);
        }
    }

    /**
     * Returns at level 4, leaving the reload to the showOrHide methods. At other levels,
     * addLandLayer only clears the area labels, because its reload part is limited to level 4.
     */
    private void changeSelectLandType() {
        if (mAddressBean == null || mAddressBean.getLevel() == 4) {
            return;
        }
        addLandLayer();
    }

    /**
     * Each item controls one layer group. Checking insurance shows its layer only in SHOW_LAYER
     * mode. Checking completed land clears the overlay and, at level 4, reloads through
     * getCheckMapLandList. Road control adds or removes the label layers, and zoning sets
     * visibility on the two image layers. Unchecking hides or clears without any mode check.
     */
    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        if (isChecked) {
            if (view.getId() == R.id.surveyAcceptArea) {
                if (mIsShowMarkerOrLayer == ShowMarkerOrLayer.SHOW_LAYER && mInsuranceLayer != null && mInsuranceLayer
                        .get() != null) {
                    mInsuranceLayer.get().setVisible(true);
                }
            } else if (view.getId() == R.id.checkOver) {
                // The overlay and the list are cleared before reloading, so old polygons do not
                // stay while the request is pending. With no address set yet, they stay empty.
                mCheckFarmLandGraphicsOverlay.clear();
                mCheckFarmLandEntityList.clear();
                if (mAddressBean == null) {
                    return;
                }
                if (mAddressBean.getLevel() == 4) {
                    mPresenter.getCheckMapLandList(mFilterLocalEntity);
                }
            } else if (view.getId() == R.id.roadControl) {
                if (mImageLabelLayer != null) {
                    getBaseMapView().addLayer(mImageLabelLayer);
                }
                if (mVectorLabelLayer != null) {
                    getBaseMapView().addLayer(mVectorLabelLayer);
                }
            } else if (view.getId() == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(true);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(true);
                }
            }
        } else {
            if (view.getId() == R.id.surveyAcceptArea) {
                if (mInsuranceLayer != null && mInsuranceLayer.get() != null) {
                    mInsuranceLayer.get().setVisible(false);
                }
            } else if (view.getId() == R.id.checkOver) {
                mCheckFarmLandGraphicsOverlay.clear();
                mCheckFarmLandEntityList.clear();
            } else if (view.getId() == R.id.roadControl) {
                if (mImageLabelLayer != null) {
                    getBaseMapView().removeLayer(mImageLabelLayer);
                }
                if (mVectorLabelLayer != null) {
                    getBaseMapView().removeLayer(mVectorLabelLayer);
                }
            } else if (view.getId() == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(false);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(false);
                }
            }
        }
    }

    @Override
    public void setVillageText(String showName, String fullName) {
        if (!TextUtils.isEmpty(showName) && !TextUtils.isEmpty(fullName)) {
            mTvCurrentLocation.setText(showName);
            if (showName.equals(fullName)) {
                if (mTvPreLocation.getVisibility() == View.VISIBLE) {
                    mTvPreLocation.setVisibility(View.GONE);
                }
            } else {
                mTvPreLocation.setVisibility(View.VISIBLE);
                String villages[] = fullName.split(showName);
                if (villages.length > 0) {
                    mTvPreLocation.setText(villages[0]);
                }
            }
        } else {
            mTvCurrentLocation.setText(showName);
            mTvPreLocation.setText(fullName);
        }
    }

    @Override
    public void addLayer(String code, int level) {
        initTiledServer(code, level);
    }

    @Override
    public void createTiledMapLayer(ServerAddressEntity result) {
        // An empty URL means no service was found, and nothing changes.
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        // The tiled layer is added only when the application has HD loading switched on, while the
        // tile-server setting is always re-applied.
        if (AppApplication.isIsLoadHd()) {
            getBaseMapView().setTiledServerLayer(result.getServerUrl());
        }
        getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    @Override
    public void createInsuranceMapLayer(ServerAddressEntity result) {
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        // The layer is found again by this generated id once the handler reports success, because
        // addFeatureLayer reports only a state through the message bundle.
        String id = IdentityUtil.getUuid();
        // Any previous insurance layer is removed before the new one is requested, so at most one
        // comes from this method at a time.
        if (mInsuranceLayer != null) {
            getBaseMapView().removeLayer(mInsuranceLayer.get());
        }
        getBaseMapView().addFeatureLayer(result.getServerUrl() + "/0", new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                // The bundle's handlerAddState value tells success from failure. Any other value,
                // or a missing key, is not treated as either case.
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer layer = getBaseMapView().getLayerById(id);
                    mInsuranceLayer = new WeakReference<>((FeatureLayer) layer);
                    // A new layer starts hidden unless the insurance item is selected, matching
                    // what onCheckedChanged would have done.
                    if (!mSurveyAcceptInsuranceCheckBox.isSelected()) {
                        if (mInsuranceLayer != null && mInsuranceLayer.get() != null) {
                            mInsuranceLayer.get().setVisible(false);
                        }
                    }

                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id, "XZQHDM like '" + mInsuranceCode + "'", false);

    }

    @Override
    public void createFarmlandOriginMapLayer(ServerAddressEntity result) {
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();
        String where = "";
        // The where clause follows the toggles: paddy alone adds cc = '0110', upland alone adds cc
        // = '0120', and both filter on the address code only. With neither selected the clause is
        // left empty.
        if (isSelectPaddy && !isSelectUpland) {
            where = "XZQHDM = '" + mAddressBean.getCode() + "' and cc = '0110'";
        } else if (!isSelectPaddy && isSelectUpland) {
            where = "XZQHDM = '" + mAddressBean.getCode() + "' and cc = '0120'";
        } else if (isSelectPaddy && isSelectUpland) {
            where = "XZQHDM = '" + mAddressBean.getCode() + "' ";
        }
        // Captures the current counter and counts this load as pending, and the loading dialog
        // opens until the count returns to zero.
        final AtomicInteger uploadCount = mUploadCount;
        uploadCount.incrementAndGet();
        showLoading();
        getBaseMapView().addFeatureLayer(result.getServerUrl() + "/0", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    // Removes any farmland layer that finished loading in the meantime, so only
                    // the layer from the newest response stays on the map.
                    if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
                        getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
                        mFarmlandOrignLayer = null;
                    }
                    Layer layer = getBaseMapView().getLayerById(id);
                    mFarmlandOrignLayer = new WeakReference<>((FeatureLayer) layer);
                    // Colours features by their cc value, with one entry for '0110' and one for
                    // '0120', the same values the where clause selects on.
                    FillSymbolRendererEntity dyd = new FillSymbolRendererEntity();
                    dyd.setValue("0110");
                    dyd.setFullColor("#99ade03f");
                    dyd.setOutLineColor("#ade03f");
                    List<FillSymbolRendererEntity> dataList = new ArrayList<>();
                    dataList.add(dyd);
                    FillSymbolRendererEntity rgd = new FillSymbolRendererEntity();
                    rgd.setValue("0120");
                    rgd.setFullColor("#995cc9ff");
                    rgd.setOutLineColor("#5cc9ff");
                    dataList.add(rgd);
                    getBaseMapView().uniqueValueRendererLayer(mFarmlandOrignLayer.get(), "cc", dataList);
                    // Decrements the counter captured at request time but tests the current field.
                    // After a reset, an older callback therefore changes only the old counter, and
                    // the dialog closes once the current count reads zero.
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }
                    // Builds area labels for the newly loaded farmland layer.
                    addTextSymbol(mFarmlandOrignLayer);
                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id, where, false);
    }

    /**
     * Decides which area labels to draw at the current scale. It measures each label's on-screen
     * box, drops the smaller of any two that overlap, and then updates mAreaGraphicsOverlay with
     * only the difference from what is already drawn. With no labels collected it returns at once.
     */
    private void showLibraryMarker() {
        if (mLibraryAllOverlayList == null || mLibraryAllOverlayList.size() <= 0) {
            return;
        }
        List<Graphic> removeOverlayList = new ArrayList<>();
        List<Double> areaList = new ArrayList<>();
        List<Rectangle> rectList = new ArrayList<>();
        List<Graphic> overlayList = new ArrayList<>();
        for (int i = 0; i < mLibraryAllOverlayList.size(); i++) {
            Graphic overlay = mLibraryAllOverlayList.get(i);
            // A null entry ends the whole pass and leaves the overlay as it was.
            if (overlay == null) {
                return;
            }
            String area = mLibraryAreaList.get(i);
            // Labels whose area is missing or zero are never drawn and take no part in the overlap
            // test. The kept ones go into three parallel lists: overlayList, areaList and
            // rectList.
            if (area != null && Double.parseDouble(area) != 0) {
                overlayList.add(overlay);
                areaList.add(Double.parseDouble(area));
                Point point = overlay.getGeometry().getExtent().getCenter();
                android.graphics.Point pointView = getBaseMapView().getMapView().locationToScreen(point);
                // Estimates the label's screen box by measuring its text with a 12dp paint and
                // centring it on the screen position of the geometry's extent centre. For example,
                // a 40 by 16 px text at screen (200, 300) gives left 180, right 220, top 292 and
                // bottom 308.
                Paint paint = new Paint();
                paint.setTextSize(DensityUtil.dp2px(12));
                Rect rect = new Rect();
                paint.getTextBounds(area, 0, area.length(), rect);
                int width = rect.width();
                int height = rect.height();
                rect.left = pointView.x - width / 2;
                rect.right = pointView.x + width / 2;
                rect.top = pointView.y - height / 2;
                rect.bottom = pointView.y + height / 2;
                Rectangle rectangle = new Rectangle();
                rectangle.left = rect.left;
                rectangle.top = rect.top;
                rectangle.right = rect.right;
                rectangle.bottom = rect.bottom;
                rectList.add(rectangle);
            }
        }
        // 标注重叠时只保留面积较大的那个
        for (int i = rectList.size() - 1; i >= 0; i--) {
            // Compares label i with every earlier label j. When they overlap, the smaller area is
            // marked for removal, and a tie keeps i. Once i itself loses, the inner loop stops.
            // Example: A with area 5 and B with area 3 overlap, and B comes later. With i at B,
            // the test 3 >= 5 fails, so B is removed and A stays.
            for (int j = i - 1; j >= 0; j--) {
                if (RectangleUtil.isRectCommonPart(rectList.get(i), rectList.get(j))) {
                    if (areaList.get(i) >= areaList.get(j)) {
                        if (!removeOverlayList.contains(overlayList.get(j))) {
                            removeOverlayList.add(overlayList.get(j));
                        }
                    } else {
                        if (!removeOverlayList.contains(overlayList.get(i))) {
                            removeOverlayList.add(overlayList.get(i));
                        }
                        break;
                    }
                }
            }
        }
        // After this loop, overlayList holds exactly the labels to display.
        for (int i = 0; i < removeOverlayList.size(); i++) {
            if (overlayList.contains(removeOverlayList.get(i))) {
                overlayList.remove(removeOverlayList.get(i));
            }
        }
        List<Graphic> addOverlayList = new ArrayList<>();
        addOverlayList.addAll(overlayList);
        // Of the removals, only labels currently drawn need to leave the overlay. The others are
        // dropped from the list.
        for (int i = removeOverlayList.size() - 1; i >= 0; i--) {
            if (!mLibraryOwnerOverlayList.contains(removeOverlayList.get(i))) {
                removeOverlayList.remove(removeOverlayList.get(i));
            }
        }
        // Of the survivors, only labels not yet drawn need adding, so labels that stay on screen
        // are left untouched.
        for (int i = addOverlayList.size() - 1; i >= 0; i--) {
            if (mLibraryOwnerOverlayList.contains(addOverlayList.get(i))) {
                addOverlayList.remove(addOverlayList.get(i));
            }
        }
        // Applies the difference and keeps mLibraryOwnerOverlayList equal to what the overlay
        // contains.
        for (int i = 0; i < removeOverlayList.size(); i++) {
            if (mAreaGraphicsOverlay.getGraphics().contains(removeOverlayList.get(i))) {
                mAreaGraphicsOverlay.getGraphics().remove(removeOverlayList.get(i));
                mLibraryOwnerOverlayList.remove(removeOverlayList.get(i));
            }
        }
        for (int i = 0; i < addOverlayList.size(); i++) {
            if (!mAreaGraphicsOverlay.getGraphics().contains(addOverlayList.get(i))) {
                mAreaGraphicsOverlay.getGraphics().add(addOverlayList.get(i));
                mLibraryOwnerOverlayList.add(addOverlayList.get(i));
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createZoningMapLayer(ServerAddressEntity result) {
        // Adds the zoning service as an image layer. Once added, it stays hidden unless the zoning
        // item is selected, so its first state matches the checkbox.
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(result.getServerUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    mZoningLayer = getBaseMapView().getLayerById(id);
                    if (!mZoningControlCheckbox.isSelected()) {
                        if (mZoningLayer != null) {
                            mZoningLayer.setVisible(false);
                        }
                    }
                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createVillageAllMapLayer(ServerAddressEntity result) {
        // Same flow as createZoningMapLayer for the village-all service. Both layers follow the
        // single zoning control item.
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(result.getServerUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    mVillageAllLayer = getBaseMapView().getLayerById(id);
                    if (!mZoningControlCheckbox.isSelected()) {
                        if (mVillageAllLayer != null) {
                            mVillageAllLayer.setVisible(false);
                        }
                    }
                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id);
    }

    @Override
    public void setAddressBean(AddressBean addressBean) {
        // The listener is told of the new address before the zoom starts.
        mAddressBean = addressBean;
        if(mMarkerClickListener != null){
            mMarkerClickListener.clickMarker(mAddressBean);
        }
        // Builds the target extent from the address extent values in the map view's spatial
        // reference. The code assumes those values are already in that reference.
        Envelope envelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean.getExtentYMin(), mAddressBean
                .getExtentXMax(), mAddressBean.getExtentYMax(), getBaseMapView().getMapView().getSpatialReference());
        // The back button is hidden at level 0 and shown at any other level.
        if (mAddressBean == null || mAddressBean.getLevel() == 0) {
            if (mIvBackLocation.getVisibility() == View.VISIBLE) {
                mIvBackLocation.setVisibility(View.GONE);
            }
        } else {
            if (mIvBackLocation.getVisibility() == View.GONE) {
                mIvBackLocation.setVisibility(View.VISIBLE);
            }
        }
        try {
            // Everything that reloads data runs in the done listener, so it starts only after the
            // zoom future has completed.
            ListenableFuture<Boolean> result = getBaseMapView().setExtends(envelope, 0);
            result.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    // The filter takes the new level and code, and every presenter query below
                    // sends this same filter.
                    mFilterLocalEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
                    mFilterLocalEntity.setCode(String.valueOf(mAddressBean.getCode()));
                    addBoundaryServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    // Sample points belong to the previous address, so their markers and data are
                    // dropped before the new queries.
                    if (mCheckSamplePointMarker != null) {
                        mCheckSamplePointMarker.clear();
                        mCheckSamplePointEntity = null;
                    }
                    mPresenter.queryCheckLocationInfo(mFilterLocalEntity);
                    if (mAddressBean.getLevel() != 4) {
                        if (mAddressBean.getLevel() == 0) {
                            // Level 0 uses a border polygon fetched once through getBorder.
                            // showBorder caches it in mBorderGraphic, and later visits re-add the
                            // cached graphic. Levels 1 to 3 clear the border graphic, and only the
                            // boundary layer outlines the area.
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
                        // Leaving level 4 removes both land layers and detaches the area label
                        // overlay, so no land data is drawn at coarser levels.
                        if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
                            getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
                            mFarmlandOrignLayer = null;
                        }
                        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                            getBaseMapView().removeLayer(mWoodLandLayer.get());
                            mWoodLandLayer = null;
                        }
                        if (mAreaGraphicsOverlay != null) {
                            if (getBaseMapView().getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                                getBaseMapView().getMapView().getGraphicsOverlays().remove
                                        (mAreaGraphicsOverlay);
                            }
                            mAreaGraphicsOverlay.getGraphics().clear();
                        }
                        // Switches to marker mode, hides the insurance layer if one was shown,
                        // clears the old markers and farmland polygons, and requests the markers
                        // for the new area.
                        mIsShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_MARKER;
                        hideLayer();
                        mSurveyMarker.clear();
                        mCheckFarmLandGraphicsOverlay.clear();
                        mCheckFarmLandEntityList.clear();
                        mPresenter.queryCheckMarkerList(mFilterLocalEntity);
                    } else {
                        // Level 4 reloads completed farmland only when its item is selected. It
                        // then switches to layer mode and drops the survey markers so taps stop
                        // matching them, and starts the land and sample point queries.
                        mCheckFarmLandGraphicsOverlay.clear();
                        mCheckFarmLandEntityList.clear();
                        if (mCheckOverCheckBox.isSelected()) {
                            mPresenter.getCheckMapLandList(mFilterLocalEntity);
                        }
                        mIsShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_LAYER;
                        mSurveyMarker.clear();
                        mSurveyMarkerEntity = null;
                        queryFarmLandLayer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    }
                }
            });
        } catch (Exception e) {
            // Logs the extent values and spatial reference when setExtends throws. In that case
            // the data reload never starts.
            LogUtil.error(TAG, "setAddressBean ,setExtends" + e.getMessage());
            LogUtil.error(TAG, "setAddressBean===>extentXMin:" + mAddressBean.getExtentXMin() + "extentYMin:" +
                    mAddressBean.getExtentYMin() + "extentXMax:" + mAddressBean.getExtentXMax() + "extentYMax:" +
                    mAddressBean.getExtentYMax());
            LogUtil.error(TAG, "SpatialReference:" + getBaseMapView().getMapView().getSpatialReference());
        }
    }

    @Override
    public void createBoundaryMapLayer(ServerAddressEntity result) {
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();

        // The response tag picks the sublayer path: CITY_BOUNDARY is /0, COUNTY_BOUNDARY /1,
        // TOWN_BOUNDARY /2 and VILLAGE_BOUNDARY /3. Any other tag leaves the service root URL.
        String key = "";
        if (MarkerEnum.CITY_BOUNDARY.name().equals(result.getKey())) {
            key = "/0";
        } else if (MarkerEnum.COUNTY_BOUNDARY.name().equals(result.getKey())) {
            key = "/1";
        } else if (MarkerEnum.TOWN_BOUNDARY.name().equals(result.getKey())) {
            key = "/2";
        } else if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(result.getKey())) {
            key = "/3";
        }
        if (mBoundaryLayer != null) {
            getBaseMapView().removeLayer(mBoundaryLayer.get());
            mBoundaryLayer = null;
        }
        // The dialog is opened only above level 4. At level 4 the land-layer counter drives it,
        // and both paths use the same level test again when the result arrives.
        if (mAddressBean.getLevel() != 4) {
            showLoading();
        }
        getBaseMapView().addFeatureLayer(result.getServerUrl() + key, new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer layer = getBaseMapView().getLayerById(id);
                    mBoundaryLayer = new WeakReference<>((FeatureLayer) layer);
                    // A renderer with one unique-value entry that carries the boundary line
                    // symbol; no field name or value is set on it here.
                    UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                            Color.parseColor("#ffe32e"), 1.5f);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                    uniqueValue.setSymbol(simpleLineSymbol);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    if(mBoundaryLayer != null && mBoundaryLayer.get() != null){
                        mBoundaryLayer.get().setRenderer(uniqueValueRenderer);
                    }
                    if(mAddressBean.getLevel() != 4){
                        hideLoading();
                    }
                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                    if(mAddressBean.getLevel() != 4){
                        hideLoading();
                    }
                }
            }
        }, id, "XZQHDM = '" + mAddressBean.getCode() + "'", false);
    }

    @Override
    public void createWoodLandMapLayer(ServerAddressEntity result) {
        if (TextUtils.isEmpty(result.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();
        // Counted in mUploadCount together with the farmland load, so the dialog stays open until
        // both have reported.
        showLoading();
        final AtomicInteger uploadCount = mUploadCount;
        uploadCount.incrementAndGet();
        getBaseMapView().addFeatureLayer(result.getServerUrl() + "/0", new Handler(Looper.getMainLooper()) {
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
                    // A single unique-value entry holding a fill symbol, with the outline symbol
                    // nested inside it.
                    UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color
                            .parseColor("#00c2a8"), 1.5f);
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color
                            .parseColor("#9900c2a8"), simpleLineSymbol);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                    uniqueValue.setSymbol(simpleFillSymbol);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    if(mWoodLandLayer != null && mWoodLandLayer.get() != null){
                        mWoodLandLayer.get().setRenderer(uniqueValueRenderer);
                    }
                    // As with farmland, the captured counter is decremented and the current field
                    // is tested, so callbacks from before a reset do not change the new count.
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }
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
     * Queries the layer's features on a background executor, then on the main thread turns each
     * feature's txmj_mu attribute into a white text label. It appends each label and its text to
     * the two parallel lists and runs showLibraryMarker. A null layer, a layer that has been
     * collected, or a missing table ends the work quietly.
     */
    private void addTextSymbol(final WeakReference<FeatureLayer> layer) {
        ExecutorServiceUtil.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                QueryParameters queryParameters = new QueryParameters();
                // Matches the current address code with LIKE, which without wildcards selects that
                // exact code. The address is read when the task runs, not when it was queued.
                queryParameters.setWhereClause("XZQHDM like '" + mAddressBean.getCode() + "'");
                if (layer == null || layer.get() == null || layer.get().getFeatureTable() == null) {
                    return;
                }
                final ListenableFuture<FeatureQueryResult> featureQueryResult = layer.get().getFeatureTable()
                        .queryFeaturesAsync(queryParameters);
                featureQueryResult.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        // The result is handled on the main looper, where every other change to
                        // the label lists and overlay happens.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        try {
                            FeatureQueryResult queryResult = featureQueryResult.get();
                            // The query result is iterated as plain objects, and only Feature
                            // instances produce labels.
                            for (Object object : queryResult) {
                                if (object instanceof Feature) {
                                    Feature feature = (Feature) object;
                                    Map<String, Object> attributes = feature.getAttributes();
                                    TextSymbol textSymbol = new TextSymbol();
                                    textSymbol.setSize(12);
                                    textSymbol.setColor(Color.WHITE);
                                    String area = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(attributes.get
                                            ("txmj_mu")));
                                    textSymbol.setText(area);
                                    Graphic labelGraphic = new Graphic(feature.getGeometry(), textSymbol);
                                    // The label and its text are appended at the same time so that
                                    // index i stays aligned across the two lists.
                                    mLibraryAllOverlayList.add(labelGraphic);
                                    mLibraryAreaList.add(area);
                                }
                            }
                            // Any exception while reading the result is caught and dropped, so
                            // labels added before the failure stay in the lists but are not
                            // thinned in this pass.
                            showLibraryMarker();
                        } catch (Exception e) {
                        }
                        }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void showCheckMarkerList(SurveyMarkerEntity surveyMarkerEntity) {
        // An empty or missing data list is ignored, and the previous markers and hit envelopes
        // stay.
        if (surveyMarkerEntity.getData() == null || surveyMarkerEntity.getData().size() <= 0) {
            return;
        }
        // Points must be set before envelopes, because the envelope step skips entries whose point
        // is still null.
        setCheckMarkerCenterPoint(surveyMarkerEntity);
        surveyMarkerAddFourPoints(surveyMarkerEntity);
        mSurveyMarkerEntity = surveyMarkerEntity;
        mSurveyMarker.setMarkerEntity(surveyMarkerEntity);
    }

    private void setCheckMarkerCenterPoint(SurveyMarkerEntity surveyMarkerEntity) {
        List<SurveyMarkerEntity.DataBean> dataBeanList = surveyMarkerEntity.getData();
        for (int i = 0; i < dataBeanList.size(); i++) {
            SurveyMarkerEntity.DataBean dataBean = dataBeanList.get(i);
            SurveyMarkerEntity.DataBean.GeometryBean geometryBean = dataBean.getGeometry();
            if (geometryBean == null) {
                continue;
            }
            // A zero x or y leaves the entry without a point. It is then neither tappable nor
            // given an envelope.
            if (geometryBean.getX() == 0 || geometryBean.getY() == 0) {
                continue;
            }
            // Marker points are built in wkid 4490, the same reference used for the sample points.
            Point point = new Point(geometryBean.getX(), geometryBean.getY(), SpatialReference.create(4490));
            dataBean.setPoint(point);
        }
    }

    @Override
    public void showCheckSamplePoint(CheckSamplePointEntity checkSamplePointEntity) {
        // An empty or missing list is ignored, and the old sample point markers stay.
        if (checkSamplePointEntity.getData() == null || checkSamplePointEntity.getData().size() <= 0) {
            return;
        }
        setCheckSamplePointCenterPoint(checkSamplePointEntity);
        checkSamplePointAddFourPoints(checkSamplePointEntity);
        mCheckSamplePointEntity = checkSamplePointEntity;
        // Old markers are cleared before the new entity is set, so only this response's points are
        // drawn.
        mCheckSamplePointMarker.clear();
        mCheckSamplePointMarker.setMarkerEntity(mCheckSamplePointEntity);

    }

    private void setCheckSamplePointCenterPoint(CheckSamplePointEntity checkSamplePointEntity) {
        List<CheckSamplePointEntity.DataBean> dataBeanList = checkSamplePointEntity.getData();
        for (int i = 0; i < dataBeanList.size(); i++) {
            CheckSamplePointEntity.DataBean dataBean = dataBeanList.get(i);
            CheckSamplePointEntity.DataBean.GeometryBean geometryBean = dataBean.getGeometry();
            if (geometryBean == null) {
                continue;
            }
            if (geometryBean.getX() == 0 || geometryBean.getY() == 0) {
                continue;
            }
            // 加入微小偏移，避免坐标相同的点完全重叠
            double x = Math.random() / 10000;
            double y = Math.random() / 10000;
            // Each offset lies in [0, 0.0001) map units and is drawn again for every response, so
            // the same point can shift slightly between loads.
            Point point = new Point(geometryBean.getX() + x, geometryBean.getY() + y, SpatialReference.create(4490));
            dataBean.setPoint(point);
        }
    }

    @Override
    public void showCheckLocationInfo(CheckLocationInfoEntity checkLocationEntity) {
        if (checkLocationEntity == null) {
            return;
        }
        if (mLlLandInfo.getVisibility() == View.VISIBLE) {
            mLlLandInfo.setVisibility(View.GONE);
        }
        if (mLlLocationInfo.getVisibility() == View.GONE) {
            mLlLocationInfo.setVisibility(View.VISIBLE);
        }
        // The same two TextViews change meaning with the level. At level 4 they show farmer
        // counts, and otherwise the number of divisions and how many are inspected, with the
        // captions rewritten to match.
        if (mAddressBean.getLevel() == 4) {
            mTvCheckVillageNumber.setText(String.valueOf(checkLocationEntity.getData().getFarmerCount()));
            mTvVillageName.setText(String.valueOf(checkLocationEntity.getData().getInsureFarmerCount()));
            mTvCheckProportion.setText(checkLocationEntity.getData().getStandardProportion() + "%");
            mTvVillageInfo.setText("投保农户数(户)");
            mTvCheckVillageInfo.setText("验标农户数(户)");
        } else {
            mTvVillageName.setText(String.valueOf(checkLocationEntity.getData().getDivisionNumber()));
            mTvCheckVillageNumber.setText(String.valueOf(checkLocationEntity.getData().getStandard()));
            mTvCheckProportion.setText(checkLocationEntity.getData().getStandardProportion() + "%");
            mTvVillageInfo.setText("行政村(个)");
            mTvCheckVillageInfo.setText("已验标村(个)");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void showCheckLandInfo(CheckLandInfoEntity checkLandInfoEntity) {
        // Switches the info box to the land detail view and stores the entity for the detail
        // screen opened from ll_land_info.
        if (checkLandInfoEntity == null) {
            return;
        }
        mCheckLandEntity = checkLandInfoEntity;
        if (mLlLocationInfo.getVisibility() == View.VISIBLE) {
            mLlLocationInfo.setVisibility(View.GONE);
        }
        if (mLlLandInfo.getVisibility() == View.GONE) {
            mLlLandInfo.setVisibility(View.VISIBLE);
        }
        CheckLandInfoEntity.DataBean dataBean = checkLandInfoEntity.getData();
        // Empty customer names and crop names are shown as 暂无.
        String customerName = dataBean.getCustomerName();
        if (!TextUtils.isEmpty(customerName)) {
            mTvLandName.setText(customerName);
        } else {
            mTvLandName.setText("暂无");
        }
        mTvLandType.setText("(" + dataBean.getPolicyType() + ")");
        String crop = dataBean.getCrop();
        if (!TextUtils.isEmpty(crop)) {
            mTvCrop.setText(crop);
        } else {
            mTvCrop.setText("暂无");
        }
        // Areas of 10000 or more are divided by 10000 and given the 万亩 suffix. For example, 25000
        // becomes the string 2.5 before formatting, while 800 keeps the 亩 suffix.
        double area = dataBean.getPlantArea();
        if (area >= 10000) {
            mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area / 10000)) + "万亩");
        } else {
            mTvArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area)) + "亩");
        }
        // endTime is in seconds and is multiplied by 1000 for the millisecond formatter. Zero or
        // negative values show 暂无.
        long time = dataBean.getEndTime();
        if (time <= 0) {
            mTvCreateTime.setText("暂无");
        } else {
            mTvCreateTime.setText(TimeUtil.timeStamp2Date(time * 1000, "yyyy.MM.dd"));
        }
        // The status picks one style when it contains 正常 and another when it contains 异常 or 验标中.
        // Any other status keeps whatever style the view already had.
        String statues = dataBean.getStatus();
        mTvCheckState.setText(statues);
        if(statues.contains("正常")){
            mTvCheckState.setTextColor(Color.parseColor("#0097a7"));
            mTvCheckState.setBackground(mActivity.getDrawable(R.drawable.drawable_check_state_check));
        }else if(statues.contains("异常") || statues.contains("验标中")){
            mTvCheckState.setTextColor(Color.parseColor("#ffc726"));
            mTvCheckState.setBackground(mActivity.getDrawable(R.drawable.drawable_check_state_uncheck));
        }
    }

    /**
     * Gives each sample point a tap envelope 45dp to each side and 12dp above and below its screen
     * position, converted back to map coordinates. At density 2 that is a 180 by 48 px box. Points
     * that are off the map, or fail conversion, keep their old envelope.
     */
    private void checkSamplePointAddFourPoints(CheckSamplePointEntity dataPoint) {
        List<CheckSamplePointEntity.DataBean> dataBeans = dataPoint.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            CheckSamplePointEntity.DataBean dataBean = dataBeans.get(i);
            Point point = dataBean.getPoint();
            if (point == null) {
                continue;
            }
            android.graphics.Point screenPoint = getBaseMapView().getMapView().locationToScreen(point);
            android.graphics.Point startPoint = new android.graphics.Point(screenPoint.x - DensityUtil.dp2px(45f),
                    screenPoint.y - DensityUtil.dp2px(12f));
            android.graphics.Point endPoint = new android.graphics.Point(screenPoint.x + DensityUtil.dp2px(45f),
                    screenPoint.y + DensityUtil.dp2px(12f));
            com.esri.arcgisruntime.geometry.Point startLatLng = getBaseMapView().getMapView().screenToLocation
                    (startPoint);
            Point endLatLng = getBaseMapView().getMapView().screenToLocation(endPoint);
            if (startLatLng == null || endLatLng == null) {
                continue;
            }
            // Screen y grows downward, so the bottom-right screen corner gives the minimum y and
            // the top-left gives the maximum y of the envelope.
            Envelope envelope = new Envelope(startLatLng.getX(),
                    endLatLng.getY(), endLatLng.getX(), startLatLng.getY(),
                    getBaseMapView().getMapView().getSpatialReference());
            dataBean.setEnvelope(envelope);
        }
    }

    /**
     * Same construction as checkSamplePointAddFourPoints, but 50dp to each side, because survey
     * markers use a wider hit box than sample points.
     */
    private void surveyMarkerAddFourPoints(SurveyMarkerEntity dataPoint) {
        List<SurveyMarkerEntity.DataBean> dataBeanList = dataPoint.getData();
        for (int i = 0; i < dataBeanList.size(); i++) {
            SurveyMarkerEntity.DataBean dataBean = dataBeanList.get(i);
            Point point = dataBean.getPoint();
            if (point == null) {
                continue;
            }
            android.graphics.Point screenPoint = getBaseMapView().getMapView().locationToScreen(point);
            android.graphics.Point startPoint = new android.graphics.Point(screenPoint.x - DensityUtil.dp2px(50f),
                    screenPoint.y - DensityUtil.dp2px(12f));
            android.graphics.Point endPoint = new android.graphics.Point(screenPoint.x + DensityUtil.dp2px(50f),
                    screenPoint.y + DensityUtil.dp2px(12f));
            com.esri.arcgisruntime.geometry.Point startLatLng = getBaseMapView().getMapView().screenToLocation
                    (startPoint);
            Point endLatLng = getBaseMapView().getMapView().screenToLocation(endPoint);
            if (startLatLng == null || endLatLng == null) {
                continue;
            }
            Envelope envelope = new Envelope(startLatLng.getX(),
                    endLatLng.getY(), endLatLng.getX(), startLatLng.getY(),
                    getBaseMapView().getMapView().getSpatialReference());
            dataBean.setEnvelope(envelope);
        }
    }

    @Override
    public void showBorder(Polygon polygon) {
        SimpleLineSymbol simplelineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                Color.parseColor("#ffe32e"), 1.5f);
        mBorderGraphic = new Graphic(polygon, simplelineSymbol);
        mBorderGraphicsOverlay.getGraphics().add(mBorderGraphic);
    }

    @Override
    public void showCheckFarmLandList(List<CheckFarmLandEntity> checkFarmLandEntities) {
        mCheckFarmLandEntityList.clear();
        if (checkFarmLandEntities == null || checkFarmLandEntities.size() <= 0) {
            return;
        }
        mCheckFarmLandEntityList.addAll(checkFarmLandEntities);
        mCheckFarmLandGraphicsOverlay.setCheckFarmLandEntityList(mCheckFarmLandEntityList);
    }

    /**
     * 初始化图例
     */
    private void initFloatLegend() {
        // Text and colour arrays are paired by index. The colour array must be at least as long as
        // the text array.
        String[] textArray = mActivity.getResources().getStringArray(R.array.check_map_legend_text);
        int[] colorArray = mActivity.getResources().getIntArray(R.array.check_map_legend_color);
        FloatLegendEntity floatLegendEntity;
        for (int i = 0; i < textArray.length; i++) {
            String text = textArray[i];
            int color = colorArray[i];
            floatLegendEntity = new FloatLegendEntity();
            floatLegendEntity.setText(text);
            floatLegendEntity.setColor(color);
            mLegendDatas.add(floatLegendEntity);
        }
        mCustomFloatLegendView.setDatas(mLegendDatas);
    }

    public void initData() {
        mCheckFarmLandEntityList = new ArrayList<>();
        // The farmland, border and area overlays are created once here. The border overlay is
        // added to the map before the area overlay.
        mCheckFarmLandGraphicsOverlay = new CheckFarmLandGraphicsOverlay(getBaseMapView().getMapView());
        mBorderGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mBorderGraphicsOverlay);
        mAreaGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
        // 验标
        mSurveyMarker = new SurveyMarker(getBaseMapView().getMapView(), mActivity, SurveyMarker.FormCheckOrSurvey
                .FROM_CHECK);
        // 验标采样点
        mCheckSamplePointMarker = new SurveySamplePointMarker(getBaseMapView().getMapView(), mActivity);

        // Applies a filter stored by setFilterLocalEntity before the views existed. An insurance
        // type of -1 shows 全部险种.
        if (mFilterLocalEntity != null) {
            if (mFilterLocalEntity.getInsuranceType().equals("-1")) {
                mTvInsuranceName.setText("全部险种");
            } else {
                mTvInsuranceName.setText(mFilterLocalEntity.getInsuranceTypeText());
            }
            judgeTime();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the header is refreshed from the current address.
        if (!hidden) {
            if (getActivity() instanceof CheckMapEnterActivity) {
                if (mAddressBean != null) {
                    setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
                }
            }
        }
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
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void gotoSurveyListFragment() {
        // Switches the host to the list fragment, but only when the host is CheckMapEnterActivity.
        if (getActivity() instanceof CheckMapEnterActivity) {
            ((CheckMapEnterActivity) getActivity()).changeFragmentToList();
        }
    }

    /**
     * Hides the layer panel when a touch starts outside both the panel and its button. It returns
     * the dispatch result unchanged, so it never consumes the event.
     */
    OnDispatchTouchEventListener mEventListener = new OnDispatchTouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event, boolean dispatchTouchEvent) {
            boolean isLayerView = DeviceUtil.inRangeOfView(mChangeLayerImageView, event);
            boolean isLayer = DeviceUtil.inRangeOfView(mChangeLayerLayout, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isLayerView && !isLayer) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                }
            }
            return dispatchTouchEvent;
        }
    };

    @Override
    public void onResume() {
        // Assumes the host is CheckMapEnterActivity; the cast throws with any other host.
        super.onResume();
        ((CheckMapEnterActivity) getActivity()).setOnDispatchTouchEventListener(mEventListener);
    }

    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // Every location update asks the presenter to look up the address for the new coordinates.
        mPresenter.queryAddressByLocate(location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onDestroy() {
        // Drops the listener so setAddressBean cannot call the host after destruction.
        mMarkerClickListener = null;
        super.onDestroy();
    }

    /**
     * Hides the insurance layer only after a level 4 address has loaded and the layer exists.
     */
    private void hideLayer() {
        if (isShowLayer && mInsuranceLayer != null && mInsuranceLayer.get() != null) {
            mInsuranceLayer.get().setVisible(false);
        }
    }

    /**
     * Restores the insurance layer and completed farmland according to their items, but only after
     * a level 4 address has loaded.
     */
    private void showLayer() {
        if (isShowLayer) {
            if (mSurveyAcceptInsuranceCheckBox.isSelected()) {
                if (mInsuranceLayer != null && mInsuranceLayer.get() != null) {
                    mInsuranceLayer.get().setVisible(true);
                }
            }
            if (mCheckOverCheckBox.isSelected()) {
                if (mCheckFarmLandEntityList != null && mCheckFarmLandEntityList.size() > 0) {
                    mCheckFarmLandGraphicsOverlay.setCheckFarmLandEntityList(mCheckFarmLandEntityList);
                }
            }
        }
    }

    /**
     * Level 4 entry point: it marks layers as shown, requests the insurance layer and the sample
     * points, and reloads the land layers.
     */
    private void queryFarmLandLayer(String code, int level) {
        isShowLayer = true;
        initInsuranceLayer(code, level);
        mPresenter.queryCheckSamplePoint(mFilterLocalEntity);
        addLandLayer();
    }

    /**
     * Always clears the area labels. Only at level 4 does it also reset the counter and request
     * fresh farmland and wood land layers according to the three toggles.
     */
    private void addLandLayer() {
        mAreaGraphicsOverlay.getGraphics().clear();
        mLibraryAllOverlayList.clear();
        mLibraryOwnerOverlayList.clear();
        mLibraryAreaList.clear();
        if (mAreaGraphicsOverlay != null) {
            if (!getBaseMapView().getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                getBaseMapView().getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);
            }
            mAreaGraphicsOverlay.getGraphics().clear();
        }
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
            mUploadCount = new AtomicInteger(0);
            if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
                getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
                mFarmlandOrignLayer = null;
            }
            if (isSelectPaddy || isSelectUpland) {
                initOriginFarmLandlayLayer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
            }

            if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                getBaseMapView().removeLayer(mWoodLandLayer.get());
                mWoodLandLayer = null;
            }
            if (isSelectForest) {
                mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "1", "1", "16",
                        MarkerEnum.WOOD_LAND.name());
            }
        }
    }

    /**
     * 验标过滤条件
     *
     * @param filterLocalEntity
     */
    public void setFilterLocalEntity(FilterLocalEntity filterLocalEntity, AddressBean addressBean, boolean isStart) {
        // The filter is always replaced. The address is replaced only when one is given, so
        // passing null keeps the current address.
        mFilterLocalEntity = filterLocalEntity;
        if(addressBean != null){
            mAddressBean = addressBean;
        }
        // When isStart is true, only the values are stored, because the views may not exist yet
        // and initData fills the header later. Otherwise the header is updated and, if an address
        // exists, the whole map reloads through setAddressBean.
        if (!isStart) {
            if (mAddressBean != null) {
                if (mFilterLocalEntity.getInsuranceType().equals("-1")) {
                    mTvInsuranceName.setText("全部险种");
                } else {
                    mTvInsuranceName.setText(mFilterLocalEntity.getInsuranceTypeText());
                }
                setAddressBean(mAddressBean);
            }
            judgeTime();
        }
    }

    /**
     * Timestamps are in seconds and -1 means unset. Exact today, month and year ranges are tested
     * first, then all-unset, then the open-ended ranges, and finally any other explicit range.
     */
    private void judgeTime() {
        long startTimestamp = mFilterLocalEntity.getStartDate();
        long endTimestamp = mFilterLocalEntity.getEndDate();
        long defaultTime = -1;
        if ((startTimestamp == TimeUtil.getTodayStart()) && (endTimestamp == TimeUtil.getTodayEnd())) {
            mTvTime.setText("今日");
        } else if ((startTimestamp == TimeUtil.getMonthFirstDay()) && (endTimestamp == TimeUtil.getMonthLastDay())) {
            // Month and year labels add 1 ms to the converted start before formatting.
            mTvTime.setText(TimeUtil.timeStamp2Date(startTimestamp * 1000 + 1, "MM月"));
        } else if ((startTimestamp == TimeUtil.getYearFirstDay()) && (endTimestamp == TimeUtil.getYearEndDay())) {
            mTvTime.setText(TimeUtil.timeStamp2Date(startTimestamp * 1000 + 1, "yyyy年"));
        } else if ((startTimestamp == defaultTime) && (endTimestamp == defaultTime)) {
            mTvTime.setText("全部");
        } else if ((startTimestamp != defaultTime) && (endTimestamp == defaultTime)) {
            mTvTime.setText(TimeUtil.timeStamp2Date(startTimestamp * 1000, "yyyy/MM/dd") + " - ");
        } else if ((startTimestamp == defaultTime) && (endTimestamp != defaultTime)) {
            mTvTime.setText(" - " + TimeUtil.timeStamp2Date(endTimestamp * 1000, "yyyy/MM/dd"));
        } else {
            mTvTime.setText(TimeUtil.timeStamp2Date(startTimestamp * 1000, "yyyy/MM/dd")
                    + " - " + TimeUtil.timeStamp2Date(endTimestamp * 1000, "yyyy/MM/dd"));
        }
    }

    /**
     * Registers the single listener that setAddressBean notifies. A later call replaces the
     * earlier one.
     */
    public void setOnMarkerClickListener(MarkerClickListener listener){
        mMarkerClickListener = listener;
    }

    /**
     * Callback fired with the AddressBean each time the map moves to a new address.
     */
    public interface MarkerClickListener{
        void clickMarker(AddressBean dataBean);
    }
}
