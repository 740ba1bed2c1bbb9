/*
 * Fetches and submits a survey task's loss data over HTTP through AppNetWork, taking each endpoint
 * URL from AppUrlUtils. Each method builds a fresh parameter map, starts the request, and relays
 * the outcome to the caller's callback from an anonymous BaseNetWorkCallBack; nothing is kept
 * between calls. getSurveyInfo uses GET and turns the nested response into a SurveyInfoBean plus a
 * SurveySampleInfoBean list. createLoss and reportSurveyTask use POST and pass on only the payload
 * inside the response envelope. A null callback is allowed: the request is still sent, but its
 * result is dropped.
 */
package com.lorvevik.picc.survey.createinfo.data;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.createinfo.data.bean.CreateLossEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.CreateLossNetEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.SurveyInfoBean;
import com.lorvevik.picc.survey.createinfo.data.bean.SurveyInfoNetEntity;
import com.lorvevik.picc.survey.info.data.bean.SurveySampleInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateSurveyInfoRemoteDataSource implements CreateSurveyInfoDataSource {

    @Override
    public void getSurveyInfo(int taskId, final SurveyInfoCallback callback) {
        // The task id is the only request parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        AppNetWork.get(AppUrlUtils.surveyTaskFindAllByTaskId(),
                map, new BaseNetWorkCallBack<BaseNetEntity<SurveyInfoNetEntity>>() {

                    @Override
                    public void onSuccess(BaseNetEntity<SurveyInfoNetEntity> result) {
                        // All conversion work sits inside this check, so with no callback the
                        // response is not read at all.
                        if (callback != null) {
                            // The first getData unwraps the BaseNetEntity envelope to a
                            // SurveyInfoNetEntity, and the second reaches the DataBean it carries.
                            SurveyInfoNetEntity.DataBean dataBean = result.getData().getData();
                            SurveyInfoBean surveyInfoBean = new SurveyInfoBean();
                            // Values are copied as strings without parsing. The degree fields map
                            // in falling severity: degree 3 becomes outOfProduction and degree 0
                            // becomes slightLoss. The server's remark becomes note.
                            surveyInfoBean.setLossRatio(dataBean.getLossProportion());
                            surveyInfoBean.setLostAccounts(dataBean.getLossFarmerCount());
                            surveyInfoBean.setLostAmount(dataBean.getLossMoney());
                            surveyInfoBean.setLossArea(dataBean.getLossArea());
                            surveyInfoBean.setOutOfProduction(dataBean.getLossAreaDegree3());
                            surveyInfoBean.setSevereLoss(dataBean.getLossAreaDegree2());
                            surveyInfoBean.setModerateLoss(dataBean.getLossAreaDegree1());
                            surveyInfoBean.setSlightLoss(dataBean.getLossAreaDegree0());
                            surveyInfoBean.setLocation(dataBean.getLocation());
                            surveyInfoBean.setNote(dataBean.getRemark());
                            List<SurveyInfoNetEntity.DataBean.PlotsBean> plots = dataBean.getPlots();
                            List<SurveySampleInfoBean> surveySampleInfoBeans = new ArrayList<>();
                            // Builds one sample per plot in the server's order, so an empty plot
                            // list gives an empty list rather than a failure. Plot id becomes
                            // sampleId, lossDegree becomes level and lossProportion becomes ratio.
                            for (int i = 0, size = plots.size(); i < size; i++) {
                                SurveyInfoNetEntity.DataBean.PlotsBean plotsBean = plots.get(i);
                                SurveySampleInfoBean surveySampleInfoBean = new SurveySampleInfoBean();
                                surveySampleInfoBean.setGrowthPeriod(plotsBean.getGrowthPeriod());
                                surveySampleInfoBean.setArea(plotsBean.getLossArea());
                                surveySampleInfoBean.setLevel(plotsBean.getLossDegree());
                                surveySampleInfoBean.setRatio(plotsBean.getLossProportion());
                                surveySampleInfoBean.setSampleId(plotsBean.getId());
                                surveySampleInfoBeans.add(surveySampleInfoBean);
                            }
                            callback.onDataComplete(surveyInfoBean, surveySampleInfoBeans);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        if (callback != null) {
                            callback.onDataNotAvailable(error, entity);
                        }
                    }
                });
    }

    @Override
    public void createLoss(CreateLossEntity entity, final BaseNetWorkCallBack<CreateLossNetEntity> callback) {
        // The request is built by hand rather than by serializing the entity. Its keys are these
        // camelCase strings, so the snake_case @SerializedName names on CreateLossEntity play no
        // part here.
        Map<String, Object> map = new HashMap<>();
        // taskId is always sent; every field below is optional.
        map.put("taskId", entity.getTaskId());
        // Numeric values of -1 or less are left out of the request
        if (entity.getLossProportion() > -1) {
            map.put("lossProportion", entity.getLossProportion());
        }
        if (entity.getLossFarmerCount() > -1) {
            map.put("lossFarmerCount", entity.getLossFarmerCount());
        }
        if (entity.getLossMoney() > -1) {
            map.put("lossMoney", entity.getLossMoney());
        }
        if (entity.getLossAreaDegree0() > -1) {
            map.put("lossAreaDegree0", entity.getLossAreaDegree0());
        }
        if (entity.getLossAreaDegree1() > -1) {
            map.put("lossAreaDegree1", entity.getLossAreaDegree1());
        }
        if (entity.getLossAreaDegree2() > -1) {
            map.put("lossAreaDegree2", entity.getLossAreaDegree2());
        }
        if (entity.getLossAreaDegree3() > -1) {
            map.put("lossAreaDegree3", entity.getLossAreaDegree3());
        }
        // TextUtils.isEmpty is true for both null and a zero-length string, so either leaves the
        // key out; text made only of whitespace is still sent.
        if (!TextUtils.isEmpty(entity.getLocation())) {
            map.put("location", entity.getLocation());
        }
        if (!TextUtils.isEmpty(entity.getRemark())) {
            map.put("remark", entity.getRemark());
        }
        AppNetWork.post(AppUrlUtils.surveyTaskCreateLoss(), map, new BaseNetWorkCallBack<BaseNetEntity<CreateLossNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateLossNetEntity> result) {
                if (callback != null) {
                    // Only the payload is handed on; the caller never sees the other fields of the
                    // BaseNetEntity envelope.
                    callback.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base class's own failure handling runs first, and then the caller's callback
                // gets the same error and entity.
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Posts only the task id, reuses CreateLossNetEntity as the response type, and relays success
     * and failure exactly as createLoss does.
     */
    @Override
    public void reportSurveyTask(int taskId, final BaseNetWorkCallBack<CreateLossNetEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);
        AppNetWork.post(AppUrlUtils.surveyTaskReportSurveyTask(), map, new BaseNetWorkCallBack<BaseNetEntity<CreateLossNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<CreateLossNetEntity> result) {
                if (callback != null) {
                    callback.onSuccess(result.getData());
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }
}
