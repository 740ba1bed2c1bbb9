/*
 * Implements the survey task data source by sending requests through AppNetWork and relaying each
 * outcome to the caller's callback. Create and update copy a SurveyTaskBean into a string-keyed
 * parameter map, post it, and pass on only the data part of the wrapped reply. Fetch rebuilds a
 * bean from a doubly nested reply, and receive forwards the whole wrapped reply. On failure, the
 * base callback's onFailure runs first, and the error and entity are then forwarded whenever the
 * caller gave a callback. The class has no fields, so calls share no state.
 */
package com.lorvevik.picc.survey.createtask.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.createtask.data.bean.AddSurveyTaskEntity;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskNetBean;

import java.util.HashMap;
import java.util.Map;

public class CreateSurveyTaskRemoteDataSource implements CreateSurveyTaskDataSource {

    /**
     * Builds the creation request from the bean: the report number is sent as caseNumber, the int
     * risk timestamp as caseTime, and the surveyor id as surveyor. The address is split into
     * dangerAddress and dangerAddressDetail.
     */
    @Override
    public void addSurveyTaskInfo(SurveyTaskBean bean, final BaseNetWorkCallBack<AddSurveyTaskEntity> callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("policyNumber", bean.getPolicyNumber());
        map.put("caseNumber", bean.getReportNumber());
        map.put("caseTime", bean.getRiskDateStamp());
        map.put("insuranceType", bean.getInsuranceTypeId());
        map.put("dangerCause", bean.getCauseDangerId());
        map.put("caseInformant", bean.getInformant());
        map.put("caseInformantTel", bean.getContactInfo());
        map.put("customerName", bean.getCustomerName());
        // Always sent as the fixed value 1; the bean's staffMembership field is not read here.
        map.put("caseInformantMembership", 1);
        map.put("dangerAddress", bean.getOutOfDangerAddress());
        map.put("dangerAddressDetail", bean.getDetailAddress());
        map.put("surveyor", bean.getSurveyorId());
        map.put("code", bean.getCode());

        // The reply is wrapped in BaseNetEntity, and only its data, an AddSurveyTaskEntity,
        // reaches the caller, so the rest of the wrapper is dropped here.
        AppNetWork.post(AppUrlUtils.surveyTaskCreate(), map, new BaseNetWorkCallBack<BaseNetEntity<AddSurveyTaskEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<AddSurveyTaskEntity> result) {
                // With a null callback the request is still posted, and its success is simply
                // ignored.
                if (callback != null) {
                    callback.onSuccess(result.getData());
                }

            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handling runs before forwarding, so whatever BaseNetWorkCallBack does
                // on failure happens even when the caller passed no callback.
                super.onFailure(error, entity);
                if (callback != null) {
                    callback.onFailure(error, entity);
                }
            }
        });
    }

    /**
     * Sends the same thirteen parameters as addSurveyTaskInfo plus id, to the update URL. The bean
     * must carry the id of an existing task; a bean whose id was never set sends 0.
     */
    @Override
    public void updateSurveyTaskInfo(SurveyTaskBean bean, final BaseNetWorkCallBack<AddSurveyTaskEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("policyNumber", bean.getPolicyNumber());
        map.put("caseNumber", bean.getReportNumber());
        map.put("caseTime", bean.getRiskDateStamp());
        map.put("insuranceType", bean.getInsuranceTypeId());
        map.put("dangerCause", bean.getCauseDangerId());
        map.put("caseInformant", bean.getInformant());
        map.put("caseInformantTel", bean.getContactInfo());
        map.put("customerName", bean.getCustomerName());
        map.put("caseInformantMembership", 1);
        map.put("dangerAddress", bean.getOutOfDangerAddress());
        map.put("dangerAddressDetail", bean.getDetailAddress());
        map.put("surveyor", bean.getSurveyorId());
        map.put("code", bean.getCode());
        map.put("id", bean.getId());

        AppNetWork.post(AppUrlUtils.updateSurveyTaskUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<AddSurveyTaskEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<AddSurveyTaskEntity> result) {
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

    /**
     * Fetches one task with a GET request whose taskId parameter is the surveyId argument, and
     * maps the server's DataBean onto a fresh SurveyTaskBean.
     */
    @Override
    public void getSurveyTaskInfo(int surveyId, final BaseNetWorkCallBack<SurveyTaskBean> callback) {

        Map<String, Object> map = new HashMap<>();
        map.put("taskId", surveyId);

        AppNetWork.get(AppUrlUtils.getSurveyById(), map, new BaseNetWorkCallBack<BaseNetEntity<SurveyTaskNetBean>>() {
            @Override
            public void onSuccess(BaseNetEntity<SurveyTaskNetBean> result) {
                // Only the fields set below are filled; id, region, riskDate and staffMembership
                // keep their defaults, so a caller that later updates this bean must set the id
                // itself.
                SurveyTaskBean surveyTaskBean = new SurveyTaskBean();
                // The payload is nested twice: the BaseNetEntity's data is a SurveyTaskNetBean,
                // whose own data holds the task fields.
                SurveyTaskNetBean.DataBean data = result.getData().getData();
                surveyTaskBean.setCode(data.getCode());
                surveyTaskBean.setCustomerName(data.getCustomerName());
                surveyTaskBean.setOutOfDangerAddress(data.getDangerAddress());
                surveyTaskBean.setDetailAddress(data.getDangerAddressDetail());
                surveyTaskBean.setReportNumber(data.getCaseNumber());
                surveyTaskBean.setRiskDateStamp(data.getCaseTime());
                surveyTaskBean.setInformant(data.getCaseInformant());
                // Danger cause and insurance type are copied both as display text and as id, while
                // create and update send only the ids.
                surveyTaskBean.setCauseDanger(data.getDangerCause());
                surveyTaskBean.setCauseDangerId(data.getDangerCauseId());
                surveyTaskBean.setInsuranceTypeId(data.getInsuranceTypeId());
                surveyTaskBean.setContactInfo(data.getCaseInformantTel());
                surveyTaskBean.setPolicyNumber(data.getPolicyNumber());
                surveyTaskBean.setInsuranceType(data.getInsuranceType());
                surveyTaskBean.setSurveyorId(data.getSurveyorId());
                surveyTaskBean.setSurveyPeople(data.getSurveyor());
                callback.onSuccess(surveyTaskBean);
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

    /**
     * Claims a task by posting its id as taskId to the receive-task URL. Unlike the other
     * operations, it passes on the whole wrapped reply rather than just its data.
     */
    @Override
    public void receiveTask(int taskId, final BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskId", taskId);

        AppNetWork.post(AppUrlUtils.getReceiveTaskUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
                            @Override
                            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                                callBack.onSuccess(result);
                            }

                            @Override
                            public void onFailure(Throwable error, FailedNetEntity entity) {
                                super.onFailure(error, entity);
                                if (callBack != null) {
                                    callBack.onFailure(error, entity);
                                }
                            }
                        }
        );
    }


}
