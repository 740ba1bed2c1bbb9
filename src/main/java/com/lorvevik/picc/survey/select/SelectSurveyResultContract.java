/*
 * Pairs the survey selection screen with its presenter: the presenter runs queries by policy
 * number or coordinates, and the view shows, clears or hides results.
 */
package com.lorvevik.picc.survey.select;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;

import java.util.List;

public interface SelectSurveyResultContract {

	interface View extends BaseView<Presenter> {

		void hideKeyBoard();

		void showData(List<SelectSurveyEntity> beans);

		void cleanData();
	}

	interface Presenter extends BasePresenter {

		void querySurveyListByPolicy(String policy);

		void querySurveyListByLatLng(double lat, double lng);

	}
}
