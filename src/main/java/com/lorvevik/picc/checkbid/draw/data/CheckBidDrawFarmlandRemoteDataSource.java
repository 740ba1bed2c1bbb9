/*
 * Implements the farmland drawing data operations with two network posts and one local ObjectBox
 * query. completeCheckBid and deleteStandardSamplePoint send a small parameter map through
 * AppNetWork.post and turn the wrapped response into the caller's callback. queryNotUpload reads
 * pending upload records for the logged-in user from the local store. No method keeps state
 * between calls, so they can be called in any order.
 */
package com.lorvevik.picc.checkbid.draw.data;

import com.lorvevik.common.source.local.box.RxBaseDao;
import com.lorvevik.common.source.local.box.callback.BaseLocalCallBack;
import com.lorvevik.common.source.local.box.callback.BaseLocalSubscriber;
import com.lorvevik.common.source.local.box.entity.FailedLocalEntity;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity_;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;

import io.objectbox.query.QueryBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBidDrawFarmlandRemoteDataSource
        implements CheckBidDrawFarmlandDataSource {


    /**
     * Posts the task id to the task end URL and hands only the unwrapped data to the caller; with
     * a null callback the request is still sent but nothing is reported back.
     */
    @Override
    public void completeCheckBid(String taskId,
                                 final BaseNetWorkCallBack<FillInLotsInfoNetEntity> callBack) {
        String url = AppUrlUtils.standardTaskEnd();
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        AppNetWork.post(url, map,
                new BaseNetWorkCallBack<BaseNetEntity<FillInLotsInfoNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<FillInLotsInfoNetEntity> result) {
                        if (callBack != null) {
                            callBack.onSuccess(result.getData());
                        }
                    }


                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        // The base failure handling runs before the caller is told, so it also
                        // runs when the callback is null.
                        super.onFailure(error, entity);
                        if (callBack != null) {
                            callBack.onFailure(error, entity);
                        }
                    }
                });
    }

    @Override
    public void deleteStandardSamplePoint(int standardFarmSamplePointId,
                                          final DeleteSamplePointCallback callback) {
        // The callback is checked before any request is sent because both outcomes are reported
        // only through it.
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        final String url = AppUrlUtils.deleteStandardSamplePointUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("samplePointId", standardFarmSamplePointId);
        AppNetWork.post(url, params, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                callback.onDeleteComplete();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The failure is reduced to the code and message of the failed entity; the
                // throwable is not passed on.
                callback.onDeleteFailed(entity.getCode(), entity.getMessage());
            }
        });
    }

    @Override
    public void queryNotUpload(String taskId, final QueryNotUploadCallback callback) {

        final RxBaseDao<UploadFileEntity> dao = new RxBaseDao<>(UploadFileEntity.class);
        QueryBuilder<UploadFileEntity> queryBuilder = dao.createQueryBuilder();
        // Matches records of the currently logged-in user for this task whose status and delete
        // flags are both "0", ordered by sample point id so the files of one point come back
        // together.
        queryBuilder.equal(UploadFileEntity_.userId, UserInfo.getInstance().getLoginBean().getId())
                .equal(UploadFileEntity_.status, "0")
                .equal(UploadFileEntity_.delete, "0")
                .equal(UploadFileEntity_.taskId, taskId)
                .order(UploadFileEntity_.samplePointId);

        dao.query(queryBuilder)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseLocalSubscriber<>(
                        new BaseLocalCallBack<List<UploadFileEntity>>() {
                            @Override
                            public void onSuccess(List<UploadFileEntity> entityList) {
                                if (callback != null) {
                                    // A null or empty result is replaced by a new empty list, so
                                    // callers never receive null.
                                    if (entityList == null || entityList.isEmpty()) {
                                        callback.onSuccess(new ArrayList<>());
                                        return;
                                    }
                                    callback.onSuccess(entityList);

                                }
                            }


                            @Override
                            public void onFailure(Throwable error, FailedLocalEntity entity) {
                                super.onFailure(error, entity);

                                // A failed local query is also reported through onSuccess with an
                                // empty list, matching QueryNotUploadCallback, which has only that
                                // method.
                                if (callback != null) {
                                    callback.onSuccess(new ArrayList<>());
                                }
                            }
                        }));

    }
}
