/*
 * Keeps a task's house-survey photos in step with the server and builds the photo lists shown for
 * three categories: whole house, roof and wall. uploadSurveyImage compares the local files with
 * the server's file names and asks the server to delete names that are no longer local. It then
 * either queues the new files as pending type "3" rows in the local database, or uploads them.
 * Each upload is an UploadRunnable: a file upload, then a per-key post in uploadSingle that starts
 * the next queued runnable and reports completion when the batch counter reaches zero. getPicById
 * downloads the server images into a storage folder on an IO thread, uses placeholder beans for
 * empty categories, and merges pending local rows into the lists by key prefix. The thread pool
 * and the camera flag are shared across calls; the counter and the queue are replaced for each
 * upload batch.
 */
package com.lorvevik.picc.house.shot.data;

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
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.detail.RowPhotosDetailConstants;
import com.lorvevik.picc.shot.photo.data.bean.DeletePhoneNetEntity;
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

/**
 * 拍摄现场 拍照页面 数据源-服务器数据
 */

public class ShotHousePhotosRemoteDataSource implements ShotHousePhotosDataSource {
    private static final String TAG = "ShotHousePhotosRemoteDataSource";

    /**
     * Used only for the blocking image downloads in downLoadPic; uploads and the other posts go
     * through AppNetWork instead.
     */
    private final OkHttpClient mOkHttpClient;
    /**
     * Root of device storage, read once; download paths are built by appending a folder and a file
     * name to this string.
     */
    private final String mStoragePath;

    /**
     * Set by getPicById before the list is built, and read by defaultPhotoBean and convertDownload
     * to pick a count of 9 or the real photo count.
     */
    private boolean mIsShowCamera;

    /**
     * Results still outstanding in the latest upload batch; each UploadRunnable keeps the instance
     * that was current when it was built.
     */
    private AtomicInteger mUploadCount;
    /**
     * Shut down by a failed post in uploadSingle, and created again by uploadImageByThreadPool
     * when it finds the pool shut down.
     */
    private ExecutorService mThreadPool;

    /**
     * Runnables of the latest batch that have not started yet; each start takes the head and
     * removes it.
     */
    private Vector<Runnable> mRunnables = null;

    public ShotHousePhotosRemoteDataSource() {
        // Eight threads, but a batch hands its runnables to the pool one at a time, each from the
        // previous one's success callback.
        mThreadPool = Executors.newScheduledThreadPool(8);

        mStoragePath = StorageUtils.getStorage().getAbsolutePath();
        mOkHttpClient = new OkHttpClient.Builder().build();
    }

    /**
     * Compares local files with the server's names and branches three ways: finish at once, delete
     * then upload or save, or upload or save with no delete. Every outcome ends in exactly one
     * callback result, except that a multi-file upload reports each failure it meets.
     */
    @Override
    public void uploadSurveyImage(String taskId, HouseTaskInfoEntity houseTaskInfoEntity, Map<String, File> fileMap, boolean saveLocal, UploadSurveyImageCallback callback) {
        // One flat list of every non-empty server file name across the three categories, used only
        // to drop local files the server already has.
        List<String> serverList = new ArrayList<>();
        serverList.addAll(houseTaskInfoEntity.getWholeFileName());
        serverList.addAll(houseTaskInfoEntity.getRoofFileName());
        serverList.addAll(houseTaskInfoEntity.getWallFileName());
        serverList = removeNull(serverList);
        //克隆一份传入的map
        HashMap<String, File> tempLocalFileMap = (fileMap instanceof HashMap) ? (HashMap<String, File>) ((HashMap<String, File>) fileMap).clone() : null;
        // Removals happen only on the copy, so the caller's fileMap still holds every local file.
        // deleteServerImageName needs the full map so that names already on the server are not
        // marked for deletion.
        Set<Map.Entry<String, File>> entries = tempLocalFileMap.entrySet();
        for (Iterator<Map.Entry<String, File>> iterator = entries.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, File> next = iterator.next();
            File file = next.getValue();
            for (String serverString : serverList) {
                // Matching is by file name alone. For example, local /x/a.jpg is dropped if any
                // category on the server lists a.jpg.
                if (file.getName().equals(serverString)) {
                    //当服务器已经包含此照片，删除待上传map中的照片
                    iterator.remove();
                    break;
                }
            }
        }
        // Keys such as whole1 or roof2 come from each name's category and position; only the
        // values are compared below.
        Map<String, String> serverMap = serverListToMap(houseTaskInfoEntity);
        // Names the server has but no local file carries are the ones to delete. For example,
        // server {a.jpg, b.jpg} and local {a.jpg} give [b.jpg].
        List<String> deleteToServerList = deleteServerImageName(serverMap, fileMap);

        LogUtil.debug(TAG, "fileMap.size :" + fileMap.size());
        // With nothing new to send and nothing to remove, success with a true data flag is
        // reported without any network or database call.
        if (tempLocalFileMap.size() == 0 && deleteToServerList.size() == 0) {
            UploadSurveyImageEntity imageEntity = new UploadSurveyImageEntity();
            imageEntity.setData(true);
            callback.onQueryComplete(imageEntity);
            return;
        }

        if (deleteToServerList.size() > 0) {
            StringBuilder deleteTypeString = new StringBuilder();
            for (String deleteString : deleteToServerList) {
                deleteTypeString.append(deleteString);
                deleteTypeString.append(",");
            }
            // The list is non-empty here, so there is always a trailing comma to cut. For example,
            // "a.jpg,b.jpg," becomes "a.jpg,b.jpg", which goes out as the fileName field.
            deleteTypeString.replace(deleteTypeString.length() - 1, deleteTypeString.length(), "");
            // With no upload work, the deletion alone reports to the callback. Otherwise the
            // upload or local save starts only after the deletion succeeds, and reports itself.
            if (!saveLocal && tempLocalFileMap.size() == 0) {
                deleteServerImage(taskId, deleteTypeString.toString(), callback);
                return;
            }
            deleteImageByType(taskId, deleteTypeString.toString(), new DeleteSurveyImageCallback() {
                @Override
                public void onDeleteComplete(boolean result) {
                    // deleteImageByType calls this only after the server confirms with a true
                    // flag, so no result check is needed here.
                    if (saveLocal) {
                        saveImageToLocal(taskId, tempLocalFileMap, "3", callback);
                    } else {
                        uploadImageByThreadPool(taskId, tempLocalFileMap, callback);
                    }
                }

                @Override
                public void onDeleteFailed(int errorId, String errorMessage) {
                    callback.onQueryFailed(errorId, errorMessage);
                }
            });
            return;
        }

        // When saveLocal is true, files are only queued in the local database with type "3" for a
        // later upload. Otherwise they are sent now.
        if (saveLocal) {
            saveImageToLocal(taskId, tempLocalFileMap, "3", callback);
        } else {
            if (tempLocalFileMap.size() > 0) {
                uploadImageByThreadPool(taskId, tempLocalFileMap, callback);
            }
        }
    }


    /**
     * Maps "category + 1-based index" to the server file name, for whole, roof and wall in that
     * order.
     */
    private Map<String, String> serverListToMap(HouseTaskInfoEntity houseTaskInfoEntity) {
        Map<String, String> origin = new HashMap<>();
        serverListToMapAppend("whole", houseTaskInfoEntity.getWholeFileName(), origin);
        serverListToMapAppend("roof", houseTaskInfoEntity.getRoofFileName(), origin);
        serverListToMapAppend("wall", houseTaskInfoEntity.getWallFileName(), origin);
        return origin;
    }

    private void serverListToMapAppend(String type, List<String> list, Map<String, String> origin) {
        // removeNull edits the list it is given, so nulls and empty strings are removed before
        // positions are counted. For example, ["a", null, "b"] under whole gives whole1=a and
        // whole2=b.
        list = removeNull(list);
        for (int i = 0; i < list.size(); i++) {
            origin.put(type + (i + 1), list.get(i));
        }
    }

    /**
     * Keeps each server name that matches the getName() of no file in locationMap. The cost is
     * server count times local count comparisons, and an empty local map returns every server
     * name.
     */
    private List<String> deleteServerImageName(Map<String, String> serverMap, Map<String, File> locationMap) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, String> serverEntry : serverMap.entrySet()) {
            boolean isExist = false;
            String serverString = serverEntry.getValue();
            for (Map.Entry<String, File> locationEntry : locationMap.entrySet()) {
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
     * Builds one UploadRunnable per file but starts only the first. uploadSingle starts each later
     * one after the previous post succeeds, so the files of a batch go out one after another.
     */
    private void uploadImageByThreadPool(String taskId, Map<String, File> fileMap, UploadSurveyImageCallback callback) {

        // The counter and queue are new per call; each file's runnable keeps its own call's, so a
        // second call while uploads are still running leaves the first call's state alone.
        mUploadCount = new AtomicInteger(0);
        mRunnables = new Vector<>();

        Set<Map.Entry<String, File>> entries = fileMap.entrySet();
        for (Iterator<Map.Entry<String, File>> iterator = entries.iterator(); iterator.hasNext(); ) {
            // After the loop the counter equals the number of files, for example 3 for three
            // files. uploadSingle counts it down to 0 to detect the end of the batch.
            mUploadCount.incrementAndGet();
            LogUtil.debug(TAG, mUploadCount.get() + "create uploadCount size");
            Map.Entry<String, File> next = iterator.next();
            LogUtil.debug(TAG, "uploadImageByThreadPool fileName:" + next.getKey() + "  fileKey:" + next.getValue());

            // Every file in the batch is sent with the same upload type string, and the map key
            // travels separately as the file key.
            String uploadType = "NFCK";
            // The runnable's field initializers copy mUploadCount and mRunnables at this moment,
            // which is why both are assigned before the loop.
            UploadRunnable runnable = new UploadRunnable(next.getValue(), next.getKey(), uploadType, taskId, callback);
            mRunnables.add(runnable);
        }

        if (mRunnables.size() > 0) {
            Iterator<Runnable> runnableIterator = mRunnables.iterator();
            Runnable next = runnableIterator.next();
            if (next != null) {
                // A failure in a previous batch leaves the pool shut down, and it must be replaced
                // before anything can be executed.
                if (mThreadPool.isShutdown()) {
                    mThreadPool = Executors.newScheduledThreadPool(8);
                }
                mThreadPool.execute(next);
            }
            runnableIterator.remove();
        }
    }

    /**
     * Writes one pending row per file with the given type, after deleting this task's existing
     * pending type "3" rows. The saved set therefore replaces earlier pending work instead of
     * adding to it.
     */
    public void saveImageToLocal(String taskId, Map<String, File> fileMap, String type, final UploadSurveyImageCallback callback) {
        int userId = UserInfo.getInstance().getLoginBean().getId();
        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();

        final List<UploadFileEntity> entityList = new ArrayList<>();

        for (Map.Entry<String, File> entry : fileMap.entrySet()) {

            UploadFileEntity entity = new UploadFileEntity();
            entity.setUploadKey(entry.getKey());
            File value = entry.getValue();

            String absolutePath = value.getAbsolutePath();
            String name = value.getName();

            // Splits the absolute path into its folder, with the trailing separator kept, and its
            // name. For example, /sdcard/p/a.jpg becomes "/sdcard/p/" and "a.jpg";
            // mergeLocalAndNet joins them back by concatenation.
            String filePath = absolutePath.substring(0, absolutePath.length() - name.length());
            entity.setFilePath(filePath);
            entity.setFileName(name);
            entity.setTaskId(taskId);
            // Status "0" and delete "0" are exactly what the pending queries here match on;
            // changeUploadStatus later sets status to "1".
            entity.setStatus("0");
            entity.setDelete("0");
            entity.setUserId(userId);
            // The content hash is stored so that mergeLocalAndNet can use it as the item's id.
            String md5 = Md5.toMd5(value);
            entity.setMd5(md5);
            entity.setType(type);
            entity.setSaveTime(System.currentTimeMillis());
            entity.setFileSize(value.length());
            entityList.add(entity);
        }

        // The filter selects rows of this task that are not deleted, still pending and of type
        // "3". The insert below always writes the type argument, so only calls with "3" produce
        // rows this filter matches.
        queryBuilder
                .equal(UploadFileEntity_.taskId, taskId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.type, "3");
        // Deletion runs before insertion in one chain, so the new rows are written only if the old
        // pending rows were removed without error.
        dao.query(queryBuilder)
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {

                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        List<UploadFileEntity> result = dao.getSyncBaseDao().delete(uploadFileEntities);
                        return result;
                    }
                })
                .map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {

                    @Override
                    public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntities) throws Exception {
                        List<UploadFileEntity> result = dao.getSyncBaseDao().insert(entityList);
                        return result;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> result) {
                        // Success is reported with a new entity whose data flag is left unset.
                        callback.onQueryComplete(new UploadSurveyImageEntity());
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                        super.onFailure(error, entity);
                        callback.onQueryFailed(entity.getCode(), entity.getMessage());
                    }
                }));
    }

    /**
     * Stores the camera flag first because the bean builders read it while the list is being
     * built.
     */
    @Override
    public void getPicById(boolean isShowCamera, int taskId, HouseTaskInfoEntity houseTaskInfoEntity, BaseNetWorkCallBack<List<ShotPhotosAdapterBean>> callback) {
        mIsShowCamera = isShowCamera;
        handlePicResult(houseTaskInfoEntity, "" + taskId, callback);
    }

    /**
     * Turns the delete result into an upload result: success becomes a true data flag, and failure
     * passes its code and message through.
     */
    private void deleteServerImage(String taskId, String types, UploadSurveyImageCallback callback) {
        deleteImageByType(taskId, types, new DeleteSurveyImageCallback() {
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
     * Posts the task id with the comma-joined names under fileName; the callback gets exactly one
     * of complete or failed.
     */
    @Override
    public void deleteImageByType(String taskId, String types, final DeleteSurveyImageCallback callback) {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", taskId);
        map.put("fileName", types);

        AppNetWork.post(AppUrlUtils.deleteHouseImageUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<DeletePhoneNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<DeletePhoneNetEntity> result) {
                // Only a true data flag reports completion. A false flag or a network failure is
                // logged or passed to super, and reported to the caller as a failure.
                if (result.getData().isData()) {
                    callback.onDeleteComplete(true);
                } else {
                    LogUtil.error(TAG, "delete image fail : " + types);
                    callback.onDeleteFailed(0, "delete image fail");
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
     * 处理下载返回的数据
     *
     * @param houseTaskInfoEntity 数据
     */
    private void handlePicResult(final HouseTaskInfoEntity houseTaskInfoEntity, final String taskId, final BaseNetWorkCallBack<List<ShotPhotosAdapterBean>> callback) {
        // The body runs on an IO thread because of observableTransformer, and it may block on one
        // network download per image.
        Observable<List<ShotPhotosAdapterBean>> observable = Observable.create(new ObservableOnSubscribe<List<ShotPhotosAdapterBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ShotPhotosAdapterBean>> subscriber) throws Exception {
                List<ShotPhotosAdapterBean> shotSurveyPhotosAdapterBeanList = new ArrayList<>();

                List<String> whole = houseTaskInfoEntity.getWhole();
                List<String> wholeFileName = houseTaskInfoEntity.getWholeFileName();
                // A category with no image entries gets a placeholder bean instead of being left
                // out, so the list always has three beans in the order whole, roof, wall.
                if (!whole.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(
                            convertDownload(whole, "房屋整体", RowPhotosDetailConstants.HOUSE_ALL_VIEW, wholeFileName));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("房屋整体", RowPhotosDetailConstants.HOUSE_ALL_VIEW));
                }

                List<String> roof = houseTaskInfoEntity.getRoof();
                List<String> roofFileName = houseTaskInfoEntity.getRoofFileName();
                if (!roof.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(
                            convertDownload(roof, "房屋顶部", RowPhotosDetailConstants.HOUSE_TOP_VIEW, roofFileName));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("房屋顶部", RowPhotosDetailConstants.HOUSE_TOP_VIEW));
                }
                List<String> wall = houseTaskInfoEntity.getWall();
                List<String> wallFileName = houseTaskInfoEntity.getWallFileName();
                if (!wall.isEmpty()) {
                    shotSurveyPhotosAdapterBeanList.add(
                            convertDownload(wall, "墙体", RowPhotosDetailConstants.HOUSE_BODY_VIEW, wallFileName));
                } else {
                    shotSurveyPhotosAdapterBeanList.add(defaultPhotoBean("墙体", RowPhotosDetailConstants.HOUSE_BODY_VIEW));
                }
                LogUtil.debug("CurrentThreadInner", Thread.currentThread().getName());

                // Emits the list exactly once; the observer does all the work in onNext.
                subscriber.onNext(shotSurveyPhotosAdapterBeanList);
            }
        });

        Observer<List<ShotPhotosAdapterBean>> observer = new Observer<List<ShotPhotosAdapterBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ShotPhotosAdapterBean> list) {
                // Runs on the main thread. The local merge adds pending photos that have not been
                // uploaded yet before the caller sees the list.
                mergeLocalAndNet(list, taskId, new BaseLocalCallBack<List<ShotPhotosAdapterBean>>() {
                    @Override
                    public void onSuccess(List<ShotPhotosAdapterBean> result) {
                        callback.onSuccess(result);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown while building the list reaches the caller as code 0 with
                // an empty message.
                callback.onFailure(e, new FailedNetEntity(0, ""));
            }

            @Override
            public void onComplete() {

            }
        };


        observable.compose(observableTransformer()).subscribe(observer);
    }


    /**
     * Subscribes upstream on the IO scheduler and delivers on the Android main thread.
     */
    private <T> ObservableTransformer<T, T> observableTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Adds this task's pending type "3" rows to the matching category beans in netList, editing
     * those beans in place. A database failure still reports success, with the list left unmerged.
     */
    private void mergeLocalAndNet(final List<ShotPhotosAdapterBean> netList, final String taskId, final BaseLocalCallBack<List<ShotPhotosAdapterBean>> callBack) {

        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();

        queryBuilder
                .equal(UploadFileEntity_.taskId, taskId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.type, "3");
        dao.query(queryBuilder)
                .map(new Function<List<UploadFileEntity>, List<ShotPhotosAdapterBean>>() {

                    @Override
                    public List<ShotPhotosAdapterBean> apply(List<UploadFileEntity> uploadFileEntities) {
                        if (uploadFileEntities.isEmpty()) {
                            return netList;
                        }
                        for (int i = 0; i < netList.size(); i++) {
                            ShotPhotosAdapterBean adapterBean = netList.get(i);
                            // The view types map back to the same category names that
                            // serverListToMap uses, and rows are matched to them by upload key
                            // prefix.
                            switch (adapterBean.getType()) {
                                case RowPhotosDetailConstants.HOUSE_ALL_VIEW:
                                    addLocalToNet("whole", uploadFileEntities, adapterBean);
                                    break;
                                case RowPhotosDetailConstants.HOUSE_TOP_VIEW:
                                    addLocalToNet("roof", uploadFileEntities, adapterBean);
                                    break;
                                case RowPhotosDetailConstants.HOUSE_BODY_VIEW:
                                    addLocalToNet("wall", uploadFileEntities, adapterBean);
                                    break;
                            }
                        }

                        return netList;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<ShotPhotosAdapterBean>>(new BaseLocalCallBack<List<ShotPhotosAdapterBean>>() {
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
     * Appends every row whose upload key starts with key. For example, "roof2" lands under roof
     * and "whole1" under whole.
     */
    private void addLocalToNet(String key, List<UploadFileEntity> uploadFileEntities, ShotPhotosAdapterBean photosAdapterBean) {
        for (int j = 0; j < uploadFileEntities.size(); j++) {

            UploadFileEntity entity = uploadFileEntities.get(j);
            if (entity.getUploadKey().startsWith(key)) {
                ShotPhotosDetailAdapterBean adapterBean = new ShotPhotosDetailAdapterBean();
                adapterBean.setName(entity.getFileName());
                // filePath keeps its trailing separator, so plain concatenation rebuilds the full
                // path.
                adapterBean.setPath(entity.getFilePath() + entity.getFileName());
                // The md5 stands in as the id, so two rows for the same file content get the same
                // id.
                adapterBean.setUuid(entity.getMd5());
                photosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().add(adapterBean);
            }
        }

    }


    /**
     * An empty category bean with no detail items, showing 9 slots when the camera is shown and 0
     * when it is not.
     */
    private ShotPhotosAdapterBean defaultPhotoBean(String title, int type) {
        ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = new ShotPhotosAdapterBean();
        shotSurveyPhotosAdapterBean.setCount(mIsShowCamera ? 9 : 0);
        shotSurveyPhotosAdapterBean.setTitle(title);
        shotSurveyPhotosAdapterBean.setType(type);
        return shotSurveyPhotosAdapterBean;
    }

    /**
     * Drops null or empty URLs while keeping file names at the same positions. For example, URLs
     * [u1, "", u3] with names [n1, n2] become [u1, u3] and [n1, ""], because index 2 has no name.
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
            // Stored values are turned into full image URLs before download.
            String netUrl = AppUrlUtils.getImageUrl(stringList.get(i));
            String fileName = "";
            if (fileNames.size() > i) {
                fileName = fileNames.get(i);
            }

            // Blocking download, or a cache hit, into a fixed folder under storage. The returned
            // file is the image, a cached copy or a placeholder.
            File file = downLoadPic(AppApplication.getAppContext(), netUrl, "/.picc-gago/picc/download/", fileName);
            if (file != null) {
                shotSurveyPhotosDetailAdapterBean.setPath(file.getAbsolutePath());
            }
            // A fresh random id on every build, so server items get new ids each time the list is
            // loaded.
            shotSurveyPhotosDetailAdapterBean.setUuid(UUID.randomUUID().toString());
            shotSurveyPhotosDetailAdapterBeans.add(shotSurveyPhotosDetailAdapterBean);
        }
        ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = new ShotPhotosAdapterBean();
        // With the camera shown the count is fixed at 9; otherwise it is the number of non-empty
        // URLs, for example 2 in the case above.
        shotSurveyPhotosAdapterBean.setCount(mIsShowCamera ? 9 : size);
        shotSurveyPhotosAdapterBean.setTitle(title);
        shotSurveyPhotosAdapterBean.setType(type);
        shotSurveyPhotosAdapterBean.setShotSurveyPhotosDetailAdapterBeans(shotSurveyPhotosDetailAdapterBeans);
        return shotSurveyPhotosAdapterBean;
    }

    /**
     * Returns the cached file if it exists. Otherwise it fetches and decodes the image and saves
     * it as a JPEG. If fetching or decoding fails, it saves the failure placeholder under a
     * timestamp name.
     */
    private File downLoadPic(Context context, String netUrl, String filePath, String fileName) {
        File file;
        String imagePath = mStoragePath + filePath + fileName;
        file = new File(imagePath);
        // If a non-empty name resolves outside the download folder, the name is cleared. The path
        // then points to the folder itself, which skips the cache check and makes the save use a
        // timestamp name.
        if (!StringUtil.isEmpty(fileName) && !isInsideFolder(new File(mStoragePath + filePath), file)) {
            fileName = "";
            file = new File(mStoragePath + filePath);
        }
        // A directory never counts as a cached image, so an empty or cleared name always leads to
        // a download.
        if (!file.isDirectory() && file.exists()) {//如果sd卡中存在，则直接返回
            return file;
        }
        LogUtil.debug("DownloadCurrentThreadInner", Thread.currentThread().getName());

        Request request = new Request.Builder().url(netUrl).get().build();
        Call call = mOkHttpClient.newCall(request);
        try {
            // Synchronous call; it runs on the IO thread of handlePicResult, because a blocking
            // request is not allowed on the Android main thread.
            Response response = call.execute();
            InputStream inputStream = response.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap != null) {
                // An empty name here makes saveImageToGallery fall back to a timestamp name.
                file = saveImageToGallery(bitmap, mStoragePath + filePath, fileName);
                return file;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the body is not a decodable image or an IOException is thrown.
        Bitmap bmp = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), com.lorvevik.picc.R.mipmap.ic_file_fail);
        file = saveImageToGallery(bmp, mStoragePath + filePath, "");
        return file;
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved first. The added separator
     * stops /s/download2/x from counting as inside /s/download.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the folder if needed and writes the bitmap as a quality-100 JPEG. The File is
     * returned whether or not the write succeeded.
     */
    private File saveImageToGallery(Bitmap bmp, String filePath, String fileName) {

        File file = new File(filePath);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        // For example, an empty name becomes something like 1700000000000.jpg, the current
        // milliseconds plus .jpg.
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
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return currentFile;
    }


    /**
     * Edits the given list in place, removing every null and every empty string, and returns that
     * same list.
     */
    private List<String> removeNull(List<String> oldList) {
        oldList.removeAll(Collections.singleton(null));
        oldList.removeAll(Collections.singleton(""));
        return oldList;
    }

    /**
     * Null data gives an entity with its data flag left at the default.
     */
    private UploadSurveyImageEntity convertUpload(UploadSurveyImageNetEntity data) {
        UploadSurveyImageEntity result = new UploadSurveyImageEntity();
        if (data == null) {
            return result;
        }
        result.setData(data.isData());
        return result;
    }

    /**
     * Posts one file's server id, md5 and name. Success counts the batch down and starts the
     * batch's next queued runnable; the final success marks the local rows uploaded and reports.
     * For example, with 3 files the counts go 2, 1, 0 and only the last success completes.
     */
    private void uploadSingle(Map<String, Object> param, final UploadSurveyImageCallback callBack, final Map<String, Object> failParam,
                              final AtomicInteger uploadCount, final Vector<Runnable> runnables) {
        AppNetWork.post(AppUrlUtils.uploadHouseImageUrl(), param, new BaseNetWorkCallBack<BaseNetEntity<UploadSurveyImageNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<UploadSurveyImageNetEntity> result) {
                uploadCount.getAndDecrement();
                LogUtil.debug(TAG, uploadCount.get() + "success uploadCount size");
                if (runnables.size() > 0) {
                    Iterator<Runnable> runnableIterator = runnables.iterator();
                    Runnable next = runnableIterator.next();
                    if (next != null) {
                        mThreadPool.execute(next);
                    }
                    runnableIterator.remove();
                }

                // The result of the last post alone decides the data flag reported for the whole
                // batch.
                if (uploadCount.get() == 0) {
                    changeUploadStatus((String) param.get("taskId"));
                    callBack.onQueryComplete(convertUpload(result.getData()));
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The counter is decremented on failure as well, and the failure is reported at
                // once.
                uploadCount.getAndDecrement();
                LogUtil.debug(TAG, uploadCount.get() + "error uploadCount size");
                callBack.onQueryFailed(entity.getCode(), entity.getMessage());
                String msg = "uploadInfoFail" + " code: " + entity.getCode() + " message: " + entity.getMessage() + " detail: " + LogUtil.getStackTrace(error);
                failParam.put("description", msg);
                uploadFailFileInfo(failParam);
                LogUtil.error(TAG, msg);
                // Queued runnables live in the batch's vector, not in the pool, and nothing starts
                // them from this path. The next upload call will find the pool shut down and
                // create a new one.
                mThreadPool.shutdownNow();
            }
        });
    }

    /**
     * Marks every pending type "3" row of the task as uploaded by setting status "1" and writing
     * the rows back. It runs once, when a batch's counter reaches zero.
     */
    private void changeUploadStatus(String taskId) {
        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();

        queryBuilder
                .equal(UploadFileEntity_.taskId, taskId)
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.type, "3");

        dao.query(queryBuilder)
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
                        // The rows come from the query, so they are written back with the status
                        // changed in memory.
                        return dao.getSyncBaseDao().insert(uploadFileEntities);
                    }
                })
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> result) {
                    }
                }));
    }

    private void uploadFailFileInfo(Map<String, Object> failParam) {
        AppNetWork.post(AppUrlUtils.imagesImageWrongCreate(), failParam, new BaseNetWorkCallBack<UploadFailNetEntity>() {
            @Override
            public void onSuccess(UploadFailNetEntity result) {

            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
            }
        });
    }

    /**
     * One file of a batch. The upload returns an object id that is then posted with the file key
     * through uploadSingle.
     */
    private class UploadRunnable implements Runnable {
        private File mFile;
        private String mUploadType;
        private String mTaskId;
        private String mFileKey;
        private UploadSurveyImageCallback mCallBack;
        /**
         * These initializers run at construction, so the runnable holds the counter and queue of
         * its own batch even after the fields are replaced.
         */
        private final AtomicInteger mBatchCount = mUploadCount;
        private final Vector<Runnable> mBatchRunnables = mRunnables;

        UploadRunnable(File file, String fileKey, String uploadType, String taskId, UploadSurveyImageCallback callBack) {
            mFile = file;
            mFileKey = fileKey;
            mUploadType = uploadType;
            mTaskId = taskId;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            // The file goes under the multipart key "image" with the type and task id as form
            // parameters. failParam is prepared now so that both failure paths can report the file
            // key.
            Map<String, File> fileMap = new HashMap<>();
            fileMap.put("image", mFile);
            Map<String, Object> param = new HashMap<>();
            param.put("type", mUploadType);
            param.put("taskId", mTaskId);

            final Map<String, Object> failParam = new HashMap<>();
            failParam.put("type", mUploadType);
            failParam.put("taskId", mTaskId);
            failParam.put("name", mFileKey);


            AppNetWork.upload(AppUrlUtils.imagesImageUpload(), fileMap, param, new BaseNetWorkCallBack<UploadSingleImageNetEntity>() {
                @Override
                public void onSuccess(UploadSingleImageNetEntity result) {
                    // Parameter names come from the file key. For key whole1 the post carries
                    // whole1Md5, whole1FileName and whole1 set to the object id.
                    Map<String, Object> param = new HashMap<>();
                    param.put("taskId", mTaskId);
                    param.put(mFileKey + "Md5", Md5.toMd5(mFile));
                    param.put(mFileKey + "FileName", mFile.getName());
                    param.put(mFileKey, result.getData().getData().getObjectId());
                    uploadSingle(param, mCallBack, failParam, mBatchCount, mBatchRunnables);
                }

                @Override
                public void onFailure(Throwable error, FailedNetEntity entity) {
                    super.onFailure(error, entity);
                    // A failed file upload reports and logs, but it does not touch the batch
                    // counter or start the next runnable.
                    mCallBack.onQueryFailed(entity.getCode(), entity.getMessage());
                    String msg = "uploadFileFail" + " code: " + entity.getCode() + " message: " + entity.getMessage() + " detail: " + LogUtil.getStackTrace(error);
                    failParam.put("description", msg);
                    uploadFailFileInfo(failParam);
                    LogUtil.error(TAG, msg);
                }
            });
        }
    }
}
