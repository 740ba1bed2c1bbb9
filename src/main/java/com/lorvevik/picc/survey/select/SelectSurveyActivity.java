/*
 * Lets the user pick a survey: it lists matches fetched by the presenter and returns the tapped
 * one to the calling activity. Creating the presenter registers it back through setPresenter; a
 * nonzero latitude and longitude in the intent then start a location query. Submitting a policy
 * number starts a policy query instead. Results replace mData, which the adapter shares, and the
 * multi-state view switches between content, empty and error.
 */
package com.lorvevik.picc.survey.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.survey.select.data.SelectSurveyResultRemoteDataSource;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.CustomSearchView;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectSurveyActivity extends AppBaseActivity implements SelectSurveyResultContract.View, SelectSurveyAdapter.OnItemClickListener, CustomSearchView.OnSearchResultListener, CustomSearchView.OnCancelClickListener {

	private CustomSearchView mSearchView;
	private SelectSurveyAdapter mAdapter;
	private MultiStateView mMultiStateView;
	private RecyclerView mRecyclerView;
	private SelectSurveyResultContract.Presenter mPresenter;

	/**
	 * Backing list shared by reference with the adapter, so it is changed in place and never
	 * reassigned.
	 */
	private List<SelectSurveyEntity> mData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The presenter must exist before initView, since initView may immediately query by
		// location.
		mPresenter = new SelectSurveyResultPresenter(this, new SelectSurveyResultRemoteDataSource());
		setContentView(R.layout.activity_select_survey);
		StatusBarUtil.setWhite(this);
		initView();
		initAdapter();
	}

	@Override
	public void setPresenter(SelectSurveyResultContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}

	@Override
	public void showMessage(String message) {
		showMessageInfo(message);
	}

	private void initView() {
		mSearchView = (CustomSearchView) findViewById(R.id.searchView);
		mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mSearchView.setOnSearchResultListener(this);
		mSearchView.setOnCancelClickListener(this);

		double latitude = getIntent().getDoubleExtra("latitude", 0);
		double longitude = getIntent().getDoubleExtra("longitude", 0);
		// Zero is the extra's default, so either coordinate being exactly 0 counts as no location
		// supplied and no query runs.
		if (latitude != 0 && longitude != 0) {
			mPresenter.querySurveyListByLatLng(latitude, longitude);
		}
	}

	private void initAdapter() {
		mAdapter = new SelectSurveyAdapter(this, mData);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(this);
	}

	@Override
	public void hideKeyBoard() {
		mSearchView.hideKeyboard();
	}

	@Override
	public void showData(List<SelectSurveyEntity> beans) {
		mData.clear();
		mData.addAll(beans);
		mAdapter.notifyDataSetChanged();
		checkEmpty();
	}

	@Override
	public void cleanData() {
		mData.clear();
		mAdapter.notifyDataSetChanged();
		// A failed query shows the error state, not the empty state used for a successful but
		// empty result.
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
	}

	@Override
	public void onItemClick(View view, int position) {
		// Ignores clicks while the list is empty, such as after cleanData has cleared it.
		if (mData.isEmpty())
			return;

		SelectSurveyEntity baseBean = mData.get(position);
		Intent intent = new Intent();
		// The chosen entity goes back under the SURVEY_INFO key with RESULT_OK.
		intent.putExtra("SURVEY_INFO", baseBean);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void checkEmpty() {
		if(mData.isEmpty()){
			mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
		}else{
			mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		}
	}

	@Override
	public void onResult(String result) {
		// Blank input shows a prompt to enter a policy number and skips the query.
		if (TextUtils.isEmpty(result)) {
			ToastUtil.showToast("请输入保单号");
			return;
		}
		mPresenter.querySurveyListByPolicy(result);
	}

	@Override
	public void onClick(View view) {
		// The search view's cancel button closes the screen without setting a result.
		finish();
	}
}
