/*
 * Shows a map on which a user draws new farmland polygons for one task, sees the plots already
 * saved for it, deletes a plot by long press, and uploads the drawn ones. onCreate builds the
 * presenter and reads the task id, village code and land area from the intent. It then asks the
 * presenter for several server addresses, and the createXxx callbacks add the resulting tiled,
 * village, zoning and village-wide layers as each reply arrives. onResume reloads the saved plots,
 * and showPeopleLandList redraws them and caches them in mPeopleLandEntityList. The long-press
 * delete, the trajectory button, the next-step button and uploadLandSuccess all read that cache.
 * Moving on opens PeopleLandActivity with a list of UploadPeopleLandEntity, the task id and the
 * land area.
 */
package com.lorvevik.picc.peoplemanage.draw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.DrawEditFarmland;
import com.lorvevik.map.overlay.DrawEditFarmlandManager;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.peoplemanage.draw.data.PeopleDrawLandRemoteDataSource;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;
import com.lorvevik.picc.peoplemanage.land.PeopleLandActivity;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandView;
import com.lorvevik.picc.survey.draw.SurveyTrajectoryActivity;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 人员绘制地块/编辑地块页面
 */

public class PeopleDrawFarmlandActivity extends AppBaseActivity
        implements PeopleDrawFarmlandContract.View, View.OnClickListener,
        CustomChangLayerItem.OnChangeLayerListener {

    /**
     * Intent extra keys read in init. The trajectory and land-info intents built below use the
     * literal strings "task_id" and "land_area", which match these values.
     */
    public static final String TASK_ID = "task_id";
    public static final String VILLAGE_CODE = "village_code";
    public static final String LAND_AREA = "land_area";
    private static final String TAG = PeopleDrawFarmlandActivity.class.getSimpleName();

    private TextView mNextStepFarmland;
    private ImageView mLocationImageView;
    private PeopleDrawFarmlandContract.Presenter mPresenter;
    private RelativeLayout mChangeLayerLayout;
    private ImageView mChangeLayerImageView;
    /**
     * Drawing view that owns the base map and the farmland manager; most map work goes through its
     * getBaseMapView().
     */
    private SurveyDrawFarmlandView mDrawFarmlandView;
    private CustomChangLayerItem mRoadControlCheckBox;
    /**
     * Both label layers are looked up once in onCreate. The road checkbox later adds and removes
     * these same instances instead of looking them up again, so they must stay referenced even
     * while off the map.
     */
    private Layer mImageLabelLayer, mVectorLabelLayer;
    private ImageView mBackImageView;
    private int mTaskId;
    private RelativeLayout mNextStepLayout;
    /**
     * Holds the polygons drawn but not yet uploaded. The next-step button uploads its farmlands,
     * the back button warns when it is non-empty, and uploadLandSuccess clears it.
     */
    private DrawEditFarmlandManager mEditFarmlandManager;
    /**
     * Plots last returned by the server for this task. Created in init and replaced wholesale by
     * showPeopleLandList, so it is never null after onCreate.
     */
    private List<PeopleLandEntity> mPeopleLandEntityList;
    /**
     * Static overlay holding two graphics per saved plot: a filled outline and an area label.
     */
    private GraphicsOverlay mPeopleLandGraphicsOverlay;
    private String mVillageCode;
    private LinearLayout mHdMapLayout;
    private LinearLayout mVectorMapLayout;
    private TextView mTvHdMap;
    private TextView mTvVectorMap;
    /**
     * -1 when the intent has no land area extra; passed through unchanged to the next pages.
     */
    private double mLandArea;
    /**
     * Set only when the village-wide layer finishes loading, so it is null until then and every
     * use checks for null.
     */
    private Layer mVillageAllLayer;

    private CustomChangLayerItem mZoningControlCheckbox;
    /**
     * Set asynchronously like mVillageAllLayer and null until its image layer loads.
     */
    private Layer mZoningLayer;
    /**
     * Kept so createVillageLayer can remove the previous village layer before adding a new one.
     */
    private FeatureLayer mVillageLayer;
    private List<FarmLandVectorEntity> mFarmLandVectors;
    /**
     * Passed to addFeatureLayer alongside the village layer URL.
     */
    private static final String SATELLITE_IMAGE_LAYER_ID = "satelliteImageLayerId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new PeopleDrawFarmlandPresenter(this, new PeopleDrawLandRemoteDataSource(),
                new ServerAddressRemoteDataSource());

        setContentView(R.layout.activity_people_draw_farmland);

        // The colours for newly drawn outlines and fills are set before init fetches the farmland
        // manager from this view.
        mDrawFarmlandView = findViewById(R.id.drawFarmlandView);
        mDrawFarmlandView.setInitLineSymbolColor("#FFFFFF");
        mDrawFarmlandView.setInitFillSymbolColor("#99FFFFFF");
        // init must run before the server queries below, because initTiledServer and
        // initVillageServerLayer read mVillageCode, which init takes from the intent.
        init();

        initView();
        initChangeLayerLayout();
        // These calls only send requests. The layers themselves are added later in the createXxx
        // callbacks, so none of them exist yet when onCreate returns.
        initTiledServer();
        initVillageServerLayer();
        initZoningServer();


        // Enabled after init has registered the click, long-click and drawing listeners.
        mDrawFarmlandView.setMapOnTouchEvent();

        StatusBarUtil.setTranslucentForImageView(this, 0, mBackImageView);

        // 道路
        mImageLabelLayer = mDrawFarmlandView.getBaseMapView().getLayerById
                ("imageLableLayerId");
        mVectorLabelLayer = mDrawFarmlandView.getBaseMapView().getLayerById(
                "vectorLableLayerId");
        // Makes the map match the road checkbox at start: if it is not selected, the label layers
        // already on the base map are removed. onCheckedChanged adds them back when it is checked.
        if (!mRoadControlCheckBox.isSelected()) {
            if (mImageLabelLayer != null) {
                mDrawFarmlandView.getBaseMapView().removeLayer(mImageLabelLayer);
            }
            if (mVectorLabelLayer != null) {
                mDrawFarmlandView.getBaseMapView().removeLayer(mVectorLabelLayer);
            }
        }

    }

    /**
     * Sends two address queries for a fixed region code. One is for the zoning image layer and one
     * for the village-wide boundary layer; their replies arrive in createZoningMapLayer and
     * createVillageAllMapLayer.
     */
    private void initZoningServer() {
        String code = "440000000000";
        String level = "0";
        String category = "0";
        // 行政区划分
        String type = "9";
        // Both queries use the same code, level and category and differ only in type and marker
        // type; the marker type decides which create method handles each reply.
        String markerType = MarkerEnum.ZONING.name();
        mPresenter.querySeverAddressUrl(code, level, category, type, markerType);

        // 行政区划面
        type = "2";
        markerType = MarkerEnum.VILLAGE_ALL.name();
        mPresenter.querySeverAddressUrl(code, level, category, type, markerType);
    }

    /**
     * Creates the plot cache and the plot overlay, then reads the intent extras. A missing task id
     * or land area becomes -1, and a missing village code becomes null.
     */
    private void init() {
        mPeopleLandEntityList = new ArrayList<>();
        mEditFarmlandManager = mDrawFarmlandView.getFarmlandManager();
        mPeopleLandGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        // The overlay is added once here. showPeopleLandList only clears and refills its graphics
        // and never adds it again.
        mDrawFarmlandView.getBaseMapView().getMapView().getGraphicsOverlays().add
                (mPeopleLandGraphicsOverlay);

        mTaskId = getIntent().getIntExtra(TASK_ID, -1);
        mLandArea = getIntent().getDoubleExtra(LAND_AREA, -1);
        mVillageCode = getIntent().getStringExtra(VILLAGE_CODE);
        initDrawFarmlandListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first open and on every return from the trajectory or land pages, so plots added
        // or deleted there show up here. The reply arrives in showPeopleLandList.
        mPresenter.queryPeopleLandList(mTaskId);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mLocationImageView = findViewById(R.id.locationButton);
        mLocationImageView.setOnClickListener(this);
        mNextStepFarmland = findViewById(R.id.nextStepFarmland);
        mNextStepFarmland.setOnClickListener(this);
        mNextStepLayout = findViewById(R.id.nextStepLayout);


        // 道路
        mRoadControlCheckBox = findViewById(R.id.roadControl);
        // The activity listens to both layer checkboxes; onCheckedChanged tells them apart by view
        // id.
        mRoadControlCheckBox.setOnChangeLayerListener(this);

        // 行政区划
        mZoningControlCheckbox = findViewById(R.id.zoningControl);
        mZoningControlCheckbox.setOnChangeLayerListener(this);

        mBackImageView = findViewById(R.id.backImageView);
        mBackImageView.setOnClickListener(this);


        // 高清影像图、无偏移影像图切换按钮点击事件
        mHdMapLayout = findViewById(R.id.hd_map_layout);
        mVectorMapLayout = findViewById(R.id.vector_map_layout);
        // Both base-map options are handled in onClick, which also recolours their labels.
        mHdMapLayout.setOnClickListener(this);
        mVectorMapLayout.setOnClickListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initChangeLayerLayout() {
        mChangeLayerImageView = findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mChangeLayerLayout = findViewById(R.id.changeLayerLayout);
        // Returning true consumes every touch on the layer panel, so taps inside it do not reach
        // the map underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // 高清影像图、无偏移影像图切换
        mTvHdMap = findViewById(R.id.tv_hd_map);
        mTvVectorMap = findViewById(R.id.tv_vector_map);

    }

    /**
     * Asks for the cached tile service of this village at level "1", type "11". The reply goes to
     * createTiledMapLayer.
     */
    private void initTiledServer() {
        // 缓存图层
        String code = mVillageCode;
        String level = "1";
        String category = "0";
        String type = "11";
        String markerType = MarkerEnum.TILED.name();

        mPresenter.querySeverAddressUrl(code, level, category, type, markerType);

    }

    /**
     * Uses the same type "2" as the village-wide query in initZoningServer, but with this task's
     * village code. The reply is handled by createVillageLayer, which filters the layer to that
     * code.
     */
    private void initVillageServerLayer() {
        String code = mVillageCode;
        String level = "0";
        String category = "0";
        String type = "2";

        // 村级别区划面
        String markerType = MarkerEnum.VILLAGE.name();

        mPresenter.querySeverAddressUrl(code, level, category, type, markerType);
    }

    private void initDrawFarmlandListener() {

        // The next-step bar is hidden while a polygon is being drawn and shown again when drawing
        // completes or a farmland is deleted, so upload cannot start mid-drawing.
        mDrawFarmlandView.setStartDrawFarmlandListener(new SurveyDrawFarmlandView
                .OnStartDrawFarmlandListener() {
            @Override
            public void onStartDrawFarmland() {
                mNextStepLayout.setVisibility(View.GONE);
            }
        });

        mDrawFarmlandView.setCompleteDrawListener(new SurveyDrawFarmlandView
                .OnCompleteDrawListener() {
            @Override
            public void onCompleteDraw() {
                mNextStepLayout.setVisibility(View.VISIBLE);
            }
        });

        mDrawFarmlandView.setDeleteFarmlandListener(new SurveyDrawFarmlandView
                .OnDeleteFarmlandListener() {
            @Override
            public void onDeleteFarmland() {
                mNextStepLayout.setVisibility(View.VISIBLE);
            }
        });

        // 打开轨迹页面
        mDrawFarmlandView.setTrajectoryClickListener(new SurveyDrawFarmlandView
                .OnTrajectoryClickListener() {
            @Override
            public void onTrajectoryClick() {
                Intent intent = new Intent(PeopleDrawFarmlandActivity.this,
                        SurveyTrajectoryActivity.class);
                // from_people tells the trajectory page that it was opened from this people flow
                // rather than from a survey.
                intent.putExtra("from_people", true);
                intent.putExtra("task_id", mTaskId);

                // Copies id, plotId, measuring area and land area from each cached plot into
                // upload entities. With no cached plots an empty list is sent, not null. The same
                // copy is repeated in onClick and uploadLandSuccess.
                List<UploadPeopleLandEntity> peopleLandEntityList = new ArrayList<>();
                if (mPeopleLandEntityList != null && mPeopleLandEntityList.size() > 0) {
                    for (int i = 0; i < mPeopleLandEntityList.size(); i++) {
                        PeopleLandEntity peopleLandEntity = mPeopleLandEntityList.get(i);
                        UploadPeopleLandEntity entity = new UploadPeopleLandEntity();
                        entity.setId(peopleLandEntity.getId());
                        entity.setPlotId(peopleLandEntity.getPlotId());
                        entity.setMeasuringArea(peopleLandEntity.getMeasuringArea());
                        entity.setLandArea(peopleLandEntity.getLandArea());
                        peopleLandEntityList.add(entity);

                    }
                }
                // The cast picks the Serializable overload of putExtra; the list is an ArrayList,
                // which is Serializable.
                intent.putExtra("land_info",
                        (Serializable) peopleLandEntityList);
                intent.putExtra("land_area", mLandArea);

                startActivity(intent);
            }

        });

        // Single taps do nothing here; plot selection uses long press instead.
        mDrawFarmlandView.setMapClickListener(new SurveyDrawFarmlandView.OnMapClickListener() {
            @Override
            public void onMapClicked(MotionEvent event) {

            }
        });

        mDrawFarmlandView.setMapLongClickListener(new SurveyDrawFarmlandView
                .OnMapLongClickListener() {
            @Override
            public void onMapLongClicked(MotionEvent e) {
                queryPeopleLand(e);
            }
        });

    }

    /**
     * Converts the long-press pixel to a map point and shows a delete dialog for the first cached
     * plot whose geometry contains it. Confirming calls deletePeopleLand, and
     * deletePeopleLandSuccess then reloads the list. Plots without a geometry are never drawn and
     * can never be hit.
     */
    private void queryPeopleLand(MotionEvent event) {
        // 转换为地图上的点
        android.graphics.Point clickPoint = new android.graphics.Point(Math.round(event.getX()),
                Math.round(event.getY()));
        MapView mapView = mDrawFarmlandView.getBaseMapView().getMapView();
        // Math.round maps float touch coordinates to whole pixels, for example 120.6 becomes 121.
        Point mapPoint = mapView.screenToLocation(clickPoint);

        if (mPeopleLandEntityList.size() > 0) {
            for (int i = 0; i < mPeopleLandEntityList.size(); i++) {
                PeopleLandEntity entity = mPeopleLandEntityList.get(i);
                Geometry geometry = entity.getGeometry();
                if (geometry != null) {
                    boolean intersects = GeometryEngine.intersects(mapPoint, geometry);
                    if (intersects) {
                        CustomDialog customDialog = new CustomDialog(this);
                        customDialog.setMessage(getString(R.string.delete_people_land));
                        customDialog.setNegativeButton(getString(R.string.finish), new
                                View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                        customDialog.setPositiveButton(getString(R.string.sure), new
                                View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The captured entity is the plot that was hit, so only
                                        // its id is deleted.
                                        mPresenter.deletePeopleLand(entity.getId());
                                    }
                                });
                        customDialog.show();
                        // Stops at the first match, so overlapping plots show one dialog, for the
                        // one earliest in the cache.
                        return;
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locationButton:  //定位按钮
                mDrawFarmlandView.getBaseMapView().startLocation();
                break;

            case R.id.changeLayer:  // 图层切换按钮
                // Toggles the panel between VISIBLE and INVISIBLE. dispatchTouchEvent hides it
                // with GONE when a touch lands elsewhere, and the else branch shows it again from
                // either state.
                if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                    mChangeLayerLayout.setVisibility(View.INVISIBLE);
                } else {
                    mChangeLayerLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.nextStepFarmland:
                List<Geometry> geometries = new ArrayList<>();
                List<String> areas = new ArrayList<>();

                // Every drawn farmland must have at least 3 points to form a polygon. One short
                // farmland shows a toast and aborts the whole upload, so none of them are sent.
                for (DrawEditFarmland farmland : mEditFarmlandManager.getFarmlands()) {
                    if (farmland.getGeometryPointSize() < 3) {
                        ToastUtil.showToast("勾画的地块不符合上传要求，地块点数小于3");
                        return;
                    }
                    // geometries and areas stay index-aligned: areas.get(i) is the area of
                    // geometries.get(i).
                    geometries.add(farmland.getPolygon());
                    areas.add(farmland.getArea());
                }

                // With nothing drawn, the page goes straight to PeopleLandActivity with the
                // already saved plots, which may be an empty list.
                if (geometries.size() != 0) {
                    // On success the reply arrives in uploadLandSuccess, which clears the drawing
                    // and opens the same land page.
                    mPresenter.uploadPeopleLand(mTaskId, geometries, areas);
                } else {
                    // 上传过地块的跳转到地块信息页面
                    List<UploadPeopleLandEntity> peopleLandEntityList = new ArrayList<>();
                    if (mPeopleLandEntityList != null && mPeopleLandEntityList.size() > 0) {
                        for (int i = 0; i < mPeopleLandEntityList.size(); i++) {
                            PeopleLandEntity peopleLandEntity = mPeopleLandEntityList.get(i);
                            UploadPeopleLandEntity entity = new UploadPeopleLandEntity();
                            entity.setId(peopleLandEntity.getId());
                            entity.setPlotId(peopleLandEntity.getPlotId());
                            entity.setMeasuringArea(peopleLandEntity.getMeasuringArea());
                            entity.setLandArea(peopleLandEntity.getLandArea());
                            peopleLandEntityList.add(entity);

                        }
                    }
                    // 跳转到地块填写页面
                    Intent intent = new Intent(PeopleDrawFarmlandActivity.this,
                            PeopleLandActivity.class);
                    intent.putExtra("land_info", (Serializable)
                            peopleLandEntityList);
                    intent.putExtra("task_id", mTaskId);
                    intent.putExtra("land_area", mLandArea);

                    startActivity(intent);
                }

                break;

            case R.id.backImageView:
                // Asks for confirmation only when drawn farmlands that are not yet uploaded exist.
                // Otherwise it closes at once.
                if (mEditFarmlandManager.getFarmlands().size() > 0) {
                    CustomDialog customDialog = new CustomDialog(this);
                    customDialog.setMessage("地块信息未保存，是否返回？");
                    customDialog.setNegativeButton("取消", new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {

                        }
                    });

                    customDialog.setPositiveButton("确定", new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            finish();
                        }
                    });

                    customDialog.show();

                } else {
                    finish();
                }


                break;

            case R.id.hd_map_layout:
                // The chosen option's label takes color_db3c27 and the other takes color_212121,
                // so exactly one option is highlighted.
                mDrawFarmlandView.getBaseMapView().changeImageLayer();
                mTvHdMap.setTextColor(getResources().getColor(R.color.color_db3c27));
                mTvVectorMap.setTextColor(getResources().getColor(R.color.color_212121));
                break;
            case R.id.vector_map_layout:
                mDrawFarmlandView.getBaseMapView().changeVectorLayer();
                mTvHdMap.setTextColor(getResources().getColor(R.color.color_212121));
                mTvVectorMap.setTextColor(getResources().getColor(R.color.color_db3c27));
                break;
            default:
                break;
        }

    }

    /**
     * Zoning layers stay on the map and only change visibility, because they are loaded
     * asynchronously and may still be null. Road labels are added to or removed from the base map,
     * the same way onCreate removes them at start.
     */
    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        int id = view.getId();
        if (isChecked) {
            if (id == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(true);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(true);
                }

            } else if (id == R.id.roadControl) {
                if (mImageLabelLayer != null) {
                    mDrawFarmlandView.getBaseMapView().addLayer(mImageLabelLayer);
                }
                if (mVectorLabelLayer != null) {
                    mDrawFarmlandView.getBaseMapView().addLayer(mVectorLabelLayer);
                }
            }

        } else {
            if (id == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(false);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(false);
                }

            } else if (id == R.id.roadControl) {
                if (mImageLabelLayer != null) {
                    mDrawFarmlandView.getBaseMapView().removeLayer(mImageLabelLayer);
                }
                if (mVectorLabelLayer != null) {
                    mDrawFarmlandView.getBaseMapView().removeLayer(mVectorLabelLayer);
                }
            }

        }
    }


    @Override
    public void setPresenter(PeopleDrawFarmlandContract.Presenter presenter) {
        // Replaces the presenter built in onCreate if one is handed in.
        mPresenter = presenter;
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
    public void createTiledMapLayer(ServerAddressEntity serverAddressEntity) {
        // The high-definition tile layer is set only when the app flag allows it. The
        // Tianditu-only setting is applied on every reply either way.
        if (AppApplication.isIsLoadHd()) {
            mDrawFarmlandView.getBaseMapView().setTiledServerLayer(serverAddressEntity
                    .getServerUrl());
        }
        mDrawFarmlandView.getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    /**
     * Removes any previous village layer so repeated replies do not stack layers. It then adds
     * sublayer "/3" of the returned URL filtered to this village; for village code C the
     * expression is XZQHDM = 'C'. mVillageLayer is set only on success.
     */
    @Override
    public void createVillageLayer(ServerAddressEntity serverAddressEntity) {

        if (mVillageLayer != null) {
            mDrawFarmlandView.getBaseMapView().removeLayer(mVillageLayer);
        }
        mDrawFarmlandView.getBaseMapView().addFeatureLayer(serverAddressEntity.getServerUrl() +
                        "/3",
                new BaseMapView.OnAddFeatureListener() {
                    @Override
                    public void onSuccess(String layerId) {
                        Layer layerById = mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                        // The layer is cast to FeatureLayer because it was added through
                        // addFeatureLayer.
                        mVillageLayer = (FeatureLayer) layerById;
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(R.string.layer_no_data);

                    }
                }, SATELLITE_IMAGE_LAYER_ID, "XZQHDM = '" + mVillageCode +
                        "'", true, true);
    }

    @Override
    public void createZoningMapLayer(ServerAddressEntity serverAddressEntity) {
        // An empty URL means no zoning service, so nothing is added and mZoningLayer stays null.
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        // A fresh uuid is used as the layer id, which onSuccess then uses to look the layer up.
        String uuid = IdentityUtil.getUuid();
        mDrawFarmlandView.getBaseMapView().addImageLayer(serverAddressEntity.getServerUrl(), new
                BaseMapView.OnAddFeatureListener() {
                    @Override
                    public void onSuccess(String layerId) {
                        mZoningLayer = mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                        // The layer may finish loading after the user has set the zoning checkbox.
                        // It is hidden here when the box is unselected so the map matches the box.
                        if (!mZoningControlCheckbox.isSelected() && mZoningLayer != null) {
                            mZoningLayer.setVisible(false);
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(R.string.layer_no_data);
                    }
                }, uuid);
    }

    @Override
    public void createVillageAllMapLayer(ServerAddressEntity serverAddressEntity) {
        // Same flow as createZoningMapLayer: an empty URL is skipped, a uuid-named image layer is
        // added, and it is hidden unless the zoning checkbox is selected. One checkbox controls
        // both layers.
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        String uuid = IdentityUtil.getUuid();
        mDrawFarmlandView.getBaseMapView().addImageLayer(serverAddressEntity.getServerUrl(), new
                BaseMapView.OnAddFeatureListener() {
                    @Override
                    public void onSuccess(String layerId) {
                        mVillageAllLayer = mDrawFarmlandView.getBaseMapView().getLayerById(layerId);
                        if (!mZoningControlCheckbox.isSelected() && mVillageAllLayer != null) {
                            mVillageAllLayer.setVisible(false);
                        }

                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(R.string.layer_no_data);
                    }
                }, uuid);
    }

    @Override
    public void showPeopleLandList(List<PeopleLandEntity> peopleLandEntityList) {
        // Both the overlay and the cache are cleared first, so each reload replaces the old plots
        // instead of duplicating them.
        mPeopleLandGraphicsOverlay.getGraphics().clear();
        mPeopleLandEntityList.clear();
        if (peopleLandEntityList.size() > 0) {

            mPeopleLandEntityList.addAll(peopleLandEntityList);

            for (int i = 0; i < peopleLandEntityList.size(); i++) {
                PeopleLandEntity peopleLandEntity = peopleLandEntityList.get(i);
                Geometry geometry = peopleLandEntity.getGeometry();
                // Plots with a null geometry stay in the cache but get no graphics.
                if (geometry != null) {
                    // “面”样式，界面上框线和填充颜色
                    SimpleLineSymbol outlineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style
                            .SOLID,
                            Color.parseColor("#cc3958"), 1);
                    SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style
                            .SOLID,
                            Color.parseColor("#40cc3958"),
                            outlineSymbol);
                    Graphic peopleLandGraphic = new Graphic(geometry, fillSymbol);
                    mPeopleLandGraphicsOverlay.getGraphics().add(peopleLandGraphic);

                    // 面积文字
                    TextSymbol textSymbol = new TextSymbol(16,
                            peopleLandEntity.getMeasuringArea() + "亩",
                            Color.WHITE, TextSymbol.HorizontalAlignment.CENTER,
                            TextSymbol.VerticalAlignment.MIDDLE);

                    Graphic textGraphic = new Graphic(geometry, textSymbol);
                    mPeopleLandGraphicsOverlay.getGraphics().add(textGraphic);
                }

            }
        }

    }

    @Override
    public void deletePeopleLandSuccess() {
        // 更新地块数据
        mPresenter.queryPeopleLandList(mTaskId);
    }

    @Override
    public void uploadLandSuccess(List<UploadPeopleLandEntity> peopleLandEntityList) {
        // 上传地块成功，清除地块图层
        mDrawFarmlandView.cleanFarmlandManager();

        // 跳转到地块编辑页面
        List<UploadPeopleLandEntity> uploadLandList = new ArrayList<>();
        // Newly uploaded plots come first, then the cached older ones. For example, 2 new and 3
        // cached plots give 5 entries with the new ones at indexes 0 and 1. The cache is not
        // reloaded until onResume, so the new plots are not counted twice.
        uploadLandList.addAll(peopleLandEntityList);
        if (mPeopleLandEntityList != null && mPeopleLandEntityList.size() > 0) {
            for (int i = 0; i < mPeopleLandEntityList.size(); i++) {
                PeopleLandEntity peopleLandEntity = mPeopleLandEntityList.get(i);
                UploadPeopleLandEntity entity = new UploadPeopleLandEntity();
                entity.setId(peopleLandEntity.getId());
                entity.setPlotId(peopleLandEntity.getPlotId());
                entity.setMeasuringArea(peopleLandEntity.getMeasuringArea());
                entity.setLandArea(peopleLandEntity.getLandArea());
                uploadLandList.add(entity);
            }
        }
        Intent intent = new Intent(PeopleDrawFarmlandActivity.this,
                PeopleLandActivity.class);
        intent.putExtra("land_info", (Serializable) uploadLandList);
        intent.putExtra("task_id", mTaskId);
        intent.putExtra("land_area", mLandArea);

        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        // Touches on the toggle button are excluded so that onClick, not this hide, decides the
        // panel's state.
        boolean isInChangeImgView = DeviceUtil.inRangeOfView(mChangeLayerImageView, event);
        boolean isInChangeLayerView = DeviceUtil.inRangeOfView(mChangeLayerLayout, event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN outside both the button and the panel hides the layer panel.
            if (!isInChangeImgView && !isInChangeLayerView) {
                mChangeLayerLayout.setVisibility(View.GONE);
            }
        }
        // The event is always passed on, so the touch that closes the panel still reaches the map
        // or button beneath it.
        return super.dispatchTouchEvent(event);
    }
}
