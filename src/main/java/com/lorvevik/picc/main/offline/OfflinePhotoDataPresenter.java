/*
 * Presenter for the offline photo screen: it counts and lists a user's photos in three groups and
 * deletes chosen ones. The groups are not-uploaded (status "0"), uploaded (status "1") and
 * missing-info, meaning files in the camera folder whose name matches no live database row for the
 * user. queryOfflineDataSize fills the count and size fields, shows them as labels and then opens
 * a tab through selectTab. Each tab loads its items into the shared mDatas list and passes it to
 * the view. getSelectList and deletePicList act on that list by index. When a database read fails,
 * the camera folder alone is used as the missing-info source.
 */
package com.lorvevik.picc.main.offline;

import android.support.annotation.NonNull;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.DataCleanManager;
import com.lorvevik.picc.main.offline.data.OfflinePhotoDataDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.tool.Md5;
import com.lorvevik.tool.file.FileUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.image.PicUtil;

import io.objectbox.query.PropertyQuery;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflinePhotoDataPresenter implements OfflinePhotoDataContract.Presenter {
    private OfflinePhotoDataContract.View mView;
    private OfflinePhotoDataDataSource mDataSource;
    /**
     * Backing list for the current tab, passed by reference to the view and returned by
     * getListData; the indexes in getSelectList refer to this list's current contents.
     */
    private List<UploadFileEntity> mDatas = new ArrayList<>();

    /**
     * Each group keeps a count and a size total; sizes come from the fileSize column or from
     * File.length(), and the totals are recomputed in afterCountSize.
     */
    private long mTotalCount = 0;
    private long mTotalSize = 0;

    private long mAlreadyUploadCount = 0;
    private long mAlreadyUploadSize = 0;

    private long mNotUploadCount = 0;
    private long mNotUploadSize = 0;

    /**
     * Missing-info figures are computed asynchronously, unlike the two database groups.
     */
    private long mMissingInfoCount = 0;
    private long mMissingInfoSize = 0;

    OfflinePhotoDataPresenter(OfflinePhotoDataContract.View view,
                              OfflinePhotoDataDataSource dataSource) {
        // Both collaborators are required; the presenter registers itself with the view before any
        // query can run.
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Computes all group figures, then selects tab `position` (0 not uploaded, 1 uploaded, 2
     * missing info). The two database groups are counted synchronously on the calling thread. The
     * missing-info group comes from an io-thread query, so totals and labels are set only in its
     * callbacks.
     */
    @Override
    public void queryOfflineDataSize(final int position) {
        mView.showLoading();
        // Reset first because both the success and failure paths add to this sum; the count is
        // overwritten instead.
        mMissingInfoSize = 0;
        //查询未上传
        PropertyQuery notUploadPq = findFileSize("0");
        // Count and sum run on the same property query, so they cover the same rows: the user's
        // non-deleted rows with status "0".
        mNotUploadCount = notUploadPq.count();
        mNotUploadSize = notUploadPq.sum();

        //按"已上传"状态查询
        PropertyQuery alreadyUploadPq = findFileSize("1");
        mAlreadyUploadCount = alreadyUploadPq.count();
        mAlreadyUploadSize = alreadyUploadPq.sum();

        RxBaseDao<UploadFileEntity> uploadDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> uploadQueryBuilder = uploadDao.createQueryBuilder();
        // Unlike findFileSize there is no status filter, so a live row in any status excludes its
        // file from the missing-info group.
        uploadQueryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId()
        ).equal(UploadFileEntity_.delete, "0");
        Observable<List<UploadFileEntity>> uploadObservable = uploadDao.query(uploadQueryBuilder);
        uploadObservable.map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
            @Override
            public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntityList) throws Exception {
                // Runs on the io thread because it lists the camera folder and hashes every file
                // via getLocalList.
                List<UploadFileEntity> localFileEntityList = getLocalList();
                List<UploadFileEntity> removeList = new ArrayList<>();
                for (int i = 0; i < localFileEntityList.size(); i++) {
                    UploadFileEntity localFileEntity = localFileEntityList.get(i);
                    String fileName = localFileEntity.getFileName();
                    for (int j = 0; j < uploadFileEntityList.size(); j++) {
                        UploadFileEntity uploadFileEntity = uploadFileEntityList.get(j);
                        // Matching is by file name only, not by path or hash; a local file that
                        // matches several rows is added to removeList several times, which
                        // removeAll tolerates.
                        if (fileName.equals(uploadFileEntity.getFileName())) {
                            removeList.add(localFileEntity);
                        }
                    }
                }
                localFileEntityList.removeAll(removeList);
                return localFileEntityList;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> Entities) {
                        // Example: local-only files of 100, 150 and 250 bytes give
                        // mMissingInfoSize 500 and mMissingInfoCount 3.
                        for (int i = 0; i < Entities.size(); i++) {
                            UploadFileEntity uploadFileEntity = Entities.get(i);
                            mMissingInfoSize += uploadFileEntity.getFileSize();
                        }
                        mMissingInfoCount = Entities.size();
                        // Called only here and in onFailure, after the missing-info fields are
                        // set, so the totals include them.
                        afterCountSize(position);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity failedEntity) {
                        super.onFailure(error, failedEntity);
                        // Fallback when the query fails: every picture in the camera folder counts
                        // as missing info, with no filtering against the database.
                        queryFileSize();
                        afterCountSize(position);
                    }
                }));
    }

    /**
     * Adds to mMissingInfoSize rather than assigning, so it relies on the reset done at the start
     * of queryOfflineDataSize.
     */
    private void queryFileSize() {
        List<String> paths = PicUtil.getPictures(StorageUtils.getStorage().getAbsolutePath() +
                "/.picc-gago/picc/camera/");
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(paths.get(i));
            mMissingInfoSize += file.length();
        }
        mMissingInfoCount = paths.size();
    }

    private void afterCountSize(int position) {
        // Example: 2 not uploaded (300 bytes), 1 uploaded (200) and 3 missing (500) give a total
        // of 6 photos and 1000 bytes.
        mTotalCount = mNotUploadCount + mAlreadyUploadCount + mMissingInfoCount;
        mTotalSize = mNotUploadSize + mAlreadyUploadSize + mMissingInfoSize;
        setTagText();
        selectTab(position);
    }

    private void queryData(String status) {
        // Cleared before the asynchronous query, so the list stays empty until onSuccess refills
        // it.
        mDatas.clear();
        RxBaseDao<UploadFileEntity> uploadDao = new RxBaseDao<>(UploadFileEntity.class);
        int userId = UserInfo.getInstance().getLoginBean().getId();
        QueryBuilder<UploadFileEntity> uploadQueryBuilder = uploadDao.createQueryBuilder();
        // Returns the user's rows with the given status that are not marked deleted ("0").
        uploadQueryBuilder.equal(UploadFileEntity_.userId, userId)
                .equal(UploadFileEntity_.status, status)
                .equal(UploadFileEntity_.delete, "0");
        Observable<List<UploadFileEntity>> uploadObservable = uploadDao.query(uploadQueryBuilder);

        // Subscribes on the main-thread scheduler with no observeOn, unlike the other queries,
        // which use the io scheduler. On failure the list stays empty and the view is not
        // refreshed.
        uploadObservable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> Entities) {
                        mDatas.addAll(Entities);
                        mView.refreshData(mDatas);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity failedEntity) {
                        super.onFailure(error, failedEntity);
                    }
                }));
    }

    /**
     * Loads the missing-info items with the same name-based filter as queryOfflineDataSize, but
     * keeps the entities instead of summing them.
     */
    private void queryMissingData() {
        mView.showLoading();
        RxBaseDao<UploadFileEntity> uploadDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> uploadQueryBuilder = uploadDao.createQueryBuilder();
        uploadQueryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.delete, "0");
        Observable<List<UploadFileEntity>> uploadObservable = uploadDao.query(uploadQueryBuilder);
        uploadObservable.map(new Function<List<UploadFileEntity>, List<UploadFileEntity>>() {
            @Override
            public List<UploadFileEntity> apply(List<UploadFileEntity> uploadFileEntityList) throws Exception {
                List<UploadFileEntity> localFileEntityList = getLocalList();
                List<UploadFileEntity> removeList = new ArrayList<>();
                for (int i = 0; i < localFileEntityList.size(); i++) {
                    UploadFileEntity localFileEntity = localFileEntityList.get(i);
                    String fileName = localFileEntity.getFileName();
                    for (int j = 0; j < uploadFileEntityList.size(); j++) {
                        UploadFileEntity uploadFileEntity = uploadFileEntityList.get(j);
                        if (fileName.equals(uploadFileEntity.getFileName())) {
                            removeList.add(localFileEntity);
                        }
                    }
                }
                localFileEntityList.removeAll(removeList);
                return localFileEntityList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> Entities) {
                        // Cleared again here because another tab's load may have filled mDatas
                        // while this query was running.
                        mDatas.clear();
                        mDatas.addAll(Entities);
                        mView.refreshData(mDatas);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity failedEntity) {
                        super.onFailure(error, failedEntity);
                        // On a database error the tab shows every local picture, unfiltered.
                        showOnlyLocalFile();

                    }
                }));
    }


    @Override
    public List<UploadFileEntity> getListData() {
        return mDatas;
    }

    /**
     * Builds, but does not run, a property query over fileSize for the user's non-deleted rows
     * with the given status; the caller runs count() and sum() on it.
     */
    private PropertyQuery findFileSize(String status) {
        RxBaseDao<UploadFileEntity> uploadDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> uploadQueryBuilder = uploadDao.createQueryBuilder();
        int userId = UserInfo.getInstance().getLoginBean().getId();
        uploadQueryBuilder.equal(UploadFileEntity_.userId, userId)
                .equal(UploadFileEntity_.status, status)
                .equal(UploadFileEntity_.delete, "0");
        Query<UploadFileEntity> query = uploadQueryBuilder.build();
        PropertyQuery pq = query.property(UploadFileEntity_.fileSize);
        return pq;
    }

    @Override
    public void selectTab(int position) {
        // Positions other than 0, 1 and 2 do nothing.
        switch (position) {
            case 0:
                selectNotUploadTab();
                break;
            case 1:
                selectAlreadyUploadTab();
                break;
            case 2:
                selectMissingInfoTab();
                break;
        }
    }

    /**
     * Maps view positions to entries in mDatas. An empty selection, or one with more positions
     * than mDatas has items, yields an empty list. Each index must be a valid position in mDatas.
     */
    @Override
    public List<UploadFileEntity> getSelectList(List<Integer> positions) {
        int length = positions.size();
        List<UploadFileEntity> mSelectPic = new ArrayList<>();
        if (length <= 0 || (length > mDatas.size())) {
            return mSelectPic;
        }
        for (Integer index : positions) {
            mSelectPic.add(mDatas.get(index));
        }
        return mSelectPic;
    }

    /**
     * Soft-deletes the given entities by setting delete to "1" and saving them, so the user
     * queries, which require delete "0", no longer match them. Only after the save succeeds are
     * the files removed from disk and the figures and tab refreshed.
     */
    @Override
    public void deletePicList(final List<UploadFileEntity> fileEntityList, final int position) {
        mView.showLoading();
        RxBaseDao<UploadFileEntity> uploadDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> uploadQueryBuilder = uploadDao.createQueryBuilder();

        uploadQueryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId());

        // Mutates the caller's entities in place, so the caller's objects carry delete "1" even if
        // the save fails.
        for (int i = 0; i < fileEntityList.size(); i++) {
            fileEntityList.get(i).setDelete("1");
        }

        // Entities built by getLocalList are saved here as well, carrying their "-1" placeholder
        // fields.
        Observable<List<UploadFileEntity>> uploadObservable = uploadDao.insert(fileEntityList);

        uploadObservable .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> Entities) {
                        for (int i = 0; i < fileEntityList.size(); i++) {
                            UploadFileEntity fileEntity = fileEntityList.get(i);
                            // filePath is joined directly to fileName, so it must end with a
                            // separator, as the filePath set in getLocalList does.
                            FileUtils.deleteFile(fileEntity.getFilePath() + fileEntity.getFileName());
                        }
                        // Tabs 1 and 2 are reloaded here. queryOfflineDataSize then selects the
                        // same tab again once the counts are redone, and that pass is the only
                        // reload for tab 0.
                        if (position == 1) {
                            selectAlreadyUploadTab();
                        } else if (position == 2) {
                            selectMissingInfoTab();
                        }
                        queryOfflineDataSize(position);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity failedEntity) {
                        super.onFailure(error, failedEntity);
                        // A failed save deletes no files and leaves the figures unchanged; the
                        // list is replaced with the unfiltered local pictures.
                        showOnlyLocalFile();

                    }
                }));
    }

    /**
     * Shows every camera-folder picture as a list item. It emits once from the io thread and
     * updates mDatas and the view on the main thread. Errors reach onError, which ignores them, so
     * the list is then left as it was.
     */
    private void showOnlyLocalFile() {
        Observable.create(new ObservableOnSubscribe<List<UploadFileEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<UploadFileEntity>> e) throws Exception {
                e.onNext(getLocalList());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UploadFileEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<UploadFileEntity> uploadFileEntities) {
                        mDatas.clear();
                        mDatas.addAll(uploadFileEntities);
                        mView.refreshData(mDatas);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Turns each picture in the camera folder into an unsaved entity. The entity holds the file's
     * directory, name, size, the Md5.toMd5 result and a save time taken from the name. Every other
     * field gets the placeholder "-1".
     */
    @NonNull
    private List<UploadFileEntity> getLocalList() {
        List<UploadFileEntity> localFileEntityList = new ArrayList<>();
        List<String> paths = PicUtil.getPictures(StorageUtils.getStorage().getAbsolutePath() +
                "/.picc-gago/picc/camera/");
        for (int i = 0; i < paths.size(); i++) {
            UploadFileEntity fileEntity = new UploadFileEntity();
            File file = new File(paths.get(i));
            String absolutePath = file.getAbsolutePath();
            String name = file.getName();
            // Strips the name from the absolute path, keeping the trailing separator:
            // ".../camera/12345.jpg" gives ".../camera/".
            int length = absolutePath.length() - name.length();
            String filePath = absolutePath.substring(0, length);
            fileEntity.setMd5(Md5.toMd5(file));
            fileEntity.setFilePath(filePath);
            fileEntity.setFileName(name);
            fileEntity.setFileSize(file.length());
            // The "-1" placeholders differ from the "0"/"1" values the database queries filter on.
            fileEntity.setUploadKey("-1");
            fileEntity.setSamplePointId("-1");
            fileEntity.setTaskId("-1");
            fileEntity.setStatus("-1");
            fileEntity.setDelete("-1");
            fileEntity.setType("-1");
            // Assumes a numeric name with a four-character extension: "12345.jpg" gives 12345. Any
            // other name throws NumberFormatException, which fails the whole list.
            fileEntity.setSaveTime(Long.parseLong(name.substring(0, name.length() - 4)));
            localFileEntityList.add(fileEntity);
        }
        return localFileEntityList;
    }

    /**
     * The not-uploaded tab is the only one that makes the upload control visible.
     */
    private void selectNotUploadTab() {
        queryData("0");
        mView.setUploadNotUploadVisibility(true);
        mView.setUploadMissingInfoVisibility(false);
    }

    private void selectAlreadyUploadTab() {
        queryData("1");
        mView.setUploadNotUploadVisibility(false);
        mView.setUploadMissingInfoVisibility(false);
    }

    private void selectMissingInfoTab() {
        mView.setUploadNotUploadVisibility(false);
        mView.setUploadMissingInfoVisibility(true);
        // Cleared before the asynchronous load so the view sees no entries from the previous tab
        // while it runs.
        mDatas.clear();
        queryMissingData();
    }

    private void setTagText() {
        // Each label is the count, "张", a line break and the formatted byte size from
        // DataCleanManager.getFormatSize.
        mView.setTotalCountText(mTotalCount + "张\n" + com.lorvevik.picc.custom.util.DataCleanManager.getFormatSize(mTotalSize));
        mView.setAlreadyUpload(mAlreadyUploadCount + "张\n" + com.lorvevik.picc.custom.util.DataCleanManager.getFormatSize(mAlreadyUploadSize));
        mView.setNotUpload(mNotUploadCount + "张\n" + com.lorvevik.picc.custom.util.DataCleanManager.getFormatSize(mNotUploadSize));
        mView.setMissingInfo(mMissingInfoCount + "张\n" + com.lorvevik.picc.custom.util.DataCleanManager.getFormatSize(mMissingInfoSize));
    }
}
