/*
 * Declares both sides of the survey task list screen as nested interfaces. View, a BaseView of
 * Presenter, receives task lists, scroll and refresh commands, row deletion and the task-progress
 * counts. Presenter, a BasePresenter, takes list queries by state, position, filter and paging,
 * deletion by task id, an unsent-content check for one task and a total-count query. It holds no
 * behavior of its own.
 */
package com.lorvevik.picc.survey.entry;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskProgressEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

// 定损列表contract
public interface SurveyListContract {
    // view层
    interface View extends BaseView<Presenter> {

        /**
         * Both list methods take SurveyTaskListEntity, the same type SurveyListAdapter binds to
         * each row.
         */
        void showData(List<SurveyTaskListEntity> list);

        void appendDataAndShow(List<SurveyTaskListEntity> list);

        void cleanData();

        void scrollToTop();

        void scrollToBottom();

        void startRefresh();

        void stopRefresh();

        void taskCompleted();

        /**
         * Takes only a list index, while the presenter's delete call receives both the task id and
         * a position.
         */
        void deleteItem(int index);

        /**
         * 展示定损队列统计
         *
         * @param entity 定损任务进度信息
         */
        void showSurveyListCountAll(SurveyTaskProgressEntity entity);
    }

    // presenter层
    interface Presenter extends BasePresenter {
        // 按状态和位置查询定损列表
        void querySurveyListByStateAndPosition(String state, int position, FilterLocalEntity entity, int currentPage, int pageSize);

        // 加载更多
        void loadMoreSurveyListByStateAndPosition(String state, int position, FilterLocalEntity entity, int currentPage, int oldPageSize);

        // 根据 taskId 删除定损资料
        void deleteSurveyTaskByTaskId(int id, int position);

        // 查询单个定损任务是否存在未上传的内容
        void queryNotUpload(String taskId);

        /**
         * 查询定损列表总条数
         *
         * @param userCode userCode
         * @param entity   过滤器实体 entity FilterLocalEntity
         */
        void querySurveyListCountAll(String userCode, FilterLocalEntity entity);
    }
}
