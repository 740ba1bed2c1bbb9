/*
 * Runs the search query for the publicity search screen. Each call shows loading and sends the
 * query, with filter values from a new filter entity, to the data source. On the callback it hides
 * loading and then either passes the result list to the view or shows the failure message. It
 * holds no state beyond the view and data source given to its constructor.
 */
package com.lorvevik.picc.publicity.search;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.publicity.entry.data.PublicityListDataSource;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;

import java.util.List;

public class PublicitySearchPresenter implements PublicitySearchContract.Presenter {

    private PublicitySearchContract.View mView;
    private PublicityListDataSource mDataSource;

    public PublicitySearchPresenter(PublicitySearchContract.View view,
            PublicityListDataSource dataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
    }

    /**
     * create and destroy have no work to do; the presenter holds nothing that needs setting up or
     * releasing.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryPublicityTaskList(String name, int page, int pageSize) {
        mView.showLoading();
        // A new PublicityFilterEntity supplies every filter argument except the name, page and
        // size, so only its initial values are sent.
        PublicityFilterEntity entity = new PublicityFilterEntity();
        // The two date values are converted to strings with String.valueOf before being passed;
        // the name given here becomes the search text.
        mDataSource.queryPublicityTaskList(entity.getLevel(), entity.getCode(), name, entity.getPeople(),
                String.valueOf(entity.getStartCreateDate()), String.valueOf(entity.getEndCreateDate()), entity.getInsuranceType(),
                -1, page, pageSize, new BaseNetWorkCallBack<List<PublicityEntity>>() {
                    @Override
                    public void onSuccess(List<PublicityEntity> result) {
                        // hideLoading runs before the list is shown, which ends the dialog and the
                        // refresh or load-more indicator first.
                        mView.hideLoading();
                        mView.showPublicityTaskList(result);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        // On failure the list is not updated. hideLoading also finishes the refresh
                        // or load-more indicator, and the message is shown.
                        super.onFailure(error, entity);
                        mView.hideLoading();
                        // The text shown to the user is the message carried by the failure entity.
                        mView.showMessage(entity.getMessage());
                    }
                });
    }
}
