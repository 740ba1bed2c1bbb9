/*
 * Shows a paged, pull-to-refresh list of customers and drives the PeopleListPresenter that fetches
 * them. Each load calls selectPeople with the current toggle, filter and page. Results come back
 * through showPeopleInfo, which appends them, advances the page and switches between the empty and
 * content states. refreshList clears the list and restarts at page 1; pull-down, the filter
 * toggle, a finished deletion, new filter settings and resuming while selected all trigger it.
 * Views are looked up on the hosting activity, so setup runs in onActivityCreated.
 */
package com.lorvevik.picc.peoplemanage.entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lorvevik.picc.peoplemanage.adapter.PeopleListInfoAdapter;
import com.lorvevik.picc.peoplemanage.entry.data.PeopleListRemoteDataSource;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoActivity;
import com.lorvevik.picc.peoplemanage.people.data.SearchPeopleDataRemoteSource;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PeopleListFragment extends AppBaseFragment implements PeopleListContract.View, PeopleListInfoAdapter.ClickItemListener,
        PeopleListInfoAdapter.LongClickItemListener, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private TextView mVillageTextView;
    /**
     * Last chosen address. It is shown as the village name and passed to the address picker as the
     * current selection.
     */
    private AddressBean mAddressBean;
    private LinearLayout mVillageLayout;
    private PeopleListContract.Presenter mPresenter;
    private PeopleListInfoAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private PeopleFilterEntity mPeopleFilterEntity;
    /**
     * Set from outside; when true, onResume reloads the list.
     */
    private boolean isSelectFragment = false;
    /**
     * One-shot flag from setFilterLocalEntity that makes the next onResume skip its reload.
     * onResume clears it every time.
     */
    private boolean isStart = false;
    /**
     * Passed to selectPeople as its first argument, and flipped by the filter button, which also
     * changes the button's look.
     */
    private boolean isSelectMe = true;

    /**
     * Backing list shared with the adapter; positions in the click callbacks index into it.
     */
    private List<PeopleInfoEntity> mData = new ArrayList<>();
    private LinearLayout mLlFilterList;
    private ImageView mIvFilterList;
    private TextView mTvFilterList;
    private MultiStateView mMultiStateView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Lets the count toast show once per fresh load. refreshList and initView set it back to true,
     * and the first count shown clears it.
     */
    private boolean isShowPeopleCount = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_list_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter must exist before initView runs, because initView sends the first request.
        mPresenter = new PeopleListPresenter(this, new PeopleListRemoteDataSource(), new SearchPeopleDataRemoteSource());

        initView();
        // Runs after initView because it uses mRecyclerView, which initView finds.
        initRecyclerView();

    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PeopleListInfoAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLongClickItemListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mVillageLayout = getActivity().findViewById(R.id.villageListLayout);
        mVillageTextView = getActivity().findViewById(R.id.villageName);
        // Opens the address picker with request code 0. A known address is passed as the starting
        // selection by its level and code.
        mVillageLayout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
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

        // Shows an address that was set before the views were ready.
        if (mAddressBean != null) {
            mVillageTextView.setText(mAddressBean.getShowName());
        }
        isShowPeopleCount = true;
        // Loads page 1; mPage is advanced when it arrives so the next load-more asks for page 2.
        mPresenter.selectPeople(isSelectMe, "", mPeopleFilterEntity, mPage);

    }

    @Override
    public void onResume() {
        // Reloads on return only for a selected fragment, and only if setFilterLocalEntity did not
        // just ask to skip. Either way the skip flag is cleared.
        if (!isStart) {
            if (isSelectFragment) {
                refreshList();
            }
        }
        isStart = false;
        super.onResume();
    }

    public void setSelectFragment(boolean selectFragment) {
        isSelectFragment = selectFragment;
    }

    /**
     * Stores the filter and, when non-null, the address; a null address keeps the previous one.
     * With isStart false it updates the village label and reloads now. With isStart true it
     * touches no view, sends no request, and makes the next onResume skip its reload.
     */
    public void setFilterLocalEntity(PeopleFilterEntity filterLocalEntity, AddressBean addressBean, boolean isStart) {
        mPeopleFilterEntity = filterLocalEntity;
        if (addressBean != null) {
            mAddressBean = addressBean;
        }
        this.isStart = isStart;
        if (!isStart) {
            if (mAddressBean != null) {
                mVillageTextView.setText(mAddressBean.getShowName());
            }
            refreshList();
        }
    }

    public void setAddressBean(AddressBean address) {
        mAddressBean = address;
        if (mAddressBean != null) {
            mVillageTextView.setText(mAddressBean.getShowName());
        }
    }

    /**
     * Next page to request. It is incremented when a page arrives, not when a request is sent, so a
     * failed load-more asks for the same page again.
     */
    private int mPage = 1;

    /**
     * Starts over: empties the shared list, tells the adapter so old rows vanish at once, resets
     * to page 1 and re-arms the count toast, then sends the request.
     */
    public void refreshList() {
        isShowPeopleCount = true;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        mPage = 1;
        mPresenter.selectPeople(isSelectMe, "", mPeopleFilterEntity, mPage);
    }

    private AddressBean getAddressBean() {
        if (mAddressBean == null) {
            return new AddressBean();
        }
        return mAddressBean;
    }


    /**
     * Ends whichever refresh or load-more animation is running, appends the page and advances
     * mPage. For example, after a refresh mPage goes from 1 to 2, so the next load-more asks for
     * page 2. An empty page still advances the counter.
     */
    @Override
    public void showPeopleInfo(List<PeopleInfoEntity> entityList) {

        if (mSmartRefreshLayout.isEnableRefresh()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (mSmartRefreshLayout.isEnableLoadMore()) {
            mSmartRefreshLayout.finishLoadMore();
        }

        mData.addAll(entityList);
        mPage++;
        mAdapter.flushAdapter(mData);
        checkEmpty();
    }

    @Override
    public void showPeopleCount(int count) {
        // Load-more answers also report a count; only the first one after a reload is shown.
        if (isShowPeopleCount) {
            ToastUtil.showToast("共" + count + "个客户");
            isShowPeopleCount = false;
        }
    }

    @Override
    public void flushList() {
        refreshList();
    }

    private int mNumber = 0;

    private void checkEmpty() {
        // 2: empty state, 0: content state
        if (mData.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void setPresenter(PeopleListContract.Presenter presenter) {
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
    public void clickItem(int position) {
        // Ignores positions past the end of the list.
        if (mData != null && mData.size() > position) {
            Intent intent = new Intent(mActivity, PeopleInfoActivity.class);
            intent.putExtra("people_task_id", mData.get(position).getId());
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation before deleting. The id is read from mData when the positive button is
     * pressed, and a successful deletion reloads the list through flushList.
     */
    @Override
    public void deleteItem(final int position) {
        if (mData != null && mData.size() > position) {
            CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setMessage(getString(R.string.is_delete_people));
            // The negative button's listener does nothing of its own.
            customDialog.setNegativeButton(getString(R.string.finish), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            customDialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.deletePeople(mData.get(position).getId());
                }
            });
            customDialog.show();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests mPage, which already points one past the last page received.
        mPresenter.selectPeople(isSelectMe, "", mPeopleFilterEntity, mPage);
    }

    @Override
    public void onClick(View view) {
        // Flips the toggle and restyles the button: checked icon and highlight when true,
        // unchecked icon and black text when false. It then reloads from page 1.
        if (view.getId() == R.id.ll_filter_list) {
            isSelectMe = !isSelectMe;
            mTvFilterList.setTextColor(!isSelectMe ? mActivity.getResources().getColor(R.color.black_90) : mActivity.getResources().getColor(R.color.color_db3c27));
            mIvFilterList.setImageResource(!isSelectMe ? R.mipmap.icon_con_unchecked : R.mipmap.icon_con_check);
            mLlFilterList.setBackground(!isSelectMe ? mActivity.getResources().getDrawable(R.drawable.filter_select_uncheck_background) : mActivity.getResources().getDrawable(R.drawable.filter_select_check_background));
            refreshList();
        }
    }
}
