package com.lorvevik.picc.checkbid.entry;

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
import com.lorvevik.picc.checkbid.create.CreateBidTaskActivity;
import com.lorvevik.picc.checkbid.filter.FilterCheckFragment;
import com.lorvevik.picc.checkbid.search.SearchCheckBidActivity;
import com.lorvevik.picc.custom.listener.OnDispatchTouchEventListener;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.segment.SegmentedControlItem;
import com.lorvevik.ui.widget.segment.SegmentedControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 验标入口：验标地图与验标列表两个 Fragment 在同一容器中隐藏/显示切换，共用一个筛选条件；
 * 侧滑抽屉放筛选，创建或执行任务后收到刷新广播时刷新列表。
 */
public class CheckMapEnterActivity extends AppBaseActivity implements
        SegmentedControlView.OnSegItemClickListener, View.OnClickListener, CheckMapFragment.MarkerClickListener {

    private static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String LOCAL_FILTER_ACTION = "CheckMapEnterActivity.local_filter_action";
    /**
     * 创建任务、执行任务后通知刷新列表
     */
    public static final String LOCAL_REFRESH_ACTION = "CheckMapEnterActivity.local_refresh_action";
    public static final String FILTER_LOCAL = "filter_local";
    public static final String FILTER_ACTION = "filter_action";
    private FrameLayout mDrawerContent;
    private DrawerLayout mDrawerLayout;
    private FilterCheckFragment mFragment;
    private ImageView mIvFilter;
    private FilterLocalEntity mFilterEntity = new FilterLocalEntity();
    private CheckMapFragment mCheckMapFragment;
    private CheckListFragment mCheckListFragment;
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
        setContentView(R.layout.activity_check_map_enter);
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
        segmentedItems.add(new SegmentedControlItem(getString(R.string.check_bid_map)));
        segmentedItems.add(new SegmentedControlItem(getString(R.string.check_bid_list)));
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
     * 切换到验标列表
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
            transaction.add(R.id.checkFragmentLayout, fragment, fragment.getClass().getName());
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment getMapFragment() {
        if (mCheckMapFragment == null) {
            mCheckMapFragment = new CheckMapFragment();
            mCheckMapFragment.setOnMarkerClickListener(this);
            mCheckMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mCheckMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        if (mCheckListFragment != null) {
            mCheckListFragment.setSelectFragment(false);
        }
        return mCheckMapFragment;
    }

    private Fragment getListFragment() {
        if (mCheckListFragment == null) {
            mCheckListFragment = new CheckListFragment();
            mCheckListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mCheckListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        mCheckListFragment.setSelectFragment(true);
        return mCheckListFragment;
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
                intent.setClass(this, CreateBidTaskActivity.class);
                intent.putExtra("address", mAddressBean);
                startActivity(intent);
                break;
            case R.id.searchImageView:
                intent.setClass(this, SearchCheckBidActivity.class);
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
            mFragment = new FilterCheckFragment();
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
        if (mCurrentFragment instanceof CheckMapFragment) {
            ((CheckMapFragment) mCurrentFragment).setAddressBean(mAddressBean);
            ((CheckMapFragment) mCurrentFragment).setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            ((CheckMapFragment) mCurrentFragment).initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        } else if (mCurrentFragment instanceof CheckListFragment) {
            ((CheckListFragment) mCurrentFragment).setAddressBean(mAddressBean);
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
                mFilterEntity.setPolicyType(filterLocal.getPolicyType());
                mFilterEntity.setStartDate(filterLocal.getStartDate());
                mFilterEntity.setEndDate(filterLocal.getEndDate());
                mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
                mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
                mIvFilter.setImageResource(isReset(mFilterEntity) ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
                if (mCurrentFragment instanceof CheckMapFragment) {
                    ((CheckMapFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                } else if (mCurrentFragment instanceof CheckListFragment) {
                    ((CheckListFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                }
            } else if (LOCAL_REFRESH_ACTION.equals(action)) {
                if (intent.getBooleanExtra("is_refresh_list", false) && mCheckListFragment != null
                        && mCheckListFragment.isAdded()) {
                    mCheckListFragment.refreshList();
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
                && "-1".equals(filterEntity.getPolicyType())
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
