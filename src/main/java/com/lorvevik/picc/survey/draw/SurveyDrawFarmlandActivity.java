/*
 * Hosts the map screen where a survey task's plots are drawn, picked and uploaded. It reads the
 * task from the launching intent, asks the presenter for service addresses, and builds the tiled,
 * village, zoning, insurance, farmland and woodland layers in the view callbacks that receive
 * them. It also draws the task's sampled plots. A map tap first hit-tests the sampled plots and
 * then queries the farmland and woodland feature layers. Layer references, toggle flags and a
 * pending-load counter are shared between click handlers and layer callbacks. Handler-based
 * callbacks are posted to the main looper. Intent extras must be read before the views and layers
 * are built, because both depend on the task state and village code.
 */
package com.lorvevik.picc.survey.draw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.DrawEditFarmland;
import com.lorvevik.map.overlay.DrawEditFarmlandManager;
import com.lorvevik.map.overlay.PolygonOverlay;
import com.lorvevik.map.overlay.SketchGraphicsOverlayEventListener;
import com.lorvevik.map.renderer.FillSymbolRendererEntity;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.custom.view.CustomFloatLegendView;
import com.lorvevik.picc.custom.view.FloatLegendEntity;
import com.lorvevik.picc.main.UploadFileDialogUtil;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.createinfo.CreateSurveyInfoActivity;
import com.lorvevik.picc.survey.createinfo.CreateSurveyInfoPresenter;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskActivity;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.info.SurveyInfoEntryActivity;
import com.lorvevik.picc.survey.shot.ShotSurveyPhotosActivity;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomConnerDialog;
import com.lorvevik.ui.widget.dialog.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：勾画地块
 */
public class SurveyDrawFarmlandActivity extends AppBaseActivity implements View.OnClickListener,
        CustomChangLayerItem.OnChangeLayerListener, SurveyDrawFarmlandContract.View, SketchGraphicsOverlayEventListener {

    /**
     * Extra keys read by getData and by MyBroadcastReceiver. The survey-type extra must hold a
     * SurveyStateEnum, because initViewByType calls equals on it.
     */
    public static final String INTENT_SURVEY_TASK_ID = "intentSurveyTaskId";
    public static final String INTENT_VILLAGE_CODE = "intentVillageCode";
    public static final String INTENT_LOCATION = "intentLocation";
    public static final String INTENT_SURVEY_TYPE = "intentSurveyType";
    public static final String INTENT_POLICY_NUMBER = "intentPolicyNumber";

    /**
     * Layer id passed when the village feature layer is added in createVillageLayer.
     */
    private static final String SATELLITE_IMAGE_LAYER_ID = "satelliteImageLayerId";   //卫星图
    private static final String ORIGIN_DATA_LAYER_ID = "originDataLayerId";   //农田要素层
    private static final String TAG = "SurveyDrawFarmlandActivity";
    /**
     * 勾画地图控件
     */
    private SurveyDrawFarmlandView mDrawFarmlandView;
    /**
     * 事件传进来的样地任务id
     */
    private String mSurveyTaskId;
    /**
     * 事件传进来的区划编码
     */
    private String mVillageCode;
    /**
     * 保险起保地址
     */
    private String mLocation;
    /**
     * 地图
     */
    private MapView mMapView;
    /**
     * 开始定位图片
     */
    private ImageView mLocationImageView;
    /**
     * 下一步控制按钮
     */
    private TextView mNextStepFarmland;
    /**
     * 完成勾画地块按钮
     */
    private TextView mContinueDrawFarmland;
    /**
     * 接收广播
     */
    private MyBroadcastReceiver mBroadcastReceiver;
    /**
     * 接收广播标识符
     */
    public static final String BROADCASTRECEIVER_STRING = "SurveyDrawFarmlandActivity.BroadcastReceiver";
    /**
     * Registered in init and unregistered in onDestroy. Both calls must use this instance and
     * mBroadcastReceiver.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * 采集状态，准备采集，采集中，已采集的状态
     */
    private TextView mDrawStateTextView;
    /**
     * 样地任务状态
     */
    private SurveyStateEnum mStateEnum = SurveyStateEnum.DEFAULT;
    /**
     * Next-step is shown for WAIT_SURVEY and after a plot is drawn or picked. The complete-button
     * layout is shown for SURVEYING while no drawing is in progress.
     */
    private RelativeLayout mNextStepLayout, mCompleteButtonLayout;
    /**
     * 已勾样地layout
     */
    private RelativeLayout mShowSurveyLayout;
    /**
     * Clicking it opens CreateSurveyInfoActivity in view mode. Its layout is made visible only for
     * SURVEYED tasks.
     */
    private TextView mShowSurveyTextView;

    /**
     * 底部菜单切换地图按钮
     */
    private ImageView mChangeLayerImageView;
    /**
     * Layer-switching panel toggled by mChangeLayerImageView. dispatchTouchEvent hides it on any
     * touch-down outside both views.
     */
    private RelativeLayout mChangeLayerLayout;
    /**
     * Toggles handled in onCheckedChanged: label layers, zoning and village boundaries, the
     * insurance layer, and the sampled-plot overlays.
     */
    private CustomChangLayerItem mRoadControlCheckBox, mZoningControlCheckbox;
    private CustomChangLayerItem mSurveyAcceptInsuranceCheckBox, mSurveyOverCheckBox;
    /**
     * 返回按钮
     */
    private ImageView mBackImageView;
    /**
     * 切换图层的文本指示
     */
    private TextView mTvHdMap, mTvVectorMap;
    /**
     * 切换图层按钮
     */
    private LinearLayout mHdMapLayout, mVectorMapLayout;
    /**
     * 乡镇图层
     */
    private FeatureLayer mVillageLayer;

    /**
     * Insurance feature layer. The field keeps it even while it is off the map, so its toggle can
     * add it again. The zoning and village-all image layers are hidden, never removed.
     */
    private FeatureLayer mInsuranceLayer;
    private Layer mZoningLayer, mVillageAllLayer;
    /**
     * 底部浮动式图例
     */
    private CustomFloatLegendView mCustomFloatLegendView;
    /**
     * 显示未上传照片的数量
     */
    private TextView mTvNotUpload;
    /**
     * Shared upload helper. It is attached in onResume and detached in onPause, and its callback
     * updates the not-uploaded badge.
     */
    private UploadFileDialogUtil mDialogInstance;
    /**
     * Holds the plots drawn or picked in this session. Its farmlands are what the next-step button
     * uploads.
     */
    private DrawEditFarmlandManager mFarmlandManager;
    private SurveyDrawFarmlandContract.Presenter mPresenter;
    /**
     * Weak references to the current farmland and woodland feature layers. queryOriginDataLayer
     * checks get() for null before querying, and each field is set to null after its layer is
     * removed.
     */
    private WeakReference<FeatureLayer> mFarmlandOrignLayer;
    private WeakReference<FeatureLayer> mWoodLandLayer;
    /**
     * Legend rows, built once in initFloatLegend.
     */
    private List<FloatLegendEntity> mLegendDatas = new ArrayList<>();
    /**
     * Overlays for sampled plots created by showVectorFarmLand. cleanFarmlandManager and flushMap
     * clean and clear them.
     */
    private List<PolygonOverlay> mPolygonOverlays = new ArrayList<>();
    /**
     * 农田要素集合
     */
    private List<FarmLandVectorEntity> mFarmLandVectors;
    /**
     * Crop growth periods from the presenter. They are passed as a Serializable extra; the list is
     * an ArrayList, so that cast succeeds.
     */
    private List<CropGrowthEntity> mEntityList = new ArrayList<>();
    /**
     * True only while a long press in SURVEYING state is being handled. clickFarmland reads it to
     * choose between deleting a sample and opening it.
     */
    private boolean mIsLongClick = false;
    /**
     * Photos of this task not yet uploaded. setNotUploadList refills it and upload success clears
     * it. While it has entries, completing the survey shows an upload prompt first.
     */
    private List<UploadFileEntity> mNotUploadList = new ArrayList<>();
    /**
     * 任务信息
     */
    private TextView mTaskInfoTextView;

    /**
     * 注记图层
     */
    private Layer mRoadControlLayer, mRoadControlLayer1;
    /**
     * 正在加载的农田、林地图层数量
     */
    private AtomicInteger mUploadCount;

    /**
     * Line overlays of the sampled plots, added to or removed from the map as a group by the
     * surveyOver toggle.
     */
    private List<GraphicsOverlay> mLandOverlayList = new ArrayList<>();


    /**
     * Legend toggle icons and their flags. All flags start true, so addLandLayer requests both the
     * farmland and woodland layers at first.
     */
    private ImageView mIvPaddy, mIvUpland, mIvForest;
    private boolean isSelectPaddy = true;
    private boolean isSelectUpland = true;
    private boolean isSelectForest = true;

    /**
     * Order matters here. The presenter must exist before init, because getData calls it. init
     * reads the intent, so mStateEnum and mVillageCode are set before initView runs initViewByType
     * and before the layer requests that pass the village code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with remote sources for plots, vector farmland and server addresses. setPresenter
        // can replace it later.
        mPresenter = new SurveyDrawFarmlandPresenter(this, new SurveyDrawFarmlandRemoteDataSource()
                , new QueryVectorFarmlandRemoteDataSource(), new ServerAddressRemoteDataSource());
        //初始化现场勾画View
        setContentView(R.layout.activity_survey_draw_farmland);
        // The draw view supplies the map, the farmland manager and the drawing controls. Its
        // default line and fill colors are set before any plot is created.
        mDrawFarmlandView = (SurveyDrawFarmlandView) findViewById(R.id.drawFarmlandView);
        mDrawFarmlandView.setInitLineSymbolColor("#FFFFFF");
        mDrawFarmlandView.setInitFillSymbolColor("#99FFFFFF");
        // Used in queryOriginDataLayer to convert screen points and to check which layers are
        // still operational.
        mMapView = mDrawFarmlandView.getBaseMapView().getMapView();
        init();
        initView();
        initChangeLayerLayout();
        initTiledServer();
        initVillageServerLayer();
        initZoningServer(); //初始化区划图层
        initInsuranceLayer(); // 初始化保险层
        addLandLayer();
        // Puts the draw view into map-touch mode. The delete listener and showFarmland call this
        // again to return to it.
        mDrawFarmlandView.setMapOnTouchEvent();
        initFloatLegend();
        StatusBarUtil.setTranslucentForImageView(this, 0, mBackImageView);
        initDialog();
        // Label layers are looked up by their base-map ids. If the road toggle starts unselected,
        // they are removed but kept in fields so onCheckedChanged can add them back.
        mRoadControlLayer = mDrawFarmlandView.getBaseMapView().getLayerById(
                "imageLableLayerId");
        mRoadControlLayer1 = mDrawFarmlandView.getBaseMapView().getLayerById(
                "vectorLableLayerId");
        if (!mRoadControlCheckBox.isSelected()) {
            if (mRoadControlLayer != null) {
                mDrawFarmlandView.getBaseMapView().removeLayer(mRoadControlLayer);
            }
            if (mRoadControlLayer1 != null) {
                mDrawFarmlandView.getBaseMapView().removeLayer(
                        mRoadControlLayer1);
            }
        }
    }

    /**
     * Requests the insurance address for the current village. The layer itself is built in
     * createInsuranceMapLayer, and only from a non-empty URL.
     */
    private void initInsuranceLayer() {
        mPresenter.querySeverAddressUrl(mVillageCode, "0", "1", "6", MarkerEnum.INSURANCE.name());
    }

    /**
     * Zoning and village-boundary addresses use a fixed region code rather than mVillageCode. So
     * onActivityResult, which changes the village, does not request them again.
     */
    private void initZoningServer() {
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "9", MarkerEnum.ZONING.name());
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "2", MarkerEnum.VILLAGE_ALL.name());
    }

    @Override
    public void onResume() {
        // Gets the object-box store at the app's SD-card db folder before querying. It then
        // refreshes the pending-photo list for the badge and prompt, and reattaches the upload
        // helper that onPause detaches.
        super.onResume();
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        mPresenter.queryNotUpload(mSurveyTaskId);
        mDialogInstance.attach();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDialogInstance.detach();
    }

    private void init() {
        // The receiver is registered before anything else, so task-change broadcasts are caught.
        // The farmland manager is taken from the draw view before the listeners that use it are
        // set up.
        mBroadcastReceiver = new MyBroadcastReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, new IntentFilter(BROADCASTRECEIVER_STRING));
        mFarmlandManager = mDrawFarmlandView.getFarmlandManager();
        Intent intent = getIntent();
        getData(intent);
        initDrawFarmlandListener();
    }

    private void getData(Intent intent) {
        // Crop growth periods are requested even when there are no extras. Task fields and the
        // plot query need a bundle.
        mPresenter.getCropGrowthPeriod();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mSurveyTaskId = bundle.getString(INTENT_SURVEY_TASK_ID);
                mVillageCode = bundle.getString(INTENT_VILLAGE_CODE);
                mLocation = bundle.getString(INTENT_LOCATION);
                mPolicyNumber = bundle.getString(INTENT_POLICY_NUMBER);
                mStateEnum = (SurveyStateEnum) bundle.getSerializable(INTENT_SURVEY_TYPE);
                //根据id获取勾画的地块
                mPresenter.getFarmLandVector(mSurveyTaskId);
            }
        }
    }

    /**
     * Binds views and click listeners. initViewByType runs in here, so mStateEnum must already be
     * set by init.
     */
    private void initView() {
        mLocationImageView = (ImageView) findViewById(R.id.locationButton);
        mLocationImageView.setOnClickListener(this);
        mNextStepFarmland = (TextView) findViewById(R.id.nextStepFarmland);
        mNextStepFarmland.setOnClickListener(this);
        mContinueDrawFarmland = (TextView) findViewById(R.id.completeSurvey);
        mContinueDrawFarmland.setOnClickListener(this);
        mDrawStateTextView = (TextView) findViewById(R.id.drawStateTextView);
        mNextStepLayout = (RelativeLayout) findViewById(R.id.nextStepLayout);
        mCompleteButtonLayout = (RelativeLayout) findViewById(R.id.completeButtonLayout);
        mShowSurveyLayout = (RelativeLayout) findViewById(R.id.showSurveyLayout);
        mShowSurveyTextView = (TextView) findViewById(R.id.showSurvey);
        mShowSurveyTextView.setOnClickListener(this);
        mRoadControlCheckBox = (CustomChangLayerItem) findViewById(R.id.roadControl);
        mRoadControlCheckBox.setOnChangeLayerListener(this);
        mSurveyAcceptInsuranceCheckBox = (CustomChangLayerItem) findViewById(R.id.surveyAcceptArea);
        mSurveyAcceptInsuranceCheckBox.setOnChangeLayerListener(this);
        mSurveyOverCheckBox = (CustomChangLayerItem) findViewById(R.id.surveyOver);
        mSurveyOverCheckBox.setOnChangeLayerListener(this);
        mZoningControlCheckbox = (CustomChangLayerItem) findViewById(R.id.zoningControl);
        mZoningControlCheckbox.setOnChangeLayerListener(this);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setOnClickListener(this);
        mHdMapLayout = (LinearLayout) findViewById(R.id.hd_map_layout);
        mVectorMapLayout = (LinearLayout) findViewById(R.id.vector_map_layout);
        mTvNotUpload = (TextView) findViewById(R.id.tv_not_upload);
        mHdMapLayout.setOnClickListener(this);
        mVectorMapLayout.setOnClickListener(this);
        mCustomFloatLegendView = (CustomFloatLegendView) findViewById(R.id.customFloatLegendView);
        initViewByType();
        // 查看任务信息按钮
        mTaskInfoTextView = (TextView) findViewById(R.id.tv_task_info);
        mTaskInfoTextView.setOnClickListener(this);
        findViewById(R.id.ll_paddy).setOnClickListener(this);
        findViewById(R.id.ll_forest).setOnClickListener(this);
        findViewById(R.id.ll_upland).setOnClickListener(this);

        mIvPaddy = (ImageView) findViewById(R.id.iv_paddy);
        mIvUpland = (ImageView) findViewById(R.id.iv_upland);
        mIvForest = (ImageView) findViewById(R.id.iv_forest);
    }

    /**
     * Shows the controls for the task state. WAIT_SURVEY shows next-step and SURVEYING shows
     * complete. SURVEYED turns off drawing, selecting, deleting and measuring and shows the sample
     * summary. Other states change nothing, and no branch hides a layout made visible earlier.
     */
    private void initViewByType() {
        if (mStateEnum.equals(SurveyStateEnum.WAIT_SURVEY)) {
            mNextStepLayout.setVisibility(View.VISIBLE);
        } else if (mStateEnum.equals(SurveyStateEnum.SURVEYING)) {
            mCompleteButtonLayout.setVisibility(View.VISIBLE);
        } else if (mStateEnum.equals(SurveyStateEnum.SURVEYED)) {
            mDrawFarmlandView.setStartDrawFarmlandAvailable(false);
            mDrawFarmlandView.setCompleteVisible(false);
            mDrawFarmlandView.setDeleteLayoutVisible(false);
            mDrawFarmlandView.setSelectOriginLayerAvailable(false);
            mDrawFarmlandView.setDrawFarmlandToolLayoutVisible(false);
            mDrawFarmlandView.setMeasureToolLayoutVisible(false);
            mShowSurveyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initChangeLayerLayout() {
        mChangeLayerImageView = (ImageView) findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mChangeLayerLayout = (RelativeLayout) findViewById(R.id.changeLayerLayout);
        // Consumes every touch on the panel, so taps on it never reach the map underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mTvHdMap = (TextView) findViewById(R.id.tv_hd_map);
        mTvVectorMap = (TextView) findViewById(R.id.tv_vector_map);
    }

    /**
     * 查询要素图层，查找农田要素图层的信息
     */
    private void queryOriginDataLayer(MotionEvent event) {
        // Converts the touch to a map point. A hit on a sampled plot ends handling. Otherwise each
        // land layer is queried when its reference is live, origin selection is allowed and the
        // layer is still operational. One tap can query both layers.
        Point point = mMapView.screenToLocation(new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY())));
        boolean click = clickFarmland(point);
        if (click) {
            return;
        }
        //查询要素图层，查找农田的要素图层的点击事件
        if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null && mDrawFarmlandView.canSelectOriginData()
                && (mMapView.getMap().getOperationalLayers().contains(mFarmlandOrignLayer.get()))) {
            mPresenter.queryOriginData(mFarmlandOrignLayer.get(), point);
        }

        if (mWoodLandLayer != null && mWoodLandLayer.get() != null && mDrawFarmlandView.canSelectOriginData()
                && (mMapView.getMap().getOperationalLayers().contains(mWoodLandLayer.get()))) {
            mPresenter.queryOriginData(mWoodLandLayer.get(), point);
        }
    }

    /**
     * 点击样点进入采集，长按删除采集的样点
     * @param point 点击的位置
     * @return 是否点中了样点
     */
    private boolean clickFarmland(Point point) {
        // Hit-tests sampled plots in list order and acts only on the first whose geometry
        // intersects the point; plots without geometry are skipped. A long press asks before
        // deleting. A plain tap opens the entry screen for status 20 or above, else the photo
        // screen; for example, status 10 opens ShotSurveyPhotosActivity.
        if (mFarmLandVectors != null) {
            for (final FarmLandVectorEntity farmLandEntity : mFarmLandVectors) {
                Geometry geometry = farmLandEntity.getGeometry();
                if (geometry == null) {
                    continue;
                }
                if (GeometryEngine.intersects(point, geometry)) {
                    if (mIsLongClick) {
                        //弹框提示删除采集信息
                        CustomDialog dialog = new CustomDialog(SurveyDrawFarmlandActivity.this);
                        dialog.setMessage(getString(R.string.delete_sampling_info));
                        // The negative button's listener does nothing.
                        dialog.setNegativeButton(getString(R.string.finish), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        dialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除样点
                                mPresenter.deleteSamplePoint(farmLandEntity.getSamplePointId());
                                // Deleting a sample also removes its pending photos, but only when
                                // the pending list has entries.
                                if (mNotUploadList != null && mNotUploadList.size() > 0) {
                                    mPresenter.deletePicList(mNotUploadList, mSurveyTaskId, farmLandEntity.getSamplePointId());
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent();
                        if (farmLandEntity.getExecStatus() >= 20) {
                            intent.setClass(SurveyDrawFarmlandActivity.this, SurveyInfoEntryActivity.class);
                        } else {
                            intent.setClass(SurveyDrawFarmlandActivity.this, ShotSurveyPhotosActivity.class);
                        }
                        // Both target screens receive the same extras, with the sample status sent
                        // as a string.
                        intent = getIntentToShotSurveyPhotosActivity(intent, String.valueOf(farmLandEntity.getSamplePointId()), String.valueOf(farmLandEntity.getExecStatus()));
                        startActivity(intent);

                    }
                    return true;
                }
            }
        }
        return false;
    }

    private void initTiledServer() {
        // Shows the loading dialog, then requests the tiled-layer address; createTiledMapLayer
        // builds the base map from the result.
        showLoadingDialog();
        //获取平铺图层的服务地址
        mPresenter.querySeverAddressUrl(mVillageCode, "1", "0", "11", MarkerEnum.TILED.name());
    }

    private void initVillageServerLayer() {
        // Requests the village-boundary address for mVillageCode. onActivityResult calls this
        // again after the village changes.
        showLoadingDialog();
        //获取乡镇图层的服务地址
        mPresenter.querySeverAddressUrl(mVillageCode, "0", "0", "2", MarkerEnum.VILLAGE.name());
    }

    /**
     * 初始化图例
     */
    private void initFloatLegend() {
        // Text and color arrays are paired by index, so the color array must be at least as long
        // as the text array.
        String[] farmlandLegendTextArray = getResources().getStringArray(R.array.farm_land_legend_text);
        int[] farmlandLegendColorArray = getResources().getIntArray(R.array.farm_land_legend_color);
        for (int i = 0; i < farmlandLegendTextArray.length; i++) {
            String text = farmlandLegendTextArray[i];
            int color = farmlandLegendColorArray[i];
            FloatLegendEntity entity = new FloatLegendEntity();
            entity.setText(text);
            entity.setColor(color);
            mLegendDatas.add(entity);
        }
        mCustomFloatLegendView.setDatas(mLegendDatas);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDrawFarmlandListener() {
        // Starting a drawing hides both action layouts. Completing one shows next-step again, so
        // the drawn plot can be uploaded.
        mDrawFarmlandView.setStartDrawFarmlandListener(new SurveyDrawFarmlandView.OnStartDrawFarmlandListener() {
            @Override
            public void onStartDrawFarmland() {
                mNextStepLayout.setVisibility(View.GONE);
                mCompleteButtonLayout.setVisibility(View.INVISIBLE);
            }
        });
        mDrawFarmlandView.setCompleteDrawListener(new SurveyDrawFarmlandView.OnCompleteDrawListener() {
            @Override
            public void onCompleteDraw() {
                mNextStepLayout.setVisibility(View.VISIBLE);
            }
        });
        mDrawFarmlandView.setDeleteFarmlandListener(new SurveyDrawFarmlandView.OnDeleteFarmlandListener() {
            @Override
            public void onDeleteFarmland() {
                // After a delete, touch handling returns to map mode. With no plots left,
                // SURVEYING tasks get the complete button back and other states lose next-step;
                // any remaining plot keeps next-step visible.
                mDrawFarmlandView.setMapOnTouchEvent();
                if (mFarmlandManager.getFarmlands().size() <= 0) {
                    if (mStateEnum.equals(SurveyStateEnum.SURVEYING)) {
                        mCompleteButtonLayout.setVisibility(View.VISIBLE);
                        mNextStepLayout.setVisibility(View.GONE);
                    } else {
                        mNextStepLayout.setVisibility(View.GONE);
                    }
                } else {
                    mNextStepLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mDrawFarmlandView.setTrajectoryClickListener(new SurveyDrawFarmlandView.OnTrajectoryClickListener() {
            @Override
            public void onTrajectoryClick() {
                Intent intent = new Intent(SurveyDrawFarmlandActivity.this, SurveyTrajectoryActivity.class);
                // Tags the origin with SurveyTrajectoryPresenter.FromActivity and forwards the
                // task id, policy number and village code.
                intent.putExtra("from_activity", SurveyTrajectoryPresenter.FromActivity.SurveyDrawFarmlandActivity);
                intent.putExtra("task_id", mSurveyTaskId);
                intent.putExtra("policy_number", mPolicyNumber);
                intent.putExtra("intent_villageCode", mVillageCode);
                startActivity(intent);
            }
        });
        /**
         * 点击地图
         */
        mDrawFarmlandView.setMapClickListener(new SurveyDrawFarmlandView.OnMapClickListener() {
            @Override
            public void onMapClicked(MotionEvent event) {
                // A tap clears the long-press flag before hit-testing, so an earlier long press
                // cannot turn this tap into a delete.
                mIsLongClick = false;
                queryOriginDataLayer(event);
            }
        });

        mDrawFarmlandView.setMapLongClickListener(new SurveyDrawFarmlandView.OnMapLongClickListener() {
            @Override
            public void onMapLongClicked(MotionEvent event) {
                // Long presses act only in SURVEYING state; in any other state they are ignored.
                if (mStateEnum.equals(SurveyStateEnum.SURVEYING)) {
                    mIsLongClick = true;
                    queryOriginDataLayer(event);
                }
            }
        });
    }

    private void initDialog() {
        // Gets the object-box store before creating the upload helper. On success the pending list
        // and badge are cleared. On failure the pending photos are queried again, so the badge
        // shows what is left.
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        mDialogInstance = UploadFileDialogUtil.getInstance(this);
        mDialogInstance.setCallback(new UploadFileDialogUtil.UploadCallback() {
            @Override
            public void success() {
                mNotUploadList.clear();
                setNotUploadTime(0);
            }

            @Override
            public void fail(int number) {
                mPresenter.queryNotUpload(mSurveyTaskId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeLayer:
                // Toggles the layer panel and records a statistics event each time.
                if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                    mChangeLayerLayout.setVisibility(View.INVISIBLE);
                } else {
                    mChangeLayerLayout.setVisibility(View.VISIBLE);
                }
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_survey_draw_map_change_layer));
                break;
            case R.id.locationButton:
                mDrawFarmlandView.getBaseMapView().startLocation();
                break;
            case R.id.nextStepFarmland:
                //最后一步判断是否有勾画数据
                List<Geometry> geometries = new ArrayList<>();
                StringBuffer measuringAreas = new StringBuffer();
                //上传勾画的地块
                for (DrawEditFarmland farmland : mFarmlandManager.getFarmlands()) {
                    if (farmland.getGeometryPointSize() < 3) {
                        ToastUtil.showToast("勾画的地块不符合上传要求，地块点数小于3");
                        return;
                    }
                    geometries.add(farmland.getPolygon());
                    measuringAreas.append(farmland.getArea() + ",");
                }

                // This check must come before substring. With no plots the string is empty, and
                // substring(0, -1) would throw.
                if (geometries.size() == 0) {
                    ToastUtil.showToast("请选择或勾画出你要采集的地块");
                    return;
                }
                String area = measuringAreas.toString();
                mPresenter.uploadSampleFarmland(mSurveyTaskId, area.substring(0, area.length() - 1), geometries);
                //修改事件任务状态
                if (mStateEnum == SurveyStateEnum.WAIT_SURVEY) {
                    mPresenter.startTask(mSurveyTaskId);
                }
                break;
            case R.id.showSurvey:
                //跳转到 创建标准信息操作界面
                Intent intent = new Intent(getContext(), CreateSurveyInfoActivity.class);
                // The task id is parsed as an int, so it must be numeric.
                intent.putExtra("taskId", Integer.parseInt(mSurveyTaskId));
                intent.putExtra("crop_periods", (Serializable) mEntityList);
                intent.putExtra("type", CreateSurveyInfoPresenter.TYPE_VIEW);
                startActivity(intent);
                break;
            case R.id.backImageView:
                finish();
                break;

            case R.id.hd_map_layout:
                // Switches the base map and highlights the chosen label. The two label colors swap
                // between this branch and the next.
                mDrawFarmlandView.getBaseMapView().changeImageLayer();
                mTvHdMap.setTextColor(getResources().getColor(R.color.color_db3c27));
                mTvVectorMap.setTextColor(getResources().getColor(R.color.color_212121));
                break;
            case R.id.vector_map_layout:
                mDrawFarmlandView.getBaseMapView().changeVectorLayer();
                mTvHdMap.setTextColor(getResources().getColor(R.color.color_212121));
                mTvVectorMap.setTextColor(getResources().getColor(R.color.color_db3c27));

                break;
            case R.id.completeSurvey:
                //完成采集
                if (mNotUploadList.isEmpty()) {
                    completeSurvey();
                } else {
                    showNotUploadDialog();
                }
                break;
            case R.id.tv_task_info:
                Intent intent1 = new Intent(getContext(), CreateSurveyTaskActivity.class);
                intent1.putExtra("show_survey_info", true);
                intent1.putExtra("taskId", mSurveyTaskId);
                // onActivityResult matches request code 100 and reloads the task only when result
                // code 200 comes back.
                startActivityForResult(intent1, 100);
                break;
            case R.id.ll_paddy:
                // Each legend toggle flips its flag, swaps its icon and rebuilds the matching
                // layer. Paddy and upland share one farmland layer, whose filter depends on both
                // flags.
                isSelectPaddy = !isSelectPaddy;
                if (isSelectPaddy) {
                    mIvPaddy.setImageResource(R.mipmap.icon_upland_hi);
                } else {
                    mIvPaddy.setImageResource(R.mipmap.icon_upland_de);
                }
                showOrHideLandLayer();
                break;
            case R.id.ll_upland:
                isSelectUpland = !isSelectUpland;
                if (isSelectUpland) {
                    mIvUpland.setImageResource(R.mipmap.icon_paddy_hi);
                } else {
                    mIvUpland.setImageResource(R.mipmap.icon_paddy_de);
                }
                showOrHideLandLayer();
                break;
            case R.id.ll_forest:
                isSelectForest = !isSelectForest;
                if (isSelectForest) {
                    mIvForest.setImageResource(R.mipmap.icon_forest_hi);
                } else {
                    mIvForest.setImageResource(R.mipmap.icon_forest_de);
                }
                showOrHideForestLayer();
                break;
        }
    }

    private void showOrHideForestLayer() {
        // Resets the pending-load counter and drops the current woodland layer. The layer is
        // requested again only when the forest toggle is on.
        mUploadCount = new AtomicInteger(0);
        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mWoodLandLayer.get());
            mWoodLandLayer = null;
        }
        if (isSelectForest) {

            mPresenter.querySeverAddressUrl(mVillageCode, "1", "1", "16", MarkerEnum.WOOD_LAND.name());

        }
    }

    private void showOrHideLandLayer() {
        // The pending-load count is reset before the layer is requested again. A load that was
        // still pending under the old counter then decrements that old counter, not this one.
        mUploadCount = new AtomicInteger(0);
        // The farmland layer is removed whenever either crop toggle changes, and requested again
        // if at least one is on. With both off, no farmland layer remains.
        if (mFarmlandOrignLayer != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
            mFarmlandOrignLayer = null;
        }
        if (isSelectPaddy || isSelectUpland) {

            mPresenter.querySeverAddressUrl(mVillageCode, "0", "1", "4", MarkerEnum.FARMLAND_ORIGIN.name());
        }
    }

    private void addLandLayer() {
        // Rebuilds both land layers for the current village, removing the old ones first. With no
        // village code nothing is requested and the counter is left as it was.
        if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
            mFarmlandOrignLayer = null;
        }
        if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mWoodLandLayer.get());
            mWoodLandLayer = null;
        }
        if (TextUtils.isEmpty(mVillageCode)) {
            return;
        }
        // Reset before both requests, so both loads increment the same fresh counter and
        // hideLoading runs only after both have finished.
        mUploadCount = new AtomicInteger(0);
        if (isSelectPaddy || isSelectUpland) {

            mPresenter.querySeverAddressUrl(mVillageCode, "0", "1", "4", MarkerEnum.FARMLAND_ORIGIN.name());
        }
        if (isSelectForest) {

            mPresenter.querySeverAddressUrl(mVillageCode, "1", "1", "16", MarkerEnum.WOOD_LAND.name());
        }
    }

    /**
     * 完成采集
     */
    private void completeSurvey() {
        // Every sample must have status 20 or above. The first one below it shows a message and
        // zooms the map to its geometry.
        if (mFarmLandVectors != null) {
            for (FarmLandVectorEntity farmLandVectorEntity : mFarmLandVectors) {
                if (farmLandVectorEntity.getExecStatus() < 20) {
                    ToastUtil.showToast(R.string.sample_not_complete_cant_survey);
                    mDrawFarmlandView.getBaseMapView().setExtends(farmLandVectorEntity.getGeometry(), 20);
                    return;
                }
            }
        }
        // The sampled list is null until showVectorFarmLand stores it, and null or empty both
        // count as none. The screen opens only if at least one sample or drawn plot exists.
        if ((mFarmLandVectors == null || mFarmLandVectors.size() <= 0) && (mFarmlandManager.getFarmlands() == null || mFarmlandManager.getFarmlands().size() <= 0)) {
            ToastUtil.showToast(R.string.not_sample_cant_survey);
            return;
        }
        // Opens the info screen in fill-in mode, passing the task id as an int together with the
        // crop periods and the insured location.
        Intent intent = new Intent(getContext(), CreateSurveyInfoActivity.class);
        intent.putExtra("taskId", Integer.parseInt(mSurveyTaskId));
        intent.putExtra("crop_periods", (Serializable) mEntityList);
        intent.putExtra("type", CreateSurveyInfoPresenter.TYPE_FILL_IN);
        intent.putExtra("intent_location", mLocation);
        startActivity(intent);
    }


    private void showNotUploadDialog() {
        // The message counts the pending photos. The right button uploads them all through the
        // shared helper, whose callback then updates the badge.
        final CustomConnerDialog dialog = new CustomConnerDialog(this, "此任务包含" + mNotUploadList.size() + "个照片未上传,请上传", "取消", "上传");
        dialog.setOnSimpleConnerDialogListener(new CustomConnerDialog.OnSimpleConnerDialogListener() {
            @Override
            public void leftButtonClick() {
                dialog.dismiss();
            }

            @Override
            public void rightButtonClick() {
                mDialogInstance.uploadFile(mNotUploadList);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CustomChangLayerItem item, boolean isChecked) {
        // Checked adds or shows; unchecked removes or hides. Insurance and label layers are added
        // to or removed from the map. Zoning and village layers only change visibility. Plot
        // overlays go through contains checks, so none is added twice or removed when absent.
        int id = item.getId();
        if (isChecked) {
            if (id == R.id.surveyAcceptArea) {
                mDrawFarmlandView.getBaseMapView().addLayer(mInsuranceLayer);
            } else if (id == R.id.surveyOver) {
                for (GraphicsOverlay overlay : mLandOverlayList) {
                    if (!mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().contains(overlay)) {
                        mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().add(overlay);
                    }
                }
            } else if (id == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(true);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(true);
                }
            } else if (id == R.id.roadControl) {
                if (mRoadControlLayer != null) {
                    mDrawFarmlandView.getBaseMapView().addLayer(mRoadControlLayer);
                }
                if (mRoadControlLayer1 != null) {
                    mDrawFarmlandView.getBaseMapView().addLayer(mRoadControlLayer1);
                }
            }
        } else {
            if (id == R.id.surveyAcceptArea) {
                mDrawFarmlandView.getBaseMapView().removeLayer(mInsuranceLayer);
            } else if (id == R.id.surveyOver) {
                for (GraphicsOverlay overlay : mLandOverlayList) {
                    if (mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().contains(overlay)) {
                        mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().remove(overlay);
                    }
                }
            } else if (id == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(false);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(false);
                }
            } else if (id == R.id.roadControl) {
                if (mRoadControlLayer != null) {
                    mDrawFarmlandView.getBaseMapView().removeLayer(mRoadControlLayer);
                }
                if (mRoadControlLayer1 != null) {
                    mDrawFarmlandView.getBaseMapView().removeLayer(
                            mRoadControlLayer1);
                }
            }
        }
    }

    @Override
    public void setPresenter(SurveyDrawFarmlandContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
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
    public void showError() {

    }

    @Override
    public void showVectorFarmLand(List<FarmLandVectorEntity> farmLandVectors) {
        // Keeps the list for hit-testing and completion checks, then draws one overlay for each
        // plot that has a geometry.
        this.mFarmLandVectors = farmLandVectors;
        BaseMapView baseMapView = mDrawFarmlandView.getBaseMapView();
        for (FarmLandVectorEntity farmLandEntity : farmLandVectors) {
            Geometry geometry = farmLandEntity.getGeometry();
            if (geometry == null) {
                continue;
            }
            PolygonOverlay farmland = new PolygonOverlay(baseMapView.getMapView());
            mPolygonOverlays.add(farmland);
            farmland.setGeometry(geometry);
            // The area starts as the plain string of the value and is replaced by the trimmed
            // NumberFormatUtil form only when it is non-zero.
            farmland.setArea(String.valueOf(farmLandEntity.getMeasuringArea()));
            if (farmLandEntity.getMeasuringArea() != 0) {
                farmland.setArea(NumberFormatUtil.doubleRemoveEndZero(farmLandEntity.getMeasuringArea()));
            }
            // Status 20 or above uses the finished colors and lower statuses use a fixed
            // highlight. This is the same status split used in clickFarmland and completeSurvey.
            if (farmLandEntity.getExecStatus() >= 20) {
                farmland.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, getResources().getColor(R.color.survey_farmland_finish_color), 2));
                farmland.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, getResources().getColor(R.color.survey_farmland_fill_finish_color), null));
            } else {
                farmland.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#fada82"), 2));
                farmland.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99fada82"), null));
            }
            farmland.draw();
            // The line overlay is tracked, so the surveyOver toggle can hide and show sampled
            // plots.
            mLandOverlayList.add(farmland.getLineGraphicOverlay());
        }
    }

    @Override
    public void cleanFarmlandManager() {
        // Clears plots drawn in this session and the sampled-plot overlays. mFarmLandVectors stays
        // until showVectorFarmLand replaces it.
        mFarmlandManager.cleanAll();
        for (PolygonOverlay overlay : mPolygonOverlays) {
            overlay.clean();
        }
        mPolygonOverlays.clear();
    }

    @Override
    public void showCompletedSample(String number) {
        // Only visible labels are updated. The second label belongs to the summary layout shown
        // for SURVEYED tasks.
        if (mDrawStateTextView.getVisibility() == View.VISIBLE) {
            mDrawStateTextView.setText("已采集样点: " + number + "个");
        }
        if (mShowSurveyLayout.getVisibility() == View.VISIBLE) {
            TextView textView = (TextView) findViewById(R.id.showSurveyTextView);
            textView.setText("已采集样点: " + number + "个");
        }
    }

    @Override
    public void uploadFarmlandIsCross() {
        ToastUtil.showToast("上传数据失败");
    }

    @Override
    public void taskCompleted() {

    }

    @Override
    public void createTiledMapLayer(ServerAddressEntity entity) {
        // Satellite tiles load only when the HD flag is on and a URL exists. The other base
        // service is loaded either way, using the app's setting.
        if (AppApplication.isIsLoadHd() && !TextUtils.isEmpty(entity.getServerUrl())) {
            //卫星图
            mDrawFarmlandView.getBaseMapView().setTiledServerLayer(entity.getServerUrl());
        }
        //加载天地图
        mDrawFarmlandView.getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    @Override
    public void createVillageLayer(ServerAddressEntity entity) {
        // Replaces any earlier village layer. The new one is filtered on XZQHDM equal to the
        // current village code and stored when it is added successfully.
        if (mVillageLayer != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mVillageLayer);
        }
        mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/3", new BaseMapView.OnAddFeatureListener() {
            @Override
            public void onSuccess(String layerId) {
                Layer temp = mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                mVillageLayer = (FeatureLayer) temp;
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(R.string.layer_no_data);
            }
        }, SATELLITE_IMAGE_LAYER_ID, "XZQHDM = '" + mVillageCode + "'", true, true);

    }

    @Override
    public void createFarmlandOriginMapLayer(ServerAddressEntity entity) {
        // Nothing is added without a URL, a draw view or a village code. In those cases the
        // counter is never incremented, so there is nothing to undo.
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }

        if (mDrawFarmlandView == null) {
            return;
        }

        if (TextUtils.isEmpty(mVillageCode)){
            return;
        }

        // A fresh id for each request lets the handler look up exactly the layer this call added.
        final String handlerId = IdentityUtil.getUuid();

        String where = "";

        // The filter follows the crop toggles. Paddy alone adds cc = '0110' and upland alone adds
        // cc = '0120'; with both on, the filter is the village alone. With both off the filter
        // stays empty, but showOrHideLandLayer and addLandLayer request only when at least one is
        // on.
        if (isSelectPaddy && !isSelectUpland) {
            where =
                    "XZQHDM = '" + mVillageCode + "' and cc = '0110'";
        } else if (!isSelectPaddy && isSelectUpland) {
            where =
                    "XZQHDM = '" + mVillageCode + "' and cc = '0120'";
        } else if (isSelectPaddy && isSelectUpland) {
            where =
                    "XZQHDM = '" + mVillageCode + "' ";
        }


        // Captures the counter in effect now. If the counter is reset while this load is pending,
        // this load's decrement still goes to the old counter.
        final AtomicInteger uploadCount = mUploadCount;
        uploadCount.incrementAndGet();
        showLoading();

        mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0", new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // The handler runs on the main looper, and the load result arrives as a state
                // string in the message data.
                if (data.get("handlerAddState").equals("handlerAddSucceed")) {

                    // Another load may have finished first, so any previous farmland layer is
                    // removed before the new one is stored.
                    if (mFarmlandOrignLayer != null && mFarmlandOrignLayer.get() != null) {
                        mDrawFarmlandView.getBaseMapView().removeLayer(mFarmlandOrignLayer.get());
                        mFarmlandOrignLayer = null;
                    }

                    Layer temp = mDrawFarmlandView.getBaseMapView().getLayerById(handlerId);
                    mFarmlandOrignLayer = new WeakReference<FeatureLayer>((FeatureLayer) temp);


                    // The renderer colors features by the cc field, with one entry for each crop
                    // code used in the filter.
                    FillSymbolRendererEntity symbolRendererEntity = new FillSymbolRendererEntity();
                    symbolRendererEntity.setValue("0110");
                    symbolRendererEntity.setFullColor("#99ade03f");
                    symbolRendererEntity.setOutLineColor("#ade03f");
                    List<FillSymbolRendererEntity> list = new ArrayList<>();
                    list.add(symbolRendererEntity);
                    FillSymbolRendererEntity symbolRendererEntity2 = new FillSymbolRendererEntity();
                    symbolRendererEntity2.setValue("0120");
                    symbolRendererEntity2.setFullColor("#995cc9ff");
                    symbolRendererEntity2.setOutLineColor("#5cc9ff");
                    list.add(symbolRendererEntity2);
                    mDrawFarmlandView.getBaseMapView().uniqueValueRendererLayer(mFarmlandOrignLayer.get(), "cc", list);

                    // Decrements this request's counter but checks the current one. Loading hides
                    // only when nothing under the current counter is still pending.
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }

                } else if (data.get("handlerAddState").equals("handlerAddFailed")) {
                    // A failure still decrements, so the loading dialog can still hide, and then
                    // shows a toast.
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, handlerId, where, false);
    }

    @Override
    public void flushMap() {
        // Redraws the sampled plots: the overlays are cleaned and cleared, then the task's plots
        // are requested again.
        for (PolygonOverlay overlay : mPolygonOverlays) {
            overlay.clean();
        }
        mPolygonOverlays.clear();
        mPresenter.getFarmLandVector(mSurveyTaskId);
    }

    @Override
    public void setNotUploadTime(int time) {
        // The badge hides at zero or below and is capped at 999+; for example, 5 shows "5" and
        // 1200 shows "999+".
        if (time <= 0) {
            mTvNotUpload.setVisibility(View.GONE);
        } else if (time > 999) {
            mTvNotUpload.setVisibility(View.VISIBLE);
            mTvNotUpload.setText("999+");
        } else {
            mTvNotUpload.setVisibility(View.VISIBLE);
            mTvNotUpload.setText(String.valueOf(time));
        }
    }

    @Override
    public void setNotUploadList(List<UploadFileEntity> list) {
        // Copies into the existing list, so every reference to mNotUploadList sees the new
        // contents.
        mNotUploadList.clear();
        mNotUploadList.addAll(list);
    }

    @Override
    public void createZoningMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        // The zoning layer is added and then hidden unless the zoning toggle is selected, so the
        // toggle only has to flip visibility.
        final String zoningLayerId = IdentityUtil.getUuid();
        mDrawFarmlandView.getBaseMapView().addImageLayer(entity.getServerUrl(), new BaseMapView.OnAddFeatureListener() {
            @Override
            public void onSuccess(String layerId) {
                mZoningLayer = mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                if (!mZoningControlCheckbox.isSelected() && mZoningLayer != null) {
                    mZoningLayer.setVisible(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(R.string.layer_no_data);
            }
        }, zoningLayerId);
    }

    @Override
    public void createWoodLandMapLayer(ServerAddressEntity entity) {

        // Same guards and pending-counter handling as the farmland layer. The filter here uses the
        // village code alone.
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }

        if (mDrawFarmlandView == null) {
            return;
        }

        if (TextUtils.isEmpty(mVillageCode)){
            return;
        }

        final String handlerId = IdentityUtil.getUuid();

        showLoading();
        final AtomicInteger uploadCount = mUploadCount;
        uploadCount.incrementAndGet();
        mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0", new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                if (data.get("handlerAddState").equals("handlerAddSucceed")) {

                    // Any woodland layer stored by an earlier load is removed first, so only one
                    // stays on the map.
                    if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                        mDrawFarmlandView.getBaseMapView().removeLayer(mWoodLandLayer.get());
                        mWoodLandLayer = null;
                    }
                    Layer temp = mDrawFarmlandView.getBaseMapView().getLayerById(handlerId);
                    mWoodLandLayer = new WeakReference<FeatureLayer>((FeatureLayer) temp);
                    // The renderer holds a single unique value carrying the woodland fill and
                    // outline symbols.
                    UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#00c2a8"), 1.5f);
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#9900c2a8"), simpleLineSymbol);
                    UniqueValueRenderer.UniqueValue value = new UniqueValueRenderer.UniqueValue();
                    value.setSymbol(simpleFillSymbol);
                    uniqueValueRenderer.getUniqueValues().add(value);
                    if (mWoodLandLayer != null && mWoodLandLayer.get() != null) {
                        mWoodLandLayer.get().setRenderer(uniqueValueRenderer);
                    }
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }
                } else if (data.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                    uploadCount.getAndDecrement();
                    if (mUploadCount.get() == 0) {
                        hideLoading();
                    }
                }
            }
        }, handlerId, "XZQHDM like '" + mVillageCode + "'", false);
    }

    @Override
    public void createVillageAllMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        // Hidden on load unless the zoning toggle is on, so it shows and hides together with the
        // zoning layer.
        final String villageLayerId = IdentityUtil.getUuid();
        mDrawFarmlandView.getBaseMapView().addImageLayer(entity.getServerUrl(), new BaseMapView.OnAddFeatureListener() {
            @Override
            public void onSuccess(String layerId) {
                mVillageAllLayer = mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                if (!mZoningControlCheckbox.isSelected() && mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(R.string.layer_no_data);
            }
        }, villageLayerId);
    }

    @Override
    public void createInsuranceMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }

        final String handlerId = IdentityUtil.getUuid();
        // The previous insurance layer is removed before a new one is requested, so reloads after
        // a village change do not stack layers.
        if (mInsuranceLayer != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mInsuranceLayer);
        }
        mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0", new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                if (data.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer temp = mDrawFarmlandView.getBaseMapView().getLayerById(handlerId);
                    mInsuranceLayer = (FeatureLayer) temp;
                    // Added, then removed at once if its toggle is off. The field keeps the layer,
                    // so checking the toggle later can add it.
                    if (!mSurveyAcceptInsuranceCheckBox.isSelected()) {
                        mDrawFarmlandView.getBaseMapView().removeLayer(mInsuranceLayer);
                    }
                } else if (data.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, handlerId, "XZQHDM like '" + mVillageCode + "'", false);
    }

    @Override
    public void showFarmland(OriginFarmlandDataEntity bean) {
        // Turns a queried origin polygon into a finished editable plot. A polygon the manager
        // already holds is ignored, so tapping the same field twice adds it only once.
        Polygon polygon = (Polygon) bean.getFarmlandPolygon();

        if (mFarmlandManager.checkFarmlandExisted(polygon)) {
            return;
        }

        // Runs in this order: create, start drawing, set source, area, colors and polygon on the
        // edit plot, then finish the edit.
        mFarmlandManager.createFarmland();
        mFarmlandManager.startDrawFarmland();
        mFarmlandManager.getEditFarmland().setFromType(DrawEditFarmland.FromType.SERVER);
        mFarmlandManager.getEditFarmland().setArea(bean.getArea());
        mFarmlandManager.getEditFarmland().setLandColor("#FFFFFF", "#99FFFFFF");
        mFarmlandManager.getEditFarmland().setPolygon(polygon);
        mFarmlandManager.editToComplete();

        // A picked plot shows next-step; in SURVEYING the complete button is hidden in its place.
        if (mStateEnum.equals(SurveyStateEnum.SURVEYING)) {
            mNextStepLayout.setVisibility(View.VISIBLE);
            mCompleteButtonLayout.setVisibility(View.GONE);
        } else if (mStateEnum.equals(SurveyStateEnum.WAIT_SURVEY)) {
            mNextStepLayout.setVisibility(View.VISIBLE);
        }
        mDrawFarmlandView.setMapOnTouchEvent();
    }

    @Override
    public void gotoShotActivity(String sampleId) {
        // Opens the photo screen for the given sample with state "0".
        Intent intent = new Intent(getContext(), ShotSurveyPhotosActivity.class);
        intent = getIntentToShotSurveyPhotosActivity(intent, sampleId, String.valueOf(0));
        startActivity(intent);
    }

    private Intent getIntentToShotSurveyPhotosActivity(Intent intent, String sampleId, String sampleState) {
        intent.putExtra("sample_id", sampleId);
        intent.putExtra("task_id", mSurveyTaskId);
        // This key equals INTENT_SURVEY_TYPE's value, and WAIT_SURVEY is sent whatever mStateEnum
        // holds.
        intent.putExtra("intentSurveyType", SurveyStateEnum.WAIT_SURVEY);
        intent.putExtra("policy_number", mPolicyNumber);
        intent.putExtra("sample_state", sampleState);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and unregisters the receiver that init registered.
        super.onDestroy();
        mPresenter.destroy();
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 广播接收器
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a task-change broadcast, updates the task id and state, requests the plots,
            // clears this session's drawings and overlays, and reapplies the state-dependent
            // controls. The village code and layers are left unchanged.
            if (intent == null) {
                return;
            }
            if (intent.getAction().equals(BROADCASTRECEIVER_STRING)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mSurveyTaskId = bundle.getString(INTENT_SURVEY_TASK_ID);
                    mStateEnum = (SurveyStateEnum) bundle.getSerializable(INTENT_SURVEY_TYPE);
                    //根据id获取勾画的地块
                    mPresenter.getFarmLandVector(mSurveyTaskId);
                    cleanFarmlandManager();
                }
                // Runs even when the broadcast has no extras, using the current state.
                initViewByType();
            }
        }
    }

    /**
     * Sketch-overlay events are accepted here and ignored.
     */
    @Override
    public void onUndoStateChanged(boolean enabled) {
    }

    @Override
    public void onRedoStateChanged(boolean enabled) {
    }

    @Override
    public void onClearStateChanged(boolean enabled) {
    }

    @Override
    public void onDrawingFinished() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down outside both the layer button and the panel hides the panel. The event is
        // always passed on, so the map still receives the touch.
        if (ev == null) {
            return false;
        }
        boolean containImageView = DeviceUtil.inRangeOfView(mChangeLayerImageView, ev);
        boolean containLayerLayout = DeviceUtil.inRangeOfView(mChangeLayerLayout, ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!containImageView && !containLayerLayout) {
                mChangeLayerLayout.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Policy number from the intent or the task result, forwarded to the trajectory and photo
     * screens.
     */
    private String mPolicyNumber;

    @Override
    public void setCropGrowthPeriod(List<CropGrowthEntity> entityList) {
        // Replaces the contents in place, so the list sent to the info screen always holds the
        // latest periods.
        mEntityList.clear();
        mEntityList.addAll(entityList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 for request 100 carrying a task bean reloads. The bean's id, village,
        // address and policy replace the current ones. Then the plots, village layer, land layers
        // and insurance layer are rebuilt for the new village; the tiled and zoning layers are not
        // requested again.
        if (requestCode == 100 && resultCode == 200) {
            if (data != null) {
                SurveyTaskBean bean = (SurveyTaskBean) data.getSerializableExtra("SURVEY_TASK_BEAN");
                if (bean != null) {
                    mSurveyTaskId = String.valueOf(bean.getId());
                    mVillageCode = String.valueOf(bean.getCode());
                    mLocation = bean.getDetailAddress();
                    mPolicyNumber = bean.getPolicyNumber();
                    mPresenter.getFarmLandVector(mSurveyTaskId);
                    initVillageServerLayer();
                    addLandLayer();
                    initInsuranceLayer();
                }
            }
        }
    }
}
