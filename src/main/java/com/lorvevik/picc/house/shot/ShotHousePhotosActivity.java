/*
 * Shows a three-category house photo checklist, fills it with photos from the camera activity or
 * the detail activity, and hands the collected files to a presenter to upload or save locally.
 * Launch extras decide whether a new HouseTaskInfoEntity is built or one is taken from the intent.
 * onCreate must create the presenter and read the extras before the adapter is set up, because
 * setup immediately asks the presenter for the task's stored pictures. mDatas is the one list the
 * adapter draws from: every result path clears it or appends to it, then notifies the adapter. The
 * presenter reports back through gotoActivity, getPicList and the loading and message methods.
 */
package com.lorvevik.picc.house.shot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.house.shot.data.ShotHousePhotosRemoteDataSource;
import com.lorvevik.picc.shot.camera.RowCameraActivity;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.detail.RowPhotosDetailConstants;
import com.lorvevik.picc.shot.photo.ShotPhotosAdapter;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShotHousePhotosActivity extends AppBaseActivity implements ShotHousePhotosContract.View, View.OnClickListener, CommonTitleBar.OnTitleBarListener {



    /**
     * Intent extra keys read in initData, so callers starting this screen must use these names.
     */
    public static final String CREATE_INFO = "create_info";
    public static final String TASK_ID = "task_id";
    public static final String HOUSE_INFO = "house_info";
    /**
     * Request codes that let onActivityResult tell a camera result from a detail-screen result.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_DETAIL = 2;

    private CustomTitleBar mTitleBar;
    private MultiStateView mMultiStateView;
    private RecyclerView mRecyclerView;
    private ShotPhotosAdapter mAdapter;
    private CustomButton mTvSubmit;

    private ShotHousePhotosContract.Presenter mPresenter;


    /**
     * True when the screen is launched to create a new task; in that case any HOUSE_INFO extra is
     * ignored and a blank entity is built.
     */
    private boolean isCreate = false;
    private HouseTaskInfoEntity mHouseTaskInfoEntity;
    private int mTaskId;
    /**
     * Backing list for mAdapter. It is never reassigned, only changed in place with clear and
     * addAll, so the object given to the adapter in initAdapter stays the one that is shown.
     */
    private List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_house_photos);
        mPresenter = new ShotHousePhotosPresenter(this, new ShotHousePhotosRemoteDataSource());
        // initData must run before initAdapter, which passes mTaskId and mHouseTaskInfoEntity to
        // the presenter. initView must also run first so that mRecyclerView is already bound.
        initData();
        initView();
        initAdapter();
    }


    private void initData() {
        isCreate = getIntent().getBooleanExtra(CREATE_INFO, false);
        // mTaskId is -1 when the TASK_ID extra is absent.
        mTaskId = getIntent().getIntExtra(TASK_ID, -1);
        if(!isCreate){
            // When editing, the entity comes from the launching intent. If none was passed, a
            // blank one is built, so mHouseTaskInfoEntity is non-null on both branches.
            mHouseTaskInfoEntity = (HouseTaskInfoEntity) getIntent().getSerializableExtra(HOUSE_INFO);
            if(mHouseTaskInfoEntity == null){
                createHouseTaskInfoEntity();
            }
        }else{
            createHouseTaskInfoEntity();
        }
    }

    /**
     * Builds an entity for mTaskId whose three categories each get empty path, MD5 and file-name
     * lists, so every one of these lists starts empty rather than null.
     */
    private void createHouseTaskInfoEntity(){
        mHouseTaskInfoEntity = new HouseTaskInfoEntity();
        mHouseTaskInfoEntity.setId(mTaskId);
        mHouseTaskInfoEntity.setWhole(new ArrayList<String>());
        mHouseTaskInfoEntity.setWholeMd5(new ArrayList<String>());
        mHouseTaskInfoEntity.setWholeFileName(new ArrayList<String>());

        mHouseTaskInfoEntity.setRoof(new ArrayList<String>());
        mHouseTaskInfoEntity.setRoofMd5(new ArrayList<String>());
        mHouseTaskInfoEntity.setRoofFileName(new ArrayList<String>());

        mHouseTaskInfoEntity.setWall(new ArrayList<String>());
        mHouseTaskInfoEntity.setWallMd5(new ArrayList<String>());
        mHouseTaskInfoEntity.setWallFileName(new ArrayList<String>());
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mMultiStateView = findViewById(R.id.multiStateView);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTvSubmit = findViewById(R.id.tv_submit);

        mTvSubmit.setOnClickListener(this);
        mTitleBar.setListener(this);
    }

    private void initAdapter() {
        mAdapter = new ShotPhotosAdapter(this, mDatas, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // A detail tap opens the detail screen at the tapped position; an add tap opens the camera
        // with the count the adapter supplies.
        mAdapter.setOnItemDetailClickListener(new ShotPhotosAdapter.OnItemDetailClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                goPhotoDetail(position, type);
            }
        });
        mAdapter.setOnItemAddClickListener(new ShotPhotosAdapter.OnItemAddClickListener() {
            @Override
            public void onItemClick(int count, int type) {
                goCamera(count, type);
            }
        });
        // The three empty categories appear at once; getPicById may replace them later through
        // getPicList.
        mDatas.addAll(getInitData());
        mAdapter.notifyDataSetChanged();

        // Requests the BoxStoreManager instance for the database folder under the SD card path
        // before the presenter loads pictures; the returned value is not kept.
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath()+"/.picc-gago/picc/db/"), getApplicationContext());

        // The first argument is the presenter's isShowCamera flag, which is passed through to the
        // data source.
        mPresenter.getPicById(true, mTaskId, mHouseTaskInfoEntity);
    }

    /**
     * Builds the three categories in fixed order (HOUSE_ALL_VIEW, HOUSE_TOP_VIEW,
     * HOUSE_BODY_VIEW), each with count 9, the same figure onActivityResult treats as a full
     * category. onActivityResult relies on this order, with a category's list index equal to its
     * type minus HOUSE_ALL_VIEW.
     */
    private List<ShotPhotosAdapterBean> getInitData() {
        List<ShotPhotosAdapterBean> shotSurveyPhotosAdapterBeanList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = new ShotPhotosAdapterBean();
            shotSurveyPhotosAdapterBean.setCount(9);
            switch (i) {
                case 0:
                    shotSurveyPhotosAdapterBean.setTitle("房屋整体");
                    shotSurveyPhotosAdapterBean.setType(RowPhotosDetailConstants.HOUSE_ALL_VIEW);
                    break;
                case 1:
                    shotSurveyPhotosAdapterBean.setTitle("房屋顶部");
                    shotSurveyPhotosAdapterBean.setType(RowPhotosDetailConstants.HOUSE_TOP_VIEW);
                    break;
                case 2:
                    shotSurveyPhotosAdapterBean.setTitle("墙体");
                    shotSurveyPhotosAdapterBean.setType(RowPhotosDetailConstants.HOUSE_BODY_VIEW);
                    break;
            }
            shotSurveyPhotosAdapterBeanList.add(shotSurveyPhotosAdapterBean);
        }
        return shotSurveyPhotosAdapterBeanList;
    }

    private void goPhotoDetail(int position, int type) {
        Intent intent = new Intent(this, RowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        intent.putExtra("view_type", type);
        // The whole category list is sent; the photo_detail_data that comes back replaces mDatas
        // in onActivityResult.
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", true);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    private void goCamera(int count, int type) {
        Intent intent = new Intent(this, RowCameraActivity.class);
        // max_count is the number of photo slots left; when chaining to the next category,
        // onActivityResult passes 9 minus the photos that category already holds.
        intent.putExtra("max_count", count);
        intent.putExtra("view_type", type);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving mDatas unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // New photos are appended to the first category whose type matches view_type;
                    // if none matches, nothing is added.
                    List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans = (List<ShotPhotosDetailAdapterBean>) data.getSerializableExtra("camera_new_data");
                    int viewType = data.getIntExtra("view_type", 0);
                    for (int i = 0; i < mDatas.size(); i++) {
                        ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = mDatas.get(i);
                        if (shotSurveyPhotosAdapterBean.getType() == viewType) {
                            mDatas.get(i).getShotSurveyPhotosDetailAdapterBeans().addAll(shotSurveyPhotosDetailAdapterBeans);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Indexing by viewType - HOUSE_ALL_VIEW assumes the three type constants are
                    // consecutive and in getInitData's order.
                    int size = mDatas.get(viewType - RowPhotosDetailConstants.HOUSE_ALL_VIEW).getShotSurveyPhotosDetailAdapterBeans().size();
                    boolean isCanGoNext = data.getBooleanExtra("is_can_go_next", false);
                    // Unless this was the last category, a full category (9 photos) or the
                    // camera's is_can_go_next flag opens the camera straight away for the next
                    // type. Example: returning 9 photos for HOUSE_ALL_VIEW moves on to
                    // HOUSE_TOP_VIEW; if that category already holds 2 photos, the camera opens
                    // with 7.
                    if (viewType < RowPhotosDetailConstants.HOUSE_BODY_VIEW)
                        if (size == 9 || isCanGoNext) {
                            viewType = viewType + 1;
                            size = mDatas.get(viewType - RowPhotosDetailConstants.HOUSE_ALL_VIEW).getShotSurveyPhotosDetailAdapterBeans().size();
                            goCamera(9 - size, viewType);//下一类剩余可拍数量
                        }
                    break;
                case REQUEST_DETAIL:
                    List<ShotPhotosAdapterBean> shotSurveyPhotosAdapterBeans = (List<ShotPhotosAdapterBean>) data.getSerializableExtra("photo_detail_data");
                    mDatas.clear();
                    // An empty returned list resets the screen to the three blank categories, so
                    // the rows are kept.
                    mDatas.addAll(shotSurveyPhotosAdapterBeans.isEmpty() ? getInitData() : shotSurveyPhotosAdapterBeans);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The submit button uploads directly, with no confirmation prompt.
            case R.id.tv_submit:
                uploadFiles(false);
                break;
        }
    }

    @Override
    public void onClicked(View view, int action, String s) {
        switch (action) {
            case CommonTitleBar.ACTION_LEFT_BUTTON://左侧按钮
                finish();
                break;
            case CommonTitleBar.ACTION_RIGHT_TEXT://右侧文字
                // The right title text saves locally after a confirmation dialog instead of
                // uploading.
                uploadFiles(true);
                break;
        }
    }

    /**
     * Checks that each category has at least one photo, stopping at the first empty one with a
     * toast naming its title. It then maps every photo path to a File under a key made of the
     * category prefix and a 1-based index; for example, two roof photos become roof1 and roof2.
     * Local saves ask for confirmation first, while uploads go straight to the presenter, which
     * answers through gotoActivity or showMessage.
     */
    private void uploadFiles(boolean isSave) {
        StringBuilder sbWhole = new StringBuilder("whole");
        StringBuilder sbRoof = new StringBuilder("roof");
        StringBuilder sbWall = new StringBuilder("wall");
        Map<String, File> map = new HashMap<>();

        int size = mDatas.size();
        //遍历三大类
        for (int i = 0; i < size; i++) {
            ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = mDatas.get(i);
            if (shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().size() < 1) {
                String title = shotSurveyPhotosAdapterBean.getTitle();
                ToastUtil.showToast("请拍摄" + title + "照片");
                return;
            }

            //遍历详细照片
            for (int j = 0; j < shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().size(); j++) {
                ShotPhotosDetailAdapterBean shotSurveyPhotosDetailAdapterBean = shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().get(j);
                String path = shotSurveyPhotosDetailAdapterBean.getPath();
                // The File is only built from the stored path; whether the file exists is not
                // checked here.
                File file = new File(path);
                switch (shotSurveyPhotosAdapterBean.getType()){
                    case RowPhotosDetailConstants.HOUSE_ALL_VIEW:
                        //整体
                        String uploadKey = sbWhole.toString() + String.valueOf(j + 1);
                        map.put(uploadKey, file);
                        break;
                    case RowPhotosDetailConstants.HOUSE_TOP_VIEW:
                        //屋顶
                        String uploadKey2 = sbRoof.toString() + String.valueOf(j + 1);
                        map.put(uploadKey2, file);
                        break;
                    case RowPhotosDetailConstants.HOUSE_BODY_VIEW:
                        //墙面
                        String uploadKey3 = sbWall.toString() + String.valueOf(j + 1);
                        map.put(uploadKey3, file);
                        break;
                }
            }
        }
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath()+"/.picc-gago/picc/db/"), getApplicationContext());
        LogUtil.info("CameraResult", sbWall.toString() + "\n" + sbRoof.toString() + "\n" + sbWall.toString() + "\n");
        // The cancel handler is empty; only the positive button calls saveImage, with isLocal set
        // to true.
        if (isSave) {//保存到本地
            final CustomDialog customDialog = new CustomDialog(this);
            customDialog.setMessage("是否保存到本地？");
            customDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            customDialog.setPositiveButton("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.saveImage(map, mHouseTaskInfoEntity, String.valueOf(mTaskId), true);
                }
            });
            customDialog.show();
        } else {
            mPresenter.saveImage(map, mHouseTaskInfoEntity, String.valueOf(mTaskId), false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly. Any other key returns false without calling super, so
        // it is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void gotoActivity(boolean isSaveLocal) {
        if(isSaveLocal){
            ToastUtil.showToast("图片保存本地成功");
        }else{
            ToastUtil.showToast("图片上传成功");
        }
        finish();
    }

    @Override
    public void getPicList(List<ShotPhotosAdapterBean> list) {
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(ShotHousePhotosContract.Presenter presenter) {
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
}
