/*
 * Implements the feedback calls on AppNetWork: uploadPortrait uploads one file and createFeedback
 * posts a parameter map. Each call wraps the caller's callback, so a success passes straight
 * through, while a failure first runs the base callback's own handling and then reaches the caller
 * with the same error and entity.
 */
package com.lorvevik.picc.main.feedback.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.feedback.create.data.entity.CreateFeedbackEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads feedback images to images/other/upload and the feedback to others/problemFeedback/create.
 */
public class CreateFeedbackRemoteDataSource implements CreateFeedbackDataSource {

    @Override
    public void uploadPortrait(File file, final BaseNetWorkCallBack<UploadSingleImageNetEntity> callBack) {
        Map<String, File> fileMap = new HashMap<>();
        // The file goes under the key image; each call sends exactly one file, so several pictures
        // need several calls.
        fileMap.put("image", file);
        AppNetWork.upload(AppUrlUtils.imagesOtherUpload(), fileMap, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handling runs first; only then does the caller's onFailure see the
                // error.
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }

    @Override
    public void createFeedback(Map<String, Object> params, final BaseNetWorkCallBack<BaseNetEntity<CreateFeedbackEntity>> callBack) {
        // The map is passed on unchanged, so the caller chooses every key the server receives.
        AppNetWork.post(AppUrlUtils.problemFeedbackUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CreateFeedbackEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateFeedbackEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callBack.onFailure(error, entity);
            }
        });
    }
}
