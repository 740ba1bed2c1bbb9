package com.lorvevik.picc.checkbid.draw;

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
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.create.CreateBidTaskActivity;
import com.lorvevik.picc.checkbid.draw.data.CheckBidDrawFarmlandRemoteDataSource;
import com.lorvevik.picc.checkbid.entry.CheckMapEnterActivity;
import com.lorvevik.picc.checkbid.info.ShowCheckBidInfoEntryActivity;
import com.lorvevik.picc.checkbid.shot.ShotCheckPhotosActivity;
import com.lorvevik.picc.checkbid.taskinfo.CheckBidTaskInfoActivity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.custom.view.CustomFloatLegendView;
import com.lorvevik.picc.custom.view.FloatLegendEntity;
import com.lorvevik.picc.main.UploadFileDialogUtil;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandContract;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandView;
import com.lorvevik.picc.survey.draw.SurveyTrajectoryActivity;
import com.lorvevik.picc.survey.draw.SurveyTrajectoryPresenter;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthEntity;
import com.lorvevik.picc.survey.draw.data.entity.OriginFarmlandDataEntity;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomConnerDialog;
import com.lorvevik.ui.widget.dialog.CustomDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckBidDrawFarmlandActivity extends AppBaseActivity implements CheckBidDrawFarmlandContract.View, View.OnClickListener, CustomChangLayerItem.OnChangeLayerListener, SketchGraphicsOverlayEventListener {
    public static final String INTENT_CHECK_BID_TASK_ID = "intentCheckBidTaskId";
    public static final String INTENT_CHECK_BID_TYPE = "intentCheckBidType";
    public static final String INTENT_VILLAGE_CODE = "intentVillageCode";
    public static final String INTENT_LOCATION = "intentLocation";
    public static final String INTENT_POLICY_NUMBER = "intentPolicyNumber";
    private static final String TAG = CheckBidDrawFarmlandActivity.class.getSimpleName();
    private SurveyDrawFarmlandView mDrawFarmlandView;
    private MapView mMapView;
    private ImageView mLocationImageView;
    private ImageView mChangeLayerImageView;
    private TextView mDrawStateTextView;
    private TextView mShowCheckBidTextView;
    private RelativeLayout mNextStepLayout;
    private TextView mNextStepFarmland;
    private TextView mContinueDrawFarmland;
    private RelativeLayout mCompleteButtonLayout;
    private CheckBidDrawFarmlandContract.Presenter mPresenter;
    private DrawEditFarmlandManager mEditFarmlandManager;
    private CheckBidDrawFarmlandActivity.MyBroadcastReceiver mBroadcastReceiver;
    public static final String BROADCASTRECEIVER_STRING = "CheckBidDrawFarmlandActivity.BroadcastReceiver";
    private LocalBroadcastManager mLocalBroadcastManager;
    private CheckDidStateEnum mStateEnum = CheckDidStateEnum.DEFAULT;
    private String mCheckBidTaskId;
    private RelativeLayout mShowCheckBidLayout;
    private CustomFloatLegendView mCustomFloatLegendView;
    private List<FloatLegendEntity> mLegendDatas = new ArrayList();
    private RelativeLayout mChangeLayerLayout;
    private CustomChangLayerItem mSurveyOverCheckBox;
    private CustomChangLayerItem mSurveyAcceptInsuranceCheckBox;
    private CustomChangLayerItem mRoadControlCheckBox;
    private CustomChangLayerItem mZoningControlCheckbox;
    private List<FarmLandVectorEntity> mFarmLandVectors;
    private List<PolygonOverlay> mPolygonOverlays = new ArrayList();
    private FeatureLayer mInsuranceLayer;
    private FeatureLayer mVillageLayer;
    private Layer mImageLabelLayer;
    private Layer mVectorLabelLayer;
    private Layer mZoningLayer;
    private boolean mIsLongClick = false;
    private ImageView mBackImageView;
    private LinearLayout mHdMapLayout;
    private LinearLayout mVectorMapLayout;
    private TextView mTvHdMap;
    private TextView mTvVectorMap;
    private TextView mTvNotUpload;
    private String mVillageCode;
    private String mLocation;
    private String mPolicyNumber;
    private List<UploadFileEntity> mNotUploadList = new ArrayList();
    private static final String SATELLITE_IMAGE_LAYER_ID = "satelliteImageLayerId";
    private static final String ORIGIN_DATA_LAYER_ID = "originDataLayerId";
    private UploadFileDialogUtil mDialogInstance;
    private Layer mVillageAllLayer;
    private List<GraphicsOverlay> mLandOverlayList = new ArrayList();
    private TextView mTaskInfoTextView;
    /**
     * Held weakly. Every use checks get() for null, because the layer may already be gone once the
     * map no longer holds it.
     */
    private WeakReference<FeatureLayer> mFarmlandOrignLayer;
    private WeakReference<FeatureLayer> mWoodLandLayer;
    private boolean isSelectPaddy = true;
    private boolean isSelectUpland = true;
    private boolean isSelectForest = true;
    private ImageView mIvPaddy;
    private ImageView mIvUpland;
    private ImageView mIvForest;
    private AtomicInteger mUploadCount;

    public CheckBidDrawFarmlandActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenter = new CheckBidDrawFarmlandPresenter(this, new CheckBidDrawFarmlandRemoteDataSource(), new SurveyDrawFarmlandRemoteDataSource(), new QueryVectorFarmlandRemoteDataSource(), new ServerAddressRemoteDataSource());
        this.setContentView(R.layout.check_bid_draw_farmland_layout);
        this.mDrawFarmlandView = (SurveyDrawFarmlandView)this.findViewById(R.id.drawFarmlandView);
        this.mDrawFarmlandView.setInitLineSymbolColor("#FFFFFF");
        this.mDrawFarmlandView.setInitFillSymbolColor("#99FFFFFF");
        this.mMapView = this.mDrawFarmlandView.getBaseMapView().getMapView();
        // init() must run before initView(): it reads the intent extras, and initViewByType()
        // depends on mStateEnum from them.
        this.init();
        this.initView();
        this.initChangeLayerLayout();
        this.initTiledServer();
        this.initVillageServerLayer();
        this.initZoningServer();
        this.initInsuranceLayer();
        this.addLandLayer();
        this.mDrawFarmlandView.setMapOnTouchEvent();
        this.initFloatLegend();
        StatusBarUtil.setTranslucentForImageView(this, 0, this.mBackImageView);
        // initDialog() must run before onResume(), which calls attach() on mDialogInstance.
        this.initDialog();
        this.mImageLabelLayer = this.mDrawFarmlandView.getBaseMapView().getLayerById("imageLableLayerId");
        this.mVectorLabelLayer = this.mDrawFarmlandView.getBaseMapView().getLayerById("vectorLableLayerId");
        // The label layers are fetched once and kept even after removal, so the road checkbox can
        // add them back later. If the checkbox starts unselected they are taken off the map now.
        if (!this.mRoadControlCheckBox.isSelected()) {
            if (this.mImageLabelLayer != null) {
                this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mImageLabelLayer);
            }

            if (this.mVectorLabelLayer != null) {
                this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mVectorLabelLayer);
            }
        }

    }

    private void initInsuranceLayer() {
        this.mPresenter.querySeverAddressUrl(this.mVillageCode, "0", "1", "6", MarkerEnum.INSURANCE.name());
    }

    private void initZoningServer() {
        this.mPresenter.querySeverAddressUrl("440000000000", "0", "0", "9", MarkerEnum.ZONING.name());
        this.mPresenter.querySeverAddressUrl("440000000000", "0", "0", "2", MarkerEnum.VILLAGE_ALL.name());
    }

    public void onResume() {
        super.onResume();
        // The object box store is opened again on every resume, before pending uploads are queried
        // from it.
        String databaseDirectoryPath = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class, new File(databaseDirectoryPath), this.getApplicationContext());
        this.mPresenter.queryNotUpload(this.mCheckBidTaskId);
        // The upload dialog helper is attached only while the activity is in the foreground. It is
        // detached in onPause.
        this.mDialogInstance.attach();
    }

    public void onPause() {
        super.onPause();
        this.mDialogInstance.detach();
    }

    private void init() {
        this.mBroadcastReceiver = new CheckBidDrawFarmlandActivity.MyBroadcastReceiver();
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        this.mLocalBroadcastManager.registerReceiver(this.mBroadcastReceiver, new IntentFilter("CheckBidDrawFarmlandActivity.BroadcastReceiver"));
        this.mEditFarmlandManager = this.mDrawFarmlandView.getFarmlandManager();
        Intent intent = this.getIntent();
        this.getData(intent);
        this.initDrawFarmlandListener();
    }

    private void getData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.mCheckBidTaskId = bundle.getString("intentCheckBidTaskId");
                this.mVillageCode = bundle.getString("intentVillageCode");
                this.mLocation = bundle.getString("intentLocation");
                this.mPolicyNumber = bundle.getString("intentPolicyNumber");
                // A missing type extra leaves mStateEnum null, and initViewByType() would then
                // throw on equals().
                this.mStateEnum = (CheckDidStateEnum) bundle.getSerializable("intentCheckBidType");
                this.mPresenter.getFarmLandVector(this.mCheckBidTaskId);
            }

        }
    }

    private void initView() {
        this.mLocationImageView = (ImageView)this.findViewById(R.id.locationButton);
        this.mLocationImageView.setOnClickListener(this);
        this.mNextStepFarmland = (TextView)this.findViewById(R.id.nextStepFarmland);
        this.mNextStepFarmland.setOnClickListener(this);
        this.mContinueDrawFarmland = (TextView)this.findViewById(R.id.completeSurvey);
        this.mContinueDrawFarmland.setOnClickListener(this);
        this.mDrawStateTextView = (TextView)this.findViewById(R.id.drawStateTextView);
        this.mNextStepLayout = (RelativeLayout)this.findViewById(R.id.nextStepLayout);
        this.mCompleteButtonLayout = (RelativeLayout)this.findViewById(R.id.completeButtonLayout);
        this.mShowCheckBidLayout = (RelativeLayout)this.findViewById(R.id.showSurveyLayout);
        this.mShowCheckBidTextView = (TextView)this.findViewById(R.id.showSurvey);
        this.mShowCheckBidTextView.setOnClickListener(this);
        this.mSurveyOverCheckBox = (CustomChangLayerItem)this.findViewById(R.id.surveyOver);
        this.mSurveyOverCheckBox.setOnChangeLayerListener(this);
        this.mSurveyAcceptInsuranceCheckBox = (CustomChangLayerItem)this.findViewById(R.id.surveyAcceptArea);
        this.mSurveyAcceptInsuranceCheckBox.setOnChangeLayerListener(this);
        this.mRoadControlCheckBox = (CustomChangLayerItem)this.findViewById(R.id.roadControl);
        this.mRoadControlCheckBox.setOnChangeLayerListener(this);
        this.mZoningControlCheckbox = (CustomChangLayerItem)this.findViewById(R.id.zoningControl);
        this.mZoningControlCheckbox.setOnChangeLayerListener(this);
        this.mBackImageView = (ImageView)this.findViewById(R.id.backImageView);
        this.mBackImageView.setOnClickListener(this);
        this.mHdMapLayout = (LinearLayout)this.findViewById(R.id.hd_map_layout);
        this.mVectorMapLayout = (LinearLayout)this.findViewById(R.id.vector_map_layout);
        this.mTvNotUpload = (TextView)this.findViewById(R.id.tv_not_upload);
        this.mHdMapLayout.setOnClickListener(this);
        this.mVectorMapLayout.setOnClickListener(this);
        this.mCustomFloatLegendView = (CustomFloatLegendView)this.findViewById(R.id.customFloatLegendView);
        this.initViewByType();
        this.mTaskInfoTextView = (TextView)this.findViewById(R.id.tv_task_info);
        this.mTaskInfoTextView.setOnClickListener(this);
        this.findViewById(R.id.ll_paddy).setOnClickListener(this);
        this.findViewById(R.id.ll_forest).setOnClickListener(this);
        this.findViewById(R.id.ll_upland).setOnClickListener(this);
        this.mIvPaddy = (ImageView)this.findViewById(R.id.iv_paddy);
        this.mIvUpland = (ImageView)this.findViewById(R.id.iv_upland);
        this.mIvForest = (ImageView)this.findViewById(R.id.iv_forest);
    }

    /**
     * Sets the buttons for each state. A not-yet-started check shows "next step", an in-progress
     * check shows "complete", and a finished check (right or error) turns off every drawing and
     * measuring tool and shows the summary bar.
     */
    private void initViewByType() {
        if (this.mStateEnum.equals(CheckDidStateEnum.UN_CHECK_BID)) {
            this.mNextStepLayout.setVisibility(View.VISIBLE);
        } else if (this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_ING)) {
            this.mCompleteButtonLayout.setVisibility(View.VISIBLE);
        } else if (this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_ERROR) || this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_RIGHT)) {
            this.mDrawFarmlandView.setStartDrawFarmlandAvailable(false);
            this.mDrawFarmlandView.setCompleteVisible(false);
            this.mDrawFarmlandView.setDeleteLayoutVisible(false);
            this.mDrawFarmlandView.setSelectOriginLayerAvailable(false);
            this.mDrawFarmlandView.setDrawFarmlandToolLayoutVisible(false);
            this.mDrawFarmlandView.setMeasureToolLayoutVisible(false);
            if (!this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_RIGHT) && !this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_ERROR)) {
                this.mShowCheckBidLayout.setVisibility(View.INVISIBLE);
            } else {
                this.mShowCheckBidLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initChangeLayerLayout() {
        this.mChangeLayerImageView = (ImageView)this.findViewById(R.id.changeLayer);
        this.mChangeLayerImageView.setOnClickListener(this);
        this.mChangeLayerLayout = (RelativeLayout)this.findViewById(R.id.changeLayerLayout);
        // The panel consumes every touch so that taps on it never reach the map underneath, where
        // they would count as map clicks.
        this.mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.mTvHdMap = (TextView)this.findViewById(R.id.tv_hd_map);
        this.mTvVectorMap = (TextView)this.findViewById(R.id.tv_vector_map);
    }


    private void queryOriginDataLayer(MotionEvent event) {
        Point clickPoint = this.mMapView.screenToLocation(new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY())));
        if (!this.clickFarmland(clickPoint)) {
            // A tap on an existing sample polygon (clickFarmland) takes priority. Origin data is
            // queried only if the layer is still alive, selection is enabled, and the layer is
            // currently on the map, so a hidden layer cannot be picked.
            if (this.mFarmlandOrignLayer != null && this.mFarmlandOrignLayer.get() != null && this.mDrawFarmlandView.canSelectOriginData() && this.mMapView.getMap().getOperationalLayers().contains(this.mFarmlandOrignLayer.get())) {
                this.mPresenter.queryOriginData(this.mFarmlandOrignLayer.get(), clickPoint);
            }

            if (this.mWoodLandLayer != null && this.mWoodLandLayer.get() != null && this.mDrawFarmlandView.canSelectOriginData() && this.mMapView.getMap().getOperationalLayers().contains(this.mWoodLandLayer.get())) {
                this.mPresenter.queryOriginData(this.mWoodLandLayer.get(), clickPoint);
            }

        }
    }

    /**
     * Returns true when the point hits any sample polygon. Only the first hit is handled. A long
     * press asks to delete that sample, and its unsent photos too if any are pending. A short
     * press opens the info screen when exec status is 1, or the photo screen otherwise.
     */
    private boolean clickFarmland(Point clickPoint) {
        if (this.mFarmLandVectors != null) {
            for (final FarmLandVectorEntity farmLandEntity : this.mFarmLandVectors) {
                Geometry geometry = farmLandEntity.getGeometry();
                if (geometry != null && GeometryEngine.intersects(clickPoint, geometry)) {
                    if (this.mIsLongClick) {
                        final CustomDialog dialog = new CustomDialog(this);
                        dialog.setMessage(this.getString(R.string.delete_sampling_info));
                        dialog.setNegativeButton(this.getString(R.string.finish), new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
                        dialog.setPositiveButton(this.getString(R.string.sure), new View.OnClickListener() {
                            public void onClick(View v) {
                                CheckBidDrawFarmlandActivity.this.mPresenter.deleteStandardSamplePoint(farmLandEntity.getSamplePointId());
                                // Pending photos are deleted only when the list is not empty. The
                                // presenter filters them by sample id.
                                if (CheckBidDrawFarmlandActivity.this.mNotUploadList != null && CheckBidDrawFarmlandActivity.this.mNotUploadList.size() > 0) {
                                    CheckBidDrawFarmlandActivity.this.mPresenter.deletePicList(CheckBidDrawFarmlandActivity.this.mNotUploadList, CheckBidDrawFarmlandActivity.this.mCheckBidTaskId, farmLandEntity.getSamplePointId());
                                }

                            }
                        });
                        dialog.show();
                    } else {
                        Intent intent = new Intent();
                        if (farmLandEntity.getExecStatus() == 1) {
                            intent.setClass(this, ShowCheckBidInfoEntryActivity.class);
                        } else {
                            intent.setClass(this, ShotCheckPhotosActivity.class);
                        }

                        intent = this.getIntentToShotCheckPhotosActivity(intent, String.valueOf(farmLandEntity.getSamplePointId()), String.valueOf(farmLandEntity.getExecStatus()));
                        this.startActivity(intent);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    private void initTiledServer() {
        this.showLoadingDialog();
        this.mPresenter.querySeverAddressUrl(this.mVillageCode, "1", "0", "11", MarkerEnum.TILED.name());
    }

    private void initVillageServerLayer() {
        this.showLoadingDialog();
        this.mPresenter.querySeverAddressUrl(this.mVillageCode, "0", "0", "2", MarkerEnum.VILLAGE.name());
    }

    private void initFloatLegend() {
        String[] legendTexts = this.getResources().getStringArray(R.array.check_draw_map_legend_text);
        int[] legendColors = this.getResources().getIntArray(R.array.check_draw_map_legend_color);

        for (int i = 0; i < legendTexts.length; ++i) {
            String text = legendTexts[i];
            int color = legendColors[i];
            FloatLegendEntity entity = new FloatLegendEntity();
            entity.setText(text);
            entity.setColor(color);
            this.mLegendDatas.add(entity);
        }

        this.mCustomFloatLegendView.setDatas(this.mLegendDatas);
    }

    private void initDrawFarmlandListener() {
        this.mDrawFarmlandView.setStartDrawFarmlandListener(new SurveyDrawFarmlandView.OnStartDrawFarmlandListener() {
            public void onStartDrawFarmland() {
                CheckBidDrawFarmlandActivity.this.mNextStepLayout.setVisibility(View.GONE);
                CheckBidDrawFarmlandActivity.this.mCompleteButtonLayout.setVisibility(View.INVISIBLE);
            }
        });
        this.mDrawFarmlandView.setCompleteDrawListener(new SurveyDrawFarmlandView.OnCompleteDrawListener() {
            public void onCompleteDraw() {
                CheckBidDrawFarmlandActivity.this.mNextStepLayout.setVisibility(View.VISIBLE);
            }
        });
        this.mDrawFarmlandView.setDeleteFarmlandListener(new SurveyDrawFarmlandView.OnDeleteFarmlandListener() {
            public void onDeleteFarmland() {
                CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.setMapOnTouchEvent();
                // When the last drawn polygon is deleted, an in-progress check falls back to the
                // complete button and any other state hides next step. While polygons remain, next
                // step stays visible.
                if (CheckBidDrawFarmlandActivity.this.mEditFarmlandManager.getFarmlands().size() <= 0) {
                    if (CheckBidDrawFarmlandActivity.this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_ING)) {
                        CheckBidDrawFarmlandActivity.this.mCompleteButtonLayout.setVisibility(View.VISIBLE);
                        CheckBidDrawFarmlandActivity.this.mNextStepLayout.setVisibility(View.GONE);
                    } else {
                        CheckBidDrawFarmlandActivity.this.mNextStepLayout.setVisibility(View.GONE);
                    }
                } else {
                    CheckBidDrawFarmlandActivity.this.mNextStepLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        this.mDrawFarmlandView.setTrajectoryClickListener(new SurveyDrawFarmlandView.OnTrajectoryClickListener() {
            public void onTrajectoryClick() {
                Intent intent = new Intent(CheckBidDrawFarmlandActivity.this, SurveyTrajectoryActivity.class);
                intent.putExtra("from_activity", SurveyTrajectoryPresenter.FromActivity.CheckBidDrawFarmlandActivity);
                intent.putExtra("task_id", CheckBidDrawFarmlandActivity.this.mCheckBidTaskId);
                intent.putExtra("policy_number", CheckBidDrawFarmlandActivity.this.mPolicyNumber);
                intent.putExtra("intent_villageCode", CheckBidDrawFarmlandActivity.this.mVillageCode);
                CheckBidDrawFarmlandActivity.this.startActivity(intent);
            }
        });
        this.mDrawFarmlandView.setMapClickListener(new SurveyDrawFarmlandView.OnMapClickListener() {
            public void onMapClicked(MotionEvent event) {
                // The long-click flag is reset on every short click, because clickFarmland reads
                // it to choose between deleting and opening.
                CheckBidDrawFarmlandActivity.this.mIsLongClick = false;
                CheckBidDrawFarmlandActivity.this.queryOriginDataLayer(event);
            }
        });
        this.mDrawFarmlandView.setMapLongClickListener(new SurveyDrawFarmlandView.OnMapLongClickListener() {
            public void onMapLongClicked(MotionEvent event) {
                // Long press, and so deletion, is only possible while the check is in progress
                // (CHECK_BID_ING).
                if (CheckBidDrawFarmlandActivity.this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_ING)) {
                    CheckBidDrawFarmlandActivity.this.mIsLongClick = true;
                    CheckBidDrawFarmlandActivity.this.queryOriginDataLayer(event);
                }

            }
        });
    }

    private void initDialog() {
        String databaseDirectoryPath = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class, new File(databaseDirectoryPath), this.getApplicationContext());
        this.mDialogInstance = UploadFileDialogUtil.getInstance(this);
        this.mDialogInstance.setCallback(new UploadFileDialogUtil.UploadCallback() {
            @Override
            public void success() {
                // After a successful upload nothing is pending, so the list and badge are cleared
                // locally without asking the presenter. On failure the pending list is queried
                // again.
                CheckBidDrawFarmlandActivity.this.mNotUploadList.clear();
                CheckBidDrawFarmlandActivity.this.setNotUploadTime(0);
            }

            @Override
            public void fail(int time) {
                CheckBidDrawFarmlandActivity.this.mPresenter.queryNotUpload(CheckBidDrawFarmlandActivity.this.mCheckBidTaskId);
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.changeLayer) {
            if (this.mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                this.mChangeLayerLayout.setVisibility(View.INVISIBLE);
            } else {
                this.mChangeLayerLayout.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.locationButton) {
            this.mDrawFarmlandView.getBaseMapView().startLocation();
        } else if (id == R.id.nextStepFarmland) {
            List<Geometry> geometries = new ArrayList();
            StringBuffer measuringAreas = new StringBuffer();
            List<DrawEditFarmland> farmlands = this.mEditFarmlandManager.getFarmlands();

            for (DrawEditFarmland item : farmlands) {
                // A single polygon with fewer than 3 points aborts the whole upload, including the
                // valid ones.
                if (item.getGeometryPointSize() < 3) {
                    ToastUtil.showToast("勾画的地块不符合上传要求，地块点数小于3");
                    return;
                }

                geometries.add(item.getPolygon());
                measuringAreas.append(item.getArea() + ",");
            }

            if (geometries.size() == 0) {
                ToastUtil.showToast("请选择或勾画出你要采集的地块");
                return;
            }

            String areas = measuringAreas.toString();
            // Areas are joined as "a,b," and the trailing comma is cut off: "12.5,8.0," becomes
            // "12.5,8.0". The empty check above guarantees at least one comma, so substring never
            // gets a negative end.
            this.mPresenter.uploadSampleFarmland(this.mCheckBidTaskId, areas.substring(0, areas.length() - 1), geometries);
            // The task is started only when it had not been started yet. This call is issued right
            // after the upload request and does not wait for its result.
            if (this.mStateEnum == CheckDidStateEnum.UN_CHECK_BID) {
                this.mPresenter.startTask(this.mCheckBidTaskId);
            }

        } else if (id == R.id.showSurvey) {
            Intent intent = new Intent(this.getContext(), CheckBidTaskInfoActivity.class);
            // mCheckBidTaskId must be a decimal integer string here, or parseInt throws
            // NumberFormatException.
            intent.putExtra("intent_task_id", Integer.parseInt(this.mCheckBidTaskId));
            this.startActivity(intent);
        } else if (id == R.id.backImageView) {
            this.finish();
        } else if (id == R.id.hd_map_layout) {
            this.mDrawFarmlandView.getBaseMapView().changeImageLayer();
            this.mTvHdMap.setTextColor(this.getResources().getColor(R.color.color_db3c27));
            this.mTvVectorMap.setTextColor(this.getResources().getColor(R.color.color_212121));
        } else if (id == R.id.vector_map_layout) {
            this.mDrawFarmlandView.getBaseMapView().changeVectorLayer();
            this.mTvHdMap.setTextColor(this.getResources().getColor(R.color.color_212121));
            this.mTvVectorMap.setTextColor(this.getResources().getColor(R.color.color_db3c27));
        } else if (id == R.id.completeSurvey) {
            // Completing the check is blocked while photos are still waiting to be sent. The user
            // is asked to upload them first.
            if (this.mNotUploadList.isEmpty()) {
                this.completeSurvey();
            } else {
                this.showNotUploadDialog();
            }
        } else if (id == R.id.tv_task_info) {
            Intent intent = new Intent(this.getContext(), CreateBidTaskActivity.class);
            intent.putExtra("show_bid_info", true);
            intent.putExtra("taskId", this.mCheckBidTaskId);
            this.startActivity(intent);
        } else if (id == R.id.ll_paddy) {
            this.isSelectPaddy = !this.isSelectPaddy;
            if (this.isSelectPaddy) {
                this.mIvPaddy.setImageResource(R.mipmap.icon_upland_hi);
            } else {
                this.mIvPaddy.setImageResource(R.mipmap.icon_upland_de);
            }

            this.showOrHideLandLayer();
        } else if (id == R.id.ll_upland) {
            this.isSelectUpland = !this.isSelectUpland;
            if (this.isSelectUpland) {
                this.mIvUpland.setImageResource(R.mipmap.icon_paddy_hi);
            } else {
                this.mIvUpland.setImageResource(R.mipmap.icon_paddy_de);
            }

            this.showOrHideLandLayer();
        } else if (id == R.id.ll_forest) {
            this.isSelectForest = !this.isSelectForest;
            if (this.isSelectForest) {
                this.mIvForest.setImageResource(R.mipmap.icon_forest_hi);
            } else {
                this.mIvForest.setImageResource(R.mipmap.icon_forest_de);
            }

            this.showOrHideForestLayer();
        }

    }

    private void showOrHideForestLayer() {
        // The counter restarts at zero before new layer requests, so counts left from an earlier
        // batch do not keep the dialog open.
        this.mUploadCount = new AtomicInteger(0);
        if (this.mWoodLandLayer != null && this.mWoodLandLayer.get() != null) {
            this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mWoodLandLayer.get());
            this.mWoodLandLayer = null;
        }

        if (this.isSelectForest) {
            this.mPresenter.querySeverAddressUrl(this.mVillageCode, "1", "1", "16", MarkerEnum.WOOD_LAND.name());
        }

    }

    private void showOrHideLandLayer() {
        this.mUploadCount = new AtomicInteger(0);
        if (this.mFarmlandOrignLayer != null) {
            this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mFarmlandOrignLayer.get());
            this.mFarmlandOrignLayer = null;
        }

        if (this.isSelectPaddy || this.isSelectUpland) {
            this.mPresenter.querySeverAddressUrl(this.mVillageCode, "0", "1", "4", MarkerEnum.FARMLAND_ORIGIN.name());
        }

    }

    private void addLandLayer() {
        if (this.mFarmlandOrignLayer != null && this.mFarmlandOrignLayer.get() != null) {
            this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mFarmlandOrignLayer.get());
            this.mFarmlandOrignLayer = null;
        }

        if (this.mWoodLandLayer != null && this.mWoodLandLayer.get() != null) {
            this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mWoodLandLayer.get());
            this.mWoodLandLayer = null;
        }

        // Both land layers are filtered by village code, so without one nothing is requested.
        if (!TextUtils.isEmpty(this.mVillageCode)) {
            // The counter is reset only when a village code exists. With no village code no
            // request is made and the counter stays untouched.
            this.mUploadCount = new AtomicInteger(0);
            if (this.isSelectPaddy || this.isSelectUpland) {
                this.mPresenter.querySeverAddressUrl(this.mVillageCode, "0", "1", "4", MarkerEnum.FARMLAND_ORIGIN.name());
            }

            if (this.isSelectForest) {
                this.mPresenter.querySeverAddressUrl(this.mVillageCode, "1", "1", "16", MarkerEnum.WOOD_LAND.name());
            }

        }
    }

    /**
     * Every sample must have a non-zero exec status. The map zooms (padding 20) to the first
     * sample with status 0 and stops there. After that, at least one server sample or one drawn
     * polygon must exist.
     */
    private void completeSurvey() {
        if (this.mFarmLandVectors != null) {
            for (FarmLandVectorEntity vector : this.mFarmLandVectors) {
                if (vector.getExecStatus() == 0) {
                    ToastUtil.showToast(R.string.sample_not_complete_cant_check);
                    this.mDrawFarmlandView.getBaseMapView().setExtends(vector.getGeometry(), 20.0D);
                    return;
                }
            }
        }

        // A list that is null or empty counts as no samples. The && groups bind tighter than ||.
        if (this.mFarmLandVectors != null && this.mFarmLandVectors.size() > 0 || this.mEditFarmlandManager.getFarmlands() != null && this.mEditFarmlandManager.getFarmlands().size() > 0) {
            this.mPresenter.completeCheckBid(this.mCheckBidTaskId);
        } else {
            ToastUtil.showToast(R.string.not_sample_cant_check);
        }

    }

    private void showNotUploadDialog() {
        final CustomConnerDialog dialog = new CustomConnerDialog(this, "此任务包含" + this.mNotUploadList.size() + "个照片未上传,请上传", "取消", "上传");
        dialog.setOnSimpleConnerDialogListener(new CustomConnerDialog.OnSimpleConnerDialogListener() {
            public void leftButtonClick() {
                dialog.dismiss();
            }

            public void rightButtonClick() {
                CheckBidDrawFarmlandActivity.this.mDialogInstance.uploadFile(CheckBidDrawFarmlandActivity.this.mNotUploadList);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The "selected" branches add or show layers and the others remove or hide them. Null layers,
     * which have not loaded yet, are skipped for zoning and road. Overlays are checked for
     * presence first so they are never added twice.
     */
    public void onCheckedChanged(CustomChangLayerItem customChangLayerItem, boolean selected) {
        int id = customChangLayerItem.getId();
        if (selected) {
            if (id == R.id.surveyAcceptArea) {
                this.mDrawFarmlandView.getBaseMapView().addLayer(this.mInsuranceLayer);
            } else if (id == R.id.surveyOver) {
                for (GraphicsOverlay overlay : this.mLandOverlayList) {
                    if (!this.mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().contains(overlay)) {
                        this.mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().add(overlay);
                    }
                }
            } else if (id == R.id.zoningControl) {
                if (this.mZoningLayer != null) {
                    this.mZoningLayer.setVisible(true);
                }

                if (this.mVillageAllLayer != null) {
                    this.mVillageAllLayer.setVisible(true);
                }
            } else if (id == R.id.roadControl) {
                if (this.mImageLabelLayer != null) {
                    this.mDrawFarmlandView.getBaseMapView().addLayer(this.mImageLabelLayer);
                }

                if (this.mVectorLabelLayer != null) {
                    this.mDrawFarmlandView.getBaseMapView().addLayer(this.mVectorLabelLayer);
                }
            }
        } else if (id == R.id.surveyAcceptArea) {
            this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mInsuranceLayer);
        } else if (id == R.id.surveyOver) {
            for (GraphicsOverlay overlay : this.mLandOverlayList) {
                if (this.mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().contains(overlay)) {
                    this.mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().remove(overlay);
                }
            }
        } else if (id == R.id.zoningControl) {
            if (this.mZoningLayer != null) {
                this.mZoningLayer.setVisible(false);
            }

            if (this.mVillageAllLayer != null) {
                this.mVillageAllLayer.setVisible(false);
            }
        } else if (id == R.id.roadControl) {
            if (this.mImageLabelLayer != null) {
                this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mImageLabelLayer);
            }

            if (this.mVectorLabelLayer != null) {
                this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mVectorLabelLayer);
            }
        }

    }

    public void setPresenter(SurveyDrawFarmlandContract.Presenter presenter) {
    }

    public void showLoading() {
        this.showLoadingDialog();
    }

    public void hideLoading() {
        this.hideLoadingDialog();
    }

    public void showMessage(String msg) {
        this.showMessageInfo(msg);
    }

    public void showError() {
    }

    /**
     * Stores the samples used for hit testing and for the complete check. Samples without geometry
     * are kept in the list but not drawn.
     */
    public void showVectorFarmLand(List<FarmLandVectorEntity> vectorEntities) {
        this.mFarmLandVectors = vectorEntities;
        BaseMapView baseMapView = this.mDrawFarmlandView.getBaseMapView();

        for (FarmLandVectorEntity entity : vectorEntities) {
            Geometry geometry = entity.getGeometry();
            if (geometry != null) {
                PolygonOverlay farmland = new PolygonOverlay(baseMapView.getMapView());
                this.mPolygonOverlays.add(farmland);
                farmland.setGeometry(geometry);
                farmland.setArea(String.valueOf(entity.getMeasuringArea()));
                // Exec status 1 with status 2 means done (teal), status 3 means error (yellow),
                // and exec status other than 1 means unfinished (light blue). Exec status 1 with
                // any other status keeps the overlay's default symbols.
                if (entity.getExecStatus() == 1) {
                    if (entity.getStatus() == 2) {
                        this.setComplete(farmland);
                    } else if (entity.getStatus() == 3) {
                        this.setError(farmland);
                    }
                } else {
                    this.setUnComplete(farmland);
                }

                farmland.draw();
                // Line overlays are collected so the "survey over" checkbox can add or remove them
                // as a group.
                this.mLandOverlayList.add(farmland.getLineGraphicOverlay());
            }
        }

    }

    private void setComplete(PolygonOverlay farmland) {
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#0298a6"), 2.0F);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#990298a6"), null);
        farmland.setLineSymbol(lineSymbol);
        farmland.setFillSymbol(fillSymbol);
    }

    private void setUnComplete(PolygonOverlay farmland) {
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#84d4db"), 2.0F);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#9984d4db"), null);
        farmland.setLineSymbol(lineSymbol);
        farmland.setFillSymbol(fillSymbol);
    }

    private void setError(PolygonOverlay farmland) {
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffd633"), 2.0F);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99ffd633"), null);
        farmland.setLineSymbol(lineSymbol);
        farmland.setFillSymbol(fillSymbol);
    }

    public void cleanFarmlandManager() {
        this.mEditFarmlandManager.cleanAll();

        for (PolygonOverlay overlay : this.mPolygonOverlays) {
            overlay.clean();
        }

        this.mPolygonOverlays.clear();
    }

    public void uploadFarmlandIsCross() {
        ToastUtil.showToast("上传数据失败");
    }

    public void taskCompleted() {
    }

    /**
     * The count is written only into whichever summary bar is currently visible.
     */
    public void showCompletedSample(String count) {
        if (this.mDrawStateTextView.getVisibility() == View.VISIBLE) {
            this.mDrawStateTextView.setText("已采集样点: " + count + "个");
        }

        if (this.mShowCheckBidLayout.getVisibility() == View.VISIBLE) {
            TextView showSurvey = (TextView)this.findViewById(R.id.showSurveyTextView);
            showSurvey.setText("已采集样点: " + count + "个");
        }

    }

    public void createTiledMapLayer(ServerAddressEntity entity) {
        // The HD tile service is added only when the app-wide HD flag is set. The TDT base setting
        // is applied either way.
        if (AppApplication.isIsLoadHd()) {
            this.mDrawFarmlandView.getBaseMapView().setTiledServerLayer(entity.getServerUrl());
        }

        this.mDrawFarmlandView.getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    public void createVillageLayer(ServerAddressEntity entity) {
        // The same replacement applies to the village boundary layer. It is filtered to this
        // village code on sublayer 3.
        if (this.mVillageLayer != null) {
            this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mVillageLayer);
        }

        this.mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/3", new BaseMapView.OnAddFeatureListener() {
            public void onSuccess(String layerId) {
                Layer featureLayer = CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                CheckBidDrawFarmlandActivity.this.mVillageLayer = (FeatureLayer) featureLayer;
            }

            public void onFailure(String msg) {
                ToastUtil.showToast(R.string.layer_no_data);
            }
        }, "satelliteImageLayerId", "XZQHDM = '" + this.mVillageCode + "'", true, true);
    }

    public void createFarmlandOriginMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }

        if (this.mDrawFarmlandView == null) {
            return;
        }

        if (TextUtils.isEmpty(this.mVillageCode)) {
            return;
        }

        // The id is created before the request so the handler can find the new layer with
        // getLayerById(id) once it has been added.
        final String id = IdentityUtil.getUuid();
        // land class code "cc": 0110 for paddy field, 0120 for dry land
        String queryWhere = "";
        // Builds the filter on the land class field "cc": 0110 is paddy only, 0120 is dry land
        // only, and both selected means the whole village. This method is only requested when at
        // least one of the two is selected, so the empty default is not sent from this class.
        if (this.isSelectPaddy && !this.isSelectUpland) {
            queryWhere = "XZQHDM = '" + this.mVillageCode + "' and cc = '0110'";
        } else if (!this.isSelectPaddy && this.isSelectUpland) {
            queryWhere = "XZQHDM = '" + this.mVillageCode + "' and cc = '0120'";
        } else if (this.isSelectPaddy && this.isSelectUpland) {
            queryWhere = "XZQHDM = '" + this.mVillageCode + "' ";
        }

        // mUploadCount counts feature-layer loads still pending. Each call adds one here, and the
        // handler takes one away on success or failure. The loading dialog is hidden only when the
        // count returns to zero, so two overlapping loads keep it visible until both finish.
        final AtomicInteger uploadCount = this.mUploadCount;
        uploadCount.incrementAndGet();
        this.showLoading();
        this.mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0", new Handler(this.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle b = msg.getData();
                if (b.get("handlerAddState").equals("handlerAddSucceed")) {
                    // A previous origin layer is removed before the new one is stored, so toggling
                    // the filters does not stack layers on the map.
                    if (CheckBidDrawFarmlandActivity.this.mFarmlandOrignLayer != null && CheckBidDrawFarmlandActivity.this.mFarmlandOrignLayer.get() != null) {
                        CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().removeLayer(CheckBidDrawFarmlandActivity.this.mFarmlandOrignLayer.get());
                        CheckBidDrawFarmlandActivity.this.mFarmlandOrignLayer = null;
                    }

                    Layer featureLayer = CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().getLayerById(id);
                    CheckBidDrawFarmlandActivity.this.mFarmlandOrignLayer = new WeakReference<>((FeatureLayer) featureLayer);
                    FillSymbolRendererEntity rendererWater = new FillSymbolRendererEntity();
                    rendererWater.setValue("0110");
                    rendererWater.setFullColor("#99ade03f");
                    rendererWater.setOutLineColor("#ade03f");
                    List<FillSymbolRendererEntity> fillRendererEntityList = new ArrayList();
                    fillRendererEntityList.add(rendererWater);
                    FillSymbolRendererEntity rendererDry = new FillSymbolRendererEntity();
                    rendererDry.setValue("0120");
                    rendererDry.setFullColor("#995cc9ff");
                    rendererDry.setOutLineColor("#5cc9ff");
                    fillRendererEntityList.add(rendererDry);
                    // Colours the layer by "cc" using the two entries above. Features with any
                    // other code fall back to the renderer's default.
                    CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().uniqueValueRendererLayer(CheckBidDrawFarmlandActivity.this.mFarmlandOrignLayer.get(), "cc", fillRendererEntityList);
                    uploadCount.getAndDecrement();
                    if (CheckBidDrawFarmlandActivity.this.mUploadCount.get() == 0) {
                        CheckBidDrawFarmlandActivity.this.hideLoading();
                    }
                } else if (b.get("handlerAddState").equals("handlerAddFailed")) {
                    uploadCount.getAndDecrement();
                    if (CheckBidDrawFarmlandActivity.this.mUploadCount.get() == 0) {
                        CheckBidDrawFarmlandActivity.this.hideLoading();
                    }

                    ToastUtil.showToast(R.string.layer_no_data);
                }

            }
        }, id, queryWhere, false);
    }

    /**
     * Clears the drawn sample overlays and reloads the vectors. mLandOverlayList is not cleared
     * here, so it keeps overlays from earlier loads.
     */
    public void flushMap() {
        for (PolygonOverlay overlay : this.mPolygonOverlays) {
            overlay.clean();
        }

        this.mPolygonOverlays.clear();
        this.mPresenter.getFarmLandVector(this.mCheckBidTaskId);
    }

    /**
     * Badge for pending photos: hidden for 0 or less, capped at "999+" above 999.
     */
    public void setNotUploadTime(int time) {
        if (time <= 0) {
            this.mTvNotUpload.setVisibility(View.GONE);
        } else if (time > 999) {
            this.mTvNotUpload.setVisibility(View.VISIBLE);
            this.mTvNotUpload.setText("999+");
        } else {
            this.mTvNotUpload.setVisibility(View.VISIBLE);
            this.mTvNotUpload.setText(String.valueOf(time));
        }

    }

    /**
     * The list is replaced in place, because the upload dialog and delete callbacks hold this same
     * list object.
     */
    public void setNotUploadList(List<UploadFileEntity> list) {
        this.mNotUploadList.clear();
        this.mNotUploadList.addAll(list);
    }

    public void createZoningMapLayer(ServerAddressEntity entity) {
        if (!TextUtils.isEmpty(entity.getServerUrl())) {
            String id = IdentityUtil.getUuid();
            this.mDrawFarmlandView.getBaseMapView().addImageLayer(entity.getServerUrl(), new BaseMapView.OnAddFeatureListener() {
                public void onSuccess(String layerId) {
                    CheckBidDrawFarmlandActivity.this.mZoningLayer = CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                    // Zoning and all-village layers are hidden rather than removed when the
                    // checkbox is off, so the zoning toggle only flips visibility.
                    if (!CheckBidDrawFarmlandActivity.this.mZoningControlCheckbox.isSelected() && CheckBidDrawFarmlandActivity.this.mZoningLayer != null) {
                        CheckBidDrawFarmlandActivity.this.mZoningLayer.setVisible(false);
                    }

                }

                public void onFailure(String msg) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }, id);
        }
    }

    public void createWoodLandMapLayer(ServerAddressEntity entity) {
        if (!TextUtils.isEmpty(entity.getServerUrl())) {
            if (this.mDrawFarmlandView == null) {
                return;
            }

            if (TextUtils.isEmpty(this.mVillageCode)) {
                return;
            }

            final String id = IdentityUtil.getUuid();
            this.showLoading();
            final AtomicInteger uploadCount = this.mUploadCount;
            uploadCount.incrementAndGet();
            // Mirrors the farmland origin loading: same counter, and any previous wood land layer
            // is replaced.
            this.mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0", new Handler(this.getMainLooper()) {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Bundle b = msg.getData();
                    if (b.get("handlerAddState").equals("handlerAddSucceed")) {
                        if (CheckBidDrawFarmlandActivity.this.mWoodLandLayer != null && CheckBidDrawFarmlandActivity.this.mWoodLandLayer.get() != null) {
                            CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().removeLayer(CheckBidDrawFarmlandActivity.this.mWoodLandLayer.get());
                            CheckBidDrawFarmlandActivity.this.mWoodLandLayer = null;
                        }

                        Layer featureLayer = CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().getLayerById(id);
                        CheckBidDrawFarmlandActivity.this.mWoodLandLayer = new WeakReference<>((FeatureLayer) featureLayer);
                        UniqueValueRenderer woodLandRenderer = new UniqueValueRenderer();
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#00c2a8"), 1.5F);
                        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#9900c2a8"), lineSymbol);
                        // The unique value has no values set, so the fill symbol is added without
                        // a match key. All features take the same teal style only if the renderer
                        // or layer treats it that way.
                        UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                        uniqueValue.setSymbol(fillSymbol);
                        woodLandRenderer.getUniqueValues().add(uniqueValue);
                        if (CheckBidDrawFarmlandActivity.this.mWoodLandLayer != null && CheckBidDrawFarmlandActivity.this.mWoodLandLayer.get() != null) {
                            CheckBidDrawFarmlandActivity.this.mWoodLandLayer.get().setRenderer(woodLandRenderer);
                        }

                        uploadCount.getAndDecrement();
                        if (CheckBidDrawFarmlandActivity.this.mUploadCount.get() == 0) {
                            CheckBidDrawFarmlandActivity.this.hideLoading();
                        }
                    } else if (b.get("handlerAddState").equals("handlerAddFailed")) {
                        ToastUtil.showToast(R.string.layer_no_data);
                        uploadCount.getAndDecrement();
                        if (CheckBidDrawFarmlandActivity.this.mUploadCount.get() == 0) {
                            CheckBidDrawFarmlandActivity.this.hideLoading();
                        }
                    }

                }
            }, id, "XZQHDM like '" + this.mVillageCode + "'", false);
        }
    }

    public void createVillageAllMapLayer(ServerAddressEntity entity) {
        if (!TextUtils.isEmpty(entity.getServerUrl())) {
            String id = IdentityUtil.getUuid();
            this.mDrawFarmlandView.getBaseMapView().addImageLayer(entity.getServerUrl(), new BaseMapView.OnAddFeatureListener() {
                public void onSuccess(String layerId) {
                    CheckBidDrawFarmlandActivity.this.mVillageAllLayer = CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                    if (!CheckBidDrawFarmlandActivity.this.mZoningControlCheckbox.isSelected() && CheckBidDrawFarmlandActivity.this.mVillageAllLayer != null) {
                        CheckBidDrawFarmlandActivity.this.mVillageAllLayer.setVisible(false);
                    }

                }

                public void onFailure(String msg) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }, id);
        }
    }

    public void createInsuranceMapLayer(ServerAddressEntity entity) {
        if (!TextUtils.isEmpty(entity.getServerUrl())) {
            String id = IdentityUtil.getUuid();
            // An earlier insurance layer is removed before the new one loads, so repeated address
            // replies do not stack layers.
            if (this.mInsuranceLayer != null) {
                this.mDrawFarmlandView.getBaseMapView().removeLayer(this.mInsuranceLayer);
            }

            this.mDrawFarmlandView.getBaseMapView().addFeatureLayer(entity.getServerUrl() + "/0", new BaseMapView.OnAddFeatureListener() {
                public void onSuccess(String layerId) {
                    Layer featureLayer = CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                    CheckBidDrawFarmlandActivity.this.mInsuranceLayer = (FeatureLayer) featureLayer;
                    // The insurance layer is taken off straight away when its checkbox is off, but
                    // the reference is kept so the checkbox can add it back.
                    if (!CheckBidDrawFarmlandActivity.this.mSurveyAcceptInsuranceCheckBox.isSelected()) {
                        CheckBidDrawFarmlandActivity.this.mDrawFarmlandView.getBaseMapView().removeLayer(CheckBidDrawFarmlandActivity.this.mInsuranceLayer);
                    }

                }

                public void onFailure(String msg) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }, id, "XZQHDM like '" + this.mVillageCode + "'", false, true);
        }
    }

    public void setCropGrowthPeriod(List<CropGrowthEntity> entityList) {
    }

    public void showFarmland(OriginFarmlandDataEntity bean) {
        Polygon polygon = (Polygon) bean.getFarmlandPolygon();
        // A polygon already being edited is skipped, so tapping the same origin parcel twice does
        // not duplicate it.
        if (!this.mEditFarmlandManager.checkFarmlandExisted(polygon)) {
            this.mEditFarmlandManager.createFarmland();
            this.mEditFarmlandManager.startDrawFarmland();
            this.mEditFarmlandManager.getEditFarmland().setFromType(DrawEditFarmland.FromType.SERVER);
            this.mEditFarmlandManager.getEditFarmland().setArea(bean.getArea());
            this.mEditFarmlandManager.getEditFarmland().setLandColor("#FFFFFF", "#99FFFFFF");
            this.mEditFarmlandManager.getEditFarmland().setPolygon(polygon);
            this.mEditFarmlandManager.editToComplete();
            // A selected parcel swaps "complete" for "next step" during a running check, so the
            // new sample must be uploaded before finishing.
            if (this.mStateEnum.equals(CheckDidStateEnum.CHECK_BID_ING)) {
                this.mNextStepLayout.setVisibility(View.VISIBLE);
                this.mCompleteButtonLayout.setVisibility(View.GONE);
            } else if (this.mStateEnum.equals(CheckDidStateEnum.UN_CHECK_BID)) {
                this.mNextStepLayout.setVisibility(View.VISIBLE);
            }

            this.mDrawFarmlandView.setMapOnTouchEvent();
        }
    }

    public void gotoShotActivity(String sampleId) {
        Intent intent = new Intent(this.getContext(), ShotCheckPhotosActivity.class);
        intent = this.getIntentToShotCheckPhotosActivity(intent, sampleId, "0");
        this.startActivity(intent);
    }

    /**
     * Shared extras for the sample screens. The type is always sent as UN_CHECK_BID, whatever the
     * current state is.
     */
    private Intent getIntentToShotCheckPhotosActivity(Intent intent, String sampleId, String state) {
        intent.putExtra("sample_id", sampleId);
        intent.putExtra("task_id", this.mCheckBidTaskId);
        intent.putExtra("intentCheckBidType", CheckDidStateEnum.UN_CHECK_BID);
        intent.putExtra("policy_number", this.mPolicyNumber);
        intent.putExtra("sample_state", state);
        intent.putExtra("intent_villageCode", this.mVillageCode);
        return intent;
    }

    /**
     * The receiver registered in init() is unregistered here, and the presenter is released.
     */
    protected void onDestroy() {
        super.onDestroy();
        this.mPresenter.destroy();
        this.mLocalBroadcastManager.unregisterReceiver(this.mBroadcastReceiver);
    }

    public void onUndoStateChanged(boolean canUndo) {
    }

    public void onRedoStateChanged(boolean canRedo) {
    }

    public void onClearStateChanged(boolean isEmpty) {
    }

    public void onDrawingFinished() {
    }

    /**
     * Asks the list screen to refresh through a local broadcast, then closes this screen.
     */
    public void goBackList() {
        Intent intent = new Intent(this, CheckMapEnterActivity.class);
        intent.putExtra("is_refresh_list", true);
        intent.setAction("CheckMapEnterActivity.local_refresh_action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        this.finish();
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        } else {
            // Closes the layer panel on any press (ACTION_DOWN) that lands outside both
            // the toggle icon and the panel. The event is still passed on to super, so the map or
            // button under the finger also gets it.
            boolean isSelectIcon = DeviceUtil.inRangeOfView(this.mChangeLayerImageView, ev);
            boolean isSelectRange = DeviceUtil.inRangeOfView(this.mChangeLayerLayout, ev);
            if (ev.getAction() == MotionEvent.ACTION_DOWN && !isSelectIcon && !isSelectRange) {
                this.mChangeLayerLayout.setVisibility(View.GONE);
            }

            return super.dispatchTouchEvent(ev);
        }
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        private MyBroadcastReceiver() {
        }

        /**
         * Switches this screen to another task: it replaces the task id and state, reloads
         * vectors, and clears drawn polygons. The village code and policy number stay as they
         * were.
         */
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("CheckBidDrawFarmlandActivity.BroadcastReceiver")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        CheckBidDrawFarmlandActivity.this.mCheckBidTaskId = bundle.getString("intentCheckBidTaskId");
                        CheckBidDrawFarmlandActivity.this.mStateEnum = (CheckDidStateEnum) bundle.getSerializable("intentCheckBidType");
                        CheckBidDrawFarmlandActivity.this.mPresenter.getFarmLandVector(CheckBidDrawFarmlandActivity.this.mCheckBidTaskId);
                        CheckBidDrawFarmlandActivity.this.cleanFarmlandManager();
                    }

                    // The buttons are refreshed even when the broadcast has no extras.
                    CheckBidDrawFarmlandActivity.this.initViewByType();
                }

            }
        }
    }
}
