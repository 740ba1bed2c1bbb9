/*
 * Implements the survey-list data source by posting parameter maps through AppNetWork to URLs
 * supplied by AppUrlUtils. Each method first rejects a null callback with
 * IllegalArgumentException, so no request is sent without one. When isSelectMe is set, the
 * logged-in user's id replaces the filter's people value. Survey-list responses are converted into
 * FarmedSurveyEntity objects. The delete method passes on the response's inner data, and the
 * time-list method passes on the whole response. Failures go to the base callback's own handling
 * and then to the caller.
 */
package com.lorvevik.picc.farmed.list.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.farmed.filter.data.FarmedFilterEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyNetEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FarmedSurveyListRemoteDataSource implements FarmedSurveyListDataSource {
    @Override
    public void queryFarmedSurveyList(String date, FarmedFilterEntity entity, boolean isSelectMe, final BaseNetWorkCallBack<List<FarmedSurveyEntity>> callback) {
        // The check runs before the filter is read, so a null callback fails here, while a null
        // entity would fail at getCode below.
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
            HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("date", date);
        parameters.put("code", entity.getCode());
        parameters.put("level", entity.getLevel());
        // With isSelectMe the user id is sent as a string, so id 42 becomes "42"; this needs
        // UserInfo to hold a login bean. Otherwise the filter's people value is sent unchanged.
        if(isSelectMe){
            parameters.put("userIds", String.valueOf(UserInfo.getInstance().getLoginBean().getId()));
        }else{
            parameters.put("userIds", entity.getPeople());
        }
        AppNetWork.post(AppUrlUtils.getFarmedSurveyListUrl(), parameters, new BaseNetWorkCallBack<BaseNetEntity<FarmedSurveyNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmedSurveyNetEntity> result) {
                // The caller always receives a list, which is empty when the response has no data
                // beans or an empty list.
                List<FarmedSurveyEntity> farmedSurveyEntityList = new ArrayList<>();
                List<FarmedSurveyNetEntity.DataBean> dataBeans = result.getData().getData();
                if (dataBeans != null && dataBeans.size() > 0) {
                    for (FarmedSurveyNetEntity.DataBean dataBean : dataBeans) {
                        // Only these seven fields are copied, and any other FarmedSurveyEntity
                        // field keeps its default value.
                        FarmedSurveyEntity farmedSurveyEntity = new FarmedSurveyEntity();
                        farmedSurveyEntity.setId(dataBean.getId());
                        farmedSurveyEntity.setCaseNumber(dataBean.getCaseNumber());
                        farmedSurveyEntity.setInsuranceType(dataBean.getInsuranceType());
                        farmedSurveyEntity.setCustomerName(dataBean.getCustomerName());
                        farmedSurveyEntity.setCreatedAt(dataBean.getCreatedAt());
                        farmedSurveyEntity.setStatus(dataBean.getStatus());
                        farmedSurveyEntity.setAddress(dataBean.getAddress());
                        farmedSurveyEntityList.add(farmedSurveyEntity);
                    }
                }
                callback.onSuccess(farmedSurveyEntityList);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failedEntity) {
                // The base callback's failure handling runs first, and then the caller is notified
                // with the same error and failed entity.
                super.onFailure(error, failedEntity);
                callback.onFailure(error, failedEntity);
            }
        });

    }

    @Override
    public void deleteFarmedSurveyTask(int id, final BaseNetWorkCallBack<BaseNetEntity> callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String, Object> parameters = new HashMap<>();
        // The survey is identified only by this id; no user or filter fields are sent.
        parameters.put("id", id);

        AppNetWork.post(AppUrlUtils.deleteFarmedSurveyTaskUrl(), parameters, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                // Unwraps the response and passes only its inner data to the caller.
                callBack.onSuccess(result.getData());
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failedEntity) {
                super.onFailure(error, failedEntity);
                callBack.onFailure(error, failedEntity);
            }
        });
    }

    @Override
    public void queryFarmedTimeList(FarmedFilterEntity entity, boolean isSelectMe, BaseNetWorkCallBack<BaseNetEntity<FarmedTimeNetEntity>> callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("code", entity.getCode());
        parameters.put("level", entity.getLevel());
        if(isSelectMe){
            parameters.put("userIds", String.valueOf(UserInfo.getInstance().getLoginBean().getId()));
        }else{
            parameters.put("userIds", entity.getPeople());
        }
        // Unlike the survey-list query, which sends a single date, this request sends the filter's
        // start and end dates as a range.
        parameters.put("startDate", entity.getStartCreateDate());
        parameters.put("endDate", entity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getFarmedTimeUrl(), parameters, new BaseNetWorkCallBack<BaseNetEntity<FarmedTimeNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmedTimeNetEntity> result) {
                // The whole response is passed on unchanged, so the caller unwraps the time data
                // itself.
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failedEntity) {
                super.onFailure(error, failedEntity);
                callBack.onFailure(error, failedEntity);
            }
        });


    }
}
