/*
 * Uploads locally recorded photos to the server one file at a time as a started Android service. A
 * start command either carries a serialized list of file entities or, when it carries none, the
 * service loads the current user's pending, undeleted records from the ObjectBox store. Each file
 * goes through a multipart image upload and then a second post whose endpoint depends on the
 * entity type; success marks the record as uploaded and broadcasts progress, while failure is
 * counted and reported. The iterator over the shared queue drives the chain through uploadNext,
 * and when it runs out the service stops itself and onDestroy broadcasts completion.
 */
package com.lorvevik.picc.shot.photo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.checkbid.shot.data.ShotCheckPhotosRemoteDataSource;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.DataCleanManager;
import com.lorvevik.picc.custom.util.NotificationUtil;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFailNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSingleImageNetEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageNetEntity;
import com.lorvevik.picc.survey.shot.data.ShotSurveyPhotosRemoteDataSource;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.LogUtil;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Suppresses the unchecked cast in onStartCommand, where the Serializable extra is cast to
 * List<UploadFileEntity>.
 */
@SuppressWarnings("unchecked")
public class ShotPhotosUploadService extends Service {

    /**
     * Intent extra key whose value must be a Serializable List<UploadFileEntity>; any other type
     * fails at the unchecked cast in onStartCommand.
     */
    public static final String FILE_LIST = "file_list";
    /**
     * Local broadcast action sent after each file that finishes successfully, carrying MAX_NUMBER,
     * PROGRESS_NUMBER, MAX_SIZE and PROGRESS_SIZE.
     */
    public static final String PROGRESS_CHANGE_ACTION =
            "ShotPhotosUploadService.progress_change_action";
    /**
     * PROGRESS_NUMBER carries the int count of files that finished successfully so far.
     */
    public static final String PROGRESS_NUMBER = "PROGRESS_NUMBER";
    /**
     * PROGRESS_SIZE carries a formatted size string, not a byte count.
     */
    public static final String PROGRESS_SIZE = "PROGRESS_SIZE";
    /**
     * MAX_SIZE likewise carries the formatted string from DataCleanManager.getFormatSize, not a
     * number.
     */
    public static final String MAX_SIZE = "max_size";
    public static final String MAX_NUMBER = "max_number";

    /**
     * Cursor that uploadNext consumes one entity at a time; startUploadFirst replaces it whenever
     * mParamList is rebuilt, because editing an ArrayList under a live iterator would make the
     * next call throw ConcurrentModificationException.
     */
    private Iterator<UploadFileEntity> mIterator;

    /**
     * Backing list of the current run's queue; only startUploadFirst clears and refills it.
     */
    private List<UploadFileEntity> mParamList = new ArrayList<>();


    /**
     * Total number of files in the current run, raised when new files are merged in; it is the
     * denominator of progress broadcasts and the notification bar.
     */
    private int mMaxNumber;

    /**
     * Formatted form of mMaxSizeSum, sent unchanged with every progress broadcast.
     */
    private String mMaxSize;

    /**
     * Count of files finished successfully; startUploadFirst does not reset it.
     */
    private AtomicInteger mProgressNumber = new AtomicInteger();

    private AtomicLong mProgressSize = new AtomicLong();

    /**
     * Counts failures from either upload step and from missing-info uploads; sent as FAIL_NUMBER
     * on destruction.
     */
    private AtomicInteger mFailNumber = new AtomicInteger();

    /**
     * True from the start of a run until the iterator is exhausted; startUploadFirst uses it to
     * choose between merging and starting a fresh run.
     */
    private boolean mUploading;

    /**
     * Raw byte total behind mMaxSize, kept so that a merge can add new file sizes onto it.
     */
    private long mMaxSizeSum;

    /**
     * Local broadcast action sent from onDestroy with MAX_NUMBER and FAIL_NUMBER.
     */
    public static final String PROGRESS_COMPLETE_ACTION
            = "ShotPhotosUploadService.progress_complete_action";

    public static final String FAIL_NUMBER = "fail_number";

    @Override
    public void onCreate() {
        // Notification id 5 is shared with setProgress in changeProgress and with cancel in
        // onDestroy, so all three calls must use the same id.
        NotificationUtil.getInstance(this).notify(5);
        initBox();
    }

    /**
     * User id used as a filter by every store query here; it is set in onCreate, before any
     * onStartCommand runs.
     */
    private int mUserId;

    private void initBox() {
        // Read once at creation, so a login change during the service's life is not seen by later
        // queries.
        mUserId = UserInfo.getInstance().getLoginBean().getId();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null refuses binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what the system delivers when it restarts a sticky service; the pending
        // files are then reloaded from the store instead.
        if (intent == null) {
            getLocalData();
        } else {
            Serializable resultList = intent.getSerializableExtra(FILE_LIST);

            if (resultList != null) {
                List<UploadFileEntity> uploadFileEntities
                        = (List<UploadFileEntity>) resultList;

                if (uploadFileEntities != null) {
                    // Captured before startUploadFirst because that call sets mUploading to true;
                    // reading it afterwards would make a fresh run add the stale mMaxSizeSum.
                    boolean merging = mUploading;
                    startUploadFirst(uploadFileEntities);
                    //当调用后去查找最大size的时候
                    long sum = merging ? mMaxSizeSum : 0L;

                    for (UploadFileEntity entity : uploadFileEntities) {
                        sum = sum + entity.getFileSize();
                    }

                    mMaxSizeSum = sum;
                    mMaxSize = DataCleanManager.getFormatSize(sum);
                } else {
                    getLocalData();
                }
            } else {
                getLocalData();
            }
        }


        // The base implementation returns START_STICKY, which is why a restart can arrive with a
        // null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 从数据库中取出当前用户上传状态为0,删除状态也为0的文件,
     * 然后全部上传
     */
    private void getLocalData() {

        // The same path and getInstance call are repeated in findFileSize and changeStatus, each
        // time before a DAO is built.
        String path = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(path), getApplicationContext());
        RxBaseDao<UploadFileEntity> rxBaseDao
                = new RxBaseDao<>(UploadFileEntity.class);

        // Runs the synchronous size sum first; as a side effect it also overwrites mMaxSizeSum
        // with the total of all pending records.
        mMaxSize = findFileSize(rxBaseDao);

        QueryBuilder<UploadFileEntity> queryBuilder = rxBaseDao.createQueryBuilder();

        // Status "0" means not yet uploaded and delete "0" means not deleted; both fields are
        // compared as strings.
        queryBuilder.equal(UploadFileEntity_.userId, mUserId)
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0");

        // The subscription, and with it the query, is started on the Android main thread.
        Observable<List<UploadFileEntity>> observable
                = rxBaseDao.query(queryBuilder).subscribeOn(AndroidSchedulers.mainThread());

        BaseLocalCallBack<List<UploadFileEntity>> baseLocalCallBack
                = new BaseLocalCallBack<List<UploadFileEntity>>() {
            @Override
            public void onSuccess(List<UploadFileEntity> listValuesBean) {

                // Goes through the same entry point as intent-started runs, so results are merged
                // into the queue if a run is already active.
                startUploadFirst(listValuesBean);

            }

            @Override
            public void onFailure(Throwable throwable, FailedLocalEntity data) {
                // Only the base handling runs: nothing is queued, uploadNext is never called on
                // this path, and the service does not stop itself.
                super.onFailure(throwable, data);
            }
        };

        BaseLocalSubscriber localSubscriber = new BaseLocalSubscriber(baseLocalCallBack);
        observable.subscribe(localSubscriber);

    }

    /**
     * 两个启动都调用这公共方法
     */
    private void startUploadFirst(List<UploadFileEntity> listValuesBeanList) {
        // The file currently in flight was already taken from the iterator, so draining the rest
        // cannot queue it twice. Example: with 5 queued, 2 done and the 3rd in flight, rest holds
        // files 4 and 5 plus the new ones, and mMaxNumber becomes 5 plus the new count. The run in
        // flight is not restarted, because its callback will call uploadNext on the new iterator.
        if (mUploading) {
            // A batch is still running: queue the new files after the remaining ones.
            List<UploadFileEntity> rest = new ArrayList<>();
            while (mIterator.hasNext()) {
                rest.add(mIterator.next());
            }
            rest.addAll(listValuesBeanList);
            mMaxNumber += listValuesBeanList.size();
            // Safe to clear only because the remaining entries were copied into rest first; the
            // old iterator is discarded right after.
            mParamList.clear();
            mParamList.addAll(rest);
            mIterator = mParamList.iterator();
            return;
        }
        mUploading = true;
        // An empty list gives mMaxNumber 0, and uploadNext then finds no element and stops the
        // service at once.
        mMaxNumber = listValuesBeanList.size();

        mParamList.clear();
        mParamList.addAll(listValuesBeanList);

        mIterator = mParamList.iterator();

        // Starts the chain; every later step is triggered from network callbacks calling
        // uploadNext.
        uploadNext();
    }

    /**
     * 查找待上传文件的总大小
     */
    private String findFileSize(RxBaseDao<UploadFileEntity> rxBaseDao) {
        // Uses the same userId/status/delete filter as getLocalData, so the size total matches the
        // set of files that query returns.
        String path = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(path), getApplicationContext());


        QueryBuilder<UploadFileEntity> queryBuilder = rxBaseDao.createQueryBuilder();

        queryBuilder.equal(UploadFileEntity_.userId, mUserId)
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0");

        Query<UploadFileEntity> uploadFileEntityQuery = queryBuilder.build();


        // Sums fileSize over the matching rows in the store without loading the entities.
        long sum = uploadFileEntityQuery.property(UploadFileEntity_.fileSize).sum();
        mMaxSizeSum = sum;

        return DataCleanManager.getFormatSize(sum);
    }

    /**
     * 两个启动模式都使用的方法.
     */
    private void upload(final UploadFileEntity entity) {
        // Maps the stored type code to the server's type string, with "-1" for unknown codes; a
        // null type throws NullPointerException here, and the same applies in uploadNext.
        String type;
        if (entity.getType().equals("0")) {
            type = "CK";
        } else if (entity.getType().equals("1")) {
            type = "YB";
        } else if (entity.getType().equals("2")) {
            type = "YZCK";
        } else if (entity.getType().equals("3")) {
            type = "NFCK";
        } else if (entity.getType().equals("4")) {
            type = "GSGL";
        } else {
            type = "-1";
        }


        // The image file is resolved from the stored directory and file name; the multipart part
        // name is "image".
        File file = new File(entity.getFilePath(), entity.getFileName());

        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("image", file);
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("taskId", entity.getTaskId());

        // Kept separate from params so that a failure report carries only type and taskId plus the
        // "description" added on failure.
        final Map<String, Object> failParam = new HashMap<>();
        failParam.put("type", type);
        failParam.put("taskId", entity.getTaskId());

        // Copied into a final local so the anonymous callback can read it.
        final String finalType = type;
        AppNetWork.upload(AppUrlUtils.imagesImageUpload(),
                fileMap, params, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
                    @Override
                    public void onSuccess(UploadSingleImageNetEntity response) {

                        // Types "2" and "4" send the task id as "id", plus single-element lists of
                        // the md5, file name and object id returned by the server.
                        if (entity.getType().equals("2") || entity.getType().equals("4")) {
                            Map<String, Object> params = new HashMap<>();

                            params.put("id", entity.getTaskId());

                            List<String> md5Images = new ArrayList<>();
                            md5Images.add(response.getData().getData().getMd5());
                            params.put("imagesMd5", md5Images);

                            List<String> fileName = new ArrayList<>();
                            fileName.add(response.getData().getData().getFileName());
                            params.put("fileNames", fileName);

                            List<String> data = new ArrayList<>();
                            data.add(response.getData().getData().getObjectId());
                            params.put("images", data);

                            uploadSingle(params, entity, failParam);

                        } else if (entity.getType().equals("3")) {
                            // Type "3" uses keys built from the entity's uploadKey: for a key k
                            // they are kMd5, kFileName and k, where k holds the returned object
                            // id; md5 and file name come from the entity, not from the response.
                            Map<String, Object> params = new HashMap<>();
                            params.put("type", finalType);
                            params.put("taskId", entity.getTaskId());
                            params.put(entity.getUploadKey() + "Md5", entity.getMd5());
                            params.put(entity.getUploadKey() + "FileName", entity.getFileName());

                            params.put(entity.getUploadKey(),
                                    response.getData().getData().getObjectId());
                            uploadSingle(params, entity, failParam);
                        } else {
                            // All other types send the same keyed fields as type "3", plus
                            // samplePointId.
                            Map<String, Object> params = new HashMap<>();
                            params.put("type", finalType);
                            params.put("taskId", entity.getTaskId());
                            params.put("samplePointId", entity.getSamplePointId());
                            params.put(entity.getUploadKey() + "Md5", entity.getMd5());
                            params.put(entity.getUploadKey() + "FileName", entity.getFileName());

                            params.put(entity.getUploadKey(),
                                    response.getData().getData().getObjectId());


                            uploadSingle(params, entity, failParam);
                        }

                    }



                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity data) {
                        super.onFailure(throwable, data);

                        // uploadNext runs before the failure report is sent, so the next file
                        // starts without waiting; this record keeps status "0" and will be found
                        // again by a store-driven start.
                        mFailNumber.incrementAndGet();

                        uploadNext();
                        String desc = "uploadFileFail " + "code: " + data.getCode() + " message: "
                                + data.getMessage() + " detail: "
                                + LogUtil.getStackTrace(throwable);

                        failParam.put("description", desc);
                        uploadFailFileInfo(failParam);

                        LogUtil.error("uploadOffline", desc);
                    }
                });
    }

    /**
     * 按类型提交到不同的接口
     */
    private void uploadSingle(Map<String, Object> params, final UploadFileEntity entity,
                              final Map<String, Object> failParam) {

        // Picks the second-step endpoint by type: "2", "3" and "4" have fixed URLs, "0" uses the
        // survey data source and every other type uses the check data source.
        if ("2".equals(entity.getType())) {
            AppNetWork.post(AppUrlUtils.uploadFarmedSurveyPhotoUrl(), params,
                    new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
                        @Override
                        public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity>
                                                      uploadSurveyImageNetEntityBaseNetEntity) {
                            // changeStatus only subscribes to an asynchronous store update, so
                            // progress and the next upload are not held back waiting for the
                            // write.
                            changeStatus(entity.getMd5());
                            //成功完成后，改变进度值
                            changeProgress(entity.getFileSize());

                            uploadNext();
                        }

                        @Override
                        public void onFailure(Throwable throwable, FailedNetEntity entity) {
                            super.onFailure(throwable, entity);
                            mFailNumber.incrementAndGet();
                            uploadNext();

                            String desc = "uploadFileFail code: " + entity.getCode()
                                    + " message: " + entity.getMessage() +
                                    " detail: " + LogUtil.getStackTrace(throwable);
                            failParam.put("description", desc);
                            uploadFailFileInfo(failParam);
                            LogUtil.error("uploadOffline", desc);
                        }
                    });
        } else if ("3".equals(entity.getType())) {
            AppNetWork.post(AppUrlUtils.uploadHouseImageUrl(), params,
                    new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
                        @Override
                        public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity>
                                                      uploadSurveyImageNetEntityBaseNetEntity) {
                            changeStatus(entity.getMd5());
                            //成功完成后，改变进度值
                            changeProgress(entity.getFileSize());

                            uploadNext();
                        }

                        @Override
                        public void onFailure(Throwable throwable, FailedNetEntity entity) {
                            mFailNumber.incrementAndGet();
                            uploadNext();
                            String desc = "uploadFileFail code: " + entity.getCode()
                                    + " message: " + entity.getMessage() +
                                    " detail: " + LogUtil.getStackTrace(throwable);
                            failParam.put("description", desc);
                            uploadFailFileInfo(failParam);
                            LogUtil.error("uploadOffline", desc);

                        }
                    });
        } else if ("4".equals(entity.getType())) {
            AppNetWork.post(AppUrlUtils.uploadPublicityPhotoUrl(), params,
                    new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
                        @Override
                        public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity>
                                                      uploadSurveyImageNetEntityBaseNetEntity) {
                            changeStatus(entity.getMd5());
                            //成功完成后，改变进度值
                            changeProgress(entity.getFileSize());


                            uploadNext();
                        }

                        @Override
                        public void onFailure(Throwable throwable, FailedNetEntity entity) {
                            mFailNumber.incrementAndGet();
                            uploadNext();
                            String desc = "uploadFileFail code: " + entity.getCode()
                                    + " message: " + entity.getMessage() +
                                    " detail: " + LogUtil.getStackTrace(throwable);
                            failParam.put("description", desc);
                            uploadFailFileInfo(failParam);
                            LogUtil.error("uploadOffline", desc);
                        }
                    });
        } else {
            // Every branch ends both callbacks by calling uploadNext once, which keeps the chain
            // moving exactly one file per completed request.
            AbsShotPhotosRemoteDataSource absShotPhotosRemoteDataSource;
            if ("0".equals(entity.getType())) {
                absShotPhotosRemoteDataSource = new ShotSurveyPhotosRemoteDataSource();
            } else {
                absShotPhotosRemoteDataSource = new ShotCheckPhotosRemoteDataSource();
            }

            //不同参数走不同的过程.
            AppNetWork.post(absShotPhotosRemoteDataSource.getUploadImageUrl(), params,
                    new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
                        @Override
                        public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity>
                                                      uploadSurveyImageNetEntityBaseNetEntity) {

                            //数据库需要修改值
                            changeStatus(entity.getMd5());
                            //成功完成后，改变进度值
                            changeProgress(entity.getFileSize());

                            uploadNext();
                        }

                        @Override
                        public void onFailure(Throwable throwable, FailedNetEntity entity) {
                            super.onFailure(throwable, entity);

                            mFailNumber.incrementAndGet();

                            uploadNext();
                            String desc = "uploadFileFail code: " + entity.getCode()
                                    + " message: " + entity.getMessage() +
                                    " detail: " + LogUtil.getStackTrace(throwable);
                            failParam.put("description", desc);
                            uploadFailFileInfo(failParam);
                            LogUtil.error("uploadOffline", desc);
                        }
                    });
        }
    }

    /**
     * 上报图片上传失败的信息
     */
    private void uploadFailFileInfo(Map<String, Object> failParam) {

        // The failure report is sent without waiting on it; its outcome does not change any
        // counter or the queue.
        AppNetWork.post(AppUrlUtils.imagesImageWrongCreate(), failParam,
                new BaseNetWorkCallBack<UploadFailNetEntity>() {
                    @Override
                    public void onSuccess(UploadFailNetEntity uploadFailNetEntity) {
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity data) {
                        super.onFailure(throwable, data);
                    }
                });
    }

    /**
     * 上传缺少信息的文件
     */
    private void uploadMissingInfoFile(final UploadFileEntity entity) {
        // Entities of type "-1" are uploaded directly to the error endpoint with placeholder
        // values; success counts as progress, but changeStatus is not called, so the stored record
        // keeps status "0".
        Map<String, Object> params = new HashMap<>();
        params.put("name", entity.getFileName());//图片名称
        params.put("type", "-1");
        params.put("taskId", "-1");//任务id
        params.put("samplePointId", "-1");//点位id
        params.put("description", "-1");


        File file = new File(entity.getFilePath(), entity.getFileName());

        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("image", file);

        AppNetWork.upload(AppUrlUtils.imagesImageWrongCreate(), fileMap, params,
                new BaseNetWorkCallBack<UploadFailNetEntity>() {
                    @Override
                    public void onSuccess(UploadFailNetEntity response) {

                        changeProgress(entity.getFileSize());
                        uploadNext();
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity data) {
                        super.onFailure(throwable, data);
                        mFailNumber.incrementAndGet();
                        uploadNext();
                    }
                });
    }

    /**
     * Each file's callbacks end in one call here, so at most one file is processed at a time and
     * the iterator is only advanced from this method.
     */
    private void uploadNext() {
        if (mIterator.hasNext()) {
            UploadFileEntity listValuesBean = mIterator.next();

            // Type "-1" bypasses the two-step upload and goes to uploadMissingInfoFile.
            if (listValuesBean.getType().equals("-1")) {
                uploadMissingInfoFile(listValuesBean);
            } else {
                upload(listValuesBean);
            }


        } else {
            //全部处理完后停止服务,完成广播在onDestroy中发送
            mUploading = false;
            // mUploading is cleared first, so a start command arriving after this begins a new run
            // instead of merging into the finished iterator.
            stopSelf();
        }

    }

    private void changeProgress(long fileSize) {

        // Both counters advance only on success; the byte total is the running sum of the sizes of
        // successful files.
        int currentSuccess = mProgressNumber.incrementAndGet();

        long currentProgressSize = mProgressSize.addAndGet(fileSize);
        Intent intent = new Intent();
        intent.setAction(PROGRESS_CHANGE_ACTION);

        // The totals are read at send time, so a merge raises MAX_NUMBER in later broadcasts.
        intent.putExtra(MAX_NUMBER, mMaxNumber);//设置最大的值
        intent.putExtra(PROGRESS_NUMBER, currentSuccess);//需要动态的值

        intent.putExtra(MAX_SIZE, mMaxSize);
        intent.putExtra(PROGRESS_SIZE, DataCleanManager.getFormatSize(currentProgressSize));

        LogUtil.info("progressSend", "maxNumber: " + mMaxNumber +
                " progress: " + currentSuccess + " maxsize: " + mMaxSize
        +" totalSize: "
        + DataCleanManager.getFormatSize(currentProgressSize));

        // sendBroadcastSync dispatches to registered receivers before returning, so receivers run
        // inside this callback.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);

        // Uses the same notification id 5 as onCreate, with mMaxNumber as the maximum.
        NotificationUtil.getInstance(this).setProgress(5, mMaxNumber, currentSuccess);
    }

    /**
     * Marks as uploaded every pending record of this user with the given md5, so duplicate files
     * with the same md5 are all marked at once; no match means nothing is written.
     */
    private void changeStatus(String md5) {

        String path = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class,
                new File(path), getApplicationContext());

        final RxBaseDao<UploadFileEntity> rxBaseDao
                = new RxBaseDao<>(UploadFileEntity.class);

        QueryBuilder<UploadFileEntity> queryBuilder = rxBaseDao.createQueryBuilder();

        queryBuilder.equal(UploadFileEntity_.userId, mUserId)
                .equal(UploadFileEntity_.md5, md5)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0");

        Observable<List<UploadFileEntity>> listObservable
                = rxBaseDao.query(queryBuilder).map(new Function<List<UploadFileEntity>,
                List<UploadFileEntity>>() {
            @Override
            public List<UploadFileEntity> apply(List<UploadFileEntity> listValuesBeen)
                    throws Exception {
                for (int i = 0; i < listValuesBeen.size(); i++) {
                    // Status "1" takes the records out of the pending filter used by getLocalData,
                    // findFileSize and this query.
                    listValuesBeen.get(i).setStatus("1");
                }

                return listValuesBeen;
            }
        }).map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
            @Override
            public List<UploadFileEntity> apply(List<UploadFileEntity> listValuesBean)
                    throws Exception {
                // Writes the modified entities back through the synchronous DAO inside the stream,
                // after the status change.
                return rxBaseDao.getSyncBaseDao().insert(listValuesBean);
            }
        });

        BaseLocalCallBack<List<UploadFileEntity>> baseLocalCallBack
                = new BaseLocalCallBack<List<UploadFileEntity>>() {
            // The result is ignored; errors go only to the base callback's handling.
            @Override
            public void onSuccess(List<UploadFileEntity> value) {


            }
        };

        BaseLocalSubscriber baseLocalSubscriber = new BaseLocalSubscriber(baseLocalCallBack);

        listObservable.subscribe(baseLocalSubscriber);
    }

    /**
     * Runs whenever the service is destroyed, including before the queue is finished, and then
     * reports whatever the counters hold at that moment.
     */
    @Override
    public void onDestroy() {
        //全部处理完后发送完成广播,总数-错误数 = 成功数

        Intent intent = new Intent();
        // Example: MAX_NUMBER 10 with FAIL_NUMBER 2 gives receivers 8 successful files.
        intent.setAction(PROGRESS_COMPLETE_ACTION);
        intent.putExtra(MAX_NUMBER, mMaxNumber);//总值
        intent.putExtra(FAIL_NUMBER, mFailNumber.get());

        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);

        // Removes the progress notification posted with id 5 in onCreate.
        NotificationUtil.getInstance(this).cancel(5);
    }
}
