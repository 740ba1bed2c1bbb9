/*
 * Screen for taking and managing up to nine photos for one publicity task, identified by the task
 * id from the launching intent. Photos are added on the camera screen and edited on the detail
 * screen; both are started for a result that appends to or replaces the shared list mDatas, which
 * the grid adapter shows. Save-local just closes the screen, upload hands the photo files to the
 * presenter, and leaving with no photos offers to delete the task through the presenter, which
 * closes the screen on success.
 */
package com.lorvevik.picc.publicity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.farmed.photo.adapter.ShotPhotosRowAdapter;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowCameraActivity;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowPhotosDetailActivity;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoRemoteDataSource;
import com.lorvevik.picc.publicity.entry.data.PublicityListRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicityPhotoActivity extends AppBaseActivity implements View.OnClickListener, PublicityPhotoContract.View {

    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    private static final int REQUEST_CAMERA = 0x0001;
    private static final int REQUEST_DETAIL = 0x0002;
    private RecyclerView mRecyclerView;
    private ShotPhotosRowAdapter mAdapter;
    private List<ShotPhotosDetailAdapterBean> mDatas;
    private PublicityPhotoContract.Presenter mPresenter;
    /**
     * Photo cap per task, given both to the adapter and to the camera screen.
     */
    public static final int MAX_PHONE_NUMBER = 9;
    /**
     * Task id from the TASK_ID intent extra, -1 when absent; forwarded to the camera, the detail
     * screen and the upload.
     */
    public int mTaskId;

    public static final String TASK_ID = "task_id";
    public static final String IMAGE_NUMBER = "image_number";

    /**
     * initView must run before initAdapter, which needs mRecyclerView, and so must initData, since
     * the adapter is built on mDatas.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhite(this);
        setContentView(R.layout.activity_publicity_photo);
        initView();
        initData();
        initAdapter();
    }

    private void initData() {
        // The presenter is built here directly; a later setPresenter call would replace it.
        mPresenter = new PublicityPhotoPresenter(this, new PublicityListRemoteDataSource(),
                new FarmedSurveyPhotoRemoteDataSource());
        mDatas = new ArrayList<>();
        mTaskId = getIntent().getIntExtra(TASK_ID,-1);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.tv_save_local).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
        findViewById(R.id.backImageView).setOnClickListener(this);
    }

    private void initAdapter() {
        // Four photos per row in the grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ShotPhotosRowAdapter(this, mDatas,MAX_PHONE_NUMBER);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemDetailClickListener(new ShotPhotosRowAdapter.ItemDetailClickListener() {
            @Override
            public void onItemClick(ShotPhotosDetailAdapterBean adapterBean, int position) {
                goPhotoDetail(position);
            }
        });

        mAdapter.setOnItemAddClickListener(new ShotPhotosRowAdapter.ItemAddClickListener() {
            @Override
            public void onItemClick(int count) {
                goCamera(count);
            }
        });
    }

    /**
     * Hands the whole list to the detail screen as an extra; mDatas is an ArrayList, so the
     * Serializable cast holds. Deletion is enabled there, and the edited list comes back under
     * REQUEST_DETAIL.
     */
    private void goPhotoDetail(int position) {
        Intent intent = new Intent(this, FarmedRowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", true);
        intent.putExtra("phone_type",4);
        //任务id
        intent.putExtra(TASK_ID,mTaskId);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    /**
     * count from the adapter's add tile is passed on as max_count next to the overall cap of 9;
     * photo type 4 and image number 0 are fixed for this screen.
     */
    private void goCamera(int count) {
        Intent intent = new Intent(this, FarmedRowCameraActivity.class);
        intent.putExtra("max_count", count);
        intent.putExtra("phone_number",MAX_PHONE_NUMBER);
        //任务id
        intent.putExtra(TASK_ID,mTaskId);
        intent.putExtra("phone_type",4);
        intent.putExtra(IMAGE_NUMBER,0);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                List<ShotPhotosDetailAdapterBean> datas = (List<ShotPhotosDetailAdapterBean>) data.getSerializableExtra("camera_new_data");
                // New camera photos are appended after the existing ones, which keep their order.
                if (datas != null && datas.size() > 0) {
                    mDatas.addAll(datas);
                    mAdapter.flushAdapter(mDatas);
                }

                break;
            case REQUEST_DETAIL:
                List<ShotPhotosDetailAdapterBean> dataBeans = (List<ShotPhotosDetailAdapterBean>) data.getSerializableExtra("photo_detail_data");
                // The detail screen returns the full list after its edits, so the local list is
                // cleared and refilled rather than merged.
                mDatas.clear();
                mDatas.addAll(dataBeans);
                mAdapter.flushAdapter(mDatas);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_local:
                //保存图片
                saveLocal(true);
                break;
            case R.id.tv_upload:
                //上传图片接口
                saveLocal(false);
                break;
            case R.id.backImageView:
                back();
                break;
        }
    }

    /**
     * With no photos, leaving asks for confirmation and then deletes the task; the cancel button
     * only closes the dialog. With photos, the screen just closes.
     */
    private void back() {
        if(mDatas.size() <= 0){
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.setMessage("当前暂无图片，退出后任务将删除，是否退出？");
            customDialog.setNegativeButton("取消", new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {

                }
            });
            customDialog.setPositiveButton("退出", new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    String rootPath = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
                    // The BoxStoreManager instance for the database directory is obtained before
                    // the delete, whose success path in the presenter queries and rewrites local
                    // photo records.
                    BoxStoreManager.getInstance(MyObjectBox.class,new File(rootPath),getApplicationContext());
                    mPresenter.deletePublicityTask(mTaskId);
                }
            });
            customDialog.show();
        }else{
            finish();
        }
    }

    /**
     * isSaveLocal only picks the empty-list message and, further down, whether to close or upload.
     */
    private void saveLocal(boolean isSaveLocal) {
        if(mDatas.size() <= 0){
            if(isSaveLocal){
                ToastUtil.showToast("请拍照保存");
            }else{
                ToastUtil.showToast("请拍照上传");
            }
            return;
        }
        // One File per photo path, in list order, for the upload.
        List<File> srcFiles = new ArrayList<>();
        for (ShotPhotosDetailAdapterBean bean : mDatas) {
            String path = bean.getPath();
            File file = new File(path);
            srcFiles.add(file);
        }
        String rootPath = StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class, new File(rootPath), getApplicationContext());
        // Saving locally just closes the screen; uploading closes it only once the presenter
        // reports success through successSaveImage.
        if (isSaveLocal) {
            //保存
            finish();
        } else {
            //上传
            mPresenter.uploadSurveyImage(4,String.valueOf(mTaskId) ,srcFiles,isSaveLocal);
        }
    }

    @Override
    public void successSaveImage() {
        finish();
    }

    @Override
    public void deleteTaskSuccess() {
        finish();
    }

    @Override
    public void setPresenter(PublicityPhotoContract.Presenter presenter) {
        this.mPresenter = presenter;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is routed to back() instead of super.onKeyDown, so the no-photo
        // confirmation applies to it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
