/*
 * Declares the four asynchronous survey-task operations: create, update, fetch by id and receive
 * by task id. Each returns nothing and delivers its result or failure through the given
 * BaseNetWorkCallBack, and CreateSurveyTaskRemoteDataSource implements them over HTTP.
 */
package com.lorvevik.picc.survey.createtask.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.survey.createtask.data.bean.AddSurveyTaskEntity;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;

public interface CreateSurveyTaskDataSource {

    void addSurveyTaskInfo(SurveyTaskBean bean, BaseNetWorkCallBack<AddSurveyTaskEntity> callback);

    void updateSurveyTaskInfo(SurveyTaskBean bean, BaseNetWorkCallBack<AddSurveyTaskEntity> callback);

    void getSurveyTaskInfo(int surveyId, BaseNetWorkCallBack<SurveyTaskBean> callback);

    void receiveTask(int taskId,BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callback);
}
