/*
 * Fulfils the check-list contract by building a HashMap of request parameters from the caller's
 * arguments and a FilterLocalEntity, posting it through AppNetWork, and relaying the asynchronous
 * response to the caller's callback. List results go through convert, which turns each network
 * bean into a CheckTaskListEntity. Delete results reach the caller as the full response entity.
 * Count results pass through unchanged. On failure each method forwards the code and message from
 * FailedNetEntity, and the count query also forwards the throwable.
 */
package com.lorvevik.picc.checkbid.entry.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListNetEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskProgressNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.entry.data.entity.DeleteSurveyTaskEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckListRemoteDataSource implements CheckListDataSource {

    private static final String TAG = "SurveyListRemoteDataSource";

    @Override
    public void queryCheckListByStateAndPosition(int level, String positionCode, String name, int state,
                                                 FilterLocalEntity entity, int page, int pageSize, final QuerySurveyListCallback callback) {
        // A null callback fails at once, before any parameters are built or any request is sent.
        if (callback == null) throw new IllegalArgumentException("Parameters can not be empty");
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("code", positionCode);
        params.put("name", name);
        params.put("status", state);
        params.put("page", page);
        params.put("pageSize", pageSize);

        // TextUtils.isEmpty is true for both null and "", so an unset people filter is sent as the
        // literal "-1" and is never omitted or sent as null.
        if (TextUtils.isEmpty(entity.getPeople())) {
            params.put("userIds", "-1");
        } else {
            params.put("userIds", entity.getPeople());
        }

        // The filter entity must be non-null, since its getters are called directly; values such
        // as dates are sent unchanged, null included.
        params.put("startDate", entity.getStartDate());
        params.put("endDate", entity.getEndDate());
        params.put("XZ", entity.getInsuranceType());
        params.put("policyType", entity.getPolicyType());
        params.put("startCreateDate", entity.getStartCreateDate());
        params.put("endCreateDate", entity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getCheckListUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckTaskListNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckTaskListNetEntity> object) {
                // The response's data is itself a wrapper; convert unwraps its inner bean list and
                // maps it.
                callback.onQueryComplete(convert(object.getData()));
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity baseNetEntity) {
                // Only the code and message reach the caller; the throwable is not passed on.
                callback.onQueryFailed(baseNetEntity.getCode(), baseNetEntity.getMessage());
            }
        });
    }

    @Override
    public void deleteSurveyTaskByTaskId(int id, final DeleteSurveyCallback callback) {
        // There is no upfront check on the callback here, unlike the two query methods; the
        // callback is first touched when the response arrives.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        AppNetWork.post(AppUrlUtils.standardTaskDelete(), params, new BaseNetWorkCallBack<BaseNetEntity<DeleteSurveyTaskEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<DeleteSurveyTaskEntity> object) {
                callback.onDeleteComplete(object);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity baseNetEntity) {
                callback.onDeleteFailed(baseNetEntity.getCode(), baseNetEntity.getMessage());
            }
        });
    }

    @Override
    public void queryCheckListCountAll(int level, String positionCode, String name, FilterLocalEntity filterEntity, BaseNetWorkCallBack<BaseNetEntity<CheckTaskProgressNetEntity>> callback) {
        if (callback == null)
            throw new IllegalArgumentException("Parameters can not be empty");
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        params.put("code", positionCode);
        params.put("name", name);
        // Unlike the list query, the people value is sent as-is, with no "-1" substitution when it
        // is empty.
        params.put("userIds", filterEntity.getPeople());
        params.put("startDate", filterEntity.getStartDate());
        params.put("endDate", filterEntity.getEndDate());
        params.put("XZ", filterEntity.getInsuranceType());
        params.put("policyType", filterEntity.getPolicyType());
        params.put("startCreateDate", filterEntity.getStartCreateDate());
        params.put("endCreateDate", filterEntity.getEndCreateDate());
        AppNetWork.post(AppUrlUtils.getCheckListCountAllUrl(), params, new BaseNetWorkCallBack<BaseNetEntity<CheckTaskProgressNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CheckTaskProgressNetEntity> object) {
                // The caller's callback has the same type as this one, so success and failure are
                // both forwarded untouched.
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity baseNetEntity) {
                callback.onFailure(throwable, baseNetEntity);
            }
        });
    }

    /**
     * 转换数据
     */
    private List<CheckTaskListEntity> convert(CheckTaskListNetEntity result) {
        // Returns a fresh list every call; a null inner bean list gives an empty list rather than
        // null.
        List<CheckTaskListEntity> results = new ArrayList<>();
        List<CheckTaskListNetEntity.DataBean> dataBeans = result.getData();
        if (dataBeans == null) return results;
        CheckTaskListEntity entity = null;
        // Builds one entity per bean, in the same order, copying thirteen fields one to one. For
        // example, two beans yield a two-element list whose first element carries the first bean's
        // id, status and address.
        for (CheckTaskListNetEntity.DataBean dataBean : dataBeans) {
            entity = new CheckTaskListEntity();
            entity.setId(dataBean.getId());
            entity.setInsuranceType(dataBean.getInsureType());
            entity.setLocation(dataBean.getLocation());
            entity.setDivisionCode(dataBean.getDivisionCode());
            entity.setStatus(dataBean.getStatus());
            entity.setInsureTime(dataBean.getInsureTime());
            entity.setStandardTime(dataBean.getStandardTime());
            entity.setStandardProportion(dataBean.getStandardProportion());
            entity.setInsureCount(dataBean.getInsureCount());
            entity.setPolicyNumber(dataBean.getPolicyNumber());
            entity.setStandard(dataBean.getStandard());
            entity.setVillageName(dataBean.getVillageName());
            entity.setAddress(dataBean.getAddress());

            results.add(entity);
        }
        return results;
    }


}
