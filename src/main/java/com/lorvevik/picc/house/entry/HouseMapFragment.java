/*
 * Shows a house-survey map: once the base map loads and the user picks or searches an address, it
 * zooms to that area, draws the area's boundary and, at address level 4, loads a house feature
 * layer and survey-task polygons. A single tap is first matched against the in-memory task
 * polygons and, only if none matches, queried against the house layer; either path fills the info
 * bar and mHouseInfoEntity. The presenter is asked for server addresses by MarkerEnum key, and the
 * create*MapLayer, showBorder, showHouseOwner and showHouseTaskInfo callbacks turn its answers
 * into layers, graphics and text. setAddressBean is the hub that resets selection state and
 * reloads layers whenever the address changes. The create-task button hands mHouseInfoEntity to
 * CreateHouseSurveyActivity.
 */
package com.lorvevik.picc.house.entry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.lorvevik.map.BaseMapLocationChangedListener;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.MapLoadingStateListener;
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
import com.lorvevik.picc.custom.util.FeatureLog;
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.house.create.CreateHouseSurveyActivity;
import com.lorvevik.picc.house.entry.data.HouseMapRemoteDataSource;
import com.lorvevik.picc.house.entry.data.entity.HouseInfoEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseOwnerEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.picc.house.info.ShowHouseInfoActivity;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the map view of HouseMapContract. It also receives location updates from the base
 * map, handles clicks on the info bar and the map controls, and reacts to the two toggles in the
 * layer panel.
 */
public class HouseMapFragment extends AppBaseMapFragment implements BaseMapLocationChangedListener,
        View.OnClickListener, HouseMapContract.View, CustomChangLayerItem.OnChangeLayerListener {
    private static final String TAG = "HouseMapFragment";
    private HouseMapContract.Presenter mPresenter;

    private AddressBean mAddressBean;
    /**
     * The user's choice to show the info bar. When false, selections still update the bar's text
     * but keep it hidden until the toggle arrow is pressed again.
     */
    private boolean isShowInfoBar = true;
    private TextView mTvCurrentLocation;
    private TextView mTvPreLocation;
    private TextView mTvName;
    private TextView mTvHouseArea;
    private TextView mTvFloor;
    private TextView mTvStructure;

    private GraphicsOverlay mHouseGraphicsOverlay;
    private GraphicsOverlay mBorderGraphicsOverlay;
    private ImageView mIvInfoShowOrHide;
    private RelativeLayout mRlInfo;
    private FeatureLayer mHouseLayer;
    private FeatureLayer mBoundaryLayer;
    private ImageView mIvBackLocation;
    private ImageView mChangeLayerImageView;
    private CustomChangLayerItem mHouseCheckChangeLayer;
    private CustomChangLayerItem mSurveyCoverageChangeLayer;
    /**
     * Data for the current selection, passed as house_info to CreateHouseSurveyActivity. It is
     * replaced with a fresh object on each address change, owner search or task tap, but a
     * house-layer tap only overwrites some of its fields.
     */
    private HouseInfoEntity mHouseInfoEntity = new HouseInfoEntity();
    private RelativeLayout mChangeLayerLayout;
    /**
     * Filter last given to setFilterLocalEntity, forwarded unchanged to the presenter whenever
     * task polygons are queried.
     */
    private HouseFilterEntity mHouseFilterEntity;
    /**
     * Set together with mSearchOwnerEntity while a searched owner's house still waits to be
     * highlighted once the house layer has loaded. Both are cleared together whenever that can no
     * longer happen.
     */
    private boolean isSelectOwner = false;
    private SearchOwnerEntity mSearchOwnerEntity;
    private TextView mTvCheckState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house_map_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findMapById(R.id.baseMapView);
        // Location, tap handling and the location listener are only set up in onLoadingComplete,
        // so taps on the map do nothing until the base map has loaded. Load failures are ignored.
        getBaseMapView().setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                getBaseMapView().startLocation();
                setMapTouchEvent();
                getBaseMapView().setOnBaseMapLocationChangedListener(HouseMapFragment.this);
                getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });

        // Map credentials come from the user's stored ArcGIS settings.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        getBaseMapView().initMap(dataBean.getUsername(), dataBean.getPassword());
        initView();
        initData();
    }

    /**
     * 地图点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setMapTouchEvent() {
        // Converts each confirmed single tap from screen pixels to a map point. Task polygons are
        // tried first, and the house feature layer is only queried when no task contains the
        // point, so a task drawn over a house wins. The tap is still passed on to the base
        // listener.
        getBaseMapView().getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(mActivity, getBaseMapView().getMapView()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                android.graphics.Point p = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                Point point = mMapView.screenToLocation(p);
                if (!queryHouseTaskInfo(point)) {
                    queryHouseInfo(point);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * The last task hit by a tap. The tv_check_state click reads its status and task id.
     */
    private HouseTaskInfoEntity mHouseTaskInfoEntity;
    private GraphicsOverlay mHouseTaskGraphicsOverlay;
    /**
     * Tasks currently drawn in mHouseTaskGraphicsOverlay, in the same order. Tap hit-testing reads
     * this list, not the graphics.
     */
    private List<HouseTaskInfoEntity> mHouseTaskInfoEntityList;

    /**
     * 回显点击的查勘任务图斑信息
     */
    private boolean queryHouseTaskInfo(Point point) {
        // Searches the loaded task list linearly, in load order. The first polygon intersecting
        // the tap becomes the selected task; the map centers on it at scale level 17 and it fills
        // the info bar and a new mHouseInfoEntity. Returns false on an empty list or when nothing
        // is hit, letting the caller fall back to the house layer.
        if (mHouseTaskInfoEntityList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < mHouseTaskInfoEntityList.size(); i++) {
            HouseTaskInfoEntity houseTaskInfoEntity = mHouseTaskInfoEntityList.get(i);
            if (GeometryEngine.intersects(houseTaskInfoEntity.getGeometry(), point)) {
                this.mHouseTaskInfoEntity = houseTaskInfoEntity;
                getBaseMapView().setCenter(houseTaskInfoEntity.getGeometry().getExtent().getCenter());
                getBaseMapView().getMapView().setViewpointScaleAsync(getBaseMapView().toScale(17));

                // A new entity is built so that nothing from an earlier house or owner selection
                // is carried into the task's data.
                mHouseInfoEntity = new HouseInfoEntity();

                String area = String.valueOf(houseTaskInfoEntity.getLossArea());
                String floor = String.valueOf(houseTaskInfoEntity.getLayer());
                String structure = houseTaskInfoEntity.getStructure();
                mTvHouseArea.setText(area + "m²");
                mTvFloor.setText(floor + "层");
                mTvStructure.setText(structure);

                mHouseInfoEntity.setArea(area);
                mHouseInfoEntity.setFloor(floor);
                mHouseInfoEntity.setStructure(structure);
                // Address and code come from mAddressBean, not from the task. Tasks are only
                // loaded by addHouseTaskLayer when mAddressBean is set at level 4.
                mHouseInfoEntity.setAddress(mAddressBean.getFullName());
                mHouseInfoEntity.setCode(mAddressBean.getCode());
                mHouseInfoEntity.setAuthenticRightAddress(houseTaskInfoEntity.getAuthenticRightAddress());

                String name = houseTaskInfoEntity.getCustomerName();
                mTvName.setText(name);
                mHouseInfoEntity.setName(name);
                mHouseInfoEntity.setGeometry(houseTaskInfoEntity.getGeometry().toJson());

                // Status 0 shows the in-progress label and status 1 the details label, each with
                // its own color and background. Any other status leaves the label visible with
                // whatever text and style it had before. onClick uses the same status to choose
                // which activity the label opens.
                int state = houseTaskInfoEntity.getStatus();
                mTvCheckState.setVisibility(View.VISIBLE);
                if (state == 0) {
                    mTvCheckState.setText("查勘中");
                    mTvCheckState.setTextColor(Color.parseColor("#ffc726"));
                    mTvCheckState.setBackground(mActivity.getDrawable(R.drawable.drawable_check_state_uncheck));
                } else if (state == 1) {
                    mTvCheckState.setText("查勘详情");
                    mTvCheckState.setTextColor(Color.parseColor("#0097a7"));
                    mTvCheckState.setBackground(mActivity.getDrawable(R.drawable.drawable_check_state_check));
                }

                // The toggle arrow is revealed, but the panel itself only appears when the user
                // has not collapsed it.
                if (mIvInfoShowOrHide.getVisibility() == View.GONE) {
                    mIvInfoShowOrHide.setVisibility(View.VISIBLE);
                }
                if (isShowInfoBar && mRlInfo.getVisibility() == View.GONE) {
                    mRlInfo.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 地图点击地块信息回显
     */
    private void queryHouseInfo(Point point) {
        // Does nothing while the house layer is switched off or not yet loaded.
        if (mHouseLayer == null) {
            return;
        }
        // Asks the layer's feature table for features intersecting the tap point. The answer
        // arrives asynchronously in the done listener, which uses only the first feature returned
        // and ignores an empty result.
        final QueryParameters query = new QueryParameters();
        query.setGeometry(point);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        final ListenableFuture<FeatureQueryResult> queryFeaturesAsync = mHouseLayer.getFeatureTable().queryFeaturesAsync(query);
        queryFeaturesAsync.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    FeatureQueryResult identifyLayerResults = queryFeaturesAsync.get();
                    Iterator<Feature> iterator = identifyLayerResults.iterator();
                    if (iterator.hasNext()) {
                        // Only one house highlight is kept: earlier highlight graphics are cleared
                        // before the new polygon is added with a solid outline and a partly
                        // transparent fill.
                        mHouseGraphicsOverlay.getGraphics().clear();

                        Feature feature = iterator.next();
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                        SimpleFillSymbol fillSymbol = new SimpleFillSymbol();
                        fillSymbol.setStyle(SimpleFillSymbol.Style.SOLID);
                        fillSymbol.setOutline(lineSymbol);
                        fillSymbol.setColor(Color.parseColor("#4cDD2C24"));
                        Graphic houseGraphic = new Graphic(feature.getGeometry(), fillSymbol);
                        mHouseGraphicsOverlay.getGraphics().add(houseGraphic);
                        Map<String, Object> attr = feature.getAttributes();
                        // String.valueOf turns a missing attribute into the text "null", which is
                        // then shown and stored as is for area and structure.
                        String area = String.valueOf(attr.get("zdmj"));
                        String floor = String.valueOf(attr.get("fwcs"));
                        String structure = String.valueOf(attr.get("fwjg"));
                        mTvHouseArea.setText(area + "m²");
                        // The floor attribute is parsed as a double and truncated, e.g. "2.0"
                        // shows as "2层"; a missing or non-numeric value leaves the floor empty.
                        String floorText;
                        try {
                            floorText = (int) Double.parseDouble(floor) + "层";
                        } catch (NumberFormatException nfe) {
                            floor = "";
                            floorText = "";
                        }
                        mTvFloor.setText(floorText);
                        mTvStructure.setText(structure);

                        // House-layer selections are not survey tasks, so the status label is
                        // hidden. mHouseInfoEntity keeps its previous name until showHouseOwner
                        // supplies a new one.
                        mTvCheckState.setVisibility(View.GONE);
                        mHouseInfoEntity.setGeometry(feature.getGeometry().toJson());
                        mHouseInfoEntity.setArea(area);
                        mHouseInfoEntity.setFloor(floor);
                        mHouseInfoEntity.setStructure(structure);
                        mHouseInfoEntity.setAddress(mAddressBean.getFullName());
                        mHouseInfoEntity.setCode(mAddressBean.getCode());
                        mHouseInfoEntity.setAuthenticRightAddress(String.valueOf(attr.get("zldz")));
                        // The owner is looked up separately, by the lszd attribute and the address
                        // code. Its name reaches the info bar later, through showHouseOwner.
                        String lszd = String.valueOf(attr.get("lszd"));
                        mPresenter.queryHouseOwner(lszd, String.valueOf(mAddressBean.getCode()));
                    }
                } catch (Exception e) {
                    // A failed query is written to the feature log, together with the layer and
                    // the tap point, as well as to the error log. The info bar is left unchanged.
                    FeatureLog.logToFile(mHouseLayer, point, e.toString());
                    LogUtil.error(TAG, LogUtil.getStackTrace(e));
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The touch listener is registered again on every resume. The cast requires the host
        // activity to be HouseMapEntryActivity.
        super.onResume();
        ((HouseMapEntryActivity) getActivity()).setOnDispatchTouchEventListener(mEventListener);
    }

    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // Each location update asks the presenter for the address at that position and rebuilds
        // mGeometry.
        mPresenter.queryAddressByLocate(location.getLongitude(), location.getLatitude());
        //点转多边形
        Point pt = new Point(location.getLongitude(), location.getLatitude(), getBaseMapView().getMapView().getSpatialReference());
        // The ring has four vertices: the position itself, a point 1e-9 east and north of it, a
        // point 1e-9 east of it, and the position again. This gives a tiny triangle at the current
        // position, which rl_create_task falls back to when nothing has been selected.
        PointCollection polygon = new PointCollection(getBaseMapView().getMapView().getSpatialReference());
        polygon.add(pt);
        pt = new Point(location.getLongitude() + 0.000000001, location.getLatitude() + 0.000000001, getBaseMapView().getMapView().getSpatialReference());
        polygon.add(pt);
        pt = new Point(location.getLongitude() + 0.000000001, location.getLatitude(), getBaseMapView().getMapView().getSpatialReference());
        polygon.add(pt);
        polygon.add(pt = new Point(location.getLongitude(), location.getLatitude(), getBaseMapView().getMapView().getSpatialReference()));

        mGeometry = new Polygon(polygon, getBaseMapView().getMapView().getSpatialReference());
    }

    /**
     * The last location polygon built by onMapLocationChangedListener; null until the first
     * location update.
     */
    private Geometry mGeometry;

    /**
     * 数据
     */
    private void initData() {
        // Creates the presenter with its three remote data sources. It then adds three static
        // graphics overlays, for boundaries, the highlighted house and survey tasks; later code
        // clears and refills them but never replaces them.
        mPresenter = new HouseMapPresenter(this, new HouseMapRemoteDataSource(), new CustomLocateRemoteDataSource(), new ServerAddressRemoteDataSource());

        mBorderGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mBorderGraphicsOverlay);

        mHouseGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mHouseGraphicsOverlay);

        mHouseTaskGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mHouseTaskGraphicsOverlay);

        //默认加载行政区数据，并移除底图标签
        initZoningServer();

        // The two label layers are looked up by id and removed only if present, so a base map
        // without them is accepted.
        Layer imageLableLayer = getBaseMapView().getLayerById("imageLableLayerId");
        Layer vectorLableLayer = getBaseMapView().getLayerById("vectorLableLayerId");
        if (imageLableLayer != null) {
            getBaseMapView().removeLayer(imageLableLayer);
        }
        if (vectorLableLayer != null) {
            getBaseMapView().removeLayer(vectorLableLayer);
        }

        // The task list starts empty. queryHouseTaskInfo reads it on every tap, so it has to exist
        // before taps are handled.
        mHouseTaskInfoEntityList = new ArrayList<>();
    }

    /**
     * 初始化切片底图服务
     */
    public void initTiledServer(String code, int level) {
        // Requests the TILED server address with fixed query arguments; createTiledMapLayer
        // applies a TILED address when one arrives.
        mPresenter.querySeverAddressUrl(code, "1", "0", "11", MarkerEnum.TILED.name());
    }

    /**
     * 初始化行政区服务
     */
    public void initZoningServer() {
        // Requests two services for the same fixed region code, one keyed ZONING and one keyed
        // VILLAGE_ALL. createZoningMapLayer and createVillageAllMapLayer show them as image
        // layers.
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "9", MarkerEnum.ZONING.name());
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "2", MarkerEnum.VILLAGE_ALL.name());
    }

    /**
     * 控件初始化
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Binds views from the host activity's layout rather than from the fragment's own view.
        // The location picker opens AddressSelectorActivity down to village level. When an address
        // is already chosen, its level and code are passed along so the picker can start there.
        getActivity().findViewById(R.id.ll_select_location).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle args = new Bundle();
                args.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                args.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    args.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    args.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(args);
                startActivityForResult(intent, 0);
            }
        });
        mTvCurrentLocation = (TextView) getActivity().findViewById(R.id.tv_current_location);
        mTvPreLocation = (TextView) getActivity().findViewById(R.id.tv_pre_location);

        // The toggle arrow and the info panel start hidden and only appear once something is
        // selected.
        mIvInfoShowOrHide = (ImageView) getActivity().findViewById(R.id.iv_info_show_or_hide);
        if (mIvInfoShowOrHide.getVisibility() == View.VISIBLE) {
            mIvInfoShowOrHide.setVisibility(View.GONE);
        }
        mIvInfoShowOrHide.setOnClickListener(this);

        getActivity().findViewById(R.id.locationButton).setOnClickListener(this);

        mRlInfo = (RelativeLayout) getActivity().findViewById(R.id.rl_info);
        mTvName = (TextView) getActivity().findViewById(R.id.tv_name);
        mTvHouseArea = (TextView) getActivity().findViewById(R.id.tv_house_area);
        mTvFloor = (TextView) getActivity().findViewById(R.id.tv_floor);
        mTvStructure = (TextView) getActivity().findViewById(R.id.tv_structure);
        if (mRlInfo.getVisibility() == View.VISIBLE) {
            mRlInfo.setVisibility(View.GONE);
        }

        getActivity().findViewById(R.id.rl_create_task).setOnClickListener(this);

        mIvBackLocation = (ImageView) getActivity().findViewById(R.id.iv_back_location);
        mIvBackLocation.setOnClickListener(this);

        mHouseCheckChangeLayer = (CustomChangLayerItem) getActivity().findViewById(R.id.house_check_change_layer);
        mHouseCheckChangeLayer.setOnChangeLayerListener(this);
        mSurveyCoverageChangeLayer = (CustomChangLayerItem) getActivity().findViewById(R.id.survey_coverage_change_layer);
        mSurveyCoverageChangeLayer.setOnChangeLayerListener(this);
        mChangeLayerLayout = (RelativeLayout) getActivity().findViewById(R.id.changeLayerLayout);
        // The layer panel consumes every touch, so taps on it never fall through to the map
        // underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mChangeLayerImageView = (ImageView) getActivity().findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);

        mTvCheckState = (TextView) getActivity().findViewById(R.id.tv_check_state);
        mTvCheckState.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        if (isChecked) {
            switch (view.getId()) {
                case R.id.house_check_change_layer:
                    addFarmHouseLayer();
                    break;
                case R.id.survey_coverage_change_layer:
                    addHouseTaskLayer();
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.house_check_change_layer:
                    if (mHouseLayer != null) {
                        getBaseMapView().removeLayer(mHouseLayer);
                        mHouseLayer = null;
                    }
                    break;
                case R.id.survey_coverage_change_layer:
                    mHouseTaskGraphicsOverlay.getGraphics().clear();
                    mHouseTaskInfoEntityList.clear();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from each view registered with this listener in initView.
        switch (v.getId()) {
            case R.id.tv_check_state:
                // For an in-progress task (status 0), opens the survey form with create_info
                // false; for any other status, opens the read-only details page. Both are keyed by
                // the task id of the last tapped task.
                if (mHouseTaskInfoEntity.getStatus() == 0) {
                    Intent iNewCreate = new Intent(mActivity, CreateHouseSurveyActivity.class);
                    iNewCreate.putExtra("task_id", mHouseTaskInfoEntity.getTaskId());
                    iNewCreate.putExtra("create_info", false);
                    startActivity(iNewCreate);
                } else {
                    Intent intent = new Intent(mActivity, ShowHouseInfoActivity.class);
                    intent.putExtra("task_id", mHouseTaskInfoEntity.getTaskId());
                    startActivity(intent);
                }
                break;
            case R.id.changeLayer:
                if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                } else {
                    mChangeLayerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_info_show_or_hide:
                // The arrow rotates 180 degrees when collapsed. The flag also decides whether
                // later selections may open the panel.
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
            case R.id.locationButton:
                getBaseMapView().startLocation();
                break;
            case R.id.iv_back_location:
                // Level 0 is the top of the hierarchy, so there is no level above it.
                // setAddressBean also hides this button at level 0.
                if (mAddressBean == null || mAddressBean.getLevel() == 0) {
                    return;
                }
                mPresenter.getPreLocation(mAddressBean.getLevel(), String.valueOf(mAddressBean.getCode()));
                break;
            case R.id.rl_create_task:
                // Tasks can only be created at village level 4. If no house or task geometry has
                // been selected, the tiny polygon around the last location is used instead; with
                // no location yet, the entity goes out without geometry.
                if (mAddressBean == null || mAddressBean.getLevel() != 4) {
                    ToastUtil.showToast("请选择地址到村");
                    return;
                }
                if (TextUtils.isEmpty(mHouseInfoEntity.getGeometry())) {
                    if (mGeometry != null) {
                        mHouseInfoEntity.setGeometry(mGeometry.toJson());
                    }
                }
                Intent intent = new Intent(mActivity, CreateHouseSurveyActivity.class);
                intent.putExtra("create_info", true);
                intent.putExtra("house_info", mHouseInfoEntity);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setVillageText(String textCurrent, String textPre) {
        // If either text is empty, both are shown as given and visibility is left alone. Otherwise
        // the previous-level line is hidden when the two texts are equal, or else set to the part
        // of textPre before the first match of textCurrent. For textCurrent "Oak" and textPre
        // "North Oak", the split gives ["North "]. String.split treats textCurrent as a regular
        // expression.
        if (TextUtils.isEmpty(textCurrent) || TextUtils.isEmpty(textPre)) {
            mTvCurrentLocation.setText(textCurrent);
            mTvPreLocation.setText(textPre);
        } else {
            mTvCurrentLocation.setText(textCurrent);
            if (textCurrent.equals(textPre)) {
                if (mTvPreLocation.getVisibility() == View.VISIBLE) {
                    mTvPreLocation.setVisibility(View.GONE);
                }
            } else {
                String split[] = textPre.split(textCurrent);
                // The length check covers an empty result, for example "OakOak" split by "Oak", in
                // which case the previous-level line is left unchanged.
                if (split.length > 0) {
                    mTvPreLocation.setText(split[0]);
                    if (mTvPreLocation.getVisibility() == View.GONE) {
                        mTvPreLocation.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void addLayer(String code, int level) {
        // Presenter-facing entry that reloads the tiled base service.
        initTiledServer(code, level);
    }


    @Override
    public void createTiledMapLayer(ServerAddressEntity serverAddressEntity) {
        // An empty URL means no service was found and leaves the map as it is. The tiled layer is
        // only added when HD loading is enabled in AppApplication, while the onlyLoadTdtServer
        // setting is reapplied in either case.
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        if (AppApplication.isIsLoadHd()) {
            getBaseMapView().setTiledServerLayer(serverAddressEntity.getServerUrl());
        }
        getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void createZoningMapLayer(ServerAddressEntity serverAddressEntity) {
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        // Each image layer gets a fresh UUID as its id. The Handler is built without a looper
        // argument, so it uses the looper of the calling thread. Its message reports the outcome
        // in the handlerAddState entry, and only failure is acted on, with a no-data toast.
        String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(serverAddressEntity.getServerUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData().get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id);
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void createVillageAllMapLayer(ServerAddressEntity serverAddressEntity) {
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        // Handled the same way as createZoningMapLayer, here for the VILLAGE_ALL service.
        String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(serverAddressEntity.getServerUrl(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData().get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id);
    }

    public void setSearchOwnerEntity(SearchOwnerEntity searchOwnerEntity) {
        // Turns a search result into an address. It copies the extent, division code, level and
        // names into mAddressBean (created if absent), runs the full address change through
        // setAddressBean and requests the tiled service. It then marks the owner as pending and
        // shows the owner's data.
        if (mAddressBean == null) {
            mAddressBean = new AddressBean();
        }
        mAddressBean.setExtentXMax(searchOwnerEntity.getExtentXMax());
        mAddressBean.setExtentXMin(searchOwnerEntity.getExtentXMin());
        mAddressBean.setExtentYMax(searchOwnerEntity.getExtentYMax());
        mAddressBean.setExtentYMin(searchOwnerEntity.getExtentYMin());
        mAddressBean.setCode(searchOwnerEntity.getDivisionCode());
        mAddressBean.setLevel(searchOwnerEntity.getLevel());
        mAddressBean.setFullName(searchOwnerEntity.getZldz());
        mAddressBean.setShowName(searchOwnerEntity.getVillageName());
        setAddressBean(mAddressBean);
        setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
        initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        isSelectOwner = true;
        mSearchOwnerEntity = searchOwnerEntity;
        mHouseInfoEntity = new HouseInfoEntity();
        showOwnerMessage();
    }

    private void showOwnerMessage() {
        // Fills the info bar and mHouseInfoEntity from the searched owner. The geometry is added
        // later, by queryHouseOwnerLayer, if the house layer loads.
        String area = String.valueOf(mSearchOwnerEntity.getZdmj());
        String floor = String.valueOf(mSearchOwnerEntity.getFwcs());
        String structure = mSearchOwnerEntity.getFwjg();

        mTvHouseArea.setText(area + "m²");
        mTvFloor.setText(floor + "层");
        mTvStructure.setText(structure);
        mTvCheckState.setVisibility(View.GONE);

        mHouseInfoEntity.setArea(area);
        mHouseInfoEntity.setFloor(floor);
        mHouseInfoEntity.setStructure(structure);
        mHouseInfoEntity.setAddress(mAddressBean.getFullName());
        mHouseInfoEntity.setCode(mAddressBean.getCode());
        mHouseInfoEntity.setAuthenticRightAddress(mSearchOwnerEntity.getZldz());

        String name = mSearchOwnerEntity.getQlr();
        mTvName.setText(name);
        mHouseInfoEntity.setName(name);

        if (mIvInfoShowOrHide.getVisibility() == View.GONE) {
            mIvInfoShowOrHide.setVisibility(View.VISIBLE);
        }
        if (isShowInfoBar && mRlInfo.getVisibility() == View.GONE) {
            mRlInfo.setVisibility(View.VISIBLE);
        }

        // With the house toggle off, addFarmHouseLayer loads no house layer, so the pending
        // highlight is dropped here.
        if (!mHouseCheckChangeLayer.isSelected()) {
            isSelectOwner = false;
            mSearchOwnerEntity = null;
        }
    }

    @Override
    public void setAddressBean(AddressBean addressBean) {
        // Central reset for an address change. It stores the address and starts a new
        // mHouseInfoEntity that holds only its full name and code. The up-level button is shown
        // for any level other than 0. The listener is notified, the info bar is hidden, and the
        // map zooms to the address's extent with no padding.
        mAddressBean = addressBean;
        mHouseInfoEntity = new HouseInfoEntity();
        mHouseInfoEntity.setAddress(mAddressBean.getFullName());
        mHouseInfoEntity.setCode(mAddressBean.getCode());

        if (mAddressBean.getLevel() == 0) {
            if (mIvBackLocation.getVisibility() == View.VISIBLE) {
                mIvBackLocation.setVisibility(View.GONE);
            }
        } else {
            if (mIvBackLocation.getVisibility() == View.GONE) {
                mIvBackLocation.setVisibility(View.VISIBLE);
            }
        }
        try {
            if (mSelectAddressListener != null) {
                mSelectAddressListener.selectAddress(addressBean);
            }
            if (mIvInfoShowOrHide.getVisibility() == View.VISIBLE) {
                mIvInfoShowOrHide.setVisibility(View.GONE);
            }
            if (mRlInfo.getVisibility() == View.VISIBLE) {
                mRlInfo.setVisibility(View.GONE);
            }

            //        改变地图区域
            Envelope envelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean.getExtentYMin(), mAddressBean.getExtentXMax(), mAddressBean.getExtentYMax(), getBaseMapView().getMapView().getSpatialReference());
            // All clean-up and reloading waits until the viewpoint change finishes. First the
            // overlays, the task list and the boundary and house layers are cleared. Then level 0
            // gets its border drawn as a graphic through getBorder and showBorder, while levels 1
            // to 4 get a boundary feature layer. House and task content reload last, which only
            // happens at level 4.
            final ListenableFuture<Boolean> listenableFuture = getBaseMapView().setExtends(envelope, 0d);
            listenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    if (mBorderGraphicsOverlay != null) {
                        //清空之前的边界
                        mBorderGraphicsOverlay.getGraphics().clear();
                    }
                    if (mHouseGraphicsOverlay != null) {
                        //清空之前选中的房屋
                        mHouseGraphicsOverlay.getGraphics().clear();
                    }
                    if (mHouseTaskGraphicsOverlay != null) {
                        mHouseTaskGraphicsOverlay.getGraphics().clear();
                    }
                    mHouseTaskInfoEntityList.clear();
                    if (mBoundaryLayer != null) {
                        //移除边界服务
                        getBaseMapView().removeLayer(mBoundaryLayer);
                        mBoundaryLayer = null;
                    }
                    if (mHouseLayer != null) {
                        getBaseMapView().removeLayer(mHouseLayer);
                        mHouseLayer = null;
                    }

                    //显示边界服务
                    if (mAddressBean.getLevel() == 0) {
                        mPresenter.getBorder(String.valueOf(mAddressBean.getCode()));
                    } else {
                        addBoundaryServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    }

                    //显示农房服务
                    addFarmHouseLayer();
                    addHouseTaskLayer();
                }
            });
        } catch (Exception e) {
            // Reached if building the envelope or starting the zoom throws. The extent values and
            // spatial reference are logged, and none of the clean-up or reloading runs, although
            // the address, entity and button states are already updated.
            LogUtil.error(TAG, "setAddressBean ,setExtends" + e.getMessage());
            LogUtil.error(TAG, "setAddressBean===>extentXMin:" + mAddressBean.getExtentXMin() + "extentYMin:" + mAddressBean.getExtentYMin() + "extentXMax:" + mAddressBean.getExtentXMax() + "extentYMax:" + mAddressBean.getExtentYMax());
            LogUtil.error(TAG, "SpatialReference:" + getBaseMapView().getMapView().getSpatialReference());
        }

    }

    private void addHouseTaskLayer() {
        // Old task graphics and entries are cleared even when no new query is made. This way
        // showHouseTaskInfo, which appends, starts from an empty list.
        mHouseTaskGraphicsOverlay.getGraphics().clear();
        mHouseTaskInfoEntityList.clear();
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
            if (mSurveyCoverageChangeLayer.isSelected()) {
                mPresenter.queryHouseTaskInfo(mHouseFilterEntity);
            }
        }
    }

    private void addFarmHouseLayer() {
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
            if (mHouseCheckChangeLayer.isSelected()) {
                // The farm-house service is looked up by the first four digits of the address
                // code; for example, code 123456789012 gives "1234". The code needs at least four
                // digits for substring to succeed.
                mPresenter.querySeverAddressUrl(String.valueOf(mAddressBean.getCode()).substring(0, 4), "1", "1", "17", MarkerEnum.FARM_HOUSE.name());
            }
        }
    }

    public void addBoundaryServer(String code, int level) {
        // Maps an address level to a boundary key: 1 city, 2 county, 3 town, 4 village. Any other
        // level requests nothing.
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
        }
    }

    /**
     * 显示边界服务
     */
    @Override
    public void createBoundaryMapLayer(ServerAddressEntity serverAddressEntity) {
        // The sublayer is picked by the key: CITY_BOUNDARY uses /0, COUNTY_BOUNDARY /1,
        // TOWN_BOUNDARY /2 and VILLAGE_BOUNDARY /3, and any other key uses the service URL as it
        // is. The layer is filtered to the current address; for example, code 1234 gives the
        // clause XZQHDM = '1234'.
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        String layerIndex = "";
        if (MarkerEnum.CITY_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            layerIndex = "/0";
        } else if (MarkerEnum.COUNTY_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            layerIndex = "/1";
        } else if (MarkerEnum.TOWN_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            layerIndex = "/2";
        } else if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            layerIndex = "/3";
        }
        // The previous boundary layer is removed before the new one is requested. mBoundaryLayer
        // keeps its old reference until the new layer reports success.
        if (mBoundaryLayer != null) {
            getBaseMapView().removeLayer(mBoundaryLayer);
        }
        showLoading();
        // The handler runs on the main looper and touches the renderer and the loading dialog. On
        // success the layer is found again by its UUID and given a unique-value renderer holding a
        // single line symbol. The loading dialog is hidden on both success and failure.
        getBaseMapView().addFeatureLayer(serverAddressEntity.getServerUrl() + layerIndex, new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                if (data.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer layer = getBaseMapView().getLayerById(id);
                    mBoundaryLayer = (FeatureLayer) layer;
                    UniqueValueRenderer renderer = new UniqueValueRenderer();
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                    uniqueValue.setSymbol(lineSymbol);
                    renderer.getUniqueValues().add(uniqueValue);
                    if (mBoundaryLayer != null) {
                        mBoundaryLayer.setRenderer(renderer);
                    }
                    hideLoading();
                } else if (data.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                    hideLoading();
                }
            }
        }, id, "XZQHDM" + " = '" + mAddressBean.getCode() + "'", false);
    }

    @Override
    public void createFarmHouseMapLayer(ServerAddressEntity serverAddressEntity) {
        // An empty URL means there is no house service, so any pending owner highlight can never
        // happen and is dropped.
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            isSelectOwner = false;
            mSearchOwnerEntity = null;
            return;
        }
        final String id = IdentityUtil.getUuid();
        // Any loaded house layer is removed before the new one is requested, filtered to the
        // current address code.
        if (mHouseLayer != null) {
            getBaseMapView().removeLayer(mHouseLayer);
            mHouseLayer = null;
        }
        getBaseMapView().addFeatureLayer(serverAddressEntity.getServerUrl() + "/0", new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                if (data.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer layer = getBaseMapView().getLayerById(id);
                    // Another load may have finished in the meantime, so the current house layer
                    // is removed again before the new one takes its place. If the user unchecked
                    // the house toggle while loading, the new layer is removed at once and
                    // mHouseLayer stays null, which makes queryHouseOwnerLayer drop any pending
                    // highlight.
                    if (mHouseLayer != null) {
                        getBaseMapView().removeLayer(mHouseLayer);
                        mHouseLayer = null;
                    }
                    mHouseLayer = (FeatureLayer) layer;
                    if (!mHouseCheckChangeLayer.isSelected()) {
                        getBaseMapView().removeLayer(mHouseLayer);
                        mHouseLayer = null;
                    }
                    if (isSelectOwner) {
                        queryHouseOwnerLayer();
                    }
                } else if (data.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        }, id, "xzqhdm" + " = '" + mAddressBean.getCode() + "'", false);
    }

    private void queryHouseOwnerLayer() {
        // Highlights the searched owner's house by object id; for example, id 57 gives the clause
        // objectid = 57. It then centers on the house at scale level 17 and stores its geometry in
        // mHouseInfoEntity. The pending state is cleared as soon as the query starts, because the
        // clause already holds the id, so a failed or empty query is not retried.
        if (mHouseLayer == null || mSearchOwnerEntity == null) {
            isSelectOwner = false;
            mSearchOwnerEntity = null;
            return;
        }
        final QueryParameters query = new QueryParameters();
        String whereClause = "objectid" + " = " + mSearchOwnerEntity.getObjectId();
        query.setWhereClause(whereClause);
        query.setSpatialRelationship(QueryParameters.SpatialRelationship.INTERSECTS);
        final ListenableFuture<FeatureQueryResult> queryFeaturesAsync = mHouseLayer.getFeatureTable().queryFeaturesAsync(query);
        queryFeaturesAsync.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    FeatureQueryResult identifyLayerResults = queryFeaturesAsync.get();
                    Iterator<Feature> iterator = identifyLayerResults.iterator();
                    if (iterator.hasNext()) {
                        mHouseGraphicsOverlay.getGraphics().clear();
                        Feature feature = iterator.next();
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                        SimpleFillSymbol fillSymbol = new SimpleFillSymbol();
                        fillSymbol.setStyle(SimpleFillSymbol.Style.SOLID);
                        fillSymbol.setOutline(lineSymbol);
                        fillSymbol.setColor(Color.parseColor("#4cDD2C24"));
                        Graphic houseGraphic = new Graphic(feature.getGeometry(), fillSymbol);
                        mHouseGraphicsOverlay.getGraphics().add(houseGraphic);
                        getBaseMapView().setCenter(feature.getGeometry().getExtent().getCenter());
                        getBaseMapView().getMapView().setViewpointScaleAsync(getBaseMapView().toScale(17));
                        mHouseInfoEntity.setGeometry(feature.getGeometry().toJson());
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, LogUtil.getStackTrace(e));
                }
            }
        });
        isSelectOwner = false;
        mSearchOwnerEntity = null;
    }

    @Override
    public void showBorder(Polygon borderPolygon) {
        // Borders are only added here. Earlier ones are cleared in setAddressBean's done listener
        // before getBorder is requested.
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
        Graphic borderGraphic = new Graphic(borderPolygon, simpleLineSymbol);
        mBorderGraphicsOverlay.getGraphics().add(borderGraphic);
    }

    @Override
    public void showHouseOwner(HouseOwnerEntity houseOwnerEntity) {
        // Sets the owner name in the info bar and in the selection entity, then reveals the arrow
        // and, unless the user collapsed it, the info panel.
        String name = houseOwnerEntity.getName();
        mTvName.setText(name);
        if (mHouseInfoEntity != null) {
            mHouseInfoEntity.setName(name);
        }
        if (mIvInfoShowOrHide.getVisibility() == View.GONE) {
            mIvInfoShowOrHide.setVisibility(View.VISIBLE);
        }
        if (isShowInfoBar && mRlInfo.getVisibility() == View.GONE) {
            mRlInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHouseTaskInfo(List<HouseTaskInfoEntity> houseTaskInfoEntityList) {
        // Results are appended, not replaced, so this relies on addHouseTaskLayer having cleared
        // the list and the overlay before the query. The whole list is then drawn.
        this.mHouseTaskInfoEntityList.addAll(houseTaskInfoEntityList);
        drawHouseTaskInfo();
    }

    private void drawHouseTaskInfo() {
        // Adds one graphic per task in the list, using a dashed outline where the house highlight
        // uses a solid one, over the same fill. It does not clear the overlay itself.
        if (mHouseTaskInfoEntityList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mHouseTaskInfoEntityList.size(); i++) {
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.DASH, Color.parseColor("#ffe32e"), 1.5f);
            SimpleFillSymbol fillSymbol = new SimpleFillSymbol();
            fillSymbol.setStyle(SimpleFillSymbol.Style.SOLID);
            fillSymbol.setOutline(lineSymbol);
            fillSymbol.setColor(Color.parseColor("#4cDD2C24"));
            Graphic houseGraphic = new Graphic(mHouseTaskInfoEntityList.get(i).getGeometry(), fillSymbol);
            mHouseTaskGraphicsOverlay.getGraphics().add(houseGraphic);
        }
    }

    @Override
    public void setPresenter(HouseMapContract.Presenter presenter) {
        // Overwrites mPresenter; initData also assigns it directly.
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

    OnDispatchTouchEventListener mEventListener = new OnDispatchTouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event, boolean dispatchTouchEvent) {
            // Called for touches the host activity dispatches. On a press outside both the layer
            // button and the panel, the panel is closed. The dispatch result is returned
            // unchanged, so this listener never alters how the touch is handled.
            boolean inRangeOfView = DeviceUtil.inRangeOfView(mChangeLayerImageView, event);
            boolean inRange = DeviceUtil.inRangeOfView(mChangeLayerLayout, event);
            //若是按下事件且没有点中图层按钮或图层面板，则隐藏图层面板
            if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                if (!inRangeOfView && !inRange) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                }
            }
            return dispatchTouchEvent;
        }
    };

    /**
     * Optional callback, told of each address passed to setAddressBean.
     */
    private SelectAddressListener mSelectAddressListener;

    public void setOnSelectAddressListener(SelectAddressListener selectAddressListener) {
        this.mSelectAddressListener = selectAddressListener;
    }

    /**
     * 根据过滤条件选择
     */
    public void setFilterLocalEntity(HouseFilterEntity filterLocalEntity, AddressBean addressBean, boolean isStart) {
        // Stores the filter used for later task queries and, when given, the new address. With
        // isStart true the screen is left as it is; otherwise the village text is updated and
        // setAddressBean reloads the map for the address held in mAddressBean.
        mHouseFilterEntity = filterLocalEntity;
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        //如果第一次进入就不用刷新页面
        if (!isStart && mAddressBean != null) {
            setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            //更新地址信息&&在图层上显示选择的地址
            setAddressBean(mAddressBean);
        }
    }

    /**
     * Implemented by the host to learn of each address change.
     */
    public interface SelectAddressListener {
        void selectAddress(AddressBean addressBean);
    }
}
