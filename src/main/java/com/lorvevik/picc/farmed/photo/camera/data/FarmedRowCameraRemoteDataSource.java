/*
 * Keeps photo records for a task in the local ObjectBox store. saveBitmap builds one
 * UploadFileEntity from an existing file and inserts it. deleteBitmap finds matching rows that are
 * live and not yet uploaded, and flags them deleted rather than removing them. Both methods map
 * phoneType 2 to type "2" and any other value to "4". Both also set or filter on status "0" and
 * delete "0", so a row saved here has the values deleteBitmap matches on. Results and failures go
 * to the caller's BaseLocalCallBack.
 */
package com.lorvevik.picc.farmed.photo.camera.data;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.tool.Md5;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

public class FarmedRowCameraRemoteDataSource implements FarmedRowCameraDataSource {

    @Override
    public void saveBitmap(int phoneType,String taskId, String path,
                           final BaseLocalCallBack<UploadFileEntity> callBack) {
        File file = new File(path);
            // A missing file ends the call silently; neither callback method runs, so the caller
            // gets no reply.
            if (file.exists()) {
                int userId = UserInfo.getInstance().getLoginBean().getId();

                RxBaseDao<UploadFileEntity> rxBaseDao = new RxBaseDao<>(UploadFileEntity.class);

                UploadFileEntity uploadFileEntity = new UploadFileEntity();

                String absolutePath = file.getAbsolutePath();
                String name = file.getName();
                // Keeps the directory with its trailing separator. For "/a/b/c.jpg" the name
                // "c.jpg" has 5 characters, so 10 − 5 leaves "/a/b/". filePath plus fileName then
                // rebuilds the full path.
                String filePath = absolutePath.substring(0, absolutePath.length() - name.length());
                uploadFileEntity.setFilePath(filePath);//xpath
                uploadFileEntity.setFileName(name);//name
                uploadFileEntity.setTaskId(taskId);//taskId
                // Status "0" and delete "0" are the values the delete and upload-status queries
                // filter on. A row saved with other values would not be found by them.
                uploadFileEntity.setStatus("0");
                uploadFileEntity.setDelete("0");//否
                uploadFileEntity.setUserId(userId);
                String md5 = Md5.toMd5(file);
                uploadFileEntity.setMd5(md5);
                if (phoneType == 2){
                    uploadFileEntity.setType("2");
                }else {
                    uploadFileEntity.setType("4");
                }
                uploadFileEntity.setSaveTime(System.currentTimeMillis());
                uploadFileEntity.setFileSize(file.length());

                // The insert result, or its failure, is forwarded unchanged to the caller's
                // callback.
                rxBaseDao.insert(uploadFileEntity)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<UploadFileEntity>() {
                            @Override
                            public void onSuccess(UploadFileEntity mUploadFileEntity) {
                                callBack.onSuccess(mUploadFileEntity);
                            }

                            @Override
                            public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                                super.onFailure(e, failedEntity);
                                callBack.onFailure(e, failedEntity);
                            }
                        }));
            }

    }

    @Override
    public void deleteBitmap(int phoneType,String taskId, final int position, String fileName,
                             final BaseLocalCallBack<List<UploadFileEntity>> callBack) {
        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);

        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();
        // Uses the same type mapping as saveBitmap. Every row meeting all five conditions is
        // affected, so repeated rows with one name in a task are all flagged.
        if (phoneType == 2){
            queryBuilder.equal(UploadFileEntity_.taskId, taskId)
                    .equal(UploadFileEntity_.type, "2")
                    .equal(UploadFileEntity_.delete, "0")
                    .equal(UploadFileEntity_.fileName, fileName)
                    .equal(UploadFileEntity_.status, "0");
        }else {
            queryBuilder.equal(UploadFileEntity_.taskId, taskId)
                    .equal(UploadFileEntity_.type, "4")
                    .equal(UploadFileEntity_.delete, "0")
                    .equal(UploadFileEntity_.fileName, fileName)
                    .equal(UploadFileEntity_.status, "0");
        }
        // Soft delete: each matched row gets delete "1" and the list is written back through the
        // synchronous DAO. Later queries that filter on delete "0" then no longer see these rows.
        dao.query(queryBuilder)
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        for (int i = 0; i < uploadFileEntities.size(); i++){
                            uploadFileEntities.get(i).setDelete("1");
                        }
                        return uploadFileEntities;
                    }
                })
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        return dao.getSyncBaseDao().insert(uploadFileEntities);
                    }
                })
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> uploadFileEntities) {
                        callBack.onSuccess(uploadFileEntities);
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        callBack.onFailure(e, failedEntity);
                    }
                }));
    }


}
