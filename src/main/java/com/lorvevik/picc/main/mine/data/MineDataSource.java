/*
 * Declares two data operations: uploading a portrait file, with the result sent to a network
 * callback, and totalling a user's stored upload file sizes, with the total sent to
 * QueryUploadImageCallback.
 */
package com.lorvevik.picc.main.mine.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.main.mine.data.entity.UploadPortraitNetEntity;

import java.io.File;

public interface MineDataSource {

    void uploadPortrait(File file, BaseNetWorkCallBack<UploadPortraitNetEntity> callBack);

    interface QueryUploadImageCallback {
        void onGetComplete(long fileTotalSize);
    }

    void queryUploadImage(int userId, QueryUploadImageCallback callback);

}
