/*
 * Passes search requests from the view to the search data source and relays the outcome back. Each
 * request shows loading first. On success, loading is hidden before the response goes to
 * showAddressInfo; on failure, loading is hidden before the failure message is shown.
 */
package com.lorvevik.picc.address;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressInfoNetEntity;
import com.lorvevik.picc.address.data.SearchAddressDataSource;

public class SearchAddressPresenter implements SearchAddressContract.Presenter {
    private SearchAddressContract.View mView;
    private SearchAddressDataSource mDataSource;

    /**
     * Fails fast on a null view or data source, then registers itself on the view.
     */
    SearchAddressPresenter(SearchAddressContract.View view, SearchAddressDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mDataSource = dataSource;
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getAddressInfo(String name, int page) {
        mView.showLoading();
        mDataSource.getAddressInfo(name, page, new BaseNetWorkCallBack<AddressInfoNetEntity>() {
            @Override
            public void onSuccess(AddressInfoNetEntity result) {
                mView.hideLoading();
                mView.showAddressInfo(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
