/*
 * Connects the photo screen to the data source for uploading survey images. It shows the loading
 * state and hands the files to the data source. On completion it hides loading and tells the view
 * the save succeeded; on failure it hides loading and shows the error text.
 */
package com.lorvevik.picc.farmed.photo;

import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import java.io.File;
import java.util.List;

public class FarmedSurveyPhotoPresenter implements FarmedSurveyPhotoContract.Presenter {

    private FarmedSurveyPhotoContract.View mView;
    private FarmedSurveyPhotoDataSource mDataSource;

    public FarmedSurveyPhotoPresenter(FarmedSurveyPhotoContract.View view, FarmedSurveyPhotoDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void uploadSurveyImage(int phoneType, String taskId, List<File> files, boolean isLocalPicture) {
        // A photo type of -1 means no type: nothing is uploaded and no loading is shown.
        if (phoneType == -1) {
            return;
        }
        mView.showLoading();
        // Each result callback hides the loading state before it reports to the view.
        mDataSource.uploadSurveyImage(phoneType, taskId, files, isLocalPicture, new FarmedSurveyPhotoDataSource.UploadSurveyImageCallback() {
            @Override
            public void onUploadSingle(int uploadIndex, int allCount) {

            }

            @Override
            public void onQueryComplete(UploadSurveyImageEntity result) {
                mView.hideLoading();
                mView.successSaveImage();
            }

            @Override
            public void onQueryFailed(int errorId, String errorMessage) {
                mView.hideLoading();
                mView.showMessage(errorMessage);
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
