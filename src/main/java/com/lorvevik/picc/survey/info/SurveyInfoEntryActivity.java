/*
 * Opens a sample plot with a map above three tabs: task info, sample info and pictures. onCreate
 * reads the task and sample ids from the intent, sets up the map and the tabs, and selects the
 * sample info tab. It then asks the presenter for the farmland of the task. The presenter answers
 * through showVectorFarmLand, which draws only the polygons of this sample and zooms the map to
 * their combined extent. A toggle image switches the map between a tall and a compact height.
 */
package com.lorvevik.picc.survey.info;

import android.content.Intent;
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
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称 ： 查勘 -> 查勘列表 -> 地块信息入口
 */
public class SurveyInfoEntryActivity extends AppBaseActivity implements View.OnClickListener, SurveyInfoEntryContract.View {

    private SurveyInfoEntryContract.Presenter mPresenter;

    private CustomTitleBar mTitleBar;
    private BaseMapView mBaseMapView;
    private TabLayout mTableLayout;
    private ViewPager mViewPager;

    private List<Fragment> mFragmentList = new ArrayList<>();
    private TabFragmentAdapter mAdapter;

    private String mTaskId, mSampleId;
    private ImageView mIvInfoShowOrHide;

    private boolean mIsShowBidMap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_info);
        // Created before the init steps because initData calls the presenter.
        mPresenter = new SurveyInfoEntryPresenter(this, new QueryVectorFarmlandRemoteDataSource());
        // initId must run before initAdapter, since getFragmentWithArgs copies mTaskId and
        // mSampleId into each fragment's arguments.
        initId();
        initView();
        initEvent();
        initAdapter();
        initData();
    }

    private void initId() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("task_id");
        mSampleId = intent.getStringExtra("sample_id");
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mBaseMapView = (BaseMapView) findViewById(R.id.baseMapView);
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        // Map credentials come from the ArcGIS entity held by UserInfo.
        mBaseMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        mBaseMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                // Once the map reports loading complete, the AppApplication.getLoadTdt() flag is
                // passed to onlyLoadTdtServer; both branches simply forward that boolean.
                if (AppApplication.getLoadTdt()) {
                    mBaseMapView.onlyLoadTdtServer(true);
                } else {
                    mBaseMapView.onlyLoadTdtServer(false);
                }
            }

            @Override
            public void onFailed(int taskId, String failedMsg) {

            }
        });
        mTableLayout = (TabLayout) findViewById(R.id.tableLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIvInfoShowOrHide = (ImageView) findViewById(R.id.iv_info_show_or_hide);

        mIvInfoShowOrHide.setOnClickListener(this);
    }

    private void initEvent() {
    }

    private void initAdapter() {
        // Order matters: the titles from survey_sample_info are matched to fragments by position,
        // and position 1 is SampleInfoFragment, which initData selects.
        mFragmentList.add(getFragmentWithArgs(new SurveyTaskInfoFragment()));
        mFragmentList.add(getFragmentWithArgs(new SampleInfoFragment()));
        mFragmentList.add(getFragmentWithArgs(new SurveyPictureFragment()));

        String[] sampleInfo = getResources().getStringArray(R.array.survey_sample_info);
        mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragmentList, sampleInfo);
        mViewPager.setAdapter(mAdapter);
        // Creates the tabs from the adapter, so getTabAt(1) in initData only works after this
        // call.
        mTableLayout.setupWithViewPager(mViewPager);
    }

    private void initData() {
        // Selects the second tab, the sample info page, as the starting page.
        TabLayout.Tab tabAt = mTableLayout.getTabAt(1);
        tabAt.select();

        // Queries by task id only; showVectorFarmLand keeps the polygons of mSampleId.
        mPresenter.queryFarmlandByTaskId(mTaskId);
    }

    private Fragment getFragmentWithArgs(Fragment fragment) {
        // The keys "task_id" and "sample_id" must match those read in SampleInfoFragment.initData.
        Bundle bundle = new Bundle();
        bundle.putString("task_id", mTaskId);
        bundle.putString("sample_id", mSampleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_info_show_or_hide) {
            // Starts false, so the first tap enlarges the map and the next tap shrinks it.
            mIsShowBidMap = !mIsShowBidMap;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseMapView.getLayoutParams();
            if (mIsShowBidMap) {
                mIvInfoShowOrHide.setRotation(0);
                WindowManager wm = getWindowManager();
                int height = wm.getDefaultDisplay().getHeight();
                // Example: with a 1920 px display and dip2px(250) returning 750, the map becomes
                // 1170 px high.
                layoutParams.height = height - DensityUtil.dip2px(250);
            } else {
                mIvInfoShowOrHide.setRotation(180);
                // Compact height, with the toggle image turned 180 degrees to mark the collapsed
                // state.
                layoutParams.height = DensityUtil.dip2px(204);
            }
            // The params are set back so the new height is applied in layout.
            mBaseMapView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setPresenter(SurveyInfoEntryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    @Override
    public void showVectorFarmLand(List<FarmLandVectorEntity> results) {
        // Builds the envelope in the spatial reference created from 4490.
        EnvelopeBuilder envelopeBuilder = new EnvelopeBuilder(SpatialReference.create(4490));
        // Bounds start inverted, with min at Integer.MAX_VALUE and max at Integer.MIN_VALUE, so
        // the first extent replaces all four. The box then only grows; e.g. x ranges 10..12 and
        // 11..15 give 10..15.
        envelopeBuilder.setYMin(Integer.MAX_VALUE);
        envelopeBuilder.setXMin(Integer.MAX_VALUE);
        envelopeBuilder.setYMax(Integer.MIN_VALUE);
        envelopeBuilder.setXMax(Integer.MIN_VALUE);
        for (FarmLandVectorEntity farmLandEntity : results) {
            // Skips entities of other sample points by comparing ids as strings; mSampleId must be
            // non-null here.
            if (!mSampleId.equals(String.valueOf(farmLandEntity.getSamplePointId()))) continue;
            Geometry  geometry = farmLandEntity.getGeometry();
            // Entities without geometry are neither added to the extent nor drawn.
            if (geometry == null) continue;
            Envelope envelope = geometry.getExtent();

            if (envelope.getXMax() > envelopeBuilder.getXMax()) {
                envelopeBuilder.setXMax(envelope.getXMax());
            }
            if (envelope.getYMax() > envelopeBuilder.getYMax()) {
                envelopeBuilder.setYMax(envelope.getYMax());
            }
            if (envelope.getXMin() < envelopeBuilder.getXMin()) {
                envelopeBuilder.setXMin(envelope.getXMin());
            }
            if (envelope.getYMin() < envelopeBuilder.getYMin()) {
                envelopeBuilder.setYMin(envelope.getYMin());
            }

            PolygonOverlay polygonOverlay = new PolygonOverlay(mBaseMapView.getMapView());

            polygonOverlay.setGeometry(geometry);
            polygonOverlay.setArea(String.valueOf(farmLandEntity.getMeasuringArea()));
            // Exec status 20 or above uses the finished colors from resources. Lower values use a
            // fixed line color and the same RGB with a 0x99 alpha byte for the fill.
            if (farmLandEntity.getExecStatus() >= 20) {
                polygonOverlay.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, getResources().getColor(R.color.survey_farmland_finish_color), 2));
                polygonOverlay.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, getResources().getColor(R.color.survey_farmland_fill_finish_color), null));
            } else {
                polygonOverlay.setLineSymbol(new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#fada82"), 2));
                polygonOverlay.setFillSymbol(new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99fada82"), null));
            }
            // Runs inside the loop, so after each drawn polygon the view fits all matched polygons
            // so far; with no match the viewpoint is left unchanged.
            mBaseMapView.getMapView().setViewpointGeometryAsync(envelopeBuilder.toGeometry());
            // Drawn only after geometry, area and both symbols are set.
            polygonOverlay.draw();
        }
    }
}
