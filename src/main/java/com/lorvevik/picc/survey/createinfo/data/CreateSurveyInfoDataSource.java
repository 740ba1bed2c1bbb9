/*
 * Declares the contract for loading and submitting a survey task's loss information. Results come
 * back asynchronously through callbacks rather than return values, and
 * CreateSurveyInfoRemoteDataSource implements it.
 */
package com.lorvevik.picc.survey.createinfo.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.CreateLossEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.CreateLossNetEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.SurveyInfoBean;
import com.lorvevik.picc.survey.info.data.bean.SurveySampleInfoBean;

import java.util.List;

public interface CreateSurveyInfoDataSource {

    void getSurveyInfo(int taskId, SurveyInfoCallback callback);

    void createLoss(CreateLossEntity createLoss, final BaseNetWorkCallBack<CreateLossNetEntity> callback);

    void reportSurveyTask(int taskId, final BaseNetWorkCallBack<CreateLossNetEntity> callback);

    /**
     * Receives the outcome of getSurveyInfo: the task summary plus one entry per sampled plot on
     * success, or the error and failure details otherwise.
     */
    interface SurveyInfoCallback {

        void onDataComplete(SurveyInfoBean infoBean, List<SurveySampleInfoBean> sampleInfoBeans);

        void onDataNotAvailable(Throwable error, FailedNetEntity entity);
    }
}
