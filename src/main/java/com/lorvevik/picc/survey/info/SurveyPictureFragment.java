/*
 * Shows the photos of one survey sample as a vertical list and opens a photo detail screen when an
 * item is tapped. onCreateView builds the presenter with a remote photo source, looks up the
 * views, wires the adapter to mDatas and then starts the load from the task_id and sample_id
 * fragment arguments. The presenter reports back through the View methods, which switch the
 * MultiStateView between loading, content and error and refill mDatas in place. The same mDatas
 * list is what the detail screen receives.
 */
package com.lorvevik.picc.survey.info;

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
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.ShotPhotosAdapter;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.survey.shot.data.ShotSurveyPhotosRemoteDataSource;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.widget.MultiStateView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SurveyPictureFragment extends AppBaseFragment implements SurveyPictureContract.View {

    private SurveyPictureContract.Presenter mPresenter;
    private ShotPhotosAdapter mAdapter;
    private String mSampleId;
    private String mTaskId;
    /**
     * Shared with mAdapter as its backing list, so updates must change this instance in place
     * rather than replace it, or the adapter keeps showing the old list.
     */
    private List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();
    /**
     * 照片列表视图
     */
    private RecyclerView mRecyclerView;
    private MultiStateView mMultiStateView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter constructor does not call setPresenter, so the reference is stored here
        // directly.
        mPresenter = new SurveyPicturePresenter(this, new ShotSurveyPhotosRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_survey_picture, container, false);
        // Order matters: initAdapter needs mRecyclerView from initView, and initData comes last
        // because the presenter calls showLoading at once, which needs mMultiStateView.
        initView(view);
        initAdapter();
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mMultiStateView = view.findViewById(R.id.multiStateView);
    }

    private void initAdapter() {
        mAdapter = new ShotPhotosAdapter(getActivity(), mDatas, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemDetailClickListener(new ShotPhotosAdapter.OnItemDetailClickListener() {
            @Override
            public void onItemClick(int position, int viewType) {
                goPhotoDetail(position, viewType);
            }
        });
    }

    private void initData() {
        Bundle extra = getArguments();
        // Without arguments no request is made and the list stays empty in whatever state the
        // layout starts in.
        if(extra!=null){
            mTaskId = extra.getString("task_id");
            mSampleId = extra.getString("sample_id");
            // Obtains the BoxStoreManager instance for MyObjectBox on a database folder under the
            // SD card path before the request starts; the returned value is not kept.
            BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), mActivity.getApplicationContext());
            // Integer.parseInt throws NumberFormatException if either argument is missing (null)
            // or not a plain decimal integer, such as "12a".
            mPresenter.getPicById(Integer.parseInt(mTaskId), Integer.parseInt(mSampleId));
        }
    }

    private void goPhotoDetail(int position, int viewType) {
        Intent intent = new Intent(getActivity(), RowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        intent.putExtra("view_type", viewType);
        // The cast holds because mDatas is an ArrayList, so the whole current list goes to the
        // detail screen together with the tapped position.
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        // Opens the detail screen without the delete option, since this screen only views photos.
        intent.putExtra("is_show_delete", false);
        startActivity(intent);
    }

    @Override
    public void setPresenter(SurveyPictureContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // 3: loading state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        // 0: content state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void getPicList(List<ShotPhotosAdapterBean> list) {
        // Clearing and refilling keeps the list instance the adapter was built on; a null list
        // from the presenter would throw at addAll after the old items are already gone.
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        // 1: error state
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
