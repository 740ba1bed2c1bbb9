package com.lorvevik.picc.farmed.photo.camera.data;

import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

public interface FarmedRowCameraDataSource {


    /**
     * Does nothing and never calls the callback when the file at path does not exist.
     */
    void saveBitmap(int phoneType,String taskId, String path, BaseLocalCallBack<UploadFileEntity> callBack);

    /**
     * fileName is matched against the stored file name only, not the directory.
     */
    void deleteBitmap(int phoneType,String taskId,int position,String fileName,
                      BaseLocalCallBack<List<UploadFileEntity>> callBack);

}
