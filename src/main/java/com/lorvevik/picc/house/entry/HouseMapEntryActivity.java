package com.lorvevik.picc.house.entry;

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
import com.lorvevik.picc.house.filter.FilterHouseFragment;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.picc.house.search.SearchOwnerActivity;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.segment.SegmentedControlItem;
import com.lorvevik.ui.widget.segment.SegmentedControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋查勘入口：房屋地图与房屋查勘列表两个 Fragment 在同一容器中隐藏/显示切换，共用一个筛选条件；
 * 侧滑抽屉放筛选，搜索权利人的结果交给地图定位到该房屋。
 */
public class HouseMapEntryActivity extends AppBaseActivity implements
        SegmentedControlView.OnSegItemClickListener, View.OnClickListener, HouseMapFragment.SelectAddressListener {

    private static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String LOCAL_FILTER_ACTION = "HouseMapEntryActivity.local_filter_action";
    public static final String FILTER_LOCAL = "filter_local";
    public static final String FILTER_ACTION = "filter_action";
    /**
     * 搜索权利人，结果在 "search_owner"
     */
    private static final int REQUEST_SEARCH_OWNER = 1;
    private FrameLayout mDrawerContent;
    private DrawerLayout mDrawerLayout;
    private FilterHouseFragment mFragment;
    private ImageView mIvFilter;
    private SegmentedControlView mSegmentedView;
    private HouseFilterEntity mFilterEntity = new HouseFilterEntity();
    private HouseMapFragment mHouseMapFragment;
    private HouseListFragment mHouseListFragment;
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
        setContentView(R.layout.activity_house_map_entry);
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
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        mSegmentedView = findViewById(R.id.segmentView);
        List<SegmentedControlItem> segmentedItems = new ArrayList<>();
        segmentedItems.add(new SegmentedControlItem(getString(R.string.house_map)));
        segmentedItems.add(new SegmentedControlItem(getString(R.string.house_list)));
        mSegmentedView.addItems(segmentedItems);
        mSegmentedView.setOnSegItemClickListener(this);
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

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.houseFragmentLayout, fragment, fragment.getClass().getName());
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment getMapFragment() {
        if (mHouseMapFragment == null) {
            mHouseMapFragment = new HouseMapFragment();
            mHouseMapFragment.setOnSelectAddressListener(this);
            mHouseMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mHouseMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        if (mHouseListFragment != null) {
            mHouseListFragment.setSelectFragment(false);
        }
        return mHouseMapFragment;
    }

    private Fragment getListFragment() {
        if (mHouseListFragment == null) {
            mHouseListFragment = new HouseListFragment();
            mHouseListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mHouseListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        mHouseListFragment.setSelectFragment(true);
        return mHouseListFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.iv_filter:
                showDrawerLayout();
                break;
            case R.id.searchImageView:
                startActivityForResult(new Intent(this, SearchOwnerActivity.class), REQUEST_SEARCH_OWNER);
                break;
            default:
                break;
        }
    }

    private void showDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mFragment = new FilterHouseFragment();
            Bundle args = new Bundle();
            args.putString(FILTER_ACTION, LOCAL_FILTER_ACTION);
            args.putSerializable(FILTER_LOCAL, mFilterEntity);
            mFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, mFragment).commit();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    /**
     * 两个 Fragment 选择地区时都没有处理返回结果，由这里统一读取 "intentResultAddressBean"；
     * 搜索权利人的结果切到地图并定位到该房屋。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        if (requestCode == REQUEST_SEARCH_OWNER) {
            SearchOwnerEntity searchOwnerEntity = (SearchOwnerEntity) data.getSerializableExtra("search_owner");
            if (searchOwnerEntity == null) {
                return;
            }
            if (mSegmentedView.getSelectedPosition() != 0) {
                // 点中地图分段，与用户切换一样走 onItemClick
                mSegmentedView.getChildAt(0).performClick();
            }
            mHouseMapFragment.setSearchOwnerEntity(searchOwnerEntity);
            return;
        }
        AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
        if (addressBean == null) {
            return;
        }
        mAddressBean = addressBean;
        mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
        mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
        if (mCurrentFragment instanceof HouseMapFragment) {
            ((HouseMapFragment) mCurrentFragment).setAddressBean(mAddressBean);
            ((HouseMapFragment) mCurrentFragment).setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            ((HouseMapFragment) mCurrentFragment).initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        } else if (mCurrentFragment instanceof HouseListFragment) {
            // 列表随后在 onResume 中按新的地区刷新
            ((HouseListFragment) mCurrentFragment).setAddressBean(mAddressBean);
        }
    }

    /**
     * 地图切换地区时同步地址与筛选条件的地区码、级别
     */
    @Override
    public void selectAddress(AddressBean addressBean) {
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
            if (LOCAL_FILTER_ACTION.equals(intent.getAction())) {
                // 地区码与级别保留地址选择的结果，只取筛选项
                HouseFilterEntity filterLocal = (HouseFilterEntity) intent.getSerializableExtra(FILTER_LOCAL);
                mFilterEntity.setPeople(filterLocal.getPeople());
                mFilterEntity.setPeopleText(filterLocal.getPeopleText());
                mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
                mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
                mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
                mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
                mIvFilter.setImageResource(isReset(mFilterEntity) ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
                if (mCurrentFragment instanceof HouseMapFragment) {
                    ((HouseMapFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                } else if (mCurrentFragment instanceof HouseListFragment) {
                    ((HouseListFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
                }
            }
        }
    }

    /**
     * 与筛选页"重置"后的取值一致时视为未筛选
     */
    private boolean isReset(HouseFilterEntity filterEntity) {
        return "-1".equals(filterEntity.getPeople())
                && "-1".equals(filterEntity.getInsuranceType())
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
