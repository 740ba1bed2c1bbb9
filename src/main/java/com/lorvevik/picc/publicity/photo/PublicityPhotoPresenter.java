/*
 * Presenter for the publicity photo screen that deletes a publicity task on the server or uploads
 * a task's photo files. Both calls show loading, then on success hide it and tell the view, which
 * closes the screen, and on failure hide it and show the message. After a successful delete it
 * also flags the logged-in user's local type "4" photo records for that task with delete flag "1"
 * and writes them back on an io thread, observing the result on the main thread.
 */
package com.lorvevik.picc.publicity.photo;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoDataSource;
import com.lorvevik.picc.publicity.entry.data.PublicityListDataSource;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class PublicityPhotoPresenter implements PublicityPhotoContract.Presenter {

    private PublicityPhotoContract.View mView;
    private PublicityListDataSource mDataSource;
    private FarmedSurveyPhotoDataSource mFarmedSurveyPhotoDataSource;

    public PublicityPhotoPresenter(PublicityPhotoContract.View view,
                                   PublicityListDataSource dataSource,
                                   FarmedSurveyPhotoDataSource farmedSurveyPhotoDataSource) {
        this.mView = view;
        this.mDataSource = dataSource;
        this.mFarmedSurveyPhotoDataSource = farmedSurveyPhotoDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Deletes the task remotely; only on success are the local photo records of the same task
     * flagged, using the int id as a string task id, e.g. 12 becomes "12".
     */
    @Override
    public void deletePublicityTask(int id) {
        mView.showLoading();
        mDataSource.deletePublicityTask(id, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                mView.hideLoading();
                mView.deleteTaskSuccess();
                // Runs after deleteTaskSuccess has already asked the view to close, so the local
                // update finishes with no view callback.
                queryNotUpload(String.valueOf(id));
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * A photo type of -1 returns at once, with no loading shown and no callback to the view.
     * Per-file progress reports are ignored; only completion or failure reaches the view.
     */
    @Override
    public void uploadSurveyImage(int phoneType, String taskId, List<File> srcFiles, boolean isSelf) {
        if (phoneType == -1) {
            return;
        }
        mView.showLoading();
        mFarmedSurveyPhotoDataSource.uploadSurveyImage(phoneType, taskId, srcFiles, isSelf, new FarmedSurveyPhotoDataSource.UploadSurveyImageCallback() {
            @Override
            public void onUploadSingle(int max, int current) {

            }

            @Override
            public void onQueryComplete(UploadSurveyImageEntity uploadSurveyImageEntity) {
                mView.hideLoading();
                mView.successSaveImage();
            }

            @Override
            public void onQueryFailed(int errorCode, String content) {
                mView.hideLoading();
                mView.showMessage(content);
            }
        });
    }

    /**
     * Finds this user's records of type "4" for the task with status "0" and delete flag "0", the
     * same filter the insurance presenter uses, and stores them again with delete flag "1".
     */
    private void queryNotUpload(String taskId) {
        RxBaseDao<UploadFileEntity> fileDao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder queryBuilder = fileDao.createQueryBuilder();
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.type, "4")
                .equal(UploadFileEntity_.taskId, taskId);
        fileDao.query(queryBuilder).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<List<UploadFileEntity>>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                    @Override
                    public void onSuccess(List<UploadFileEntity> entityList) {
                        // No matching records means nothing to change.
                        if (entityList == null || entityList.isEmpty() || entityList.size() <= 0) {
                            return;
                        }
                        //设置删除状态为 删除
                        RxBaseDao<UploadFileEntity> fileDao = new RxBaseDao<>(UploadFileEntity.class);
                        for (int i = 0; i < entityList.size(); i++) {
                            // Only the delete flag is changed before the same entity objects are
                            // written back.
                            entityList.get(i).setDelete("1");
                        }
                        // The write runs on an io thread and its result, ignored on success,
                        // arrives on the main thread.
                        fileDao.insert(entityList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseLocalSubscriber<>(new BaseLocalCallBack<List<UploadFileEntity>>() {
                                    @Override
                                    public void onSuccess(List<UploadFileEntity> result) {

                                    }

                                    @Override
                                    public void onFailure(Throwable error, FailedLocalEntity entity) {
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
