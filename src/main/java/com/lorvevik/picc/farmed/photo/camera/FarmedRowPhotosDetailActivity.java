/*
 * Shows a list of photos, passed in the intent, as a horizontal pager opened at a given position,
 * with a title of the form current/total. An optional delete button asks the presenter to delete
 * the current photo by phone type, task id, list position and file name. deleteBitmapSuccess then
 * removes that photo from the list and the pager. Leaving the screen returns the list, possibly
 * shortened, to the caller as PHOTO_DETAIL_DATA with RESULT_OK.
 */
package com.lorvevik.picc.farmed.photo.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.farmed.photo.adapter.FarmedRowPhotosDetailAdapter;
import com.lorvevik.picc.farmed.photo.camera.data.FarmedRowCameraRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.recyclerviewpager.RecyclerViewPager;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class FarmedRowPhotosDetailActivity extends AppBaseActivity
        implements View.OnClickListener, TabLayout.OnTabSelectedListener, RecyclerViewPager.OnPageChangedListener, FarmedRowPhotosDetailContract.View {
    /**
     * Intent extra keys; PHOTO_DETAIL_DATA is used both for the incoming list and for the result.
     */
    public static final String CAMERA_NEW_DATA = "camera_new_data";
    public static final String CURRENT_POSITION = "current_position";
    public static final String PHOTO_DETAIL_DATA = "photo_detail_data";
    public static final String IS_SHOW_DELETE = "is_show_delete";
    public static final String MAX_COUNT = "max_count";
    public static final String PHONE_TYPE = "phone_type";
    public static final String TASK_ID = "task_id";

    private RecyclerViewPager mRecyclerView;
    private ImageView mIvBack;
    private ImageView mIvDelete;
    private TextView mTvTitle;

    /**
     * Photo list taken from the intent extra and edited in place by deletions; the same list is
     * handed to the adapter, and each removal is followed by a notify call.
     */
    private List<ShotPhotosDetailAdapterBean> mDatas;

    private FarmedRowPhotosDetailAdapter mAdapter;
    private int mCurrentPosition;
    private FarmedRowPhotosDetailContract.Presenter mPresenter;
    private int mTaskId;
    private int mPhoneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_2f2d30), 0);
        setContentView(R.layout.activity_survey_photos_detail);
        mPresenter = new FarmedRowPhotosDetailPresenter(this, new FarmedRowCameraRemoteDataSource());
        initData();
        initView();
        initAdapter();
    }

    private void initData() {
        mCurrentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
        // Unchecked cast of the serialized list; initAdapter reads its size, so the extra must be
        // present.
        mDatas = (List<ShotPhotosDetailAdapterBean>) getIntent().getSerializableExtra(PHOTO_DETAIL_DATA);
        mTaskId = getIntent().getIntExtra(TASK_ID, -1);
        mPhoneType = getIntent().getIntExtra(PHONE_TYPE, -1);
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.recyclerView);

        mIvBack.setOnClickListener(this);
        mIvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                deletePic();
            }
        });

        // The delete button is hidden unless the caller sets IS_SHOW_DELETE to true.
        boolean isDelete = getIntent().getBooleanExtra(IS_SHOW_DELETE, false);
        mIvDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
    }

    private void initAdapter() {
        mAdapter = new FarmedRowPhotosDetailAdapter(this, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mCurrentPosition);
        mRecyclerView.addOnPageChangedListener(this);
        // The int addition happens before the string joins, so position 2 of a 5-photo list shows
        // "3/5".
        mTvTitle.setText(mCurrentPosition + 1 + "/" + mDatas.size());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void deletePic() {
        try {
            // The pager's current page decides which photo is deleted.
            int position = mRecyclerView.getCurrentPosition();
            String path = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
            BoxStoreManager.getInstance(MyObjectBox.class, new File(path), getApplicationContext());
            // The file name is the last path segment, so "/sd/picc/camera/a.jpg" gives "a.jpg".
            String[] strings = mDatas.get(position).getPath().split("/");
            String fileName = strings[strings.length - 1];
            mPresenter.deleteBitmap(mPhoneType, String.valueOf(mTaskId), position, fileName);
        } catch (Exception e) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(PHOTO_DETAIL_DATA, (Serializable) mDatas);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        // Keeps the title in step with paging, using the same one-based form as initAdapter.
        mCurrentPosition = newPosition;
        mTvTitle.setText(mCurrentPosition + 1 + "/" + mDatas.size());
    }

    @Override
    public void deleteBitmapSuccess(int position) {
        // position is the zero-based index passed to the presenter, and the title then shows that
        // index clamped to at least 1. For example, deleting index 0 of 3 photos leaves 2 and
        // shows "1/2", while deleting index 2 leaves 2 and shows "2/2". When the last photo goes,
        // the screen closes and returns the empty list.
        mDatas.remove(position);
        mAdapter.notifyItemRemoved(position);
        if (!mDatas.isEmpty()) {
            if (position < 1) {
                position = 1;
            }
            mTvTitle.setText(position + "/" + mDatas.size());
        } else {
            onBackPressed();
        }
    }

    @Override
    public void setPresenter(FarmedRowPhotosDetailContract.Presenter presenter) {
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
}
