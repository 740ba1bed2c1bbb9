package com.lorvevik.picc.survey.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.listener.OnDispatchTouchEventListener;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskActivity;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskPresenter;
import com.lorvevik.picc.survey.filter.FilterSurveyFragment;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.picc.survey.search.SearchSurveyResultActivity;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.segment.SegmentedControlItem;
import com.lorvevik.ui.widget.segment.SegmentedControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查勘入口：查勘地图与查勘列表两个 Fragment 在同一容器中隐藏/显示切换，共用一个筛选条件；
 * 侧滑抽屉放筛选，创建任务、提交查勘信息后收到刷新广播时刷新列表。
 */
public class SurveyMapEnterActivity extends AppBaseActivity implements
        SegmentedControlView.OnSegItemClickListener, View.OnClickListener, SurveyMapFragment.MarkerClickListener {

    private static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String LOCAL_FILTER_ACTION = "SurveyMapEnterActivity.local_filter_action";
    /**
     * 创建查勘任务、提交查勘信息后发送的刷新广播
     */
    public static final String LOCAL_REFRESH_ACTION = "CheckMapEnterActivity.local_refresh_action";
    public static final String FILTER_LOCAL = "filter_local";
    public static final String FILTER_ACTION = "filter_action";
    private FrameLayout mDrawerContent;
    private DrawerLayout mDrawerLayout;
    private FilterSurveyFragment mFragment;
    private ImageView mIvFilter;
    private FilterLocalEntity mFilterEntity = new FilterLocalEntity();
    private SurveyMapFragment mSurveyMapFragment;
    private SurveyListFragment mSurveyListFragment;
    private Fragment mCurrentFragment;
    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    private AddressBean mAddressBean;
    private OnDispatchTouchEventListener mEventListener;

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_map_enter);
        if (savedInstanceState != null) {
            restartActivityReplaceFragment(savedInstanceState.getString(CURRENT_FRAGMENT));
        }
        initView();
        initData();
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    private void initData() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCAL_FILTER_ACTION);
        intentFilter.addAction(LOCAL_REFRESH_ACTION);
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        SegmentedControlView segmentedView = findViewById(R.id.segmentView);
        List<SegmentedControlItem> segmentedItems = new ArrayList<>();
        segmentedItems.add(new SegmentedControlItem(getString(R.string.survey_map)));
        segmentedItems.add(new SegmentedControlItem(getString(R.string.survey_list)));
        segmentedView.addItems(segmentedItems);
        segmentedView.setOnSegItemClickListener(this);
        findViewById(R.id.backImageView).setOnClickListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerContent = (FrameLayout) findViewById(R.id.drawer_content);
        // 只能通过筛选按钮打开
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ViewGroup.LayoutParams layoutParams = mDrawerContent.getLayoutParams();
        layoutParams.width = DeviceUtil.getDeviceWidth(this) / 5 * 4;
        mDrawerContent.setLayoutParams(layoutParams);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);

        addFragment(getMapFragment());
        findViewById(R.id.searchImageView).setOnClickListener(this);
        findViewById(R.id.rl_create_task).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CURRENT_FRAGMENT, mCurrentFragment.getClass().getName());
    }

    private void restartActivityReplaceFragment(String currentFragment) {
        if (currentFragment == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment frag : fm.getFragments()) {
            if (frag.getClass().getName().equals(currentFragment)) {
                transaction.show(frag);
                mCurrentFragment = frag;
            } else {
                transaction.hide(frag);
            }
        }
        transaction.commit();
    }

    @Override
    public void onItemClick(SegmentedControlItem item, int position) {
        if (position == 0) {
            addFragment(getMapFragment());
        } else if (position == 1) {
            addFragment(getListFragment());
        }
    }

    /**
     * 切换到查勘列表
     */
    public void changeFragmentToList() {
        addFragment(getListFragment());
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.surveyFragmentLayout, fragment, fragment.getClass().getName());
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment getMapFragment() {
        if (mSurveyMapFragment == null) {
            mSurveyMapFragment = new SurveyMapFragment();
            mSurveyMapFragment.setOnMarkerClickListener(this);
            mSurveyMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mSurveyMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        if (mSurveyListFragment != null) {
            mSurveyListFragment.setSelectFragment(false);
        }
        return mSurveyMapFragment;
    }

    private Fragment getListFragment() {
        if (mSurveyListFragment == null) {
            mSurveyListFragment = new SurveyListFragment();
            mSurveyListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mSurveyListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        mSurveyListFragment.setSelectFragment(true);
        return mSurveyListFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.iv_filter:
                showDrawerLayout();
                break;
            case R.id.rl_create_task:
                intent.setClass(this, CreateSurveyTaskActivity.class);
                intent.putExtra(CreateSurveyTaskActivity.TYPE, CreateSurveyTaskPresenter.TYPE_CREATE);
                intent.putExtra("address", mAddressBean);
                startActivity(intent);
                break;
            case R.id.searchImageView:
                intent.setClass(this, SearchSurveyResultActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mFragment = new FilterSurveyFragment();
            Bundle args = new Bundle();
            args.putString(FILTER_ACTION, LOCAL_FILTER_ACTION);
            args.putSerializable(FILTER_LOCAL, mFilterEntity);
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, mFragment).commit();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * 两个 Fragment 选择地区时都没有处理返回结果，由这里统一读取 "intentResultAddressBean"
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
        if (addressBean == null) {
            return;
        }
        mAddressBean = addressBean;
        mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
        mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
        if (mCurrentFragment instanceof SurveyMapFragment) {
            ((SurveyMapFragment) mCurrentFragment).setAddressBean(mAddressBean);
            ((SurveyMapFragment) mCurrentFragment).setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            ((SurveyMapFragment) mCurrentFragment).initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        } else if (mCurrentFragment instanceof SurveyListFragment) {
            ((SurveyListFragment) mCurrentFragment).setAddressBean(mAddressBean);
        }
    }

    /**
     * 地图切换地区时同步地址与筛选条件的地区码、级别
     */
    @Override
    public void clickMarker(AddressBean addressBean) {
        mAddressBean = addressBean;
        mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
        mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (LOCAL_FILTER_ACTION.equals(action)) {
                // 地区码与级别保留地址选择的结果，只取筛选项
                FilterLocalEntity filterLocal = (FilterLocalEntity) intent.getSerializableExtra(FILTER_LOCAL);
                mFilterEntity.setPeople(filterLocal.getPeople());
                mFilterEntity.setPeopleText(filterLocal.getPeopleText());
                mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
                mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
                mFilterEntity.setCauseOfDanger(filterLocal.getCauseOfDanger());
                mFilterEntity.setCauseOfDangerText(filterLocal.getCauseOfDangerText());
                mFilterEntity.setStartDate(filterLocal.getStartDate());
                mFilterEntity.setEndDate(filterLocal.getEndDate());
                mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
                mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
                mIvFilter.setImageResource(isReset(mFilterEntity) ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
                if (mCurrentFragment instanceof SurveyMapFragment) {
                    ((SurveyMapFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                } else if (mCurrentFragment instanceof SurveyListFragment) {
                    ((SurveyListFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                }
            } else if (LOCAL_REFRESH_ACTION.equals(action)) {
                // 列表已显示过时重新查询数量和列表
                if (mSurveyListFragment != null && mSurveyListFragment.getView() != null) {
                    mSurveyListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                }
            }
        }
    }

    /**
     * 与筛选页"重置"后的取值一致时视为未筛选
     */
    private boolean isReset(FilterLocalEntity filterEntity) {
        return "-1".equals(filterEntity.getPeople())
                && "-1".equals(filterEntity.getInsuranceType())
                && "-1".equals(filterEntity.getCauseOfDanger())
                && -1 == filterEntity.getStartDate()
                && -1 == filterEntity.getEndDate()
                && -1 == filterEntity.getStartCreateDate()
                && -1 == filterEntity.getEndCreateDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mEventListener != null) {
            return mEventListener.onTouchEvent(ev, super.dispatchTouchEvent(ev));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        }
    }
}
