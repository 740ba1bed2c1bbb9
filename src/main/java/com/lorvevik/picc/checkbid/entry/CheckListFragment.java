/*
 * Shows the check-bid tasks as a paged, five-tab list, with a progress bar and a count on each
 * tab. The list can be filtered by an address and by a people/date/type filter. Each tab position
 * minus one gives the state code sent to the presenter. The presenter answers through the View
 * callbacks below, which fill or clear mData, move the page counter and update the tabs.
 * mFilterLocalEntity, mAddressBean and mPage are shared by every query, so any setter that changes
 * them must be followed by a count query and refreshList to keep the list, counts and paging in
 * step.
 */
package com.lorvevik.picc.checkbid.entry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.draw.CheckBidDrawFarmlandActivity;
import com.lorvevik.picc.checkbid.entry.data.CheckListRemoteDataSource;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskProgressEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.tool.PhoneUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.TaskProgressBar;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 验标列表Fragment
 */
public class CheckListFragment extends AppBaseFragment implements CheckListContract.View,
        View.OnClickListener,
        CheckListAdapter.OnItemClickListener, OnRefreshListener, TabLayout.OnTabSelectedListener, CheckListAdapter.OnItemLongClickListener, OnLoadMoreListener {

    private TabLayout mTabLayout;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Backing list handed to the adapter in initRecyclerView; it is only ever mutated in place
     * (clear/addAll/remove) so the adapter keeps seeing the same list.
     */
    private List<CheckTaskListEntity> mData = new ArrayList<>();
    private CheckListAdapter mAdapter;
    private CheckListContract.Presenter mPresenter;
    private LinearLayout mVillageLayout;
    private TextView mVillageTextView;
    private TaskProgressBar mTaskProgressBar;
    /**
     * State code of the selected tab: -1 for the "all" tab, otherwise 0 to 3, matching the task
     * status values handled in onItemClick.
     */
    private int mNumber = -1;
    private LinearLayout mLlFilterList;
    private ImageView mIvFilterList;
    private TextView mTvFilterList;
    /**
     * Filter actually sent with every query; setFilterLocalEntity copies values into this object
     * instead of replacing it, and the "only mine" toggle overwrites its people fields.
     */
    private FilterLocalEntity mFilterLocalEntity = new FilterLocalEntity();
    /**
     * The filter last supplied by the host activity, kept so its people selection can be restored
     * when the "only mine" toggle is switched off.
     */
    private FilterLocalEntity mActivityFilter;
    /**
     * State of the "only mine" toggle; starts on, which matches the checked icon set in initView.
     */
    private boolean isSelectMe = true;
    /**
     * Set by the host; only when true does onResume re-run the count and list queries.
     */
    private boolean isSelectFragment = false;
    private AddressBean mAddressBean;
    /**
     * When setFilterLocalEntity is called with isStart true, the next onResume skips its reload
     * once, and then this flag is cleared.
     */
    private boolean isStart = false;
    // 当前页码
    private int mPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_list_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initView, because adding the first tab there already
        // triggers a list query through onTabSelected. initView must also run before
        // initRecyclerView, which needs mRecyclerView, and before initData, which needs
        // mVillageTextView.
        mPresenter = new CheckListPresenter(this,
                new CheckListRemoteDataSource());
        initView();
        initRecyclerView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and given focus so that its key listener receives the
        // back key.
        getView().setFocusableInTouchMode(true);
        if (!isStart) {
            if (isSelectFragment) {
                mPresenter.queryCheckListCountAll(getAddressBean().getLevel(),
                        String.valueOf(getAddressBean().getCode()), "-1", mFilterLocalEntity);
                refreshList();
            }
        }
        isStart = false;
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one back press produces one onBackPressed call
                // rather than one per down and up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    public void setSelectFragment(boolean isSelectFragment) {
        this.isSelectFragment = isSelectFragment;
    }

    public void initData() {
        // Reloads only the counts here; the first page of the list is requested when the first tab
        // is added in initView.
        showVillageText();
        mPresenter.queryCheckListCountAll(getAddressBean().getLevel(),
                String.valueOf(getAddressBean().getCode()), "-1", mFilterLocalEntity);
    }

    private void initView() {
        // Views are looked up in the activity's hierarchy rather than this fragment's view, so
        // these ids must resolve uniquely there once the activity is created.
        mSmartRefreshLayout = (SmartRefreshLayout) getActivity().findViewById(R.id.smartRefreshLayout);
        mVillageLayout = (LinearLayout) getActivity().findViewById(R.id.villageListLayout);
        mVillageTextView = (TextView) getActivity().findViewById(R.id.villageName);
        mTabLayout = (TabLayout) getActivity().findViewById(R.id.tableLayout);
        mMultiStateView = (MultiStateView) getActivity().findViewById(R.id.multiStateView);
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.checkListRecyclerView);
        mTaskProgressBar = (TaskProgressBar) getActivity().findViewById(R.id.taskProgressBar);
        mVillageLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                // The current selection is passed only when an address has been chosen, so the
                // selector can open on it.
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        // The listener is registered before the tabs are added. TabLayout selects the first tab
        // added, so this fires onTabSelected(0), which queries page 1 of the "all" list.
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.check_bid_list_all));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.un_check_bid_list));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.check_bid_list_checking));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.check_list_right));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.check_list_error));
        PhoneUtils.setTableLayoutIndicator(mTabLayout, 15, 15);
        mLlFilterList = (LinearLayout) getActivity().findViewById(R.id.ll_filter_list);
        mIvFilterList = (ImageView) getActivity().findViewById(R.id.iv_filter_list);
        mIvFilterList.setImageResource(R.mipmap.icon_con_check);
        mTvFilterList = (TextView) getActivity().findViewById(R.id.tv_filter_list);
        mLlFilterList.setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares mData, so every later change to mData only needs a notify call.
        mAdapter = new CheckListAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void refreshList() {
        int position = mTabLayout.getSelectedTabPosition();
        // Selecting the already-selected tab goes to the empty onTabReselected, so the list
        // request is made only by queryList below.
        mTabLayout.getTabAt(position).select();
        // 重置当前页码为第一页
        mPage = 1;
        // 展示列表需要-1
        mNumber = position - 1;
        // Example: with the third tab selected, position 2 gives mNumber 1, the "checking" state.
        // queryList sends page 1 and leaves mPage at 2.
        queryList(mNumber);
    }

    private void addMoreList() {
        loadMoreList(mNumber);
    }

    public void setVillageTextAndRefresh(String villageName) {
        // Before initView has run there is no text view, and this method neither sets text nor
        // refreshes.
        if (mVillageTextView != null) {
            mVillageTextView.setText(villageName);
            refreshList();
        }
    }

    @Override
    public void setPresenter(CheckListContract.Presenter presenter) {
        this.mPresenter = presenter;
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
    public void showData(List<CheckTaskListEntity> resultBeans) {
        // The whole list is replaced; checkEmpty then switches the state view to empty or content.
        mData.clear();
        mData.addAll(resultBeans);
        mAdapter.notifyDataSetChanged();
        checkEmpty();
    }

    @Override
    public void cleanData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // The list is cleared and the error state is shown instead of the empty state.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void startRefresh() {
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void stopRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void scrollToBottom() {
        mRecyclerView.scrollToPosition(mData.size());
        // Ends the load-more animation started by onLoadMore.
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void appendDataAndShow(List<CheckTaskListEntity> resultBeans) {
        // A later page is appended without checkEmpty; the page counter moves on only when data
        // actually arrives.
        mData.addAll(resultBeans);
        mPage++;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteItem(int position) {
        // The row is removed locally, and the counts are requested again so the tab numbers
        // reflect the deletion.
        mData.remove(position);
        mAdapter.notifyDataSetChanged();
        mPresenter.queryCheckListCountAll(getAddressBean().getLevel(),
                String.valueOf(getAddressBean().getCode()), "-1", mFilterLocalEntity);
        ToastUtil.showShort(getString(R.string.delete_success));
    }

    @Override
    public void showCheckListCountAll(CheckTaskProgressEntity checkTaskAllCountEntity) {
        // 给任务进度赋值
        mTaskProgressBar.setProgress(checkTaskAllCountEntity.getProportion());
        // getTabAt is used for indexes 0 to 4, which relies on the five tabs added in initView.
        TabLayout.Tab tabOne = mTabLayout.getTabAt(0);
        TabLayout.Tab tabTwo = mTabLayout.getTabAt(1);
        TabLayout.Tab tabThree = mTabLayout.getTabAt(2);
        TabLayout.Tab tabFour = mTabLayout.getTabAt(3);
        TabLayout.Tab tabFive = mTabLayout.getTabAt(4);
        // Example: a total of 12 shows as "全部", a line break, then "（12）"; the other tabs follow
        // the same two-line pattern.
        tabOne.setText("全部" + "\n" + "（" + checkTaskAllCountEntity.getTotalStandard() + "）");
        tabTwo.setText("未验标" + "\n" + "（" + checkTaskAllCountEntity.getUnStandard() + "）");
        tabThree.setText("验标中" + "\n" + "（" + checkTaskAllCountEntity.getInStandard() + "）");
        tabFour.setText("验标正常" + "\n" + "（" + checkTaskAllCountEntity.getNormalStandard() + "）");
        tabFive.setText("验标异常" + "\n" + "（" + checkTaskAllCountEntity.getAbnormalStandard() + "）");
    }

    private void checkEmpty() {
        if (mData.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Stale positions are ignored, for example a click that arrives just after the list was
        // cleared or shortened.
        if (mData.size() == 0 || position >= mData.size()) {
            return;
        }
        CheckTaskListEntity checkTaskListEntity = mData.get(position);
        Intent intent = new Intent(getContext(), CheckBidDrawFarmlandActivity.class);
        Bundle bundle = new Bundle();
        // Status 0 to 3 selects the screen mode. Any other status puts no type in the bundle, but
        // the task extras are still added.
        if (checkTaskListEntity.getStatus() == 0) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.UN_CHECK_BID);
        } else if (checkTaskListEntity.getStatus() == 1) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_ING);
        } else if (checkTaskListEntity.getStatus() == 2) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_RIGHT);
        } else if (checkTaskListEntity.getStatus() == 3) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_ERROR);
        }
        bundle = getBundleDrawFarmland(bundle, checkTaskListEntity);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        /*
          添加弹框
         */
        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setMessage(getString(R.string.is_delete_check_task));
        customDialog.setNegativeButton(getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        customDialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and id are read when the user confirms, from the same mData the
                // dialog was opened on.
                mPresenter.deleteSurveyTaskByTaskId(position, mData.get(position).getId());
            }
        });
        customDialog.show();
    }

    private Bundle getBundleDrawFarmland(Bundle bundle, CheckTaskListEntity checkTaskListEntity) {
        // Id and division code are sent as strings; location and policy number are passed as they
        // are.
        bundle.putString("intentCheckBidTaskId", String.valueOf(checkTaskListEntity.getId()));
        bundle.putString("intentVillageCode", String.valueOf(checkTaskListEntity.getDivisionCode()));
        bundle.putString("intentLocation", checkTaskListEntity.getLocation());
        bundle.putString("intentPolicyNumber", checkTaskListEntity.getPolicyNumber());
        return bundle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.info("CheckListFragment",hidden+"");
        // Only when the fragment becomes visible again is the village label re-read from the
        // current address.
        if (!hidden) {
            showVillageText();
        }
    }

    /**
     * 显示村名
     */
    private void showVillageText() {
        // getAddressBean returns a non-null object, so a missing address shows up here as an empty
        // show name, which falls to the placeholder text.
        AddressBean addressBean = getAddressBean();
        if (addressBean != null) {
            if (mVillageTextView != null && !TextUtils.isEmpty(addressBean.getShowName())) {
                mVillageTextView.setText((addressBean.getShowName()));
            } else {
                mVillageTextView.setText(getString(R.string.please_choose));
            }
        } else {
            mVillageTextView.setText(getString(R.string.please_choose));
        }
    }

    private AddressBean getAddressBean() {
        // A new default AddressBean is returned when none has been chosen, so the query methods
        // can read level and code without null checks. The new object is not stored.
        if (mAddressBean == null) {
            return new AddressBean();
        } else {
            return mAddressBean;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_filter_list:
                // Flips the "only mine" toggle and restyles its text, icon and background to match
                // the new state.
                isSelectMe = !isSelectMe;
                mTvFilterList.setTextColor(!isSelectMe
                        ? mActivity.getResources().getColor(R.color.black_90)
                        : mActivity.getResources().getColor(R.color.color_db3c27));
                mIvFilterList.setImageResource(!isSelectMe ? R.mipmap.icon_con_unchecked : R.mipmap.icon_con_check);
                mLlFilterList.setBackground(!isSelectMe
                        ? mActivity.getResources().getDrawable(R.drawable.filter_select_uncheck_background)
                        : mActivity.getResources().getDrawable(R.drawable.filter_select_check_background));
                // Turning the toggle on restricts the filter to the logged-in user's id and name.
                if (isSelectMe) {
                    LoginBean loginBean = UserInfo.getInstance().getLoginBean();
                    mFilterLocalEntity.setPeopleText(loginBean.getName());
                    mFilterLocalEntity.setPeople(String.valueOf(loginBean.getId()));
                } else {
                    // Turning it off restores the host's people selection. If the host never
                    // supplied a filter, the logged-in user's values remain.
                    if (mActivityFilter != null) {
                        mFilterLocalEntity.setPeopleText(mActivityFilter.getPeopleText());
                        mFilterLocalEntity.setPeople(mActivityFilter.getPeople());
                    }
                }
                // 请求任务总进度和列表数据
                mPresenter.queryCheckListCountAll(getAddressBean().getLevel(),
                        String.valueOf(getAddressBean().getCode()), "-1", mFilterLocalEntity);
                refreshList();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshList();
        // The pull-to-refresh animation is closed after a fixed 2000 ms delay, whatever the query
        // returns.
        refreshLayout.finishRefresh(2000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the next page for the current tab using mPage as it stands.
        addMoreList();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 展示列表需要-1
        mNumber = tab.getPosition() - 1;
        // 重置当前页码为第一页
        mPage = 1;
        queryList(mNumber);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void queryList(int number) {
        // Pages are requested 10 items at a time, for the current address level and code, with the
        // shared filter.
        mPresenter.queryCheckListByStateAndPosition(getAddressBean().getLevel(),
                String.valueOf(getAddressBean().getCode()), "-1", number, mFilterLocalEntity, mPage, 10);
        // The counter is advanced as soon as the request is sent. After refreshList sends page 1,
        // the first load-more asks for page 2.
        mPage++;
    }

    // 加载更多
    private void loadMoreList(int number) {
        // Load-more uses the same address, state code and filter as the last full query, so these
        // must not change between pages without a refreshList.
        mPresenter.loadMoreCheckListByStateAndPosition(getAddressBean().getLevel(),
                String.valueOf(getAddressBean().getCode()), "-1", number, mFilterLocalEntity, mPage, 10);
        // mPage advances in appendDataAndShow once the page arrives, so a failed load-more asks
        // for the same page again.
    }

    public void setAddressBean(AddressBean addressBean) {
        // The village label and the list refresh happen only if the views already exist; the count
        // query below runs either way.
        mAddressBean = addressBean;
        setVillageTextAndRefresh(addressBean.getShowName());
        mPresenter.queryCheckListCountAll(getAddressBean().getLevel(),
                String.valueOf(getAddressBean().getCode()), "-1", mFilterLocalEntity);
    }

    public void setFilterLocalEntity(FilterLocalEntity filterLocalEntity, AddressBean addressBean, boolean isStart) {
        // A null address leaves the current selection in place.
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        mActivityFilter = filterLocalEntity;
        // Every filter value supplied by the host is copied into the shared filter object.
        mFilterLocalEntity.setLevel(filterLocalEntity.getLevel());
        mFilterLocalEntity.setCode(filterLocalEntity.getCode());
        mFilterLocalEntity.setPeople(filterLocalEntity.getPeople());
        mFilterLocalEntity.setStartDate(filterLocalEntity.getStartDate());
        mFilterLocalEntity.setEndDate(filterLocalEntity.getEndDate());
        mFilterLocalEntity.setStartCreateDate(filterLocalEntity.getStartCreateDate());
        mFilterLocalEntity.setEndCreateDate(filterLocalEntity.getEndCreateDate());
        mFilterLocalEntity.setInsuranceType(filterLocalEntity.getInsuranceType());
        mFilterLocalEntity.setCauseOfDanger(filterLocalEntity.getCauseOfDanger());
        mFilterLocalEntity.setFarmlandType(filterLocalEntity.getFarmlandType());
        mFilterLocalEntity.setPolicyType(filterLocalEntity.getPolicyType());
        mFilterLocalEntity.setPeopleText(filterLocalEntity.getPeopleText());
        mFilterLocalEntity.setInsuranceTypeText(filterLocalEntity.getInsuranceTypeText());
        mFilterLocalEntity.setCauseOfDangerText(filterLocalEntity.getCauseOfDangerText());
        mFilterLocalEntity.setFarmlandTypeText(filterLocalEntity.getFarmlandTypeText());
        // Remembered so the next onResume skips its own reload.
        this.isStart = isStart;
        // In the normal path, the "only mine" toggle wins over the host's people selection, and
        // then counts and page 1 are reloaded.
        if (!isStart) {
            if (isSelectMe) {
                LoginBean loginBean = UserInfo.getInstance().getLoginBean();
                mFilterLocalEntity.setPeopleText(loginBean.getName());
                mFilterLocalEntity.setPeople(String.valueOf(loginBean.getId()));
            }
            // 请求任务总进度和列表数据
            mPresenter.queryCheckListCountAll(getAddressBean().getLevel(),
                    String.valueOf(getAddressBean().getCode()), "-1", mFilterLocalEntity);
            refreshList();
        } else {
            // With isStart true, the people filter is set to the logged-in user whatever the
            // toggle state is, and no query is made here.
            LoginBean loginBean = UserInfo.getInstance().getLoginBean();
            mFilterLocalEntity.setPeopleText(loginBean.getName());
            mFilterLocalEntity.setPeople(String.valueOf(loginBean.getId()));
        }
    }
}
