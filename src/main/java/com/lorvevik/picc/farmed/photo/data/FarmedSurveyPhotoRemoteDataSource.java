/*
 * Sends a task's survey photos to the server one file at a time, or records them in the local
 * ObjectBox store when isLocal is set. For an upload, each file becomes an UploadRunnable that
 * posts the image, then posts the returned md5, name and object id to a phoneType-dependent URL.
 * Only after that second post succeeds is the next runnable started. A per-batch counter falls on
 * each second-step reply; at zero, the batch's stored rows are marked uploaded and the caller gets
 * onQueryComplete. Failures go to the caller and to a server error endpoint.
 */
package com.lorvevik.picc.farmed.photo.data;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadFailNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageNetEntity;
import com.lorvevik.tool.Md5;
import com.lorvevik.tool.log.LogUtil;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FarmedSurveyPhotoRemoteDataSource implements FarmedSurveyPhotoDataSource {
    private static final String TAG = "FarmedSurveyPhotoRemoteDataSource";
    /**
     * Set on every uploadSurveyImage call and read again when server replies arrive and by
     * saveImageToLocal, so it holds whatever the latest call passed.
     */
    private int mPhoneType;
    private AtomicInteger mUploadCount;
    private Vector<Runnable> mRunnables = null;
    /**
     * Eight threads are available, but the chaining keeps at most one upload of a batch in flight.
     * shutdownNow after a failed second step stops the pool, and the next upload batch builds a
     * new one.
     */
    private ExecutorService mThreadPool = Executors.newScheduledThreadPool(8);
    private List<String> mFileNames = new ArrayList<>();

    @Override
    public void uploadSurveyImage(int phoneType, String taskId,
                                  List<File> files,
                                  boolean isLocal,
                                  UploadSurveyImageCallback mCallBack) {
        mPhoneType=phoneType;
        // Local mode ends after the store insert; no network request is made.
        if (isLocal) {
            saveImageToLocal(taskId, files, mCallBack);
        } else {
            uploadImageByThreadPool(taskId, files, mCallBack);
        }
    }

    /**
     * 使用线程池上传图片
     *
     * @param taskId
     * @param files
     * @param mCallBack
     */
    private void uploadImageByThreadPool(String taskId, List<File> files,
                                         UploadSurveyImageCallback mCallBack) {
        // State is new per batch; each file's runnable keeps its own batch's, so a batch started
        // before the last one ends leaves the last one's count, queue and names alone.
        mFileNames = new ArrayList<>();
        // One count per file, so a batch of three starts at 3 and needs three successful
        // second-step replies to reach 0.
        mUploadCount = new AtomicInteger(0);
        mRunnables = new Vector<>();
        for (File file : files) {
            mUploadCount.incrementAndGet();
            LogUtil.debug(TAG,mUploadCount.get() + "create uploadCount size");
            String uploadType;
            // phoneType 2 sends upload type "YZCK" and any other value sends "GSGL". The same
            // value also goes into the failure report.
            if (mPhoneType == 2){
                uploadType = "YZCK";
            }else {
                uploadType = "GSGL";
            }
            UploadRunnable runnable = new UploadRunnable(file, uploadType, taskId, mCallBack);
            mRunnables.add(runnable);
            // changeUploadStatus later matches stored rows against these local file names, not the
            // names the server returns.
            mFileNames.add(file.getName());
        }
        // start the first task; each further task is started after the previous one succeeds
        if (mRunnables.size() > 0) {
            // Trace for three files: r1 is taken off the queue [r1, r2, r3] here as it starts.
            // Each later success removes and starts the head, so r2 and then r3 run only after the
            // one before has finished. An empty file list queues nothing, so neither callback
            // method is ever called.
            Iterator<Runnable> runnableIterator = mRunnables.iterator();

            Runnable next = runnableIterator.next();
            if (next != null) {
                // A failed second step shuts the pool down, so a fresh one is built before this
                // batch can run.
                if (mThreadPool.isShutdown())
                    mThreadPool = Executors.newScheduledThreadPool(8);
                mThreadPool.execute(next);
            }
            runnableIterator.remove();
        }
    }

    private class UploadRunnable implements Runnable {
        private File mFile;
        private String mUploadType;
        private String mTaskId;
        private UploadSurveyImageCallback mCallBack;
        /**
         * Field initializers run when the runnable is built inside the batch loop, after that
         * batch's fresh counter, queue and list have been assigned.
         */
        private final AtomicInteger mBatchCount = mUploadCount;
        private final Vector<Runnable> mBatchRunnables = mRunnables;
        private final List<String> mBatchFileNames = mFileNames;


        UploadRunnable(File file, String uploadType, String taskId, UploadSurveyImageCallback callBack) {
            mFile = file;
            mUploadType = uploadType;
            mTaskId = taskId;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            final Map<String, File> fileMap = new HashMap<>();
            // The image is sent under the key "image", with type and task id as plain parameters.
            fileMap.put("image", mFile);

            final Map<String, Object> param = new HashMap<>();
            param.put("type", mUploadType);
            param.put("taskId", mTaskId);

            // A separate map, so a failure description can be added without touching the upload
            // parameters.
            final Map<String, Object> failParam = new HashMap<>();
            failParam.put("type", mUploadType);
            failParam.put("taskId", mTaskId);

            AppNetWork.upload(AppUrlUtils.imagesImageUpload(), fileMap, param,
                    new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
                        @Override
                        public void onSuccess(UploadSingleImageNetEntity mUploadSingleImageNetEntity) {

                            // Builds the second-step request: the task id under "id", plus
                            // one-element lists of the server's md5, file name and object id.
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", mTaskId);

                            List<String> imagesMd5 = new ArrayList<>();
                            imagesMd5.add(mUploadSingleImageNetEntity.getData().getData().getMd5());
                            params.put("imagesMd5", imagesMd5);

                            List<String> fileNames = new ArrayList<>();
                            fileNames.add(mUploadSingleImageNetEntity.getData().getData().getFileName());
                            params.put("fileNames", fileNames);

                            List<String> iamges = new ArrayList<>();
                            iamges.add(mUploadSingleImageNetEntity.getData().getData().getObjectId());
                            params.put("images", iamges);

                            // Hands over this runnable's batch state so the reply updates the
                            // right counter and queue.
                            uploadSingle(params, mCallBack, failParam, mBatchCount, mBatchRunnables, mBatchFileNames);
                        }

                        @Override
                        public void onFailure(Throwable e, FailedNetEntity failedEntity) {
                            super.onFailure(e, failedEntity);
                            // A failed image upload neither decrements the counter nor starts the
                            // next file. This batch stops here and never reaches onQueryComplete.
                            mCallBack.onQueryFailed(failedEntity.getCode(), failedEntity.getMessage());
                            String description = "uploadFileFail code: " + failedEntity.getCode()
                                    + " message: " + failedEntity.getMessage()
                                    + " detail: " + LogUtil.getStackTrace(e);
                            failParam.put("description", description);
                            uploadFailFileInfo(failParam);

                           LogUtil.error(TAG,description);
                        }
                    });
        }
    }

    /**
     * Reports a failure to the server's error endpoint. Both outcomes are ignored, so a failed
     * report is neither retried nor surfaced.
     */
    private void uploadFailFileInfo(final Map<String, Object> failParam) {
        AppNetWork.post(AppUrlUtils.imagesImageWrongCreate(), failParam,
                new BaseNetWorkCallBack<UploadFailNetEntity>() {

                    @Override
                    public void onSuccess(UploadFailNetEntity mUploadFailNetEntity) {
                    }

                    @Override
                    public void onFailure(Throwable e, FailedNetEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                    }
                });
    }

    /**
     * Second step for one file: posts the server-side identifiers. On success it starts the next
     * queued file, and it finishes the batch when the count reaches zero.
     */
    private void uploadSingle(Map<String, Object> params, final UploadSurveyImageCallback callBack,
                              final Map<String, Object> failParam, final AtomicInteger uploadCount,
                              final Vector<Runnable> runnables, final List<String> fileNames) {

        String url;
        // mPhoneType is read when the image-upload reply arrives. phoneType 2 posts to the
        // farmed-survey URL, and any other value posts to the publicity URL.
        if (mPhoneType == 2){
            url = AppUrlUtils.uploadFarmedSurveyPhotoUrl();
        }else {
            url = AppUrlUtils.uploadPublicityPhotoUrl();
        }
        AppNetWork.post(url, params,
                new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity> mResponseEntityBaseNetEntity) {
                        // Counts down before the next file starts; with three files the replies
                        // bring the count to 2, then 1, then 0.
                        uploadCount.getAndDecrement();
                        LogUtil.debug(TAG,uploadCount.get() + "success uploadCount size");
                        if (runnables.size() > 0) {
                            Iterator<Runnable> runnableIterator = runnables.iterator();
                                Runnable next = runnableIterator.next();
                                if (next != null) {
                                    mThreadPool.execute(next);
                                }
                                runnableIterator.remove();
                        }
                        // Zero here means every file of the batch passed both steps, since each
                        // file starts only after the one before it succeeded.
                        if (uploadCount.get() == 0) {
                            // Marks the stored rows for all of the batch's file names, then
                            // reports only this last reply, converted.
                            changeUploadStatus((String) params.get("id"), fileNames);
                            callBack.onQueryComplete(convertUpload(mResponseEntityBaseNetEntity.getData()));
                        }

                    }

                    @Override
                    public void onFailure(Throwable e, FailedNetEntity failedEntity) {
                        // The counter is lowered but no further file is started, so the rest of
                        // the queue is left unsent.
                        uploadCount.getAndDecrement();
                        LogUtil.debug(TAG,uploadCount.get() + "error uploadCount size");
                        callBack.onQueryFailed(failedEntity.getCode(), failedEntity.getMessage());
                        String description = "uploadInfoFail code: " + failedEntity.getCode()
                                + " message: " + failedEntity.getMessage()
                                + " detail: " + LogUtil.getStackTrace(e);
                        failParam.put("description", description);
                        uploadFailFileInfo(failParam);

                        LogUtil.error(TAG,description);

                        // Attempts to stop tasks running on the shared pool and discards queued
                        // ones; the next batch creates a new pool.
                        mThreadPool.shutdownNow();
                    }
                });
    }

    /**
     * A null response yields an empty entity; otherwise only the boolean data flag is copied.
     */
    private UploadSurveyImageEntity convertUpload(UploadSurveyImageNetEntity mResponseEntity) {
        UploadSurveyImageEntity result = new UploadSurveyImageEntity();
        if (mResponseEntity == null) {
            return result;
        }
        result.setData(mResponseEntity.isData());
        return result;
    }

    /**
     * Marks uploaded (status "1") only those stored rows for this task and type whose file name is
     * in the given batch.
     */
    private void changeUploadStatus(String taskId, final List<String> fileNames){
        // Queries the task's live, not-yet-uploaded rows of the current type, then compares each
        // with every batch name; 4 rows and 3 names make 12 comparisons. All queried rows are
        // written back, changed or not. The empty onSuccess means the caller is not told when this
        // finishes.
        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();
        if (mPhoneType == 2){
            queryBuilder.equal(UploadFileEntity_.taskId, taskId)
                    .equal(UploadFileEntity_.type, "2")
                    .equal(UploadFileEntity_.delete,"0")
                    .equal(UploadFileEntity_.status, "0");
        }else {
            queryBuilder.equal(UploadFileEntity_.taskId, taskId)
                    .equal(UploadFileEntity_.type, "4")
                    .equal(UploadFileEntity_.delete,"0")
                    .equal(UploadFileEntity_.status, "0");
        }
        dao.query(queryBuilder)
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        for (int i = 0; i < uploadFileEntities.size(); i++){
                            for (int j = 0; j < fileNames.size(); j++){
                                if (uploadFileEntities.get(i).getFileName().equals(fileNames.get(j))) {
                                    uploadFileEntities.get(i).setStatus("1");
                                }
                            }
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
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> uploadFileEntities) {

                    }
                }));
    }

    /**
     * Builds one not-uploaded, not-deleted record per file and inserts them all in one call. The
     * type comes from mPhoneType, so it depends on uploadSurveyImage having set it first.
     */
    public void saveImageToLocal(String taskId, List<File> files,
                                 final UploadSurveyImageCallback callback) {
        // Needs a logged-in user; the id is read once and shared by every record.
        int userId = UserInfo.getInstance().getLoginBean().getId();

        RxBaseDao<UploadFileEntity> rxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        List<UploadFileEntity> entityList = new ArrayList<>();

        for (File file : files) {

            UploadFileEntity uploadFileEntity = new UploadFileEntity();

            String absolutePath = file.getAbsolutePath();
            String name = file.getName();
            // Directory prefix with its trailing separator: "/x/y/p.jpg" minus the 5-character
            // name "p.jpg" gives "/x/y/".
            String filePath = absolutePath.substring(0, absolutePath.length() - name.length());
            uploadFileEntity.setFilePath(filePath);//xpath
            uploadFileEntity.setFileName(name);//name
            uploadFileEntity.setTaskId(taskId);//taskId
            uploadFileEntity.setStatus("0");
            uploadFileEntity.setDelete("0");//否
            uploadFileEntity.setUserId(userId);
            String md5 = Md5.toMd5(file);
            uploadFileEntity.setMd5(md5);
            if (mPhoneType == 2){
                uploadFileEntity.setType("2");
            }else {
                uploadFileEntity.setType("4");
            }
            uploadFileEntity.setSaveTime(System.currentTimeMillis());
            uploadFileEntity.setFileSize(file.length());

            entityList.add(uploadFileEntity);
        }

        rxBaseDao.insert(entityList)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> mUploadFileEntityList) {
                        // Success returns an empty result entity; the caller learns only that the
                        // insert finished.
                        callback.onQueryComplete(new UploadSurveyImageEntity());
                    }

                    @Override
                    public void onFailure(Throwable e, FailedLocalEntity failedEntity) {
                        super.onFailure(e, failedEntity);
                        callback.onQueryFailed(failedEntity.getCode(), failedEntity.getMessage());
                    }
                }));
    }


}
