/*
 * Passes the land-area save from the view to PeopleLandDataSource and reports the outcome back.
 * The loading indicator is shown before the request and hidden in both callbacks. After that,
 * success calls saveLandAreaSuccess and failure shows the response message.
 */
package com.lorvevik.picc.peoplemanage.land;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.peoplemanage.land.data.PeopleLandDataSource;
import com.lorvevik.picc.peoplemanage.land.data.entity.LandInfoEntity;

import java.util.List;

public class PeopleLandPresenter implements PeopleLandContract.Presenter {

    private PeopleLandContract.View mView;
    private PeopleLandDataSource mDataSource;

    /**
     * Rejects a null view or data source, then registers itself on the view, so the view holds its
     * presenter as soon as construction ends.
     */
    PeopleLandPresenter(PeopleLandContract.View view, PeopleLandDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void saveLandArea(int id, double measuringArea, double landArea, List<LandInfoEntity> plots) {
        mView.showLoading();
        mDataSource.uploadPeopleLandArea(id, measuringArea, landArea, plots, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                mView.hideLoading();
                mView.saveLandAreaSuccess();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base callback handles the failure first; then loading is hidden and the
                // message is shown.
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
