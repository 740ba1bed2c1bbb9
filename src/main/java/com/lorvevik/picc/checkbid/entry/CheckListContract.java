/*
 * Declares both sides of the check task list screen. The view shows refresh state, replaces or
 * appends the list, scrolls, removes a single row, clears data and shows a count summary. The
 * presenter takes paged queries filtered by level, code, name, status and a filter entity, as well
 * as a count query, an unuploaded-task query and deletion by task id.
 */
package com.lorvevik.picc.checkbid.entry;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskListEntity;
import com.lorvevik.picc.checkbid.entry.data.entity.CheckTaskProgressEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

import java.util.List;

public interface CheckListContract {

    interface View extends BaseView<Presenter> {

        void startRefresh();

        void stopRefresh();

        void showData(List<CheckTaskListEntity> checkTaskEntities);

        void appendDataAndShow(List<CheckTaskListEntity> checkTaskEntities);

        void scrollToTop();

        void scrollToBottom();

        /**
         * The argument is a position in the list, not a task id.
         */
        void deleteItem(int removePosition);

        void cleanData();

        void showCheckListCountAll(CheckTaskProgressEntity progressEntity);
    }

    interface Presenter extends BasePresenter {

        void queryCheckListByStateAndPosition(int level, String code, String name, int status, FilterLocalEntity filterEntity, int page, int pageSize);

        /**
         * Takes the task id as a String, while deleteSurveyTaskByTaskId takes an int.
         */
        void queryNotUpload(String taskId);

        /**
         * Takes both the list position and the task id, and the position has the same meaning as
         * the one deleteItem takes.
         */
        void deleteSurveyTaskByTaskId(int position, int taskId);

        /**
         * Same parameters as the first query; page chooses which page to load, and the
         * results go to appendDataAndShow.
         */
        void loadMoreCheckListByStateAndPosition(int level, String code, String name,
                                                 int status, FilterLocalEntity filterEntity, int page,
                                                 int pageSize);

        /**
         * Takes no status or paging arguments, and its result type matches showCheckListCountAll's
         * parameter.
         */
        void queryCheckListCountAll(int level, String code, String name, FilterLocalEntity filterEntity);
    }
}
