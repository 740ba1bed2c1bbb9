/*
 * Drives the address selector view from network lookups: each of the two requests shows a loading
 * indicator, then asks the remote data source for one address by level and code. When the request
 * returns, the data goes to the view. On success the result is stored in the view, loading is
 * hidden and the view is asked to refresh. On failure the server message is shown and loading is
 * hidden.
 */
package com.lorvevik.picc.address;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressAllNetEntity;
import com.lorvevik.picc.address.bean.AddressNetEntity;
import com.lorvevik.picc.address.bean.AddressRemoteDataSource;

public class AddressSelectorPresenter implements AddressSelectorContract.Presenter {

    private AddressSelectorContract.View mView;
    private AddressRemoteDataSource mDataSource;

    /**
     * Rejects a null view or data source, then registers itself with the view, so constructing the
     * presenter is enough to wire both sides together.
     */
    AddressSelectorPresenter(AddressSelectorContract.View view, AddressRemoteDataSource dataSource) {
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
    public void findAddress(int level, long code) {
        mView.showLoading();
        mDataSource.findAddress(level, code, new BaseNetWorkCallBack<AddressNetEntity>() {
            @Override
            public void onSuccess(AddressNetEntity result) {
                mView.setAddressData(result);
                mView.hideLoading();
                mView.refreshData();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // The message comes from the failure entity, so the view shows whatever text the
                // network layer attached to the failed request.
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void selectAddress(int level, long code) {
        mView.showLoading();
        mDataSource.selectAddress(level, code, new BaseNetWorkCallBack<AddressAllNetEntity>() {
            @Override
            public void onSuccess(AddressAllNetEntity result) {
                mView.fillInSelectData(result);
                mView.hideLoading();
                mView.refreshData();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }
}
