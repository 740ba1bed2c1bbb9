/*
 * Fetches survey tasks over the network and turns them into list entities for the caller's
 * callback. The query method packs the filters and paging into a parameter map and issues a GET to
 * the survey list endpoint. On success, convert copies each remote row into a
 * SurveyTaskListEntity; on failure, the failure entity's code and message are passed on instead.
 */
package com.lorvevik.picc.survey.search.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListEntity;
import com.lorvevik.picc.survey.entry.data.entity.SurveyTaskListNetEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSurveyResultRemoteDataSource implements SearchSurveyResultDataSource {

	@Override
	public void querySurveyListByStateAndPosition(String policy, String positionCode, int state, int currentPage, int pageSize, QuerySurveyListCallback callback) {
		// The callback is the only way results leave this method, so a null one is rejected up
		// front instead of failing later inside the network response.
		if (callback == null) {
			throw new IllegalArgumentException("Parameters can not be empty");
		}

		// Keys are the parameter names sent to the list endpoint; the int arguments are boxed into
		// the map.
		HashMap<String, Object> map = new HashMap<>();
		map.put("policyNumber", policy);
		map.put("code", positionCode);
		map.put("page", currentPage);
		map.put("pageSize", pageSize);
		map.put("status", state);

		AppNetWork.get(AppUrlUtils.getSurveyListUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<SurveyTaskListNetEntity>>() {

			@Override
			public void onSuccess(BaseNetEntity<SurveyTaskListNetEntity> result) {
				callback.onQueryComplete(convert(result));
			}

			@Override
			public void onFailure(Throwable error, FailedNetEntity entity) {
				callback.onQueryFailed(entity.getCode(), entity.getMessage());
			}
		});
	}

	private List<SurveyTaskListEntity> convert(BaseNetEntity<SurveyTaskListNetEntity> result) {
		List<SurveyTaskListEntity> results = new ArrayList<>();
		List<SurveyTaskListNetEntity.DataBean> dataBeans = result.getData().getData();
		// A missing inner list yields an empty list rather than null, so the callback always gets
		// something it can iterate.
		if (dataBeans == null) {
			return results;
		}
		for (SurveyTaskListNetEntity.DataBean dataBean : dataBeans) {
			SurveyTaskListEntity entity = new SurveyTaskListEntity();
			entity.setId(dataBean.getId());
			entity.setCaseNumber(dataBean.getCaseNumber());
			entity.setCaseTime(dataBean.getCaseTime());
			entity.setDangerCause(dataBean.getDangerCause());
			entity.setExecuteStatus(dataBean.getExecStatus());
			entity.setInsuranceType(dataBean.getInsuranceType());
			entity.setLocation(dataBean.getLocation());
			entity.setStatus(dataBean.getStatus());
			entity.setDivisionCode(dataBean.getDivisionCode());
			entity.setPolicyNumber(dataBean.getPolicyNumber());
			entity.setMan(dataBean.getName());
			// Start and end times are stored as their String.valueOf text, whatever type the
			// remote row uses for them.
			entity.setCreateTime(String.valueOf(dataBean.getStartTime()));
			entity.setCompleteTime(String.valueOf(dataBean.getEndTime()));
			results.add(entity);
		}
		return results;
	}

}
