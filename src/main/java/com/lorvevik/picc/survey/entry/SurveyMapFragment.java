/*
 * Runs a survey map screen that follows a chosen administrative area, shows statistics for it and
 * draws either tappable summary markers or, at level 4, farmland, woodland and insured-area
 * feature layers with area labels and sample points. An area comes from the address selector, a
 * tapped marker, the back button or setFilterLocalEntity, and always passes through
 * setAddressBean. setAddressBean zooms the map first, then updates the filter and asks the
 * presenter for boundary, statistics and marker or layer data. The presenter answers through the
 * show and create callbacks, and each create callback adds a service layer whose Handler learns
 * success or failure from a "handlerAddState" bundle entry. The callbacks share mAddressBean,
 * mFilterLocalEntity, the label lists and the mUploadCount counter that decides when the loading
 * dialog closes, so the filter must be set before an area is applied.
 */
package com.lorvevik.picc.survey.entry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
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
import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.map.BaseMapLocationChangedListener;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.renderer.FillSymbolRendererEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseMapFragment;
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
import com.lorvevik.picc.survey.entry.data.SurveyMapRemoteDataSource;
import com.lorvevik.picc.survey.entry.data.entity.FarmLandEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLandInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyLocationInfoEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyMarkerEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveySamplePointEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.picc.survey.info.SurveyInfoEntryActivity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the View side of SurveyMapContract and also receives clicks, base-map location updates
 * and check changes from the four CustomChangLayerItem toggles through onCheckedChanged.
 */
public class SurveyMapFragment extends AppBaseMapFragment implements View.OnClickListener , SurveyMapContract.View,
        BaseMapLocationChangedListener, CustomChangLayerItem.OnChangeLayerListener {
    private static final String TAG = "SurveyMapFragment";
    private ImageView mLocationImageView;
    /**
     * Built in onCreateView with three remote data sources; setPresenter can replace it, and every
     * data request below goes through it.
     */
    private SurveyMapContract.Presenter mPresenter;
    private CustomFloatLegendView mCustomFloatLegendView;
    /**
     * Filled once by initFloatLegend from two parallel resource arrays and then handed to the
     * floating legend view.
     */
    private List<FloatLegendEntity> mLegendDatas = new ArrayList<>();
    /**
     * 切换图层工具栏
     */
    private ImageView mChangeLayerImageView;
    /**
     * Panel opened and closed by the changeLayer button; mMyTouchListener also hides it when a
     * touch goes down outside both the panel and its button.
     */
    private RelativeLayout mChangeLayerLayout;

    /**
     * 当前位置
     */
    private TextView mTvCurrentLocation;
    /**
     * 当前位置的上一级位置
     */
    private TextView mTvPreLocation;

    /**
     * 统计信息的栏目
     */
    private RelativeLayout mRlInfo;

    /**
     * 是否显示统计信息的栏目
     */
    private boolean isShowInfoBar = true;

    /**
     * 隐藏和显示统计信息的图标
     */
    private ImageView mIvInfoShowOrHide;

    /**
     * 统计区域的信息
     */
    private LinearLayout mLlLocationInfo;
    private TextView mTvInsuranceName;
    private TextView mTvTime;
    private TextView mTvInsuranceArea;
    private TextView mTvSurveyArea;
    private TextView mTvDisasterProportion;
    private TextView mTvMild;
    private TextView mTvModerate;
    private TextView mTvSevere;
    private TextView mTvLoss;
    /**
     * The two unit labels switch between 亩 and 万亩 text in showSurveyLocationInfo, depending on
     * whether the matching value reaches 10000.
     */
    private TextView mTvSurveyUnit;
    private TextView mTvInsuranceUnit;


    /**
     * 地块的信息
     */
    private LinearLayout mLlLandInfo;
    private TextView mTvLandName;
    private TextView mTvLandInsuranceName;
    private TextView mTvCreateTime;
    private TextView mTvDisaster;
    private TextView mTvArea;

    /**
     * 切换面板数据
     */
    private TextView mTvHdMap;
    private TextView mTvVectorMap;
    private LinearLayout mHdMapLayout;
    private LinearLayout mVectorMapLayout;

    /**
     * Visible for any area whose level is not 0; setAddressBean toggles it, and its click moves
     * back up one level or back out of a sample-point zoom.
     */
    private ImageView mIvBackLocation;


    /**
     * The first toggle controls the visibility of mInsuranceLayer; the second clears and refetches
     * the farmland graphics.
     */
    private CustomChangLayerItem mSurveyAcceptInsuranceCheckBox;
    private CustomChangLayerItem mSurveyOverCheckBox;
    // 道路控制图层
    private CustomChangLayerItem mRoadControlCheckBox;
    //行政区划控制图层
    private CustomChangLayerItem mZoningControlCheckbox;

    /**
     * Both image layers are added once through initZoningServer and are then shown or hidden by
     * the zoning toggle through setVisible, never removed.
     */
    private Layer mZoningLayer;
    private Layer mVillageAllLayer;

    /**
     * Label layers looked up by id in the base map; the road toggle removes and re-adds these same
     * objects, so the references must survive while the layers are off the map.
     */
    private Layer mRoadControlLayer;

    private Layer mRoadControlLayer1;

    /**
     * Created in initData and cleared on every area change, in showSurveyFarmLandList before
     * refilling, and when the survey-over toggle changes; moveLandMap searches it for a sample
     * point's geometry.
     */
    private List<FarmLandEntity> mFarmLandEntityList; // 调查地块的集合

    /**
     * Draws the entries of mFarmLandEntityList, but only while the survey-over toggle is selected.
     */
    private SurveyFarmLandGraphicsOverlay mSurveyFarmLandGraphicsOverlay;

    //查勘点数据
    private SurveyMarker mSurveyMarker;

    /**
     * Markers for areas above level 4; each entry carries a map point and a screen-sized hit
     * envelope that are rebuilt after every tap and pinch. Set to null when a level-4 area is
     * applied so taps no longer hit old envelopes.
     */
    private SurveyMarkerEntity mSurveyMarkerEntity;

    /**
     * Feature layer of insured areas for level 4, filtered by mInsuranceCode and replaced on each
     * createInsuranceMapLayer call.
     */
    private FeatureLayer mInsuranceLayer;

    /**
     * 农地底图
     */
    private FeatureLayer mFarmlandOrignLayer;

    /**
     * 林地底图
     */
    private FeatureLayer mWoodLandLayer;


    //标绘图层
    private SurveySamplePointMarker mSurveySamplePointMarker;

    /**
     * Sample points for a level-4 area; setAddressBean clears it on each area change, and
     * showSurveySamplePoint refills it.
     */
    private SurveySamplePointEntity mSurveySamplePointEntity;

    /**
     * The sample point tapped most recently; the land-info row click reads its task and sample ids
     * to open the entry screen.
     */
    private SurveySamplePointEntity.DataBean mDataBean;

    /**
     * Told of each area that setAddressBean applies, before the map moves; onDestroy drops it.
     */
    private MarkerClickListener mMarkerClickListener;

    /**
     * The area currently shown. Levels 1 to 4 each choose a boundary service, level 0 loads a
     * border polygon instead, and level 4 switches the screen from markers to feature layers.
     */
    private AddressBean mAddressBean;

    private LinearLayout mLlSurveyInfo;

    /**
     * At most one boundary layer is kept; each boundary callback removes the previous one before
     * adding the next.
     */
    private FeatureLayer mBoundaryLayer;
    //标注图元
    private GraphicsOverlay mBorderGraphicsOverlay;

    /**
     * Holds the area text labels at level 4; setAddressBean detaches it from the map at other
     * levels, and addLandLayer and the show-or-hide methods attach it again.
     */
    private GraphicsOverlay mAreaGraphicsOverlay;

    /**
     * Cached level-0 border, so returning to level 0 reuses the graphic instead of asking the
     * presenter for the border again.
     */
    private Graphic mBorderGraphic;

    /**
     * Value placed in the insurance layer's LIKE clause, built by getCodeByLevel before the layer
     * request goes out.
     */
    private String mInsuranceCode;

    /**
     * Icons of the three land-type rows, swapped between their highlighted and dimmed images on
     * each click.
     */
    private ImageView mIvPaddy;
    private ImageView mIvUpland;
    private ImageView mIvForest;

    /**
     * 等待加载的Layer
     */
    private AtomicInteger mUploadCount;

    /**
     * Decides what a single tap hit-tests: SHOW_MARKER checks the summary markers, while
     * SHOW_LAYER skips them and leaves only the sample-point check.
     */
    private enum ShowMarkerOrLayer {
        SHOW_MARKER,
        SHOW_LAYER
    }

    /**
     * Starts in marker mode; setAddressBean sets SHOW_LAYER for level 4 and SHOW_MARKER for any
     * other level.
     */
    private ShowMarkerOrLayer mIsShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_MARKER;

    /**
     * Set to true by queryFarmLandLayer; hideLayer and showLayer act only once it is true.
     */
    private boolean isShowLayer = false;

    /**
     * 是否通过点击样点移动了地图窗口
     */
    private boolean isClickVillageMarker = false;

    /**
     * mLibraryAllOverlayList and mLibraryAreaList grow together in addTextSymbol, so the same
     * index names the same label and its area text; mLibraryOwnerOverlayList is the subset
     * currently placed in mAreaGraphicsOverlay.
     */
    private List<Graphic> mLibraryAllOverlayList = new ArrayList<>();
    private List<Graphic> mLibraryOwnerOverlayList = new ArrayList<>();
    private List<String> mLibraryAreaList = new ArrayList<>();

    /**
     * 过滤数据
     */
    private FilterLocalEntity mFilterLocalEntity;

    /**
     * Land-type filters, all selected at start; they choose which feature layers load and build
     * the farmland where clause.
     */
    private boolean isSelectPaddy = true;
    private boolean isSelectUpland = true;
    private boolean isSelectForest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here rather than injected, so each new view gets a fresh presenter wired to this
        // fragment as its view.
        mPresenter = new SurveyMapPresenter(this,
                new SurveyMapRemoteDataSource(),
                new CustomLocateRemoteDataSource(),
                new ServerAddressRemoteDataSource());
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_survey_map_layout, container, false);
        return view;
    }

    @Override
    public void setPresenter(SurveyMapContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the base map view; every getBaseMapView call below depends on this running first.
        findMapById(R.id.baseMapView);
        // Location, the custom tap and pinch handling and the location callback are attached only
        // after the map reports that loading is complete; a failed load is ignored.
        getBaseMapView().setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                getBaseMapView().startLocation();
                setMapTouchEvent();
                getBaseMapView().setOnBaseMapLocationChangedListener(SurveyMapFragment.this);
                getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });

        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        // Logs the map in with the service credentials held by the user session; a session without
        // an arcgis bean would fail here.
        getBaseMapView().initMap(dataBean.getUsername(),dataBean.getPassword());

        // Views must be found before the other init steps, because they attach listeners to these
        // views and initData writes to mTvInsuranceName.
        initView();

        // 添加切换图层的弹框及控件
        initChangeLayerLayout();
        // 添加切换图层的内部按钮
        initChangeLayerTool();
        // Has to run before the road toggle is read further down, since mRoadControlCheckBox is
        // assigned here.
        initRadioButton();

        // 添加图例
        initFloatLegend();

        // 初始化数据
        initData();

        // 加载行政区划图层
        initZoningServer();
        //初始道路控制图层
        mRoadControlLayer = getBaseMapView().getLayerById("imageLableLayerId");
        // The second label layer is kept for the vector base map, the first for the image base
        // map; either may be missing, so both are null-checked.
        mRoadControlLayer1 = getBaseMapView().getLayerById("vectorLableLayerId");

        // When the road toggle starts unselected, both label layers are taken off the map so the
        // map matches the toggle; onCheckedChanged later re-adds the same objects.
        if(!mRoadControlCheckBox.isSelected()) {
            if (mRoadControlLayer != null) {
                getBaseMapView().removeLayer(mRoadControlLayer);
            }
            if (mRoadControlLayer1 != null) {
                getBaseMapView().removeLayer(mRoadControlLayer1);
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // All views are looked up on the host activity rather than on the fragment's inflated
        // view, so the activity layout must contain these ids and getActivity must not be null.
        mLocationImageView = (ImageView)(getActivity().findViewById(R.id.locationButton));
        mLocationImageView.setOnClickListener(this);
        mCustomFloatLegendView = (CustomFloatLegendView)getActivity().findViewById(R.id.customFloatLegendView);
        // 查询区域按钮的设置
        getActivity().findViewById(R.id.ll_select_location).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Opens the address selector with request code 0, allowing choices down to village
                // level and starting at province level.
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE); // 设置选择到村一级
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                // When an area is already shown, its level and code preselect it in the selector;
                // otherwise the selector opens with no preselection.
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(getContext(), AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                // Records a statistics event for each opening of the selector.
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_survey_map_select_address));
            }
        });

        // 获取当前地址信息和当前地区的上一级地址信息
        mTvCurrentLocation = (TextView) getActivity().findViewById(R.id.tv_current_location);
        // setVillageText fills this pair of labels; the second shows only the part of the full
        // name in front of the short name.
        mTvPreLocation = (TextView) getActivity().findViewById(R.id.tv_pre_location);

        // 数据统计信息栏
        mIvInfoShowOrHide = (ImageView) getActivity().findViewById(R.id.iv_info_show_or_hide);
        mIvInfoShowOrHide.setOnClickListener(this);
        mRlInfo = (RelativeLayout) getActivity().findViewById(R.id.rl_info);

        // 区域的信息
        mLlLocationInfo = (LinearLayout) getActivity().findViewById(R.id.ll_location_info);
        mTvInsuranceName = (TextView) getActivity().findViewById(R.id.tv_insurance_name);
        mTvTime = (TextView) getActivity().findViewById(R.id.tv_time);
        mTvInsuranceArea = (TextView) getActivity().findViewById(R.id.tv_insurance_area);
        mTvSurveyArea = (TextView) getActivity().findViewById(R.id.tv_survey_area);
        mTvDisasterProportion = (TextView) getActivity().findViewById(R.id.tv_disaster_proportion);
        // 地块的信息
        mLlLandInfo = (LinearLayout) getActivity().findViewById(R.id.ll_land_info);
        mLlLandInfo.setOnClickListener(this);
        mTvLandName = (TextView) getActivity().findViewById(R.id.tv_land_name);
        mTvLandInsuranceName = (TextView) getActivity().findViewById(R.id.tv_land_insurance_name);
        mTvCreateTime = (TextView) getActivity().findViewById(R.id.tv_create_time);
        mTvDisaster = (TextView) getActivity().findViewById(R.id.tv_disaster);
        mTvArea = (TextView) getActivity().findViewById(R.id.tv_area);

        // 返回上一级
        mIvBackLocation = (ImageView) getActivity().findViewById(R.id.iv_back_location);
        mIvBackLocation.setOnClickListener(this);

        mLlSurveyInfo = (LinearLayout) getActivity().findViewById(R.id.ll_survey_info);

        mTvMild = (TextView) getActivity().findViewById(R.id.tv_mild);
        mTvModerate = (TextView) getActivity().findViewById(R.id.tv_moderate);
        mTvSevere = (TextView) getActivity().findViewById(R.id.tv_severe);
        mTvLoss = (TextView) getActivity().findViewById(R.id.tv_loss);

        mTvSurveyUnit = (TextView) getActivity().findViewById(R.id.tv_survey_unit);
        mTvInsuranceUnit = (TextView) getActivity().findViewById(R.id.tv_insurance_unit);

        // The area may already have been set by setFilterLocalEntity before the views existed, so
        // its names are written now that the labels are available.
        if (getActivity() instanceof SurveyMapEnterActivity) {
            if (mAddressBean != null) {
                setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            }
        }

        // 地块的选择项
        getActivity().findViewById(R.id.ll_paddy).setOnClickListener(this);
        // The paddy, forest and upland rows all share onClick and are told apart by view id.
        getActivity().findViewById(R.id.ll_forest).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_upland).setOnClickListener(this);

        mIvPaddy = (ImageView) getActivity().findViewById(R.id.iv_paddy);
        mIvUpland = (ImageView) getActivity().findViewById(R.id.iv_upland);
        mIvForest = (ImageView) getActivity().findViewById(R.id.iv_forest);
    }

    /**
     * 设置Map的触摸事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setMapTouchEvent(){
        // Replaces the map's touch handling with one that adds hit-testing on taps and label
        // cleanup after pinches while still calling the base behaviour.
        getBaseMapView().getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(mActivity, getBaseMapView().getMapView()){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Converts the tap from screen pixels to a map point so it can be tested against
                // the envelopes, which are in map units.
                Point clickPoint = mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
                // Hit envelopes are a fixed pixel size turned into map units, so they are rebuilt
                // before testing in case the map has moved or zoomed since they were last made.
                if (mSurveyMarkerEntity != null && mSurveyMarkerEntity.getData() != null) {
                    surveyMarkerAddFourPoints(mSurveyMarkerEntity);
                }
                if (mSurveySamplePointEntity != null && mSurveySamplePointEntity.getData() != null) {
                    surveySamplePointAddFourPoints(mSurveySamplePointEntity);
                }

                // Summary markers are tested only in marker mode; in layer mode the marker list
                // was emptied by setAddressBean.
                switch(mIsShowMarkerOrLayer){
                    case SHOW_MARKER:
                        queryClickMarker(clickPoint);
                        break;
                    case SHOW_LAYER:
                        break;
                }
                 // Runs in both modes; outside level 4 the sample points were cleared by
                 // setAddressBean, so this usually finds nothing there.
                 querySamplePoint(clickPoint);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // After a pinch the scale has changed, so both kinds of envelope are rebuilt and
                // the area labels are checked again for overlap.
                if (mSurveyMarkerEntity != null) {
                    List<SurveyMarkerEntity.DataBean> dataBeans = mSurveyMarkerEntity.getData();
                    if (dataBeans != null && dataBeans.size() > 0){
                        surveyMarkerAddFourPoints(mSurveyMarkerEntity);
                    }
                }

                if (mSurveySamplePointEntity != null) {
                    List<SurveySamplePointEntity.DataBean> dataBeans = mSurveySamplePointEntity.getData();
                    if (dataBeans != null && dataBeans.size() > 0){
                        surveySamplePointAddFourPoints(mSurveySamplePointEntity);
                    }
                }
                showLibraryMarker();
                super.onScaleEnd(detector);
            }
        });
    }

    /**
     * 点击Marker事件
     * @param point
     */
    private void queryClickMarker(Point point){
        // Returns at the first marker in list order whose envelope contains the tap and drills
        // into that marker's area; entries without an envelope are skipped.
        if (mSurveyMarkerEntity == null){
            return;
        }
        List<SurveyMarkerEntity.DataBean> dataBeanList = mSurveyMarkerEntity.getData();
        if (dataBeanList != null && dataBeanList.size() >0){
            for (SurveyMarkerEntity.DataBean dataBean : dataBeanList){
                Envelope envelope = dataBean.getEnvelope();
                if (envelope == null){
                    continue;
                }
                if (GeometryEngine.intersects(point, envelope)){
                    moveScreen(dataBean);
                    return;
                }
            }
        }
    }

    /**
     * 点击图标后移动屏幕
     *
     * @param dataBean
     */
    private void moveScreen(SurveyMarkerEntity.DataBean dataBean) {
        // Copies level, code, extent and names from the tapped marker into the existing
        // mAddressBean in place, then applies it; mAddressBean must already be set.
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
     * 查询样点图标
     * @param point
     */
    private void querySamplePoint(Point point){
        // Does nothing until sample points have arrived from showSurveySamplePoint.
        if (mSurveySamplePointEntity == null){
            return;
        }
        List<SurveySamplePointEntity.DataBean> dataBeanList = mSurveySamplePointEntity.getData();
        if (dataBeanList != null && dataBeanList.size() >0){
            // Walks the list from the end, so when envelopes overlap the later entry wins.
            for (int i = dataBeanList.size() -1; i >= 0; i--) {
                SurveySamplePointEntity.DataBean dataBean = dataBeanList.get(i);
                Envelope envelope = dataBean.getEnvelope();
                if (envelope == null){
                    continue;
                }
                if (GeometryEngine.intersects(point, envelope)){
                    moveLandMap(dataBean);
                    return;
                }
            }
        }

    }

    /**
     * 点击Marker图标打开地块情况地图，同时显示该地块的信息
     *
     * @param dataBean
     */
    private void moveLandMap(SurveySamplePointEntity.DataBean dataBean) {
        // Keeps the tapped point for the land-info row click, then asks the presenter for that
        // point's land details, which come back through showSurveyLandInfo.
        mDataBean = dataBean;

        // 查询该采样点的信息
        mPresenter.getSurveyLandInfo(dataBean.getAttributes().getSamplePointId());

        // Zooming needs the farmland list; without it only the info request above happens.
        if (mFarmLandEntityList == null || mFarmLandEntityList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mFarmLandEntityList.size(); i++) {
            FarmLandEntity farmLandEntity = mFarmLandEntityList.get(i);
            List<FarmLandEntity.SamplePointBean> samplePointBeans = farmLandEntity.getSamplePoint();
            if (samplePointBeans == null || samplePointBeans.size() <= 0) {
                continue;
            }
            for (int j = 0; j < samplePointBeans.size(); j++) {
                FarmLandEntity.SamplePointBean samplePointBean = samplePointBeans.get(j);
                if (samplePointBean != null) {
                    // Matches the tapped point by sample-point id against every farmland entry's
                    // points and zooms to the first match that has a geometry.
                    if (samplePointBean.getSamplePointId() == dataBean.getAttributes().getSamplePointId()) {
                        Geometry geometry = samplePointBean.getGeometry();
                        if (geometry != null) {
                            // Marks that the map moved to a single point, so the back button
                            // returns to the village extent instead of going up a level.
                            isClickVillageMarker = true;
                            getBaseMapView().setExtends(geometry.getExtent(), 0);
                            return;
                        }
                    }
                }
            }

        }

    }

    /**
     * 初始化切换底图的Layout
     */
    private void initChangeLayerLayout() {
        mChangeLayerImageView = (ImageView)getActivity().findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mChangeLayerLayout = (RelativeLayout)getActivity().findViewById(R.id.changeLayerLayout);
        // Consumes every touch on the open panel so it never reaches the map underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * 初始化切换图层按钮
     */
    private void initChangeLayerTool() {
        mHdMapLayout = (LinearLayout) getActivity().findViewById(R.id.hd_map_layout);
        mVectorMapLayout = (LinearLayout) getActivity().findViewById(R.id.vector_map_layout);
        mTvHdMap = (TextView) getActivity().findViewById(R.id.tv_hd_map);
        mTvVectorMap = (TextView) getActivity().findViewById(R.id.tv_vector_map);
        mHdMapLayout.setOnClickListener(this);
        mVectorMapLayout.setOnClickListener(this);
    }
    /**
     * 发现RadioButton视图
     */
    private void initRadioButton() {
        // All four toggles report to onCheckedChanged, which tells them apart by view id.
        mSurveyAcceptInsuranceCheckBox = (CustomChangLayerItem)(getActivity().findViewById(R.id.surveyAcceptArea));
        mSurveyOverCheckBox = (CustomChangLayerItem)(getActivity().findViewById(R.id.surveyOver));
        mRoadControlCheckBox = (CustomChangLayerItem)(getActivity().findViewById(R.id.roadControl));
        mRoadControlCheckBox.setOnChangeLayerListener(this);
        mZoningControlCheckbox = (CustomChangLayerItem)(getActivity().findViewById(R.id.zoningControl));
        mZoningControlCheckbox.setOnChangeLayerListener(this);
        mSurveyOverCheckBox.setOnChangeLayerListener(this);
        mSurveyAcceptInsuranceCheckBox.setOnChangeLayerListener(this);
    }


    /**
     * 初始化切片地图
     *
     * @param code
     * @param level
     */
    public void initTiledServer(String code, int level) {
        // Asks the presenter for the tiled service URL of the area; the enum name travels as the
        // request key.
        mPresenter.querySeverAddressUrl(code,
                "1",
                "0",
                "11",
                MarkerEnum.TILED.name());
    }

    public void initZoningServer() {
        // Both requests use the same fixed code and differ in their last arguments and keys, one
        // for the zoning image layer and one for the village-wide image layer.
        mPresenter.querySeverAddressUrl("440000000000",
                "0",
                "0",
                "9",
                MarkerEnum.ZONING.name());
        mPresenter.querySeverAddressUrl("440000000000",
                "0",
                "0",
                "2",
                MarkerEnum.VILLAGE_ALL.name());
    }

    public void addBoundaryServer(String code,int level) {
        // Levels 1 to 4 each choose their boundary key, which createBoundaryMapLayer turns into a
        // sublayer path; any other level, such as 0, sends no request and leaves the current
        // boundary layer in place.
        switch (level) {
            case 1:
                mPresenter.querySeverAddressUrl(code,
                        "0",
                        "0",
                        "2",
                        MarkerEnum.CITY_BOUNDARY.name());
                break;
            case 2:
                mPresenter.querySeverAddressUrl(code,
                        "0",
                        "0",
                        "2",
                        MarkerEnum.COUNTY_BOUNDARY.name());
                break;
            case 3:
                mPresenter.querySeverAddressUrl(code,
                        "0",
                        "0",
                        "2",
                        MarkerEnum.TOWN_BOUNDARY.name());
                break;
            case 4:
                mPresenter.querySeverAddressUrl(code,
                        "0",
                        "0",
                        "2",
                        MarkerEnum.VILLAGE_BOUNDARY.name());
                break;
        }

    }


    /**
     * 初始化调查总地图接单区域图层
     *
     * @param code
     * @param level
     */
    public void initInsuranceLayer(String code, int level) {
        // Computed before the request so the where clause is ready when createInsuranceMapLayer
        // runs.
        mInsuranceCode = getCodeByLevel(code, level);
        mPresenter.querySeverAddressUrl(code,
                "0",
                "1",
                "6",
                MarkerEnum.INSURANCE.name());
    }

    /**
     * 初始化调查总地图地块图层
     *
     * @param code
     * @param level
     */
    public void initOriginFarmlandlayLayer(String code, int level) {
        mPresenter.querySeverAddressUrl(code,
                "0",
                "1",
                "4",
                MarkerEnum.FARMLAND_ORIGIN.name());
    }

    /**
     * 根据level截取查询code
     *
     * @param code
     * @param level
     * @return
     */
    private String getCodeByLevel(String code, int level) {
        // At level 3 the last three characters become a % wildcard for the LIKE clause; for
        // example "123456789012" becomes "123456789%", which matches every code with that prefix.
        // Other levels return the code unchanged, so LIKE then acts as an equality test; a level-3
        // code shorter than three characters would throw.
        if (level == 3) {
            code = code.substring(0, code.length() - 3);
            code = code + "%";
        }
        return code;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids not listed here are ignored.
        int id = view.getId();
        if (id == R.id.locationButton) {
            getBaseMapView().startLocation();
        } else if (id == R.id.changeLayer) {
            // Toggles the layer panel and records a statistics event on each toggle.
            if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                mChangeLayerLayout.setVisibility(View.GONE);
            } else {
                mChangeLayerLayout.setVisibility(View.VISIBLE);
            }
            BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_survey_map_change_layer));
        } else if (id == R.id.hd_map_layout) {
            // Switches the base map to imagery and swaps the two label colours so the active
            // choice is highlighted; the vector branch below does the opposite.
            getBaseMapView().changeImageLayer();
            mTvHdMap.setTextColor(mActivity.getResources().getColor(R.color.color_db3c27));
            mTvVectorMap.setTextColor(mActivity.getResources().getColor(R.color.color_212121));
        } else if (id == R.id.vector_map_layout) {
            getBaseMapView().changeVectorLayer();
            mTvHdMap.setTextColor(mActivity.getResources().getColor(R.color.color_212121));
            mTvVectorMap.setTextColor(mActivity.getResources().getColor(R.color.color_db3c27));
        } else if (id == R.id.iv_info_show_or_hide) { // 显示和隐藏统计信息栏的信息
            // Flips the stored flag first and then matches the bar to it; the 180-degree rotation
            // turns the arrow icon to show the collapsed state.
            isShowInfoBar = !isShowInfoBar;
            if (!isShowInfoBar) {
                mIvInfoShowOrHide.setRotation(180.0F);
                if (mRlInfo.getVisibility() == View.VISIBLE) {
                    mRlInfo.setVisibility(View.GONE);
                }
            } else {
                mIvInfoShowOrHide.setRotation(0.0F);
                if (mRlInfo.getVisibility() == View.GONE) {
                    mRlInfo.setVisibility(View.VISIBLE);
                }
            }

        } else if (id == R.id.ll_land_info) { // 地块信息点击跳转相应的地块页面
            // Needs a previously tapped sample point; the task and sample ids are passed to the
            // entry screen as strings.
            if (mDataBean != null) {
                SurveySamplePointEntity.DataBean.AttributesBean attributesBean = mDataBean.getAttributes();
                if (attributesBean != null) {
                    Intent intent = new Intent(mActivity, SurveyInfoEntryActivity.class);
                    intent.putExtra("task_id", String.valueOf(attributesBean.getTaskId()));
                    intent.putExtra("sample_id", String.valueOf(attributesBean.getSamplePointId()));
                    startActivity(intent);
                }
            }

        } else if (id == R.id.iv_back_location) {
            if (mAddressBean != null && mPresenter != null) {
                // At level 4 after a sample-point zoom, reapplies the same area to zoom back out
                // to the village and clears the flag; otherwise asks the presenter for the parent
                // of the current level and code.
                if (mAddressBean.getLevel() == 4 && isClickVillageMarker) {
                    isClickVillageMarker = false;
                    setAddressBean(mAddressBean);
                } else {
                    mPresenter.getPreLocation(mAddressBean.getLevel(), String.valueOf(mAddressBean.getCode()));
                }
            }
        } else if (id == R.id.ll_paddy) {
            // 水田
            isSelectPaddy = !isSelectPaddy;
            // Each land-type click swaps the icon, reloads land layers for levels other than 4
            // through changeSelectLandType, and for level 4 reloads the affected layer.
            if (isSelectPaddy) {
                mIvPaddy.setImageResource(R.mipmap.icon_upland_hi);
            } else {
                mIvPaddy.setImageResource(R.mipmap.icon_upland_de);
            }
            // 改变选中地类类型的内容
            changeSelectLandType();
            // 隐藏调查总地图的图层
            showOrHideLandLayer();
        } else if (id == R.id.ll_upland) {
            //旱田
            isSelectUpland = !isSelectUpland;
            if (isSelectUpland) {
                mIvUpland.setImageResource(R.mipmap.icon_paddy_hi);
            } else {
                mIvUpland.setImageResource(R.mipmap.icon_paddy_de);
            }
            // 改变选中地类类型的内容
            changeSelectLandType();
            // 隐藏调查总地图的图层
            showOrHideLandLayer();
        }else if (id == R.id.ll_forest){
            isSelectForest = !isSelectForest;
            if (isSelectForest) {
                mIvForest.setImageResource(R.mipmap.icon_forest_hi);
            } else {
                mIvForest.setImageResource(R.mipmap.icon_forest_de);
            }
            // 改变选中地类类型的内容
            changeSelectLandType();
            // 隐藏调查总地图的图层
            showOrHideForestLayer();
        }
    }

    /*显示、隐藏 林地图*/
    private void showOrHideForestLayer(){
        // Works only at level 4; it rebuilds the woodland layer for the new forest flag and
        // redraws the labels.
        if (mAddressBean != null && mAddressBean.getLevel() == 4){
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
            // A new counter starts a fresh loading round, so callbacks from earlier loads cannot
            // close the dialog for this one.
            mUploadCount = new AtomicInteger(0);
            // 实现底图的显示和隐藏
            if (mWoodLandLayer != null) {
                if (mWoodLandLayer != null) {
                    getBaseMapView().removeLayer(mWoodLandLayer);
                    mWoodLandLayer = null;
                }
            }
            // The woodland layer is requested again only when forest is selected; deselecting just
            // leaves it removed.
            if (isSelectForest) {
                // 初始林底图
                mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()),
                        "1",
                        "1",
                        "16",
                        MarkerEnum.WOOD_LAND.name());
            }
            // 添加文字表示
            if (mFarmlandOrignLayer != null) {
                // All labels were wiped above, so the farmland layer, which is kept, gets its
                // labels rebuilt.
                addTextSymbol(mFarmlandOrignLayer);
            }
        }
    }

    /*显示、隐藏地类图*/
    private void showOrHideLandLayer() {
        // Same flow as showOrHideForestLayer, but for the farmland layer, which depends on the
        // paddy and upland flags together.
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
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
            // 实现底图的显示和隐藏
            if (mFarmlandOrignLayer != null) {
                if (mFarmlandOrignLayer != null) {
                    getBaseMapView().removeLayer(mFarmlandOrignLayer);
                    mFarmlandOrignLayer = null;
                }
            }
            // Reloads when either flag is set; createFarmlandOriginMapLayer then narrows the where
            // clause to the selected type.
            if (isSelectPaddy || isSelectUpland) {
                // 初始化农地图
                mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()),
                        "0",
                        "1",
                        "4",
                        MarkerEnum.FARMLAND_ORIGIN.name());
            }
            // 添加文字表示
            if (mWoodLandLayer != null) {
                // Rebuilds the labels of the kept woodland layer, since the label lists were
                // cleared above.
                addTextSymbol(mWoodLandLayer);

            }
        }
    }


    /**
     * 改变选中地类类型的内容
     */
    private void changeSelectLandType() {
        // For levels other than 4, addLandLayer clears the label overlay and returns; level-4
        // reloading is done by the show-or-hide methods.
        if (mAddressBean != null && mAddressBean.getLevel() != 4) {
            addLandLayer();
        }
    }




    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        // Checking the insured-area toggle shows the layer only in layer mode, but unchecking
        // hides it in every mode.
        if (isChecked) {
            if (view.getId() == R.id.surveyAcceptArea) {
                if (mIsShowMarkerOrLayer == ShowMarkerOrLayer.SHOW_LAYER) {
                    if (mInsuranceLayer != null) {
                        mInsuranceLayer.setVisible(true);
                    }
                }
            } else if (view.getId() == R.id.surveyOver) {
                // 清楚调查地块的图层
                mSurveyFarmLandGraphicsOverlay.clear();
                // The farmland list is always emptied, and data is fetched again only for a
                // level-4 area; the answer arrives in showSurveyFarmLandList.
                mFarmLandEntityList.clear();
                if (mAddressBean != null && mAddressBean.getLevel() == 4) {
                    // 只有level为4时候请求查详细图层
                    mPresenter.getSurveyMapLandList(mFilterLocalEntity);
                }
            } else if (view.getId() == R.id.roadControl) {
                // Re-adds the label layers saved at start-up, or the ones removed by an earlier
                // uncheck.
                if (mRoadControlLayer != null) {
                    getBaseMapView().addLayer(mRoadControlLayer);
                }
                if (mRoadControlLayer1 != null) {
                    getBaseMapView().addLayer(mRoadControlLayer1);
                }
            } else if (view.getId() == R.id.zoningControl) {
                // Zoning and village-wide layers share one toggle and are shown or hidden
                // together.
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(true);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(true);
                }

            }

        } else {
            if (view.getId() == R.id.surveyAcceptArea) {
                if (mInsuranceLayer != null) {
                    mInsuranceLayer.setVisible(false);
                }
            } else if (view.getId() == R.id.surveyOver) {
                // 清楚调查地块的图层
                mSurveyFarmLandGraphicsOverlay.clear();
                mFarmLandEntityList.clear();
            } else if (view.getId() == R.id.roadControl) {
                if (mRoadControlLayer != null) {
                    getBaseMapView().removeLayer(mRoadControlLayer);
                }
                if (mRoadControlLayer1 != null) {
                    getBaseMapView().removeLayer(mRoadControlLayer1);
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
        // If either name is empty both are written as they are and visibility is not changed.
        // Otherwise the upper label shows the text before the short name: with full name "A省B市C区"
        // and short name "C区", split yields ["A省B市"], which is shown.
        if (TextUtils.isEmpty(showName) || TextUtils.isEmpty(fullName)) {
            mTvCurrentLocation.setText(showName);
            mTvPreLocation.setText(fullName);

        } else {
            mTvCurrentLocation.setText(showName);
            // When the names are equal there is no upper level to show, so the label is hidden.
            if (showName.equals(fullName)) {
                if (mTvPreLocation.getVisibility() == View.VISIBLE) {
                    mTvPreLocation.setVisibility(View.GONE);
                }
            } else {
                mTvPreLocation.setVisibility(View.VISIBLE);
                // split reads the short name as a regular expression, so regex special characters
                // in it act as patterns rather than literal text.
                String[] villages = fullName.split(showName);
                if (villages.length > 0) {
                    mTvPreLocation.setText(villages[0]);
                }
            }
        }
    }

    @Override
    public void addLayer(String code, int level) {
        // Delegates to initTiledServer; the tiled URL comes back through createTiledMapLayer.
        initTiledServer(code, level);
    }

    @Override
    public void createTiledMapLayer(ServerAddressEntity entity) {
        // An empty URL means no layer for this area, and nothing changes.
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }

        // The tiled layer is set only when the app's HD flag is on; the onlyLoadTdtServer setting
        // is applied again either way.
        if (AppApplication.isIsLoadHd()){
            getBaseMapView().setTiledServerLayer(entity.getServerUrl());
        }
        getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    @Override
    public void createInsuranceMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        // A fresh id is given to the new layer so the handler can find it again with getLayerById
        // once the add finishes.
        final String id = IdentityUtil.getUuid();
        // The previous insured-area layer is removed before adding so at most one stays on the
        // map.
        if (mInsuranceLayer != null) {
            getBaseMapView().removeLayer(mInsuranceLayer);
        }
        // The handler runs on the main looper because it updates the map and shows toasts; the
        // result arrives as handlerAddSucceed or handlerAddFailed in the message bundle.
        getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0",
                new Handler(mActivity.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // handler到该消息时执行更新ui操作
                        super.handleMessage(msg);

                        Bundle bundle = msg.getData();
                        if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                            // 如果增加图层成功
                            Layer layer = getBaseMapView().getLayerById(id);
                            mInsuranceLayer = (FeatureLayer) layer;
                            // A layer that finishes loading while the toggle is off is hidden at
                            // once, so the map follows the toggle even for late loads.
                            if (!mSurveyAcceptInsuranceCheckBox.isSelected()) {
                                if (mInsuranceLayer != null) {
                                    mInsuranceLayer.setVisible(false);


                                }
                            }
                        } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                            // 如果增加图层失败
                            ToastUtil.showToast(R.string.layer_no_data);

                        }
                    }
                },id, "XZQHDM like '" + mInsuranceCode + "'",
                false);
    }

    @Override
    public void createFarmlandOriginMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        // Builds the filter from the two flags: paddy only adds cc = '0110', upland only adds cc =
        // '0120', both filter by area code alone, and neither leaves the clause empty. These cc
        // values are the ones the renderer below colours.
        String where = "";
        if (isSelectPaddy && !isSelectUpland) {
            where = "XZQHDM = '"+ mAddressBean.getCode() +"' and cc = '0110'";
        } else if (!isSelectPaddy && isSelectUpland) {
            where = "XZQHDM = '"+ mAddressBean.getCode() +"' and cc = '0120'";
        } else if (isSelectPaddy && isSelectUpland) {
            where = "XZQHDM = '"+ mAddressBean.getCode() +"' ";
        }
        // Keeps the counter of the round in which this load started, while the zero check reads
        // mUploadCount, the current round. For example, round A starts with A=1, a toggle starts
        // round B and a woodland load sets B=1; A's callback lowers A to 0 but sees B=1, so the
        // dialog stays open.
        final AtomicInteger uploadCount = mUploadCount;
        uploadCount.incrementAndGet();
        showLoading();
        // 加载农地底图
        getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0",
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // handler到该消息时执行更新ui操作
                        super.handleMessage(msg);

                        Bundle bundle = msg.getData();
                        if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                            // If an earlier load of this layer finished in the meantime, its layer
                            // is removed here so only one farmland layer remains.
                            if (mFarmlandOrignLayer != null) {
                                getBaseMapView().removeLayer(mFarmlandOrignLayer);
                                mFarmlandOrignLayer = null;

                            }

                            // 如果增加图层成功
                            Layer layer = getBaseMapView().getLayerById(id);
                            mFarmlandOrignLayer = (FeatureLayer) layer;
                            // Renders by the cc field, one entry per value; each eight-digit fill
                            // string repeats its outline colour behind an extra leading alpha
                            // pair.
                            List<FillSymbolRendererEntity> rendererEntities = new ArrayList<>();
                            FillSymbolRendererEntity water = new FillSymbolRendererEntity();
                            water.setValue("0110");
                            water.setFullColor("#99ade03f");
                            water.setOutLineColor("#ade03f");
                            rendererEntities.add(water);

                            FillSymbolRendererEntity dry = new FillSymbolRendererEntity();
                            dry.setValue("0120");
                            dry.setFullColor("#995cc9ff");
                            dry.setOutLineColor("#5cc9ff");
                            rendererEntities.add(dry);

                            getBaseMapView().uniqueValueRendererLayer(mFarmlandOrignLayer, "cc", rendererEntities);
                            uploadCount.getAndDecrement();
                            if (mUploadCount.get() == 0) {
                                hideLoading();
                            }
                            // Labels are built after the layer is ready, because addTextSymbol
                            // queries this layer's feature table.
                            addTextSymbol(mFarmlandOrignLayer);

                        } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                            // A failed load still lowers the counter so the dialog can close once
                            // the other loads in the round end.
                            uploadCount.getAndDecrement();
                            if (mUploadCount.get() == 0) {
                                hideLoading();
                            }
                            // 如果增加图层失败
                            ToastUtil.showToast(R.string.layer_no_data);


                        }
                    }
                }, id, where,
                false);
    }
    /**
     * 显示所有面积标注
     */
    private void showLibraryMarker() {
        // Recomputes which area labels may be shown at the current scale and changes the overlay
        // by difference: it removes only labels now hidden and adds only labels not already shown.
        if (mLibraryAllOverlayList != null && mLibraryAllOverlayList.size() > 0) {
            List<Graphic> removeOverlayList = new ArrayList<>();
            List<Double> areaList = new ArrayList<>();
            List<Rectangle> rectList = new ArrayList<>();
            List<Graphic> overlayList = new ArrayList<>();
            for (int i = 0; i < mLibraryAllOverlayList.size(); i++) {
                Graphic overlay = mLibraryAllOverlayList.get(i);
                // A null label ends the whole pass without changing anything.
                if (overlay == null)
                    return;
                // Depends on both lists being index-aligned; a zero or null area produces no
                // label. A non-numeric area makes parseDouble throw NumberFormatException.
                String area = mLibraryAreaList.get(i);
                if (area == null || Double.parseDouble(area) == 0)
                    continue;
                overlayList.add(overlay);
                areaList.add(Double.parseDouble(area));

                // The label sits at the centre of its feature's extent, converted to screen pixels
                // so overlap is judged as the user sees it.
                Point point = overlay.getGeometry().getExtent().getCenter();
                android.graphics.Point pointView = getBaseMapView().getMapView().locationToScreen(point);
                Paint paint = new Paint();
                // Measures the text at 12dp to estimate the label's screen box.
                paint.setTextSize(DensityUtil.dp2px(12));
                Rect rect = new Rect();
                paint.getTextBounds(area, 0, area.length(), rect);
                int width = rect.width();
                int height = rect.height();
                // Integer halves shrink odd sizes by one pixel: a width of 31 gives left x-15 and
                // right x+15.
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

            // 标注相互重叠时只保留面积较大的标注
            for (int i = rectList.size() - 1; i >= 0; i--) {

                // Each label i is compared with every earlier label j; when they overlap, the
                // smaller one is dropped. For areas A=5 and B=3 overlapping, and B=3 and C=8
                // overlapping (C last): C drops B, then B against A drops B again, so A and C
                // stay.
                for (int j = i - 1; j >= 0; j--) {
                    // Overlap is decided by RectangleUtil on the screen boxes built above.
                    if (RectangleUtil.isRectCommonPart(rectList.get(i), rectList.get(j))) {
                        if (areaList.get(i) >= areaList.get(j)) {
                            if (!removeOverlayList.contains(overlayList.get(j))) {
                                removeOverlayList.add(overlayList.get(j));
                            }
                            // When i wins it keeps checking earlier labels; when i loses it is
                            // already removed, so the inner loop stops.
                            continue;
                        } else {
                            if (!removeOverlayList.contains(overlayList.get(i))) {
                                removeOverlayList.add(overlayList.get(i));
                            }
                            break;
                        }
                    }
                }
            }
            // overlayList is left holding the labels that should be visible after this pass.
            for (int i = 0; i < removeOverlayList.size(); i++) {
                if (overlayList.contains(removeOverlayList.get(i))) {
                    overlayList.remove(removeOverlayList.get(i));
                }
            }

            List<Graphic> addOverlayList = new ArrayList<>();
            addOverlayList.addAll(overlayList);

            // Only removals of labels that are currently shown need any work, so the others are
            // dropped from the list.
            for (int i = removeOverlayList.size() - 1; i >= 0; i--) {
                if (!mLibraryOwnerOverlayList.contains(removeOverlayList.get(i))) {
                    removeOverlayList.remove(removeOverlayList.get(i));
                }
            }

            // Labels already on the overlay are not added again.
            for (int i = addOverlayList.size() - 1; i >= 0; i--) {
                if (mLibraryOwnerOverlayList.contains(addOverlayList.get(i))) {
                    addOverlayList.remove(addOverlayList.get(i));
                }
            }

            // Keeps mLibraryOwnerOverlayList equal to the overlay's contents during both removal
            // and addition.
            for (int i = 0; i < removeOverlayList.size(); i++) {
                if (mAreaGraphicsOverlay.getGraphics().contains(removeOverlayList.get(i))) {
                    mAreaGraphicsOverlay.getGraphics().remove(removeOverlayList.get(i));
                    mLibraryOwnerOverlayList.remove(removeOverlayList.get(i));
                }
            }
            for (int i=0;i < addOverlayList.size();i++) {
                if (!mAreaGraphicsOverlay.getGraphics().contains(addOverlayList.get(i))) {
                    mAreaGraphicsOverlay.getGraphics().add(addOverlayList.get(i));
                    mLibraryOwnerOverlayList.add(addOverlayList.get(i));
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createZoningMapLayer(ServerAddressEntity entity) {
        // Same add-and-check pattern as the feature layers, but for an image layer without a where
        // clause.
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        // The handler has no explicit looper, so it binds to the looper of the thread that calls
        // this method.
        getBaseMapView().addImageLayer(entity.getServerUrl(),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // handler到该消息时执行更新ui操作
                        super.handleMessage(msg);

                        Bundle bundle = msg.getData();
                        if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                            // 如果增加图层成功
                            mZoningLayer = getBaseMapView().getLayerById(id);
                            // A layer that finishes loading while the zoning toggle is off is
                            // hidden at once.
                            if (!mZoningControlCheckbox.isSelected()) {
                                if (mZoningLayer != null) {
                                    mZoningLayer.setVisible(false);


                                }
                            }
                        } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                            // 如果增加图层失败
                            ToastUtil.showToast(R.string.layer_no_data);

                        }
                    }
                }, id);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createVillageAllMapLayer(ServerAddressEntity entity) {
        // Same as createZoningMapLayer, and it follows the same zoning toggle.
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(entity.getServerUrl(),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // handler到该消息时执行更新ui操作
                        super.handleMessage(msg);

                        Bundle bundle = msg.getData();
                        if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                            // 如果增加图层成功
                            mVillageAllLayer = getBaseMapView().getLayerById(id);
                            if (!mZoningControlCheckbox.isSelected()) {
                                if (mVillageAllLayer != null) {
                                    mVillageAllLayer.setVisible(false);
                                }
                            }
                        } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                            // 如果增加图层失败
                            ToastUtil.showToast(R.string.layer_no_data);

                        }
                    }
                }, id);
    }


    /**
     * 列表选择过后改变地图定位并显示中心点图标
     *
     * @param addressBean // 选择后的区域数据
     */
    @Override
    public void setAddressBean(AddressBean addressBean) {
        // Central area switch: it stores the area, notifies the listener, zooms to the area's
        // extent, and only after the zoom finishes refreshes filters, boundary, statistics and
        // markers or layers.
        mAddressBean = addressBean;
        try{
            if (mMarkerClickListener  != null) {
                mMarkerClickListener.clickMarker(mAddressBean);
            }

            // The extent values are used in the map's own spatial reference; bad extents or a null
            // area end up in the catch block below.
            Envelope env = new Envelope(
                    mAddressBean.getExtentXMin(),
                    mAddressBean.getExtentYMin(),
                    mAddressBean.getExtentXMax(),
                    mAddressBean.getExtentYMax(),
                    getBaseMapView().getMapView().getSpatialReference());

            // Level 0 has no parent, so the back button is hidden there.
            if (mAddressBean != null && mAddressBean.getLevel() != 0) {
                if (mIvBackLocation.getVisibility() == View.GONE) {
                    mIvBackLocation.setVisibility(View.VISIBLE);

                }
            } else {
                if (mIvBackLocation.getVisibility() == View.VISIBLE) {
                    mIvBackLocation.setVisibility(View.GONE);

                }
            }
            // setExtends returns a future; the done listener waits for the zoom so later envelope
            // and label work uses the new view.
            ListenableFuture<Boolean> listenableFuture = getBaseMapView().setExtends(env, 0.0);
            listenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    // The filter must already exist, because setFilterLocalEntity has to run
                    // before any area is applied; queries below use its new level and code.
                    mFilterLocalEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
                    mFilterLocalEntity.setCode(String.valueOf(mAddressBean.getCode()));
                    addBoundaryServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    // Sample points from the previous area are discarded on every change, so taps
                    // cannot hit them.
                    if (mSurveySamplePointMarker != null) {
                        mSurveySamplePointMarker.clear();
                        mSurveySamplePointEntity = null;
                    }
                    // Statistics come back through showSurveyLocationInfo.
                    mPresenter.getSurveyLocationInfo(mFilterLocalEntity);


                    if (mAddressBean.getLevel() != 4) {
                        // At level 0 the border is fetched once and then reused from
                        // mBorderGraphic; other non-village levels show no border graphic.
                        if (mAddressBean.getLevel() == 0) {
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

                        // 实现底图的显示和隐藏
                        if (mFarmlandOrignLayer != null) {
                            // Feature layers and their labels belong only to level 4, so they are
                            // removed when a higher level is shown.
                            getBaseMapView().removeLayer(mFarmlandOrignLayer);
                            mFarmlandOrignLayer = null;
                        }
                        if (mWoodLandLayer != null) {
                            getBaseMapView().removeLayer(mWoodLandLayer);
                            mWoodLandLayer = null;
                        }
                        // 清理占位图形
                        if (mAreaGraphicsOverlay != null) {
                            // The label overlay is detached from the map, not only emptied, and
                            // addLandLayer re-attaches it later.
                            if (getBaseMapView().getMapView().getGraphicsOverlays().contains(mAreaGraphicsOverlay)) {
                                getBaseMapView().getMapView().getGraphicsOverlays().remove(mAreaGraphicsOverlay);
                            }
                            mAreaGraphicsOverlay.getGraphics().clear();
                        }


                        // Switches taps to marker hit-testing, hides the insured layer, clears
                        // farmland, and reloads markers for the new filter.
                        mIsShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_MARKER;
                        hideLayer();
                        mSurveyFarmLandGraphicsOverlay.clear();
                        mFarmLandEntityList.clear();

                        mSurveyMarker.clear();
                        mPresenter.querySurveyMarkerList(mFilterLocalEntity);

                    } else {
                        // At level 4 farmland data is fetched only when the survey-over toggle is
                        // on; the toggle fetches it later otherwise.
                        mSurveyFarmLandGraphicsOverlay.clear();
                        mFarmLandEntityList.clear();
                        if (mSurveyOverCheckBox.isSelected()) {
                            //只有level为4时候请求查详细图层
                            mPresenter.getSurveyMapLandList(mFilterLocalEntity);
                        }
                        mIsShowMarkerOrLayer = ShowMarkerOrLayer.SHOW_LAYER;

                        mSurveyMarker.clear();
                        // Clearing the entity as well as the drawing stops taps from matching
                        // stale marker envelopes.
                        mSurveyMarkerEntity = null;
                        queryFarmLandLayer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    }
                }


            });
        }catch(Exception e) {
            // Logs the failure together with the extent and spatial reference that were used,
            // which is the usual cause of an Envelope or zoom error.
            LogUtil.error(TAG,"setAddressBean===>" + e.getMessage());
            LogUtil.error(TAG,"setAddressBean===>extentXMin:" + mAddressBean.getExtentXMin() + "extentYMin:" + mAddressBean.getExtentYMin() + "extentXMax:" + mAddressBean.getExtentXMax() + "extentYMax:" + mAddressBean.getExtentYMax());
            LogUtil.error(TAG,"SpatialReference:" + getBaseMapView().getMapView().getSpatialReference());
        }

    }

    @Override
    public void createBoundaryMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        // The boundary key chosen in addBoundaryServer picks sublayer /0 to /3; an unknown key
        // leaves the URL without a sublayer.
        String key = "";
        if (MarkerEnum.CITY_BOUNDARY.name().equals(entity.getKey())) {
            key = "/0";
        } else if (MarkerEnum.COUNTY_BOUNDARY.name().equals(entity.getKey())) {
            key = "/1";
        } else if (MarkerEnum.TOWN_BOUNDARY.name().equals(entity.getKey())) {
            key = "/2";
        } else if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(entity.getKey())) {
            key = "/3";
        }

        // 移除原有图层
        if (mBoundaryLayer != null) {
            // Removes the old boundary before the new one loads, so the map never shows two areas'
            // boundaries.
            getBaseMapView().removeLayer(mBoundaryLayer);
        }

        // At level 4 the loading dialog is left to the mUploadCount bookkeeping of the farmland
        // and woodland loads.
        if (mAddressBean.getLevel() != 4) {
            showLoading();
        }
        // The layer is filtered to the current area code, so only that area's outline is drawn.
        getBaseMapView().addFeatureLayer(entity.getServerUrl() + key,
                new Handler(mActivity.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // handler到该消息时执行更新ui操作
                        super.handleMessage(msg);
                        Bundle bundle = msg.getData();
                        if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                            // 如果增加图层成功
                            Layer layer = getBaseMapView().getLayerById(id);
                            mBoundaryLayer = (FeatureLayer) layer;
                            // Builds a UniqueValueRenderer holding a single solid 1.5 outline
                            // symbol and applies it to the boundary layer.
                            UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID,
                                    Color.parseColor("#ffe32e"),1.5f);
                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                            uniqueValue.setSymbol(lineSymbol);
                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                            if (mBoundaryLayer != null) {
                                mBoundaryLayer.setRenderer(uniqueValueRenderer);
                            }
                            // The level is read again when the callback runs, and the dialog is
                            // closed on success or failure outside level 4.
                            if (mAddressBean.getLevel() != 4) {
                                hideLoading();
                            }
                        } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                            // 如果增加图层失败
                            ToastUtil.showToast(R.string.layer_no_data);
                            if (mAddressBean.getLevel() != 4) {
                                hideLoading();
                            }

                        }
                    }
                }, id, "XZQHDM = '" + mAddressBean.getCode() +"'",
                false);

    }

    @Override
    public void createWoodLandMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }

        // Same counter pattern as the farmland layer: the round's counter is captured, increased
        // now and lowered in either callback branch.
        final String id = IdentityUtil.getUuid();
        showLoading();
        final AtomicInteger uploadCount = mUploadCount;
        uploadCount.incrementAndGet();
        getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0",
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // handler到该消息时执行更新ui操作
                        super.handleMessage(msg);
                        Bundle bundle = msg.getData();
                        if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                            // If another woodland load finished first, its layer is removed so
                            // only one woodland layer stays.
                            if (mWoodLandLayer != null) {
                                getBaseMapView().removeLayer(mWoodLandLayer);
                                mWoodLandLayer = null;

                            }
                            // 如果增加图层成功
                            Layer layer = getBaseMapView().getLayerById(id);
                            mWoodLandLayer = (FeatureLayer) layer;
                            // Uses a solid outline and a translucent fill of the same colour for
                            // every woodland feature.
                            UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(
                                    SimpleLineSymbol.Style.SOLID,
                                    Color.parseColor("#00c2a8"), 1.5f);

                            SimpleFillSymbol symbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                                    Color.parseColor("#9900c2a8"), lineSymbol);

                            UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                            uniqueValue.setSymbol(symbol);
                            uniqueValueRenderer.getUniqueValues().add(uniqueValue);

                            if (mWoodLandLayer != null) {
                                mWoodLandLayer.setRenderer(uniqueValueRenderer);
                            }
                            // The dialog closes only when the current round's counter reaches
                            // zero.
                            uploadCount.getAndDecrement();
                            if (mUploadCount.get() == 0) {
                                hideLoading();
                            }
                            addTextSymbol(mWoodLandLayer);

                        } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                            // 如果增加图层失败
                            ToastUtil.showToast(R.string.layer_no_data);
                            uploadCount.getAndDecrement();
                            if (mUploadCount.get() == 0) {
                                hideLoading();
                            }

                        }
                    }
                }, id, "XZQHDM like '" + mAddressBean.getCode() +"'",
                false);
    }

    private void addTextSymbol(final FeatureLayer layer){
        // The feature query is started from a worker thread, but its results are handled on the
        // main thread, so the label lists are only changed there.
        ExecutorServiceUtil.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the area code current when the task runs, with LIKE, the same way as the
                // woodland layer's filter.
                QueryParameters query = new QueryParameters();
                query.setWhereClause("XZQHDM like '" + mAddressBean.getCode() + "'");
                // A layer that is gone or has no feature table yields no labels.
                if (layer == null || layer.getFeatureTable() == null) {
                    return;
                }
               final ListenableFuture<FeatureQueryResult> featureQueryResult = layer.getFeatureTable().queryFeaturesAsync(query);
                featureQueryResult.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        // Posts to the main looper, because the graphics and lists used by
                        // showLibraryMarker belong to the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                        try {
                            // Any failure while reading the results is caught below and quietly
                            // drops this layer's labels.
                            FeatureQueryResult featureResul = featureQueryResult.get();
                            for(Object element: featureResul){
                                if(element instanceof Feature) {
                                    Feature featureGrafic = (Feature) element;
                                    Map<String, Object> querryString = featureGrafic.getAttributes();
                                    TextSymbol textSymbol = new TextSymbol();
                                    textSymbol.setSize(12f);
                                    textSymbol.setColor(Color.WHITE);
                                    // The txmj_mu attribute, with trailing zeros removed, becomes
                                    // both the label text and the area that showLibraryMarker
                                    // compares.
                                    String area = NumberFormatUtil.doubleRemoveEndZero((String.valueOf(querryString.get("txmj_mu"))));
                                    textSymbol.setText(area);
                                    Graphic graphic = new Graphic(featureGrafic.getGeometry(), textSymbol);
                                    // Label and area are appended together to keep the two lists
                                    // index-aligned; labels from the farmland and woodland layers
                                    // build up in the same lists.
                                    mLibraryAllOverlayList.add(graphic);
                                    mLibraryAreaList.add(area);

                                }
                            }
                            // This runs on the main thread, posted from the query future's done
                            // listener.
                            showLibraryMarker();

                        }catch(Exception e){

                        }
                        }
                        });
                    }
                });
            }
        });

    }

    @Override
    public void showSurveyMarkerList(SurveyMarkerEntity surveyMarkerEntity) {

        // An empty result returns early and leaves the markers already shown untouched.
        if (surveyMarkerEntity.getData() == null || surveyMarkerEntity.getData().size() <= 0){
            return;
        }
        // Drops entries whose affected area is not positive, walking backwards so removals do not
        // shift entries not yet visited: areas [5, 0, 2] become [5, 2].
        for (int i = surveyMarkerEntity.getData().size() -1;i >=0;i--){
            if (surveyMarkerEntity.getData().get(i).getAttributes().getAffectedArea() <= 0) {
                surveyMarkerEntity.getData().remove(i);
            }
        }

        // Points must exist before the envelopes are built, because the envelope step skips
        // entries without a point.
        setSurveyMarkerCenterPoint(surveyMarkerEntity);
        surveyMarkerAddFourPoints(surveyMarkerEntity);
        mSurveyMarkerEntity = surveyMarkerEntity;
        mSurveyMarker.setMarkerEntity(mSurveyMarkerEntity);
    }

    private void setSurveyMarkerCenterPoint(SurveyMarkerEntity surveyMarkerEntity) {
        List<SurveyMarkerEntity.DataBean> dataBeanList = surveyMarkerEntity.getData();
        // Entries with a missing geometry or a zero x or y get no point, so they have no envelope
        // and cannot be tapped.
        for (int i = 0; i < dataBeanList.size(); i++) {
            SurveyMarkerEntity.DataBean dataBean = dataBeanList.get(i);
            SurveyMarkerEntity.DataBean.GeometryBean geometryBean = dataBean.getGeometry();
            if (geometryBean == null) {
                continue;
            }
            if (geometryBean.getX() != 0 && geometryBean.getY() != 0) {
                // Coordinates are read as WKID 4490 points; locationToScreen later projects them
                // to the map.
                Point point = new Point(geometryBean.getX(), geometryBean.getY(), SpatialReference.create(4490));
                dataBean.setPoint(point);
            }
        }
    }

    @Override
    public void showSurveySamplePoint(SurveySamplePointEntity surveySamplePointEntity) {
        if (surveySamplePointEntity.getData() == null || surveySamplePointEntity.getData().size() <= 0){
            return;
        }
        // Points and envelopes are set before the entity is stored and drawn, so taps work as soon
        // as the markers appear.
        setSurveySamplePointCenter(surveySamplePointEntity);
        surveySamplePointAddFourPoints(surveySamplePointEntity);
        mSurveySamplePointEntity = surveySamplePointEntity;
        // The previous sample-point drawing is cleared before the new set is drawn.
        mSurveySamplePointMarker.clear();
        mSurveySamplePointMarker.setMarkerEntity(mSurveySamplePointEntity);

    }

    private void setSurveySamplePointCenter(SurveySamplePointEntity surveySamplePointEntity) {
        List<SurveySamplePointEntity.DataBean> dataBeanList = surveySamplePointEntity.getData();
        // Same rule as the marker centres: entries without a geometry or with a zero coordinate
        // get no point.
        for (int i = 0; i < dataBeanList.size(); i++) {
            SurveySamplePointEntity.DataBean dataBean = dataBeanList.get(i);
            SurveySamplePointEntity.DataBean.GeometryBean geometryBean = dataBean.getGeometry();
            if (geometryBean == null) {
                continue;
            }
            if (geometryBean.getX() != 0 && geometryBean.getY() != 0) {
                // 随机微小偏移，避免样点完全重合
                double x = Math.random() / 10000;
                // Each coordinate moves by a random amount in [0, 0.0001) map units; a draw of 0.5
                // gives 0.00005.
                double y =  Math.random() / 10000;
                Point point = new Point(geometryBean.getX() + x, geometryBean.getY() + y, SpatialReference.create(4490));
                dataBean.setPoint(point);
            }
        }
    }

    @Override
    public void showSurveyLocationInfo(SurveyLocationInfoEntity surveyLocationInfoEntity) {
        // Shows the area statistics panel in place of the land-info panel; a null entity changes
        // nothing.
        if (surveyLocationInfoEntity == null) {
            return;
        }
        if (mLlSurveyInfo.getVisibility() == View.GONE) {
            mLlSurveyInfo.setVisibility(View.VISIBLE);

        }
        if (mLlLandInfo.getVisibility() == View.VISIBLE) {
            mLlLandInfo.setVisibility(View.GONE);

        }
        if (mLlLocationInfo.getVisibility() == View.GONE) {
            mLlLocationInfo.setVisibility(View.VISIBLE);

        }
        double underwriteArea = surveyLocationInfoEntity.getData().getUnderwriteArea();
        // Values of at least 10000 are shown in 万亩: 25000 becomes 2.5 with the 万亩 unit label,
        // while 9000 stays 9000 with 亩.
        if (underwriteArea >= 10000.0) {
            mTvInsuranceArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(underwriteArea / 10000.0)));
            mTvInsuranceUnit.setText("承保面积(万亩)");
        } else {
            mTvInsuranceArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(underwriteArea)));
            mTvInsuranceUnit.setText("承保面积(亩)");
        }

        double surveyArea = surveyLocationInfoEntity.getData().getAffectedArea();
        if (surveyArea >= 10000.0) {
            mTvSurveyArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(surveyArea / 10000.0)));
            mTvSurveyUnit.setText("受灾面积(万亩)");

        } else {
            mTvSurveyArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(surveyArea)));
            mTvSurveyUnit.setText("受灾面积(亩)");

        }

        // The proportion is shown as received, with trailing zeros removed and no unit change.
        double disasterProportion = surveyLocationInfoEntity.getData().getProportion();
        mTvDisasterProportion.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(disasterProportion)));
        String surveyMildArea;
        // The four loss degrees 0 to 3 fill the mild, moderate, severe and loss labels with the
        // same 万亩 rule, carrying the unit in the text itself.
        double mild = surveyLocationInfoEntity.getData().getLossDegree0();
        if (mild >= 10000.0) {
            surveyMildArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(mild / 10000.0)) + "万亩";
        } else {
            surveyMildArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(mild)) + "亩";
        }
        mTvMild.setText(surveyMildArea);

        String surveyModerateArea;
        double moderate = surveyLocationInfoEntity.getData().getLossDegree1();
        if (moderate >= 10000.0) {
            surveyModerateArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(moderate / 10000.0)) + "万亩";
        } else {
            surveyModerateArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(moderate)) + "亩";
        }
        mTvModerate.setText(surveyModerateArea);

        String surveySevereArea;
        double severe = surveyLocationInfoEntity.getData().getLossDegree2();
        if (severe >= 10000.0) {
            surveySevereArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(severe / 10000.0)) + "万亩";
        } else {
            surveySevereArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(severe)) + "亩";
        }
        mTvSevere.setText(surveySevereArea);

        String surveyLossArea;
        double loss = surveyLocationInfoEntity.getData().getLossDegree3();
        if (loss >= 10000.0) {
            surveyLossArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(loss / 10000.0)) + "万亩";
        } else {
            surveyLossArea = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(loss)) + "亩";
        }
        mTvLoss.setText(surveyLossArea);
    }

    /**
     * 显示获取到的地块信息
     *
     * @param surveyLandInfoEntity
     */
    @Override
    public void showSurveyLandInfo(SurveyLandInfoEntity surveyLandInfoEntity) {
        // Shows the land-info panel for a tapped sample point in place of both area panels.
        if (surveyLandInfoEntity == null) {
            return;
        }
        if (mLlLocationInfo.getVisibility() == View.VISIBLE) {
            mLlLocationInfo.setVisibility(View.GONE);

        }
        if (mLlSurveyInfo.getVisibility() == View.VISIBLE) {
            mLlSurveyInfo.setVisibility(View.GONE);

        }
        if (mLlLandInfo.getVisibility() == View.GONE) {
            mLlLandInfo.setVisibility(View.VISIBLE);

        }
        // An empty field shows the 暂无 placeholder instead.
        String customerName = surveyLandInfoEntity.getData().getCustomerName();
        if (TextUtils.isEmpty(customerName)) {
            mTvLandName.setText("暂无");
        } else {
            mTvLandName.setText(customerName);
        }

        String insuranceType = surveyLandInfoEntity.getData().getInsuranceType();
        if (TextUtils.isEmpty(insuranceType)) {
            mTvLandInsuranceName.setText("暂无");
        } else {
            mTvLandInsuranceName.setText(insuranceType);
        }

        // A time of zero or less counts as missing; otherwise it is formatted as a date with dots.
        int createTime = surveyLandInfoEntity.getData().getEndTime();
        if (createTime <= 0) {
            mTvCreateTime.setText("暂无");
        } else {
            mTvCreateTime.setText(TimeUtil.timeStamp2Date(createTime, "yyyy.MM.dd"));
        }

        String disaster = surveyLandInfoEntity.getData().getDangerCause();
        if (TextUtils.isEmpty(disaster)) {
            mTvDisaster.setText("暂无");
        } else {
            mTvDisaster.setText(disaster);
        }

        // The loss degree text comes first, then the area, using the same 10000 threshold for 万亩.
        double area = surveyLandInfoEntity.getData().getLossArea();
        String losstype = surveyLandInfoEntity.getData().getDegreeLoss();
        if (area >= 10000.0) {
            mTvArea.setText(losstype + " " + NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area / 10000.0)) + "万亩");
        } else {
            mTvArea.setText(losstype + " " + NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area)) + "亩");
        }
    }

    /**
     * 在调查总地图模块添加查勘点，占位图形，为了查勘点被框选
     *
     * @param surveySamplePointEntity
     */
    private void surveySamplePointAddFourPoints(SurveySamplePointEntity surveySamplePointEntity) {

        // Gives each sample point a hit box 90dp wide and 24dp tall centred on its screen
        // position, stored in map units; at 2 pixels per dp that is 90 pixels on each side
        // horizontally and 24 pixels on each side vertically.
        List<SurveySamplePointEntity.DataBean> dataBeans = surveySamplePointEntity.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            SurveySamplePointEntity.DataBean dataBean = dataBeans.get(i);
            Point point = dataBean.getPoint();
            if (point == null) {
                continue;
            }

            // Measured in screen pixels so the box keeps its size on screen at any zoom, which is
            // why it is rebuilt after each tap and pinch.
            android.graphics.Point screenPoint = getBaseMapView().getMapView().locationToScreen(point);
            android.graphics.Point startPoint = new android.graphics.Point(screenPoint.x - (DensityUtil.dp2px(45)), screenPoint.y - (DensityUtil.dp2px(12)));
            android.graphics.Point endPoint = new android.graphics.Point(screenPoint.x + (DensityUtil.dp2px(45)), screenPoint.y + (DensityUtil.dp2px(12)));

            //将屏幕坐标转到地图坐标
            Point startLatLng = getBaseMapView().getMapView().screenToLocation(startPoint);
            // A corner outside the map view can convert to null, and that point is then left
            // without a fresh envelope.
            Point endLatLng = getBaseMapView().getMapView().screenToLocation(endPoint);
            if (startLatLng == null || endLatLng == null) {
                continue;
            }
            // Screen y grows downward and map y upward, so the screen top-left gives xmin and
            // ymax, and the screen bottom-right gives xmax and ymin.
            Envelope envelope = new Envelope(startLatLng.getX(),
                    endLatLng.getY(),
                    endLatLng.getX(),
                    startLatLng.getY(),
                    getBaseMapView().getMapView().getSpatialReference());
            dataBean.setEnvelope(envelope);
        }
    }

    /**
     * 在调查总地图模块添加查勘点，占位图形，为了查勘点被框选
     *
     * @param surveyMarkerEntity
     */
    private void surveyMarkerAddFourPoints(SurveyMarkerEntity surveyMarkerEntity) {

        // Same construction as the sample-point boxes but 100dp wide, to cover the wider marker
        // labels.
        List<SurveyMarkerEntity.DataBean> dataBeans = surveyMarkerEntity.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            SurveyMarkerEntity.DataBean dataBean = dataBeans.get(i);
            Point point = dataBean.getPoint();
            if (point == null) {
                continue;
            }

            android.graphics.Point screenPoint = getBaseMapView().getMapView().locationToScreen(point);
            android.graphics.Point startPoint = new android.graphics.Point(screenPoint.x - (DensityUtil.dp2px(50)), screenPoint.y - (DensityUtil.dp2px(12)));
            android.graphics.Point endPoint = new android.graphics.Point(screenPoint.x + (DensityUtil.dp2px(50)), screenPoint.y + (DensityUtil.dp2px(12)));

            //将屏幕坐标转到地图坐标
            Point startLatLng = getBaseMapView().getMapView().screenToLocation(startPoint);
            Point endLatLng = getBaseMapView().getMapView().screenToLocation(endPoint);
            if (startLatLng == null || endLatLng == null) {
                continue;
            }
            Envelope envelope = new Envelope(startLatLng.getX(),
                    endLatLng.getY(),
                    endLatLng.getX(),
                    startLatLng.getY(),
                    getBaseMapView().getMapView().getSpatialReference());
            dataBean.setEnvelope(envelope);
        }
    }

    @Override
    public void showBorder(Polygon polygon) {
        // Caches the border so later visits to level 0 reuse it; setAddressBean cleared the
        // overlay before requesting it, so only this border is shown.
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
        mBorderGraphic = new Graphic(polygon, simpleLineSymbol);
        mBorderGraphicsOverlay.getGraphics().add(mBorderGraphic);
    }

    @Override
    public void showSurveyFarmLandList(List<FarmLandEntity> farmLandEntities) {
        // Replaces the list contents rather than the list, because the graphics overlay and other
        // methods hold the same list object.
        mFarmLandEntityList.clear();
        if (farmLandEntities != null && farmLandEntities.size() > 0) {
            mFarmLandEntityList.addAll(farmLandEntities);
            // Data that arrives while the toggle is off is kept but not drawn.
            if (mSurveyOverCheckBox.isSelected()) {
                mSurveyFarmLandGraphicsOverlay.setFarmLandEntityList(mFarmLandEntityList);
            }

        }
    }

    /**
     * 添加图例
     */
    private void initFloatLegend() {
        String[] legendTexts = mActivity.getResources().getStringArray(R.array.survey_map_legend_text);
        int[] legendColors = mActivity.getResources().getIntArray(R.array.survey_map_legend_color);

        // The text and colour arrays are read by the same index, so the colour array must be at
        // least as long as the text array.
        for (int i = 0; i < legendTexts.length; i++) {
            String text = legendTexts[i];
            int color = legendColors[i];
            FloatLegendEntity floatLegendEntity = new FloatLegendEntity();
            floatLegendEntity.setText(text);
            floatLegendEntity.setColor(color);
            this.mLegendDatas.add(floatLegendEntity);
        }
        mCustomFloatLegendView.setDatas(mLegendDatas);
    }

    /**
     * 初始化调查报案数据
     *
     */
    public void initData() {
        // Builds the overlays and marker helpers that every later callback uses, so it must run
        // before any presenter answer arrives.
        mFarmLandEntityList = new ArrayList<>();
        mSurveyFarmLandGraphicsOverlay = new SurveyFarmLandGraphicsOverlay(getBaseMapView().getMapView());

        // STATIC rendering mode is used for both the border overlay and the area-label overlay.
        mBorderGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mBorderGraphicsOverlay);

        mAreaGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mAreaGraphicsOverlay);

        mSurveyMarker = new SurveyMarker(getBaseMapView().getMapView(), mActivity, SurveyMarker.FormCheckOrSurvey.FROM_SURVEY);

        mSurveySamplePointMarker = new SurveySamplePointMarker(getBaseMapView().getMapView(), mActivity);
        // If the filter was set before the views existed, the insurance type and time labels are
        // filled now; the type "-1" shows 全部险种.
        if (mFilterLocalEntity != null){
            if (mFilterLocalEntity.getInsuranceType().equals("-1")){
                mTvInsuranceName.setText("全部险种");
            } else {
                mTvInsuranceName.setText(mFilterLocalEntity.getInsuranceTypeText());
            }
            judgeTime();
        }
    }

    /**
     * 该方法在切换Fragment的时候触发
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the host's address labels are refreshed from the
        // current area.
        if (!hidden) {
            if (getActivity() instanceof SurveyMapEnterActivity) {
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
        if (getActivity() instanceof SurveyMapEnterActivity) {
            ((SurveyMapEnterActivity) getActivity()).changeFragmentToList();
        }

    }

    @Override
    public void onResume() {
        // Assumes the host is SurveyMapEnterActivity, which then forwards touch events to
        // mMyTouchListener while the fragment is resumed.
        super.onResume();
        ((SurveyMapEnterActivity) getActivity()).setOnDispatchTouchEventListener(mMyTouchListener);
    }

    /**
     * Each location update is sent to the presenter as longitude and latitude so it can look up
     * the address there.
     */
    @Override
    public void onMapLocationChangedListener(ILocation location) {
        //获取当前位置信息并查询接单信息
        mPresenter.queryAddressByLocate(location.getLongitude(), location.getLatitude());
    }

    /**
     * Watches every dispatched touch without consuming it: it returns the given state unchanged
     * and only hides the panel on a down touch outside the panel and its button.
     */
    OnDispatchTouchEventListener mMyTouchListener = new OnDispatchTouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent ev, boolean blState) {
            boolean isInChangeLayerLayout = DeviceUtil.inRangeOfView(mChangeLayerImageView, ev);
            boolean isInLayerLayout = DeviceUtil.inRangeOfView(mChangeLayerLayout, ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN ){
                if (!isInChangeLayerLayout && !isInLayerLayout ){
                    mChangeLayerLayout.setVisibility(View.GONE);
                }
            }
            return blState;
        }
    };

    @Override
    public void onDestroy() {
        // Releases the marker listener before the base teardown.
        mMarkerClickListener = null;
        super.onDestroy();
    }

    private void hideLayer() {

        // Acts only once layer mode has been entered, and then only on the insured-area layer.
        if (isShowLayer) {
            if (mInsuranceLayer != null) {
                mInsuranceLayer.setVisible(false);
            }
        }
    }

    private void showLayer() {
        // Shows the insured layer only when its toggle is selected, and redraws farmland only when
        // that toggle is on and data exists.
        if (isShowLayer) {
            if (mInsuranceLayer != null) {
                if (mSurveyAcceptInsuranceCheckBox.isSelected()) {
                    //展示承保区域图层
                    if (mInsuranceLayer != null) {
                        mInsuranceLayer.setVisible(true);

                    }
                }


            }
            if (mSurveyOverCheckBox.isSelected()) {
                if (mFarmLandEntityList != null && mFarmLandEntityList.size() > 0) {
                    mSurveyFarmLandGraphicsOverlay.setFarmLandEntityList(mFarmLandEntityList);
                }
            }

        }
    }

    private void queryFarmLandLayer(String code, int level) {
        // Entry for a level-4 area: marks layer mode as active, requests the insured layer, the
        // sample points and the land-type layers.
        isShowLayer = true;
        initInsuranceLayer(code, level);
        mPresenter.querySurveySamplePoint(mFilterLocalEntity);
        addLandLayer();
    }

    private void addLandLayer() {
        // The label lists and overlay are reset for every call, including the non-level-4 calls
        // that return below.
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

        // Only a village-level area loads feature layers; other levels stop after the reset.
        if (mAddressBean == null || mAddressBean.getLevel() != 4) {
            return;
        }

        // A fresh counter for this round of layer loads. Callbacks still pending from an earlier
        // round decrement their old counter, not this one.
        mUploadCount = new AtomicInteger(0);

        // 实现底图的显示和隐藏
        if (mFarmlandOrignLayer != null) {
            if (mFarmlandOrignLayer != null) {
                getBaseMapView().removeLayer(mFarmlandOrignLayer);
                mFarmlandOrignLayer = null;
            }
        }
        // Goes through initOriginFarmlandlayLayer, while woodland below sends its request directly
        // with its own parameters.
        if (isSelectPaddy || isSelectUpland) {
            // 初始化农地图
            initOriginFarmlandlayLayer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        }

        // 实现底图的显示和隐藏
        if (mWoodLandLayer != null) {
            if (mWoodLandLayer != null) {
                getBaseMapView().removeLayer(mWoodLandLayer);
                mWoodLandLayer = null;
            }
        }
        // The woodland request uses the same arguments as in showOrHideForestLayer.
        if (isSelectForest) {
            // 初始林底图
            mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()),
                    "1",
                    "1",
                    "16",
                    MarkerEnum.WOOD_LAND.name()
            );
        }


    }

    public void setFilterLocalEntity(FilterLocalEntity filterLocalEntity, AddressBean addressBean, boolean isStart) {
        // Must run before any area is applied, because setAddressBean's done listener writes into
        // this filter.
        mFilterLocalEntity = filterLocalEntity;
        // A null address keeps the area already shown.
        if (addressBean != null) {
            this.mAddressBean = addressBean;
        }
        // With isStart set only the state is stored; otherwise the type label is refreshed, the
        // area is applied, and the time label is refreshed.
        if (!isStart) {
            if (mAddressBean != null) {
                if (mFilterLocalEntity.getInsuranceType().equals("-1")) {
                    mTvInsuranceName.setText("全部险种");
                } else {
                    mTvInsuranceName.setText(mFilterLocalEntity.getInsuranceTypeText());
                }
                // Reapplies the area even if it has not changed, so the new filter reloads
                // statistics and map data.
                setAddressBean(mAddressBean);
            }


            // Runs even without an area, so the time label always matches the filter.
            judgeTime();
        }

    }

    /**
     * 设置过滤时间信息
     */
    private void judgeTime() {
        // Start and end are seconds, which is why they are multiplied by 1000 for formatting; -1
        // marks an open end.
        long start = mFilterLocalEntity.getStartDate();
        long end = mFilterLocalEntity.getEndDate();
        // Known presets get short labels: today shows 今日, the current month shows its month, and
        // the current year shows its year, with 1 ms added to the start before formatting.
        if (start == TimeUtil.getTodayStart() && end == TimeUtil.getTodayEnd()) {
            mTvTime.setText("今日");
        } else if (start == TimeUtil.getMonthFirstDay() && end == TimeUtil.getMonthLastDay())  {
            mTvTime.setText(TimeUtil.timeStamp2Date(start * 1000 + 1, "MM月"));
        } else if (start == TimeUtil.getYearFirstDay() && end == TimeUtil.getYearEndDay()) {
            mTvTime.setText(TimeUtil.timeStamp2Date(start * 1000 + 1, "yyyy年"));
        } else if (start == -1L && end == -1L)  {
            // -1 on both ends shows 全部; an open end shows only the known date beside the dash.
            mTvTime.setText("全部");
        } else if (start != -1L && end == -1L)  {
            mTvTime.setText(TimeUtil.timeStamp2Date(start * 1000, "yyyy/MM/dd") + " - ");
        } else if (start == -1L && end != -1L) {
            mTvTime.setText(" - " + TimeUtil.timeStamp2Date(end * 1000, "yyyy/MM/dd"));
        } else {
            mTvTime.setText(TimeUtil.timeStamp2Date(start * 1000, "yyyy/MM/dd") + " - " + TimeUtil.timeStamp2Date(end * 1000, "yyyy/MM/dd"));
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnMarkerClickListener(MarkerClickListener markerClickListener) {
        this.mMarkerClickListener = markerClickListener;
    }

    /**
     * Called with the area object from setAddressBean, before the map starts zooming to it.
     */
    public interface MarkerClickListener {
        void clickMarker(AddressBean addressBean);
    }
}
