/*
 * Connects the land view to its data source. queryPeopleLandInfo shows loading, hands the task id
 * to the data source, and on either outcome hides loading before passing on the entity or the
 * failure message. create and destroy do nothing.
 */
package com.lorvevik.picc.peoplemanage.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.peoplemanage.info.data.PeopleLandDataSource;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoEntity;

public class PeopleLandPresenter implements PeopleLandContract.Presenter {

    private PeopleLandContract.View mView;
    private PeopleLandDataSource mDataSource;

    PeopleLandPresenter(PeopleLandContract.View view, PeopleLandDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryPeopleLandInfo(int taskId) {
        // Loading is shown before the request, and both callback paths hide it, so the dialog
        // closes on success and on failure.
        mView.showLoading();
        mDataSource.queryPeopleLandInfo(taskId, new BaseNetWorkCallBack<PeopleLandInfoEntity>() {
            @Override
            public void onSuccess(PeopleLandInfoEntity infoEntity) {
                mView.hideLoading();
                mView.showPeopleLandInfo(infoEntity);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base callback's failure handling runs before the view is told.
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
