/*
 * Lets the user search owners by name and pick one. A search from the search view resets paging,
 * clears the list and asks the presenter for page 1. Pull-to-refresh repeats that for the last
 * accepted name, while load-more asks for the next page. Each successful reply arrives in
 * showData, which appends the rows, advances the page and switches between the empty and content
 * states. Tapping a row returns that entity to the caller under the key "search_owner" with
 * RESULT_OK and closes the screen.
 */
package com.lorvevik.picc.house.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.house.search.adapter.SearchOwnerAdapter;
import com.lorvevik.picc.house.search.data.SearchOwnerRemoteDataSource;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;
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

public class SearchOwnerActivity extends AppBaseActivity implements OnRefreshListener, OnLoadMoreListener
        , CustomSearchView.OnSearchResultListener, CustomSearchView.OnCancelClickListener, SearchOwnerContract.View,
        SearchOwnerAdapter.ItemClickListener {

    /**
     * Rows requested per page; the value is fixed at 20.
     */
    private int mPageSize = 20;
    /**
     * Holds the next page to fetch; it is increased when the reply arrives, not as soon as a
     * request is sent.
     */
    private int mPage = 1;
    /**
     * Last accepted search text; it stays null until onResult receives non-empty input, and until
     * then refresh and load-more only show a toast.
     */
    private String mName;

    private CustomSearchView mCustomSearchView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;
    private SearchOwnerAdapter mAdapter;
    private List<SearchOwnerEntity> mSearchOwnerEntityList;
    private SearchOwnerContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setWhite(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_owner);
        initView();
        // initData uses mRecyclerView, so it must run after initView has found it.
        initData();
    }

    private void initData() {
        mPresenter = new SearchOwnerPresenter(this, new SearchOwnerRemoteDataSource());
        // The adapter receives this same list; later code clears or appends to it and then calls
        // flushAdapter so the rows redraw.
        mSearchOwnerEntityList = new ArrayList<>();
        mAdapter = new SearchOwnerAdapter(mSearchOwnerEntityList);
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
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (mName == null) {
            ToastUtil.showToast("请输入权利人名称");
            return;
        }
        // Resetting to page 1 and emptying the list first makes the reply replace the old results
        // instead of being appended after them.
        mPage = 1;
        mSearchOwnerEntityList.clear();
        mAdapter.flushAdapter(mSearchOwnerEntityList);
        mPresenter.querySearchOwnerList(mName, mPage, mPageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mName == null) {
            ToastUtil.showToast("请输入权利人名称");
            return;
        }
        // mPage already holds the next page, because showData advances it after each reply: once
        // page 1 has arrived, this requests page 2.
        mPresenter.querySearchOwnerList(mName, mPage, mPageSize);
    }

    @Override
    public void onResult(String s) {
        // Null or empty input is rejected with a toast, leaving mName, mPage and the list
        // unchanged.
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showToast("请输入权利人名称");
            return;
        }
        mCustomSearchView.hideKeyboard();
        mName = s;
        mPage = 1;
        mSearchOwnerEntityList.clear();
        mAdapter.flushAdapter(mSearchOwnerEntityList);
        mPresenter.querySearchOwnerList(mName, mPage, mPageSize);
    }

    @Override
    public void onClick(View v) {
        // Cancel on the search view closes the screen without setting a result.
        finish();
    }

    @Override
    public void showData(List<SearchOwnerEntity> beans) {
        // The refresh layout is made visible on the first data received, in case the layout starts
        // it as GONE.
        if (mSmartRefreshLayout.getVisibility() == View.GONE) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        // Only a successful reply advances the page, so after a failed load-more mPage is
        // unchanged and the next load-more asks for the same page again.
        mPage++;
        // Rows are appended; an empty page adds nothing but still advances mPage.
        mSearchOwnerEntityList.addAll(beans);
        mAdapter.flushAdapter(mSearchOwnerEntityList);
        checkEmpty();
    }

    private void checkEmpty() {
        // The empty state depends on the whole accumulated list, not on the latest page, so an
        // empty later page keeps the content view.
        if (mSearchOwnerEntityList.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void setPresenter(SearchOwnerContract.Presenter presenter) {
        this.mPresenter = presenter;

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
        // Also stops the refresh and load-more animations, since the presenter calls hideLoading
        // on both success and failure.
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void itemClick(int position) {
        // A position at or beyond the current list size is ignored and the screen stays open.
        if (position < mSearchOwnerEntityList.size()) {
            Intent intent = new Intent();
            // The entity is stored as an intent extra, so it must be a type that putExtra accepts,
            // such as Serializable or Parcelable.
            intent.putExtra("search_owner", mSearchOwnerEntityList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
