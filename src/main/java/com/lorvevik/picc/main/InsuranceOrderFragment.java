/*
 * Runs the home screen: a paged news list, a weather card driven by one location fix, a
 * four-column menu grid with per-entry task counts, and an upload bar that slides in while local
 * photos wait to be uploaded. The fragment builds its own presenter and implements the view
 * callbacks; the presenter answers each query by calling back into one of the show or save methods
 * here. Menu setup is chained: getArcgisInfo leads to saveArcgisInfo, which asks for the user
 * menu, whose arrival in showUserMenu asks for the task counts. News paging relies on mPage being
 * shared between the request methods and showNewsList, and the upload dialog helper must be
 * attached in onResume and detached in onPause and onDestroy.
 */
package com.lorvevik.picc.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.WebViewActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.checkbid.entry.CheckMapEnterActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.farmed.list.FarmedSurveyListActivity;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.publicity.entry.PublicityMapEnterActivity;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.main.data.AgsDataRemoteDataSource;
import com.lorvevik.picc.main.data.CurrentWeatherRemoteDataSource;
import com.lorvevik.picc.main.data.HomeNewsLocalDataSource;
import com.lorvevik.picc.main.data.HomeNewsRemoteDataSource;
import com.lorvevik.picc.main.data.MenuAdapter;
import com.lorvevik.picc.main.data.entity.AgsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.data.entity.TaskCountEntity;
import com.lorvevik.picc.main.data.entity.UserMenuEntity;
import com.lorvevik.picc.main.data.entity.WeatherNetEntity;
import com.lorvevik.picc.main.mine.MineActivity;
import com.lorvevik.picc.marked.MarkedFarmlandMapActivity;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapEnterActivity;
import com.lorvevik.picc.survey.entry.SurveyMapEnterActivity;
import com.lorvevik.picc.typhoon.WeatherServerActivity;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.Transform;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomShowMessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的Fragment
 */
public class InsuranceOrderFragment extends AppBaseFragment
        implements HomeNewsContract.View, MenuAdapter.ItemClickListener,
        OnRefreshListener,
        OnLoadMoreListener,
        View.OnClickListener {

    private RecyclerView mGridViewHome;
    private ImageView mImageViewUserinfo;
    private TextView mTvDbFile;
    private TextView mBtUpload;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvNews;
    private ImageView mIvMine;
    private TextView mTvTempRange;
    private MenuAdapter mMenuAdapter;
    /**
     * Menu entries from showUserMenu; null until then, which makes queryTaskCount and the three
     * show*TaskCount callbacks do nothing.
     */
    private List<UserMenuEntity> mUserMenuEntityList;
    /**
     * Backing list handed to the news adapter; cleared when a page-1 result arrives and appended
     * to for later pages.
     */
    private List<HomeNewsEntity> mDatas = new ArrayList<>();
    private HomeNewsAdapter mAdapter;
    /**
     * Next news page to request: reset to 1 by refresh and resume, advanced by showNewsList after
     * every result, and read by hideRefresh to choose which spinner to stop.
     */
    private int mPage = 1;
    private HomeNewsContract.Presenter mPresenter;
    private boolean mDeviceSupportArcGis;
    private TextView mTvCurrentTemp;
    private ImageView mIvWeather;
    private TextView mTvWeather;
    private TextView mTvVillageName;
    private TextView mTvHumidity;
    /**
     * Location source started in onCreateView and stopped by the listener after its first fix;
     * destroyed in onDestroy.
     */
    private MapLocationOperation mOperation;
    /**
     * Show and hide animators are built lazily by their getters and then reused.
     */
    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    private RelativeLayout mRlWeatherBackground;
    private TextView mTvGale;
    private View mLlContent;
    private LinearLayout mLlUpload;
    /**
     * Height of the upload bar, recorded once after its first layout; the hide animation slides
     * the content up by this amount.
     */
    private int mMeasuredHeight;
    /**
     * Upload dialog helper whose callbacks toggle the upload bar; attached in onResume, detached
     * in onPause and onDestroy.
     */
    private UploadFileDialogUtil mDialogInstance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_layout, container, false);
        mDeviceSupportArcGis = isDeviceSupportArcGis(mActivity);
        // The presenter is built here with its five data sources; setPresenter can replace it
        // later.
        mPresenter = new HomeNewsPresenter(this, new HomeNewsRemoteDataSource(), new HomeNewsLocalDataSource(),new CustomLocateRemoteDataSource(),new CurrentWeatherRemoteDataSource(),new AgsDataRemoteDataSource());
        // Views must be looked up first, because initEvent and initNewsAdapter register listeners
        // on them.
        initView(view);
        initEvent();
        initNewsAdapter();
        initDialog();

        // Location runs with the TransformGcj02ToWgs84 transform at low accuracy; mListener
        // receives the fix.
        mOperation = new MapLocationOperation(mActivity);
        Transform transform = new TransformGcj02ToWgs84();
        mOperation.setTransform(transform);
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setMapLocationChangedListener(mListener);
        mOperation.start();

        // Asked once at creation, unlike the per-entry task counts, which are also requested again
        // on every resume.
        mPresenter.queryReceiveTask();



        // Starts the menu chain: the answer arrives in saveArcgisInfo, which requests the user
        // menu, and showUserMenu then requests the task counts.
        mPresenter.getArcgisInfo();




        return view;
    }




    /**
     * Handles only the first fix: it shows the district, asks for the village and the weather at
     * those coordinates, then stops updates, so the weather card is not refreshed again while this
     * fragment lives.
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation aMapLocation) {
            // The district, prefixed with a full-width comma, is shown until showCurrentLocation
            // replaces it with the village name.
            mTvVillageName.setText("，"+aMapLocation.getDistrict());
            mPresenter.queryCurrentLocation(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            mPresenter.queryCurrentWeather(aMapLocation.getLatitude(),aMapLocation.getLongitude());
            mOperation.stop();


        }
    };

    private void initView(View v) {
        mGridViewHome = (RecyclerView) v.findViewById(R.id.mainToolGridView);

        mRvNews = (RecyclerView) v.findViewById(R.id.rv_news);
        mTvTempRange = (TextView) v.findViewById(R.id.tv_temp_range);
        //个人中心
        mIvMine = v.findViewById(R.id.iv_mine);
        mRefreshLayout = v.findViewById(R.id.refreshLayout);
        mLlContent = v.findViewById(R.id.ll_content);
        mLlUpload = v.findViewById(R.id.rl_upload);
        mTvDbFile = v.findViewById(R.id.tv_db_file);
        mBtUpload = v.findViewById(R.id.bt_upload);
        mRlWeatherBackground = v.findViewById(R.id.rl_weather_background);
        // A tap on the weather card is routed to onClick, which opens the weather screen.
        mRlWeatherBackground.setOnClickListener(this);
        mIvWeather = v.findViewById(R.id.iv_weather);
        mTvCurrentTemp = v.findViewById(R.id.tv_current_temp);
        mTvHumidity = v.findViewById(R.id.tv_humidity);
        mTvVillageName = v.findViewById(R.id.tv_village_name);
        mTvWeather = v.findViewById(R.id.tv_weather);
        mTvGale = v.findViewById(R.id.tv_gale);
        StatusBarUtil.setTranslucentForImageView(mActivity, 0, mIvMine);
    }

    private void initEvent() {
        mIvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MineActivity.class);
                startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mBtUpload.setOnClickListener(this);
        // The bar's height is only known after layout, so a one-shot global layout listener
        // records it; unregistering first keeps later layouts from calling it again.
        ViewTreeObserver treeObserver = mLlUpload.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlUpload.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mMeasuredHeight = mLlUpload.getHeight();
            }
        });
    }

    /**
     * 用于检测设备是否支持arcgis
     */
    private boolean isDeviceSupportArcGis(Context context) {
        boolean result = false;
        try {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Example: a reqGlEsVersion of 0x30002 gives the hex text 30002, parsed as 30002,
            // which passes; 0x20000 gives 20000 and fails. Any exception during the lookup or
            // parse falls back to false.
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // the hex digits of the GL ES version are read back as a decimal number
            result = Integer.parseInt(Integer.toString(configurationInfo.reqGlEsVersion, 16)) >= 30002;

        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    private void initNewsAdapter() {
        mAdapter = new HomeNewsAdapter(getActivity(), mDatas);
        // Nested scrolling is turned off so the list moves with the surrounding refresh layout
        // instead of scrolling on its own.
        mRvNews.setNestedScrollingEnabled(false);
        mRvNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvNews.setAdapter(mAdapter);
        // Header and footer are attached before the footer is hidden; showNewsList makes the
        // footer visible when a page comes back empty.
        setHeaderView(mRvNews);
        setFooterView(mRvNews);
        mAdapter.getFooterView().setVisibility(View.GONE);
        mAdapter.setOnItemClickListener(new HomeNewsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HomeNewsEntity homeNewsEntity) {
                // Only the request is made here; the detail arrives in showNewsInfo, which opens
                // it in a web view.
                mPresenter.getNewsInfo(homeNewsEntity);
            }
        });
    }

    private void initDialog() {
        // Sets up the box store for the database directory under the SD card path before the
        // upload dialog helper is obtained.
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), mActivity.getApplicationContext());
        mDialogInstance = UploadFileDialogUtil.getInstance(mActivity);
        // After an upload, success hides the bar, while fail keeps it shown with the number of
        // images still stored.
        mDialogInstance.setCallback(new UploadFileDialogUtil.UploadCallback() {
            @Override
            public void success() {
                showUploadButton(false,0);
            }

            @Override
            public void fail(int hasImageNumber) {
                showUploadButton(true,hasImageNumber);
            }
        });
    }


    private void setHeaderView(RecyclerView view) {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_head, view, false);
        mAdapter.setHeaderView(headerView);
    }

    private void setFooterView(RecyclerView view) {
        View footerView = LayoutInflater.from(mActivity).inflate(R.layout.item_home_foot, view, false);
        mAdapter.setFooterView(footerView);
    }

    /**
     * 加载5条首页新闻
     */
    @Override
    public void showNewsList(List<HomeNewsEntity> homeNewsEntityList) {
        // A page-1 result replaces the list and ends a pull-to-refresh; any other page ends a
        // load-more. Example: refresh asks page 1, the result clears mDatas, appends up to five
        // items and sets mPage to 2, so the next load-more asks page 2.
        if (mPage == 1) {
            mDatas.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // The page advances even when the result is empty, so the next load-more asks for the page
        // after it.
        mPage++;
        // mAdapter is null after onDestroy; the spinner and page state are still updated before
        // this return.
        if (mAdapter == null) {
            return;
        }
        // An empty page only shows the footer and leaves the current items untouched; a non-empty
        // page hides the footer and appends.
        if (homeNewsEntityList.size() <= 0) {
            if (mAdapter.getFooterView() != null && mAdapter.getFooterView().getVisibility() == View.GONE) {
                mAdapter.getFooterView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdapter.getFooterView() != null && mAdapter.getFooterView().getVisibility() == View.VISIBLE) {
                mAdapter.getFooterView().setVisibility(View.GONE);
            }
            mDatas.addAll(homeNewsEntityList);
            mAdapter.flush(mDatas);
        }
    }

    /**
     * 首页新闻详情
     */
    @Override
    public void showNewsInfo(HomeNewsInfoEntity info) {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        // Same extra keys as the risk menu entry uses to open a page in the web view.
        intent.putExtra("web_url", info.getData());
        intent.putExtra("web_title", info.getTitle());
        mActivity.startActivity(intent);
    }

    @Override
    public void showCurrentLocation(AddressBean addressBean) {
        // Replaces the district text set by the location listener with the village name.
        mTvVillageName.setText("," + addressBean.getVillage());
    }

    @Override
    public void showCurrentWeather(WeatherNetEntity weatherNetEntity) {
        if (weatherNetEntity != null){
            WeatherNetEntity.DataBean data = weatherNetEntity.getData();
            String description = data.getWeatherDescription();
            // Hour of day from the current time formatted as HH, used to pick day or night icons.
            int hour = Integer.parseInt(TimeUtil.timeStamp2Date(System.currentTimeMillis(), "HH"));
            if (!TextUtils.isEmpty(description)){
                mTvWeather.setText(description);
                // The checks run in order and the first match wins. Example: a description
                // containing both the cloudy and the sunny words gets the cloudy images, because
                // cloudy is checked first.
                if (description.contains("多云")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_cloudy);
                    // Day icons cover hours 7 to 17; at hour 6 or 18 the night icon is used.
                    if (hour > 6 && hour < 18){
                        mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_cloudy);
                    }else {
                        mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_cloudy_night);
                    }
                }else if (description.contains("雾")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_fog);
                    mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_fog);
                }else if (description.contains("晴")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_sunny);
                    if (hour > 6 && hour < 18){
                        mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_sunny);
                    }else {
                        mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_sunny_night);
                    }
                }else if (description.contains("阴")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_cloudy);
                    mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_yin);
                }else if (description.contains("雨")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_rain);
                    mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_rain);
                }else if (description.contains("雪")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_snow);
                    mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_snow);
                }else if (description.contains("雷电")){
                    mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_rain);
                    mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_storm);
                }else if (description.contains("风")){
                      mRlWeatherBackground.setBackgroundResource(R.mipmap.home_background_cloudy);
                     mIvWeather.setBackgroundResource(R.mipmap.icon_weather_home_wind);
                }
                // Temperatures are cast to int, truncating toward zero: 23.8 shows 23 and -2.5
                // shows -2; humidity is rounded, so 64.5 shows 65%. None of these fields update
                // when the description is empty.
                mTvCurrentTemp.setText(String.valueOf((int) data.getTemperature()));
                mTvGale.setText(data.getWindPower());
                mTvTempRange.setText("，"+((int) data.getTmin())+"℃"+" - "+((int) data.getTmax())+"℃");
                mTvHumidity.setText("湿度"+Math.round(data.getRh())+"%");
            }
        }


    }

    /**
     * 获取显示动画
     */
    private ObjectAnimator getShowAnimator() {
        if (mShowAnimator == null) {
            // With one value, the animator runs from the content's current translationY back to 0.
            mShowAnimator = ObjectAnimator.ofFloat(mLlContent, "translationY", 0);
            mShowAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The bar is made visible as soon as the slide begins, so it is in the layout
                    // while the content moves.
                    mLlUpload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return mShowAnimator;
    }

    /**
     * 获取隐藏动画
     */
    private ObjectAnimator getHideAnimator() {
        if (mHideAnimator == null) {
            // The target offset is taken from mMeasuredHeight when this animator is first built
            // and kept for later runs.
            mHideAnimator = ObjectAnimator.ofFloat(mLlContent, "translationY",  -mMeasuredHeight);
            mHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                    mLlUpload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mLlUpload.setVisibility(View.GONE);
                    // Undoes the offset once the bar is gone. Example: with a 120px bar the
                    // content ends at -120, the bar is set to GONE, and translation becomes -120 +
                    // 120 = 0, so the content sits where the bar used to be.
                    mLlContent.setTranslationY(mLlContent.getTranslationY()+mMeasuredHeight);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        return mHideAnimator;
    }

    @Override
    public void showUploadButton(boolean isShow,int size) {
        // The message text is updated on every call, including when the bar is being hidden.
        mTvDbFile.setText("当前有" + size + "个本地照片，请立即上传");
        if (isShow) {
            // Visibility acts as the state flag: showing an already visible bar, or hiding a
            // hidden one, returns without animating.
            if (mLlUpload.getVisibility() == View.VISIBLE) {
                return;

            }
            ObjectAnimator objectAnimator = getShowAnimator();
            // A call made while this animator is still running is ignored rather than restarting
            // it.
            if (!objectAnimator.isRunning()){
                objectAnimator.start();
            }
        } else {
            if (mLlUpload.getVisibility() != View.VISIBLE) {
                return;
            }
            ObjectAnimator objectAnimator = getHideAnimator();
            if (!objectAnimator.isRunning()){
                objectAnimator.start();
            }
        }
    }

    @Override
    public void hideRefresh() {
        // Uses the same page rule as showNewsList to stop the matching spinner when a request ends
        // without a list.
        if (mPage == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showSurveyTaskCount(int taskCount) {
        // Every entry whose path is survey gets the count, and the adapter is refreshed once per
        // match; nothing happens before the menu has loaded.
        if (mUserMenuEntityList != null && mUserMenuEntityList.size() > 0) {
            for (int i = 0; i < mUserMenuEntityList.size(); i++) {
                UserMenuEntity userMenuEntity = mUserMenuEntityList.get(i);
                if ("survey".equals(userMenuEntity.getPath())) {
                    userMenuEntity.setCount(taskCount);
                    if (mMenuAdapter != null) {
                        mMenuAdapter.flushAdapter(mUserMenuEntityList);
                    }
                }
            }
        }

    }

    @Override
    public void showStandardTaskCount(int taskCount) {
        // Same rule as showSurveyTaskCount, applied to entries whose path is standard.
        if (mUserMenuEntityList != null && mUserMenuEntityList.size() > 0) {
            for (int i = 0; i < mUserMenuEntityList.size(); i++) {
                UserMenuEntity userMenuEntity = mUserMenuEntityList.get(i);
                if ("standard".equals(userMenuEntity.getPath())) {
                    userMenuEntity.setCount(taskCount);
                    if (mMenuAdapter != null) {
                        mMenuAdapter.flushAdapter(mUserMenuEntityList);
                    }
                }
            }
        }
    }

    @Override
    public void showHouseTaskCount(int taskCount) {
        // Same rule as showSurveyTaskCount, applied to entries whose path is house.
        if (mUserMenuEntityList != null && mUserMenuEntityList.size() > 0) {
            for (int i = 0; i < mUserMenuEntityList.size(); i++) {
                UserMenuEntity userMenuEntity = mUserMenuEntityList.get(i);
                if ("house".equals(userMenuEntity.getPath())) {
                    userMenuEntity.setCount(taskCount);
                    if (mMenuAdapter != null) {
                        mMenuAdapter.flushAdapter(mUserMenuEntityList);
                    }
                }
            }
        }
    }

    @Override
    public void showUserMenu(List<UserMenuEntity> userMenuEntityList) {
        // Each call replaces the list and builds a new four-column adapter, then asks for the
        // counts of the entries it now holds.
        mUserMenuEntityList = userMenuEntityList;
        mGridViewHome.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mMenuAdapter = new MenuAdapter(mUserMenuEntityList);
        mGridViewHome.setAdapter(mMenuAdapter);

        mMenuAdapter.setOnItemCLickListener(this);
        queryTaskCount();
    }

    @Override
    public void showTaskCount(List<TaskCountEntity> taskCountEntityList) {
        // Only the first entry is considered, and a dialog appears only when its count is above
        // zero; an empty list shows nothing.
        if (taskCountEntityList.size() > 0) {
            TaskCountEntity taskCountEntity = taskCountEntityList.get(0);
            if (taskCountEntity.getCount() > 0) {
                String value = "您在" + taskCountEntity.getName() + "有" + taskCountEntity.getCount() + "个新的查勘任务待领取，请前往查看";
                CustomShowMessageDialog dialog = new CustomShowMessageDialog(mActivity, value);
                dialog.show();
            }
        }
    }

    @Override
    public void saveArcgisInfo(AgsEntity entity) {
        // The info is stored before the user menu is requested, so the menu is loaded only after
        // this answer arrives.
        UserInfo.getInstance().setArcgisBean(entity);
        mPresenter.queryUserMenu();
    }

    @Override
    public void goBackLogin() {
        // Clears the session: every tracked activity is finished, the login screen is started, and
        // the stored login is set to null.
        ToastUtil.showToast(R.string.token_time_out);
        ActivityManagerUtils.getInstance().finishAllActivity();
        startActivity(new Intent(getContext(), LoginActivity.class));
        UserInfo.getInstance().setLoginBean(null);
    }

    /**
     * Sends one count query per entry whose path is standard, survey or house; an empty menu hides
     * the grid, and a null menu, as on a resume before it has loaded, does nothing.
     */
    private void queryTaskCount() {
        if (mUserMenuEntityList != null) {
            if (mUserMenuEntityList.size() > 0) {
                for (int i = 0; i < mUserMenuEntityList.size(); i++) {
                    UserMenuEntity userMenuEntity = mUserMenuEntityList.get(i);
                    if ("standard".equals(userMenuEntity.getPath())) {
                        //查询标准化查勘任务数量
                        mPresenter.queryStandardTaskCount();
                    } else if ("survey".equals(userMenuEntity.getPath())) {
                        mPresenter.querySurveyTaskCount();

                    } else if ("house".equals(userMenuEntity.getPath())) {
                        mPresenter.queryHouseTaskCount();
                    }

                }
            } else {
                mGridViewHome.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(HomeNewsContract.Presenter presenter) {
        // Replaces the presenter created in onCreateView.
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

    /**
     * 刷新新闻列表
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The page is reset before asking for five items, so showNewsList treats the result as a
        // fresh list; the upload state is checked again as well.
        mPage = 1;
        mPresenter.getNewsList(mPage, 5);
        updateUploadButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Repeats the box store setup from initDialog with the same directory before the
            // upload starts.
            case R.id.bt_upload:
                BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), mActivity.getApplicationContext());
                mDialogInstance.uploadFile();
                break;
            case R.id.rl_weather_background:
                Intent intent1 = new Intent(mActivity, WeatherActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the upload state, the first news page and the task counts are requested
        // again; this is also where the first news load happens after onCreateView.
        updateUploadButton();
        // Paired with the detach in onPause.
        mDialogInstance.attach();
        mPage = 1;
        mPresenter.getNewsList(mPage, 5);
        queryTaskCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Drops the item listener and the adapter, detaches the dialog helper, and stops location
        // before destroying it.
        if (mAdapter != null){
            mAdapter.setOnItemClickListener(null);
            mAdapter = null;
        }
        if (mDialogInstance != null){
            mDialogInstance.detach();
            mDialogInstance = null;
        }
        if (mOperation != null){
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDialogInstance.detach();
    }

    //当前用户查到上传数据
    private void updateUploadButton() {
        // Asks the presenter whether the logged-in user still has local images to upload, by the
        // user's id.
        int userID = UserInfo.getInstance().getLoginBean().getId();
        mPresenter.queryHasUploadImage(userID);

    }




    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses mPage as left by the last showNewsList. Example: after pages 1 and 2 have arrived,
        // mPage is 3 and this asks page 3.
        mPresenter.getNewsList(mPage, 5);
    }

    @Override
    public void itemClick(String pathName) {
        Intent intent = new Intent();
        // Each known menu path opens its screen; only bid, survey and standard also record a
        // statistics event, and unknown paths are ignored.
        switch (pathName) {
            case "bid":
               intent.setClass(mActivity, MarkedFarmlandMapActivity.class);
                startActivity(intent);
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_main_page_marked_farmland));
                break;
            case "survey":
                intent.setClass(mActivity, SurveyMapEnterActivity.class);
                startActivity(intent);
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_main_page_survey));
                break;
            case "standard":
                intent.setClass(mActivity, CheckMapEnterActivity.class);
                startActivity(intent);
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_main_page_checked));

                break;
            case "customer":
               intent.setClass(mActivity, PeopleMapEnterActivity.class);
                startActivity(intent);
                break;
            case "typhoon":
                intent.setClass(mActivity, WeatherServerActivity.class);
                startActivity(intent);
                break;
            case "risk":
                intent.setClass(mActivity, WebViewActivity.class);
                // Opens a fixed external page in the web view with a fixed title.
                intent.putExtra("web_url", "https://www.91weather.com/app/weatherRisk/v2/#/login");
                intent.putExtra("web_title", "风险管理");
                startActivity(intent);
                break;
            case "breed":
                intent.setClass(mActivity, FarmedSurveyListActivity.class);
                startActivity(intent);
                break;
            case "publicity":
                intent.setClass(mActivity, PublicityMapEnterActivity.class);
                startActivity(intent);
                break;
            case "house":
                intent.setClass(mActivity, HouseMapEntryActivity.class);
                startActivity(intent);
                break;
            // Both paths only show a not-yet-available toast.
            case "underwrite":
            case "policy":
                ToastUtil.showToast(R.string.feature_not_open);
                break;
            default:
                break;
        }



    }
}
