/*
 * Fetches survey lists over HTTP GET, one endpoint per query kind, and hands them to the caller's
 * callback. Both queries follow the same path: check the callback, build a parameter map, issue
 * the request, then on success flatten the nested network payload through convert, or on failure
 * forward the error's code and message. No state is kept between calls.
 */
package com.lorvevik.picc.survey.select.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyNetEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：AbsSelectSurveyActivity远程数据源
 */
public class SelectSurveyResultRemoteDataSource implements SelectSurveyResultDataSource {

    @Override
    public void querySurveyListByPolicyNumber(String policyNumber, final QuerySurveyListCallback callback) {
        // A null callback is rejected before any request goes out, since every result is delivered
        // only through it.
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("policyNumber", policyNumber);
        AppNetWork.get(AppUrlUtils.getSelectSurveyListUrl(), params,
                new BaseNetWorkCallBack<BaseNetEntity<SelectSurveyNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<SelectSurveyNetEntity> result) {
                        // The caller receives a freshly built list of SelectSurveyEntity objects,
                        // never the network bean itself.
                        callback.onQueryComplete(convert(result));
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity errEntity) {
                        // The base failure handling runs first, then only the error's code and
                        // message reach the caller; the throwable itself is not forwarded.
                        super.onFailure(throwable, errEntity);
                        callback.onQueryFailed(errEntity.getCode(), errEntity.getMessage());
                    }
                });
    }

    @Override
    public void querySurveyListByLatLng(double lat, double lng, final QuerySurveyListCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }

        Map<String, Object> params = new HashMap<>();
        // Coordinates go in as boxed Double values under separate latitude and longitude keys.
        params.put("latitude", lat);
        params.put("longitude", lng);
        // The reply has the same shape as the policy number query, so the same convert step is
        // reused.
        AppNetWork.get(AppUrlUtils.getSelectSurveyListByLonLatUrl(), params,
                new BaseNetWorkCallBack<BaseNetEntity<SelectSurveyNetEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<SelectSurveyNetEntity> result) {
                        callback.onQueryComplete(convert(result));
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity errEntity) {
                        super.onFailure(throwable, errEntity);
                        callback.onQueryFailed(errEntity.getCode(), errEntity.getMessage());
                    }
                });
    }

    /**
     * Copies each policy bean of the payload into a SelectSurveyEntity field by field, keeping
     * server order; for example, three policies yield a three-element list with the same field
     * values.
     */
    private List<SelectSurveyEntity> convert(BaseNetEntity<SelectSurveyNetEntity> result) {
        List<SelectSurveyEntity> resultList = new ArrayList<>();
        List<SelectSurveyNetEntity.DataBean.PolicysBean> dataBeans = result.getData().getData().getPolicys();
        // A missing policy list yields an empty list, so callers get an empty result rather than
        // null.
        if (dataBeans == null) {
            return resultList;
        }

        for (SelectSurveyNetEntity.DataBean.PolicysBean dataBean : dataBeans) {
            SelectSurveyEntity entity = new SelectSurveyEntity();
            entity.setId(dataBean.getId());
            entity.setCodeX(dataBean.getCodeX());
            entity.setPolicyNumber(dataBean.getPolicyNumber());
            entity.setCustomerCode(dataBean.getCustomerCode());
            entity.setCustomerName(dataBean.getCustomerName());
            entity.setLocation(dataBean.getLocation());
            entity.setInsuranceTypeId(dataBean.getInsuranceTypeId());
            entity.setInsuranceType(dataBean.getInsuranceType());
            entity.setInsureAmount(dataBean.getInsureAmount());
            entity.setPremium(dataBean.getPremium());
            entity.setPlantAddress(dataBean.getPlantAddress());
            entity.setInsureArea(dataBean.getInsureArea());
            entity.setInsureCount(dataBean.getInsureCount());
            entity.setInsureTime(dataBean.getInsureTime());
            entity.setStartDate(dataBean.getStartDate());
            entity.setEndDate(dataBean.getEndDate());
            resultList.add(entity);
        }

        return resultList;
    }

}
