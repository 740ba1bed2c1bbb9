/*
 * Declares the asynchronous contract for quality-check task data: a paged, filtered task list,
 * aggregate progress counts for the same filters, and deleting a single task. Results never come
 * back as return values; list and delete outcomes arrive through the nested callback interfaces,
 * while the count query hands its result straight to the network layer's generic callback.
 */
package com.lorvevik.picc.checkbid.entry.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskProgressNetEntity;
import com.lorvevik.picc.survey.entry.data.entity.DeleteSurveyTaskEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public interface CheckListDataSource {

    /**
     * 获取质检任务列表数据
     */
    void queryCheckListByStateAndPosition(int level, String positionCode,
                                              String name, int state, FilterLocalEntity filterEntity,
                                              int page, int pageSize, QuerySurveyListCallback callback);

    /**
     * Takes the same position and filter inputs as the list query but no state or paging, so it
     * covers every state at once.
     */
    void queryCheckListCountAll(int level, String positionCode, String name, FilterLocalEntity filterEntity,
                                BaseNetWorkCallBack<BaseNetEntity<CheckTaskProgressNetEntity>> callback);

    void deleteSurveyTaskByTaskId(int id, DeleteSurveyCallback callback);

    interface DeleteSurveyCallback {
        void onDeleteComplete(BaseNetEntity<DeleteSurveyTaskEntity> entity);

        void onDeleteFailed(int code, String message);
    }

    /**
     * Receives tasks already converted to CheckTaskListEntity, not the raw network entity.
     */
    interface QuerySurveyListCallback {
        void onQueryComplete(List<CheckTaskListEntity> results);

        void onQueryFailed(int code, String message);
    }

}
