/*
 * Fragment that shows a paged list of publicity tasks in three tabs (all, insurance, claim), with
 * a "mine only" toggle, an address picker, pull to refresh and load more. Its widgets are looked
 * up in the host activity, not in the inflated layout, so the activity must contain those ids. A
 * tab change, refresh or filter toggle clears mData, resets mPage to 1 and asks the presenter for
 * a page and the tab counts. The presenter answers through showPublicityTaskList, which appends
 * and advances the page, and through showPublicityTaskCount, which relabels the tabs. The host
 * drives the fragment with setSelectFragment, setFilterLocalEntity and setAddressBean.
 */
package com.lorvevik.picc.publicity.entry;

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
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.entry.adapter.PublicityListAdapter;
import com.lorvevik.picc.publicity.entry.data.PublicityListRemoteDataSource;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityCountEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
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

public class PublicityListFragment extends AppBaseFragment
        implements TabLayout.BaseOnTabSelectedListener,
        PublicityListContract.View,
        PublicityListAdapter.OnItemClickListener,
        PublicityListAdapter.OnItemLongClickListener,
        OnRefreshListener,
        OnLoadMoreListener, View.OnClickListener {
    private TabLayout mTabLayout;
    private TextView mVillageTextView;
    private LinearLayout mVillageLayout;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;

    private PublicityListContract.Presenter mPresenter;
    private PublicityListAdapter mAdapter;
    private LinearLayout mLlFilterList;
    private ImageView mIvFilterList;
    private TextView mTvFilterList;

    /**
     * Set by the host through setSelectFragment; onResume reloads the list only when this is true.
     */
    private boolean isSelectFragment = false;
    /**
     * 为true时onResume只刷新数量，不刷新列表
     */
    private boolean isStart = false;
    private final int mPageSize = 20;
    /**
     * Tab position minus one: -1 for all, 0 for insurance, 1 for claim. onLoadMore reuses it so
     * that paging stays in the current tab.
     */
    private int mType = 0;
    /**
     * Next page to request; it advances when a page arrives in showPublicityTaskList.
     */
    private int mPage = 1;
    /**
     * Starts true, matching the checked icon set in initView. The filter layout toggles it, and
     * every list and count query passes it on.
     */
    private boolean isSelectMe = true;
    /**
     * Null until the host calls setFilterLocalEntity; queries pass it on as it is.
     */
    private PublicityFilterEntity mPublicityFilterEntity;
    /**
     * The adapter gets this same list instance, so clearing it and notifying empties the screen at
     * once.
     */
    private List<PublicityEntity> mData = new ArrayList<>();
    private AddressBean mAddressBean;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_list_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initView, because adding the first tab there fires
        // onTabSelected, which queries through mPresenter.
        mPresenter = new PublicityListPresenter(this, new PublicityListRemoteDataSource());
        initView();
        // Must run after initView, which looks up mRecyclerView.
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PublicityListAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mVillageLayout = getActivity().findViewById(R.id.villageListLayout);
        mVillageTextView = getActivity().findViewById(R.id.villageName);
        mTabLayout = getActivity().findViewById(R.id.tableLayout);
        // Opens the address picker with request code 0. The current level and code are passed only
        // when an address has already been chosen, so that the picker can preselect it.
        mVillageLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(mActivity, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        // The listener is registered before the tabs are added, so the first addTab selects tab 0
        // and loads the "all" list with type -1.
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.publicity_all));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.insurance_publicity));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.claim_publicity));
        mSmartRefreshLayout = getActivity().findViewById(R.id.smartRefreshLayout);
        mMultiStateView = getActivity().findViewById(R.id.multiStateView);
        mRecyclerView = getActivity().findViewById(R.id.houseListRecyclerView);
        // Refresh and load more both report to this fragment, and showPublicityTaskList ends
        // whichever is running.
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
        // Three cases: isStart false on a selected fragment reloads everything, isStart false on
        // an unselected fragment does nothing, and isStart true refreshes only the counts. The
        // flag is then cleared, so only the one following resume is affected.
        if (!isStart) {
            if (isSelectFragment) {
                refreshList();
            }
        } else {
            mPresenter.queryPublicityTaskCount(isSelectMe,mPublicityFilterEntity);
        }
        isStart = false;
        super.onResume();
    }


    public void setSelectFragment(boolean isSelectFragment) {
        this.isSelectFragment = isSelectFragment;
    }

    /**
     * The filter is always replaced, even by null, but the address only when one is given. With
     * isStart false the list reloads now; with true the reload waits for onResume, which then
     * fetches counts only.
     */
    public void setFilterLocalEntity(PublicityFilterEntity publicityFilterEntity,
                                     AddressBean addressBean,
                                     boolean isStart) {
        this.mPublicityFilterEntity = publicityFilterEntity;
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        this.isStart = isStart;
        if (!isStart){
            if (mAddressBean != null) {
                mVillageTextView.setText(mAddressBean.getShowName());
            }
            refreshList();
        }
    }

    public void setAddressBean(AddressBean addressBean) {
        this.mAddressBean = addressBean;
        if (mAddressBean != null) {
            mVillageTextView.setText(mAddressBean.getShowName());
        }
    }

    /**
     * Counts and the first page are requested together, and the type comes from the selected tab,
     * so a selected tab at position 2 gives type 1 and page 1.
     */
    public void refreshList() {
        mPresenter.queryPublicityTaskCount(isSelectMe,mPublicityFilterEntity);
        mData.clear();
        mAdapter.notifyDataSetChanged();
        int type = mTabLayout.getSelectedTabPosition() - 1;
        mPage = 1;
        mType = type;
        queryList(type);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mData.clear();
        // The first tab is selected in initView, before initRecyclerView creates the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Position 0 gives -1 (all) and position 2 gives 1 (claim). This is the same mapping
        // refreshList uses.
        int type = tab.getPosition() - 1;
        mType = type;
        mPage = 1;
        if (mAddressBean != null) {
            mVillageTextView.setText(mAddressBean.getShowName());
        }
        queryList(type);

    }

    /**
     * The page is advanced only when it arrives, so after a failed request the next load more asks
     * for the same page again.
     */
    private void queryList(int type) {
        mPresenter.queryPublicityTaskList(isSelectMe,mPublicityFilterEntity, mPage, mPageSize, type);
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
        } else {
            return mAddressBean;
        }
    }

    @Override
    public void showPublicityTaskList(List<PublicityEntity> list) {
        // A response may answer either a pull to refresh or a load more, so both animations are
        // ended when they are enabled.
        if (mSmartRefreshLayout.isEnableRefresh()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isEnableLoadMore()) {
            mSmartRefreshLayout.finishLoadMore();
        }
        mData.addAll(list);
        // After page 1 arrives, mPage becomes 2, so the next load more asks for the following 20
        // items.
        mPage++;
        mAdapter.flushAdapter(mData);
        // Switches to the empty state only when nothing has been gathered across all pages.
        checkEmpty();
    }

    @Override
    public void flushList() {
        refreshList();
    }

    @Override
    public void showPublicityTaskCount(PublicityCountEntity countEntity) {
        // Tabs 0 to 2 are the ones created in initView. Their labels are replaced with fixed text
        // plus the count on a second line, such as a count of 12 on the all tab.
        TabLayout.Tab allTab = mTabLayout.getTabAt(0);
        TabLayout.Tab insuranceTab = mTabLayout.getTabAt(1);
        TabLayout.Tab claimTab = mTabLayout.getTabAt(2);
        allTab.setText("全部" + "\n（" + countEntity.getCount() + "）");
        insuranceTab.setText("承保公示" + "\n（" + countEntity.getCountCB() + "）");
        claimTab.setText("理赔公示" + "\n（" + countEntity.getCountLP() + "）");
    }

    private void checkEmpty() {
        if (mData.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void setPresenter(PublicityListContract.Presenter presenter) {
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
    public void onItemClick(View v, int position) {
        PublicityEntity entity = mData.get(position);
        Intent intent = new Intent();
        // Type 0 opens the insurance publicity screen and any other value opens the claim screen;
        // both get the task id and is_show_info set to true.
        if (entity.getType() == 0) {
            intent.setClass(mActivity, InsurancePublicityActivity.class);
            intent.putExtra("task_id", entity.getId());
            intent.putExtra("is_show_info", true);
        } else {
            intent.setClass(mActivity, ClaimPublicityActivity.class);
            intent.putExtra("task_id", entity.getId());
            intent.putExtra("is_show_info", true);
        }
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View v, final int position) {
        // Cancel only closes the dialog. Confirm reads the id at the captured position in mData
        // when it is pressed and asks the presenter to delete that task.
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setMessage("是否删除该公示，删除后数据将不可恢复");
        customDialog.setNegativeButton("取消", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        customDialog.setPositiveButton("确定", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BoxStoreManager.getInstance(MyObjectBox.class,
                        new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"),
                        mActivity.getApplicationContext());
                mPresenter.deletePublicityTask(mData.get(position).getId());
            }
        });
        customDialog.show();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        refreshList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Asks for the page after the last one received, in the tab stored in mType, without
        // clearing mData.
        queryList(mType);
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_filter_list:
                // Toggles between mine only (red text, checked icon) and all, then reloads the
                // counts and the list from page 1 with the new flag.
                isSelectMe = !isSelectMe;
                mTvFilterList.setTextColor(!isSelectMe ? mActivity.getResources().getColor(R.color.black_90)
                        : mActivity.getResources().getColor(R.color.color_db3c27));
                mIvFilterList.setImageResource(!isSelectMe ? R.mipmap.icon_con_unchecked: R.mipmap.icon_con_check);
                mLlFilterList.setBackground(!isSelectMe ? mActivity.getResources().getDrawable(R.drawable.filter_select_uncheck_background)
                        : mActivity.getResources().getDrawable(R.drawable.filter_select_check_background));
                refreshList();
                break;
            default:
                break;
        }
    }


}
