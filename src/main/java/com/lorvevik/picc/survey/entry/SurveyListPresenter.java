/*
 * Drives the survey task list screen: each request passes paging and filter input to
 * SurveyListDataSource, and its callback fills, appends or clears the list in the view. Refresh
 * and load-more share one data source query and differ only in whether results replace or extend
 * the list and which way the view scrolls. Deleting a task removes its row and then flags that
 * task's pending local upload records as deleted in the ObjectBox store. The presenter keeps only
 * the view and data source given to its constructor and holds no other state between calls.
 */
package com.lorvevik.picc.survey.entry;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.entry.data.SurveyListDataSource;
import com.lorvevik.picc.survey.entry.data.entity.DeleteSurveyTaskEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskProgressEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskProgressNetEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Presenter for the survey list
 */

public class SurveyListPresenter implements SurveyListContract.Presenter {

    private SurveyListContract.View mView = null;
    private SurveyListDataSource mDataSource = null;

    /**
     * Both collaborators are stored once here and every later call goes through them, so neither
     * may be null when a query or delete starts.
     */
    SurveyListPresenter(SurveyListContract.View view,
                               SurveyListDataSource task) {
        mView = view;
        mDataSource = task;
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {

    }


    /**
     * Reloads the list from the given page: the view scrolls up and shows loading before the
     * query, and the callback replaces the displayed rows, so a refresh does not mix old and new
     * pages.
     */
    @Override
    public void querySurveyListByStateAndPosition(String condition, int status,
                                                  FilterLocalEntity filterLocalEntity,
                                                  int pageIndex, int pageSize) {
        mView.scrollToTop();
        mView.showLoading();
        mDataSource.querySurveyListByStateAndPosition(condition, status, filterLocalEntity,
                pageIndex,pageSize, new SurveyListDataSource.QuerySurveyListCallback() {
                    @Override
                    public void onQueryComplete(List<SurveyTaskListEntity> result) {
                        // On success the rows replace what is shown, the view scrolls to the top
                        // again so the first page stays in view, and stopRefresh ends any
                        // pull-to-refresh that started the call.
                        mView.showData(result);
                        mView.scrollToTop();
                        mView.stopRefresh();
                        mView.hideLoading();
                    }

                    @Override
                    public void onQueryFailed(int errorCode, String errorMessage) {
                        mView.showMessage(errorMessage);
                        // A failed reload clears the list, so rows from an earlier status or
                        // filter do not stay on screen.
                        mView.cleanData();
                        mView.scrollToTop();
                        mView.stopRefresh();
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void deleteSurveyTaskByTaskId(final int position, final int taskId) {
        mView.showLoading();
        mDataSource.deleteSurveyTaskByTaskId(taskId, new SurveyListDataSource.DeleteSurveyCallback() {
            @Override
            public void onDeleteComplete(BaseNetEntity<DeleteSurveyTaskEntity> result) {
                mView.hideLoading();
                // The row is removed only after the data source reports success; on failure the
                // list is left unchanged.
                mView.deleteItem(position);
                // Local cleanup follows the delete, passing the numeric id as a string, e.g.
                // taskId 42 becomes "42", to match the string taskId value the upload query
                // compares against.
                queryNotUpload(String.valueOf(taskId));
            }

            @Override
            public void onDeleteFailed(int errorCode, String errorMessage) {
                mView.showMessage(errorMessage);
                mView.hideLoading();
            }
        });
    }

    /**
     * Fetches the next page with the same data source call as the refresh, but appends the result
     * and scrolls toward the bottom instead of replacing the list.
     */
    @Override
    public void loadMoreSurveyListByStateAndPosition(String condition,
                                                     int status,
                                                     FilterLocalEntity filterLocalEntity,
                                                     int pageIndex,
                                                     int pageSize) {
        mView.scrollToBottom();
        mView.showLoading();
        mDataSource.querySurveyListByStateAndPosition(condition, status, filterLocalEntity,
                pageIndex,pageSize, new SurveyListDataSource.QuerySurveyListCallback() {
                    @Override
                    public void onQueryComplete(List<SurveyTaskListEntity> result) {
                        // Appending keeps earlier pages in place; the caller supplies pageIndex,
                        // so this presenter does not advance it itself.
                        mView.appendDataAndShow(result);
                        mView.scrollToBottom();
                        mView.hideLoading();
                    }

                    @Override
                    public void onQueryFailed(int errorCode, String errorMessage) {
                        // A failed next page keeps the rows already loaded, so the next pull asks
                        // for the same page again.
                        mView.showMessage(errorMessage);
                        mView.stopRefresh();
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void querySurveyListCountAll(String condition, FilterLocalEntity filterLocalEntity) {
        // Fetches per-status task counts for the same condition and filter the list uses, without
        // touching the loading indicator.
        mDataSource.querySurveyListCountAll(condition, filterLocalEntity,
                new BaseNetWorkCallBack<BaseNetEntity<SurveyTaskProgressNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<SurveyTaskProgressNetEntity> result) {
                        // The view gets a new SurveyTaskProgressEntity built from the nested
                        // payload at result.getData().getData(), copying UnSurvey, InSurvey,
                        // EndSurvey, TotalSurvey, Proportion and UnGetSurvey one to one.
                        SurveyTaskProgressEntity progressEntity = new SurveyTaskProgressEntity();
                        progressEntity.setUnSurvey(result.getData().getData().getUnSurvey());
                        progressEntity.setInSurvey(result.getData().getData().getInSurvey());
                        progressEntity.setEndSurvey(result.getData().getData().getEndSurvey());
                        progressEntity.setTotalSurvey(result.getData().getData().getTotalSurvey());
                        progressEntity.setProportion(
                                result.getData().getData().getProportion());
                        progressEntity.setUnGetSurvey(
                                result.getData().getData().getUnGetSurvey());
                        mView.showSurveyListCountAll(progressEntity);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                        // The base callback's failure handling runs first, then the message
                        // carried by failedNetEntity is shown.
                        super.onFailure(throwable, failedNetEntity);
                        mView.showMessage(failedNetEntity.getMessage());
                    }
                });
    }

    @Override
    public void queryNotUpload(String taskId) {
        // marks the task's pending, not yet uploaded files as deleted
        final RxBaseDao<UploadFileEntity> rxBaseDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = rxBaseDao.createQueryBuilder();
        // Matches only rows for the logged-in user and this task whose status, delete and type
        // fields are all "0", sorted by samplePointId; rows already flagged with delete "1" are
        // excluded, so a repeated call does not rewrite rows it has already marked.
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "0")
                .equal(UploadFileEntity_.taskId, taskId)
                .order(UploadFileEntity_.samplePointId);
        rxBaseDao.query(queryBuilder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        // A null or empty result means the task has no pending files, and nothing
                        // is written.
                        if (null != entityList && !entityList.isEmpty() && entityList.size() > 0) {
                            RxBaseDao<UploadFileEntity> rxBaseDao =
                                    new RxBaseDao<>(UploadFileEntity.class);
                            QueryBuilder<UploadFileEntity> queryBuilder =
                                    rxBaseDao.createQueryBuilder();
                            queryBuilder.equal(UploadFileEntity_.userId,
                                    UserInfo.getInstance().getLoginBean().getId())
                                    .equal(UploadFileEntity_.taskId, taskId);

                            // Each matching entity is changed in memory only; the flag reaches the
                            // store through the insert below.
                            for (int i = 0; i < entityList.size(); i++) {
                                entityList.get(i).setDelete("1");
                            }

                            // The flagged list is written back on the io scheduler and observed on
                            // the main thread; the success handler does nothing further.
                            rxBaseDao.insert(entityList)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseLocalSubscriber(
                                            new BaseLocalCallBack<List<UploadFileEntity>>() {
                                                @Override
                                                public void onSuccess(List<UploadFileEntity> result) {

                                                }

                                                @Override
                                                public void onFailure(Throwable error,
                                                                      FailedLocalEntity localEntity) {
                                                    super.onFailure(error, localEntity);
                                                }
                                            }
                                    ));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity localEntity) {
                        // A failed lookup goes only to the base local callback, and no rows are
                        // changed.
                        super.onFailure(error, localEntity);
                    }
                }));
    }
}
