/*
 * Declares the survey photo operations a data source must offer: deleting named images for a task
 * and sample, uploading a map of files, and loading the picture list for a task and sample point.
 * Each method returns void and reports its outcome through the callback passed to it. Failures go
 * to a separate method that carries a code and a message.
 */
package com.lorvevik.picc.shot.photo.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface AbsShotSurveyPhotosDataSource {

    interface DeleteSurveyImageCallback{
        void onDeleteComplete(boolean status);
        void onDeleteFailed(int code, String msg);
    }

    void deleteImageByType(String taskId, String sampleId, String fileNames,DeleteSurveyImageCallback deleteImageCallback);

    interface UploadSurveyImageCallback {
        void onQueryComplete(UploadSurveyImageEntity bean);

        void onUploadSingle(int size, int position);

        void onQueryFailed(int code, String msg);
    }

    void uploadSurveyImage(String taskId,String sampleId, Map<String, File> fileMap,boolean isLocal, UploadSurveyImageCallback uploadSurveyImageCallback);

    void getPicById(boolean isShowCamera,int taskId, int samplePointId, BaseNetWorkCallBack<List<ShotPhotosAdapterBean>> netWorkCallBack);
}
