/*
 * Contract for saving, loading and removing the photos of one house survey task, with every result
 * delivered through a callback rather than returned. Upload and delete each report through their
 * own callback interface, while loading uses the shared network callback carrying adapter beans.
 * The task id is a String for upload and delete but an int for loading.
 */
package com.lorvevik.picc.house.shot.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 房屋查勘照片：按任务上传（或存到本地待上传）、加载、按文件名删除。
 */
public interface ShotHousePhotosDataSource {

    /**
     * Upload results: onUploadSingle may be called several times before a single onQueryComplete
     * or onQueryFailed.
     */
    interface UploadSurveyImageCallback {
        void onUploadSingle(int size, int position);

        void onQueryComplete(UploadSurveyImageEntity bean);

        void onQueryFailed(int code, String msg);
    }

    /**
     * Delete results: a boolean status on success, or a code and message on failure.
     */
    interface DeleteSurveyImageCallback {
        void onDeleteComplete(boolean status);

        void onDeleteFailed(int code, String msg);
    }

    /**
     * saveLocal 为 true 时只存到本地库（type "3"）等以后上传，否则立即上传。
     */
    void uploadSurveyImage(String taskId, HouseTaskInfoEntity houseTaskInfoEntity, Map<String, File> fileMap,
                           boolean saveLocal, UploadSurveyImageCallback callback);

    /**
     * isShowCamera is passed through to the implementation together with the task and its house
     * entity.
     */
    void getPicById(boolean isShowCamera, int taskId, HouseTaskInfoEntity houseTaskInfoEntity,
                    BaseNetWorkCallBack<List<ShotPhotosAdapterBean>> callback);

    void deleteImageByType(String taskId, String types, DeleteSurveyImageCallback callback);
}
