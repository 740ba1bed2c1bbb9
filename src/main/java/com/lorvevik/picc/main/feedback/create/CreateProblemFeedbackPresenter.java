/*
 * Uploads feedback images one at a time and then sends the feedback request through the data
 * source. getParams stores the map that each upload success extends with imageN and imageNMd5
 * keys, and resetPicNumber zeroes the counter; both must run before the uploads start. When the
 * counter reaches the view's uploadImageNumber, the stored map is posted. The loading dialog spans
 * only that final request.
 */
package com.lorvevik.picc.main.feedback.create;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.feedback.create.data.CreateFeedbackDataSource;
import com.lorvevik.picc.main.feedback.create.data.entity.CreateFeedbackEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;

import java.io.File;
import java.util.Map;

public class CreateProblemFeedbackPresenter implements CreateProblemFeedbackContract.Presenter {

    /**
     * Number of uploads that have succeeded since the last reset, which is also the suffix of the
     * next image keys.
     */
    private int mImageNumber;
    private Map<String, Object> mParam;

    private CreateFeedbackDataSource mDataSource;
    private CreateProblemFeedbackContract.View mView;

    public CreateProblemFeedbackPresenter(CreateProblemFeedbackContract.View view, CreateFeedbackDataSource dataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
    }

    @Override
    public void uploadPortrait(final String fileUrl) {
        final File file = new File(fileUrl);
        mDataSource.uploadPortrait(file, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity bean) {
                // Keys follow completion order, not list order: whichever upload finishes first
                // becomes image1 with image1Md5.
                mImageNumber++;
                mParam.put("image" + mImageNumber, bean.getData().getData().getObjectId());
                mParam.put("image" + mImageNumber + "Md5", bean.getData().getData().getMd5());

                // For example, with three images the third success makes the counter 3, which
                // equals the list size, so the feedback is sent once.
                if (mImageNumber == mView.uploadImageNumber()) {
                    createProblemFeedback(mParam);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity error) {
                super.onFailure(throwable, error);

                // A failed upload shows the error message and does not raise the counter, so the
                // count is never reached and the feedback is not sent.
                mView.showMessage(error.getMessage());
            }
        });
    }

    @Override
    public void createProblemFeedback(final Map<String, Object> params) {
        // The loading dialog shown here is hidden in both the success and the failure callback.
        mView.showLoading();

        mDataSource.createFeedback(params, new BaseNetWorkCallBack<BaseNetEntity<CreateFeedbackEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateFeedbackEntity> createFeedbackEntity) {
                mView.hideLoading();

                mView.createProblemFeedbackSuccess();
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity error) {
                super.onFailure(throwable, error);
                mView.hideLoading();

                mView.showMessage(error.getMessage());
            }
        });
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // Keeps a reference to the caller's map, so the upload successes add their image keys to
        // the same map the activity built.
        mParam = params;
    }

    @Override
    public void resetPicNumber() {
        mImageNumber = 0;
    }

    /**
     * Lifecycle hooks required by the contract; this presenter has nothing to set up or release.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
