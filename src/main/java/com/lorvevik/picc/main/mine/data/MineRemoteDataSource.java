/*
 * Implements MineDataSource with a two-step network flow and a local ObjectBox query.
 * uploadPortrait first uploads the file as multipart field "image" with type "TX". On success it
 * stores the returned object id in the same param map and hands that map to uploadSingle, which
 * posts it to the user-update endpoint and reports to the caller's callback. A failure at either
 * step is forwarded to the caller's callback. queryUploadImage builds and sums its query directly
 * on the calling thread.
 */
package com.lorvevik.picc.main.mine.data;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.mine.data.entity.UploadPortraitNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MineRemoteDataSource implements MineDataSource {


    @Override
    public void uploadPortrait(File file, final BaseNetWorkCallBack<UploadPortraitNetEntity> callBack) {

        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("image", file);

        // Final so the anonymous upload callback can add the uploaded image id to it; the same map
        // then becomes the body of the user-update request, carrying both "type" and "image".
        final Map<String, Object> param = new HashMap<>();
        param.put("type", "TX");

        AppNetWork.upload(AppUrlUtils.imagesOtherUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
            @Override
            public void onSuccess(UploadSingleImageNetEntity result) {
                //上传文件成功
                param.put("image", result.getData().getData().getObjectId());
                // The update request is sent only after the file upload has succeeded, so it
                // always carries an object id from the server.
                uploadSingle(param, callBack);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                // Calling super keeps the base callback's own failure handling before the error is
                // forwarded.
                super.onFailure(e, failedNetEntity);
                callBack.onFailure(e, failedNetEntity);
            }
        });
    }

    private void uploadSingle(final Map<String, Object> param, final BaseNetWorkCallBack<UploadPortraitNetEntity> callBack) {
        AppNetWork.post(AppUrlUtils.usersUpdate(), param, new BaseNetWorkCallBack<UploadPortraitNetEntity>() {
            @Override
            public void onSuccess(UploadPortraitNetEntity result) {
                if (callBack != null) {
                    // Overwrites the response's inner data with the image id kept in param, so the
                    // caller receives the id that was uploaded; String.valueOf turns a missing
                    // entry into "null" rather than throwing.
                    result.getData().setData(String.valueOf(param.get("image")));
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                if (callBack != null) {
                    callBack.onFailure(e, failedNetEntity);
                }
            }
        });
    }


    @Override
    public void queryUploadImage(int userId, QueryUploadImageCallback callback) {
        // Sums fileSize over records of the given userId whose delete and
        // status flags are both "0".
        RxBaseDao<UploadFileEntity> uploadFileEntityRxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = uploadFileEntityRxBaseDao.createQueryBuilder();
        builder.equal(UploadFileEntity_.userId, userId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0");
        Query<UploadFileEntity> query = builder.build();
        long fileTotalSize = query.property(UploadFileEntity_.fileSize).sum();
        try {
            // If the callback throws, it is called a second time with 0, and an exception from
            // that second call propagates to the caller.
            callback.onGetComplete(fileTotalSize);
        } catch (Exception e) {
            callback.onGetComplete(0);
        }
    }
}
