/*
 * Screen for one check-bid sample: a map that can be expanded above three tabs showing task info,
 * sample info and sample photos. onCreate reads task and sample IDs from the intent, starts the
 * map with the user's ArcGIS credentials, gives each tab fragment the same IDs as arguments,
 * selects the second tab, and asks the presenter for the task's farmland vectors. When they
 * arrive, showVectorFarmLand draws only the parcels of this sample, colours them by status, and
 * fits the map to their combined extent. The arrow image toggles the map between a short fixed
 * height and most of the screen height.
 */
package com.lorvevik.picc.checkbid.info;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.map.overlay.PolygonOverlay;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.survey.info.TabFragmentAdapter;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowCheckBidInfoEntryActivity extends AppBaseActivity implements View.OnClickListener,ShowCheckBidInfoEntryContract.View {

    private CustomTitleBar mTitleBar;
    private TabLayout mTableLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private TabFragmentAdapter mAdapter;
    private String mTaskId;
    private String mSampleId;
    private BaseMapView mBaseMapView;
    private ImageView mIvInfoShowOrHide;

    private ShowCheckBidInfoEntryContract.Presenter mPresenter;

    /**
     * True while the map is expanded; it starts false, and each arrow tap flips it.
     */
    private boolean mIsShowBidMap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_bid_info_activity);
        mPresenter = new ShowCheckBidInfoEntryPresenter(this,new QueryVectorFarmlandRemoteDataSource());
        // The IDs must be read before initAdapter, because getFragmentWithArgs copies them into
        // each fragment's arguments.
        initId();
        initView();
        initEvent();
        // Tabs are created by setupWithViewPager, so the adapter must be set up before initData
        // selects a tab.
        initAdapter();
        initData();
    }

    private void initId(){
        mTaskId = getIntent().getStringExtra("task_id");
        mSampleId = getIntent().getStringExtra("sample_id");
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mBaseMapView = (BaseMapView) findViewById(R.id.baseMapView);
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        mBaseMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                // Once the map has loaded, the base layer choice comes from the application
                // setting.
                mBaseMapView.onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
        mBaseMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        mTableLayout = (TabLayout) findViewById(R.id.tableLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mIvInfoShowOrHide = (ImageView) findViewById(R.id.iv_info_show_or_hide);
        mIvInfoShowOrHide.setOnClickListener(this);
    }

    private void initEvent(){
    }

    private void initAdapter(){
        mFragmentList.add(getFragmentWithArgs(new CheckTaskInfoFragment()));
        mFragmentList.add(getFragmentWithArgs(new ShowSimpleInfoFragment()));
        mFragmentList.add(getFragmentWithArgs(new CheckBidSamplePictureFragment()));
        // Tab titles come from a string array whose order has to match the fragment list: task
        // info, sample info, photos.
        String[] sampleInfo = getResources().getStringArray(R.array.check_sample_info);
        mAdapter = new TabFragmentAdapter(getSupportFragmentManager(),mFragmentList,sampleInfo);
        mViewPager.setAdapter(mAdapter);
        mTableLayout.setupWithViewPager(mViewPager);
    }

    private void initData() {
        // Index 1 opens the screen on the sample info tab; getTabAt returns null if the adapter
        // has fewer than two pages.
        TabLayout.Tab tab = mTableLayout.getTabAt(1);
        tab.select();
        mPresenter.queryFarmlandByTaskId(mTaskId);
    }

    /**
     * Each fragment gets its own Bundle with the same task_id and sample_id keys that the
     * fragments read back.
     */
    private Fragment getFragmentWithArgs(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("task_id", mTaskId);
        bundle.putString("sample_id", mSampleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_info_show_or_hide:
                mIsShowBidMap = !mIsShowBidMap;
                // The cast needs the map's parent to be a LinearLayout; any other parent type
                // throws ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseMapView.getLayoutParams();
                // Expanded, the map fills the display height minus dip2px(250) and the arrow
                // rotates to 0 degrees; collapsed, the height is fixed at dip2px(204) and the
                // arrow turns to 180.
                if (mIsShowBidMap) {
                    mIvInfoShowOrHide.setRotation(0);
                    WindowManager windowManager = getWindowManager();
                    int height = windowManager.getDefaultDisplay().getHeight();
                    layoutParams.height = height - DensityUtil.dip2px(250);
                }else {
                    mIvInfoShowOrHide.setRotation(180);
                    layoutParams.height = DensityUtil.dip2px(204);
                }
                mBaseMapView.setLayoutParams(layoutParams);

                break;
        }
    }

    @Override
    public void setPresenter(ShowCheckBidInfoEntryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void showVectorFarmLand(List<FarmLandVectorEntity> list) {
        // Minimums start at Integer.MAX_VALUE and maximums at Integer.MIN_VALUE, so the first
        // matching extent replaces all four bounds. Example: extents with x 10..12 and then 11..15
        // give x 10..15.
        EnvelopeBuilder builder = new EnvelopeBuilder(SpatialReference.create(4490));
        builder.setYMin(Integer.MAX_VALUE);
        builder.setXMin(Integer.MAX_VALUE);
        builder.setYMax(Integer.MIN_VALUE);
        builder.setXMax(Integer.MIN_VALUE);
        for (FarmLandVectorEntity farmLandEntity : list) {
            // Only parcels whose sample point ID, as a string, equals this screen's sample ID are
            // drawn; mSampleId must be non-null, or equals throws.
            if (!mSampleId.equals(String.valueOf(farmLandEntity.getSamplePointId()))) {
                continue;
            }
            Geometry geometry = farmLandEntity.getGeometry();
            // A parcel without geometry is skipped: it is neither drawn nor included in the
            // bounds.
            if (geometry == null) {
                continue;
            }
            Envelope envelope = geometry.getExtent();
            if (envelope.getXMax() > builder.getXMax()) {
                builder.setXMax(envelope.getXMax());
            }
            if (envelope.getYMax() > builder.getYMax()) {
                builder.setYMax(envelope.getYMax());
            }
            if (envelope.getXMin() < builder.getXMin()) {
                builder.setXMin(envelope.getXMin());
            }
            if (envelope.getYMin() < builder.getYMin()) {
                builder.setYMin(envelope.getYMin());
            }
            PolygonOverlay farmland = new PolygonOverlay(mBaseMapView.getMapView());
            farmland.setGeometry(geometry);
            farmland.setArea(String.valueOf(farmLandEntity.getMeasuringArea()));
            // Statuses 2, 3 and 1 each get their own outline colour and a fill of the same colour
            // with 99 alpha, so the fill is semi-transparent; any other status keeps the overlay's
            // default symbols.
            if (farmLandEntity.getStatus()==2){
                farmland.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                        Color.parseColor("#0298a6"),
                        2));
                farmland.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                        Color.parseColor("#990298a6"),
                        null));
            }else if (farmLandEntity.getStatus() == 3){
                farmland.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                        Color.parseColor("#ffd633"),
                        2));
                farmland.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                        Color.parseColor("#99ffd633"),
                        null));
            }else if (farmLandEntity.getStatus() == 1){
                farmland.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,
                        Color.parseColor("#84d4db"),
                        2));
                farmland.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                        Color.parseColor("#9984d4db"),
                        null));
            }
            // The viewpoint is reset after each matched parcel, so the final view covers every
            // parcel drawn; if nothing matches, the view is never moved.
            mBaseMapView.getMapView().setViewpointGeometryAsync(builder.toGeometry());
            farmland.draw();
        }
    }
}
