/*
 * Sits between the shot-photos view and AbsShotPhotosRemoteDataSource, wrapping each data-source
 * call in the view's loading state and reporting the callback result back to the view. getPicById
 * drives the full-screen loading state and save visibility, while uploadImage and saveImage use
 * the loading dialog and call gotoActivity on success. uploadImage and saveImage make the same
 * uploadSurveyImage call and differ only in the saveLocal value their callers pass.
 */
package com.lorvevik.picc.shot.photo;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.AbsShotSurveyPhotosDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Description 拍照标的逻辑处理类
 */

public class AbsShotPhotosPresenter implements AbsShotPhotosContract.Presenter {

    private AbsShotPhotosContract.View mView;

    private AbsShotPhotosRemoteDataSource mDataSource;

    /**
     * Rejects a null view or data source, then registers itself with the view through
     * setPresenter, so the view holds its presenter as soon as construction ends.
     */
    AbsShotPhotosPresenter(AbsShotPhotosContract.View view,
                                  AbsShotPhotosRemoteDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = view;
        this.mDataSource = dataSource;
        mView.setPresenter(this);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void uploadImage(Map<String, File> files, String taskId, String sampleId, boolean saveLocal) {
        mView.showLoadingDialog();
        // Per-file progress from onUploadSingle is ignored; only completion or failure changes the
        // view, and both close the loading dialog first.
        mDataSource.uploadSurveyImage(taskId, sampleId, files, saveLocal, new AbsShotSurveyPhotosDataSource.UploadSurveyImageCallback() {
            @Override
            public void onUploadSingle(int state, int currentPosition) {

            }

            @Override
            public void onQueryComplete(UploadSurveyImageEntity entity) {
                mView.hideLoadingDialog();
                mView.gotoActivity();
            }

            @Override
            public void onQueryFailed(int state, String msg) {
                mView.hideLoadingDialog();
                mView.showMessage(msg);
            }
        });
    }

    @Override
    public void getPicById(int taskId, int sampleId) {
        // Save stays hidden until photos arrive. On success the list is filled, content is shown
        // and save reappears; on failure the message and error state are shown and save stays
        // hidden.
        mView.showLoading();
        mView.showHideSave(false);
        mDataSource.getPicById(true, taskId, sampleId, new BaseNetWorkCallBack<List<ShotPhotosAdapterBean>>() {
            @Override
            public void onSuccess(List<ShotPhotosAdapterBean> shotPhotosAdapterBeens) {
                mView.getPicList(shotPhotosAdapterBeens);
                mView.hideLoading();
                mView.showHideSave(true);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
                mView.showError();
                mView.showHideSave(false);
            }
        });
    }

    @Override
    public void saveImage(Map<String, File> files, String taskId, String sampleId, boolean saveLocal) {
        mView.showLoadingDialog();
        // Same flow as uploadImage; the saveLocal flag chosen in the activity's dialog is passed
        // straight to uploadSurveyImage.
        mDataSource.uploadSurveyImage(taskId, sampleId, files, saveLocal, new AbsShotSurveyPhotosDataSource.UploadSurveyImageCallback() {
            @Override
            public void onUploadSingle(int state, int currentPosition) {

            }

            @Override
            public void onQueryComplete(UploadSurveyImageEntity entity) {
                mView.hideLoadingDialog();
                mView.gotoActivity();
            }

            @Override
            public void onQueryFailed(int state, String msg) {
                mView.hideLoadingDialog();
                mView.showMessage(msg);
            }
        });
    }



}
