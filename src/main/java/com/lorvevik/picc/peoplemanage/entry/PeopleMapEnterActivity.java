/*
 * Hosts a people map fragment and a people list fragment behind a two-item segmented control, plus
 * a filter drawer on the end side. A single PeopleFilterEntity is shared. Address picks, coming
 * from an activity result or from the map fragment's selectAddress callback, write its code and
 * level. The drawer's FilterPeopleFragment reports the other filter fields through a local
 * broadcast, which this activity copies in and then pushes to the visible fragment. Each fragment
 * is added once under its class name as tag and afterwards only shown or hidden. The tag, the
 * saved CURRENT_FRAGMENT value and the lookups in getMapFragment and getListFragment must
 * therefore stay the same string.
 */
package com.lorvevik.picc.peoplemanage.entry;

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
import com.lorvevik.picc.peoplemanage.create.CreatePeopleInfoActivity;
import com.lorvevik.picc.peoplemanage.filter.FilterPeopleFragment;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.search.SearchPeopleInfoActivity;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.segment.SegmentedControlItem;
import com.lorvevik.ui.widget.segment.SegmentedControlView;

import java.util.ArrayList;
import java.util.List;

public class PeopleMapEnterActivity extends AppBaseActivity implements
        SegmentedControlView.OnSegItemClickListener, View.OnClickListener, PeopleMapFragment.SelectAddressListener {

    /**
     * Bundle key for the visible fragment's class name, which is also that fragment's tag in the
     * fragment manager.
     */
    private static final String CURRENT_FRAGMENT = "currentFragment";
    private FrameLayout mDrawerContent;
    private DrawerLayout mDrawerLayout;
    private FilterPeopleFragment mFragment;
    private ImageView mIvFilter;
    /**
     * Filter state handed to both content fragments and to the drawer. It is updated field by
     * field in place and is never replaced.
     */
    private PeopleFilterEntity mFilterEntity = new PeopleFilterEntity();
    private PeopleMapFragment mPeopleMapFragment;
    private PeopleListFragment mPeopleListFragment;
    private Fragment mCurrentFragment;
    private MyBroadcastReceiver mReceiver;
    /**
     * Action the drawer fragment is told to broadcast, passed under FILTER_ACTION, and the only
     * action the local receiver accepts. FILTER_LOCAL is the key for the filter entity in both the
     * drawer arguments and the broadcast extras.
     */
    public static final String LOCAL_FILTER_ACTION = "PeopleMapEnterActivity.local_filter_action";
    public static final String FILTER_LOCAL = "filter_local";
    public static final String FILTER_ACTION = "filter_action";
    private LocalBroadcastManager mBroadcastManager;
    private AddressBean mAddressBean;
    private ImageView mBackImageView;
    /**
     * Optional hook that sees every touch after normal dispatch and decides the value
     * dispatchTouchEvent returns.
     */
    private OnDispatchTouchEventListener mEventListener;
    private SegmentedControlView mSegmentedView;

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_map_enter);
        // Restoration must run before initView, because initView reads mCurrentFragment to decide
        // between reselecting the list segment and showing the map.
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
        // Paired with unregisterReceiver in onDestroy, which relies on mBroadcastManager having
        // been set here.
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void initView() {
        mSegmentedView = findViewById(R.id.segmentView);
        List<SegmentedControlItem> segmentedItems = new ArrayList<>();
        segmentedItems.add(new SegmentedControlItem(getString(R.string.people_map)));
        segmentedItems.add(new SegmentedControlItem(getString(R.string.people_manager)));
        mSegmentedView.addItems(segmentedItems);
        mSegmentedView.setOnSegItemClickListener(this);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);// 返回
        mBackImageView.setOnClickListener(this);// 返回

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerContent = (FrameLayout) findViewById(R.id.drawer_content);
        // Swiping cannot open the drawer; it opens and closes only through the filter button, and
        // the back key can also close it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initDrawerWidth(mDrawerContent);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);

        // Clicking the second segment child goes through onItemClick, so a restored list fragment
        // is shown the same way as after a user tap.
        if (mCurrentFragment instanceof PeopleListFragment) {
            mSegmentedView.getChildAt(1).performClick();
        } else {
            addFragment(getMapFragment());
        }
        findViewById(R.id.searchImageView).setOnClickListener(this);
        findViewById(R.id.rl_create_task).setOnClickListener(this);
    }

    private void initDrawerWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = DeviceUtil.getDeviceWidth(this);
        // The drawer takes four fifths of the device width, with the integer division done first.
        // For a 1079-pixel screen that is 1079 / 5 = 215, times 4 = 860, not 863.
        layoutParams.width = width / 5 * 4;
        view.setLayoutParams(layoutParams);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved name equals the tag addFragment uses, so restartActivityReplaceFragment can
        // find the fragment again after recreation.
        outState.putString(CURRENT_FRAGMENT, mCurrentFragment.getClass().getName());
    }

    private void restartActivityReplaceFragment(String currentFragment) {
        if (currentFragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragmentManager fm = getSupportFragmentManager();
        // If the manager has a fragment under this tag, it is put back into the container.
        // Otherwise every restored fragment is scanned: the one whose class name matches is shown
        // and all others are hidden.
        Fragment fragment = fm.findFragmentByTag(currentFragment);
        if (fragment != null) {
            transaction.replace(R.id.peopleFragmentLayout, fragment, currentFragment);
            mCurrentFragment = fragment;
        } else {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment frag : fragments) {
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
        // Position 0 is the map and 1 the list, matching the order of the items added in initView.
        // Any other position is ignored.
        if (position == 0) {
            addFragment(getMapFragment());
        } else if (position == 1) {
            addFragment(getListFragment());
        }
    }

    /**
     * Hides the currently visible fragment, then shows the target if it is already added, or adds
     * it tagged with its class name. This method never removes a fragment, so switching segments
     * keeps each fragment's state.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.peopleFragmentLayout, fragment, fragment.getClass().getName());
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment getMapFragment() {
        Fragment restoredMap = getSupportFragmentManager().findFragmentByTag(PeopleMapFragment.class.getName());
        // After recreation the field is null while the manager may still hold the old instance.
        // That instance is adopted and its address listener reattached, so no second map fragment
        // is created.
        if (mPeopleMapFragment == null && restoredMap instanceof PeopleMapFragment) {
            mPeopleMapFragment = (PeopleMapFragment) restoredMap;
            mPeopleMapFragment.setOnSelectAddressListener(this);
        }
        if (mPeopleMapFragment == null) {
            mPeopleMapFragment = new PeopleMapFragment();
            mPeopleMapFragment.setOnSelectAddressListener(this);
            // A new fragment gets true as the last argument. An existing one gets true only while
            // its view is not yet created; the broadcast path always passes false.
            mPeopleMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mPeopleMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, mPeopleMapFragment.getView() == null);
        }
        // Marks the list fragment as no longer selected; getListFragment sets it back to true.
        if (mPeopleListFragment != null) {
            mPeopleListFragment.setSelectFragment(false);
        }
        return mPeopleMapFragment;
    }

    private Fragment getListFragment() {
        Fragment restoredList = getSupportFragmentManager().findFragmentByTag(PeopleListFragment.class.getName());
        if (mPeopleListFragment == null && restoredList instanceof PeopleListFragment) {
            mPeopleListFragment = (PeopleListFragment) restoredList;
        }
        if (mPeopleListFragment == null) {
            mPeopleListFragment = new PeopleListFragment();
            mPeopleListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, true);
        } else {
            mPeopleListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, mPeopleListFragment.getView() == null);
        }
        mPeopleListFragment.setSelectFragment(true);
        return mPeopleListFragment;
    }

    @Override
    public void onClick(View v) {
        // A single intent object serves both activity launches. The back button finishes the
        // activity and the filter button toggles the drawer.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.backImageView:
                finish();
                break;
            case R.id.iv_filter:
                showDrawerLayout();
                break;
            case R.id.rl_create_task:
                intent.setClass(PeopleMapEnterActivity.this, CreatePeopleInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.searchImageView:
                intent.setClass(PeopleMapEnterActivity.this, SearchPeopleInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showDrawerLayout() {
        // Toggles the end-side drawer. The filter fragment is rebuilt only when the drawer is
        // opening.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            initFilterDrawer();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private void initFilterDrawer() {
        // Every opening replaces the drawer content with a fresh FilterPeopleFragment. It receives
        // the current filter entity and the action it must broadcast its result under.
        mFragment = new FilterPeopleFragment();
        Bundle args = new Bundle();
        args.putString(FILTER_ACTION, LOCAL_FILTER_ACTION);
        args.putSerializable(FILTER_LOCAL, mFilterEntity);
        mFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.drawer_content, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying an AddressBean under the intentResultAddressBean extra
        // changes anything. The code and level are then stored as strings in the filter before the
        // visible fragment is updated.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
            if (addressBean == null) {
                return;
            }
            this.mAddressBean = addressBean;
            mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
            mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
            setVillageText();
        }
    }

    private void setVillageText() {
        // Does nothing until a fragment is showing and an address is known. The map fragment gets
        // the address, its show and full names, and a tiled-server setup from the code and level;
        // the list fragment gets only the address.
        if (mCurrentFragment == null || mAddressBean == null) {
            return;
        }
        if (mCurrentFragment instanceof PeopleMapFragment) {
            ((PeopleMapFragment) mCurrentFragment).setAddressBean(mAddressBean);
            ((PeopleMapFragment) mCurrentFragment).setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
            ((PeopleMapFragment) mCurrentFragment).initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
        } else if (mCurrentFragment instanceof PeopleListFragment) {
            ((PeopleListFragment) mCurrentFragment).setAddressBean(mAddressBean);
        }
    }

    @Override
    public void selectAddress(AddressBean addressBean) {
        // Updates only the stored address and the filter's level and code. Unlike
        // onActivityResult, it does not update the visible fragment.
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
            // Copies only the people, creation-date, plant-area and plot fields, so a filter
            // change keeps the code and level set by address selection.
            if (LOCAL_FILTER_ACTION.equals(action)) {
                PeopleFilterEntity filterLocal = (PeopleFilterEntity) intent.getSerializableExtra(FILTER_LOCAL);
                PeopleMapEnterActivity.this.mFilterEntity.setPeople(filterLocal.getPeople());
                PeopleMapEnterActivity.this.mFilterEntity.setPeopleText(filterLocal.getPeopleText());
                PeopleMapEnterActivity.this.mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
                PeopleMapEnterActivity.this.mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
                PeopleMapEnterActivity.this.mFilterEntity.setMaxPlantArea(filterLocal.getMaxPlantArea());
                PeopleMapEnterActivity.this.mFilterEntity.setMinPlantArea(filterLocal.getMinPlantArea());
                PeopleMapEnterActivity.this.mFilterEntity.setIsPlot(filterLocal.getIsPlot());
                // Shows the plain icon when isReset reports every filter at its default, and the
                // coloured icon otherwise.
                mIvFilter.setImageResource(isReset(PeopleMapEnterActivity.this.mFilterEntity) ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
                //筛选条件发生改变，通知刷新页面数据
                if (mCurrentFragment instanceof PeopleMapFragment) {
                    ((PeopleMapFragment) mCurrentFragment).setFilterLocalEntity(PeopleMapEnterActivity.this.mFilterEntity, mAddressBean, false);
                } else if (mCurrentFragment instanceof PeopleListFragment) {
                    ((PeopleListFragment) mCurrentFragment).setFilterLocalEntity(PeopleMapEnterActivity.this.mFilterEntity, mAddressBean, false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPeopleMapFragment != null) {
            mPeopleMapFragment.onDestroy();
            mPeopleMapFragment = null;
        }
        if (mPeopleListFragment != null) {
            mPeopleListFragment.onDestroy();
            mPeopleListFragment = null;
        }
        if (mFragment != null) {
            mFragment.onDestroy();
            mFragment = null;
        }
        // The receiver is unregistered after the cached fragments are released, so no later filter
        // broadcast reaches this activity.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * The filter counts as default only when the people text equals the fixed constant and both
     * dates, both plant-area bounds and the plot flag are all -1. For example, a minimum plant
     * area of 0 already counts as an active filter.
     */
    private boolean isReset(PeopleFilterEntity filterEntity) {
        return "\u5168\u90e8".equals(filterEntity.getPeopleText())
                && -1 == filterEntity.getStartCreateDate()
                && -1 == filterEntity.getEndCreateDate()
                && -1 == filterEntity.getMinPlantArea()
                && -1 == filterEntity.getMaxPlantArea()
                && -1 == filterEntity.getIsPlot();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent always runs first, so views still receive the event. Its result
        // is passed to the listener, and the listener's return value replaces it.
        if (mEventListener != null) {
            return mEventListener.onTouchEvent(ev, super.dispatchTouchEvent(ev));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // When BackHandlerHelper does not report the press as handled, an open filter drawer is
        // closed first. Only a closed drawer lets back reach the default behaviour.
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        }
    }
}
