/*
 * Searches check tasks by name, lists the results page by page, and opens the farmland drawing
 * screen for the task the user taps. Submitting a search resets to page 1 and sets mIsReload, so
 * showData replaces the list. Reaching the end of the list sets mIsReload to false and asks for
 * the next page, which showData appends before it advances mPage. The presenter is built in
 * onCreate and registers itself back through setPresenter. Tapping a result passes the task's
 * state and identifiers to CheckBidDrawFarmlandActivity and closes the search.
 */
package com.lorvevik.picc.checkbid.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.draw.CheckBidDrawFarmlandActivity;
import com.lorvevik.picc.checkbid.entry.CheckListAdapter;
import com.lorvevik.picc.checkbid.entry.data.CheckListRemoteDataSource;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.CustomSearchView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.list.CustomRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 查找勘界任务
 */

public class SearchCheckBidActivity extends AppBaseActivity implements SearchCheckBidContract.View,
        CustomSearchView.OnSearchResultListener,
        CustomRefreshRecycleView.OnLoadMoreListener,
        CheckListAdapter.OnItemClickListener,
        CustomSearchView.OnCancelClickListener {
    private CustomRefreshRecycleView mCustomRefreshRecycleView;
    private CheckListAdapter mAdapter;
    private List<CheckTaskListEntity> mEntityList;
    private String mName;
    private int mPage;
    private SearchCheckBidContract.Presenter mPresenter;
    private boolean mIsReload;

    public SearchCheckBidActivity() {
        mEntityList = new ArrayList<>();
        // "-1" is the name that would be sent if a load-more fired before any search set a real
        // name.
        mName = "-1";
        mPage = 1;
        mIsReload = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setWhite(this);
        super.onCreate(savedInstanceState);
        // The presenter's constructor calls setPresenter(this), so mPresenter receives the same
        // object twice; it must exist before any search or load-more callback can run.
        mPresenter = new SearchCheckBidPresenter(this, new CheckListRemoteDataSource());
        setContentView(R.layout.activity_search_check_bid);

        initView();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CheckListAdapter(this, mEntityList);
        mCustomRefreshRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mCustomRefreshRecycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        CustomSearchView searchView = (CustomSearchView) findViewById(R.id.searchView);
        searchView.setOnSearchResultListener(this);
        searchView.setOnCancelClickListener(this);
        mCustomRefreshRecycleView = (CustomRefreshRecycleView) findViewById(R.id.customRefreshRecycleView);
        // Pull-to-refresh is off; a new result set only comes from onResult, and further pages
        // only come from load-more.
        mCustomRefreshRecycleView.setEnableRefresh(false);
        mCustomRefreshRecycleView.setEnableLoadMore(true);
        mCustomRefreshRecycleView.setLoadMoreListener(this);

        // The list stays hidden until the first non-empty search makes it visible in onResult.
        if (mCustomRefreshRecycleView.getVisibility() == View.VISIBLE) {
            mCustomRefreshRecycleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(SearchCheckBidContract.Presenter presenter) {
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
    public void showData(List<CheckTaskListEntity> beans) {
        // A reload clears the old results, and mPage stays at the 1 set by onResult. For an
        // appended page, mPage advances only now, so a failed request leaves it unchanged and the
        // next load-more asks for the same page again. For example: search sets page 1, load-more
        // asks for 2, arrival sets mPage to 2, and the next load-more asks for 3.
        if (mIsReload) {
            mEntityList.clear();
        }else {
            mPage++;
            // This runs before addAll, so it scrolls to the index of the first new entry (20 after
            // one full page) and ends the load-more indicator; the reload path never calls it.
            scrollToBottom();
        }

        mEntityList.addAll(beans);
        mAdapter.flushAdapter(mEntityList);

        // 2: empty state, 0: normal state
        if (mEntityList.isEmpty()) {
            mCustomRefreshRecycleView.setState(CustomRefreshRecycleView.EMPTY);
        }else {
            mCustomRefreshRecycleView.setState(CustomRefreshRecycleView.CONTENT);
        }
    }

    @Override
    public void scrollToBottom() {
        // mEntityList.size() is taken before the new page is added, so this position is where that
        // page begins.
        mCustomRefreshRecycleView.scrollToPosition(mEntityList.size());
        mCustomRefreshRecycleView.finishMoreLoading();
    }

    @Override
    public void onResult(String result) {
        // Blank input only shows a toast; the current list, name and page are left untouched.
        if(TextUtils.isEmpty(result)) {
            ToastUtil.showShort("请输入数据");
            return;
        }

        if (mCustomRefreshRecycleView.getVisibility() == View.GONE) {
            mCustomRefreshRecycleView.setVisibility(View.VISIBLE);
        }

        mPage = 1;
        mName = result;
        mIsReload = true;
        // Level, position and status get the same fixed values as in onLoadMore, so only the name
        // and page differ between requests, always 20 per page.
        mPresenter.queryCheckListByStateAndPosition(-1, "-1", mName, -1, mPage, 20);
    }

    @Override
    public void onLoadMore() {
        // Pages are counted from 1, so the first load-more after a search asks for page 2 of the
        // same name. mPage only advances in showData once that page arrives.
        mIsReload = false;
        mPresenter.queryCheckListByStateAndPosition(-1, "-1", mName, -1, mPage + 1, 20);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps outside the current list are ignored, including any that arrive after a reload has
        // shrunk it.
        if (mEntityList.size() == 0 || position >= mEntityList.size())return;

        CheckTaskListEntity baseBean = mEntityList.get(position);
        Intent intent = new Intent(getContext(), CheckBidDrawFarmlandActivity.class);
        Bundle bundle = new Bundle();
        // Statuses 0 to 3 map to the four check states; any other status leaves
        // "intentCheckBidType" out of the bundle.
        if (baseBean.getStatus() == 0) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.UN_CHECK_BID);
        }else if (baseBean.getStatus() == 1) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_ING);
        }else if (baseBean.getStatus() == 2) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_RIGHT);
        }else if (baseBean.getStatus() == 3) {
            bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_ERROR);
        }

        bundle = getBundleDrawFarmland(bundle, baseBean);
        intent.putExtras(bundle);
        startActivity(intent);
        // The search screen closes after the launch, so backing out of the drawing screen does not
        // return here.
        finish();
    }

    private Bundle getBundleDrawFarmland(Bundle bundle, CheckTaskListEntity entity) {
        // The id and division code are turned into strings; the location and policy number are
        // passed as they are.
        bundle.putString("intentCheckBidTaskId", String.valueOf(entity.getId()));
        bundle.putString("intentVillageCode",  String.valueOf(entity.getDivisionCode()));
        bundle.putString("intentLocation",  entity.getLocation());
        bundle.putString("intentPolicyNumber", entity.getPolicyNumber());
        return bundle;
    }

    @Override
    public void onClick(View view) {
        // This is the click callback for the search view's cancel button, registered in initView,
        // and it closes the screen.
        finish();
    }
}
