/*
 * Fetches the photos of one survey task and sample for the survey picture view. getPicById puts
 * the view into its loading state and asks the remote source for the list. On success it hands the
 * list to the view before leaving the loading state. On failure it clears loading, shows the
 * failure message and finally switches the view to its error state.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;

import java.util.List;

public class SurveyPicturePresenter implements SurveyPictureContract.Presenter {

    private SurveyPictureContract.View mView;
    private AbsShotPhotosRemoteDataSource mDataSource;

    public SurveyPicturePresenter(SurveyPictureContract.View view, AbsShotPhotosRemoteDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getPicById(int taskId, int sampleId) {
        mView.showLoading();
        // The leading false is passed through unchanged to the data source together with both ids.
        mDataSource.getPicById(false, taskId, sampleId, new BaseNetWorkCallBack<List<ShotPhotosAdapterBean>>() {
            @Override
            public void onSuccess(List<ShotPhotosAdapterBean> data) {
                // The list is delivered before hideLoading, so the content state appears with the
                // new items already in place.
                mView.getPicList(data);
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                mView.hideLoading();
                mView.showMessage(error.getMessage());
                // Called after hideLoading so that the error view, not the content view, is the
                // state left on screen.
                mView.showError();
            }
        });
    }
}
