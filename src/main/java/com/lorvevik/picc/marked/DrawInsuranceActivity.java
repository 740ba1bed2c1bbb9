/*
 * Runs a map screen for drawing, listing and deleting standard insurance parcels in one village.
 * On create it loads a zoning image layer and an all-village image layer, then zooms to the
 * village passed in the intent and, once that zoom finishes, adds that village's boundary feature
 * layer. The presenter returns results through the View callbacks implemented here. Picking a crop
 * in the crop dialog, or picking a new village while a crop is set, clears the parcels drawn by
 * the marker and requests them again. The user draws polygons that the complete button uploads. A
 * long press on a loaded parcel offers to delete it, and a successful delete reloads the list.
 */
package com.lorvevik.picc.marked;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.overlay.DrawEditFarmland;
import com.lorvevik.map.overlay.DrawEditFarmlandManager;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.marked.data.DrawInsuranceRemoteDataSource;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandView;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.lorvevik.ui.widget.dialog.CustomSelectCropDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准承保界面
 */

public class DrawInsuranceActivity extends AppBaseActivity implements View.OnClickListener,
        DrawInsuranceContract.View {

    /**
     * Intent extra key under which onCreate reads a serialized AddressBean; when the extra is
     * absent the address stays null and later methods return early.
     */
    public static final String ADDRESS = "address";//地址

    /**
     * Built in onCreate; setPresenter can replace it.
     */
    private DrawInsuranceContract.Presenter mPresenter;

    private SurveyDrawFarmlandView mDrawFarmlandView;
    private BaseMapView mBaseMapView;
    /**
     * Holds at most one boundary layer; addBoundary and the add-success handler each remove the
     * current one before a new one takes its place.
     */
    private FeatureLayer mBoundaryLayer;//村边界服务
    private DrawEditFarmlandManager mFarmlandManager;
    private RelativeLayout mRlCompleteButton;
    private TextView mTvDrawState;
    private TextView mTvCurrentLocation;
    private TextView mTvPreLocation;
    private AddressBean mAddressBean;
    /**
     * Copy of the last crop list passed to showPolicyCrop; the dialog's click position indexes
     * into it.
     */
    private List<String> mCrops;
    private TextView mTvFilter;
    private StandardInsureLandMarker mStandardInsureLandMarker;
    /**
     * Stays null until a crop is picked; while it is null the upload is refused and a village
     * change does not reload parcels.
     */
    private String mCrop;//当前选择的标的名称
    /**
     * Holds the same parcels the marker draws and is used for the long-press hit test;
     * addStandardInsurance clears it and showStandardInsureLand appends to it.
     */
    private List<StandardInsureLandEntity> mStandardInsureLandEntityList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddressBean = (AddressBean) getIntent().getSerializableExtra(ADDRESS);
        mPresenter = new DrawInsurancePresenter(this, new DrawInsuranceRemoteDataSource(),
                new ServerAddressRemoteDataSource());

        setContentView(R.layout.activity_draw_insurance);
        // Must run before the delayed setAddressInfo and the draw listeners, which use the text
        // views and the complete-button layout it looks up.
        initView();

        mDrawFarmlandView = (SurveyDrawFarmlandView) findViewById(R.id.drawFarmlandView);
        mDrawFarmlandView.setInitLineSymbolColor("#FFFFFF");
        mDrawFarmlandView.setInitFillSymbolColor("#99FFFFFF");
        //隐藏采集轨迹图标
        mDrawFarmlandView.hideTrajectoryIcon();
        mBaseMapView = mDrawFarmlandView.getBaseMapView();

        // Posted to the text view's queue, so setAddressInfo runs about 500 ms later on the UI
        // thread instead of inline.
        mTvCurrentLocation.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAddressInfo();
            }
        }, 500);

        // Fetched before the listeners are set, because the delete listener and getLandArea read
        // the manager's farmland list.
        mFarmlandManager = mDrawFarmlandView.getFarmlandManager();
        initDrawFarmlandListener();
        mDrawFarmlandView.setMapOnTouchEvent();

        mCrops = new ArrayList<>();

        initZoningServer();
        // 移除影像与矢量注记图层
        Layer imageLabelLayer = mBaseMapView.getLayerById("imageLableLayerId");
        Layer vectorLabelLayer = mBaseMapView.getLayerById("vectorLableLayerId");
        if (imageLabelLayer != null) {
            mBaseMapView.removeLayer(imageLabelLayer);
        }
        if (vectorLabelLayer != null) {
            mBaseMapView.removeLayer(vectorLabelLayer);
        }
        mPresenter.queryPolicyCrop();
        setListener();
        // Draws the loaded parcels onto the same MapView that the long press converts screen
        // points against.
        mStandardInsureLandMarker = new StandardInsureLandMarker(mBaseMapView.getMapView());

        mStandardInsureLandEntityList = new ArrayList<>();

    }

    /**
     * 设置监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {

        // Replaces the MapView's touch listener; only the long press is extended, and it does
        // nothing until parcels have been loaded.
        mBaseMapView.getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(
                DrawInsuranceActivity.this, mBaseMapView.getMapView()) {

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (mStandardInsureLandEntityList == null || mStandardInsureLandEntityList.size() <= 0) {
                    return;
                }
                // 获取触摸X、Y坐标
                Point screenPoint = new Point((int) e.getX(), (int) e.getY());
                // 将触摸的屏幕坐标转换为地图坐标
                com.esri.arcgisruntime.geometry.Point mapPoint = mBaseMapView.getMapView()
                        .screenToLocation(screenPoint);
                // screenToLocation can yield null, and queryPoint returns early in that case.
                queryPoint(mapPoint);
            }
        });

    }

    /**
     * 查询落在的标准承保地块
     *
     * @param mapPoint 转换的坐标点
     */
    private void queryPoint(com.esri.arcgisruntime.geometry.Point mapPoint) {

        if (mapPoint == null) {
            return;
        }

        if (mStandardInsureLandEntityList == null || mStandardInsureLandEntityList.size() <= 0) {
            return;
        }

        // Scans in list order and stops at the first parcel the point touches, so where parcels
        // overlap only the earliest one is offered for deletion.
        for (int i = 0; i < mStandardInsureLandEntityList.size(); i++) {
            StandardInsureLandEntity entity = mStandardInsureLandEntityList.get(i);
            // Tests the tapped map point against the parcel polygon.
            boolean intersects = GeometryEngine.intersects(mapPoint, entity.getGeometry());
            if (intersects) {
                showDeleteDialog(String.valueOf(entity.getId()));
                break;
            }
        }

    }

    /**
     * 地块删除
     *
     * @param objectId 地块ID
     */
    private void showDeleteDialog(final String objectId) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setMessage("是否要删除此承保地块");
        dialog.setPositiveButton("确定", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On success the presenter is expected to call deleteStandardInsureSuccess, which
                // reloads the parcels.
                mPresenter.deleteStandardInsure(objectId);
            }
        });

        dialog.setNegativeButton("取消", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });

        dialog.show();
    }

    /**
     * 初始化分区图层服务
     */
    private void initZoningServer() {
        // 加载分区全部默认图层
        mPresenter.querySeverAddressUrl("440000000000", "0",
                "0",
                "9", MarkerEnum.ZONING.name());
        // 加载全部村图层服务
        mPresenter.querySeverAddressUrl("440000000000", "0",
                "0",
                "2", MarkerEnum.VILLAGE_ALL.name());
    }

    /**
     * 设置改变绘制地块的状态监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initDrawFarmlandListener() {
        // 执行开始绘制地块监听器
        mDrawFarmlandView.setStartDrawFarmlandListener(new SurveyDrawFarmlandView
                .OnStartDrawFarmlandListener() {
            @Override
            public void onStartDrawFarmland() {
                // Hides the complete bar while a polygon is being drawn, so the upload cannot
                // start mid-drawing.
                mRlCompleteButton.setVisibility(View.GONE);
            }
        });

        mDrawFarmlandView.setCompleteDrawListener(new SurveyDrawFarmlandView.OnCompleteDrawListener() {
            @Override
            public void onCompleteDraw() {
                // Shows the upload bar together with the summed area of all drawn farmlands.
                mRlCompleteButton.setVisibility(View.VISIBLE);
                String text = getLandArea();
                mTvDrawState.setText(text);
            }
        });

        // 执行删除地块监听器
        mDrawFarmlandView.setDeleteFarmlandListener(new SurveyDrawFarmlandView
                .OnDeleteFarmlandListener() {
            @Override
            public void onDeleteFarmland() {
                // Re-applies the map touch handling after a deletion.
                mDrawFarmlandView.setMapOnTouchEvent();

                // With no farmland left there is nothing to upload, so the bar is hidden;
                // otherwise the total area is recomputed without the deleted one.
                if (mFarmlandManager.getFarmlands().size() <= 0) {
                    mRlCompleteButton.setVisibility(View.GONE);
                } else {
                    mRlCompleteButton.setVisibility(View.VISIBLE);
                    String text = getLandArea();
                    mTvDrawState.setText(text);
                }

            }
        });

    }

    /**
     * Sums each farmland's area string as a double; for example, "1.5" and "2.25" give 3.75 and
     * the label "地块面积：3.75亩". A null or non-numeric area makes Double.parseDouble throw.
     */
    private String getLandArea() {
        double totalMu = 0.0d;
        for (DrawEditFarmland farmland : mFarmlandManager.getFarmlands()) {
            totalMu += Double.parseDouble(farmland.getArea());
        }
        String result = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(totalMu));
        return "地块面积：" + result + "亩";
    }

    /**
     * 设置当前的选择的地址信息
     */

    private void setAddressInfo() {
        if (mAddressBean == null) {
            return;
        }
        // Only village-level (level 4) addresses update the labels, the zoom and the boundary.
        if (mAddressBean.getLevel() != 4) {
            return;
        }
        mTvCurrentLocation.setText(mAddressBean.getShowName());
        String preLocation = mAddressBean.getFullName();
        // String.split treats the short name as a regex and keeps the text before its first match
        // as the prefix. For example, if the full name is "A省B市C村" and the short name is "C村", the
        // result is ["A省B市"]. If the full name equals the short name, the array is empty and the
        // prefix label is left unchanged.
        String[] split = preLocation.split(mAddressBean.getShowName());
        if (split.length > 0) {
            mTvPreLocation.setText(split[0]);
        }
        // Builds the extent from the address bean's bounds in the map's own spatial reference.
        Envelope pEnvelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean
                .getExtentYMin(), mAddressBean.getExtentXMax(), mAddressBean.getExtentYMax(), mBaseMapView
                .getMapView().getSpatialReference());
        // The boundary is requested only after this zoom future completes, so it is added after
        // the view has moved to the village.
        ListenableFuture<Boolean> listenableFuture = mBaseMapView.setExtends(pEnvelope, 0);

        listenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                addBoundary();
            }
        });
    }

    /**
     * 添加边界
     */
    private void addBoundary() {
        // Drops the previous village's boundary at once, so it is not left on screen while the new
        // one loads.
        if (mBoundaryLayer != null) {
            mBaseMapView.removeLayer(mBoundaryLayer);
            mBoundaryLayer = null;
        }
        // Asks for the boundary service of the selected village code; the result arrives in
        // createBoundaryMapLayer.
        mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()), "0", "0",
                "2", MarkerEnum.VILLAGE_BOUNDARY.name());

    }

    /**
     * 获取标准承保
     */
    private void addStandardInsurance() {
        // Clears before any request is made, so old parcels disappear even when no new request
        // follows (null or non-village address).
        mStandardInsureLandMarker.clear();
        mStandardInsureLandEntityList.clear();
        if (mAddressBean != null) {
            if (mAddressBean.getLevel() == 4) {//只有村级别才请求数据
                // 请求数据
                mPresenter.getStandardInsureLand(String.valueOf(mAddressBean.getCode()), mCrop);
            }

        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 获取位置控件
        findViewById(R.id.ll_select_location).setOnClickListener(this);
        // 设置当前位置
        mTvCurrentLocation = (TextView) findViewById(R.id.tv_current_location);
        mTvPreLocation = (TextView) findViewById(R.id.tv_pre_location);
        // 定位按钮
        findViewById(R.id.locationButton).setOnClickListener(this);
        // 完成按钮
        findViewById(R.id.completeSurvey).setOnClickListener(this);

        mRlCompleteButton = (RelativeLayout) findViewById(R.id.completeButtonLayout);
        mTvDrawState = (TextView) findViewById(R.id.drawStateTextView);

        // 隐藏切换地图层控件
        findViewById(R.id.changeLayer).setVisibility(View.GONE);
        // The filter row opens the crop dialog by querying the crops again each time, through
        // showPolicyCrop.
        findViewById(R.id.ll_filter).setOnClickListener(this);
        mTvFilter = (TextView) findViewById(R.id.tv_filter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_select_location://地址选择
                Bundle bundleAddress = new Bundle();
                // Limits the selector to village level, and also preselects the current address
                // when one is set.
                bundleAddress.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundleAddress.putSerializable("intentAddressClickLevel", AddressLevel.VILLAGE);
                if (mAddressBean != null) {
                    bundleAddress.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundleAddress.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(this, AddressSelectorActivity.class);
                intent.putExtras(bundleAddress);
                // Request code 0 is not checked in onActivityResult; any OK result carrying an
                // address is handled there.
                startActivityForResult(intent, 0);
                break;

            case R.id.locationButton://定位按钮
                // 开启定位
                mDrawFarmlandView.getBaseMapView().startLocation();
                break;

            case R.id.ll_filter://标的筛选
                mPresenter.queryPolicyCrop();
                break;

            case R.id.completeSurvey://完成承保地块的绘制
                // 校验数据是否提交完整
                if (mCrop == null) {//标的未选择
                    ToastUtil.showToast("请选择标的名称");
                    return;
                }
                // Besides the crop, the upload needs a village-level address whose code becomes
                // the village code.
                if (mAddressBean == null || mAddressBean.getLevel() != 4) {
                    ToastUtil.showToast("请选择位置");
                    return;
                }
                // 验证是否有地块数据
                List<Geometry> geometries = new ArrayList<>();
                StringBuffer areas = new StringBuffer();
                for (DrawEditFarmland farmland : mFarmlandManager.getFarmlands()) {
                    // One farmland with fewer than 3 points aborts the whole upload, and nothing
                    // is sent.
                    if (farmland.getGeometryPointSize() < 3) {
                        ToastUtil.showToast("勾画的地块不符合上传要求，地块点数小于3");
                        return;
                    }
                    geometries.add(farmland.getPolygon());
                    // Each area is followed by a comma; for example, two farmlands give
                    // "1.5,2.25,".
                    areas.append(farmland.getArea() + ",");
                }
                // An empty farmland list ends here, so the trailing-comma trim below always has at
                // least one character to remove.
                if (geometries.size() == 0) {
                    ToastUtil.showToast("请选择或勾画出你要采集的地块");
                    return;
                }
                String areasStr = areas.toString();
                // Removes the final comma: "1.5,2.25," becomes "1.5,2.25". The contract defines
                // area type 0 as mu.
                areasStr = areasStr.substring(0, areasStr.length() - 1);
                // 发送请求
                mPresenter.uploadStandardInsure(String.valueOf(mAddressBean.getCode()),
                        areasStr, 0, mCrop, geometries);

                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled selections leave the current address and parcels unchanged.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            AddressBean addressBean = (AddressBean) extras.getSerializable("intentResultAddressBean");
            if (addressBean == null) {
                return;
            }
            // A result that is not at village level is ignored, and the previous address is kept.
            if (addressBean.getLevel() == 4) {
                mAddressBean = addressBean;
                setAddressInfo();
                // Parcels are reloaded only when a crop is already chosen, because the request
                // needs both village and crop.
                if (mCrop != null) {
                    addStandardInsurance();
                }
            }

        }
    }

    @Override
    public void createBoundaryMapLayer(ServerAddressEntity entity) {
        // An empty service URL adds no layer and leaves the current boundary unchanged.
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        // A fresh id tags the new layer so the success handler can look it up after the
        // asynchronous add.
        final String id = IdentityUtil.getUuid();
        // The Handler is bound to the main looper, so the layer swap and the toast run on the UI
        // thread.
        mBaseMapView.addFeatureLayer(entity.getServerUrl() + "/3", new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    // Removes the current boundary before taking the new one; another boundary may
                    // have been added since addBoundary cleared it.
                    if (mBoundaryLayer != null) {
                        mBaseMapView.removeLayer(mBoundaryLayer);
                        mBoundaryLayer = null;
                    }
                    Layer boundaryLayer = mBaseMapView.getLayerById(id);
                    mBoundaryLayer = (FeatureLayer) boundaryLayer;
                    UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                    // Styles the boundary as a solid line of width 1.5 in the given colour, placed
                    // in a unique-value renderer.
                    SimpleLineSymbol outline = new SimpleLineSymbol(SimpleLineSymbol
                            .Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer
                            .UniqueValue();
                    uniqueValue.setSymbol(outline);
                    uniqueValueRenderer.getUniqueValues().add(uniqueValue);
                    if (mBoundaryLayer != null) {
                        mBoundaryLayer.setRenderer(uniqueValueRenderer);
                    }
                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);

                }
            }
        }, id, "XZQHDM = '" + mAddressBean.getCode() + "'", false);
    }

    @Override
    public void createZoningMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        // The id is passed to addImageLayer but not stored, so this layer is never looked up or
        // removed later.
        String id = IdentityUtil.getUuid();

        mBaseMapView.addImageLayer(entity.getServerUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                // A successful add needs no further work; only a failure shows a toast.
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {

                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id);
    }

    @Override
    public void createVillageAllMapLayer(ServerAddressEntity entity) {
        if (TextUtils.isEmpty(entity.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();

        // Same handling as the zoning layer, for the all-village image service.
        mBaseMapView.addImageLayer(entity.getServerUrl(), new Handler() {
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

    @Override
    public void showPolicyCrop(List<String> policyCrops) {
        // Keeps its own copy so the dialog's click position maps to the same crop names later.
        mCrops.clear();
        mCrops.addAll(policyCrops);

        CustomSelectCropDialog selectCropDialog = new CustomSelectCropDialog(this, policyCrops);
        selectCropDialog.setOnItemClickListener(new CustomSelectCropDialog.ItemClickListener() {
            @Override
            public void clickItem(int position) {
                // Choosing a crop updates the filter label and reloads the parcels for the current
                // village.
                mCrop = mCrops.get(position);
                mTvFilter.setText(mCrops.get(position));
                addStandardInsurance();
            }
        });
        selectCropDialog.setCancelable(false);
        selectCropDialog.show();
    }

    @Override
    public void finishActivity() {
        // The caller receives RESULT_OK after a successful upload.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void deleteStandardInsureSuccess() {
        // Sets RESULT_OK before reloading, so the caller learns of the deletion even if the user
        // leaves without uploading.
        setResult(RESULT_OK);
        addStandardInsurance();
    }

    @Override
    public void showStandardInsureLand(List<StandardInsureLandEntity> dataBeanList) {

        // Appends to a list that addStandardInsurance has just cleared, keeping the hit-test list
        // in step with what the marker draws.
        mStandardInsureLandEntityList.addAll(dataBeanList);
        mStandardInsureLandMarker.setStandardInsureLandEntity(dataBeanList);

    }

    @Override
    public void setPresenter(DrawInsuranceContract.Presenter presenter) {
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
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }
}
