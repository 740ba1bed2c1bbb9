/*
 * Declares a batch survey-photo upload that takes a task id, files and an isLocal flag. Its
 * callback reports completion, failures with a code and message, and a current/max count.
 */
package com.lorvevik.picc.farmed.photo.data;

import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import java.io.File;
import java.util.List;

public interface FarmedSurveyPhotoDataSource {
    void uploadSurveyImage(int phoneType, String taskId, List<File> file, boolean isLocal,
                           UploadSurveyImageCallback mCallBack);

    interface UploadSurveyImageCallback {

        void onUploadSingle(int current, int max);

        void onQueryComplete(UploadSurveyImageEntity mResponseEntity);

        void onQueryFailed(int code, String message);
    }

}
