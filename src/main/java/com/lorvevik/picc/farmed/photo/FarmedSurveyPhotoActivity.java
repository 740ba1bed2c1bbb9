/*
 * Lets the user collect photos for one task in a four-column grid, then either close the screen or
 * upload them. The task id and the number of photos the task already has arrive as intent extras.
 * The grid adapter shares the mDatas list and shows an add tile while there is room under the cap
 * of 99. The camera and detail screens send back new or remaining photos through onActivityResult,
 * which edits mDatas and refreshes the adapter. Upload goes through the presenter, which calls
 * back successSaveImage to finish the screen or showMessage on failure.
 */
package com.lorvevik.picc.farmed.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.farmed.photo.adapter.ShotPhotosRowAdapter;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowCameraActivity;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowPhotosDetailActivity;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.ui.widget.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FarmedSurveyPhotoActivity extends AppBaseActivity implements View.OnClickListener,
        FarmedSurveyPhotoContract.View {
    /**
     * Intent extra key for the task id. It is read here with -1 as the default and passed on to
     * the camera and detail screens.
     */
    public static final String TASK_ID = "task_id";
    /**
     * Intent extra key for the number of photos the task already has. It is read with 0 as the
     * default and forwarded to the camera screen.
     */
    public static final String IMAGE_NUMBER = "image_number";
    /**
     * Cap on total photos per task. The grid gets 99 minus the photos already held, so with 10
     * held it allows 89 new shots.
     */
    public static final int MAX_PHONE_NUMBER = 99;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a detail result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_DETAIL = 2;

    private RecyclerView mRecyclerView;
    private ShotPhotosRowAdapter mAdapter;
    private List<ShotPhotosDetailAdapterBean> mDatas;
    /**
     * Stays -1 when the launching intent carries no task id.
     */
    public int mTaskId;

    private FarmedSurveyPhotoContract.Presenter mPresenter;

    /**
     * Photos the task already had before this screen; subtracted from MAX_PHONE_NUMBER to set the
     * adapter's quota.
     */
    private int mImageSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmed_survey_photo);
        // Order matters: initAdapter needs the RecyclerView from initView and the list and image
        // count from initData.
        initView();
        initData();
        initAdapter();
    }

    private void initData() {
        // The presenter holds this activity as its view; setPresenter can later replace it.
        mPresenter = new FarmedSurveyPhotoPresenter(this, new FarmedSurveyPhotoRemoteDataSource());
        mDatas = new ArrayList<>();
        mTaskId = getIntent().getIntExtra(TASK_ID, -1);
        mImageSize = getIntent().getIntExtra(IMAGE_NUMBER, 0);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.tv_save_local).setOnClickListener(this);
        findViewById(R.id.tv_upload).setOnClickListener(this);
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter keeps a reference to mDatas itself, so later edits to this list are what it
        // shows once flushAdapter notifies it.
        mAdapter = new ShotPhotosRowAdapter(this, mDatas, MAX_PHONE_NUMBER - mImageSize);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemDetailClickListener(new ShotPhotosRowAdapter.ItemDetailClickListener() {
            @Override
            public void onItemClick(ShotPhotosDetailAdapterBean adapterBean, int position) {
                // The clicked position equals the index in mDatas, because photo tiles come before
                // the add tile.
                goPhotoDetail(position);
            }
        });
        mAdapter.setOnItemAddClickListener(new ShotPhotosRowAdapter.ItemAddClickListener() {
            @Override
            public void onItemClick(int count) {
                // count is the remaining quota reported by the adapter.
                goCamera(count);
            }
        });
    }

    private void goPhotoDetail(int position) {
        Intent intent = new Intent(this, FarmedRowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        // Sends the whole list so the detail screen can page through it and return the photos left
        // after deletion. The cast relies on mDatas being an ArrayList, which initData creates.
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", true);
        intent.putExtra("phone_type", 2);
        intent.putExtra(TASK_ID, mTaskId);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    private void goCamera(int count) {
        Intent intent = new Intent(this, FarmedRowCameraActivity.class);
        // The camera screen receives the remaining quota along with the overall cap and the count
        // of photos already held.
        intent.putExtra("max_count", count);
        intent.putExtra("phone_number", MAX_PHONE_NUMBER);
        intent.putExtra(TASK_ID, mTaskId);
        intent.putExtra("phone_type", 2);
        intent.putExtra(IMAGE_NUMBER, mImageSize);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:    //照片采集
                    //新拍摄照片数据
                    List<ShotPhotosDetailAdapterBean> datas = (List<ShotPhotosDetailAdapterBean>)
                            data.getSerializableExtra("camera_new_data");
                    // New shots are appended, so earlier photos keep their positions; an empty or
                    // missing result changes nothing.
                    if (datas != null && datas.size() > 0) {
                        mDatas.addAll(datas);
                        mAdapter.flushAdapter(mDatas);
                    }
                    break;
                case REQUEST_DETAIL:
                    //照片删除，剩余图片
                    List<ShotPhotosDetailAdapterBean> dataBeans = (List<ShotPhotosDetailAdapterBean>)
                            data.getSerializableExtra("photo_detail_data");
                    // Clears and refills instead of reassigning, so the adapter and this activity
                    // keep sharing the same list object.
                    mDatas.clear();
                    mDatas.addAll(dataBeans);
                    mAdapter.flushAdapter(mDatas);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save_local:    //保存至本地
                saveLocal(true);
                break;
            case R.id.tv_upload: //立即上传
                saveLocal(false);
                break;
        }
    }

    private void saveLocal(boolean saveLocal) {
        // With no photos only a toast is shown, with a different message for save and for upload.
        if (mDatas.size() <= 0) {
            if (saveLocal) {
                ToastUtil.showToast("请拍照保存");
            } else {
                ToastUtil.showToast("请拍照上传");
            }
            return;
        }
        // Each photo becomes a File built from its stored path, in grid order.
        List<File> files = new ArrayList<>();
        for (ShotPhotosDetailAdapterBean bean : mDatas) {
            String path = bean.getPath();
            File file = new File(path);
            files.add(file);
        }

        //存入数据库借助StorageUtils方法来保存box对象库
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        // Saving locally just closes the screen; uploading waits for successSaveImage to close it.
        if (saveLocal) {
            //保存至本地(存box使用)
            finish();
        } else {
            // The photo type passed is 2, the same value sent as phone_type to the camera and
            // detail screens, so the presenter's -1 guard does not stop it. saveLocal is always
            // false on this branch.
            mPresenter.uploadSurveyImage(2, String.valueOf(mTaskId), files, saveLocal);
        }
    }

    /**
     * Called by the presenter after a successful upload.
     */
    @Override
    public void successSaveImage() {
        finish();
    }

    @Override
    public void setPresenter(FarmedSurveyPhotoContract.Presenter presenter) {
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
