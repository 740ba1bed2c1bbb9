package com.lorvevik.picc.publicity.entry;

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
import android.widget.ImageView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.listener.OnDispatchTouchEventListener;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.filter.FilterPublicityFragment;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.picc.publicity.search.PublicitySearchActivity;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.dialog.AddPublicityDialog;
import com.lorvevik.ui.widget.segment.SegmentedControlItem;
import com.lorvevik.ui.widget.segment.SegmentedControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 承保/理赔公示：地图与列表两个 fragment 放在同一容器中，切换时隐藏/显示以保留各自状态；
 * 持有两者共用的筛选条件，筛选面板在右侧抽屉中，新建公示先选承保或理赔。
 */
public class PublicityMapEnterActivity extends AppBaseActivity implements
        SegmentedControlView.OnSegItemClickListener, View.OnClickListener, PublicityMapFragment.SelectAddressListener {

    /**
     * 保存当前显示的 fragment 的类名，addFragment 以类名作为 tag
     */
    private static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String LOCAL_FILTER_ACTION = "PublicityMapEnterActivity.local_filter_action";
    public static final String FILTER_LOCAL = "filter_local";
    public static final String FILTER_ACTION = "filter_action";

    private DrawerLayout mDrawerLayout;
    private FilterPublicityFragment mFragment;
    private ImageView mIvFilter;
    private PublicityFilterEntity mFilterEntity = new PublicityFilterEntity();
    private PublicityMapFragment mPublicityMapFragment;
    private PublicityListFragment mPublicityListFragment;
    private Fragment mCurrentFragment;
    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    private AddressBean mAddressBean;
    private OnDispatchTouchEventListener mEventListener;
    private AddPublicityDialog mAddPublicityDialog;

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicity_map_enter);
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
        SegmentedControlView segmentedView = findViewById(R.id.segmentView);
        List<SegmentedControlItem> segmentedItems = new ArrayList<>();
        segmentedItems.add(new SegmentedControlItem(getString(R.string.publicity_map)));
        segmentedItems.add(new SegmentedControlItem(getString(R.string.publicity_list)));
        segmentedView.addItems(segmentedItems);
        segmentedView.setOnSegItemClickListener(this);
        findViewById(R.id.backImageView).setOnClickListener(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // 只能通过筛选按钮打开抽屉
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initDrawerWidth(findViewById(R.id.drawer_content));
        mIvFilter = findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);

        addFragment(getMapFragment());
        findViewById(R.id.searchImageView).setOnClickListener(this);
        findViewById(R.id.rl_create_task).setOnClickListener(this);
    }

    //抽屉宽度为屏幕宽度的五分之四
    private void initDrawerWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = DeviceUtil.getDeviceWidth(this) / 5 * 4;
        view.setLayoutParams(layoutParams);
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
        Fragment fragment = fm.findFragmentByTag(currentFragment);
        if (fragment != null) {
            transaction.replace(R.id.publicityFragmentLayout, fragment, currentFragment);
            mCurrentFragment = fragment;
        } else {
            for (Fragment frag : fm.getFragments()) {
                if (frag.getClass().getName().equals(currentFragment)) {
                    transaction.show(frag);
                    mCurrentFragment = frag;
                } else {
                    transaction.hide(frag);
                }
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
            transaction.add(R.id.publicityFragmentLayout, fragment, fragment.getClass().getName());
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment getMapFragment() {
        if (mPublicityMapFragment == null) {
            mPublicityMapFragment = new PublicityMapFragment();
            mPublicityMapFragment.setOnSelectAddressListener(this);
            mPublicityMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mPublicityMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        if (mPublicityListFragment != null) {
            mPublicityListFragment.setSelectFragment(false);
        }
        return mPublicityMapFragment;
    }

    private Fragment getListFragment() {
        if (mPublicityListFragment == null) {
            mPublicityListFragment = new PublicityListFragment();
            mPublicityListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mPublicityListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, false);
        }
        mPublicityListFragment.setSelectFragment(true);
        return mPublicityListFragment;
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
            case R.id.rl_create_task:
                showAddPublicityDialog();
                break;
            case R.id.searchImageView:
                startActivity(new Intent(this, PublicitySearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 选择新建承保公示或理赔公示；当前地区为村时带给新建页作为公示地址。
     */
    private void showAddPublicityDialog() {
        if (mAddPublicityDialog == null) {
            mAddPublicityDialog = new AddPublicityDialog(this);
            mAddPublicityDialog.setOnAddPublicityDialogListener(new AddPublicityDialog.OnAddPublicityDialogListener() {
                @Override
                public void addInsurance() {
                    startCreate(InsurancePublicityActivity.class);
                }

                @Override
                public void addClaim() {
                    startCreate(ClaimPublicityActivity.class);
                }
            });
        }
        mAddPublicityDialog.show();
    }

    private void startCreate(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
            intent.putExtra(InsurancePublicityActivity.SELECT_VILLAGE, mAddressBean);
        }
        startActivity(intent);
    }

    private void showDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            initFilterDrawer();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private void initFilterDrawer() {
        mFragment = new FilterPublicityFragment();
        Bundle args = new Bundle();
        args.putString(FILTER_ACTION, LOCAL_FILTER_ACTION);
        args.putSerializable(FILTER_LOCAL, mFilterEntity);
        mFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, mFragment).commit();
    }

    /**
     * 地区选择页（两个 fragment 以 request 0 打开）的结果：更新地区与筛选条件，并交给当前 fragment。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
            if (addressBean == null) {
                return;
            }
            mAddressBean = addressBean;
            mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
            mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
            setVillageText();
        }
    }

    private void setVillageText() {
        if (mCurrentFragment == null || mAddressBean == null) {
            return;
        }
        if (mCurrentFragment instanceof PublicityMapFragment) {
            PublicityMapFragment mapFragment = (PublicityMapFragment) mCurrentFragment;
            mapFragment.setAddressBean(mAddressBean);
            mapFragment.setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            mapFragment.initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        } else if (mCurrentFragment instanceof PublicityListFragment) {
            ((PublicityListFragment) mCurrentFragment).setAddressBean(mAddressBean);
        }
    }

    /**
     * 地图上地区变化（定位、返回上一级、选择地区）时只记下地区与筛选的 code、level
     */
    @Override
    public void selectAddress(AddressBean addressBean) {
        mAddressBean = addressBean;
        mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
        mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
    }

    /**
     * 筛选面板确认后：复制人员、创建时间、险种，地区保持不变，刷新当前 fragment
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !LOCAL_FILTER_ACTION.equals(intent.getAction())) {
                return;
            }
            PublicityFilterEntity filterLocal = (PublicityFilterEntity) intent.getSerializableExtra(FILTER_LOCAL);
            mFilterEntity.setPeople(filterLocal.getPeople());
            mFilterEntity.setPeopleText(filterLocal.getPeopleText());
            mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
            mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
            mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
            mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
            mIvFilter.setImageResource(isReset(mFilterEntity) ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
            if (mCurrentFragment instanceof PublicityMapFragment) {
                ((PublicityMapFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
            } else if (mCurrentFragment instanceof PublicityListFragment) {
                ((PublicityListFragment) mCurrentFragment).setFilterLocalEntity(mFilterEntity, mAddressBean, false);
            }
        }
    }

    private boolean isReset(PublicityFilterEntity filterEntity) {
        return "全部".equals(filterEntity.getPeopleText())
                && -1 == filterEntity.getStartCreateDate()
                && -1 == filterEntity.getEndCreateDate()
                && "-1".equals(filterEntity.getInsuranceType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAddPublicityDialog != null) {
            mAddPublicityDialog.dismiss();
        }
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * 监听者拿到事件和正常分发的结果，它的返回值作为分发结果
     */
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
