/*
 * Lets the user search survey tasks by typed text, page through the matches and open the farmland
 * drawing screen for a tapped task. A submitted search resets to page 1 and marks the request as a
 * reload, while load-more asks for the following page with that flag cleared. The presenter
 * answers through showData, which either replaces or appends rows in mData, the list the adapter
 * also reads. mPage, mInfo and mIsReload tie each response to the request that caused it: a reload
 * response clears the rows, and an append response advances the page.
 */
package com.lorvevik.picc.survey.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.entry.SurveyListAdapter;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.search.data.SearchSurveyResultRemoteDataSource;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.CustomSearchView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.list.CustomRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

public class SearchSurveyResultActivity extends AppBaseActivity implements SearchSurveyResultContract.View,
        SurveyListAdapter.OnItemClickListener,
        CustomSearchView.OnSearchResultListener,
        CustomRefreshRecycleView.OnLoadMoreListener,
        CustomSearchView.OnCancelClickListener {

    /**
     * Assigned twice: once in onCreate, and once through setPresenter, which the presenter's
     * constructor calls with itself.
     */
    private SearchSurveyResultContract.Presenter mPresenter;
    private CustomSearchView mSearchView;

    private CustomRefreshRecycleView mCustomRefreshRecycleView;
    private SearchSurveyResultAdapter mAdapter;
    /**
     * The same list instance is given to the adapter in initAdapter and passed back through
     * flushAdapter, so clearing or appending here changes what the adapter shows.
     */
    private List<SurveyTaskListEntity> mData = new ArrayList<>();

    /**
     * The page of the last response that was shown. For example, after the first search it is 1;
     * the first load-more then requests 2, and on success showData raises this to 2.
     */
    private int mPage = 1;
    /**
     * Query text of the latest non-empty search, reused by every load-more request.
     */
    private String mInfo;
    /**
     * True while the pending response belongs to a new search and must replace the rows; false
     * when it is an appended page.
     */
    private boolean mIsReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new SearchSurveyResultPresenter(this, new SearchSurveyResultRemoteDataSource());
        setContentView(R.layout.activity_search_survey_result);
        StatusBarUtil.setWhite(this);
        // initView must run before initAdapter because initAdapter uses the list view that
        // initView looks up.
        initView();
        initAdapter();
    }

    @Override
    public void setPresenter(SearchSurveyResultContract.Presenter presenter) {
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

    private void initView() {
        mSearchView = findViewById(R.id.searchView);
        mSearchView.setOnSearchResultListener(this);
        mSearchView.setOnCancelClickListener(this);
        mCustomRefreshRecycleView = findViewById(R.id.customRefreshRecycleView);
        // Pull-to-refresh is turned off, so new pages come only from load-more.
        mCustomRefreshRecycleView.setEnableRefresh(false);
        mCustomRefreshRecycleView.setEnableLoadMore(true);
        mCustomRefreshRecycleView.setLoadMoreListener(this);

        // The list stays hidden until the first non-empty search is submitted in onResult.
        if (mCustomRefreshRecycleView.getVisibility() == View.VISIBLE) {
            mCustomRefreshRecycleView.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        mAdapter = new SearchSurveyResultAdapter(this, mData);
        mAdapter.setOnItemClickListener(this);
        mCustomRefreshRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mCustomRefreshRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void hideKeyBoard() {
        mSearchView.hideKeyboard();
    }

    @Override
    public void showData(List<SurveyTaskListEntity> beans) {
        // On a reload the old rows are dropped and mPage keeps the value onResult set; otherwise
        // the page counter advances.
        if (mIsReload) {
            mData.clear();
        } else {
            mPage++;
            // Runs before this page's rows are appended, so it scrolls using the previous row
            // count and then ends the load-more indicator.
            scrollToBottom();
        }

        mData.addAll(beans);

        mAdapter.flushAdapter(mData);

        // EMPTY is set when nothing has matched and CONTENT otherwise. An empty page on
        // load-more keeps CONTENT because earlier rows remain.
        if (mData.isEmpty()) {
            mCustomRefreshRecycleView.setState(CustomRefreshRecycleView.EMPTY);
        } else {
            mCustomRefreshRecycleView.setState(CustomRefreshRecycleView.CONTENT);
        }
    }

    public void scrollToBottom() {
        mCustomRefreshRecycleView.scrollToPosition(mData.size());
        mCustomRefreshRecycleView.finishMoreLoading();
    }

    @Override
    public void cleanData() {
        mData.clear();
        // Only empties the rows and notifies the adapter; mPage and the list state are left as
        // they were.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mData.isEmpty()) {
            return;
        }

        SurveyTaskListEntity baseBean = mData.get(position);
        Intent intent = new Intent(getContext(), SurveyDrawFarmlandActivity.class);
        Bundle bundle = new Bundle();

        // Maps status 0, 1 and 2 to a survey type; for any other status no "intentSurveyType"
        // extra is put.
        if (baseBean.getStatus() == 0) {
            bundle.putSerializable("intentSurveyType", SurveyStateEnum.WAIT_SURVEY);
        } else if (baseBean.getStatus() == 1) {
            bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYING);
        } else if (baseBean.getStatus() == 2) {
            bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYED);
        }

        bundle = getBundleDrawFarmland(bundle, baseBean);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Adds the id and division code as strings, along with location and policy number; the given
     * bundle is changed in place and returned.
     */
    private Bundle getBundleDrawFarmland(Bundle bundle, SurveyTaskListEntity entity) {
        bundle.putString("intentSurveyTaskId", String.valueOf(entity.getId()));
        bundle.putString("intentVillageCode", String.valueOf(entity.getDivisionCode()));
        bundle.putString("intentLocation", entity.getLocation());
        bundle.putString("intentPolicyNumber", entity.getPolicyNumber());
        return bundle;
    }

    @Override
    public void onResult(String result) {
        // Null or empty text shows a short toast and sends no request.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showShort("请输入数据");
            return;
        }

        if (mCustomRefreshRecycleView.getVisibility() == View.GONE) {
            mCustomRefreshRecycleView.setVisibility(View.VISIBLE);
        }

        // A new search starts again at page 1 and is marked as a reload, so showData replaces the
        // rows instead of appending.
        mPage = 1;
        mInfo = result;
        mIsReload = true;
        // Passes "-1" and -1 as the code and status arguments with a page size of 20.
        mPresenter.querySurveyListByStateAndPosition(mInfo, "-1", -1, mPage, 20);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested here, and the page counter only advances in showData once
        // that page arrives.
        mIsReload = false;
        mPresenter.querySurveyListByStateAndPosition(mInfo, "-1", -1, mPage + 1, 20);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

}
