/*
 * Runs a two-tab screen in which a map fragment and a list fragment share one container and one
 * filter object E. addFragment hides the shown fragment and shows or adds the chosen one, tagged
 * by class name; onSaveInstanceState keeps that name for onCreate to restore before initView runs.
 * The filter goes out in a new drawer fragment's arguments and returns as a local broadcast on
 * mFilterAction; the receiver copies it, updates the filter icon and pushes it to the fragment on
 * screen. Address picks come through onActivityResult or selectAddress and reach the filter via
 * setFilterArea.
 */
package com.lorvevik.picc.base;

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
import com.lorvevik.picc.custom.listener.OnDispatchTouchEventListener;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.segment.SegmentedControlItem;
import com.lorvevik.ui.widget.segment.SegmentedControlView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图/列表入口（查勘、验标、房屋、公示）：地图与列表两个 Fragment 在同一容器中隐藏/显示切换，
 * 各自保留状态，共用一个筛选条件 E；筛选面板在右侧抽屉中，确认后以本地广播送回。
 * 子类给出布局、两个 Fragment 与筛选条件的取舍。
 */
public abstract class AppMapEnterActivity<E extends Serializable, M extends Fragment, L extends Fragment>
        extends AppBaseActivity implements SegmentedControlView.OnSegItemClickListener, View.OnClickListener {

    /**
     * 保存当前显示的 fragment 的类名，addFragment 以类名作为 tag
     */
    private static final String CURRENT_FRAGMENT = "currentFragment";
    /**
     * Key of the filter object both in the drawer fragment's arguments and in the broadcast extra
     * the receiver reads; public so the filter fragment can use the same key.
     */
    public static final String FILTER_LOCAL = "filter_local";
    /**
     * Argument key under which the drawer fragment gets the action its result broadcast has to
     * carry.
     */
    public static final String FILTER_ACTION = "filter_action";
    private final int mLayoutId;
    /**
     * Container id that holds both the map and the list fragment; restore and switching both use
     * it.
     */
    private final int mFragmentLayoutId;
    private final int mMapTitle;
    private final int mListTitle;
    /**
     * Action the receiver treats as a filter update; any other received action goes to onRefresh.
     */
    private final String mFilterAction;
    private final String mRefreshAction;
    /**
     * Final, so the reference never changes; any update from the drawer has to be made in place
     * through copyFilter.
     */
    protected final E mFilterEntity;
    protected M mMapFragment;
    protected L mListFragment;
    /**
     * After initView it is always the map or the list fragment, compared by identity in onResultOk
     * and in the receiver.
     */
    protected Fragment mCurrentFragment;
    protected AddressBean mAddressBean;
    protected SegmentedControlView mSegmentedView;
    private DrawerLayout mDrawerLayout;
    private ImageView mIvFilter;
    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    private OnDispatchTouchEventListener mEventListener;

    /**
     * @param refreshAction 另一个要接收的本地广播（收到时调 onRefresh），没有为 null
     */
    protected AppMapEnterActivity(int layoutId, int fragmentLayoutId, int mapTitle, int listTitle,
                                  String filterAction, String refreshAction, E filterEntity) {
        mLayoutId = layoutId;
        mFragmentLayoutId = fragmentLayoutId;
        mMapTitle = mapTitle;
        mListTitle = listTitle;
        mFilterAction = filterAction;
        mRefreshAction = refreshAction;
        mFilterEntity = filterEntity;
    }

    protected abstract M newMapFragment();

    protected abstract L newListFragment();

    protected abstract Fragment newFilterFragment();

    protected abstract void setMapFilter(boolean isStart);

    protected abstract void setListFilter(boolean isStart);

    protected abstract void setListSelected(boolean isSelect);

    /**
     * 地区选择的结果交给地图：地址、地区名称，并按新的地区加载切片服务
     */
    protected abstract void setMapAddress();

    protected abstract void setListAddress();

    /**
     * 筛选条件的地区码与级别
     */
    protected abstract void setFilterArea(String code, String level);

    /**
     * 筛选面板送回的条件：只取筛选项，地区码与级别保留地址选择的结果
     */
    protected abstract void copyFilter(E filterLocal);

    /**
     * 与筛选页"重置"后的取值一致时视为未筛选
     */
    protected abstract boolean isReset();

    /**
     * 收到 refreshAction 的广播
     */
    protected void onRefresh(Intent intent) {
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mLayoutId);
        // Restore runs before initView, because initView's addFragment hides whatever
        // mCurrentFragment holds and so needs the restored one in place.
        if (savedInstanceState != null) {
            restartActivityReplaceFragment(savedInstanceState.getString(CURRENT_FRAGMENT));
            bindRestoredFragments();
        }
        // Whatever was restored, initView ends with the map shown, since it always passes
        // getMapFragment to addFragment.
        initView();
        initData();
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 重建后取回仍在容器中的地图/列表 Fragment：replace 只留下当前的那个
     */
    @SuppressWarnings("unchecked")
    private void bindRestoredFragments() {
        if (mCurrentFragment == null) {
            return;
        }
        // A throwaway instance from the factory supplies the class to compare; the match must be
        // exact, so an instance of a subclass is not bound.
        if (mCurrentFragment.getClass() == newMapFragment().getClass()) {
            mMapFragment = (M) mCurrentFragment;
        } else if (mCurrentFragment.getClass() == newListFragment().getClass()) {
            mListFragment = (L) mCurrentFragment;
            // 列表建视图时就按筛选条件查询，先把条件交给它
            setListFilter(true);
        }
    }

    private void initData() {
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(mFilterAction);
        if (mRefreshAction != null) {
            intentFilter.addAction(mRefreshAction);
        }
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        mSegmentedView = findViewById(R.id.segmentView);
        List<SegmentedControlItem> segmentedItems = new ArrayList<>();
        segmentedItems.add(new SegmentedControlItem(getString(mMapTitle)));
        segmentedItems.add(new SegmentedControlItem(getString(mListTitle)));
        mSegmentedView.addItems(segmentedItems);
        mSegmentedView.setOnSegItemClickListener(this);
        findViewById(R.id.backImageView).setOnClickListener(this);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // 只能通过筛选按钮打开抽屉
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 抽屉宽度为屏幕宽度的五分之四
        View drawerContent = findViewById(R.id.drawer_content);
        ViewGroup.LayoutParams layoutParams = drawerContent.getLayoutParams();
        // Division happens before the multiply: a width of 1082 gives 1082 / 5 = 216, then 216 * 4
        // = 864.
        layoutParams.width = DeviceUtil.getDeviceWidth(this) / 5 * 4;
        drawerContent.setLayoutParams(layoutParams);
        mIvFilter = findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);

        // Map is the starting tab, matching position 0 in the segmented items added above.
        addFragment(getMapFragment());
        findViewById(R.id.searchImageView).setOnClickListener(this);
        // 房屋查勘没有新建按钮
        View createTask = findViewById(R.id.rl_create_task);
        if (createTask != null) {
            createTask.setOnClickListener(this);
        }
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
        // Tag lookup comes first; the loop below is the fallback when no fragment carries that
        // tag, matching by class name and hiding every other fragment the manager holds.
        Fragment fragment = fm.findFragmentByTag(currentFragment);
        if (fragment != null) {
            transaction.replace(mFragmentLayoutId, fragment, currentFragment);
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
        // Positions follow the order of the items added in initView: 0 is the map, 1 the list.
        if (position == 0) {
            addFragment(getMapFragment());
        } else if (position == 1) {
            addFragment(getListFragment());
        }
    }

    /**
     * 切换到列表
     */
    public void changeFragmentToList() {
        addFragment(getListFragment());
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Null only on the first call; after that the shown fragment is hidden, not removed, so
        // its views and state survive.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // If the target is already current, it is hidden and shown in the same transaction and
        // ends up shown.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Class name as tag, the same string onSaveInstanceState saves.
            transaction.add(mFragmentLayoutId, fragment, fragment.getClass().getName());
        }
        // Set before commit, which applies later, so callers see the new current fragment at once.
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment getMapFragment() {
        if (mMapFragment == null) {
            mMapFragment = newMapFragment();
            // true for a new fragment: it has no view yet, so the filter is only handed over.
            setMapFilter(true);
        } else {
            // 重建后取回的地图还没有视图，与新建时一样只记下条件
            setMapFilter(mMapFragment.getView() == null);
        }
        if (mListFragment != null) {
            setListSelected(false);
        }
        return mMapFragment;
    }

    private Fragment getListFragment() {
        if (mListFragment == null) {
            mListFragment = newListFragment();
            // A new list gets the filter before it is added, so its first query already uses it;
            // an existing one gets false and refreshes with the current filter.
            setListFilter(true);
        } else {
            setListFilter(false);
        }
        setListSelected(true);
        return mListFragment;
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
            default:
                break;
        }
    }

    private void showDrawerLayout() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            // A new filter fragment replaces the old one on each opening, so the panel always
            // starts from the current mFilterEntity rather than from the previous panel's state.
            Fragment fragment = newFilterFragment();
            Bundle args = new Bundle();
            args.putString(FILTER_ACTION, mFilterAction);
            args.putSerializable(FILTER_LOCAL, mFilterEntity);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.drawer_content, fragment).commit();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data never reach onResultOk.
        if (resultCode == RESULT_OK && data != null) {
            onResultOk(requestCode, data);
        }
    }

    /**
     * 两个 Fragment 选择地区时都没有处理返回结果，由这里统一读取 "intentResultAddressBean"，
     * 更新地区与筛选条件，并交给当前 fragment
     */
    protected void onResultOk(int requestCode, Intent data) {
        // requestCode is not checked here: any RESULT_OK reply carrying this extra is taken as an
        // address pick.
        AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
        if (addressBean == null) {
            return;
        }
        mAddressBean = addressBean;
        // Code and level go to the filter as text, so level 3, for example, becomes "3".
        setFilterArea(String.valueOf(mAddressBean.getCode()), String.valueOf(mAddressBean.getLevel()));
        // Only the fragment on screen is called here; switching to the other one later pushes the
        // filter again through getMapFragment or getListFragment.
        if (mCurrentFragment == mMapFragment) {
            setMapAddress();
        } else if (mCurrentFragment == mListFragment) {
            setListAddress();
        }
    }

    /**
     * 地图上地区变化（定位、返回上一级、选择地区）时只记下地区与筛选的 code、level
     */
    public void selectAddress(AddressBean addressBean) {
        mAddressBean = addressBean;
        // Unlike onResultOk, no fragment is called here; the new area reaches them with the next
        // filter push.
        setFilterArea(String.valueOf(mAddressBean.getCode()), String.valueOf(mAddressBean.getLevel()));
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (mFilterAction.equals(intent.getAction())) {
                // The cast is unchecked, so a broadcast on this action has to carry an E under
                // FILTER_LOCAL.
                copyFilter((E) intent.getSerializableExtra(FILTER_LOCAL));
                // Plain icon when isReset reports the default filter, coloured icon otherwise.
                mIvFilter.setImageResource(isReset() ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
                // 筛选条件发生改变，通知刷新页面数据
                if (mCurrentFragment == mMapFragment) {
                    // false marks a change for a fragment that already exists, unlike the true
                    // used when one is first created; only the fragment on screen is told.
                    setMapFilter(false);
                } else if (mCurrentFragment == mListFragment) {
                    setListFilter(false);
                }
            } else {
                // Besides the filter action, only mRefreshAction is registered, so this branch
                // handles that action alone.
                onRefresh(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, so no broadcast reaches this activity after it
        // is gone.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * 监听者拿到事件和正常分发的结果，它的返回值作为分发结果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mEventListener != null) {
            // super.dispatchTouchEvent runs before the listener on every event, so the listener
            // cannot keep children from getting it; it can only change the returned result.
            return mEventListener.onTouchEvent(ev, super.dispatchTouchEvent(ev));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fragment 先处理返回；不处理时先关上打开的筛选抽屉，否则退出
     */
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
