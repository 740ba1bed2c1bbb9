/*
 * Drives a check-task list screen. Each method shows progress on the View, calls
 * CheckListDataSource or a local ObjectBox store through RxBaseDao, and turns the callback into
 * View calls. A first query replaces the list and scrolls to the top, while load-more appends rows
 * and scrolls to the bottom. Deleting a task on the server removes its row and then flags that
 * task's pending local uploads as deleted. A separate call fetches progress counts for the same
 * filters and hands them to the View.
 */
package com.lorvevik.picc.checkbid.entry;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.entry.data.CheckListDataSource;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskProgressEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskProgressNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.entry.data.entity.DeleteSurveyTaskEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Holds no state beyond the View and data source it is given, and every callback writes straight
 * to mView, so the View must still be usable whenever a response arrives.
 */
public class CheckListPresenter implements CheckListContract.Presenter {

    private CheckListContract.View mView;
    private CheckListDataSource mDataSource;

    /**
     * Package-private, so only code in this package can build the presenter and choose its data
     * source.
     */
    CheckListPresenter(CheckListContract.View view, CheckListDataSource dataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public void queryCheckListByStateAndPosition(final int level, String code, final String
            name, final int status,
                                                 FilterLocalEntity filterLocalEntity, final
                                                 int page, final int pageSize) {
        // Scrolling up before the request and again after the result keeps a fresh first page in
        // view from its top, even if the user had scrolled down.
        mView.scrollToTop();
        mView.showLoading();
        // Page and pageSize are passed through unchanged; this presenter keeps no page counter, so
        // the caller tracks which page it asked for.
        mDataSource.queryCheckListByStateAndPosition(level, code, name, status,
                filterLocalEntity,
                page, pageSize, new CheckListDataSource.QuerySurveyListCallback() {
                    @Override
                    public void onQueryComplete(List<CheckTaskListEntity> result) {
                        // This path uses showData while the load-more path uses appendDataAndShow;
                        // it is also the path that ends a pull-to-refresh with stopRefresh.
                        mView.showData(result);

                        mView.scrollToTop();
                        mView.stopRefresh();
                        mView.hideLoading();


                    }

                    @Override
                    public void onQueryFailed(int errorId, String message) {
                        mView.showMessage(message);
                        // On failure the list is cleared, so rows from an earlier query are not
                        // left under a message about the new one.
                        mView.cleanData();
                        mView.scrollToTop();
                        mView.stopRefresh();
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void loadMoreCheckListByStateAndPosition(int level, String code, String name, int
            status,
                                                    FilterLocalEntity filterLocalEntity, int
                                                    page, int pageSize) {
        // Load-more reuses the same data-source query as the first page; only the page argument
        // and the View calls differ.
        mView.scrollToBottom();
        mView.showLoading();
        mDataSource.queryCheckListByStateAndPosition(level, code, name, status, filterLocalEntity,
                page, pageSize, new CheckListDataSource.QuerySurveyListCallback() {
                    @Override
                    public void onQueryComplete(List<CheckTaskListEntity> result) {
                        mView.appendDataAndShow(result);

                        mView.scrollToBottom();

                        mView.hideLoading();
                    }

                    // A failed page load keeps the rows already loaded, so the next pull asks for
                    // the same page again.
                    @Override
                    public void onQueryFailed(int errorId, String message) {
                        mView.showMessage(message);
                        mView.stopRefresh();
                        mView.hideLoading();
                    }
                });
    }

    @Override
    public void deleteSurveyTaskByTaskId(final int position, final int taskId) {
        // Position indexes the row in the View and taskId names the task on the server; since
        // deleteItem removes by index, position must still point at that row when the callback
        // runs.
        mView.showLoading();
        mDataSource.deleteSurveyTaskByTaskId(taskId, new CheckListDataSource.DeleteSurveyCallback() {
            @Override
            public void onDeleteComplete(BaseNetEntity<DeleteSurveyTaskEntity> result) {
                mView.hideLoading();
                // The local upload cleanup runs only after the server delete succeeds; on failure
                // the row and its pending uploads are left as they are.
                mView.deleteItem(position);
                queryNotUpload(String.valueOf(taskId));
            }

            @Override
            public void onDeleteFailed(int errorId, String message) {
                mView.showMessage(message);
                mView.hideLoading();
            }
        });

    }

    @Override
    public void queryNotUpload(final String taskId) {
        // Selects the current user's upload rows for taskId whose status, delete and type columns
        // hold "0", "0" and "1", ordered by samplePointId. The user id comes from UserInfo's login
        // bean, so this expects a logged-in user.
        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> builder = dao.createQueryBuilder();
        builder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "1")
                .equal(UploadFileEntity_.taskId, taskId)
                .order(UploadFileEntity_.samplePointId);
        dao.query(builder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> result) {
                        // A null or empty result skips the write, so a task with no pending
                        // uploads causes no further store access.
                        if (result != null && !result.isEmpty() && result.size() > 0) {
                            RxBaseDao<UploadFileEntity> dao1 = new RxBaseDao<>(UploadFileEntity.class);
                            QueryBuilder<UploadFileEntity> builder1 = dao1.createQueryBuilder();
                            builder1.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                                    .equal(UploadFileEntity_.taskId, taskId);

                            // mark the task's pending uploads as deleted
                            for (int i = 0; i < result.size(); i++) {
                                UploadFileEntity deleteLocal = result.get(i);
                                deleteLocal.setDelete("1");
                            }


                            // The same entity objects, now with delete set to "1", are handed to
                            // insert on a second dao. The write runs on the io scheduler, its
                            // result is observed on the main thread, and the success callback does
                            // nothing.
                            dao1.insert(result)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>> () {
                                        @Override
                                        public void onSuccess(List<UploadFileEntity> result) {

                                        }

                                        @Override
                                        public void onFailure(Throwable throwable, FailedLocalEntity failedLocalEntity) {
                                            super.onFailure(throwable, failedLocalEntity);
                                        }
                                    }));
                        }
                    }

                    // Query failures go to BaseLocalCallBack's default handling, and no View call
                    // is made here.
                    @Override
                    public void onFailure(Throwable throwable, FailedLocalEntity failedLocalEntity) {
                        super.onFailure(throwable, failedLocalEntity);
                    }
                }));


    }

    @Override
    public void queryCheckListCountAll(int level, String code, String name, FilterLocalEntity filterLocalEntity) {
        // Counts use the same level, code, name and filter as the list query, but take no status,
        // page or page size.
        mDataSource.queryCheckListCountAll(level, code, name, filterLocalEntity, new BaseNetWorkCallBack<BaseNetEntity<CheckTaskProgressNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckTaskProgressNetEntity> result) {
                // The response nests the counts two levels deep, so each of the six fields is read
                // through result.getData().getData() and copied into a CheckTaskProgressEntity for
                // the View.
                CheckTaskProgressEntity checkTaskProgressEntity = new CheckTaskProgressEntity();
                checkTaskProgressEntity.setUnStandard(result.getData().getData().getUnStandard());
                checkTaskProgressEntity.setInStandard(result.getData().getData().getInStandard());
                checkTaskProgressEntity.setNormalStandard(result.getData().getData().getNormalStandard());
                checkTaskProgressEntity.setAbnormalStandard(result.getData().getData().getAbnormalStandard());
                checkTaskProgressEntity.setTotalStandard(result.getData().getData().getTotalStandard());
                checkTaskProgressEntity.setProportion(result.getData().getData().getProportion());
                mView.showCheckListCountAll(checkTaskProgressEntity);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // The base handler runs first, and then the message from failedNetEntity is shown.
                super.onFailure(throwable, failedNetEntity);
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
