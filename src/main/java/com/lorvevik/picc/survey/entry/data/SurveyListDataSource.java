/*
 * Declares the contract for loading survey task lists. It offers a paged query by division code,
 * state and filter, a deletion by task id, and an unpaged query that returns progress data.
 * Results come back asynchronously through the nested callback interfaces or a
 * BaseNetWorkCallBack, so callers get a success or a failure call instead of a return value.
 */
package com.lorvevik.picc.survey.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.survey.entry.data.entity.DeleteSurveyTaskEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskProgressNetEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public interface SurveyListDataSource {

    /**
     * 根据状态查询勘察任务列表
     * @param state
     * @param callback
     */
    void querySurveyListByStateAndPosition(String divisionCode, int state, com.lorvevik.picc.survey.filter.data.FilterLocalEntity filter,int pageNumber, int pageSize, QuerySurveyListCallback callback);

    void deleteSurveyTaskByTaskId(int taskId, DeleteSurveyCallback callback);

    /**
     * 不分页查询的接口
     * @param filter
     * @param callback
     */
    void querySurveyListCountAll(String divisionCode,FilterLocalEntity filter,  BaseNetWorkCallBack<BaseNetEntity<SurveyTaskProgressNetEntity>> callback);

    /**
     * Paged results arrive already converted to list entities, while a failure carries only a
     * numeric code and a message.
     */
    interface QuerySurveyListCallback {

        void onQueryComplete(List<SurveyTaskListEntity> listEntities);

        void onQueryFailed(int code, String message);
    }

    interface DeleteSurveyCallback {

        void onDeleteComplete(BaseNetEntity<DeleteSurveyTaskEntity> listEntities);

        void onDeleteFailed(int code, String message);
    }
}
