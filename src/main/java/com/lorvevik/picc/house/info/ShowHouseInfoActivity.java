/*
 * Shows one house survey task: a map with the task's outline drawn as a red line, plus two tabs
 * (task details and pictures) that receive the same entity. onCreate builds the presenter, then
 * the views, then the tab pager. It then reads the task id from the intent and asks the presenter
 * for the task. The presenter's success callback lands in showHouseTaskInfo, which draws the
 * geometry, centres and zooms the map, and hands the entity to both fragments. A toggle icon
 * switches the map between a tall height and a short height.
 */
package com.lorvevik.picc.house.info;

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

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.MapLoadingStateListener;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.house.create.data.HouseSurveyRemoteDataSource;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.survey.info.TabFragmentAdapter;
import com.lorvevik.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowHouseInfoActivity extends AppBaseActivity implements ShowHouseInfoContract.View, View.OnClickListener {

    /**
     * Intent extra key for the task id; when the extra is absent the id reads as -1 and no request
     * is sent.
     */
    public static final String TASK_ID = "task_id";
    private CustomTitleBar mTitleBar;
    private BaseMapView mBaseMapView;
    private TabLayout mTableLayout;
    private ViewPager mViewPager;

    /**
     * Tab order is fixed by insertion in initAdapter: index 0 is task info and index 1 is
     * pictures, in the same order as the title array.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private TabFragmentAdapter mAdapter;

    /**
     * Kept as fields so showHouseTaskInfo can push the loaded entity straight into the fragments
     * instead of looking them up through the adapter.
     */
    private HouseTaskInfoFragment mTaskInfoFragment;
    private HouseTaskPicFragment mTaskPicFragment;
    private ShowHouseInfoContract.Presenter mPresenter;
    private int mTaskId;
    private GraphicsOverlay mHouseGraphics;
    private ImageView mIvInfoShowOrHide;
    /**
     * Starts false, so the first click on the toggle expands the map to the tall height.
     */
    private boolean mIsShowBidMap = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_house_info);
        // Created before initView and initData because initData calls mPresenter.getHouseTaskInfo.
        mPresenter = new ShowHouseInfoPresenter(this,new HouseSurveyRemoteDataSource());
        // Order matters: initView finds the tab layout and pager, initAdapter wires them together,
        // and initData selects tab 0, which exists only after setupWithViewPager has built the
        // tabs.
        initView();
        initAdapter();
        initData();
    }

    private void initAdapter() {
        mFragmentList.add(addTaskInfoFragment());
        mFragmentList.add(addTaskPicFragment());

        // Tab titles are taken from this array in the same order as mFragmentList.
        String[] sampleInfo = getResources().getStringArray(R.array.house_info);

        mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragmentList,sampleInfo);
        mViewPager.setAdapter(mAdapter);
        mTableLayout.setupWithViewPager(mViewPager);
    }

    private HouseTaskInfoFragment addTaskInfoFragment(){
        mTaskInfoFragment = new HouseTaskInfoFragment();
        return mTaskInfoFragment;
    }

    private HouseTaskPicFragment addTaskPicFragment(){
        mTaskPicFragment = new HouseTaskPicFragment();
        return mTaskPicFragment;
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mBaseMapView = findViewById(R.id.baseMapView);
        // Map credentials come from the stored user info and are passed to initMap below.
        AgsEntity dataBean = UserInfo.getInstance().getArcgisBean();
        mBaseMapView.setLoadingStateListener(new MapLoadingStateListener() {
            @Override
            public void onLoadingComplete() {
                // Runs only after the base map reports loading complete, passing the
                // application-wide flag from AppApplication.getLoadTdt().
                mBaseMapView.onlyLoadTdtServer(AppApplication.getLoadTdt());
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {

            }
        });
        mBaseMapView.initMap(dataBean.getUsername(), dataBean.getPassword());
        mTableLayout = findViewById(R.id.tableLayout);
        mViewPager = findViewById(R.id.viewPager);
        mIvInfoShowOrHide = this.findViewById(R.id.iv_info_show_or_hide);
        mIvInfoShowOrHide.setOnClickListener(this);
    }

    private void initData() {
        // getTabAt(0) relies on initAdapter having already called setupWithViewPager, otherwise
        // there would be no tab to select.
        mTableLayout.getTabAt(0).select();

        // One overlay is added to the map view here, before any task is loaded, and each loaded
        // task adds its outline graphic to it.
        mHouseGraphics = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mBaseMapView.getMapView().getGraphicsOverlays().add(mHouseGraphics);

        Intent intent = getIntent();
        // With the -1 default nothing is requested, so the map shows no outline and the tabs get
        // no data.
        mTaskId = intent.getIntExtra(TASK_ID,-1);
        if(mTaskId != -1){
            mPresenter.getHouseTaskInfo(mTaskId);
        }
    }

    @Override
    public void showHouseTaskInfo(HouseTaskInfoEntity houseTaskInfoEntity){
        // The geometry arrives as a JSON string and is parsed against the map view's current
        // spatial reference.
        String geoJson = houseTaskInfoEntity.getGeometry();

        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID,
                Color.parseColor("#DD2C24"), 2);
        Geometry geo = Geometry.fromJson(geoJson,mBaseMapView.getMapView().getSpatialReference());
        Graphic houseG = new Graphic(geo,lineSymbol);
        mHouseGraphics.getGraphics().add(houseG);
        // Centres on the middle of the geometry's extent, then sets the scale that toScale gives
        // for level 17.
        mBaseMapView.setCenter(geo.getExtent().getCenter());
        mBaseMapView.getMapView().setViewpointScaleAsync(mBaseMapView.toScale(17));

        // Both fragments are created in initAdapter, which runs before initData sends the request.
        if(mTaskInfoFragment != null) {
            mTaskInfoFragment.setTaskInfo(houseTaskInfoEntity);
        }

        if(mTaskPicFragment != null) {
            mTaskPicFragment.setTaskInfo(houseTaskInfoEntity);
        }
    }

    @Override
    public void setPresenter(ShowHouseInfoContract.Presenter presenter) {
        // Replaces the presenter created in onCreate.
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
    public void onClick(View v) {
        if(v.getId() == R.id.iv_info_show_or_hide){
            mIsShowBidMap = !mIsShowBidMap;
            // 获取布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBaseMapView.getLayoutParams();
            if (mIsShowBidMap) {
                // Rotation 0 when expanded and 180 when collapsed, so the icon points the opposite
                // way in each state.
                mIvInfoShowOrHide.setRotation(0);
                WindowManager wm = this.getWindowManager();

                // The map takes the screen height minus 250dp, so on a 1920px screen at density 3
                // the map is 1920 - 750 = 1170px.
                int height = wm.getDefaultDisplay().getHeight();
                params.height = height - DensityUtil.dip2px(250f);
            } else {
                mIvInfoShowOrHide.setRotation(180);
                // Collapsed height is a fixed 204dp, which is 612px at density 3, whatever the
                // screen height.
                params.height = DensityUtil.dip2px(204f);
            }
            // 把设置好的布局参数应用到控件中
            mBaseMapView.setLayoutParams(params);
        }
    }
}
