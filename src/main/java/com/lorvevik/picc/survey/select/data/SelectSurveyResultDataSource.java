/*
 * Contract for fetching survey candidate lists, either by policy number or by a latitude/longitude
 * pair; results arrive asynchronously through the callback as a converted list or an error code
 * and message.
 */
package com.lorvevik.picc.survey.select.data;

import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;

import java.util.List;

/**
 * Description：AbsSelectSurveyActivity数据源
 */
public interface SelectSurveyResultDataSource {
    void querySurveyListByPolicyNumber(String policyNumber, QuerySurveyListCallback callback);

    void querySurveyListByLatLng(double lat, double lng, QuerySurveyListCallback callback);

    interface QuerySurveyListCallback {
        void onQueryComplete(List<SelectSurveyEntity> monitorSurveyTasks);

        void onQueryFailed(int errCode, String errMsg);
    }
}
