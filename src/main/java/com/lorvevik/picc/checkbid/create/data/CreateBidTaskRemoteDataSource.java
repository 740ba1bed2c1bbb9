/*
 * Sends check-bid requests over AppNetWork and unwraps the replies for the caller. createCheck
 * posts the entity's fields as a parameter map and reports through CreateBidTaskCallback.
 * getCheckWithCheckBidId issues a GET with the task id and forwards the result or failure to the
 * given BaseNetWorkCallBack. Both reject a null callback with an IllegalArgumentException before
 * any request is made.
 */
package com.lorvevik.picc.checkbid.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskEntity;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskResponseEntity;
import com.lorvevik.picc.custom.util.MapRemoveNullUtil;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;

public class CreateBidTaskRemoteDataSource implements CreateBidTaskDataSource {

    @Override
    public void createCheck(CreateBidTaskEntity entity, final CreateBidTaskCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        // All ten keys are put even when their value is null, and the map then passes through
        // MapRemoveNullUtil before the post; insureCount and insureTime are read from the entity
        // although CreateBidTaskPresenter sets neither.
        HashMap<String, Object> param = new HashMap<>();
        param.put("policyNumber", entity.getPolicyNumber());
        param.put("policyType", entity.getPolicyType());
        param.put("insureType", entity.getInsureType());
        param.put("insureCrop", entity.getInsureCrop());
        param.put("insureCount", entity.getInsureCount());
        param.put("insureTime", entity.getInsureTime());
        param.put("standardAddress", entity.getStandardAddress());
        param.put("divisionCode", entity.getDivisionCode());
        param.put("standard", entity.getStandard());
        param.put("standardTime", entity.getStandardTime());
        MapRemoveNullUtil.removeNullValue(param);
        AppNetWork.post(AppUrlUtils.postCheckUrl(), param, new BaseNetWorkCallBack<BaseNetEntity<CreateBidTaskResponseEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateBidTaskResponseEntity> result) {
                // Only the data part of the wrapper reaches the caller.
                callback.onCreateComplete(result.getData());
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The failure is reduced to the code and message of the failed entity, and the
                // Throwable is not passed on.
                callback.onCreateFailed(entity.getCode(),entity.getMessage());
            }
        });
    }

    @Override
    public void getCheckWithCheckBidId(String checkBidId, BaseNetWorkCallBack<CreateBidTaskEntity> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String,Object> param = new HashMap<>();
        // The id is sent unchanged, as text, under the taskId key.
        param.put("taskId",checkBidId);
        AppNetWork.get(AppUrlUtils.getCheckUrl(), param, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity<CreateBidTaskEntity>>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity<CreateBidTaskEntity>> result) {
                if (callback != null) {
                    // The reply is wrapped twice, so the data is taken from the outer
                    // BaseNetEntity and then from the inner one.
                    callback.onSuccess(result.getData().getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                if (callback != null) {
                    // The error and entity pass through unchanged, so the presenter's onFailure
                    // sees the original Throwable and message.
                    callback.onFailure(error,entity);
                }
            }
        });
    }
}
