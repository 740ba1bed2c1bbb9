/*
 * Loads the organization and user tree for the people filter through a FilterListDataSource and
 * passes the result to the view, with a loading indicator shown around the request.
 */
package com.lorvevik.picc.filter;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.filter.data.FilterListDataSource;
import com.lorvevik.picc.filter.data.entity.PeopleFilterNetEntity;

public class PeopleFilterPresenter implements PeopleFilterContract.Presenter {

    private PeopleFilterContract.View mView;
    private FilterListDataSource mDataSource;

    public PeopleFilterPresenter(PeopleFilterContract.View view,
                                 FilterListDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void selectExecutiveStaff() {
        mView.showLoading();
        // Both outcomes hide the loading indicator. Success passes the payload to refreshData;
        // failure calls the base handler first, then shows the message from the failure entity.
        mDataSource.getOrganizationList(new BaseNetWorkCallBack<BaseNetEntity<PeopleFilterNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PeopleFilterNetEntity> result) {
                mView.hideLoading();
                mView.refreshData(result.getData());
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * Lifecycle hooks with no work to do; the presenter holds no resources beyond its two
     * references.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

}
