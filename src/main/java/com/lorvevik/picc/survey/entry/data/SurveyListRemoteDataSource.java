/*
 * Implements the survey list data source by posting parameter maps to server endpoints through
 * AppNetWork and relaying each response to the caller's callback. Both list queries copy the same
 * seven filter fields into the request. The paged query also adds division code, page, page size
 * and status, and turns the returned network entity into list entities via convert. Deletion and
 * the count query pass the response on unchanged.
 */
package com.lorvevik.picc.survey.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.entry.data.entity.DeleteSurveyTaskEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListNetEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskProgressNetEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyListRemoteDataSource implements SurveyListDataSource {

    private static final String TAG = "SurveyListRemoteDataSource";

    @Override
    public void querySurveyListByStateAndPosition(String divisionCode, int state, FilterLocalEntity filter,int pageNumber, int pageSize, final QuerySurveyListCallback callback) {
        // The callback is checked before any request is built, so a null callback fails at once
        // with IllegalArgumentException instead of when the response arrives.
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", divisionCode);
        paramsMap.put("page",pageNumber);
        paramsMap.put("pageSize",pageSize);
        paramsMap.put("status", state);
        // filter is dereferenced for every filter field, so it must be non-null; each value goes
        // into the map as returned, under the server's key names such as XZ and CXYY.
        paramsMap.put("userIds",filter.getPeople());
        paramsMap.put("startDate",filter.getStartDate());
        paramsMap.put("endDate",filter.getEndDate());
        paramsMap.put("XZ",filter.getInsuranceType());
        paramsMap.put("CXYY",filter.getCauseOfDanger());
        paramsMap.put("startCreateDate",filter.getStartCreateDate());
        paramsMap.put("endCreateDate",filter.getEndCreateDate());

        // The post is asynchronous: this method returns at once and the overrides below report to
        // the caller when the response comes back.
        AppNetWork.post(AppUrlUtils.getSurveyListUrl(), paramsMap, new BaseNetWorkCallBack<BaseNetEntity<SurveyTaskListNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyTaskListNetEntity> result) {
                // Only the data part of the response wrapper is converted and passed on.
                callback.onQueryComplete(convert(result.getData()));
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // The throwable is dropped here; callers see only the code and message from the
                // failure entity.
                callback.onQueryFailed(failedNetEntity.getCode(), failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void deleteSurveyTaskByTaskId(int taskId, final DeleteSurveyCallback callback) {
        // Only the task id is sent; on success the caller receives the whole response wrapper to
        // inspect the server's reply.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", taskId);
        AppNetWork.post(AppUrlUtils.getDeleteSurveyUrl(), paramsMap, new BaseNetWorkCallBack<BaseNetEntity<DeleteSurveyTaskEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<DeleteSurveyTaskEntity> result) {
                callback.onDeleteComplete(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity failedNetEntity) {
                callback.onDeleteFailed(failedNetEntity.getCode(), failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void querySurveyListCountAll(String divisionCode, FilterLocalEntity filter, BaseNetWorkCallBack<BaseNetEntity<SurveyTaskProgressNetEntity>> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        // Same filter keys as the paged query but without page, pageSize or status, so the request
        // carries no paging limits.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("code", divisionCode);
        paramsMap.put("userIds",filter.getPeople());
        paramsMap.put("startDate",filter.getStartDate());
        paramsMap.put("endDate",filter.getEndDate());
        paramsMap.put("XZ",filter.getInsuranceType());
        paramsMap.put("CXYY",filter.getCauseOfDanger());
        paramsMap.put("startCreateDate",filter.getStartCreateDate());
        paramsMap.put("endCreateDate",filter.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getSurveyListCountAllUrl(), paramsMap, new BaseNetWorkCallBack<BaseNetEntity<SurveyTaskProgressNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyTaskProgressNetEntity> result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // Unlike the other two methods, failures here forward the throwable as well as the
                // failure entity.
                callback.onFailure(throwable,failedNetEntity);
            }
        });

    }

    /**
     * 查询的网络实体转化成列表实体
     *
     * @param result             网络实体
     * @return List<SurveyTaskListEntity>
     */
    private List<SurveyTaskListEntity> convert(SurveyTaskListNetEntity result) {
        List<SurveyTaskListEntity> results = new ArrayList<>();
        // result must be non-null; a null inner list counts as no tasks and yields an empty list
        // rather than null.
        List<SurveyTaskListNetEntity.DataBean> dataBeans = result.getData();

        if (dataBeans == null) {
            return results;
        }

        // Each server bean becomes one list entity in the same order, with some renamed fields:
        // execStatus becomes executeStatus and name becomes man.
        for (SurveyTaskListNetEntity.DataBean dataBean : dataBeans) {
            SurveyTaskListEntity entity = new SurveyTaskListEntity();
            entity.setId(dataBean.getId());
            entity.setCaseNumber(dataBean.getCaseNumber());
            entity.setCaseTime(dataBean.getCaseTime());
            entity.setDangerCause(dataBean.getDangerCause());
            entity.setExecuteStatus(dataBean.getExecStatus());
            entity.setInsuranceType(dataBean.getInsuranceType());
            entity.setLocation(dataBean.getLocation());
            entity.setStatus(dataBean.getStatus());
            entity.setDivisionCode(dataBean.getDivisionCode());
            entity.setPolicyNumber(dataBean.getPolicyNumber());
            entity.setMan(dataBean.getName());
            entity.setInsuranceTypeId(dataBean.getInsuranceTypeId());
            // Start and end times are stored as text via String.valueOf, so the list entity holds
            // them as strings whatever form the bean returns.
            entity.setCreateTime(String.valueOf(dataBean.getStartTime()));
            entity.setCompleteTime(String.valueOf(dataBean.getEndTime()));
            entity.setVillageName(dataBean.getVillageName());
            entity.setAddress(dataBean.getAddress());
            results.add(entity);
        }

        return results;
    }
}
