/*
 * Drives the survey selection screen by running data source queries and mapping each outcome onto
 * view calls. Both queries show loading first. Success replaces the shown data, while failure
 * shows the message and clears the list; either path hides loading last.
 */
package com.lorvevik.picc.survey.select;

import com.lorvevik.picc.survey.select.data.SelectSurveyResultDataSource;
import com.lorvevik.picc.survey.select.data.SelectSurveyResultRemoteDataSource;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;

import java.util.List;

public class SelectSurveyResultPresenter implements SelectSurveyResultContract.Presenter {

	private SelectSurveyResultContract.View mView;
	private SelectSurveyResultRemoteDataSource mDataSource;

	SelectSurveyResultPresenter(SelectSurveyResultContract.View view, SelectSurveyResultRemoteDataSource dataSource) {
		if (view == null || dataSource == null) {
			throw new IllegalArgumentException("view and dataSource must not be empty");
		}

		mView = view;
		mDataSource = dataSource;

		// Registers itself with the view during construction, so the view's presenter is set once
		// this constructor returns.
		view.setPresenter(this);
	}

	@Override
	public void create() {

	}

	@Override
	public void destroy() {

	}

	@Override public void querySurveyListByPolicy(String policy) {
		mView.showLoading();
		// Only the policy query hides the keyboard; the location query runs without search input.
		mView.hideKeyBoard();
		mDataSource.querySurveyListByPolicyNumber(policy, new SelectSurveyResultDataSource.QuerySurveyListCallback() {
			@Override
			public void onQueryComplete(List<SelectSurveyEntity> result) {
				mView.showData(result);
				mView.hideLoading();
			}

			@Override
			public void onQueryFailed(int errorId, String errorMessage) {
				mView.showMessage(errorMessage);
				// The message is shown before the list is cleared, and loading is hidden only
				// after both.
				mView.cleanData();
				mView.hideLoading();
			}
		});
	}

	@Override public void querySurveyListByLatLng(double lat, double lng) {
		mView.showLoading();
		mDataSource.querySurveyListByLatLng(lat, lng, new SelectSurveyResultDataSource.QuerySurveyListCallback() {
			@Override
			public void onQueryComplete(List<SelectSurveyEntity> result) {
				mView.showData(result);
				mView.hideLoading();
			}

			@Override
			public void onQueryFailed(int errorId, String errorMessage) {
				mView.showMessage(errorMessage);
				mView.cleanData();
				mView.hideLoading();
			}
		});
	}
}
