/*
 * Fetches one page of owners matching a name through the data source and passes the rows or the
 * error message to the view. A loading indicator is shown for the length of the request. create
 * and destroy do nothing.
 */
package com.lorvevik.picc.house.search;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.house.search.data.SearchOwnerDataSource;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;

import java.util.List;

public class SearchOwnerPresenter implements SearchOwnerContract.Presenter {

    private SearchOwnerContract.View mView;
    private SearchOwnerDataSource mDataSource;

    public SearchOwnerPresenter(SearchOwnerContract.View view, SearchOwnerDataSource dataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
    }

    @Override
    public void querySearchOwnerList(String name, int pageIndex, int pageSize) {
        // Shown before the request; both callbacks call hideLoading, which in the activity also
        // stops the refresh and load-more animations.
        mView.showLoading();
        mDataSource.queryOwnerList(name, pageIndex, pageSize, new BaseNetWorkCallBack<List<SearchOwnerEntity>>() {
            @Override
            public void onSuccess(List<SearchOwnerEntity> searchOwnerEntities) {
                mView.hideLoading();
                // The list goes straight to the view, which appends it and advances its own page
                // counter, so the presenter keeps no paging state.
                mView.showData(searchOwnerEntities);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base callback's failure handling runs before the view is updated.
                super.onFailure(t, failedNetEntity);
                // On failure the loading dialog is hidden and a message is shown.
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
