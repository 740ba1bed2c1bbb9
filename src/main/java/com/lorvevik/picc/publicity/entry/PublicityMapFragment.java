/*
 * Shows a map fragment with a base map, administrative boundary layers for a selected region, and
 * insurance and claim publicity markers the user can tap to open their details. onActivityCreated
 * logs into the map, binds the views, builds the presenter and overlays, and draws the legend.
 * Once the map has loaded, location fixes are sent to the presenter, which answers through the
 * View callbacks implemented here. setAddressBean zooms to the region's extent, redraws its
 * border, and asks for markers. The marker list, the current address and the filter are shared by
 * every path, and each marker's tap area is rebuilt from the current zoom before it is hit-tested.
 */
package com.lorvevik.picc.publicity.entry;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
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
import com.lorvevik.picc.custom.view.CustomChangLayerItem;
import com.lorvevik.picc.custom.view.CustomImageLegendView;
import com.lorvevik.picc.custom.view.FloatLegendEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.entry.data.PublicityMapRemoteDataSource;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.tool.IdentityUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the touch listeners set on the map view and on the layer panel,
 * which handle raw touches without a matching click call.
 */
@SuppressLint("ClickableViewAccessibility")
public class PublicityMapFragment extends AppBaseMapFragment implements BaseMapLocationChangedListener, View.OnClickListener, PublicityMapContract.View, CustomChangLayerItem.OnChangeLayerListener {

    private static final String TAG = "HouseMapFragment";

    /**
     * The region shown now: level 0 is the top level and is drawn with a border polygon; levels 1
     * to 4 use boundary feature layers, and only level 4 loads markers. It is set by
     * setAddressBean and setFilterLocalEntity.
     */
    private AddressBean mAddressBean;
    /**
     * Told about each address passed to setAddressBean, if one has been registered.
     */
    private SelectAddressListener mSelectAddressListener;
    private RelativeLayout mRlInfo;

    private ImageView mIvBackLocation;

    private PublicityMapContract.Presenter mPresenter;
    /**
     * Holds the level-0 border polygons added by showBorder; it is emptied each time
     * setAddressBean finishes zooming.
     */
    private GraphicsOverlay mBorderGraphicsOverlay;
    /**
     * Redrawn from mPublicityMarkerEntityList, given the tapped index after a hit or -1 when a
     * fresh list arrives.
     */
    private PublicityMarkerGraphicsOverlay mMarkerGraphicsOverlay;
    /**
     * At most one boundary feature layer is tracked; it is removed before a new one is added and
     * when the region changes.
     */
    private FeatureLayer mBoundaryLayer;
    //图例
    private CustomImageLegendView mCustomFloatLegendView;
    /**
     * Filter supplied by setFilterLocalEntity; addPublicityMarker requests nothing while it is
     * null.
     */
    private PublicityFilterEntity mPublicityFilterEntity;
    private RelativeLayout mChangeLayerLayout;
    private ImageView mChangeLayerImageView;
    private CustomChangLayerItem mInsurancePublicityChangeLayer;
    private CustomChangLayerItem mClaimPublicityChangeLayer;
    private ImageView mIvInfoShowOrHide;
    /**
     * Whether the user wants the info panel open; showPublicityInfo reveals the panel only while
     * this is true.
     */
    private boolean isShowInfoBar = true;
    private ImageView mIvInsurance;
    private ImageView mIvState;
    private TextView mTvInsuranceType;
    private TextView mTvInsurance;
    /**
     * Markers on the map now, created empty in initData, cleared by addPublicityMarker and filled
     * by showPublicityMarkerList; each entity's envelope is its tap area in map units.
     */
    private List<PublicityMarkerEntity> mPublicityMarkerEntityList;
    /**
     * Last tapped marker, opened in a detail screen when the info panel is clicked.
     */
    private PublicityMarkerEntity mPublicityMarkerEntity;
    private TextView mTvCurrentLocation;
    private TextView mTvPreLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //为fragment绑定布局文件
        View view = inflater.inflate(R.layout.fragment_publicity_map_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findMapById(R.id.baseMapView);
        // Location, touch handling and the location callback start only after the map reports it
        // has loaded; a load failure is ignored here.
        getBaseMapView().setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                getBaseMapView().startLocation();
                setMapTouchEvent();
                getBaseMapView().setOnBaseMapLocationChangedListener(PublicityMapFragment.this);
                getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int errorCode, String desc) {

            }
        });
        // Map service credentials come from the stored user info, which must already hold a
        // non-null bean because it is dereferenced directly.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        getBaseMapView().initMap(dataBean.getUsername(), dataBean.getPassword());
        // initView must run before createFarmlandLegend, which uses the legend view it binds, and
        // before any marker request, which reads the layer switch items.
        initView();
        initData();
        createFarmlandLegend();
    }

    /**
     * Builds a two-entry legend, insurance then claim; setColor is given a mipmap drawable id, not
     * a colour value.
     */
    private void createFarmlandLegend() {
        mCustomFloatLegendView.setVisibility(View.VISIBLE);
        List<FloatLegendEntity> entityList = new ArrayList<>();
        FloatLegendEntity entity = new FloatLegendEntity();
        entity.setText(getString(R.string.insurance_publicity));
        entity.setColor(R.mipmap.icon_mappoint_insurance_legend);
        entityList.add(entity);
        FloatLegendEntity entity1 = new FloatLegendEntity();
        entity1.setText(getString(R.string.claim_publicity));
        entity1.setColor(R.mipmap.icon_mappoint_claim_legend);
        entityList.add(entity1);
        mCustomFloatLegendView.setDatas(entityList);
    }

    private void setMapTouchEvent() {
        // A confirmed single tap is turned into a map point, the tap areas are refreshed, and the
        // markers are hit-tested against it.
        getBaseMapView().getMapView().setOnTouchListener(new BaseMapViewOnTouchListener(mActivity, getBaseMapView().getMapView()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                Point mapPoint = mMapView.screenToLocation(new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY())));
                // Tap areas are a fixed size on screen, so their map-unit envelopes are rebuilt
                // for the current zoom before testing.
                landAreaAddFourPoints();
                queryPublicityTaskInfo(mapPoint);
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                super.onScaleEnd(scaleGestureDetector);
                // After a pinch zoom the same screen-sized areas cover a different map extent, so
                // they are rebuilt whenever markers exist.
                if (mPublicityMarkerEntityList != null && mPublicityMarkerEntityList.size() > 0) {
                    landAreaAddFourPoints();
                }
            }
        });
    }

    /**
     * Searches from the end of the list and stops at the first hit, so where areas overlap the
     * higher index wins: with three markers and a tap inside the areas of 0 and 2, index 2 is
     * shown and passed to the overlay as the selected one.
     */
    private void queryPublicityTaskInfo(Point mapPoint) {
        if (mPublicityMarkerEntityList != null && mPublicityMarkerEntityList.size() > 0) {
            for (int i = mPublicityMarkerEntityList.size() - 1; i >= 0; i--) {
                PublicityMarkerEntity entity = mPublicityMarkerEntityList.get(i);
                Envelope envelope = entity.getEnvelope();
                if (envelope != null && GeometryEngine.intersects(envelope, mapPoint)) {
                    showPublicityInfo(i);
                    mMarkerGraphicsOverlay.clear();
                    mMarkerGraphicsOverlay.setPublicityMarkerList(i, mPublicityMarkerEntityList);
                    break;
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored. Type 0 shows the policy number with insurance icons, and
     * type 1 shows the register number with claim icons. Any other type leaves the icons and
     * number from the previous selection, while the insurance type text is still replaced.
     */
    private void showPublicityInfo(int position) {
        if (mPublicityMarkerEntityList != null && mPublicityMarkerEntityList.size() > 0 && position < mPublicityMarkerEntityList.size()) {
            mPublicityMarkerEntity = mPublicityMarkerEntityList.get(position);
            // The panel opens only if the user has not collapsed it, but the toggle arrow is
            // always revealed so it can be reopened.
            if (isShowInfoBar) {
                if (mRlInfo.getVisibility() == View.GONE) {
                    mRlInfo.setVisibility(View.VISIBLE);
                }
            }
            if (mIvInfoShowOrHide.getVisibility() == View.GONE) {
                mIvInfoShowOrHide.setVisibility(View.VISIBLE);
            }

            if (mPublicityMarkerEntity.getType() == 0) {
                mIvInsurance.setBackgroundResource(R.mipmap.icon_insurance_number);
                mIvState.setBackgroundResource(R.mipmap.tag_insurance);
                String policyNumber = mPublicityMarkerEntity.getPolicyNumber();
                if (!TextUtils.isEmpty(policyNumber)) {
                    mTvInsurance.setText(policyNumber);
                } else {
                    mTvInsurance.setText("");
                }
            } else if (mPublicityMarkerEntity.getType() == 1) {
                mIvInsurance.setBackgroundResource(R.mipmap.icon_filing_number);
                mIvState.setBackgroundResource(R.mipmap.tag_claim);
                String registerNumber = mPublicityMarkerEntity.getRegisterNumber();
                if (!TextUtils.isEmpty(registerNumber)) {
                    mTvInsurance.setText(registerNumber);
                } else {
                    mTvInsurance.setText("");
                }
            }
            String insuranceType = mPublicityMarkerEntity.getInsuranceType();
            if (!TextUtils.isEmpty(insuranceType)) {
                mTvInsuranceType.setText(insuranceType);
            } else {
                mTvInsuranceType.setText("");
            }
        }
    }

    @Override
    public void onResume() {
        // The host must be PublicityMapEnterActivity, or the cast throws; it forwards its
        // dispatched touches to mEventListener.
        super.onResume();
        ((PublicityMapEnterActivity) getActivity()).setOnDispatchTouchEventListener(mEventListener);
    }

    //按下位置不在图层切换按钮和面板内时隐藏图层切换面板
    OnDispatchTouchEventListener mEventListener = new OnDispatchTouchEventListener() {

        @Override
        public boolean onTouchEvent(MotionEvent event, boolean dispatchTouchEvent) {
            boolean containImageView = DeviceUtil.inRangeOfView(mChangeLayerImageView, event);
            boolean containLayerLayout = DeviceUtil.inRangeOfView(mChangeLayerLayout, event);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!containImageView && !containLayerLayout) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                }
            }
            return dispatchTouchEvent;
        }
    };


    @Override
    public void onMapLocationChangedListener(ILocation iLocation) {
        //查找当前位置
        mPresenter.queryAddressByLocate(iLocation.getLongitude(), iLocation.getLatitude());
    }

    private void initData() {
        // The list must exist before the presenter is built, since its callbacks append to it.
        mPublicityMarkerEntityList = new ArrayList<>();
        // The presenter gets three remote data sources: marker data, reverse lookup by location,
        // and map service addresses. setPresenter can replace it later.
        mPresenter = new PublicityMapPresenter(this, new PublicityMapRemoteDataSource(), new CustomLocateRemoteDataSource(), new ServerAddressRemoteDataSource());
        mBorderGraphicsOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        // The border overlay is attached to the map view right away, so showBorder only has to add
        // graphics.
        getBaseMapView().getMapView().getGraphicsOverlays().add(mBorderGraphicsOverlay);
        mMarkerGraphicsOverlay = new PublicityMarkerGraphicsOverlay(getBaseMapView().getMapView(), mActivity);
        // Needs mPresenter to be assigned, as it issues the service address requests straight
        // away.
        initZoningServer();

        //移除注记图层
        Layer imageLableLayer = getBaseMapView().getLayerById("imageLableLayerId");
        Layer vectorLabelLayer = getBaseMapView().getLayerById("vectorLableLayerId");
        if (imageLableLayer != null) {
            getBaseMapView().removeLayer(imageLableLayer);
        }

        if (vectorLabelLayer != null) {
            getBaseMapView().removeLayer(vectorLabelLayer);
        }

    }

    /**
     * Asks for the imagery service (layer type 11) including sub-regions ("1"), tagged TILED so
     * the reply can be told apart from the other requests.
     */
    public void initTiledServer(String parentCode, int level) {
        //11为影像
        int layerType = 11;
        String isQuerySubstructure = "1";
        String layerGroupName = "0";
        mPresenter.querySeverAddressUrl(parentCode, isQuerySubstructure, layerGroupName, String.valueOf(layerType), MarkerEnum.TILED.name());
    }

    /**
     * Requests two services for the fixed root code without sub-regions: layer type 9 tagged
     * ZONING and layer type 2 tagged VILLAGE_ALL.
     */
    public void initZoningServer() {
        //分区图
        int layerType1 = 9;
        String isQuerySubstructure1 = "0";
        String layerGroupName1 = "0";
        mPresenter.querySeverAddressUrl("440000000000", isQuerySubstructure1, layerGroupName1, String.valueOf(layerType1), MarkerEnum.ZONING.name());
        //行政区划全要素
        int layerType2 = 2;
        String isQuerySubstructure2 = "0";
        String layerGroupName2 = "0";
        mPresenter.querySeverAddressUrl("440000000000", isQuerySubstructure2, layerGroupName2, String.valueOf(layerType2), MarkerEnum.VILLAGE_ALL.name());
    }


    private void initView() {
        // Opens the address selector with VILLAGE as the deepest level and PROVINCE as the
        // clickable level. It also passes the current level and code when an address is known,
        // using request code 0.
        getActivity().findViewById(R.id.ll_select_location).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mTvCurrentLocation = getActivity().findViewById(R.id.tv_current_location);
        mTvPreLocation = getActivity().findViewById(R.id.tv_pre_location);

        mIvInfoShowOrHide = getActivity().findViewById(R.id.iv_info_show_or_hide);
        // The toggle arrow and the info panel start hidden until a marker is tapped.
        if (mIvInfoShowOrHide.getVisibility() == View.VISIBLE) {
            mIvInfoShowOrHide.setVisibility(View.GONE);
        }
        mIvInfoShowOrHide.setOnClickListener(this);
        getActivity().findViewById(R.id.locationButton).setOnClickListener(this);

        mRlInfo = getActivity().findViewById(R.id.rl_info);
        mRlInfo.setOnClickListener(this);
        if (mRlInfo.getVisibility() == View.VISIBLE) {
            mRlInfo.setVisibility(View.GONE);
        }
        mIvInsurance = getActivity().findViewById(R.id.iv_insurance);
        mIvState = getActivity().findViewById(R.id.iv_state);
        mTvInsuranceType = getActivity().findViewById(R.id.tv_insurance_type);
        mTvInsurance = getActivity().findViewById(R.id.tv_insurance);

        mIvBackLocation = getActivity().findViewById(R.id.iv_back_location);
        mIvBackLocation.setOnClickListener(this);
        //图层切换
        mChangeLayerLayout = getActivity().findViewById(R.id.changeLayerLayout);
        // Returning true consumes every touch on the panel, so drags and pinches over it never
        // reach the map underneath.
        mChangeLayerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //加此自定义控件点击：不操作地图(不可拖拽，缩放)
                return true;
            }
        });
        mChangeLayerImageView = getActivity().findViewById(R.id.changeLayer);
        mChangeLayerImageView.setOnClickListener(this);
        mInsurancePublicityChangeLayer = getActivity().findViewById(R.id.insurance_publicity_change_layer);
        mInsurancePublicityChangeLayer.setOnChangeLayerListener(this);
        mClaimPublicityChangeLayer = getActivity().findViewById(R.id.claim_publicity_change_layer);
        mClaimPublicityChangeLayer.setOnChangeLayerListener(this);
        mCustomFloatLegendView = getActivity().findViewById(R.id.customFloatLegendView);
    }

    @Override
    public void onCheckedChanged(CustomChangLayerItem view, boolean isChecked) {
        if (isChecked) {
            switch (view.getId()) {
                case R.id.insurance_publicity_change_layer:
                    addPublicityMarker();
                    break;
                case R.id.claim_publicity_change_layer:
                    addPublicityMarker();
                    break;
                default:
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.insurance_publicity_change_layer:
                    addPublicityMarker();
                    break;
                case R.id.claim_publicity_change_layer:
                    addPublicityMarker();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changeLayer:
                if (mChangeLayerLayout.getVisibility() == View.VISIBLE) {
                    mChangeLayerLayout.setVisibility(View.GONE);
                } else {
                    mChangeLayerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_back_location:
                // Does nothing at level 0 or with no address; otherwise the presenter gets the
                // level and code to move up one level.
                if (mAddressBean != null && mAddressBean.getLevel() != 0) {
                    mPresenter.getPreLocation(mAddressBean.getLevel(), String.valueOf(mAddressBean.getCode()));
                }
                break;
            case R.id.iv_info_show_or_hide:
                // Collapsing rotates the arrow by 180 degrees and hides the panel; expanding
                // restores both.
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
            case R.id.rl_info:
                // Type 0 opens the insurance detail screen and any other type the claim screen;
                // both get the marker id as task_id and is_show_info set to true.
                if (mPublicityMarkerEntity != null) {
                    Intent intent = new Intent();
                    if (mPublicityMarkerEntity.getType() == 0) {
                        intent.setClass(mActivity, InsurancePublicityActivity.class);
                        intent.putExtra("task_id", mPublicityMarkerEntity.getId());
                        intent.putExtra("is_show_info", true);
                    } else {
                        intent.setClass(mActivity, ClaimPublicityActivity.class);
                        intent.putExtra("task_id", mPublicityMarkerEntity.getId());
                        intent.putExtra("is_show_info", true);
                    }
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setVillageText(String currentLocation, String preLocation) {
        if (!TextUtils.isEmpty(currentLocation) && !TextUtils.isEmpty(preLocation)) {
            mTvCurrentLocation.setText(currentLocation);
            if (currentLocation.equals(preLocation)) {
                if (mTvPreLocation.getVisibility() == View.VISIBLE) {
                    mTvPreLocation.setVisibility(View.GONE);
                }
            } else {
                mTvPreLocation.setVisibility(View.VISIBLE);
                String[] split = preLocation.split(currentLocation);
                if (split.length > 0) {
                    mTvPreLocation.setText(split[0]);
                }
            }
        } else {
            mTvCurrentLocation.setText(currentLocation);
            mTvPreLocation.setText(preLocation);
        }
    }

    @Override
    public void addLayer(String parentCode, int level) {
        initTiledServer(parentCode, level);
    }

    @Override
    public void createTiledMapLayer(ServerAddressEntity addressEntity) {
        if (TextUtils.isEmpty(addressEntity.getServerUrl())) {
            return;
        }
        boolean isLoadHd = AppApplication.isIsLoadHd();
        if (isLoadHd) {
            getBaseMapView().setTiledServerLayer(addressEntity.getServerUrl());
        }
        getBaseMapView().onlyLoadTdtServer(AppApplication.getLoadTdt());
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createZoningMapLayer(ServerAddressEntity addressEntity) {
        if (TextUtils.isEmpty(addressEntity.getServerUrl())) {
            return;
        }
        // A fresh id names the layer. The Handler uses the calling thread's looper, so this must
        // run on a looper thread such as the main one; a message whose handlerAddState is
        // handlerAddFailed shows the no-data toast.
        final String id = IdentityUtil.getUuid();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData().get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        };
        getBaseMapView().addImageLayer(addressEntity.getServerUrl(), handler, id);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void createVillageAllMapLayer(ServerAddressEntity addressEntity) {
        // Same handling as createZoningMapLayer, for the full administrative division service.
        if (TextUtils.isEmpty(addressEntity.getServerUrl())) {
            return;
        }
        final String id = IdentityUtil.getUuid();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.getData().get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                }
            }
        };
        getBaseMapView().addImageLayer(addressEntity.getServerUrl(), handler, id);
    }

    @Override
    public void setAddressBean(AddressBean addressBean) {
        this.mAddressBean = addressBean;
        // The back-to-parent button is shown only below level 0, matching the check in onClick.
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
            // The info panel and its arrow are hidden because the new region's markers are about
            // to replace the old ones.
            if (mIvInfoShowOrHide.getVisibility() == View.VISIBLE) {
                mIvInfoShowOrHide.setVisibility(View.GONE);
            }
            if (mRlInfo.getVisibility() == View.VISIBLE) {
                mRlInfo.setVisibility(View.GONE);
            }
            // The region extent is built in the map's own spatial reference; an exception while
            // building it or zooming is caught and logged with the extent values below.
            Envelope envelope = new Envelope(mAddressBean.getExtentXMin(), mAddressBean.getExtentYMin(), mAddressBean.getExtentXMax(), mAddressBean.getExtentYMax(),
                    getBaseMapView().getMapView().getSpatialReference());
            ListenableFuture<Boolean> booleanListenableFuture = getBaseMapView().setExtends(envelope, 0.0);
            // Runs once zooming completes and reads mAddressBean at that moment, so a newer
            // address set in between is the one drawn.
            booleanListenableFuture.addDoneListener(new Runnable() {
                @Override
                public void run() {
                    // 清除边界
                    if (mBorderGraphicsOverlay != null) {
                        mBorderGraphicsOverlay.getGraphics().clear();

                    }
                    // 清除边界
                    if (mBoundaryLayer != null) {
                        getBaseMapView().removeLayer(mBoundaryLayer);
                        mBoundaryLayer = null;
                    }

                    // Level 0 asks the presenter for a border polygon; deeper levels load a
                    // boundary feature layer. Markers are requested after either.
                    if (mAddressBean.getLevel() == 0) {
                        // 省界
                        mPresenter.getBorder(String.valueOf(mAddressBean.getCode()));
                    } else {
                        addBoundaryServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
                    }

                    addPublicityMarker();
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "setAddressBean ,setExtends" + e.getMessage());
            LogUtil.error(TAG, "setAddressBean===>extentXMin:" + mAddressBean.getExtentXMin() + "extentYMin:" + mAddressBean.getExtentYMin() + "extentXMax:" +
                    mAddressBean.getExtentXMax() + "extentYMax:" + mAddressBean.getExtentYMax());
            LogUtil.error(TAG, "SpatialReference:" + getBaseMapView().getMapView().getSpatialReference());
        }
    }

    private void addPublicityMarker() {
        // Both the overlay and the list are emptied first, so the map stays empty when no request
        // follows.
        mMarkerGraphicsOverlay.clear();
        mPublicityMarkerEntityList.clear();
        int type = -2;
        // Markers load only at level 4 with a filter present. The type is -1 for both items
        // selected, 0 for insurance only and 1 for claim only; with neither selected it stays -2
        // and no request is made.
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
            if (mInsurancePublicityChangeLayer.isSelected() && mClaimPublicityChangeLayer.isSelected()) {
                type = -1;
            } else if (mInsurancePublicityChangeLayer.isSelected() && !mClaimPublicityChangeLayer.isSelected()) {
                type = 0;
            } else if (!mInsurancePublicityChangeLayer.isSelected() && mClaimPublicityChangeLayer.isSelected()) {
                type = 1;
            }

            if (type != -2 && mPublicityFilterEntity != null) {
                mPresenter.getPublicityMarkerList(mPublicityFilterEntity, type);
            }
        }
    }

    /**
     * Maps level 1 to 4 onto the city, county, town or village boundary key, each asking for layer
     * type 2 without sub-regions; any other level requests nothing.
     */
    public void addBoundaryServer(String parentCode, int level) {
        switch (level) {
            case 1:
                //市界
                mPresenter.querySeverAddressUrl(parentCode, "0", "0", "2", MarkerEnum.CITY_BOUNDARY.name());
                break;
            case 2:
                //县（市、区）界
                mPresenter.querySeverAddressUrl(parentCode, "0", "0", "2", MarkerEnum.COUNTY_BOUNDARY.name());
                break;
            case 3:
                //乡镇界
                mPresenter.querySeverAddressUrl(parentCode, "0", "0", "2", MarkerEnum.TOWN_BOUNDARY.name());
                break;
            case 4:
                //村界
                mPresenter.querySeverAddressUrl(parentCode, "0", "0", "2", MarkerEnum.VILLAGE_BOUNDARY.name());
                break;
            default:
                break;
        }
    }

    @Override
    public void createBoundaryMapLayer(ServerAddressEntity addressEntity) {
        if (TextUtils.isEmpty(addressEntity.getServerUrl())) {
            return;
        }

        final String id = IdentityUtil.getUuid();
        String url = "";
        if (MarkerEnum.CITY_BOUNDARY.name().equals(addressEntity.getKey())) {
            url = "/0";
        } else if (MarkerEnum.COUNTY_BOUNDARY.name().equals(addressEntity.getKey())) {
            url = "/1";
        } else if (MarkerEnum.TOWN_BOUNDARY.name().equals(addressEntity.getKey())) {
            url = "/2";
        } else if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(addressEntity.getKey())) {
            url = "/3";
        }
        // The previous layer is removed from the map before adding, so at most one boundary layer
        // is displayed.
        if (mBoundaryLayer != null) {
            getBaseMapView().removeLayer(mBoundaryLayer);
        }
        // The loading dialog is hidden on both the succeeded and the failed state of the reply.
        showLoading();
        // This handler runs on the main looper, so the layer and renderer updates happen on the UI
        // thread.
        getBaseMapView().addFeatureLayer(addressEntity.getServerUrl() + url, new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle bundle = msg.getData();
                if (bundle.get("handlerAddState").equals("handlerAddSucceed")) {
                    Layer layerById = getBaseMapView().getLayerById(id);
                    // The new layer is found by the id it was added under.
                    mBoundaryLayer = (FeatureLayer) layerById;

                    // 创建与要素图层的几何类型相对应的符号
                    UniqueValueRenderer renderer = new UniqueValueRenderer();
                    SimpleLineSymbol topLeftCutOutline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
                    UniqueValueRenderer.UniqueValue uniqueValue = new UniqueValueRenderer.UniqueValue();
                    uniqueValue.setSymbol(topLeftCutOutline);
                    renderer.getUniqueValues().add(uniqueValue);
                    // 将渲染器应用于图层
                    if (mBoundaryLayer != null) {
                        mBoundaryLayer.setRenderer(renderer);
                    }
                    hideLoading();
                } else if (bundle.get("handlerAddState").equals("handlerAddFailed")) {
                    ToastUtil.showToast(R.string.layer_no_data);
                    hideLoading();
                }
            }
        }, id, "XZQHDM = '" + mAddressBean.getCode() + "'", false);
    }


    @Override
    public void showBorder(Polygon polygonGeometry) {
        SimpleLineSymbol borderLineSymbol;
        // Draws the border outline with the same yellow line used for boundary layers; polygons
        // accumulate until setAddressBean clears the overlay.
        borderLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#ffe32e"), 1.5f);
        Graphic borderGraphic = new Graphic(polygonGeometry, borderLineSymbol);
        mBorderGraphicsOverlay.getGraphics().add(borderGraphic);
    }

    @Override
    public void showPublicityMarkerList(List<PublicityMarkerEntity> list) {
        mMarkerGraphicsOverlay.clear();
        // Appends to the list that addPublicityMarker emptied, and builds tap areas before drawing
        // with no selected index.
        mPublicityMarkerEntityList.addAll(list);
        landAreaAddFourPoints();
        mMarkerGraphicsOverlay.setPublicityMarkerList(-1, mPublicityMarkerEntityList);
    }

    /**
     * For each marker with a point, projects it to the screen and takes a box 9.5 dp left and
     * right and 11 dp up and down, so 19 by 22 dp. Screen y grows downward, so the top-left corner
     * gives xmin and ymax and the bottom-right gives xmax and ymin. At 2 px per dp, a marker at
     * (100, 200) yields corners (81, 178) and (119, 222). If a corner cannot be projected, the old
     * envelope is kept, and markers without a point are never hit.
     */
    private void landAreaAddFourPoints() {
        if (mPublicityMarkerEntityList != null && mPublicityMarkerEntityList.size() > 0) {
            for (int i = 0; i < mPublicityMarkerEntityList.size(); i++) {
                PublicityMarkerEntity entity = mPublicityMarkerEntityList.get(i);
                Point point = entity.getPoint();
                if (point != null) {
                    android.graphics.Point screenPoint = getBaseMapView().getMapView().locationToScreen(point);
                    android.graphics.Point screenPoint1 = new android.graphics.Point(screenPoint.x - DensityUtil.dp2px(9.5f), screenPoint.y - DensityUtil.dp2px(11f));
                    android.graphics.Point screenPoint2 = new android.graphics.Point(screenPoint.x + DensityUtil.dp2px(9.5f), screenPoint.y + DensityUtil.dp2px(11f));
                    Point point1 = getBaseMapView().getMapView().screenToLocation(screenPoint1);
                    Point point2 = getBaseMapView().getMapView().screenToLocation(screenPoint2);
                    if (point1 != null && point2 != null) {
                        Envelope envelope = new Envelope(point1.getX(), point2.getY(), point2.getX(), point1.getY(), getBaseMapView().getMapView().getSpatialReference());
                        entity.setEnvelope(envelope);
                    }
                }
            }
        }
    }


    @Override
    public void setPresenter(PublicityMapContract.Presenter presenter) {
        // Replaces the presenter created in initData.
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
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    public void setOnSelectAddressListener(SelectAddressListener selectAddressListener) {
        // Only one listener is kept; a later call replaces it.
        this.mSelectAddressListener = selectAddressListener;
    }

    public interface SelectAddressListener {
        void selectAddress(AddressBean currentAddressBean);
    }

    /**
     * Always stores the filter, and replaces the address only when one is given. When isStart is
     * false and an address is known, it updates the location texts and runs setAddressBean, which
     * needs the views bound in onActivityCreated.
     */
    public void setFilterLocalEntity(PublicityFilterEntity publicityFilterEntity, AddressBean filterAddressBean, boolean isStart) {
        this.mPublicityFilterEntity = publicityFilterEntity;
        if (filterAddressBean != null) {
            this.mAddressBean = filterAddressBean;
        }
        if (!isStart && mAddressBean != null) {
            setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            setAddressBean(mAddressBean);
        }
    }
}
