/*
 * Records a walked field boundary from location fixes, draws it live on a map, and turns it into a
 * land polygon for upload. Fixes arrive as LocationEntity events on the main thread. Once the
 * start button is pressed and tracking is not paused, each fix is appended to the shared
 * mLocationList, and the line, the start marker and the direction arrows are redrawn from that
 * list. Finishing stops the background services, closes the trace into a polygon and keeps its
 * largest ring. It then shows the ring's area in a dialog that can discard the trace, resume
 * recording or upload. The presenter handles the upload and calls back into gotoShotActivity or
 * uploadLandSuccess, depending on the launch mode chosen by the from_people extra.
 */
package com.lorvevik.picc.survey.draw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.lorvevik.common.daemon.DaemonEnv;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.GeometryUtil;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.SensorEventHelper;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseMapActivity;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.shot.ShotCheckPhotosActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.keepalive.ScreenLockService;
import com.lorvevik.picc.keepalive.UpPointService;
import com.lorvevik.picc.keepalive.deviceutil.HuaweiDeviceUtil;
import com.lorvevik.picc.keepalive.deviceutil.MeiZuDeviceUtil;
import com.lorvevik.picc.keepalive.deviceutil.VivoDeviceUtil;
import com.lorvevik.picc.keepalive.deviceutil.XiaomiDeviceUtil;
import com.lorvevik.picc.keepalive.entity.LocationEntity;
import com.lorvevik.picc.keepalive.entity.PointEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.peoplemanage.draw.data.PeopleDrawLandRemoteDataSource;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;
import com.lorvevik.picc.peoplemanage.land.PeopleLandActivity;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.draw.data.SurveyDrawFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.draw.data.entity.StopTrajectoryEntity;
import com.lorvevik.picc.survey.shot.ShotSurveyPhotosActivity;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.preference.SharePreferenceUtils;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.util.DeviceHelper;
import com.lorvevik.ui.widget.dialog.CustomConnerDialog;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.lorvevik.ui.widget.dialog.CustomProgressDialog1;
import com.lorvevik.ui.widget.dialog.TrajectoryLandDialog;
import com.lorvevik.ui.widget.dialog.entity.TrajectoryEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the contract's view, so the presenter's loading, message and navigation callbacks
 * land here. Clicks are routed through onClick by view id.
 */
public class SurveyTrajectoryActivity extends AppBaseMapActivity implements View.OnClickListener, SurveyTrajectoryContract.View {

    /**
     * Device-family codes passed to showTipDialog. It uses the same code to pick both the tip text
     * and the settings helper opened by the right button.
     */
    private static final int XIAOMI = 1;
    private static final int HUAWEI = 2;
    private static final int VIVO = 3;
    private static final int MEIZU = 4;

    private BaseMapView mBaseMapView;
    private String mTaskId;
    private String mPolicyNumber;
    private String mVillageCode;
    /**
     * Recorded fixes in arrival order, with index 0 as the start point. While the finish dialog is
     * open, the list also holds an extra copy of the first fix as a closing point.
     */
    private List<LocationEntity> mLocationList;
    private TextView mTvStartOrStop;
    private TextView mTvFinish;
    /**
     * When true, the next fix recenters the map. The locate button sets it true again.
     */
    private boolean mIsFirstLocation = true;
    /**
     * Toggled by the start/pause button. Fixes are recorded only while it is true.
     */
    private boolean mIsStart = false;
    private GraphicsOverlay mLineOverlay;
    private GraphicsOverlay mFirstPointOverlay;
    private GraphicsOverlay mLocationOverlay;
    private GraphicsOverlay mCenterOverlay;
    /**
     * Which screen launched this one. Only the non-people branch of onCreate sets it, so it stays
     * null in the people-land mode.
     */
    private SurveyTrajectoryPresenter.FromActivity mFromActivity;

    private SurveyTrajectoryContract.Presenter mPresenter;
    private CustomProgressDialog1 mCustomProgressDialog;
    private SensorEventHelper mSensorHelper;

    /**
     * The single current-location graphic. It is created once its symbol finishes loading and is
     * then moved on each later fix.
     */
    private Graphic mPinBlankOrangeGraphic;
    /**
     * False until the start/pause button is first pressed. Until then, fixes only move the
     * location marker. Delete resets it.
     */
    private boolean mIsClickButton = false;
    private CustomConnerDialog mCustomConnerDialog;
    /**
     * How many times the device tip has been shown. It is read from and saved to preferences under
     * tipCount.
     */
    private int mTipCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_trajectory);
        // Registers both keep-alive services with the daemon helper. startService starts them
        // later.
        DaemonEnv.initialize(this, UpPointService.class, 600000);
        DaemonEnv.initialize(this, ScreenLockService.class, 600000);

        // Subscribes this activity to the location events handled by onEvent. The unregister call
        // in onDestroy balances it.
        EventBus.getDefault().register(this);

        findMapById(R.id.baseMapView);
        mBaseMapView = getBaseMapView();
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        mBaseMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        // Once the base map finishes loading, the application's getLoadTdt value is passed to
        // onlyLoadTdtServer. A load failure is ignored.
        mBaseMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                mBaseMapView.onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int code, String des) {

            }
        });

        // The from_people extra picks the launch mode. People-land mode reads an int task id,
        // previously drawn lands and their area. The other mode reads a string task id, the
        // launching screen and a policy number.
        isFromPeople = getIntent().getBooleanExtra("from_people", isFromPeople);
        if (isFromPeople) {
            mPeopleTaskId = getIntent().getIntExtra("task_id", -1);
            List<UploadPeopleLandEntity> peopleLandEntityList = (List<UploadPeopleLandEntity>) getIntent().getSerializableExtra("land_info");
            if (peopleLandEntityList != null && peopleLandEntityList.size() > 0) {
                mPeopleLandEntityList.addAll(peopleLandEntityList);
            }
            mLandArea = getIntent().getDoubleExtra("land_area", 0);
        } else {
            mTaskId = getIntent().getStringExtra("task_id");
            mFromActivity = (SurveyTrajectoryPresenter.FromActivity) getIntent().getSerializableExtra("from_activity");
            // Both known origins read the same village code extra. Any other origin leaves it
            // null.
            switch (mFromActivity) {
                case SurveyDrawFarmlandActivity:
                    mVillageCode = getIntent().getStringExtra("intent_villageCode");
                    break;
                case CheckBidDrawFarmlandActivity:
                    mVillageCode = getIntent().getStringExtra("intent_villageCode");
                    break;
            }
            mPolicyNumber = getIntent().getStringExtra("policy_number");
        }

        // The presenter receives both data sources so it can serve either mode. In people-land
        // mode, mFromActivity is passed as null.
        mPresenter = new SurveyTrajectoryPresenter(this, new SurveyDrawFarmlandRemoteDataSource(),
                new PeopleDrawLandRemoteDataSource(), mFromActivity);
        mCustomProgressDialog = new CustomProgressDialog1(this, "定位中.....", true, true);
        initView();
        // Services start before recording begins. Fixes received before the first button press
        // only move the location marker.
        startService();
        mLocationList = new ArrayList<>();
        mLocationOverlay = new GraphicsOverlay();
        mFirstPointOverlay = new GraphicsOverlay();
        mLineOverlay = new GraphicsOverlay();
        mCenterOverlay = new GraphicsOverlay();
        // Overlays added later draw above earlier ones, so the arrows and the location marker sit
        // on top of the trace line.
        getBaseMapView().getMapView().getGraphicsOverlays().add(mLineOverlay);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mFirstPointOverlay);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mLocationOverlay);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mCenterOverlay);

        // The tip dialog appears only while the stored count is below 1, and only on the four
        // recognised device families. Each showing raises the stored count.
        mTipCount = SharePreferenceUtils.getInstance().getInt("tipCount");
        if (mTipCount < 1) {
            if (DeviceHelper.isMiui()) {
                showTipDialog(XIAOMI);
            } else if (DeviceHelper.isHuawei()) {
                showTipDialog(HUAWEI);
            } else if (DeviceHelper.isVivo()) {
                showTipDialog(VIVO);
            } else if (DeviceHelper.isFlyme()) {
                showTipDialog(MEIZU);
            }
        }
    }

    private void showTipDialog(int type) {
        // The count is raised and saved before the dialog is built, so a tip the user cancels
        // still counts as shown. An unknown type gets no dialog but still raises the count.
        mTipCount++;
        SharePreferenceUtils.getInstance().put("tipCount", mTipCount);
        CustomConnerDialog dialog = null;
        switch (type) {
            case XIAOMI:
                dialog = new CustomConnerDialog(this, getResources().getString(R.string.xiaomi_tip), "取消", "去设置");
                break;
            case HUAWEI:
                dialog = new CustomConnerDialog(this, getResources().getString(R.string.huawei_tip), "取消", "去设置");
                break;
            case VIVO:
                dialog = new CustomConnerDialog(this, getResources().getString(R.string.vivo_tip), "取消", "去设置");
                break;
            case MEIZU:
                dialog = new CustomConnerDialog(this, getResources().getString(R.string.meizu_tip), "取消", "去设置");
                break;
        }

        if (dialog == null) {
            return;
        }

        dialog.show();
        dialog.setOnSimpleConnerDialogListener(new CustomConnerDialog.OnSimpleConnerDialogListener() {
            @Override
            public void leftButtonClick() {

            }

            @Override
            public void rightButtonClick() {
                // The right button opens the settings helper that matches the same type code used
                // to pick the text. The left button does nothing extra.
                switch (type) {
                    case XIAOMI:
                        XiaomiDeviceUtil.toConfigApp(SurveyTrajectoryActivity.this);
                        break;
                    case HUAWEI:
                        HuaweiDeviceUtil.toConfigApp(SurveyTrajectoryActivity.this);
                        break;
                    case VIVO:
                        VivoDeviceUtil.configApp(SurveyTrajectoryActivity.this);
                        break;
                    case MEIZU:
                        MeiZuDeviceUtil.openFlymeSecurityApp(SurveyTrajectoryActivity.this);
                        break;
                }
            }
        });
    }

    private void initView() {
        findViewById(R.id.backImageView).setOnClickListener(this);
        mTvStartOrStop = findViewById(R.id.tv_start_or_stop);
        mTvStartOrStop.setOnClickListener(this);
        mTvFinish = findViewById(R.id.tv_finish);
        mTvFinish.setOnClickListener(this);
        findViewById(R.id.iv_location).setOnClickListener(this);
        // The finish button starts hidden and is revealed by the first start/pause press.
        if (mTvFinish.getVisibility() == View.VISIBLE) {
            mTvFinish.setVisibility(View.GONE);
        }

        // The sensor listener registered here is unregistered in onDestroy.
        // createPictureMarkerSymbol later hands this helper the location symbol.
        mSensorHelper = new SensorEventHelper(getContext().getApplicationContext());
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                showFinishDialog();
                break;
            case R.id.tv_finish:
                // Services stop before the trace is closed. The delete, cancel and "no land"
                // cancel paths restart them. Uploading or leaving does not.
                stopService();
                // With no recorded fixes there is nothing to close, so the user is only asked
                // whether to leave.
                if (mLocationList.size() <= 0) {
                    showDialog();
                    return;
                }
                TrajectoryEntity entity = new TrajectoryEntity();
                // Start and end times are taken from the first and last real fixes, before the
                // closing point is appended.
                entity.setStartTime(mLocationList.get(0).getTime());
                entity.setEndTime(mLocationList.get(mLocationList.size() - 1).getTime());
                // Appending the first fix closes the ring. For fixes A, B, C the list becomes A,
                // B, C, A. Cancel and the empty-result branch remove this last element to restore
                // A, B, C.
                mLocationList.add(mLocationList.get(0));
                PointCollection pointCollection1 = new PointCollection(SpatialReference.create(4490));
                int count1 = mLocationList.size();
                for (int i = 0; i < count1; i++) {
                    LocationEntity locationEntity = mLocationList.get(i);
                    Point point1 = new Point(locationEntity.getLongitude(), locationEntity.getLatitude(), SpatialReference.create(4490));
                    pointCollection1.add(point1);
                }
                Geometry geometry = new Polygon(pointCollection1);
                // Simplification can split a self-crossing trace into several rings. It can also
                // reduce a degenerate one, such as fixes all on one line, to no rings at all.
                geometry = GeometryEngine.simplify(geometry);
                List<Polygon> polygonList = new ArrayList<>();
                // Each ring of the simplified polygon is copied into its own single-ring polygon
                // in the same spatial reference (WKID 4490).
                for (int i = 0; i < ((Polygon) geometry).getParts().size(); i++) {
                    Iterator<Point> iterator = ((Polygon) geometry).getParts().get(i).getPoints().iterator();
                    PointCollection pointCollection2 = new PointCollection(SpatialReference.create(4490));
                    while (iterator.hasNext()) {
                        pointCollection2.add(iterator.next());
                    }
                    polygonList.add(new Polygon(pointCollection2, SpatialReference.create(4490)));
                }
                // An empty result means the trace enclosed no area. The closing point is removed
                // first, so the list is intact if the user chooses to keep going.
                if (polygonList.size() <= 0) {
                    mLocationList.remove(mLocationList.size() - 1);
                    showDialog();
                    return;
                }
                // The ring with the largest planar area wins. For a figure-eight trace with loops
                // of area 3 and 5, the loop of area 5 is kept. Ties keep the earlier ring because
                // the comparison is strict.
                mMaxPolygon = polygonList.get(0);
                int polygonCount = polygonList.size();
                for (int i = 0; i < polygonCount; i++) {
                    if (GeometryEngine.area(polygonList.get(i)) > GeometryEngine.area(mMaxPolygon)) {
                        mMaxPolygon = polygonList.get(i);
                    }
                }
                // The shown and uploaded area comes from GeometryUtil.getArea, not from the planar
                // area used for the comparison. It is formatted with trailing zeros removed.
                final String area = NumberFormatUtil.doubleRemoveEndZero(GeometryUtil.getArea(mMaxPolygon).toString());
                entity.setArea(area);
                TrajectoryLandDialog dialog = new TrajectoryLandDialog(this, entity);
                dialog.setTrajectoryListener(new TrajectoryLandDialog.TrajectoryListener() {
                    @Override
                    public void delete() {
                        mLocationList.clear();
                        mLineOverlay.getGraphics().clear();
                        mFirstPointOverlay.getGraphics().clear();
                        mCenterOverlay.getGraphics().clear();
                        mTvStartOrStop.setText("开始");
                        mIsStart = false;
                        mTvFinish.setVisibility(View.GONE);
                        mIsClickButton = false;
                        startService();
                    }

                    @Override
                    public void cancel() {
                        // Removes only the closing point and restarts the services. mIsStart is
                        // unchanged, so recording continues if it was running.
                        mLocationList.remove(mLocationList.size() - 1);
                        startService();
                    }

                    @Override
                    public void success() {
                        // Both modes upload the same largest ring and area string. The presenter's
                        // success callback decides which screen follows. The services stay
                        // stopped.
                        if (isFromPeople) {
                            List<Geometry> geometries = new ArrayList<>();
                            List<String> areas = new ArrayList<>();
                            areas.add(area);
                            geometries.add(mMaxPolygon);
                            mPresenter.uploadPeopleLand(mPeopleTaskId, geometries, areas);
                        } else {
                            uploadInfo(area, mMaxPolygon);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.tv_start_or_stop:
                // The first press enables recording mode until a delete and reveals finish. Each
                // press toggles between recording and paused and switches the button label to
                // match.
                mIsClickButton = true;
                if (mTvFinish.getVisibility() == View.GONE) {
                    mTvFinish.setVisibility(View.VISIBLE);
                }
                mIsStart = !mIsStart;
                if (mIsStart) {
                    mTvStartOrStop.setText("暂停");
                } else {
                    mTvStartOrStop.setText("开始");
                }
                break;
            case R.id.iv_location:
                // Makes the next fix recenter the map at the fixed scale used in
                // showCurrentLocation.
                mIsFirstLocation = true;
                break;
        }
    }

    private void showDialog() {
        // Confirming closes the screen without uploading. Cancelling restarts the services stopped
        // by the finish button and keeps the recorded fixes.
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setMessage("当前轨迹没有组成地块，是否结束？");
        customDialog.setPositiveButton("确定", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        customDialog.setNegativeButton("取消", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startService();
            }
        });
        customDialog.show();
    }

    private void showFinishDialog() {
        // Built once on first use and reused. Its left button confirms leaving.
        if (mCustomConnerDialog == null) {
            mCustomConnerDialog = new CustomConnerDialog(this, "是否退出该界面？之前的轨迹定位信息将消失", "确定", "取消");
            mCustomConnerDialog.setOnSimpleConnerDialogListener(new CustomConnerDialog.OnSimpleConnerDialogListener() {
                @Override
                public void leftButtonClick() {
                    finish();
                }

                @Override
                public void rightButtonClick() {

                }
            });
        }
        mCustomConnerDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for back, so the screen closes only by confirming the dialog and the
        // trace is not dropped by accident.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showFinishDialog();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Largest ring from the latest finish press. The dialog's success callback reads it after the
     * click handler has returned.
     */
    private Polygon mMaxPolygon;

    /**
     * Wraps the ring in a one-element list because the presenter's upload takes a list of
     * geometries.
     */
    private void uploadInfo(String area, Polygon polygon) {
        List<Geometry> geometries = new ArrayList<>();
        geometries.add(polygon);
        mPresenter.uploadSampleFarmland(mTaskId, area, geometries);
    }

    private void startService() {
        // The static stop flags are cleared before each start, so the services run again after
        // stopService has set them.
        UpPointService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(UpPointService.class);
        ScreenLockService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(ScreenLockService.class);
    }

    private void stopService() {
        // Sets both stop flags, stops both services, then posts a StopTrajectoryEntity on the
        // default bus.
        UpPointService.sShouldStopService = true;
        UpPointService.stopService();
        ScreenLockService.sShouldStopService = true;
        ScreenLockService.stopService();
        StopTrajectoryEntity eventEntity = new StopTrajectoryEntity();
        EventBus.getDefault().post(eventEntity);
    }

    @Override
    protected void onDestroy() {
        // Services are stopped and the bus and the sensor listener are unregistered before super,
        // so no location or sensor event arrives at a destroyed activity.
        stopService();
        UpPointService.onDestroyService();
        EventBus.getDefault().unregister(this);
        mSensorHelper.unRegisterSensorListener();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LocationEntity entity) {
        mCustomProgressDialog.dismiss();
        if (mIsClickButton) {
            if (!mIsStart) {
                return;
            }
            mLocationList.add(entity);
            drawLine();
            drawStartPoint();
            drawCenter();
        }
        showCurrentLocation(entity);
    }

    private void lineIsIntersect(LocationEntity entity) {
        PointCollection lineCollection1 = new PointCollection(SpatialReference.create(4490));
        int count1 = mLocationList.size();
        for (int i = 0; i < count1; i++) {
            Point point = new Point(mLocationList.get(i).getLongitude(), mLocationList.get(i).getLatitude(), SpatialReference.create(4490));
            lineCollection1.add(point);
        }
        Geometry polyline1 = new Polyline(lineCollection1, SpatialReference.create(4490));

        PointCollection lineCollection2 = new PointCollection(SpatialReference.create(4490));
        Point point = new Point(mLocationList.get(mLocationList.size() - 1).getLongitude(), mLocationList.get(mLocationList.size() - 1).getLatitude(), SpatialReference.create(4490));
        lineCollection2.add(point);
        Point point1 = new Point(entity.getLongitude(), entity.getLatitude(), SpatialReference.create(4490));
        lineCollection2.add(point1);
        Geometry polyline2 = new Polyline(lineCollection2, SpatialReference.create(4490));
        if (!GeometryEngine.touches(polyline1, polyline2)) {
            if (GeometryEngine.intersects(polyline1, polyline2)) {
                mLocationList.remove(mLocationList.get(mLocationList.size() - 1));
                lineIsIntersect(entity);
            }
        }
    }

    /**
     * Places one arrow at the midpoint of each pair of consecutive fixes, rotated to that pair's
     * heading. It needs at least two fixes. Pairs at identical coordinates are skipped, which also
     * keeps getPointEntity from dividing zero by zero.
     */
    private void drawCenter() {
        if (mLocationList.size() <= 1) {
            return;
        }
        BitmapDrawable pinBlankOrangeDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext().getApplicationContext(), R.mipmap.icon_map_trajectory_direction);
        mCenterOverlay.getGraphics().clear();
        int count = mLocationList.size();
        List<PointEntity> pointEntityList = new ArrayList<>();
        for (int i = 0; i < count - 1; i++) {
            if (mLocationList.get(i).getLongitude() == mLocationList.get(i + 1).getLongitude() && mLocationList.get(i).getLatitude() == mLocationList.get(i + 1).getLatitude()) {
                continue;
            }
            PointEntity pointEntity = getPointEntity(mLocationList.get(i), mLocationList.get(i + 1));
            pointEntityList.add(pointEntity);
        }
        if (pointEntityList.size() <= 0) {
            return;
        }
        int size = pointEntityList.size();
        for (int i = 0; i < size; i++) {
            final PointEntity pointEntity = pointEntityList.get(i);
            // Each arrow gets its own symbol because each angle differs. Its graphic is added only
            // after that symbol finishes loading.
            final PictureMarkerSymbol pinBlankOrangeSymbol = new PictureMarkerSymbol(pinBlankOrangeDrawable);
            pinBlankOrangeSymbol.loadAsync();
            pinBlankOrangeSymbol.setHeight(6);
            pinBlankOrangeSymbol.setWidth(6);
            pinBlankOrangeSymbol.setAngle(pointEntity.getAngle());
            pinBlankOrangeSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    Graphic pinBlankOrangeGraphic = new Graphic(pointEntity.getPoint(), pinBlankOrangeSymbol);
                    mCenterOverlay.getGraphics().add(pinBlankOrangeGraphic);
                }
            });
        }
    }

    /**
     * Returns the segment midpoint and a rotation for its arrow. The arrow angle is first found
     * counter-clockwise from east, then converted. The callers guarantee the two points differ.
     */
    private PointEntity getPointEntity(LocationEntity startEntity, LocationEntity endEntity) {
        PointEntity entity = new PointEntity();
        double x1 = startEntity.getLongitude();
        double y1 = startEntity.getLatitude();
        double x2 = endEntity.getLongitude();
        double y2 = endEntity.getLatitude();
        Point point = new Point((x1 + x2) / 2, (y1 + y2) / 2, SpatialReference.create(4490));

        float degree = 0;
        // Axis-aligned moves get exact angles: east 0, west 180, north 90 and south 270.
        if (x2 > x1 && y2 == y1) {
            degree = 0;
        } else if (x1 > x2 && y2 == y1) {
            degree = 180;
        } else if (x1 == x2 && y2 > y1) {
            degree = 90;
        } else if (x1 == x2 && y2 < y1) {
            degree = 270;
        } else {
            // Otherwise, asin of dy over the segment length gives an angle from -90 to 90 that
            // ignores the sign of dx. The branches below move it into the right quadrant. For
            // example, (0,0) to (-1,1) gives 45, and the second branch turns it into 135.
            degree = (float) (Math.asin(((y2 - y1) / (Math.sqrt((y2 - y1) * (y2 - y1) + (x2 - x1) * (x2 - x1))))) / 3.141592653589793 * 180);
            if (x2 > x1 && y2 > y1) {
                degree = degree;
            } else if (x1 > x2 && y2 > y1) {
                degree = 180 - degree;
            } else if (x1 > x2 && y1 > y2) {
                degree = 180 - degree;
            } else if (x1 < x2 && y1 > y2) {
                degree = 360 + degree;
            }
        }
        // Convert the counter-clockwise angle from east into the symbol's rotation
        degree = 450 - degree;
        // Worked through: east gives 450, north 360, and the (0,0) to (-1,1) case 315. Each equals
        // 90 minus the math angle plus 360, which is a clockwise-from-north bearing that can
        // exceed 360.
        entity.setPoint(point);
        entity.setAngle(degree);
        return entity;
    }

    /**
     * Rebuilds the whole polyline from every recorded fix on each call rather than appending one
     * segment. A single fix gives a one-point line.
     */
    private void drawLine() {
        mLineOverlay.getGraphics().clear();
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4490));
        int count = mLocationList.size();
        for (int i = 0; i < count; i++) {
            LocationEntity locationEntity = mLocationList.get(i);
            Point point = new Point(locationEntity.getLongitude(), locationEntity.getLatitude(), SpatialReference.create(4490));
            pointCollection.add(point);
        }
        Polyline polyline = new Polyline(pointCollection);
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffa947"), 4);
        Graphic lineGraphic = new Graphic(polyline, simpleLineSymbol);
        mLineOverlay.getGraphics().add(lineGraphic);
    }

    /**
     * Marks the first recorded fix with an outlined circle. It is redrawn on every fix, but it
     * only moves after delete clears the list.
     */
    private void drawStartPoint() {
        mFirstPointOverlay.getGraphics().clear();
        LocationEntity locationEntity = mLocationList.get(0);
        Point point = new Point(locationEntity.getLongitude(), locationEntity.getLatitude(), SpatialReference.create(4490));
        SimpleMarkerSymbol simpleMarkerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.parseColor("#ffd24c"), 16);
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffffff"), 2);
        simpleMarkerSymbol.setOutline(simpleLineSymbol);
        Graphic pinStarBlueGraphic = new Graphic(point, simpleMarkerSymbol);
        mFirstPointOverlay.getGraphics().add(pinStarBlueGraphic);
    }

    private void showCurrentLocation(LocationEntity entity) {
        // The caller clears the overlay on every fix, so createPictureMarkerSymbol must add the
        // graphic back each time.
        mLocationOverlay.getGraphics().clear();
        final Point point = new Point(entity.getLongitude(), entity.getLatitude(), SpatialReference.create(4490));
        if (mIsFirstLocation) {
            mBaseMapView.getMapView().setViewpointCenterAsync(point, 9027.995466753102);
            mIsFirstLocation = false;
        }
        BitmapDrawable pinBlankOrangeDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext().getApplicationContext(), R.mipmap.icon_map_trajectory_location);
        createPictureMarkerSymbol(pinBlankOrangeDrawable, point, mLocationOverlay);
    }

    /**
     * Once the graphic exists, it is moved to the new point and added back to the cleared overlay.
     * Until the first symbol finishes loading, the graphic field stays null and the
     * symbol-creating branch runs. The symbol is handed to the sensor helper before its loading
     * completes.
     */
    private void createPictureMarkerSymbol(BitmapDrawable pinBlankOrangeDrawable, final Point point, final GraphicsOverlay graphicsOverlay) {
        if (mPinBlankOrangeGraphic != null) {
            mPinBlankOrangeGraphic.setGeometry(point);
            graphicsOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            return;
        }
        final PictureMarkerSymbol pinBlankOrangeSymbol = new PictureMarkerSymbol(pinBlankOrangeDrawable);
        pinBlankOrangeSymbol.loadAsync();
        pinBlankOrangeSymbol.setHeight(64);
        pinBlankOrangeSymbol.setWidth(64);

        mSensorHelper.setCurrentMarker(pinBlankOrangeSymbol);
        pinBlankOrangeSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                mPinBlankOrangeGraphic = new Graphic(point, pinBlankOrangeSymbol);
                graphicsOverlay.getGraphics().add(mPinBlankOrangeGraphic);
            }
        });
    }

    @Override
    public void gotoShotActivity(String sampleId) {
        Intent intent = new Intent();
        switch (mFromActivity) {
            case SurveyDrawFarmlandActivity:
                intent.setClass(getContext(), ShotSurveyPhotosActivity.class);
                intent.putExtra("intent_villageCode", mVillageCode);
                intent = getIntentToShotCheckPhotosActivity(intent, sampleId, "0");
                startActivity(intent);
                break;
            case CheckBidDrawFarmlandActivity:
                intent.setClass(getContext(), ShotCheckPhotosActivity.class);
                intent.putExtra("intent_villageCode", mVillageCode);
                intent = getIntentToShotCheckPhotosActivity(intent, sampleId, "0");
                startActivity(intent);
                break;
        }

        finish();
    }

    /**
     * People-land mode state read in onCreate: the task id, lands drawn earlier, and the area
     * passed in with them. All of it is forwarded unchanged to the land list screen.
     */
    private double mLandArea;
    private boolean isFromPeople = false;
    private int mPeopleTaskId;
    private List<UploadPeopleLandEntity> mPeopleLandEntityList = new ArrayList<>();

    @Override
    public void uploadLandSuccess(List<UploadPeopleLandEntity> entityList) {
        // Newly uploaded lands come first, followed by those received at launch. The combined
        // list, the task id and the stored area are sent to the land list screen, which replaces
        // this one.
        List<UploadPeopleLandEntity> peopleLandEntityList = new ArrayList<>();
        peopleLandEntityList.addAll(entityList);
        if (mPeopleLandEntityList != null && mPeopleLandEntityList.size() > 0) {
            peopleLandEntityList.addAll(mPeopleLandEntityList);
        }
        Intent intent = new Intent(this, PeopleLandActivity.class);
        intent.putExtra("land_info", (Serializable) peopleLandEntityList);
        intent.putExtra("task_id", mPeopleTaskId);
        intent.putExtra("land_area", mLandArea);
        startActivity(intent);
        finish();
    }

    /**
     * Fills the extras shared by both photo screens: sample id, task id and state. The type enum
     * depends on the origin, and the policy number is added only for the two known origins.
     */
    private Intent getIntentToShotCheckPhotosActivity(Intent intent, String sampleId, String state) {
        intent.putExtra("sample_id", sampleId);
        intent.putExtra("task_id", mTaskId);
        switch (mFromActivity) {
            case SurveyDrawFarmlandActivity:
                intent.putExtra("intentSurveyType", SurveyStateEnum.WAIT_SURVEY);
                intent.putExtra("policy_number", mPolicyNumber);
                break;
            case CheckBidDrawFarmlandActivity:
                intent.putExtra("intentCheckBidType", CheckDidStateEnum.UN_CHECK_BID);
                intent.putExtra("policy_number", mPolicyNumber);
                break;
        }
        intent.putExtra("sample_state", state);
        return intent;
    }

    @Override
    public void setPresenter(SurveyDrawFarmlandContract.Presenter presenter) {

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
}
