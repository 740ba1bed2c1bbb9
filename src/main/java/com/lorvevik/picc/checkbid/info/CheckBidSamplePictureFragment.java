/*
 * Fragment that lists the photos of one check-bid sample and opens a photo detail screen when a
 * row is tapped. On creation it makes its own presenter over the sample-photo remote source,
 * inflates the survey picture layout, wires the RecyclerView adapter, and then asks the presenter
 * for the photos using the task and sample IDs in its arguments. The presenter reports back
 * through the view methods: loading, content and error states switch the MultiStateView, and
 * getPicList refills the shared list that both the adapter and the detail screen read.
 */
package com.lorvevik.picc.checkbid.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.checkbid.info.data.CheckBidSamplePhotosRemoteDataSource;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.ShotPhotosAdapter;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.survey.info.SurveyPictureContract;
import com.lorvevik.picc.survey.info.SurveyPicturePresenter;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.widget.MultiStateView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckBidSamplePictureFragment extends AppBaseFragment implements SurveyPictureContract.View {

	private MultiStateView mMultiStateView;
	private RecyclerView mRecyclerView;

	private List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();
	private ShotPhotosAdapter mAdapter;

	private SurveyPictureContract.Presenter mPresenter;

	private String mTaskId;
	private String mSampleId;

	public CheckBidSamplePictureFragment() {
		// Required empty public constructor
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The presenter is built here with its data source, so it exists before initData calls it;
		// setPresenter can still replace it later.
		mPresenter = new SurveyPicturePresenter(this,new CheckBidSamplePhotosRemoteDataSource());
		View view = inflater.inflate(R.layout.fragment_survey_picture, container, false);
		// Order matters: the views must be found before the adapter is attached to the
		// RecyclerView, and the adapter must exist before initData, because presenter results go
		// through getPicList to mAdapter.
		initView(view);
		initAdapter();
		initData();
		return view;
	}

	private void initView(View view){
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
	}

	private void initAdapter() {
		mAdapter = new ShotPhotosAdapter(getActivity(),mDatas,false);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemDetailClickListener(new ShotPhotosAdapter.OnItemDetailClickListener() {
			@Override
			public void onItemClick(int position, int type) {
				goPhotoDetail(position, type);
			}
		});
	}

	private void initData(){
		Bundle bundle = getArguments();
		// Without arguments nothing is requested, and the list stays empty.
		if (bundle != null) {
			mTaskId = bundle.getString("task_id");
			mSampleId = bundle.getString("sample_id");
			// Called only for its side effect of getting the ObjectBox store for the database
			// folder under the SD card path before the presenter query; its return value is
			// discarded.
			BoxStoreManager.getInstance(MyObjectBox.class,new File(StorageUtils.getSdCardPath()+"/.picc-gago/picc/db/"),mActivity.getApplicationContext());
			// Both IDs must be decimal integer strings: a null or non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			mPresenter.getPicById(Integer.parseInt(mTaskId),Integer.parseInt(mSampleId));
		}
	}

	private void goPhotoDetail(int position, int type) {
		Intent intent = new Intent(getActivity(), RowPhotosDetailActivity.class);
		intent.putExtra("current_position", position);
		intent.putExtra("view_type", type);
		// mDatas is an ArrayList, so the cast to Serializable holds, and the whole list goes to
		// the detail screen along with the tapped position.
		intent.putExtra("photo_detail_data", (Serializable) mDatas);
		intent.putExtra("is_show_delete",false);
		startActivity(intent);
	}

	@Override
	public void setPresenter(SurveyPictureContract.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showLoading() {
		// loading state
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
	}

	@Override
	public void hideLoading() {
		// content state
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
	}

	@Override
	public void showMessage(String message) {
		showMessageInfo(message);
	}

	@Override
	public void getPicList(List<ShotPhotosAdapterBean> list) {
		// The list is refilled in place rather than replaced, because the adapter holds this same
		// list instance; notifyDataSetChanged then redraws every row.
		mDatas.clear();
		mDatas.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showError() {
		// error state
		mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
	}
}
