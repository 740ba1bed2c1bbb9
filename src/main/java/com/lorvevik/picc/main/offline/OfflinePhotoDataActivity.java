/*
 * Shows locally stored photos in three tabs (not uploaded, uploaded, missing info) as a selectable
 * four-column grid, with per-category counts at the top. A presenter built around a remote data
 * source loads the data and drives the view back through the setters and refreshData. Tab changes
 * go to the presenter. Upload buttons hand the adapter's selection to UploadFileDialogUtil, whose
 * success callback triggers a reload. Delete goes through a confirmation dialog before the
 * presenter deletes. The isSelectAll flag is shared by the select-all toggle, tab changes and
 * selectPic. The upload helper is attached only between onResume and onPause.
 */
package com.lorvevik.picc.main.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.main.UploadFileDialogUtil;
import com.lorvevik.picc.main.offline.data.OfflinePhotoDataRemoteDataSource;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.tool.PhoneUtils;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.glide.GlideApp;
import com.lorvevik.ui.widget.RichTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as the listener for tabs, button clicks, and the adapter's
 * picture-click and selection events.
 */
public class OfflinePhotoDataActivity extends AppBaseActivity implements OfflinePhotoDataContract.View, TabLayout.BaseOnTabSelectedListener, View.OnClickListener, OfflinePhotoDataAdapter.ClickPicListener, OfflinePhotoDataAdapter.SelectPicListener {


    private TextView mTvTotalCount;
    private TextView mTvAlreadyUpload;
    private TextView mTvNotUpload;
    private TextView mTvMissingInfo;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private ImageView mIvSelectAll;
    private RichTextView mTvUploadNotUpload;
    private RichTextView mTvClearAlreadyUpload;
    private RichTextView mTvDeleteMissingInfo;
    private RichTextView mTvUploadMissingInfo;
    private OfflinePhotoDataContract.Presenter mPresenter;
    private OfflinePhotoDataAdapter mAdapter;
    private UploadFileDialogUtil mDialogInstance;
    private CustomDialog mCustomDialog;
    /**
     * Mirrors the select-all icon; it is reset on every tab change and recomputed from counts in
     * selectPic.
     */
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setContentView, so the view fields stay null until initView runs;
        // presenter calls that reach the setters must come after that.
        mPresenter = new OfflinePhotoDataPresenter(this, new OfflinePhotoDataRemoteDataSource());
        setContentView(R.layout.activity_offline_photo_data);
        initView();
        initAdapter();
        initDialog();
        // Runs last, once views, adapter and dialogs exist, because results arrive through the
        // setters and refreshData; 0 is the first tab, not uploaded.
        mPresenter.queryOfflineDataSize(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with detach in onPause, so the upload helper is attached only while the activity
        // is in the foreground.
        mDialogInstance.attach();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDialogInstance.detach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache when the screen is destroyed.
        GlideApp.get(getContext()).clearMemory();
    }

    @Override
    public void setPresenter(OfflinePhotoDataContract.Presenter presenter) {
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
        ToastUtil.showToast(msg);
    }


    private void initView() {
        mTvTotalCount = findViewById(R.id.tv_total_count);
        mTvAlreadyUpload = findViewById(R.id.tv_already_upload);
        mTvNotUpload = findViewById(R.id.tv_not_upload);
        mTvMissingInfo = findViewById(R.id.tv_missing_info);
        mTabLayout = findViewById(R.id.tableLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mIvSelectAll = findViewById(R.id.iv_select_all);

        // Positions 0, 1 and 2 are not uploaded, uploaded and missing info; onTabSelected, the
        // upload callback and deletePic pass these positions on, so the order matters.
        mTabLayout.addTab(mTabLayout.newTab().setText("未上传"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已上传"));
        mTabLayout.addTab(mTabLayout.newTab().setText("信息缺失"));
        PhoneUtils.setTableLayoutIndicator(mTabLayout, 15, 15);
        // The listener is added after the tabs, so the default selection of the first tab fires no
        // onTabSelected; onCreate queries tab 0 explicitly for that reason.
        mTabLayout.addOnTabSelectedListener(this);

        mTvUploadNotUpload = findViewById(R.id.tv_upload_not_upload);
        mTvUploadNotUpload.setOnClickListener(this);
        mTvClearAlreadyUpload = findViewById(R.id.tv_clear_already_upload);
        mTvClearAlreadyUpload.setOnClickListener(this);
        mTvDeleteMissingInfo = findViewById(R.id.tv_delete_missing_info);
        mTvDeleteMissingInfo.setOnClickListener(this);
        mTvUploadMissingInfo = findViewById(R.id.tv_upload_missing_info);
        mTvUploadMissingInfo.setOnClickListener(this);
        mIvSelectAll.setImageResource(R.mipmap.icon_con_unchecked);
        // Flips the flag, swaps the icon, and either selects or clears every item in the adapter.
        findViewById(R.id.ll_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    mIvSelectAll.setImageResource(R.mipmap.icon_con_check);
                    mAdapter.selectAll();
                } else {
                    mIvSelectAll.setImageResource(R.mipmap.icon_con_unchecked);
                    mAdapter.clearSelected();
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new OfflinePhotoDataAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickPicListener(this);
        mAdapter.setSelectPicListener(this);
    }

    private void initDialog() {
        // The box store is requested with the app's database directory before the upload helper is
        // obtained; the same call is repeated before each upload and delete.
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        mDialogInstance = UploadFileDialogUtil.getInstance(this);
        mDialogInstance.setCallback(new UploadFileDialogUtil.UploadCallback() {
            @Override
            public void success() {
                // After a successful upload, tabs 0 and 1 reload the current tab; on the
                // missing-info tab (2) only the selection is cleared and nothing is reloaded.
                if (mTabLayout.getSelectedTabPosition() != 2) {
                    mPresenter.queryOfflineDataSize(mTabLayout.getSelectedTabPosition());
                }else {
                    mAdapter.clearSelected();
                }
            }

            @Override
            public void fail(int size) {

            }
        });

        // One confirmation dialog is reused for every delete; only its positive button acts, and
        // the negative button's handler is empty.
        mCustomDialog = new CustomDialog(this);
        mCustomDialog.setMessage("确定删除吗？");
        mCustomDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePic();
            }
        });
        mCustomDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The guards run in order: no list data, then no selection. Each shows a toast and returns
        // before any button action.
        if (mPresenter.getListData().isEmpty()) {
            showMessage("没有数据");
            return;
        }
        List<UploadFileEntity> list = mAdapter.getSelectList();
        if (list.isEmpty()) {
            showMessage("请选择图片");
            return;
        }
        switch (view.getId()) {
            case R.id.tv_upload_not_upload:
            case R.id.tv_upload_missing_info:
                // Both upload buttons share one path: the store is requested first, then the
                // current selection goes to the upload helper.
                BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
                sendListToService();
                break;
            case R.id.tv_clear_already_upload:
                // The clear-uploaded button passes the guards but has no action here.
                break;
            case R.id.tv_delete_missing_info:
                // This only opens the confirmation; the delete itself runs in deletePic from the
                // positive button.
                if (mCustomDialog != null) {
                    mCustomDialog.show();
                }
                break;
        }
    }

    private void deletePic(){
        // The selection is read again when the dialog is confirmed, and checked again, instead of
        // reusing the list from onClick.
        List<UploadFileEntity> list = mAdapter.getSelectList();
        if (list.size() <= 0) {
            ToastUtil.showShort("请选择要删除的图片");
            return;
        }
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        // Sends the selected entities together with the current tab position.
        mPresenter.deletePicList(list, mTabLayout.getSelectedTabPosition());
    }

    private void sendListToService() {
        mDialogInstance.uploadFile(mAdapter.getSelectList());
    }

    @Override
    public void setTotalCountText(String total) {
        mTvTotalCount.setText(total);
    }

    @Override
    public void setAlreadyUpload(String total) {
        mTvAlreadyUpload.setText(total);
    }

    @Override
    public void setNotUpload(String total) {
        mTvNotUpload.setText(total);
    }

    @Override
    public void setMissingInfo(String total) {
        mTvMissingInfo.setText(total);
    }

    @Override
    public void setUploadNotUploadVisibility(boolean isShow) {
        // Each visibility setter maps true to VISIBLE and false to GONE, so a hidden button also
        // gives up its layout space.
        mTvUploadNotUpload.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClearAlreadyUploadVisibility(boolean isShow) {
        mTvClearAlreadyUpload.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeleteMissingInfoVisibility(boolean isShow) {
        mTvDeleteMissingInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUploadMissingInfoVisibility(boolean isShow) {
        mTvUploadMissingInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshData(List<UploadFileEntity> list) {
        // Replaces the grid contents and closes the loading dialog, so a presenter query that
        // showed loading ends here.
        mAdapter.setData(list);
        hideLoading();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int i = tab.getPosition();
        // Every tab switch clears the select-all flag and icon before the new tab loads.
        isSelectAll = false;
        mIvSelectAll.setImageResource(R.mipmap.icon_con_unchecked);
        // The delete button is hidden on the not-uploaded tab and shown on the uploaded and
        // missing-info tabs.
        if (i == 0) {
            if (mTvDeleteMissingInfo.getVisibility() == View.VISIBLE) {
                mTvDeleteMissingInfo.setVisibility(View.GONE);
            }
        } else {
            if (mTvDeleteMissingInfo.getVisibility() == View.GONE) {
                mTvDeleteMissingInfo.setVisibility(View.VISIBLE);
            }
        }
        // The position is handed to the presenter only after the local UI has been reset.
        mPresenter.selectTab(i);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void clickPic(int position) {
        //生成点击查看大图的数据
        List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();
        ShotPhotosAdapterBean shotPhotosAdapterBean = new ShotPhotosAdapterBean();

        List<UploadFileEntity> data = mAdapter.getData();
        final List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            final UploadFileEntity databean = data.get(i);
            ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = new ShotPhotosDetailAdapterBean();
            shotPhotosDetailAdapterBean.setName(databean.getFileName());
            // The full path is the stored path joined directly with the file name, so getFilePath
            // must already end with a separator.
            shotPhotosDetailAdapterBean.setPath(databean.getFilePath() + databean.getFileName());
            shotSurveyPhotosDetailAdapterBeans.add(shotPhotosDetailAdapterBean);

        }
        shotPhotosAdapterBean.setShotSurveyPhotosDetailAdapterBeans(shotSurveyPhotosDetailAdapterBeans);
        mDatas.add(shotPhotosAdapterBean);
        Intent intent;
        intent = new Intent(OfflinePhotoDataActivity.this, RowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        // ArrayList is Serializable, so the cast lets the list travel as an intent extra. The
        // detail screen is opened with its delete option turned off.
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", false);
        startActivity(intent);
    }

    @Override
    public void selectPic() {
        // The select-all state is on only when the selection is non-empty and its size equals the
        // adapter's item count: 4 of 4 selected turns it on, and 3 of 4 or 0 turns it off.
        List<UploadFileEntity> list = mAdapter.getSelectList();
        if (!list.isEmpty()) {
            List<UploadFileEntity> all = mAdapter.getData();
            if (all.isEmpty()) {
                isSelectAll = false;
                mIvSelectAll.setImageResource(R.mipmap.icon_con_unchecked);
            } else {
                if (list.size() == all.size()) {
                    isSelectAll = true;
                    mIvSelectAll.setImageResource(R.mipmap.icon_con_check);
                } else {
                    isSelectAll = false;
                    mIvSelectAll.setImageResource(R.mipmap.icon_con_unchecked);
                }
            }
        } else {
            isSelectAll = false;
            mIvSelectAll.setImageResource(R.mipmap.icon_con_unchecked);
        }
    }
}
