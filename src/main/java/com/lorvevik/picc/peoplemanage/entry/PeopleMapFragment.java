/*
 * Map screen that follows an administrative address: each address given to setAddressBean zooms
 * the map to its extent, redraws its boundary, and refreshes the customer count panel. At address
 * level 4 it also refreshes the customer markers. Marker hit boxes are stored on each
 * PeopleMarkerEntity and rebuilt from screen pixels whenever the scale may have changed, so a tap
 * can be matched to a marker. Picking a marker swaps the count panel for that customer's details
 * and, with the land switch on, draws that customer's land plots. Layer switches show or hide road
 * labels, zoning, markers and land, and a filter set from outside drives the time label and the
 * query scope.
 */
package com.lorvevik.picc.peoplemanage.entry;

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
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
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
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.peoplemanage.draw.data.PeopleDrawLandRemoteDataSource;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.entry.data.PeopleMapRemoteDataSource;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleCountEntity;
import com.lorvevik.picc.peoplemanage.entry.data.entity.PeopleMarkerEntity;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoActivity;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives location changes from the base map and check changes from four CustomChangLayerItem
 * switches. As the PeopleMapContract.View, it gets query results through the show/create/set
 * methods further down.
 */
public class PeopleMapFragment extends AppBaseMapFragment implements BaseMapLocationChangedListener, View.OnClickListener, PeopleMapContract.View, CustomChangLayerItem.OnChangeLayerListener {

    private static final String TAG = "PeopleMapFragment";
    /**
     * Built in initData with four remote data sources; setPresenter can replace it afterwards.
     */
    private PeopleMapContract.Presenter mPresenter;
    /*当前地址数据*/
    private AddressBean mAddressBean;
    /*返回上一级按钮*/
    private ImageView mIvBackLocation;
    /*地址面板*/
    private TextView mTvCurrentLocation;
    /**
     * Holds the part of the full address name that comes before the current place name, and is
     * hidden when the two names are equal.
     */
    private TextView mTvPreLocation;
    /*是否显示信息框*/
    private boolean isShowInfoBar = true;
    /*收起、展开信息按钮*/
    private ImageView mIvInfoShowOrHide;
    /**
     * Tapping it opens PeopleInfoActivity for the picked marker, if there is one.
     */
    private RelativeLayout mRlInfo;
    /**
     * Single-customer details, shown by showPeopleInfo; setAddressBean hides them again and shows
     * mLlPeopleCountInfo instead.
     */
    private LinearLayout mLlPeopleInfo;
    private LinearLayout mLlPeopleCountInfo;
    private TextView mTvPeopleCountUnit;
    private TextView mTvPeopleCount;
    private TextView mTvTime;
    private TextView mTvPeopleLandAreaUnit;
    private TextView mTvPeopleLandArea;
    private TextView mTvPeopleMeasuringAreaUnit;
    private TextView mTvPeopleMeasuringArea;
    private TextView mTvPeopleName;
    private TextView mTvCreateTime;
    private TextView mTvLandArea;
    private TextView mTvMeasuringArea;
    /*获取当前地址监听*/
    private SelectAddressListener mSelectAddressListener;
    /*切换图层面板*/
    private RelativeLayout mChangeLayerLayout;
    /*切换图层按钮*/
    private ImageView mChangeLayerImageView;
    /*道路控制*/
    private CustomChangLayerItem mRoadControlCheckBox;
    /*区域类别控制*/
    private CustomChangLayerItem mZoningControlCheckbox;
    /*客户管理控制*/
    private CustomChangLayerItem mPeopleControlCheckbox;
    /**
     * When selected, picking a marker also requests that customer's land plots.
     */
    private CustomChangLayerItem mPeopleLandControlCheckbox;
    /*道路图层*/
    private Layer mImageLabelLayer;
    /**
     * Looked up once in initData and kept, so the road switch can add the layer back after
     * removing it.
     */
    private Layer mVectorLabelLayer;
    /*区域类别图层*/
    private Layer mZoningLayer;
    /**
     * Filled asynchronously by createVillageAllMapLayer; the zoning switch shows and hides it
     * together with mZoningLayer.
     */
    private Layer mVillageAllLayer;
    /**
     * Boundary feature layer for address levels 1 to 4. It is removed and set to null on every
     * address change before a new one is requested.
     */
    private FeatureLayer mBoundaryLayer;
    /*行政边界*/
    private GraphicsOverlay mBorderGraphicsOverlay;
    /*人员地块图层*/
    private GraphicsOverlay mPeopleLandGraphicsOverlay;
    /*人员标注图层*/
    private PeopleMarkerGraphicsOverlay mPeopleMarkerGraphicsOverlay;

    /**
     * Set from outside through setFilterLocalEntity; while it is null, count and marker queries
     * are skipped.
     */
    private PeopleFilterEntity mPeopleFilterEntity;

    /**
     * Created once in initData and afterwards only cleared or appended to. Its index is what
     * queryPeopleMarkerInfo passes to the marker overlay for a hit, while -1 is passed when
     * nothing is picked.
     */
    private List<PeopleMarkerEntity> mPeopleMarkerEntityList;

    /**
     * Customer from the last successful tap. It is reset to null on each address change, which
     * turns off the rl_info click and land queries until the next hit.
     */
    private PeopleMarkerEntity mPeopleMarkerEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_people_map_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /*初始化view*/
        findMapById(R.id.baseMapView);
        // Starting location, tap handling and the location callback all wait until the map reports
        // it has finished loading.
        getBaseMapView().setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                getBaseMapView().startLocation();
                setMapTouchEvent();
                // From here on, each position fix reaches onMapLocationChangedListener, which asks
                // the presenter for the address at that point.
                getBaseMapView().setOnBaseMapLocationChangedListener(PeopleMapFragment.this);
                /*根据设置决定是否仅加载天地图影像*/
                getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int addStatus, String message) {
            }
        });

        // Map sign-in uses the AgsEntity stored in UserInfo.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        getBaseMapView().initMap(dataBean.getUsername(), dataBean.getPassword());
        // initView has to run before initData, because initData reads mRoadControlCheckBox, which
        // only initView looks up.
        initView();
        initData();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setMapTouchEvent() {
        getBaseMapView().getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(mActivity, getBaseMapView().getMapView()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The tap's pixel position is rounded and converted to a map point. Hit boxes are
                // rebuilt first so that they match the current scale.
                android.graphics.Point graphicPoint = new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY()));
                Point graphicsLocation = mMapView.screenToLocation(graphicPoint);
                landAreaAddFourPoints();
                queryPeopleMarkerInfo(graphicsLocation);
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Hit boxes are a fixed size in pixels, so their size in map units changes with
                // zoom and they must be rebuilt after each pinch.
                super.onScaleEnd(detector);
                if (mPeopleMarkerEntityList != null && mPeopleMarkerEntityList.size() > 0) {
                    landAreaAddFourPoints();
                }
            }
        });
    }

    /**
     * Walks the list from the end, so where boxes overlap, the entity with the highest index wins.
     * Entities with no envelope yet are skipped. A hit fills the detail panel and redraws the
     * overlay with that index selected; a miss changes nothing.
     */
    private void queryPeopleMarkerInfo(Point point) {
        if (mPeopleMarkerEntityList != null && mPeopleMarkerEntityList.size() > 0) {
            for (int i = mPeopleMarkerEntityList.size() - 1; i >= 0; i--) {
                PeopleMarkerEntity peopleMarkerEntity = mPeopleMarkerEntityList.get(i);
                Envelope envelope = peopleMarkerEntity.getEnvelope();
                if (envelope != null) {
                    boolean intersects = GeometryEngine.intersects(envelope, point);
                    if (intersects) {
                        showPeopleInfo(i);
                        mPeopleMarkerGraphicsOverlay.clear();
                        mPeopleMarkerGraphicsOverlay.setPeopleMarkerMarkerList(i, mPeopleMarkerEntityList);
                        return;
                    }
                }
            }
        }
    }

    private void showPeopleInfo(int position) {
        // Positions outside the list and an empty list do nothing.
        if (mPeopleMarkerEntityList != null && mPeopleMarkerEntityList.size() > 0 && position < mPeopleMarkerEntityList.size()) {
            mPeopleMarkerEntity = mPeopleMarkerEntityList.get(position);
            // The outer panel is only revealed if the user has not collapsed it.
            if (isShowInfoBar && mRlInfo.getVisibility() == View.GONE) {
                mRlInfo.setVisibility(View.VISIBLE);
            }
            if (mLlPeopleInfo.getVisibility() == View.GONE) {
                mLlPeopleInfo.setVisibility(View.VISIBLE);
            }
            if (mLlPeopleCountInfo.getVisibility() == View.VISIBLE) {
                mLlPeopleCountInfo.setVisibility(View.GONE);
            }
            String customerName = mPeopleMarkerEntity.getCustomerName();
            if (TextUtils.isEmpty(customerName)) {
                mTvPeopleName.setText("");
            } else {
                mTvPeopleName.setText(customerName);
            }
            int createdAt = mPeopleMarkerEntity.getCreatedAt();
            // A creation time of 0 is shown as an empty label.
            if (createdAt != 0) {
                mTvCreateTime.setText(TimeUtil.timeStamp2Date(createdAt, "yyyy.MM.dd"));
            } else {
                mTvCreateTime.setText("");
            }
            double landArea = mPeopleMarkerEntity.getLandArea();
            // Values of 10000 or more are divided by 10000 and shown with 万. For example, 25000
            // becomes 2.5, so "2.5" is formatted and gets the suffix, while 9999 is formatted as
            // it is.
            if (landArea >= 10000) {
                mTvLandArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(landArea / 10000)) + "万");
            } else {
                mTvLandArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(landArea)));
            }
            double measuringArea = mPeopleMarkerEntity.getMeasuringArea();
            if (measuringArea >= 10000) {
                mTvMeasuringArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(measuringArea / 10000)) + "万");
            } else {
                mTvMeasuringArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(measuringArea)));
            }
            // Land plots follow the picked customer, but only when the land switch is on.
            queryPeopleLandList();
        }
    }

    private void queryPeopleLandList() {
        // Needs both a picked customer and the selected land switch; showPeopleLandList is the
        // view method that draws the returned plots.
        if (mPeopleLandControlCheckbox.isSelected() && mPeopleMarkerEntity != null) {
            mPresenter.queryPeopleLandList(mPeopleMarkerEntity.getId());
        }
    }

    /**
     * Closes the layer panel on any touch-down that lands outside both the panel and its toggle
     * button, and leaves other touches alone.
     */
    OnDispatchTouchEventListener mEventListener = new OnDispatchTouchEventListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event, boolean dispatchTouchEvent) {
            boolean containImageView = DeviceUtil.inRangeOfView(mChangeLayerImageView, event);
            boolean containLayerLayout = DeviceUtil.inRangeOfView(mChangeLayerLayout, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The toggle button is left out so its own click can close the panel, instead of
                // the panel being hidden here and then reopened by onClick.
                if (!containImageView && !containLayerLayout) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                }
            }
            // Only observes the event; the activity's dispatch result is passed back unchanged.
            return dispatchTouchEvent;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        ((PeopleMapEnterActivity) getActivity()).setOnDispatchTouchEventListener(mEventListener);
    }

    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // Each location fix becomes an address lookup by longitude and latitude.
        mPresenter.queryAddressByLocate(location.getLongitude(), location.getLatitude());
    }

    private void initData() {
        // Every query this screen makes goes through this presenter, so it must exist before any
        // click, layer switch or map callback uses mPresenter.
        mPresenter = new PeopleMapPresenter(this, new PeopleMapRemoteDataSource(), new PeopleDrawLandRemoteDataSource(), new CustomLocateRemoteDataSource(), new ServerAddressRemoteDataSource());
        /*行政命名边界*/
        mBorderGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mBorderGraphicsOverlay);
        /*地块管理*/
        mPeopleLandGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        getBaseMapView().getMapView().getGraphicsOverlays().add(mPeopleLandGraphicsOverlay);
        /*人员管理*/
        mPeopleMarkerGraphicsOverlay = new PeopleMarkerGraphicsOverlay(getBaseMapView().getMapView(), mActivity);
        // The list is created here once; other methods clear it or append to it but never replace
        // it.
        mPeopleMarkerEntityList = new ArrayList<>();
        /*区域类别*/
        initZoningServer();
        /*道路控制*/
        mImageLabelLayer = getBaseMapView().getLayerById("imageLableLayerId");
        mVectorLabelLayer = getBaseMapView().getLayerById("vectorLableLayerId");
        // When the road switch starts unchecked, label layers are removed right away, which
        // matches what onCheckedChanged does on uncheck.
        if (!mRoadControlCheckBox.isSelected()) {
            if (mImageLabelLayer != null) {
                getBaseMapView().removeLayer(mImageLabelLayer);
            }
            if (mVectorLabelLayer != null) {
                getBaseMapView().removeLayer(mVectorLabelLayer);
            }
        }
    }

    /**
     * 添加瓦片地图服务
     *
     * @param aCode 地址编码
     * @param level 地址级别
     */
    public void initTiledServer(String aCode, int level) {
        mPresenter.querySeverAddressUrl(aCode, "1", "0", "11", MarkerEnum.TILED.name());
    }

    public void initZoningServer() {
        // Both zoning requests use a fixed area code, so they run once during setup and not for
        // each address.
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "9", MarkerEnum.ZONING.name());
        mPresenter.querySeverAddressUrl("440000000000", "0", "0", "2", MarkerEnum.VILLAGE_ALL.name());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Opens the address selector with request code 0. The current level and code are added
        // only once an address is known.
        getActivity().findViewById(R.id.ll_select_location).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle extras = new Bundle();
                extras.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                extras.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    extras.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    extras.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(extras);
                startActivityForResult(intent, 0);
            }
        });
        mTvCurrentLocation = getActivity().findViewById(R.id.tv_current_location);
        mTvPreLocation = getActivity().findViewById(R.id.tv_pre_location);
        mIvInfoShowOrHide = getActivity().findViewById(R.id.iv_info_show_or_hide);
        mIvInfoShowOrHide.setOnClickListener(this);
        getActivity().findViewById(R.id.locationButton).setOnClickListener(this);
        mRlInfo = getActivity().findViewById(R.id.rl_info);
        mRlInfo.setOnClickListener(this);
        mIvBackLocation = getActivity().findViewById(R.id.iv_back_location);
        mIvBackLocation.setOnClickListener(this);
        /*切换图层*/
        mChangeLayerLayout = getActivity().findViewById(R.id.changeLayerLayout);
        // Returning true consumes touches on the panel so they stop at it.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mChangeLayerImageView = getActivity().findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mRoadControlCheckBox = getActivity().findViewById(R.id.roadControl);
        mRoadControlCheckBox.setOnChangeLayerListener(this);
        mZoningControlCheckbox = getActivity().findViewById(R.id.zoningControl);
        mZoningControlCheckbox.setOnChangeLayerListener(this);
        mPeopleControlCheckbox = getActivity().findViewById(R.id.peopleControl);
        mPeopleControlCheckbox.setOnChangeLayerListener(this);
        mPeopleLandControlCheckbox = getActivity().findViewById(R.id.peopleLandControl);
        mPeopleLandControlCheckbox.setOnChangeLayerListener(this);
        mLlPeopleCountInfo = getActivity().findViewById(R.id.ll_people_count_info);
        // Starting state: the count summary is visible and the single-customer details are hidden.
        if (mLlPeopleCountInfo.getVisibility() == View.GONE) {
            mLlPeopleCountInfo.setVisibility(View.VISIBLE);
        }
        mTvPeopleCount = getActivity().findViewById(R.id.tv_people_count);
        mTvTime = getActivity().findViewById(R.id.tv_time);
        mTvPeopleLandArea = getActivity().findViewById(R.id.tv_people_land_area);
        mTvPeopleMeasuringArea = getActivity().findViewById(R.id.tv_people_measuring_area);
        mLlPeopleInfo = getActivity().findViewById(R.id.ll_people_info);
        if (mLlPeopleInfo.getVisibility() == View.VISIBLE) {
            mLlPeopleInfo.setVisibility(View.GONE);
        }
        mTvPeopleName = getActivity().findViewById(R.id.tv_people_name);
        mTvCreateTime = getActivity().findViewById(R.id.tv_create_time);
        mTvLandArea = getActivity().findViewById(R.id.tv_land_area);
        mTvMeasuringArea = getActivity().findViewById(R.id.tv_measuring_area);
        mTvPeopleCountUnit = getActivity().findViewById(R.id.tv_people_count_unit);
        mTvPeopleLandAreaUnit = getActivity().findViewById(R.id.tv_people_land_area_unit);
        mTvPeopleMeasuringAreaUnit = getActivity().findViewById(R.id.tv_people_measuring_area_unit);
        // Covers a filter that was stored by setFilterLocalEntity with isFirst set before these
        // views existed.
        if (mPeopleFilterEntity != null) {
            judgeTime();
        }
    }

    /**
     * CustomChangLayerItem 的监听事件
     *
     * @param view
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        // Zoning only toggles visibility, so those layers stay in the map. Road labels are added
        // or removed. Markers are re-queried or cleared, and land plots are re-queried or cleared.
        int i = view.getId();
        if (isChecked) {
            // Either zoning layer may still be null while it loads; in that case its create
            // callback reads the switch state when it arrives.
            if (i == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(true);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(true);
                }
            } else if (i == R.id.roadControl) {
                if (mImageLabelLayer != null) {
                    getBaseMapView().addLayer(mImageLabelLayer);
                }
                if (mVectorLabelLayer != null) {
                    getBaseMapView().addLayer(mVectorLabelLayer);
                }
            } else if (i == R.id.peopleControl) {
                // showPeopleMarker clears first and only queries again at level 4 with a filter
                // set.
                showPeopleMarker();
            } else if (i == R.id.peopleLandControl) {
                queryPeopleLandList();
            }
        } else {
            if (i == R.id.zoningControl) {
                if (mZoningLayer != null) {
                    mZoningLayer.setVisible(false);
                }
                if (mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(false);
                }
            } else if (i == R.id.roadControl) {
                if (mImageLabelLayer != null) {
                    getBaseMapView().removeLayer(mImageLabelLayer);
                }
                if (mVectorLabelLayer != null) {
                    getBaseMapView().removeLayer(mVectorLabelLayer);
                }
            } else if (i == R.id.peopleControl) {
                // The list is emptied as well as the overlay, so taps can no longer hit markers
                // that are hidden.
                mPeopleMarkerEntityList.clear();
                mPeopleMarkerGraphicsOverlay.clear();
            } else if (i == R.id.peopleLandControl) {
                // Only the drawn plots are removed; mPeopleMarkerEntity stays picked, so turning
                // the switch back on reloads the same customer's land.
                mPeopleLandGraphicsOverlay.getGraphics().clear();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changeLayer:
                //显示切换地图图层布局
                if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                } else {
                    mChangeLayerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_back_location:
                // Level 0 has no parent to go back to; setAddressBean hides this button at that
                // level.
                if (mAddressBean != null && mAddressBean.getLevel() != 0) {
                    mPresenter.getPreLocation(mAddressBean.getLevel(), String.valueOf(mAddressBean.getCode()));
                }
                break;
            case R.id.iv_info_show_or_hide:
                // Collapsing rotates the arrow by 180 and hides rl_info. Expanding restores both,
                // whichever inner panel is current.
                isShowInfoBar = !isShowInfoBar;
                if (!isShowInfoBar) {
                    /*收起面板*/
                    mIvInfoShowOrHide.setRotation(180);
                    if (mRlInfo.getVisibility() == View.VISIBLE) {
                        mRlInfo.setVisibility(View.GONE);
                    }
                } else {
                    /*展开面板*/
                    mIvInfoShowOrHide.setRotation(0);
                    if (mRlInfo.getVisibility() == View.GONE) {
                        mRlInfo.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.locationButton:
                getBaseMapView().startLocation();
                break;
            case R.id.rl_info:
                // Does nothing until a marker has been picked.
                if (mPeopleMarkerEntity != null) {
                    Intent intent = new Intent(mActivity, PeopleInfoActivity.class);
                    intent.putExtra("people_task_id", mPeopleMarkerEntity.getId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setVillageText(String villageText, String fullName) {
        // When both names are present, the prefix line is hidden if they are equal. Otherwise it
        // shows the first piece of fullName split on villageText.
        if (!TextUtils.isEmpty(villageText) && !TextUtils.isEmpty(fullName)) {
            mTvCurrentLocation.setText(villageText);
            if (villageText.equals(fullName)) {
                if (mTvPreLocation.getVisibility() == View.VISIBLE) {
                    mTvPreLocation.setVisibility(View.GONE);
                }
            } else {
                if (mTvPreLocation.getVisibility() == View.GONE) {
                    mTvPreLocation.setVisibility(View.VISIBLE);
                }
                // String.split treats villageText as a regular expression. For example, fullName
                // "Province City Town" with villageText "Town" gives "Province City " as
                // splits[0]. If fullName starts with villageText, splits[0] is an empty string.
                String[] splits = fullName.split(villageText);
                if (splits.length > 0) {
                    mTvPreLocation.setText(splits[0]);
                }
            }
        } else {
            // If either name is empty, both are shown exactly as given.
            mTvCurrentLocation.setText(villageText);
            mTvPreLocation.setText(fullName);
        }
    }

    @Override
    public void addLayer(String code, int level) {
        initTiledServer(code, level);
    }

    @Override
    public void createTiledMapLayer(ServerAddressEntity serverAddressEntity) {
        // An empty service address means no layer is added.
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        // The tiled layer is added only when the AppApplication HD setting is on.
        if (AppApplication.isIsLoadHd()) {
            getBaseMapView().setTiledServerLayer(serverAddressEntity.getServerUrl());
        }
        /*根据设置决定是否仅加载天地图影像*/
        getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createZoningMapLayer(ServerAddressEntity serverAddressEntity) {
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        // A fresh id for each request; onSuccess gets the id it should look the layer up by.
        String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(serverAddressEntity.getServerUrl(), new BaseMapView.OnAddFeatureListener() {
            @Override
            public void onSuccess(String layerId) {
                mZoningLayer = getBaseMapView().getLayerById(layerId);
                // The switch may have been turned off while the layer loaded, so the layer is
                // hidden as soon as it arrives.
                if (!mZoningControlCheckbox.isSelected() && mZoningLayer != null) {
                    mZoningLayer.setVisible(false);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(R.string.layer_no_data);
            }
        }, id);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createVillageAllMapLayer(ServerAddressEntity serverAddressEntity) {
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        String id = IdentityUtil.getUuid();
        getBaseMapView().addImageLayer(serverAddressEntity.getServerUrl(), new BaseMapView.OnAddFeatureListener() {
            @Override
            public void onSuccess(String layerId) {
                mVillageAllLayer = getBaseMapView().getLayerById(layerId);
                // Same as in createZoningMapLayer: a layer that arrives while the zoning switch is
                // off is hidden on arrival.
                if (!mZoningControlCheckbox.isSelected() && mVillageAllLayer != null) {
                    mVillageAllLayer.setVisible(false);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(R.string.layer_no_data);
            }
        }, id);
    }

    @Override
    public void setAddressBean(AddressBean addressBean) {
        mAddressBean = addressBean;
        // The back button is hidden at level 0 and shown at every other level.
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
            //地址选择监听
            if (mSelectAddressListener != null) {
                mSelectAddressListener.selectAddress(addressBean);
            }
            // The count summary is shown only if the panel is not collapsed, but the detail panel
            // is always hidden, so no stale customer stays on screen.
            if (isShowInfoBar) {
                if (mLlPeopleCountInfo.getVisibility() == View.GONE) {
                    mLlPeopleCountInfo.setVisibility(View.VISIBLE);
                }
            }
            if (mLlPeopleInfo.getVisibility() == View.VISIBLE) {
                mLlPeopleInfo.setVisibility(View.GONE);
            }
            // The extent is built in the map's own spatial reference. Any exception from building
            // it or from setting it is caught and logged below with the four bounds.
            Envelope envelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean.getExtentYMin(), mAddressBean.getExtentXMax(), mAddressBean.getExtentYMax(), getBaseMapView().getMapView().getSpatialReference());
            final ListenableFuture<Boolean> booleanListenableFuture = getBaseMapView().setExtends(envelope, 0.0);
            // Runs when the extent change completes; the future's Boolean result is never read.
            booleanListenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    // Old border graphics and the old boundary layer are cleared first, so only
                    // the new address's outline remains.
                    if (mBorderGraphicsOverlay != null) {
                        mBorderGraphicsOverlay.getGraphics().clear();
                    }
                    if (mBoundaryLayer != null) {
                        getBaseMapView().removeLayer(mBoundaryLayer);
                        mBoundaryLayer = null;
                    }
                    // Level 0 gets a polygon border drawn by showBorder, while levels 1 to 4 get a
                    // boundary feature layer through addBoundaryServer.
                    if (mAddressBean.getLevel() == 0) {
                        mPresenter.getBorder(String.valueOf(mAddressBean.getCode()));
                    } else {
                        addBoundaryServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    }
                    // Land plots and the picked customer belong to the old address, so they are
                    // dropped before the count and markers are queried again.
                    mPeopleLandGraphicsOverlay.getGraphics().clear();
                    mPeopleMarkerEntity = null;
                    showPeopleCountInfo();
                    showPeopleMarker();
                }
            });
        } catch (Exception e) {
            // Logged here because no exception is rethrown; the map keeps its previous extent and
            // overlays.
            LogUtil.error(TAG, "setAddressBean ,setExtends" + e.getMessage());
            LogUtil.error(TAG, "setAddressBean===>extentXMin:" + mAddressBean.getExtentXMin() + "extentYMin:" + mAddressBean.getExtentYMin() + "extentXMax:" + mAddressBean.getExtentXMax() + "extentYMax:" + mAddressBean.getExtentYMax());
            LogUtil.error(TAG, "SpatialReference:" + getBaseMapView().getMapView().getSpatialReference());
        }
    }

    private void showPeopleMarker() {
        // Clears first, so moving away from level 4 or turning the switch off leaves no markers
        // behind.
        mPeopleMarkerGraphicsOverlay.clear();
        mPeopleMarkerEntityList.clear();
        // Markers are only loaded at address level 4, and only with a filter set and the marker
        // switch on.
        if (mAddressBean != null && mAddressBean.getLevel() == 4 && mPeopleFilterEntity != null && mPeopleControlCheckbox.isSelected()) {
            mPresenter.queryPeopleMarkerList(mPeopleFilterEntity);
        }
    }

    private void showPeopleCountInfo() {
        // Without a filter, the count panel keeps whatever it showed before.
        if (mPeopleFilterEntity != null) {
            mPresenter.queryPeopleCount(mPeopleFilterEntity);
        }
    }

    public void addBoundaryServer(String aCode, int level) {
        // Levels 1 to 4 map to the city, county, town and village boundary keys, and
        // createBoundaryMapLayer tells them apart by those same enum names.
        switch (level) {
            case 1:
                //市
                mPresenter.querySeverAddressUrl(aCode, "0", "0", "2", MarkerEnum.CITY_BOUNDARY.name());
                break;
            case 2:
                //县
                mPresenter.querySeverAddressUrl(aCode, "0", "0", "2", MarkerEnum.COUNTY_BOUNDARY.name());
                break;
            case 3:
                //镇
                mPresenter.querySeverAddressUrl(aCode, "0", "0", "2", MarkerEnum.TOWN_BOUNDARY.name());
                break;
            case 4:
                //乡
                mPresenter.querySeverAddressUrl(aCode, "0", "0", "2", MarkerEnum.VILLAGE_BOUNDARY.name());
                break;
            // Any other level requests no boundary.
            default:
                break;
        }
    }

    @Override
    public void createBoundaryMapLayer(ServerAddressEntity serverAddressEntity) {
        if (TextUtils.isEmpty(serverAddressEntity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        // The key picks a sublayer suffix from /0 to /3; an unknown key leaves the service address
        // without a suffix.
        String url = "";
        if (MarkerEnum.CITY_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            url = "/0";
        } else if (MarkerEnum.COUNTY_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            url = "/1";
        } else if (MarkerEnum.TOWN_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            url = "/2";
        } else if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(serverAddressEntity.getKey())) {
            url = "/3";
        }
        // An existing boundary layer is removed before the new one is requested.
        if (mBoundaryLayer != null) {
            getBaseMapView().removeLayer(mBoundaryLayer);
        }
        // The loading dialog is closed in both the success and the failure branch below.
        showLoading();
        // The handler runs on the main looper, so the layer lookup, the renderer and the toast all
        // happen on the UI thread.
        getBaseMapView().addFeatureLayer(serverAddressEntity.getServerUrl() + url, new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                // The add result arrives as the string under handlerAddState in the message
                // bundle.
                if (data.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer layer = getBaseMapView().getLayerById(id);
                    mBoundaryLayer = (FeatureLayer) layer;
                    // The renderer holds a single unique value that carries the same line symbol
                    // showBorder uses.
                    UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                    List<UniqueValueRenderer.UniqueValue> uniqueValues = uniqueValueRenderer.getUniqueValues();
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                    uniqueValue.setSymbol(simpleLineSymbol);
                    uniqueValues.add(uniqueValue);
                    if (mBoundaryLayer != null) {
                        mBoundaryLayer.setRenderer(uniqueValueRenderer);
                    }
                    hideLoading();
                } else if (data.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                    hideLoading();
                }
            }
        }, id, "XZQHDM = '" + mAddressBean.getCode() + "'", false);
    }

    /**
     * 接收边界数据信息，并且添加到图形图层绘制边界
     *
     * @param polygon
     */
    @Override
    public void showBorder(Polygon polygon) {
        //设置创建图层样式，颜色和样式
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
        //创建图层
        Graphic graphic = new Graphic(polygon, simpleLineSymbol);
        //图形图层添加图层
        mBorderGraphicsOverlay.getGraphics().add(graphic);
    }


    /**
     * Each figure of 10000 or more is divided by 10000, and its unit label switches to the 万 form.
     */
    @Override
    public void showPeopleCount(PeopleCountEntity peopleCountEntity) {
        int peopleCount = peopleCountEntity.getCount();
        if (peopleCount >= 10000) {
            // Dividing by 10000.0 keeps the fraction, so 25000 gives 2.5; integer division would
            // give 2.
            mTvPeopleCount.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(peopleCount / 10000.0)));
            mTvPeopleCountUnit.setText("客户数量(万个)");
        } else {
            mTvPeopleCount.setText(String.valueOf(peopleCount));
            mTvPeopleCountUnit.setText("客户数量(个)");
        }
        double landArea = peopleCountEntity.getLandArea();
        if (landArea >= 10000) {
            mTvPeopleLandArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(landArea / 10000)));
            mTvPeopleLandAreaUnit.setText("耕地面积(万亩)");
        } else {
            mTvPeopleLandArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(landArea)));
            mTvPeopleLandAreaUnit.setText("耕地面积(亩)");
        }
        double measuringArea = peopleCountEntity.getMeasuringArea();
        if (measuringArea >= 10000) {
            mTvPeopleMeasuringArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(measuringArea / 10000)));
            mTvPeopleMeasuringAreaUnit.setText("测量面积(万亩)");
        } else {
            mTvPeopleMeasuringArea.setText(NumberFormatUtil.doubleRemoveEndZero(String.valueOf(measuringArea)));
            mTvPeopleMeasuringAreaUnit.setText("测量面积(亩)");
        }
    }

    @Override
    public void showPeopleMarkerList(List<PeopleMarkerEntity> peopleMarkerEntityList) {
        // Envelopes are computed before the list goes to the overlay, with -1 because nothing is
        // picked yet.
        mPeopleMarkerGraphicsOverlay.clear();
        mPeopleMarkerEntityList.addAll(peopleMarkerEntityList);
        landAreaAddFourPoints();
        mPeopleMarkerGraphicsOverlay.setPeopleMarkerMarkerList(-1, mPeopleMarkerEntityList);
    }

    @Override
    public void showPeopleLandList(List<PeopleLandEntity> peopleLandEntityList) {
        // Earlier plots are always cleared; an empty list simply leaves the overlay empty.
        mPeopleLandGraphicsOverlay.getGraphics().clear();
        if (peopleLandEntityList.size() > 0) {
            for (int i = 0; i < peopleLandEntityList.size(); i++) {
                PeopleLandEntity peopleLandEntity = peopleLandEntityList.get(i);
                Geometry geometry = peopleLandEntity.getGeometry();
                // Entities without a geometry are skipped.
                if (geometry != null) {
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#cc3958"), 1);
                    // The fill reuses the outline colour with an alpha byte of 0x40, so the land
                    // underneath stays visible.
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#40cc3958"), simpleLineSymbol);
                    Graphic graphic = new Graphic(geometry, simpleFillSymbol);
                    mPeopleLandGraphicsOverlay.getGraphics().add(graphic);

                    // A second graphic on the same geometry shows the measured area followed by 亩
                    // in white size-16 text.
                    TextSymbol textSymbol = new TextSymbol(16, peopleLandEntity.getMeasuringArea() + "亩", Color.WHITE, TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                    Graphic textGraphic = new Graphic(geometry, textSymbol);
                    mPeopleLandGraphicsOverlay.getGraphics().add(textGraphic);
                }
            }
        }
    }

    /**
     * For every marker with a point, builds a box 12 dp on each side of its screen position and
     * stores it as an envelope in map units. Boxes are not built for markers that are off screen
     * when a corner fails to convert.
     */
    private void landAreaAddFourPoints() {
        if (mPeopleMarkerEntityList != null && mPeopleMarkerEntityList.size() > 0) {
            for (int i = 0; i < mPeopleMarkerEntityList.size(); i++) {
                PeopleMarkerEntity peopleMarkerEntity = mPeopleMarkerEntityList.get(i);
                Point point = peopleMarkerEntity.getPoint();
                if (point != null) {
                    android.graphics.Point locationToScreen = getBaseMapView().getMapView().locationToScreen(point);
                    // For example, a marker at pixel (500, 800) with dp2px(12) giving 36 has
                    // corners at (464, 764) and (536, 836).
                    android.graphics.Point startPoint = new android.graphics.Point(locationToScreen.x - DensityUtil.dp2px(12), locationToScreen.y - DensityUtil.dp2px(12));
                    android.graphics.Point endPoint = new android.graphics.Point(locationToScreen.x + DensityUtil.dp2px(12), locationToScreen.y + DensityUtil.dp2px(12));
                    Point startPointLatLng = getBaseMapView().getMapView().screenToLocation(startPoint);
                    Point endPointLatLng = getBaseMapView().getMapView().screenToLocation(endPoint);
                    if (startPointLatLng != null && endPointLatLng != null) {
                        // Screen y grows downward, so the lower-right corner supplies the smaller
                        // map y and the upper-left corner supplies the larger map y.
                        Envelope envelope = new Envelope(startPointLatLng.getX(), endPointLatLng.getY(), endPointLatLng.getX(), startPointLatLng.getY(), getBaseMapView().getMapView().getSpatialReference());
                        peopleMarkerEntity.setEnvelope(envelope);
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(PeopleMapContract.Presenter presenter) {
        // Replaces the presenter built in initData.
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

    /**
     * setAddressBean notifies this listener with each new address.
     */
    public interface SelectAddressListener {
        void selectAddress(AddressBean addressBean);
    }

    public void setOnSelectAddressListener(SelectAddressListener selectAddressListener) {
        mSelectAddressListener = selectAddressListener;
    }

    /**
     * Always stores the filter, but only replaces the address when one is given. With isFirst
     * true, nothing else happens here; initView later fills the time label.
     */
    public void setFilterLocalEntity(PeopleFilterEntity peopleFilterEntity, AddressBean addressBean, boolean isFirst) {
        mPeopleFilterEntity = peopleFilterEntity;
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        // Later calls redo the address flow, which re-queries the count and markers under the new
        // filter, and then update the time label; judgeTime expects mPeopleFilterEntity to be set.
        if (!isFirst) {
            if (mAddressBean != null) {
                setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
                setAddressBean(mAddressBean);
            }
            judgeTime();
        }
    }

    /**
     * Picks a time label from the filter's start and end values, with -1 meaning an open end.
     */
    private void judgeTime() {
        long startCreateDate = mPeopleFilterEntity.getStartCreateDate();
        long endCreateDate = mPeopleFilterEntity.getEndCreateDate();
        // Preset ranges are checked first, then the open-ended cases, and finally the general case
        // shows both dates.
        if (startCreateDate == TimeUtil.getTodayStart() && endCreateDate == TimeUtil.getTodayEnd()) {
            mTvTime.setText("今日");
        } else if (startCreateDate == TimeUtil.getMonthFirstDay() && endCreateDate == TimeUtil.getMonthLastDay()) {
            // Filter values are scaled by 1000 before formatting, the same way
            // TimeUtil.timeStamp2Date is used throughout this method.
            mTvTime.setText(TimeUtil.timeStamp2Date(startCreateDate * 1000L + 1, "MM月"));
        } else if (startCreateDate == TimeUtil.getYearFirstDay() && endCreateDate == TimeUtil.getYearEndDay()) {
            mTvTime.setText(TimeUtil.timeStamp2Date(startCreateDate * 1000L + 1, "yyyy年"));
        } else if (startCreateDate == -1 && endCreateDate == -1) {
            // Both ends set to -1 means no time limit, so the label shows 全部.
            mTvTime.setText("全部");
        } else if (startCreateDate != -1 && endCreateDate == -1) {
            // An open end shows the start date followed by " - "; an open start shows " - "
            // followed by the end date.
            mTvTime.setText(TimeUtil.timeStamp2Date(startCreateDate * 1000L, "yyyy/MM/dd") + " - ");
        } else if (startCreateDate == -1 && endCreateDate != -1) {
            mTvTime.setText(" - " + TimeUtil.timeStamp2Date(endCreateDate * 1000L, "yyyy/MM/dd"));
        } else {
            mTvTime.setText(TimeUtil.timeStamp2Date(startCreateDate * 1000L, "yyyy/MM/dd") + " - " + TimeUtil.timeStamp2Date(endCreateDate * 1000L, "yyyy/MM/dd"));
        }
    }

}
