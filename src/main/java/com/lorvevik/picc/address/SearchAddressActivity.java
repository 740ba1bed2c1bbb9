/*
 * Lets the user search addresses by name, pages through the results and returns the chosen one to
 * the caller. A search submitted in the search view resets paging and asks the presenter for page
 * 1, while scrolling to the end asks for the next page. Results come back through showAddressInfo,
 * which either replaces the list or appends to it, depending on mLoadMore. Tapping a row packs
 * that division into an AddressBean and finishes with RESULT_OK; the cancel button just finishes.
 */
package com.lorvevik.picc.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressInfoNetEntity;
import com.lorvevik.picc.address.data.SearchAddressRemoteDataSource;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.tool.KeyboardUtils;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.CustomSearchView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.list.CustomRefreshRecycleView;

/**
 * <p>
 * 查询地址
 */

public class SearchAddressActivity extends AppBaseActivity implements SearchAddressContract.View, CustomSearchView.OnSearchResultListener, CustomSearchView.OnCancelClickListener, CustomRefreshRecycleView.OnLoadMoreListener {

    private CustomSearchView mCustomSearchView;
    private SearchAddressContract.Presenter mPresenter;
    private CustomRefreshRecycleView mRefreshRecycleView;
    /**
     * One-based page number, reset to 1 on each new search and raised by one when a load-more
     * page arrives.
     */
    private int page = 1;
    /**
     * Last submitted search text, reused for load-more requests and handed to each new adapter.
     */
    private String mResult;
    private AddressInfoAdapter mAdapter;
    /**
     * True while the pending response belongs to a load-more request and false for a fresh search;
     * it decides whether showAddressInfo replaces or appends the list.
     */
    private boolean mLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter constructor calls setPresenter on this activity, so the field ends up
        // assigned twice to the same object.
        mPresenter = new SearchAddressPresenter(this, new SearchAddressRemoteDataSource());
        setContentView(R.layout.activity_search_address);
        StatusBarUtil.setWhite(this);
        mCustomSearchView = findViewById(R.id.customSearchView);
        mRefreshRecycleView = findViewById(R.id.refreshRecyclerView);
        // Pull-to-refresh is turned off; only load-more paging is used.
        mRefreshRecycleView.setEnableRefresh(false);
        init();

    }

    private void init() {
        mRefreshRecycleView.setLoadMoreListener(this);
        mCustomSearchView.setOnCancelClickListener(this);
        mCustomSearchView.setOnSearchResultListener(this);

    }

    @Override
    public void setPresenter(SearchAddressContract.Presenter presenter) {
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
        ToastUtil.showToast(message);
    }

    @Override
    public void onResult(String result) {
        mLoadMore = false;
        page = 1;
        mResult = result;
        mPresenter.getAddressInfo(result, page);
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        this.finish();

    }

    @Override
    public void showAddressInfo(AddressInfoNetEntity entity) {
        if (!mLoadMore) {
            mAdapter = new AddressInfoAdapter(this, mResult, entity.getData().getData().getDivisions());
            mRefreshRecycleView.setAdapter(mAdapter);

        } else {
            // The page count moves only when a load-more page actually arrives, because onLoadMore
            // asks for page + 1 without changing page. Example: page 1 is shown, load-more
            // requests page 2, and success sets page to 2. After a failed load-more, page stays at
            // 1, so the next load-more asks for page 2 again.
            page++;
            mAdapter.addData(entity.getData().getData().getDivisions());
        }

        mRefreshRecycleView.finishMoreLoading();
        // The listener is set again on each response because a fresh search creates a new adapter.
        mAdapter.setOnItemClickListener(new AddressInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, AddressInfoNetEntity.DataBeanX.DataBean.DivisionsBean divisionsBean) {
                AddressBean bean = new AddressBean();
                bean.setFullName(divisionsBean.getAddress());
                bean.setLevel(divisionsBean.getLevel());
                bean.setShowName(divisionsBean.getName());
                bean.setCode(divisionsBean.getCode());
                bean.setLongitude(divisionsBean.getLongitude());
                bean.setLatitude(divisionsBean.getLatitude());
                bean.setExtentXMax(divisionsBean.getExtentXMax());
                bean.setExtentXMin(divisionsBean.getExtentXMin());
                bean.setExtentYMax(divisionsBean.getExtentYMax());
                bean.setExtentYMin(divisionsBean.getExtentYMin());
                Intent intent = new Intent();
                // The caller reads the chosen address under the key divisionsBean.
                intent.putExtra("divisionsBean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onLoadMore() {
        mLoadMore = true;
        mPresenter.getAddressInfo(mResult, page + 1);

    }
}
