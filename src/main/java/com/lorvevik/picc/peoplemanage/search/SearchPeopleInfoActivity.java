/*
 * Runs the farmer search screen. A submitted name from the search view starts a fresh query
 * through SearchPeopleInfoPresenter, and pull-to-refresh and load-more repeat that query for the
 * stored name. The presenter's showPeopleInfo call appends each returned page to the list and
 * advances the page counter. The activity owns the list that the adapter displays, and each change
 * to mEntityList is followed by an adapter update. Tapping a row opens PeopleInfoActivity for that
 * farmer and closes the search screen.
 */
package com.lorvevik.picc.peoplemanage.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.peoplemanage.adapter.PeopleListInfoAdapter;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoActivity;
import com.lorvevik.picc.peoplemanage.people.data.SearchPeopleDataRemoteSource;
import com.lorvevik.picc.peoplemanage.people.data.entity.PeopleInfoEntity;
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
 * 搜索农户
 */
public class SearchPeopleInfoActivity extends AppBaseActivity implements OnRefreshListener, OnLoadMoreListener,
        CustomSearchView.OnSearchResultListener, CustomSearchView.OnCancelClickListener,
        SearchPeopleInfoContract.SearchPeopleInfoView, PeopleListInfoAdapter.ClickItemListener {

    private SearchPeopleInfoContract.SearchPeopleInfoPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private List<PeopleInfoEntity> mEntityList;
    private PeopleListInfoAdapter mAdapter;
    private MultiStateView mMultiStateView;
    private CustomSearchView mCustomSearchView;
    /**
     * Next page to request; reset to 1 on each new search or refresh and incremented when a page
     * arrives, so a failed request asks for the same page again.
     */
    private int mPage = 1;
    /**
     * Holds the last submitted search text; it stays null until the first non-empty search, and
     * until then refresh and load-more only show a prompt.
     */
    private String mName;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created blank in initData and never changed on this screen, so every query sends that
     * default filter.
     */
    private PeopleFilterEntity mPeopleFilterEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_people_info);
        StatusBarUtil.setWhite(this);
        // initView must run first because initData attaches the layout manager and adapter to
        // mRecyclerView, which would otherwise still be null.
        initView();
        initData();
    }

    private void initData() {
        mPeopleFilterEntity = new PeopleFilterEntity();
        // The presenter's constructor calls setPresenter on this activity, which assigns the same
        // instance to mPresenter again.
        mPresenter = new SearchPeopleInfoPresenter(this, new SearchPeopleDataRemoteSource());
        mEntityList = new ArrayList<>();
        mAdapter = new PeopleListInfoAdapter(this, mEntityList);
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
            ToastUtil.showToast(getString(R.string.please_input_people_name_search));
            return;
        }
        // A refresh restarts from page 1 and empties the list before asking, so the new first page
        // is not appended after stale rows.
        mPage = 1;

        mEntityList.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.selectPeople(false, mName, mPeopleFilterEntity, mPage);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mName == null) {
            ToastUtil.showToast(getString(R.string.please_input_people_name_search));
            return;
        }
        // Requests mPage as the last showPeopleInfo left it; for example, after page 1 arrives
        // mPage is 2, so this asks for page 2.
        mPresenter.selectPeople(false, mName, mPeopleFilterEntity, mPage);
    }


    @Override
    public void onResult(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showShort("请输入数据");
            return;
        }
        mCustomSearchView.hideKeyboard();

        // A new search replaces the stored name and restarts paging the same way a refresh does.
        mName = result;
        mPage = 1;
        mEntityList.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.selectPeople(false, mName, mPeopleFilterEntity, mPage);
    }


    @Override
    public void onClick(View view) {
        // Called by the search view's cancel action, closing the screen.
        finish();
    }

    /**
     * 是否提示空页面
     */
    private void checkEmpty() {
        if (mEntityList.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void setPresenter(SearchPeopleInfoContract.SearchPeopleInfoPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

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
    public void clickItem(int position) {
        // Ignores a position past the end of the current list, such as a stale click after the
        // list was cleared for a new search.
        if (mEntityList == null || mEntityList.size() <= position) {
            return;
        }
        Intent intent = new Intent(this, PeopleInfoActivity.class);
        intent.putExtra("people_task_id", mEntityList.get(position).getId());
        startActivity(intent);
        // The search screen closes after it opens the detail page, so going back from the detail
        // page skips it.
        finish();
    }

    @Override
    public void showPeopleInfo(List<PeopleInfoEntity> entityList) {
        // If the layout starts hidden, the first results reveal it.
        if (mSmartRefreshLayout.getVisibility() == View.GONE) {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        mEntityList.addAll(entityList);
        // The page counter advances on every result, even an empty one, so the next load-more asks
        // for the following page number.
        mPage++;
        mAdapter.flushAdapter(mEntityList);
        // The empty state shows only when no row has arrived across all pages loaded since the
        // last reset.
        checkEmpty();
    }
}
