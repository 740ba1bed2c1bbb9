/*
 * Drives the farm survey list screen: it loads per-date survey counts, the surveys for one date,
 * an address for a map point, deletes a survey task, and uploads a survey's pending photos.
 * Network work goes through the injected data sources, and each such method shows loading first
 * and hides it in its callbacks. Surveys fetched for a date are checked one by one against locally
 * stored upload rows (user id, status "0", delete "0", type "2", task id) to set their remainImage
 * flag. The list goes to the view once a shared counter of outstanding local queries drops to
 * zero. Deleting a task on the server then marks that task's local rows as deleted.
 */
package com.lorvevik.picc.farmed.list;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.farmed.filter.data.FarmedFilterEntity;
import com.lorvevik.picc.farmed.list.data.FarmedSurveyListDataSource;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeNetEntity;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description：农情调查查看列表 Presenter
 */

public class FarmedSurveyListPresenter implements FarmedSurveyListContract.Presenter {
    /**
     * Receives loading state, results and messages; every callback below reports back through it.
     */
    private FarmedSurveyListContract.View mView;
    /**
     * Remote source for the date counts, the per-date survey lists and task deletion.
     */
    private FarmedSurveyListDataSource mDataSource;
    /**
     * 上传图片
     */
    private FarmedSurveyPhotoDataSource mFarmedSurveyPhotoDataSource;
    /**
     * Turns a longitude/latitude pair into an AddressBean for queryVillageByPoint.
     */
    private CustomLocateRemoteDataSource mLocateRemoteDataSource;

    /**
     * Survey list from the latest non-empty per-date fetch; queryNotUpload updates each element's
     * remainImage in place before the list is handed to the view.
     */
    private List<FarmedSurveyEntity> mFarmedSurveyEntityList;
    /**
     * Number of local pending-image queries still outstanding for mFarmedSurveyEntityList; reset
     * to a new counter for each non-empty fetch.
     */
    private AtomicInteger mUploadCount;

    /**
     * Only stores the collaborators; nothing is queried until a contract method is called.
     */
    public FarmedSurveyListPresenter(FarmedSurveyListContract.View view,
                                     FarmedSurveyListDataSource dataSource,
                                     FarmedSurveyPhotoDataSource farmedSurveyPhotoDataSource,
                                     CustomLocateRemoteDataSource locateRemoteDataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
        this.mFarmedSurveyPhotoDataSource = farmedSurveyPhotoDataSource;
        this.mLocateRemoteDataSource = locateRemoteDataSource;
    }

    /**
     * No setup: each method builds its own DAO, query and callbacks when it runs.
     */
    @Override
    public void create() {

    }

    /**
     * No teardown: subscriptions started by the methods are not tracked or disposed here.
     */
    @Override
    public void destroy() {

    }

    /**
     * Reads the survey's pending photo rows, turns them into files and uploads them; the view gets
     * successUploadFarmedSurveyImage on every outcome, but remainImage is cleared only when the
     * upload completes, so a failed upload still shows as pending.
     */
    @Override
    public void uploadFarmedSurveyImage(final int parentPosition, final FarmedSurveyEntity farmedSurveyEntity) {
        mView.showLoading();

        // A fresh DAO and query builder are made per call; no query state is shared between
        // methods.
        RxBaseDao<UploadFileEntity> surveyEntityRxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = surveyEntityRxBaseDao.createQueryBuilder();
        // Same filter queryNotUpload uses, so the rows uploaded here are exactly the ones that
        // made the survey show remainImage true.
        builder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "2")
                .equal(UploadFileEntity_.taskId, String.valueOf(farmedSurveyEntity.getId()));
        // Subscribed on the main thread with no observeOn, so the callbacks below run on whichever
        // thread emits the query result.
        surveyEntityRxBaseDao.query(builder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        List<File> files = new ArrayList<>();
                        for (UploadFileEntity fileEntity : entityList) {
                            // Each file is rebuilt from its stored directory and name; existence
                            // is not checked here.
                            File file = new File(fileEntity.getFilePath(), fileEntity.getFileName());
                            files.add(file);
                        }

                        // Type 2 matches the type "2" filter above and the task id is the survey
                        // id as a string; an empty row list still reaches this call with an empty
                        // file list.
                        mFarmedSurveyPhotoDataSource.uploadSurveyImage(2, String.valueOf(farmedSurveyEntity.getId()), files, false, new FarmedSurveyPhotoDataSource.UploadSurveyImageCallback() {
                            @Override
                            public void onUploadSingle(int current, int total) {

                            }

                            @Override
                            public void onQueryComplete(UploadSurveyImageEntity entity) {
                                mView.hideLoading();
                                // Clearing the flag on the entity the view already holds lets it
                                // redraw the row without a reload.
                                farmedSurveyEntity.setRemainImage(false);
                                mView.successUploadFarmedSurveyImage(parentPosition, farmedSurveyEntity);
                            }

                            @Override
                            public void onQueryFailed(int errorCode, String msg) {
                                // Upload failure hides loading and reuses the success callback
                                // with remainImage untouched, so the row keeps its pending state.
                                mView.hideLoading();
                                mView.successUploadFarmedSurveyImage(parentPosition, farmedSurveyEntity);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity failedEntity) {
                        // The base handler runs first, then the view is released from loading.
                        super.onFailure(throwable, failedEntity);
                        mView.hideLoading();

                        // A failed local read is reported the same way as a failed upload: the
                        // entity comes back unchanged.
                        mView.successUploadFarmedSurveyImage(parentPosition, farmedSurveyEntity);
                    }
                }));
    }

    /**
     * Builds one FarmedTimeEntity per returned date with its count; the total count is shown
     * before the list.
     */
    @Override
    public void queryFarmedTimeList(FarmedFilterEntity farmedFilterEntity, boolean isSelectMe) {
        mView.showLoading();
        mDataSource.queryFarmedTimeList(farmedFilterEntity, isSelectMe, new BaseNetWorkCallBack<BaseNetEntity<FarmedTimeNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmedTimeNetEntity> result) {
                mView.hideLoading();
                List<FarmedTimeEntity> farmedTimeEntityList = new ArrayList<>();
                // The count sits in the inner data object of the network wrapper's data, the same
                // object that holds the dates read next.
                mView.showFarmedTimeCount(result.getData().getData().getCount());
                List<FarmedTimeNetEntity.DataBean.DatesBean> datesBeans = result.getData().getData().getDates();
                for (FarmedTimeNetEntity.DataBean.DatesBean datesBean : datesBeans) {
                    FarmedTimeEntity farmedTimeEntity = new FarmedTimeEntity();
                    farmedTimeEntity.setDate(datesBean.getDate());
                    farmedTimeEntity.setCount(datesBean.getCount());
                    // Each date starts with an empty, non-null survey list; its surveys come later
                    // from queryFarmedSurveyList.
                    farmedTimeEntity.setFarmedSurveyEntityList(new ArrayList<>());
                    farmedTimeEntityList.add(farmedTimeEntity);
                }
                mView.showFarmedTimeList(farmedTimeEntityList);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                mView.hideLoading();
                // Failures are shown only as the message text from the failed entity; the previous
                // list is left as is.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    /**
     * Longitude is passed before latitude, in the same order the locate source takes them.
     */
    @Override
    public void queryVillageByPoint(double longitude, double latitude) {
        mView.showLoading();
        mLocateRemoteDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean bean) {
                mView.hideLoading();
                mView.queryVillageComplete(bean);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // Loading is hidden on failure too, then the server message is shown.
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    /**
     * position identifies the date group the result belongs to and is passed back unchanged to
     * showFarmedSurveyList.
     */
    @Override
    public void queryFarmedSurveyList(final int position, String date, FarmedFilterEntity farmedFilterEntity, boolean isSelectMe) {
        mView.showLoading();
        mDataSource.queryFarmedSurveyList(date, farmedFilterEntity, isSelectMe, new BaseNetWorkCallBack<List<FarmedSurveyEntity>>() {
            @Override
            public void onSuccess(List<FarmedSurveyEntity> result) {
                // Loading is hidden before the local pending-image checks start, so those checks
                // run without an indicator.
                mView.hideLoading();
                // An empty result goes straight to the view, because no local callback would ever
                // bring the counter to zero.
                if (result.size() > 0) {
                    mFarmedSurveyEntityList = result;
                    // Example: 3 surveys push the counter to 3 in the loop; each local callback
                    // decrements it, and the one that reaches 0 shows the full list.
                    mUploadCount = new AtomicInteger(0);
                    for (int i = 0; i < result.size(); i++) {
                        // Incremented before each query starts, so a callback cannot see zero
                        // while items are still being queued.
                        mUploadCount.incrementAndGet();
                        queryNotUpload(position, result.get(i));
                    }
                } else {
                    mView.showFarmedSurveyList(position, result);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void deleteFarmedSurveyTask(final int parentPosition, final int id) {
        mView.showLoading();
        mDataSource.deleteFarmedSurveyTask(id, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                mView.hideLoading();
                // Runs only after the server delete succeeds and is not awaited; the view is told
                // to remove the row right away.
                deleteNotUpload(String.valueOf(id));
                mView.successDeleteFarmedSurveyTask(parentPosition);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                super.onFailure(throwable, failedNetEntity);
                mView.hideLoading();
                // On failure neither the local rows nor the list change.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    /**
     * 查询未上传完成的图片
     */
    private void queryNotUpload(final int position, final FarmedSurveyEntity surveyEntity) {
        // Same filter as in uploadFarmedSurveyImage, keyed by this survey's id.
        RxBaseDao<UploadFileEntity> surveyEntityRxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = surveyEntityRxBaseDao.createQueryBuilder();
        builder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "2")
                .equal(UploadFileEntity_.taskId, String.valueOf(surveyEntity.getId()));
        surveyEntityRxBaseDao.query(builder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        // Each query decrements exactly once, in either callback, which keeps the
                        // counter in step with the queries started.
                        mUploadCount.getAndDecrement();
                        // Null or empty means the survey has no pending photos.
                        if (entityList == null || entityList.isEmpty() || entityList.size() <= 0) {
                            surveyEntity.setRemainImage(false);
                        } else {
                            surveyEntity.setRemainImage(true);
                        }

                        // Only the callback that brings the count to zero passes the list, with
                        // all flags set, to the view.
                        if (mUploadCount.get() == 0) {
                            // 说明所有的查询结束啦
                            mView.showFarmedSurveyList(position, mFarmedSurveyEntityList);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity failedEntity) {
                        super.onFailure(throwable, failedEntity);
                        // A failed local read is treated as no pending photos, and the counter is
                        // still decremented so the list is shown.
                        surveyEntity.setRemainImage(false);
                        mUploadCount.getAndDecrement();
                        if (mUploadCount.get() == 0) {
                            // 说明所有的查询结束啦
                            mView.showFarmedSurveyList(position, mFarmedSurveyEntityList);
                        }
                    }
                }));
    }

    /**
     * Marks this task's pending photo rows as deleted (delete "1") instead of removing them; the
     * delete "0" filter used elsewhere then excludes them.
     */
    @Override
    public void deleteNotUpload(final String taskId) {
        RxBaseDao<UploadFileEntity> surveyEntityRxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = surveyEntityRxBaseDao.createQueryBuilder();
        // taskId is already a string here, matching String.valueOf of a survey id elsewhere.
        builder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "2")
                .equal(UploadFileEntity_.taskId, taskId);
        surveyEntityRxBaseDao.query(builder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        // No matching rows: nothing is written.
                        if (entityList == null || entityList.isEmpty() || entityList.size() <= 0) {
                            // nothing to delete

                        } else {
                            // something to delete
                            RxBaseDao<UploadFileEntity> surveyEntityRxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
                            QueryBuilder<UploadFileEntity> builder = surveyEntityRxBaseDao.createQueryBuilder();
                            builder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                                    .equal(UploadFileEntity_.taskId, taskId);

                            // Each matched row is flagged in memory before the single write below.
                            for (int i = 0; i < entityList.size(); i++) {
                                entityList.get(i).setDelete("1");
                            }

                            // The changed rows are written back with insert on the io scheduler
                            // and observed on the main thread; the outcome is not reported to the
                            // view.
                            surveyEntityRxBaseDao.insert(entityList)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                                        @Override
                                        public void onSuccess(List<UploadFileEntity> baseEntities) {

                                        }

                                        @Override
                                        public void onFailure(Throwable throwable, FailedLocalEntity failedEntity) {
                                            super.onFailure(throwable, failedEntity);
                                        }
                                    }));
                        }
                    }

                    // A failed read only reaches the base handler; this method never showed
                    // loading, so there is nothing to hide.
                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity failedEntity) {
                        super.onFailure(throwable, failedEntity);
                    }
                }));
    }
}
