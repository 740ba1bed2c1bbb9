/*
 * Implements the house-task list presenter: it turns a filter plus the "only mine" flag into
 * queries on HouseListDataSource and pushes the results to the view. List requests are numbered so
 * that only the answer to the newest one reaches showHouseTaskList. Tab counts are fetched
 * separately, with no loading dialog. A successful delete makes the view reload and then marks the
 * task's matching upload records in the local ObjectBox store as deleted.
 */
package com.lorvevik.picc.house.entry;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.house.entry.data.HouseListDataSource;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskCountEntity;
import com.lorvevik.picc.house.entry.data.entity.HouseTaskEntity;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HouseListPresenter implements HouseListContract.Presenter {

    private HouseListDataSource mDataSource;
    private HouseListContract.View mView;

    /**
     * Counts the list queries sent; only the answer to the newest is shown.
     */
    private int mListQuery = 0;

    public HouseListPresenter(HouseListContract.View view, HouseListDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void queryHouseTaskList(boolean localData, HouseFilterEntity filterEntity, int currentPage,
        int pageSize, int type) {
        mView.showLoading();
        // Each request takes the next number before it is sent; for example, if a refresh sends
        // query 3 and a tab switch sends query 4 before 3 answers, then the answer to 3 is
        // discarded.
        final int query = ++mListQuery;
        // With localData true, the logged-in user's id is the contractor; otherwise the person
        // from the filter is used.
        String contractorId = localData ? String.valueOf(UserInfo
            .getInstance().getLoginBean().getId()) : filterEntity.getPeople();
        mDataSource.queryHouseTaskList(filterEntity.getLevel(),
            filterEntity.getCode(), contractorId, String
                .valueOf(filterEntity.getStartCreateDate()), String.valueOf(
                filterEntity.getEndCreateDate()), filterEntity.getInsuranceType(),
            currentPage, pageSize, type,
            new BaseNetWorkCallBack<List<HouseTaskEntity>>() {
            @Override
            public void onSuccess(List<HouseTaskEntity> houseTaskEntityList) {
                // Loading is hidden before the staleness check, so the dialog is also cleared by
                // answers that are then dropped.
                mView.hideLoading();
                // The answer to a query that a newer one has replaced is dropped.
                if (query != mListQuery) {
                    return;
                }
                mView.showHouseTaskList(houseTaskEntityList);
            }

            @Override
            public void onFailure(Throwable ex, FailedNetEntity failed) {
                super.onFailure(ex, failed);
                mView.hideLoading();
                mView.showMessage(failed.getMessage());
            }
        });
    }

    @Override
    public void deleteHouseTask(final int id) {
        mView.showLoading();
        mDataSource.deleteHouseTask(id, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> stringBaseNetEntity) {
                mView.hideLoading();
                // The view reload is started first; the local cleanup of upload records for the
                // deleted id runs after it and does not report back to the view.
                mView.flushList();
                queryNotUpload(String.valueOf(id));
            }

            @Override
            public void onFailure(Throwable ex, FailedNetEntity failed) {
                super.onFailure(ex, failed);
                mView.hideLoading();
                mView.showMessage(failed.getMessage());
            }
        });
    }



    @Override
    public void queryHouseTaskCount(boolean localData, HouseFilterEntity filterEntity) {
        // Uses the same contractor rule as queryHouseTaskList so the tab counts match the list's
        // scope.
        String contractorId = localData ? String.valueOf(UserInfo
                .getInstance().getLoginBean().getId()) : filterEntity.getPeople();
        mDataSource.queryHouseTaskCount(filterEntity.getLevel(),
                filterEntity.getCode(), contractorId, String
                        .valueOf(filterEntity.getStartCreateDate()), String.valueOf(
                        filterEntity.getEndCreateDate()), filterEntity.getInsuranceType(),
                new BaseNetWorkCallBack<HouseTaskCountEntity>() {
                    @Override
                    public void onSuccess(HouseTaskCountEntity houseTaskCountEntity) {
                        mView.showHouseTaskCount(houseTaskCountEntity);
                    }

                    @Override
                    public void onFailure(Throwable ex, FailedNetEntity failed) {
                        super.onFailure(ex, failed);
                        mView.showMessage(failed.getMessage());
                    }
                });

    }

    /**
     * Finds this user's local upload records for the given house task and rewrites them with
     * delete set to "1".
     */
    private void queryNotUpload(String taskId) {
        RxBaseDao<UploadFileEntity> uploadfileDao = new RxBaseDao<>(
            UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = uploadfileDao
            .createQueryBuilder();

        // Matches records of the current user, with status "0", delete "0" and type "3", for this
        // task id only.
        queryBuilder
            .equal(UploadFileEntity_.userId,
                UserInfo.getInstance().getLoginBean().getId())
            .equal(UploadFileEntity_.status, "0")
            .equal(UploadFileEntity_.delete, "0")
            .equal(UploadFileEntity_.type, "3")
            //房屋险 3
            .equal(UploadFileEntity_.taskId, taskId);

        uploadfileDao
            .query(queryBuilder)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(
                new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> uploadFileEntities) {
                        // Returns when there is nothing to mark.
                        if (uploadFileEntities == null || uploadFileEntities.isEmpty() || uploadFileEntities.size() <= 0) {
                            return;
                        }
                        RxBaseDao<UploadFileEntity> uploadfileDao = new RxBaseDao<>(
                            UploadFileEntity.class);
                        for (int i = 0; i < uploadFileEntities.size(); i++) {
                            // Flags are changed on the loaded objects, and then the whole list is
                            // written back through insert on an io thread.
                            uploadFileEntities.get(i).setDelete("1");
                        }
                        uploadfileDao
                            .insert(uploadFileEntities)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                new BaseLocalSubscriber<List<UploadFileEntity>>(
                                    new BaseLocalCallBack<List<UploadFileEntity>>() {
                                        @Override
                                        public void onSuccess(List<UploadFileEntity> uploadFileEntities) {

                                        }

                                        @Override
                                        public void onFailure(Throwable ex, FailedLocalEntity entity) {
                                            super.onFailure(ex, entity);

                                        }
                                    }));
                    }

                    @Override
                    public void onFailure(Throwable ex, FailedLocalEntity entity) {
                        super.onFailure(ex, entity);

                    }
                }));
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
