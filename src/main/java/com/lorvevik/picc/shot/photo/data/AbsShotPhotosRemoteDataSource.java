/*
 * Keeps a survey sample's photos in step between the device and the photo server, and builds the
 * per-category photo lists shown for a task and sample point. uploadSurveyImage fetches the
 * server's file names and compares them with the local files by file name. It deletes server
 * images that have no local file, then either records the new files as pending rows in the local
 * ObjectBox store or uploads them through the thread pool one after another, each success starting
 * the next. getPicById fetches the same listing, downloads each image to storage on an IO thread,
 * and then appends local rows still pending upload (status "0", delete "0"). Subclasses supply
 * getType and the three endpoint URLs, while mIsShowCamera and the per-batch mUploadCount and
 * mRunnables are instance state shared across calls.
 */
package com.lorvevik.picc.shot.photo.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.DeletePhoneNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotoNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadFailNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageNetEntity;
import com.lorvevik.tool.Md5;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.string.StringUtil;

import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsShotPhotosRemoteDataSource implements AbsShotSurveyPhotosDataSource {

    private static final String TAG = "ShotPhotosRemoteDataSource";

    private AtomicInteger mProgress = new AtomicInteger();

    /**
     * Queue of the current upload batch's runnables that have not yet been started; null until the
     * first batch, and replaced by each uploadImageByThreadPool call.
     */
    private Vector<Runnable> mRunnables = null;

    /**
     * Holds up to 8 threads, but a batch only ever has one runnable submitted at a time.
     * uploadSingle shuts the pool down on failure, and uploadImageByThreadPool creates a new one
     * if it finds it shut down.
     */
    private ExecutorService mThreadPool = Executors.newScheduledThreadPool(8);

    /**
     * Written by getPicById and read by defaultPhotoBean and convertDownload on the IO thread to
     * choose each bean's count (9 when the camera is shown).
     */
    private boolean mIsShowCamera;

    /**
     * Uploads still outstanding in the current batch; uploadSingle decrements it and completes the
     * batch when it reaches zero.
     */
    private AtomicInteger mUploadCount;

    /**
     * Root directory for downloaded images, read once when the instance is created; downLoadPic
     * appends the download subdirectory to it.
     */
    private final String mStoragePath = StorageUtils.getStorage().getAbsolutePath();

    /**
     * Used only by downLoadPic for blocking image GETs, which is why that method must run off the
     * main thread.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .build();

    @Override
    public void uploadSurveyImage(String taskId, String sampleId, Map<String, File> fileMap, boolean isLocal, UploadSurveyImageCallback callback) {
        getServerImageName(taskId, sampleId, new BaseNetWorkCallBack<BaseNetEntity<ShotPhotoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<ShotPhotoNetEntity> result) {
                // Collects every server file name across the five categories into one list, with
                // null and empty entries removed, for the name match below.
                List<String> serverList = new ArrayList<>();
                serverList.addAll(result.getData().getData().getCloseviewFileName());
                serverList.addAll(result.getData().getData().getFeaturesFileName());
                serverList.addAll(result.getData().getData().getProspectFileName());
                serverList.addAll(result.getData().getData().getPanoramaFileName());
                serverList.addAll(result.getData().getData().getWorkFileName());
                serverList = removeNull(serverList);
                HashMap<String, File> tempLocalFileMap = null;
                // Cloning keeps the caller's fileMap whole: entries are removed from the copy,
                // while deleteServerImageName below still needs every local file.
                if (fileMap instanceof HashMap) {
                    tempLocalFileMap = (HashMap<String, File>) ((HashMap<String, File>) fileMap).clone();
                }
                Set<Map.Entry<String, File>> entries = tempLocalFileMap.entrySet();
                Iterator<Map.Entry<String, File>> iterator = entries.iterator();
                // Drops each local file whose name is already on the server, leaving only new
                // files. Example: local {closeview1=a.jpg, closeview2=b.jpg}, server [a.jpg,
                // c.jpg] leaves {closeview2=b.jpg}, and the delete list becomes [c.jpg].
                while (iterator.hasNext()) {
                    Map.Entry<String, File> next = iterator.next();
                    File file = next.getValue();
                    for (String path : serverList) {
                        if (file.getName().equals(path)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                Map<String, String> serverMap = serverListToMap(result);
                // The comparison uses the full fileMap, so a server file is deleted only when no
                // local file of any key has its name.
                List<String> deleteToServerList = deleteServerImageName(serverMap, fileMap);
                LogUtil.debug(TAG, "fileMap.size :" + fileMap.size());
                // Nothing new and nothing to delete: success is reported with data true and no
                // further request is made.
                if (tempLocalFileMap.size() == 0 && deleteToServerList.size() == 0) {
                    UploadSurveyImageEntity entity = new UploadSurveyImageEntity();
                    entity.setData(true);
                    callback.onQueryComplete(entity);
                } else {
                    if (deleteToServerList.size() > 0) {
                        StringBuilder deleteTypeString = new StringBuilder();
                        for (String deleteString : deleteToServerList) {
                            deleteTypeString.append(deleteString).append(",");
                        }
                        // Removes the trailing comma, so "c.jpg,d.jpg," becomes "c.jpg,d.jpg"; the
                        // list is non-empty here, so the builder always ends in a comma.
                        deleteTypeString.replace(deleteTypeString.length() - 1, deleteTypeString.length(), "");
                        // With no upload work, the deletion alone reports to the callback. Otherwise
                        // the upload or local save starts only after the deletion succeeds, and
                        // reports itself.
                        if (!isLocal && tempLocalFileMap.size() == 0) {
                            deleteServerImage(taskId, sampleId, deleteTypeString.toString(), callback);
                            return;
                        }
                        // Copies the map into a final variable so the anonymous callback below can
                        // capture it.
                        final HashMap<String, File> localFileMap = tempLocalFileMap;
                        deleteImageByType(taskId, sampleId, deleteTypeString.toString(), new DeleteSurveyImageCallback() {
                            @Override
                            public void onDeleteComplete(boolean status) {
                                // The boolean is not checked; deleteImageByType only calls
                                // onDeleteComplete with true.
                                if (isLocal) {
                                    saveImageToLocal(taskId, sampleId, localFileMap, getType(), callback);
                                } else {
                                    uploadImageByThreadPool(taskId, sampleId, localFileMap, callback);
                                }
                            }

                            @Override
                            public void onDeleteFailed(int errorId, String errorMessage) {
                                callback.onQueryFailed(errorId, errorMessage);
                            }
                        });
                        return;
                    }
                    // Reached only when there is nothing to delete, which together with the check
                    // above means tempLocalFileMap holds at least one file.
                    if (isLocal) {
                        saveImageToLocal(taskId, sampleId, tempLocalFileMap, getType(), callback);
                    } else {
                        if (tempLocalFileMap.size() > 0) {
                            uploadImageByThreadPool(taskId, sampleId, tempLocalFileMap, callback);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                // A failed listing request ends the whole operation before anything is deleted,
                // saved or uploaded.
                callback.onQueryFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    /**
     * Names each server file by category and 1-based position, e.g. closeview files [x, y] become
     * closeview1=x and closeview2=y. deleteServerImageName reads only the values.
     */
    private Map<String, String> serverListToMap(BaseNetEntity<ShotPhotoNetEntity> result) {
        Map<String, String> origin = new HashMap<>();
        serverListToMapAppend("closeview", result.getData().getData().getCloseviewFileName(), origin);
        serverListToMapAppend("features", result.getData().getData().getFeaturesFileName(), origin);
        serverListToMapAppend("prospect", result.getData().getData().getProspectFileName(), origin);
        serverListToMapAppend("panorama", result.getData().getData().getPanoramaFileName(), origin);
        serverListToMapAppend("work", result.getData().getData().getWorkFileName(), origin);
        return origin;
    }

    private void serverListToMapAppend(String type, List<String> list, Map<String, String> origin) {
        // removeNull edits the server entity's own list in place, so the positions count only
        // non-empty names, and the entity keeps the cleaned list afterwards.
        list = removeNull(list);
        for (int i = 0; i < list.size(); i++) {
            origin.put(type + (i + 1), list.get(i));
        }
    }

    /**
     * Returns the server file names for which no local file has the same name, checking every
     * local entry for each server entry. A name listed twice on the server is returned twice.
     */
    private List<String> deleteServerImageName(Map<String, String> serverMap, Map<String, File> locationMap) {
        List<String> result = new ArrayList<>();
        Set<Map.Entry<String, String>> serverEntries = serverMap.entrySet();
        //遍历服务器文件，找出本地文件中没有与其对应的
        for (Map.Entry<String, String> serverEntry : serverEntries) {
            boolean isExist = false;
            String serverString = serverEntry.getValue();
            Set<Map.Entry<String, File>> locationEntries = locationMap.entrySet();
            for (Map.Entry<String, File> locationEntry : locationEntries) {
                String locationString = locationEntry.getValue().getName();
                if (serverString.equals(locationString)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                result.add(serverEntry.getValue());
            }
        }
        return result;
    }

    /**
     * Creates one UploadRunnable per file and submits only the first one. uploadSingle submits the
     * next after each success, so the batch uploads files strictly one after another. Upload type
     * is "CK" when getType() is "0" and "YB" otherwise.
     */
    private void uploadImageByThreadPool(String taskId, String sampleId, Map<String, File> fileMap, UploadSurveyImageCallback callback) {
        // The counter and queue are new per batch; each file's runnable keeps its own batch's, so
        // a second batch started before the first finishes leaves the first one's alone.
        mUploadCount  = new AtomicInteger(0);
        mRunnables = new Vector<>();
        Set<Map.Entry<String, File>> entries = fileMap.entrySet();
        Iterator<Map.Entry<String, File>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            mUploadCount.incrementAndGet();
            LogUtil.debug(TAG, mUploadCount.get() + "create uploadCount size");
            Map.Entry<String, File> next = iterator.next();
            LogUtil.debug(TAG, "uploadImageByThreadPool fileName:" + next.getKey() + "  fileKey:" + next.getValue());
            String uploadType = getType().equals("0") ? "CK" : "YB";
            UploadRunnable runnable = new UploadRunnable(next.getValue(), next.getKey(), uploadType, taskId, sampleId, callback);
            mRunnables.add(runnable);
        }
        if (mRunnables.size() > 0) {
            Iterator<Runnable> runnableIterator = mRunnables.iterator();
            Runnable next = runnableIterator.next();
            if (next != null) {
                // A failure in an earlier batch calls shutdownNow, after which execute would
                // reject new work, so a fresh pool replaces it.
                if (mThreadPool.isShutdown()) {
                    mThreadPool = Executors.newScheduledThreadPool(8);
                }
                mThreadPool.execute(next);
            }
            // The submitted runnable is removed so the queue holds only runnables that have not
            // started yet.
            runnableIterator.remove();
        }
    }

    /**
     * Uploads one file in two steps: the file goes as a multipart "image" part to
     * imagesImageUpload, and on success uploadSingle posts its metadata to getUploadImageUrl().
     * Either failure is also reported to the server with failParam.
     */
    private class UploadRunnable implements Runnable {

        private File mFile;
        private String mFileKey;
        private String mUploadType;
        private String mTaskId;
        private String mSampleId;
        private UploadSurveyImageCallback mCallBack;
        /**
         * Both batch fields are read when the runnable is constructed, which
         * uploadImageByThreadPool does only after it has replaced them, so each runnable is tied
         * to its own batch.
         */
        private final AtomicInteger mBatchCount = mUploadCount;
        private final Vector<Runnable> mBatchRunnables = mRunnables;

        UploadRunnable(File file, String fileKey, String uploadType, String taskId, String sampleId, UploadSurveyImageCallback callBack) {
            mFile = file;
            mFileKey = fileKey;
            mUploadType = uploadType;
            mTaskId = taskId;
            mSampleId = sampleId;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("image", mFile);
            Map<String, Object> param = new HashMap<>();
            param.put("type", mUploadType);
            param.put("taskId", mTaskId);
            // Describes this file for uploadFailFileInfo; a "description" with the error details
            // is added only when a step fails.
            Map<String, Object> failParam = new HashMap<>();
            failParam.put("type", mUploadType);
            failParam.put("taskId", mTaskId);
            failParam.put("samplePointId", mSampleId);
            failParam.put("name", mFileKey);
            AppNetWork.upload(AppUrlUtils.imagesImageUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
                @Override
                public void onSuccess(UploadSingleImageNetEntity result) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("type", mUploadType);
                    param.put("taskId", mTaskId);
                    param.put("samplePointId", mSampleId);
                    // Metadata field names derive from the file key: key "closeview1" gives
                    // "closeview1Md5", "closeview1FileName" and "closeview1" (the returned object
                    // id). The MD5 is computed on the callback's thread.
                    param.put(mFileKey + "Md5", Md5.toMd5(mFile));
                    param.put(mFileKey + "FileName", mFile.getName());
                    param.put(mFileKey, result.getData().getData().getObjectId());
                    uploadSingle(param, mCallBack, failParam, mBatchCount, mBatchRunnables);
                }

                // A failed file upload reports to the callback but neither decrements the batch
                // counter nor starts the next runnable, so the batch ends with this file.
                @Override
                public void onFailure(Throwable error, FailedNetEntity entity) {
                    super.onFailure(error, entity);
                    mCallBack.onQueryFailed(entity.getCode(), entity.getMessage());
                    String msg = "uploadFileFail code: " + entity.getCode() + " message: " + entity.getMessage() + " detail: " + LogUtil.getStackTrace(error);
                    failParam.put("description", msg);
                    uploadFailFileInfo(failParam);
                    LogUtil.error(TAG, msg);
                }
            });
        }
    }

    /**
     * Replaces the pending local rows for this task and sample with one row per file in fileMap,
     * so afterwards the pending set matches the map. Each row stores status "0", delete "0", the
     * logged-in user's id, an MD5, a save time and the file size. MD5s are computed on the calling
     * thread before the query runs.
     */
    public void saveImageToLocal(String taskId, String sampleId, Map<String, File> fileMap, String type, UploadSurveyImageCallback callback) {
        int userId = UserInfo.getInstance().getLoginBean().getId();
        RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();
        List<UploadFileEntity> entityList = new ArrayList<>();
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            UploadFileEntity entity = new UploadFileEntity();
            entity.setUploadKey(entry.getKey());
            File value = entry.getValue();
            String absolutePath = value.getAbsolutePath();
            String name = value.getName();
            // Keeps the directory part including its trailing separator, e.g. "/s/a/b.jpg" with
            // name "b.jpg" gives "/s/a/"; addLocalToNet rebuilds the full path by concatenation.
            String filePath = absolutePath.substring(0, absolutePath.length() - name.length());
            entity.setFilePath(filePath);
            entity.setFileName(name);
            entity.setTaskId(taskId);
            entity.setSamplePointId(sampleId);
            entity.setStatus("0");
            entity.setDelete("0");
            entity.setUserId(userId);
            String md5 = Md5.toMd5(value);
            entity.setMd5(md5);
            entity.setType(type);
            entity.setSaveTime(System.currentTimeMillis());
            entity.setFileSize(value.length());
            entityList.add(entity);
        }
        // The same four-field filter is used by changeUploadStatus and mergeLocalAndNet, so it
        // defines which rows count as pending for a task and sample.
        queryBuilder
                .equal(UploadFileEntity_.taskId, taskId)
                .equal(UploadFileEntity_.samplePointId, sampleId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0");
        dao.query(queryBuilder)
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        return dao.getSyncBaseDao().delete(uploadFileEntities);
                    }
                })
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        return dao.getSyncBaseDao().insert(entityList);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> result) {
                        // The entity is sent as constructed, without calling setData.
                        callback.onQueryComplete(new UploadSurveyImageEntity());
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                        super.onFailure(error, entity);
                        callback.onQueryFailed(entity.getCode(), entity.getMessage());
                    }
                }));
    }

    @Override
    public void getPicById(boolean isShowCamera, int taskId, int samplePointId, BaseNetWorkCallBack<List<ShotPhotosAdapterBean>> callback) {
        mIsShowCamera = isShowCamera;
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("samplePointId", samplePointId);
        AppNetWork.get(getFindPhotoUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<ShotPhotoNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<ShotPhotoNetEntity> result) {
                if (callback != null) {
                    handlePicResult(result.getData(), taskId + "", samplePointId + "", callback);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Sends the same request as getPicById but passes the raw response to the caller's callback.
     */
    private void getServerImageName(String taskId, String samplePointId, BaseNetWorkCallBack<BaseNetEntity<ShotPhotoNetEntity>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("samplePointId", samplePointId);
        AppNetWork.get(getFindPhotoUrl(), map, callback);
    }

    /**
     * Used when there is nothing to upload or save; a successful deletion becomes onQueryComplete
     * with data true.
     */
    private void deleteServerImage(String taskId, String sampleId, String imageNames, UploadSurveyImageCallback callback) {
        deleteImageByType(taskId, sampleId, imageNames, new DeleteSurveyImageCallback() {
            @Override
            public void onDeleteComplete(boolean result) {
                UploadSurveyImageEntity entity = new UploadSurveyImageEntity();
                entity.setData(true);
                callback.onQueryComplete(entity);
                LogUtil.debug(TAG, "delete image success");
            }

            @Override
            public void onDeleteFailed(int errorId, String errorMessage) {
                callback.onQueryFailed(errorId, errorMessage);
                LogUtil.debug(TAG, "delete image fail message : " + errorMessage);
            }
        });
    }

    /**
     * Returned value "0" selects upload type "CK" in uploadImageByThreadPool; it is also stored as
     * the row type by the call in uploadSurveyImage.
     */
    public abstract String getType();

    public abstract String getFindPhotoUrl();

    public abstract String getUploadImageUrl();

    public abstract String getDeletePhoneUrl();

    @Override
    public void deleteImageByType(String taskId, String sampleId, String fileNames, DeleteSurveyImageCallback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("samplePointId", sampleId);
        map.put("fileName", fileNames);
        AppNetWork.post(getDeletePhoneUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<DeletePhoneNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<DeletePhoneNetEntity> result) {
                // A false result is logged and reported to the callback as a failure. Network
                // failures are reported to the callback as well.
                if (result.getData().isData()) {
                    callback.onDeleteComplete(true);
                } else {
                    LogUtil.error(TAG, "delete image fail : " + fileNames);
                    callback.onDeleteFailed(0, "delete image fail : " + fileNames);
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                callback.onDeleteFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    /**
     * Second upload step, shared by every runnable of a batch through its uploadCount and
     * runnables. Example with three files: the count starts at 3, and each success lowers it and
     * starts the next queued runnable. The third success brings it to 0, which marks the pending
     * rows uploaded and reports the last response.
     */
    private void uploadSingle(Map<String, Object> param,
                              final UploadSurveyImageCallback callBack,
                              Map<String, Object> failParam, final AtomicInteger uploadCount,
                              final Vector<Runnable> runnables) {
        AppNetWork.post(
                getUploadImageUrl(),
                param,
                new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity> result) {
                        uploadCount.getAndDecrement();
                        LogUtil.debug(TAG, uploadCount.get() + "success uploadCount size");
                        // The next runnable is submitted before the zero check, and a drained
                        // queue simply submits nothing.
                        if (runnables.size() > 0) {
                            Iterator<Runnable> runnableIterator = runnables.iterator();
                            Runnable next = runnableIterator.next();
                            if (next != null) {
                                mThreadPool.execute(next);
                            }
                            runnableIterator.remove();
                        }
                        if (uploadCount.get() == 0) {
                            // Marks every pending row for the task and sample as uploaded, not
                            // only the rows for files in this batch. taskId and samplePointId were
                            // put into param as Strings, so the casts hold.
                            changeUploadStatus((String) param.get("taskId"), (String) param.get("samplePointId"));
                            callBack.onQueryComplete(convertUpload(result.getData()));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        // The counter is decremented here too, but with the pool shut down below,
                        // the batch never reaches the zero branch.
                        uploadCount.getAndDecrement();
                        LogUtil.debug(TAG, uploadCount.get() + "error uploadCount size");
                        callBack.onQueryFailed(entity.getCode(), entity.getMessage());
                        String msg = "uploadInfoFail code: " + entity.getCode() + " message: " + entity.getMessage() + " detail: " + LogUtil.getStackTrace(error);
                        failParam.put("description", msg);
                        uploadFailFileInfo(failParam);
                        LogUtil.error(TAG, msg);
                        // Any failure stops the rest of the batch. Its queued runnables are never
                        // started, and the next uploadImageByThreadPool call makes a new queue.
                        mThreadPool.shutdownNow();
                    }
                }
        );
    }

    /**
     * Sets status "1" on the pending rows and writes them back through insert, so they stop
     * matching the pending filter and mergeLocalAndNet no longer shows them. The outcome is not
     * reported to anyone.
     */
    private void changeUploadStatus(String taskId, String samplePointId) {
        RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = dao.createQueryBuilder();
        builder
                .equal(UploadFileEntity_.taskId, taskId)
                .equal(UploadFileEntity_.samplePointId, samplePointId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0");
        dao.query(builder)
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        for (int i = 0; i < uploadFileEntities.size(); i++) {
                            uploadFileEntities.get(i).setStatus("1");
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
                    public void onSuccess(List<UploadFileEntity> result) {

                    }
                }));
    }

    /**
     * A null network entity yields a default result with data unset.
     */
    private UploadSurveyImageEntity convertUpload(UploadSurveyImageNetEntity entity) {
        UploadSurveyImageEntity result = new UploadSurveyImageEntity();
        if (entity == null) {
            return result;
        }
        result.setData(entity.isData());
        return result;
    }

    /**
     * Builds the five category beans in a fixed order with types 0 to 4, which mergeLocalAndNet
     * maps back to key prefixes. The work runs on an IO thread because convertDownload downloads
     * synchronously, and the list is delivered on the main thread. The emitter sends onNext only;
     * any exception thrown while building goes to onError and reaches callback.onFailure with code
     * 0.
     */
    private void handlePicResult(ShotPhotoNetEntity result, String taskId, String sampleId, BaseNetWorkCallBack<List<ShotPhotosAdapterBean>> callback) {
        Observable<List<ShotPhotosAdapterBean>> observable = Observable.create(new ObservableOnSubscribe<List<ShotPhotosAdapterBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShotPhotosAdapterBean>> subscriber) throws Exception {
                List<ShotPhotosAdapterBean> shotSurveyPhotosAdapterBeanList = new ArrayList<>();
                ShotPhotoNetEntity.DataBean data = result.getData();
                //网络上拿下来的list有可能会有空字符串
                //近景
                List<String> closeView = data.getCloseview();
                List<String> closePath = data.getCloseviewFileName();
                // A category whose list holds only null or empty strings still counts as
                // non-empty, and convertDownload then returns a bean with no details.
                if (!closeView.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(convertDownload(closeView, "近景", 0, closePath));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("近景", 0));
                }

                //远景
                List<String> prospect = data.getProspect();
                List<String> prospectPath = data.getProspectFileName();
                if (!prospect.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(convertDownload(prospect, "远景", 1, prospectPath));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("远景", 1));
                }

                //特征
                List<String> features = data.getFeatures();
                List<String> featuresPath = data.getFeaturesFileName();
                if (!features.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(convertDownload(features, "特征", 2, featuresPath));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("特征", 2));
                }

                //全景
                List<String> panorama = data.getPanorama();
                List<String> panoramaPath = data.getPanoramaFileName();
                if (!panorama.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(convertDownload(panorama, "全景", 3, panoramaPath));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("全景", 3));
                }

                //工作照
                List<String> work = data.getWork();
                List<String> workPath = data.getWorkFileName();
                if (!work.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(convertDownload(work, "工作照", 4, workPath));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("工作照", 4));
                }

                LogUtil.debug("CurrentThreadInner", Thread.currentThread().getName());
                subscriber.onNext(shotSurveyPhotosAdapterBeanList);
            }
        });
        Observer<List<ShotPhotosAdapterBean>> observer = new Observer<List<ShotPhotosAdapterBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ShotPhotosAdapterBean> list) {
                mergeLocalAndNet(list, taskId, sampleId, new BaseLocalCallBack<List<ShotPhotosAdapterBean>>() {
                    @Override
                    public void onSuccess(List<ShotPhotosAdapterBean> result) {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailure(e, new FailedNetEntity(0, ""));
            }

            @Override
            public void onComplete() {

            }
        };
        observable.compose(observableTransformer()).subscribe(observer);

    }

    /**
     * Runs the subscription on the IO scheduler and delivers results on the Android main thread.
     */
    private <T> ObservableTransformer<T, T> observableTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Appends pending local rows to the matching category bean by uploadKey prefix, editing
     * netList in place. Types outside 0 to 4 are skipped, and rows whose key matches no prefix are
     * not shown. A failed local query still succeeds with the network list alone.
     */
    private void mergeLocalAndNet(List<ShotPhotosAdapterBean> netList, String taskId, String sampleId, BaseLocalCallBack<List<ShotPhotosAdapterBean>> callBack) {
        RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = dao.createQueryBuilder();
        builder.equal(UploadFileEntity_.taskId, taskId)
                .equal(UploadFileEntity_.samplePointId, sampleId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0");
        dao.query(builder)
                .map(new Function<List<UploadFileEntity>, List<ShotPhotosAdapterBean>>() {
                    @Override
                    public List<ShotPhotosAdapterBean> apply(List<UploadFileEntity> uploadFileEntities) {
                        // With no pending rows the network list is returned untouched.
                        if (uploadFileEntities.isEmpty()) {
                            return netList;
                        }
                        for (int i = 0; i < netList.size(); i++) {
                            ShotPhotosAdapterBean adapterBean = netList.get(i);
                            switch (adapterBean.getType()) {
                                case 0:
                                    addLocalToNet("closeview", uploadFileEntities, adapterBean);
                                    break;
                                case 1:
                                    addLocalToNet("prospect", uploadFileEntities, adapterBean);
                                    break;
                                case 2:
                                    addLocalToNet("features", uploadFileEntities, adapterBean);
                                    break;
                                case 3:
                                    addLocalToNet("panorama", uploadFileEntities, adapterBean);
                                    break;
                                case 4:
                                    addLocalToNet("work", uploadFileEntities, adapterBean);
                                    break;
                            }
                        }
                        return netList;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<ShotPhotosAdapterBean>>() {
                    @Override
                    public void onSuccess(List<ShotPhotosAdapterBean> result) {
                        callBack.onSuccess(result);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                        super.onFailure(error, entity);
                        callBack.onSuccess(netList);
                    }
                }));
    }

    /**
     * Adds one detail per row whose uploadKey starts with key, to the bean's existing detail list.
     * The path is the stored directory plus file name, and the uuid is the file's MD5, whereas
     * downloaded details get a random UUID.
     */
    private void addLocalToNet(String key, List<UploadFileEntity> uploadFileEntities, ShotPhotosAdapterBean photosAdapterBean) {
        for (int j = 0; j < uploadFileEntities.size(); j++) {
            UploadFileEntity entity = uploadFileEntities.get(j);
            if (entity.getUploadKey().startsWith(key)) {
                ShotPhotosDetailAdapterBean adapterBean = new ShotPhotosDetailAdapterBean();
                adapterBean.setName(entity.getFileName());
                adapterBean.setPath(entity.getFilePath() + entity.getFileName());
                adapterBean.setUuid(entity.getMd5());
                photosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().add(adapterBean);
            }
        }
    }

    /**
     * Bean for a category with no server images: count 9 when the camera is shown, otherwise 0,
     * and no details are set.
     */
    private ShotPhotosAdapterBean defaultPhotoBean(String title, int type) {
        ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = new ShotPhotosAdapterBean();
        shotSurveyPhotosAdapterBean.setCount(mIsShowCamera ? 9 : 0);
        shotSurveyPhotosAdapterBean.setTitle(title);
        shotSurveyPhotosAdapterBean.setType(type);
        return shotSurveyPhotosAdapterBean;
    }

    /**
     * Skips null or empty URLs while keeping file names aligned by index, with "" for a missing
     * name. Example: URLs [u1, "", u3] and names [a, b, c] give [u1, u3] and [a, c]. Each kept
     * image is then downloaded synchronously; count is 9 when the camera is shown, otherwise the
     * number of kept URLs.
     */
    private ShotPhotosAdapterBean convertDownload(List<String> stringList, String title, int type, List<String> fileNames) {
        List<String> urls = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            String url = stringList.get(i);
            if (url != null && !url.isEmpty()) {
                urls.add(url);
                names.add(fileNames.size() > i ? fileNames.get(i) : "");
            }
        }
        stringList = urls;
        fileNames = names;
        int size = stringList.size();
        List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ShotPhotosDetailAdapterBean shotSurveyPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
            String netUrl = AppUrlUtils.getImageUrl(stringList.get(i));
            String fileName = "";
            if(fileNames.size() > i) {
                fileName = fileNames.get(i);
            }
            File file = downLoadPic(AppApplication.getAppContext(), netUrl, "/.picc-gago/picc/download/", fileName);
            // The path is set only when downLoadPic returns a file; the detail is added either
            // way.
            if (file != null) {
                shotSurveyPhotosDetailAdapterBean.setPath(file.getAbsolutePath());
            }
            shotSurveyPhotosDetailAdapterBean.setUuid(UUID.randomUUID().toString());
            shotSurveyPhotosDetailAdapterBeans.add(shotSurveyPhotosDetailAdapterBean);
        }
        ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = new ShotPhotosAdapterBean();
        shotSurveyPhotosAdapterBean.setCount(mIsShowCamera ? 9 : size);
        shotSurveyPhotosAdapterBean.setTitle(title);
        shotSurveyPhotosAdapterBean.setType(type);
        shotSurveyPhotosAdapterBean.setShotSurveyPhotosDetailAdapterBeans(shotSurveyPhotosDetailAdapterBeans);
        return shotSurveyPhotosAdapterBean;
    }

    /**
     * Returns the cached file if one exists under the download directory, otherwise fetches and
     * decodes the image and saves it as JPEG. If the request throws IOException or the body
     * doesn't decode to a bitmap, the ic_file_fail placeholder is saved under a timestamp name
     * instead.
     */
    private File downLoadPic(Context context, String netUrl, String filePath, String fileName) {
        // A name that resolves outside the download directory, such as one containing "..", is
        // cleared, so the image is saved under a timestamp name instead.
        if (!StringUtil.isEmpty(fileName) && !isInsideDir(new File(mStoragePath + filePath), new File(mStoragePath + filePath, fileName))) {
            fileName = "";
        }
        String imagePath = mStoragePath + filePath + fileName;
        File file = new File(imagePath);
        // With an empty name the path is the directory itself, so the directory check prevents a
        // cache hit and the image is fetched again.
        if (!file.isDirectory() && file.exists()) {
            return file;
        }
        LogUtil.debug("DownloadCurrentThreadInner", Thread.currentThread().getName());
        InputStream inputStream;
        Request request = new Request.Builder().url(netUrl).get().build();
        Call call = mOkHttpClient.newCall(request);
        try {
            Response response = call.execute();
            inputStream = response.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                file = saveImageToGallery(bitmap, mStoragePath + filePath, fileName);
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The placeholder is saved with an empty name, so each failed download writes a new
        // timestamp-named file.
        Bitmap bmp = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), com.lorvevik.picc.R.mipmap.ic_file_fail);
        return saveImageToGallery(bmp, mStoragePath + filePath, "");
    }

    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The appended separator
     * keeps "/d/download2/x" from matching "/d/download". An IOException counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the directory if needed and writes the bitmap as JPEG at quality 100. An empty name
     * becomes the current time in milliseconds plus ".jpg". The File is returned even when opening
     * or writing it failed, since those exceptions are only printed.
     */
    private File saveImageToGallery(Bitmap bmp, String filePath, String fileName) {
        File dir = new File(filePath);
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
        String s = StringUtil.isEmpty(fileName) ? System.currentTimeMillis() + ".jpg" : fileName;
        File currentFile = new File(filePath, s);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return currentFile;
    }

    /**
     * Removes every null and every "" entry from the given list in place and returns that same
     * list, so the list must be mutable.
     */
    private List<String> removeNull(List<String> oldList) {
        oldList.removeAll(Collections.singleton(null));
        oldList.removeAll(Collections.singleton(""));
        return oldList;
    }

    /**
     * Reports a failed upload step to imagesImageWrongCreate; the response is not passed to any
     * caller, so the result has no effect on the upload flow.
     */
    private void uploadFailFileInfo(Map<String, Object> failParam) {
        AppNetWork.post(
                AppUrlUtils.imagesImageWrongCreate(),
                failParam,
                new BaseNetWorkCallBack<UploadFailNetEntity>() {
                    @Override
                    public void onSuccess(UploadFailNetEntity result) {
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        super.onFailure(error, entity);
                    }
                }
        );
    }
}
