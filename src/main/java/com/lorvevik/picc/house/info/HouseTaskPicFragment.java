/*
 * Shows the photos of one house task as a read-only list. The fragment builds its own presenter
 * and remote data source when its view is created, finds its views and sets up the adapter once
 * the activity exists, and setTaskInfo asks the presenter for the task's photos. The presenter
 * reports back through the View callbacks: getPicList swaps the shared list in place and refreshes
 * the adapter, and tapping an item opens a detail screen over that same list.
 */
package com.lorvevik.picc.house.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.shot.ShotHousePhotosContract;
import com.lorvevik.picc.house.shot.ShotHousePhotosPresenter;
import com.lorvevik.picc.house.shot.data.ShotHousePhotosRemoteDataSource;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.ShotPhotosAdapter;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.widget.MultiStateView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HouseTaskPicFragment extends AppBaseFragment implements ShotHousePhotosContract.View {

    private ShotHousePhotosContract.Presenter mPresenter;
    private CustomTitleBar mTitleBar;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private ShotPhotosAdapter mAdapter;
    private List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created here, so it already exists by the time setTaskInfo is called
        // after the view is set up.
        ShotHousePhotosRemoteDataSource dataSource = new ShotHousePhotosRemoteDataSource();
        mPresenter = new ShotHousePhotosPresenter(this, dataSource);
        return inflater.inflate(R.layout.fragment_house_task_pic, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initAdapter();
    }

    private void initAdapter() {
        // The adapter holds mDatas itself, so getPicList changes that list in place and then
        // notifies the adapter instead of building a new adapter.
        mAdapter = new ShotPhotosAdapter(mActivity, mDatas, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemDetailClickListener(new ShotPhotosAdapter.OnItemDetailClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                goPhotoDetail(position, type);
            }
        });
    }

    /**
     * Opens the detail screen on the full list at the tapped position, passing the item type the
     * adapter reported and turning deletion off.
     */
    private void goPhotoDetail(int pos, int taskType) {
        Intent intent = new Intent(mActivity, RowPhotosDetailActivity.class);
        intent.putExtra("current_position", pos);
        intent.putExtra("view_type", taskType);
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", false);
        startActivity(intent);
    }

    private void initView() {
        mTitleBar = mActivity.findViewById(R.id.titleBar);
        mMultiStateView = mActivity.findViewById(R.id.multiStateView);
        mRecyclerView = mActivity.findViewById(R.id.recyclerView);
    }

    public void setTaskInfo(HouseTaskInfoEntity houseTaskInfoEntity) {
        // Builds a database directory path under the SD card and calls BoxStoreManager.getInstance
        // with it before the presenter query; the returned instance is not kept.
        String dbPath = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class, new File(dbPath), mActivity.getApplicationContext());
        // The first argument is passed as false, and the query uses the entity's id along with the
        // entity itself.
        mPresenter.getPicById(false, houseTaskInfoEntity.getId(), houseTaskInfoEntity);
    }

    /**
     * Replaces the presenter that onCreateView created.
     */
    @Override
    public void setPresenter(ShotHousePhotosContract.Presenter presenter) {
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
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    /**
     * Clears and refills mDatas with the presenter's result, so an empty result empties the list
     * shown.
     */
    @Override
    public void getPicList(List<ShotPhotosAdapterBean> list) {
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Left empty: this fragment takes no action when the presenter asks to move to another screen.
     */
    @Override
    public void gotoActivity(boolean isSaveLocal) {

    }
}
