/*
 * Declares a paged, asynchronous lookup of survey tasks by policy, position code and state,
 * answered through a callback.
 */
package com.lorvevik.picc.survey.search.data;

import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;

import java.util.List;

public interface SearchSurveyResultDataSource {

	/**
	 * 根据任务状态和职位编码查询任务数据
	 */

	void querySurveyListByStateAndPosition(String policy, String positionCode, int state,int currentPage, int pageSize, QuerySurveyListCallback callback);

	/**
	 * Receives either the mapped task list or a numeric error id with a message.
	 */
	interface QuerySurveyListCallback {

		void onQueryComplete(List<SurveyTaskListEntity> result);

		void onQueryFailed(int errorId, String errorMessage);

	}

}
