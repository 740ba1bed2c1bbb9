/*
 * Drives a paged, filterable list of house survey tasks and its three status tabs, turning tab,
 * pull-to-refresh, load-more, filter and "only mine" events into calls on
 * HouseListContract.Presenter and rendering what comes back. It shares mData with
 * HouseListAdapter. A reload clears mData, resets mPage to 1 and asks for both the tab counts and
 * the first page. Each page delivered to showHouseTaskList is appended and advances mPage, so
 * load-more continues from there. Item clicks open the edit or the info screen depending on task
 * status, and a long click confirms and requests deletion, after which the presenter calls
 * flushList to reload.
 */
package com.lorvevik.picc.house.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.house.create.CreateHouseSurveyActivity;
import com.lorvevik.picc.house.entry.adapter.HouseListAdapter;
import com.lorvevik.picc.house.entry.data.HouseListRemoteDataSource;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskCountEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskEntity;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.picc.house.info.ShowHouseInfoActivity;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HouseListFragment extends AppBaseFragment
    implements TabLayout.BaseOnTabSelectedListener, HouseListContract.View,
    HouseListAdapter.OnItemClickListener, HouseListAdapter.OnItemLongClickListener, OnRefreshListener,
    OnLoadMoreListener, View.OnClickListener {

    private LinearLayout mVillageLayout;

    private TextView mVillageTextView;

    private TabLayout mTabLayout;

    private SmartRefreshLayout mSmartRefreshLayout;

    private MultiStateView mMultiStateView;

    private RecyclerView mRecyclerView;

    /**
     * Set by the host through setSelectFragment; when false, onResume skips the list reload.
     */
    private boolean isSelectFragment = false;

    /**
     * One-shot flag set by setFilterLocalEntity and cleared by every onResume, so it only affects
     * the next resume.
     */
    private boolean isStart = false;

    // 列表每页显示条数
    private final int mPageNumber = 20;

    // Tab 坐标
    private int mNumber = 0;
    //查勘 页数
    private int mPage = 1;

    // 是否选中只看我的任务
    private boolean isSelectMe = true;

    private LinearLayout mLlFilterList;
    private ImageView mIvFilterList;
    private TextView mTvFilterList;

    /**
     * Passed unchanged to every presenter query; it is replaced only by setFilterLocalEntity.
     */
    private HouseFilterEntity mHouseFilterEntity;

    private HouseListContract.Presenter mPresenter;
    /**
     * The last chosen area; a null argument to setFilterLocalEntity leaves it as it was, and
     * getAddressBean returns an empty bean instead of null.
     */
    private AddressBean mAddressBean;

    private HouseListAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so it is cleared and appended in place
     * rather than reassigned.
     */
    private List<HouseTaskEntity> mData = new ArrayList<>();

    public HouseListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house_list_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initView, because adding the first tab fires
        // onTabSelected, which queries through mPresenter.
        mPresenter = new HouseListPresenter(this, new HouseListRemoteDataSource());
        // initView must run first because it assigns mRecyclerView, which initRecyclerView
        // configures.
        initView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HouseListAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        // Views are looked up through the host activity, so this can only run once the fragment's
        // layout is attached, which is why it is called from onActivityCreated.
        mVillageLayout = getActivity().findViewById(R.id.villageListLayout);
        mVillageTextView = getActivity().findViewById(R.id.villageName);
        mTabLayout = getActivity().findViewById(R.id.tableLayout);
        // Opens the area picker for province-to-village levels; when an area is already chosen,
        // its level and code are passed along so the picker can start from it.
        mVillageLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle
                    .putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        // The listener is registered before the tabs are added: adding the first tab to an empty
        // TabLayout selects it, which runs onTabSelected and issues the first query for the "all"
        // tab (position 0, type -1).
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_all));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_surveying));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.survey_list_surveyed));

        mSmartRefreshLayout = getActivity().findViewById(R.id.smartRefreshLayout);
        mMultiStateView = getActivity().findViewById(R.id.multiStateView);
        mRecyclerView = getActivity().findViewById(R.id.houseListRecyclerView);

        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        mLlFilterList = getActivity().findViewById(R.id.ll_filter_list);
        mIvFilterList = getActivity().findViewById(R.id.iv_filter_list);
        mIvFilterList.setImageResource(R.mipmap.icon_con_check);

        mTvFilterList = getActivity().findViewById(R.id.tv_filter_list);



        mLlFilterList.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        // If setFilterLocalEntity was last called with isStart true, only the tab counts are
        // refreshed here; otherwise the full list reloads, but only while this fragment is the
        // selected one.
        if (!isStart) {
            if (isSelectFragment) {
                refreshList();
            }
        } else {
            mPresenter.queryHouseTaskCount(isSelectMe ,mHouseFilterEntity);
        }
        isStart = false;
        super.onResume();
    }

    public void setSelectFragment(boolean selectFragment) {
        isSelectFragment = selectFragment;
    }

    /**
     * 设置筛选表单
     *
     * @param filterLocalEntity
     * @param addressBean
     * @param isStart
     */
    public void setFilterLocalEntity(HouseFilterEntity filterLocalEntity, AddressBean addressBean,
        boolean isStart) {
        mHouseFilterEntity = filterLocalEntity;
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        // With isStart true the reload is left to onResume; with false, the village label is
        // updated and the list reloads at once.
        this.isStart = isStart;
        if (!isStart) {
            if (mAddressBean != null) {
                mVillageTextView.setText(mAddressBean.getShowName());
            }
            refreshList();
        }

    }

    /**
     * 设置地址信息
     *
     * @param addressBean 地址信息
     */
    public void setAddressBean(AddressBean addressBean) {
        mAddressBean = addressBean;
        if (mAddressBean != null) {
            mVillageTextView.setText(mAddressBean.getShowName());
        }
    }

    public void refreshList() {
        mPresenter.queryHouseTaskCount(isSelectMe ,mHouseFilterEntity);
        mData.clear();
        mAdapter.notifyDataSetChanged();
        // Tab positions map to list types by subtracting one: tab 0 "all" gives -1, tab 1
        // "surveying" gives 0, and tab 2 "surveyed" gives 1.
        int status = mTabLayout.getSelectedTabPosition() - 1;
        // The page is reset before querying so the first page is requested, and mNumber is stored
        // so load-more keeps the same type.
        mPage = 1;
        mNumber = status;
        queryList(status);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Clearing before the query keeps rows from the previous tab from mixing with the new one;
        // mAdapter can still be null here because the first tab is selected during initView,
        // before initRecyclerView.
        mData.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mNumber = tab.getPosition() - 1;
        mPage = 1;
        if (mAddressBean != null) {
            mVillageTextView.setText(mAddressBean.getShowName());
        }
        queryList(mNumber);
    }

    /**
     * The page number is advanced only when a page arrives in showHouseTaskList, so a failed
     * load-more asks for the same page again on the next attempt.
     */
    private void queryList(int number) {
        mPresenter.queryHouseTaskList(isSelectMe,mHouseFilterEntity, mPage, mPageNumber, number);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private AddressBean getAddressBean() {
        if (mAddressBean == null) {
            return new AddressBean();
        }
        return mAddressBean;
    }

    @Override
    public void showHouseTaskList(List<HouseTaskEntity> houseTaskEntityList) {
        // Stops whichever refresh or load-more animation started the request; both are called
        // because this one method serves both paths.
        if (mSmartRefreshLayout.isEnableRefresh()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isEnableLoadMore()) {
            mSmartRefreshLayout.finishLoadMore();
        }
        // An empty page leaves mData unchanged but still advances mPage, and checkEmpty then shows
        // the empty view if nothing has been loaded at all.
        mData.addAll(houseTaskEntityList);
        mPage++;
        mAdapter.flushAdapter(mData);
        checkEmpty();
    }

    @Override
    public void flushList() {
        refreshList();
    }

    @Override
    public void showHouseTaskCount(HouseTaskCountEntity entity) {
        // Relies on the tab order fixed in initView: 0 all, 1 surveying, 2 surveyed. Each label
        // gets its count on a second line.
        TabLayout.Tab all = mTabLayout.getTabAt(0);
        TabLayout.Tab surveying = mTabLayout.getTabAt(1);
        TabLayout.Tab surveyed = mTabLayout.getTabAt(2);
        // 设置 tab 显示的数据
        all.setText("全部\n（" + entity.getTotalSurvey() + "）");
        surveying.setText("查勘中\n（" + entity.getInSurvey() + "）");
        surveyed.setText("已查勘\n（" + entity.getEndSurvey() + "）");
    }


    private void checkEmpty() {
        // 2：空视图，0：内容视图
        if (mData.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void setPresenter(HouseListContract.Presenter presenter) {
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
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes mData, which is the same list the adapter displays.
        HouseTaskEntity taskEntity = mData.get(position);
        // Status 0 opens the task for further editing (create_info false means an existing task);
        // any other status opens the read-only info screen.
        if (taskEntity.getStatus() == 0) {
            Intent intent = new Intent(mActivity, CreateHouseSurveyActivity.class);
            intent.putExtra("task_id", taskEntity.getId());
            intent.putExtra("create_info", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, ShowHouseInfoActivity.class);
            intent.putExtra("task_id", taskEntity.getId());
            startActivity(intent);
        }

    }

    @Override
    public void onItemLongClick(View view, final int position) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setMessage("是否删除此查勘任务");
        customDialog
            .setNegativeButton("取消", new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {

                }
            });
        customDialog.setPositiveButton("确定", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {


                BoxStoreManager
                    .getInstance(MyObjectBox.class,
                        new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"),
                        mActivity.getApplicationContext());
                // The id is read from mData only when the user confirms; on success the presenter
                // reloads the list through flushList.
                mPresenter.deleteHouseTask(mData.get(position).getId());
            }
        });
        customDialog.show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Uses the type and page kept from the last successful page, so the next page of the
        // current tab is requested.
        queryList(mNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_filter_list:
                // When true, the presenter queries by the logged-in user's id; when false, it uses
                // the person in the filter. Colour, icon and background are switched to match, and
                // then the list reloads from page 1.
                isSelectMe = !isSelectMe;
                //设置文本颜色
                mTvFilterList.setTextColor(!isSelectMe ? mActivity.getResources().getColor(R.color.black_90)
                        : mActivity.getResources().getColor(R.color.color_db3c27));
                //设置图标
                mIvFilterList.setImageResource(!isSelectMe ? R.mipmap.icon_con_unchecked
                        : R.mipmap.icon_con_check);
                //设置背景
                mLlFilterList.setBackground(!isSelectMe ? mActivity.getResources().getDrawable(R.drawable.filter_select_uncheck_background)
                        : mActivity.getResources().getDrawable(R.drawable.filter_select_check_background));

                refreshList();
                break;
        }
    }
}
