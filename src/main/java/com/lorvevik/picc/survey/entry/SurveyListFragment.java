/*
 * Shows a paged list of survey tasks for one village, filtered by task state, with a count for
 * each state in the tab labels and a progress bar. Tab changes, pull-to-refresh, load-more, the
 * "mine" toggle and address or filter updates from the host all go to the presenter through
 * queryList, loadMoreList and querySurveyListCountAll. The presenter answers through the view
 * callbacks such as showData, appendDataAndShow, showSurveyListCountAll and deleteItem. Shared
 * state is the status number derived from the tab, the page counter, the current address and a
 * private filter copy.
 */
package com.lorvevik.picc.survey.entry;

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
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskActivity;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.entry.data.SurveyListRemoteDataSource;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskProgressEntity;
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
 * 查勘信息列表
 *
 */
public class SurveyListFragment extends AppBaseFragment implements SurveyListContract.View,
        View.OnClickListener, SurveyListAdapter.OnItemClickListener, OnRefreshListener,
        TabLayout.OnTabSelectedListener, SurveyListAdapter.OnItemLongClickListener,
        OnLoadMoreListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mVillageTextView;
    private LinearLayout mVillageLayout;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private SurveyListAdapter mAdapter;
    /**
     * Backs the adapter directly: it is changed in place and the adapter notified, so the list
     * object itself must not be replaced.
     */
    private List<SurveyTaskListEntity> mData = new ArrayList<>();
    private TaskProgressBar mTaskProgressBar;
    private TabLayout mTabLayout;
    /**
     * Status sent to the presenter, always the tab position minus one: -1 for all, then 0, 1, 2
     * and 3 for the four state tabs.
     */
    private int mNumber = -1;
    /**
     * Next 1-based page to request, ten items per page.
     */
    private int mPage = 1;
    private SurveyListContract.Presenter mPresenter;
    /**
     * The fragment's own filter, sent with every list and count query and filled by
     * setFilterLocalEntity and the "mine" toggle.
     */
    private FilterLocalEntity mFilterLocalEntity = new FilterLocalEntity();
    /**
     * Last filter handed in by the host, kept so its people fields can be restored when the "mine"
     * toggle is turned off.
     */
    private FilterLocalEntity mActivityFilter;
    private AddressBean mAddressBean;
    /**
     * State of the "mine" toggle; it starts on, which matches the checked icon set in initView.
     */
    private boolean isSelectMe = true;
    private boolean isSelectFragment = false;
    /**
     * Set by setFilterLocalEntity so that the next onResume skips its reload once.
     */
    private boolean isStart = false;
    private LinearLayout mLlFilterList;
    private ImageView mIvFilterList;
    private TextView mTvFilterList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_survey_list_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initView, because adding the first tab selects it and
        // fires onTabSelected, which queries page 1 of the "all" list.
        mPresenter = new SurveyListPresenter(this, new SurveyListRemoteDataSource());
        initView();
        initRecyclerView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view needs focus to receive key events, so the back-key listener below can see
        // the back press.
        getView().setFocusableInTouchMode(true);
        // Reloads counts and list on resume only when the host marked this page as selected and no
        // setFilterLocalEntity call with isStart true came just before; that flag is cleared
        // straight after so it only skips one resume.
        if (!isStart && isSelectFragment) {
            mPresenter.querySurveyListCountAll(String.valueOf(getAddressBean().getCode()), mFilterLocalEntity);
            refreshList();
        }
        isStart = false;
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key release and consumes the event, so the activity handles back
                // exactly once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 是否在查勘页面
     *
     * @param isSelect
     */
    public void setSelectFragment(boolean isSelect) {
        isSelectFragment = isSelect;
    }

    public void initData() {
        showVillageText();
        mPresenter.querySurveyListCountAll(String.valueOf(getAddressBean().getCode()), mFilterLocalEntity);
    }

    private void initView() {
        // Views are looked up in the activity's hierarchy, not the fragment's own view.
        mSmartRefreshLayout = (SmartRefreshLayout) getActivity().findViewById(R.id.smartRefreshLayout);
        mVillageLayout = (LinearLayout) getActivity().findViewById(R.id.villageListLayout);
        mVillageTextView = (TextView) getActivity().findViewById(R.id.villageName);
        mTabLayout = (TabLayout) getActivity().findViewById(R.id.tableLayout);
        mMultiStateView = (MultiStateView) getActivity().findViewById(R.id.multiStateView);
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.surveyListRecyclerView);
        mTaskProgressBar = (TaskProgressBar) getActivity().findViewById(R.id.taskProgressBar);
        mVillageLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // Sends the deepest level that can be picked and the level to start at, plus the
                // current selection when one exists; the result comes back with request code 0.
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(getContext(), AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        // 开启加载更多
        mSmartRefreshLayout.setEnableLoadMore(true);
        // 设置刷新，加载监听
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        // The listener is registered before the tabs are added, so selecting the first tab already
        // issues a query.
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_all));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_start));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_surveying));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_surveyed));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_un_receive));
        PhoneUtils.setTableLayoutIndicator(mTabLayout, 15, 15);

        mLlFilterList = getActivity().findViewById(R.id.ll_filter_list);
        mIvFilterList = getActivity().findViewById(R.id.iv_filter_list);
        mIvFilterList.setImageResource(R.mipmap.icon_con_check);
        mTvFilterList = getActivity().findViewById(R.id.tv_filter_list);
        mLlFilterList.setOnClickListener(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new SurveyListAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void refreshList() {
        int index = mTabLayout.getSelectedTabPosition();
        // Selecting the tab that is already selected calls onTabReselected, which does nothing, so
        // this does not start a second query.
        mTabLayout.getTabAt(index).select();
        /** 设置页面为第一页 **/
        mPage = 1;
        // Example: with the "surveying" tab at position 2 selected, mNumber becomes 1 and page 1
        // of state 1 is requested.
        mNumber = index - 1;
        queryList(mNumber);
    }

    private void addMoreList() {
        loadMoreList(mNumber);
    }

    public void setVillageTextAndRefresh(String villageName) {
        // Does nothing before initView has run, so an early call neither sets the label nor
        // queries.
        if (mVillageTextView != null) {
            mVillageTextView.setText(villageName);
            refreshList();
        }
    }

    @Override
    public void setPresenter(SurveyListContract.Presenter presenter) {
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
    public void showData(List<SurveyTaskListEntity> data) {
        // Replaces the whole list, used for page 1; appendDataAndShow handles later pages.
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
        checkEmpty();
    }

    @Override
    public void cleanData() {
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // An empty list after cleanData shows the error state instead of the empty state.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void taskCompleted() {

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
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void appendDataAndShow(List<SurveyTaskListEntity> data) {
        mData.addAll(data);
        // Advances the page only after a load-more page arrives, so the next load-more asks for
        // the following page.
        mPage++;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 删除任务
     *
     * @param position
     */
    @Override
    public void deleteItem(int position) {
        // The position comes from the long-press dialog; the tab counts are queried again because
        // the totals have changed.
        mData.remove(position);
        mAdapter.notifyDataSetChanged();
        mPresenter.querySurveyListCountAll(String.valueOf(getAddressBean().getCode()), mFilterLocalEntity);
        ToastUtil.showShort(getString(R.string.delete_success));
    }

    /**
     * 查询查勘单进度
     *
     * @param surveyTaskProgress
     */
    @Override
    public void showSurveyListCountAll(SurveyTaskProgressEntity surveyTaskProgress) {
        // Tab positions 0 to 4 must keep the order set in initView, since each label is rewritten
        // with its count, for example "全部\n（12）" when the total is 12.
        mTaskProgressBar.setProgress(surveyTaskProgress.getProportion());
        TabLayout.Tab allTab = mTabLayout.getTabAt(0);
        TabLayout.Tab waitTab = mTabLayout.getTabAt(1);
        TabLayout.Tab inTab = mTabLayout.getTabAt(2);
        TabLayout.Tab completeTab = mTabLayout.getTabAt(3);
        TabLayout.Tab nullTab = mTabLayout.getTabAt(4);
        allTab.setText("全部\n（" + surveyTaskProgress.getTotalSurvey() + "）");
        waitTab.setText("待查勘\n（" + surveyTaskProgress.getUnSurvey() + "）");
        inTab.setText("查勘中\n（" + surveyTaskProgress.getInSurvey() + "）");
        completeTab.setText("已查勘\n（" + surveyTaskProgress.getEndSurvey() + "）");
        nullTab.setText("待领取\n（" + surveyTaskProgress.getUnGetSurvey() + "）");
    }

    private void checkEmpty() {
        if (mData.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * 进入绘制map页面
     *
     * @param view
     * @param index
     */
    @Override
    public void onItemClick(View view, int index) {
        // Guards against a click on a stale position after the list shrank.
        if (mData.size() == 0 || index >= mData.size()) {
            return;
        }
        SurveyTaskListEntity bean = mData.get(index);
        // 状态 3 为待领取
        if (bean.getStatus() != 3) {
            Intent intent = new Intent(getContext(), SurveyDrawFarmlandActivity.class);
            Bundle bundle = new Bundle();
            if (bean.getStatus() == 0) {
                bundle.putSerializable("intentSurveyType", SurveyStateEnum.WAIT_SURVEY);
            } else if (bean.getStatus() == 1) {
                bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYING);
            } else if (bean.getStatus() == 2) {
                bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYED);
            }
            bundle = getBundleDrawFarmland(bundle, bean);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, CreateSurveyTaskActivity.class);
            intent.putExtra("show_survey_info",true);
            intent.putExtra("taskId",String.valueOf(bean.getId()));
            intent.putExtra("task_receive",true);
            startActivity(intent);
        }
    }

    /**
     * 长按删除查勘信息（待领取的除外）
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemLongClick(View view, final int position) {
        // Tasks waiting to be claimed (status 3) cannot be deleted, and positions past the end are
        // ignored.
        if (position >= mData.size() || mData.get(position).getStatus() == 3) {
            return;
        }

        CustomDialog customDialog = new CustomDialog(getActivity());
        customDialog.setMessage(getString(R.string.is_delete_survey_task));
        customDialog.setNegativeButton(getString(R.string.finish), new View.OnClickListener() {
            // The cancel listener does nothing itself.
            @Override
            public void onClick(View v) {

            }
        });
        customDialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at long press is passed along, and the presenter reports
                // back through deleteItem with it.
                mPresenter.deleteSurveyTaskByTaskId(position, mData.get(position).getId());
            }
        });
        customDialog.show();
    }

    private Bundle getBundleDrawFarmland(Bundle bundle, SurveyTaskListEntity bean) {
        bundle.putString("intentSurveyTaskId", String.valueOf(bean.getId()));
        bundle.putString("intentVillageCode", String.valueOf(bean.getDivisionCode()));
        bundle.putString("intentLocation", bean.getLocation());
        bundle.putString("intentPolicyNumber", bean.getPolicyNumber());
        return bundle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.info("CheckListFragment", hidden + "");
        // Refreshes the village label each time the fragment is shown again, since the address may
        // have changed while it was hidden.
        if (!hidden) {
            showVillageText();
        }
    }

    private void showVillageText() {
        AddressBean addressBean = getAddressBean();
        if (addressBean != null) {
            // Falls back to the "please choose" text when no address is set or its display name is
            // empty.
            if (mVillageTextView != null && !TextUtils.isEmpty(addressBean.getShowName())) {
                mVillageTextView.setText(addressBean.getShowName());
            } else {
                mVillageTextView.setText(getString(R.string.please_choose));
            }
        } else {
            mVillageTextView.setText(getString(R.string.please_choose));
        }
    }

    /**
     * Returns a new empty bean when nothing is selected, so callers can call getCode without a
     * null check; the new bean is not stored.
     */
    private AddressBean getAddressBean() {
        if (mAddressBean == null) {
            return new AddressBean();
        } else {
            return mAddressBean;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_filter_list) {
            // Turning the toggle on restricts the people filter to the logged-in user's name and
            // id. Turning it off restores the host's people fields, or keeps the current ones if
            // the host never supplied a filter. Counts and list are then reloaded.
            isSelectMe = !isSelectMe;
            mTvFilterList.setTextColor(!isSelectMe ? mActivity.getResources().getColor(R.color.black_90) : mActivity.getResources().getColor(R.color.color_db3c27));
            mIvFilterList.setImageResource(!isSelectMe ? R.mipmap.icon_con_unchecked : R.mipmap.icon_con_check);
            mLlFilterList.setBackground(!isSelectMe ? mActivity.getResources().getDrawable(R.drawable.filter_select_uncheck_background) : mActivity.getResources().getDrawable(R.drawable.filter_select_check_background));
            if (isSelectMe) {
                LoginBean loginBean = UserInfo.getInstance().getLoginBean();
                mFilterLocalEntity.setPeopleText(loginBean.getName());
                mFilterLocalEntity.setPeople(String.valueOf(loginBean.getId()));
            } else {
                if (mActivityFilter != null) {
                    mFilterLocalEntity.setPeopleText(mActivityFilter.getPeopleText());
                    mFilterLocalEntity.setPeople(mActivityFilter.getPeople());
                }

            }
            mPresenter.querySurveyListCountAll(String.valueOf(getAddressBean().getCode()), mFilterLocalEntity);
            refreshList();
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshList();
        // Ends the refresh animation after 2000 ms whatever the query result.
        refreshlayout.finishRefresh(2000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        addMoreList();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Example: selecting tab 0 ("all") gives -1, and tab 4 (waiting to be claimed) gives 3;
        // the page restarts at 1.
        mNumber = tab.getPosition() - 1;
        mPage = 1;
        queryList(mNumber);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * 按照状态查询查勘单列表
     *
     * @param number 状态
     */
    private void queryList(int number) {
        mPresenter.querySurveyListByStateAndPosition(String.valueOf(getAddressBean().getCode()), number, mFilterLocalEntity, mPage, 10);
        // The counter advances as soon as the request is sent, so after a page 1 query the next
        // load-more asks for page 2.
        mPage++;
    }

    private void loadMoreList(int number) {
        // This uses the same page counter as queryList. A load-more after page 1 requests page 2
        // and leaves mPage at 3 only once that page arrives (appendDataAndShow), so a failed
        // load-more asks for the same page again. A tab change or refresh resets it to 1.
        mPresenter.loadMoreSurveyListByStateAndPosition(String.valueOf(getAddressBean().getCode()), number, mFilterLocalEntity, mPage, 10);
    }

    /**
     * The address must not be null, because its display name is read at once; the label and list
     * are refreshed before the counts are queried.
     */
    public void setAddressBean(AddressBean addressBean) {
        this.mAddressBean = addressBean;
        setVillageTextAndRefresh(addressBean.getShowName());
        mPresenter.querySurveyListCountAll(String.valueOf(getAddressBean().getCode()), mFilterLocalEntity);
    }

    /**
     * Copies the host's filter field by field into the fragment's own entity, so later toggle
     * changes do not alter the host's object, and keeps the host's object to restore people fields
     * later. A non-null address replaces the current one.
     */
    public void setFilterLocalEntity(FilterLocalEntity filterLocalEntity, AddressBean addressBean, boolean isStart) {
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        mActivityFilter = filterLocalEntity;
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
        this.isStart = isStart;
        // When isStart is false, the people filter is replaced by the logged-in user only if
        // "mine" is on, and counts and list reload at once. When it is true, the logged-in user is
        // always applied, no query runs here and the next onResume skips its reload.
        if (!isStart) {
            if (isSelectMe) {
                LoginBean loginBean = UserInfo.getInstance().getLoginBean();
                mFilterLocalEntity.setPeopleText(loginBean.getName());
                mFilterLocalEntity.setPeople(String.valueOf(loginBean.getId()));
            }
            mPresenter.querySurveyListCountAll(String.valueOf(getAddressBean().getCode()), mFilterLocalEntity);
            refreshList();
        } else {
            LoginBean loginBean = UserInfo.getInstance().getLoginBean();
            mFilterLocalEntity.setPeopleText(loginBean.getName());
            mFilterLocalEntity.setPeople(String.valueOf(loginBean.getId()));
        }

    }


}
