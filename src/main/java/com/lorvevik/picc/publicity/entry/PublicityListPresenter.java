/*
 * Drives the publicity list screen: it asks the data source for a page of tasks or for their
 * counts, using the filter entity's level, code, insurance type and creation-date range, and hands
 * results or failure messages to the view. The people filter is either the logged-in user's id or
 * the filter's own people value. Deleting a task goes to the server first. Only on success does it
 * refresh the view's list and then rewrite matching local upload records through RxBaseDao. List
 * answers are matched against a counter, so only the newest query's page reaches the view.
 */
package com.lorvevik.picc.publicity.entry;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.publicity.entry.data.PublicityListDataSource;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityCountEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 公示列表：按筛选条件分页查询、统计数量、删除。isSelectMe 为 true 时只查当前登录用户的公示。
 */
public class PublicityListPresenter implements PublicityListContract.Presenter {

    private PublicityListContract.View mView;
    private PublicityListDataSource mDataSource;

    /**
     * Counts the list queries sent; only the answer to the newest is shown.
     */
    private int mListQuery = 0;

    public PublicityListPresenter(PublicityListContract.View view, PublicityListDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Returns the logged-in user's id as text when isSelectMe is true, and otherwise the filter's
     * people value unchanged, so the filter's people choice has no effect on the own-tasks view.
     */
    private String getUserIds(boolean isSelectMe, PublicityFilterEntity entity) {
        return isSelectMe ? String.valueOf(UserInfo.getInstance().getLoginBean().getId()) : entity.getPeople();
    }

    @Override
    public void queryPublicityTaskList(boolean isSelectMe, PublicityFilterEntity entity, int page, int pageSize, int type) {
        mView.showLoading();
        // Each call takes a new number before sending, and the callback captures it. With two
        // quick calls numbered 1 and 2, only the answer carrying 2 reaches the view, whatever
        // order the two answers arrive in.
        final int query = ++mListQuery;
        // The third argument is always an empty string, here and in the count query; both dates
        // are passed as text through String.valueOf.
        mDataSource.queryPublicityTaskList(entity.getLevel(), entity.getCode(), "", getUserIds(isSelectMe, entity),
                String.valueOf(entity.getStartCreateDate()), String.valueOf(entity.getEndCreateDate()),
                entity.getInsuranceType(), type, page, pageSize,
                new BaseNetWorkCallBack<List<PublicityEntity>>() {
                    @Override
                    public void onSuccess(List<PublicityEntity> result) {
                        // Loading is hidden before the staleness check, so even a dropped answer
                        // ends the loading state it started.
                        mView.hideLoading();
                        // The answer to a query that a newer one has replaced is dropped.
                        if (query != mListQuery) {
                            return;
                        }
                        mView.showPublicityTaskList(result);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity failed) {
                        // The base callback's onFailure runs first, then loading is cleared and
                        // the failure entity's message is shown; failures are not compared against
                        // the query number.
                        super.onFailure(error, failed);
                        mView.hideLoading();
                        mView.showMessage(failed.getMessage());
                    }
                });
    }

    @Override
    public void queryPublicityTaskCount(boolean isSelectMe, PublicityFilterEntity entity) {
        // Takes the same filter arguments as the list query, without type or paging; it shows no
        // loading state and has no counter guarding the answer.
        mDataSource.queryPublicityTaskCount(entity.getLevel(), entity.getCode(), "", getUserIds(isSelectMe, entity),
                String.valueOf(entity.getStartCreateDate()), String.valueOf(entity.getEndCreateDate()),
                entity.getInsuranceType(),
                new BaseNetWorkCallBack<PublicityCountEntity>() {
                    @Override
                    public void onSuccess(PublicityCountEntity result) {
                        mView.showPublicityTaskCount(result);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity failed) {
                        super.onFailure(error, failed);
                        mView.showMessage(failed.getMessage());
                    }
                });
    }

    @Override
    public void deletePublicityTask(final int id) {
        mView.showLoading();
        // The id is captured by the callback and, turned into text, selects which local upload
        // records get marked.
        mDataSource.deletePublicityTask(id, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                // 删除后刷新列表与数量，并把该任务未上传的本地照片标记为已删除
                mView.hideLoading();
                mView.flushList();
                // The local rewrite starts after the view is told to refresh, and nothing waits
                // for it or reports its outcome to the view.
                markNotUploadDeleted(String.valueOf(id));
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failed) {
                super.onFailure(error, failed);
                mView.hideLoading();
                mView.showMessage(failed.getMessage());
            }
        });
    }

    /**
     * 当前用户该公示任务（type 4）状态为 0、未删除的上传记录，改写为 delete = 1。
     */
    private void markNotUploadDeleted(String taskId) {
        // A new DAO is built on each call; it is final because the query callback reuses it to
        // save the changed records.
        final RxBaseDao<UploadFileEntity> uploadFileDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = uploadFileDao.createQueryBuilder();
        // The conditions are compared as strings, so a record stored with another text form of
        // these values does not match. The user id is the one logged in at delete time.
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "4")
                .equal(UploadFileEntity_.taskId, taskId);
        // The query is subscribed on the main thread, while the later write runs on the io
        // scheduler and delivers back on the main thread.
        uploadFileDao.query(queryBuilder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        // No matching record means nothing to write; a null list and an empty list
                        // are treated alike.
                        if (entityList == null || entityList.isEmpty()) {
                            return;
                        }
                        for (UploadFileEntity entity : entityList) {
                            entity.setDelete("1");
                        }
                        // The same entity objects, now carrying delete 1, are handed to the DAO's
                        // insert to persist the change; its success callback does nothing further.
                        uploadFileDao.insert(entityList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                                    @Override
                                    public void onSuccess(List<UploadFileEntity> uploadFileEntities) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                                        // Failures of both the write and the query go only to the
                                        // base callback's own handling; the view is never told.
                                        super.onFailure(error, entity);
                                    }
                                }));
                    }

                    @Override
                    public void onFailure(Throwable error, FailedLocalEntity entity) {
                        super.onFailure(error, entity);
                    }
                }));
    }
}
