/*
 * Lets the user search publicity tasks with a typed query and browse the matches as a paged list.
 * When a search is submitted in CustomSearchView, the query is stored, paging is reset and the
 * presenter is asked for page 1. Pull-to-refresh repeats that request, and load-more asks for the
 * next page with the same query. The presenter reports back through showLoading, hideLoading,
 * showMessage and showPublicityTaskList, which appends the results and advances mPage. Tapping a
 * row opens that task's detail screen and closes this one.
 */
package com.lorvevik.picc.publicity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.entry.adapter.PublicityListAdapter;
import com.lorvevik.picc.publicity.entry.data.PublicityListRemoteDataSource;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.CustomSearchView;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for the refresh layout, the search box, the search box's cancel
 * button and the list rows, and it is also the View half of PublicitySearchContract that the
 * presenter calls back.
 */
public class PublicitySearchActivity extends AppBaseActivity implements OnRefreshListener, OnLoadMoreListener,
        CustomSearchView.OnSearchResultListener, CustomSearchView.OnCancelClickListener, PublicitySearchContract.View,
        PublicityListAdapter.OnItemClickListener {

    private CustomSearchView mCustomSearchView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;

    /**
     * Number of items requested per page; it is sent unchanged with every query.
     */
    private int mPageSize = 20;
    /**
     * Holds the next page to request. It is bumped when a page of results arrives, so after the
     * first search succeeds it is 2.
     */
    private int mPage = 1;
    /**
     * Last non-empty query that was submitted; it stays null until the first search, and refresh
     * and load-more refuse to query while it is null.
     */
    private String mName;

    /**
     * Backing list shared with the adapter: it is cleared on a new search or refresh, it grows as
     * pages arrive, and row positions index into it.
     */
    private List<PublicityEntity> mPublicityEntityList;
    private PublicityListAdapter mAdapter;

    private PublicitySearchContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setWhite(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicity_search);
        // initView must run first, because initData wires the adapter into mRecyclerView, which
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // The presenter is built here with the remote data source rather than arriving through
        // setPresenter.
        mPresenter = new PublicitySearchPresenter(this, new PublicityListRemoteDataSource());
        mPublicityEntityList = new ArrayList<>();
        mAdapter = new PublicityListAdapter(this, mPublicityEntityList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mCustomSearchView = findViewById(R.id.searchView);
        mCustomSearchView.setOnSearchResultListener(this);
        mCustomSearchView.setOnCancelClickListener(this);
        mSmartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mMultiStateView = findViewById(R.id.multiStateView);
        mRecyclerView = findViewById(R.id.recyclerView);

        // Both gestures are routed to this activity's onRefresh and onLoadMore.
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh needs a prior search; before one, only a toast is shown.
        if (mName == null) {
            ToastUtil.showToast("请输入保单号/立案号/被保险人姓名");
            return;
        }
        // Resets to the first page and empties the list before querying, so the reloaded page
        // replaces the earlier rows instead of extending them.
        mPage = 1;
        mPublicityEntityList.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.queryPublicityTaskList(mName, mPage, mPageSize);
        // The page advances only when the results arrive. A failed request leaves the counter
        // as it is, so the next load-more asks for that page again.
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mName == null) {
            ToastUtil.showToast("请输入保单号/立案号/被保险人姓名");
            return;
        }
        // Requests mPage as it stands: after pages 1 and 2 have arrived it is 3, so page 3 is
        // asked for.
        mPresenter.queryPublicityTaskList(mName, mPage, mPageSize);
    }

    @Override
    public void onResult(String result) {
        // An empty submission leaves the previous query and list untouched.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast("请输入保单号/立案号/被保险人姓名");
            return;
        }
        mCustomSearchView.hideKeyboard();
        mName = result;
        mPage = 1;
        mPublicityEntityList.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.queryPublicityTaskList(mName, mPage, mPageSize);
        // Once the results arrive the next load-more asks for page 2, with 20 items per page.
    }

    /**
     * The cancel button in the search box closes the screen.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

        /**
         * Lets a presenter replace the one created in initData.
         */
        @Override
    public void setPresenter(PublicitySearchContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * Finishes both the refresh and the load-more animation, because the request that is ending
     * may have come from either gesture; the presenter calls this on success and on failure.
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position comes from the adapter built over mPublicityEntityList, so it indexes that same
        // list.
        PublicityEntity entity = mPublicityEntityList.get(position);
        Intent intent = new Intent();
        // Type 0 opens the insurance detail screen and any other type opens the claim screen; both
        // receive the task id and is_show_info set to true.
        if (entity.getType() == 0) {
            intent.setClass(this, InsurancePublicityActivity.class);
            intent.putExtra("task_id", entity.getId());
            intent.putExtra("is_show_info", true);
        } else {
            intent.setClass(this, ClaimPublicityActivity.class);
            intent.putExtra("task_id", entity.getId());
            intent.putExtra("is_show_info", true);
        }
        startActivity(intent);
        // The search screen is closed once the detail screen starts, so going back does not return
        // to these results.
        finish();
    }

    @Override
    public void showPublicityTaskList(List<PublicityEntity> beans) {
        if (mSmartRefreshLayout.getVisibility() == View.GONE) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        // Appends rather than replaces; clearing for a new query happens in onResult and onRefresh
        // before the request is sent.
        mPublicityEntityList.addAll(beans);
        // The page advances even when beans is empty, so a load-more that returns nothing still
        // moves on to the next page number.
        mPage++;
        mAdapter.flushAdapter(mPublicityEntityList);
        // For example, a search that matches nothing adds no rows, so the empty state is shown.
        checkEmpty();
    }


    /**
     * Chooses between the empty view and the content view depending on whether the accumulated
     * list has any rows.
     */
    private void checkEmpty() {
        // 2: empty state, 0: content state
        if (mPublicityEntityList.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

}
