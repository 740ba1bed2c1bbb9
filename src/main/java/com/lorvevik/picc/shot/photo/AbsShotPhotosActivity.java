/*
 * Base screen that collects photos in five typed groups, lets the user shoot or review them, and
 * then uploads or saves them. On creation it builds an AbsShotPhotosPresenter over the subclass's
 * data source, shows five empty groups and asks the presenter for stored photos by task and sample
 * id; the result replaces the list through getPicList. The camera and detail screens are started
 * for a result, and what they return is merged into mDatas, the one list shared with
 * ShotPhotosAdapter. Subclasses supply the title, the data source and the back, save and next
 * navigation, and the presenter calls gotoActivity after a successful upload or save.
 */
package com.lorvevik.picc.shot.photo;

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
import com.lorvevik.picc.shot.camera.RowCameraActivity;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.detail.RowPhotosDetailConstants;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomConnerDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 拍照页面
 */
public abstract class AbsShotPhotosActivity extends AppBaseActivity implements View.OnClickListener, AbsShotPhotosContract.View, CommonTitleBar.OnTitleBarListener {

    /**
     * 允许拍照的最小值
     */
    public final static int ALLOW_MINIMUM_RETURN_NUMBER = 1;
    /**
     * 允许拍照的张数值
     */
    public final static int MAX_PHONE_NUMBER = 9;

    /**
     * 调用相机
     */
    private final static int REQUEST_CAMERA = 1;

    /**
     * 调用大图查看
     */
    private final static int REQUEST_DETAIL = 2;

    /**
     * Extra key for the policy number, which is forwarded to the camera screen under the same key.
     */
    public final static String POLICY_NUMBER = "policy_number";

    /**
     * Boolean extra returned by the camera; when true, the next group's camera opens even if the
     * current group holds fewer than MAX_PHONE_NUMBER photos.
     */
    public final static String IS_CAN_GO_NEXT = "is_can_go_next";

    /**
     * Extra key for the village code, which is read into the protected mVillageCode.
     */
    public static final String INTENT_VILLAGE_CODE = "intent_villageCode";

    /**
     * Assigned in onCreate and also through setPresenter, which the presenter's constructor calls
     * with itself, so both assignments hold the same object.
     */
    private AbsShotPhotosContract.Presenter mPresenter;

    private ShotPhotosAdapter mAdapter;
    private MultiStateView mMultiStateView;
    private CustomButton mTvNext;
    private RecyclerView mRecyclerView;

    /**
     * The same list instance is handed to ShotPhotosAdapter, so every update changes it in place
     * with clear and addAll and then calls notifyDataSetChanged; assigning a new list to the field
     * would leave the adapter showing the old one. onActivityResult reads groups by an index equal
     * to their type.
     */
    private List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();

    /**
     * 任务id
     */
    protected String mTaskId;
    /**
     * 标的id
     */
    protected String mSampleId;
    protected String mSampleState;

    protected String mPolicyNumber;

    protected String mVillageCode;

    private CustomTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the presenter must exist before getDataFromNet uses it, views can
        // only be found after setContentView, and initView must run before initAdapter and
        // getDataFromNet because those touch the RecyclerView and the title bar.
        mPresenter = new AbsShotPhotosPresenter(this, getDataSource());
        setContentView(R.layout.activity_survey_photos);
        initId();
        initView();
        initAdapter();
        getDataFromNet();
        setTitleText(getTitleText());
    }

    /**
     * 从Intent中拿到id
     */
    private void initId() {
        // Each extra may be absent and is then null; getDataFromNet parses task_id and sample_id
        // with Integer.parseInt, which throws on null or non-numeric text.
        mTaskId = getIntent().getStringExtra("task_id");
        mSampleId = getIntent().getStringExtra("sample_id");
        mSampleState = getIntent().getStringExtra("sample_state");
        mPolicyNumber = getIntent().getStringExtra(POLICY_NUMBER);
        mVillageCode = getIntent().getStringExtra(INTENT_VILLAGE_CODE);
    }

    /**
     * 请求网络数据
     */
    private void getDataFromNet() {
        // Save visibility follows the survey state passed in: shown for WAIT_SURVEY and SURVEYING,
        // hidden for SURVEYED, and left as is when the extra is absent. The presenter's getPicById
        // then hides save while loading and shows it on success, so the request sets the final
        // state.
        SurveyStateEnum stateEnum = (SurveyStateEnum) getIntent().getSerializableExtra("intentSurveyType");
        if (stateEnum != null) {
            switch (stateEnum) {
                case WAIT_SURVEY:
                    showHideSave(true);
                    break;
                case SURVEYING:
                    showHideSave(true);
                    break;
                case SURVEYED:
                    showHideSave(false);
                    break;
            }
        }
        // Called with the generated MyObjectBox class and a db directory under the SD card path
        // before the request is made; the returned instance is not kept.
        BoxStoreManager.getInstance(MyObjectBox.class, new File(StorageUtils.getSdCardPath() + "/.picc-gago/picc/db/"), getApplicationContext());
        mPresenter.getPicById(Integer.parseInt(mTaskId), Integer.parseInt(mSampleId));
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvNext = (CustomButton) findViewById(R.id.tv_next);
        // The bottom button sends the photos for upload directly, while the title bar's right text
        // goes through the save dialog (see onClicked).
        mTvNext.setOnClickListener(this);
        mTitleBar.setListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                uploadFiles(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        switch (action) {
            // 左侧按钮
            case CommonTitleBar.ACTION_LEFT_BUTTON:
                goBack();
                break;
            // 右侧文字
            case CommonTitleBar.ACTION_RIGHT_TEXT:
                // goSave runs as soon as uploadFiles returns, whether validation stopped it with a
                // toast or the save dialog is still open, because the dialog answers
                // asynchronously.
                uploadFiles(true);
                goSave();
                break;
            default:
                break;

        }
    }

    private void initAdapter() {
        // Passing true makes each group show its limit text; the adapter keeps a reference to
        // mDatas, not a copy.
        mAdapter = new ShotPhotosAdapter(this, mDatas, true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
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
        // These five empty groups stay on screen until the presenter's result replaces them
        // through getPicList.
        mDatas.addAll(getInitData());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 返回列表数据
     *
     * @return
     */
    private List<ShotPhotosAdapterBean> getInitData() {
        // Builds one group for each type 0–4, so the list index equals the type, and caps each
        // group at MAX_PHONE_NUMBER (9). The type numbers match the key prefixes in uploadFiles;
        // for example, type 0 yields closeview1, closeview2 and so on.
        List<ShotPhotosAdapterBean> shotSurveyPhotosAdapterBeanList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = new ShotPhotosAdapterBean();
            shotSurveyPhotosAdapterBean.setCount(MAX_PHONE_NUMBER);
            switch (i) {
                case 0:
                    shotSurveyPhotosAdapterBean.setTitle("近景");
                    shotSurveyPhotosAdapterBean.setType(0);
                    break;
                case 1:
                    shotSurveyPhotosAdapterBean.setTitle("远景");
                    shotSurveyPhotosAdapterBean.setType(1);
                    break;
                case 2:
                    shotSurveyPhotosAdapterBean.setTitle("特征");
                    shotSurveyPhotosAdapterBean.setType(2);
                    break;
                case 3:
                    shotSurveyPhotosAdapterBean.setTitle("全景");
                    shotSurveyPhotosAdapterBean.setType(3);
                    break;
                case 4:
                    shotSurveyPhotosAdapterBean.setTitle("工作照");
                    shotSurveyPhotosAdapterBean.setType(4);
                    break;
            }
            shotSurveyPhotosAdapterBeanList.add(shotSurveyPhotosAdapterBean);
        }
        return shotSurveyPhotosAdapterBeanList;
    }

    /**
     * 详情界面
     *
     * @param position
     * @param type
     */
    private void goPhotoDetail(int position, int type) {
        Intent intent = new Intent(this, RowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        intent.putExtra("view_type", type);
        // mDatas is an ArrayList, so the cast to Serializable holds. onActivityResult reads a list
        // back under the same key and replaces mDatas with it.
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", true);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    /**
     * 拍照界面
     *
     * @param count
     * @param type
     */
    private void goCamera(int count, int type) {
        Intent intent = new Intent(this, RowCameraActivity.class);
        // count comes from the row adapter or, when chaining groups, from MAX_PHONE_NUMBER minus
        // the photos already in the next group.
        intent.putExtra("max_count", count);
        intent.putExtra("view_type", type);
        intent.putExtra(POLICY_NUMBER, mPolicyNumber);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns are ignored; data is read only after RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans = (List<ShotPhotosDetailAdapterBean>) data.getSerializableExtra("camera_new_data");
                    int viewType = data.getIntExtra("view_type", 0);
                    // New photos are appended to the first group whose type matches view_type (0
                    // when the extra is absent). The follow-up below reads that group by index,
                    // which requires index and type to match as getInitData builds them.
                    for (int i = 0; i < mDatas.size(); i++) {
                        ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = mDatas.get(i);
                        if (shotSurveyPhotosAdapterBean.getType() == viewType) {
                            mDatas.get(i).getShotSurveyPhotosDetailAdapterBeans().addAll(shotSurveyPhotosDetailAdapterBeans);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    int size = mDatas.get(viewType).getShotSurveyPhotosDetailAdapterBeans().size();
                    boolean isCanGoNext = data.getBooleanExtra(IS_CAN_GO_NEXT, false);
                    // Auto-advance: when the group just updated is below WORKER_VIEW and either
                    // holds MAX_PHONE_NUMBER photos or the camera returned IS_CAN_GO_NEXT true,
                    // the camera reopens for the next type. Example: type 1 reaches 9 photos and
                    // type 2 already has 3, so goCamera(6, 2) runs.
                    if (viewType < RowPhotosDetailConstants.WORKER_VIEW && (size == MAX_PHONE_NUMBER || isCanGoNext)) {
                        int newViewType = viewType + 1;
                        int newSize = mDatas.get(newViewType).getShotSurveyPhotosDetailAdapterBeans().size();
                        goCamera(MAX_PHONE_NUMBER - newSize, newViewType);
                    }
                    break;
                case REQUEST_DETAIL:
                    List<ShotPhotosAdapterBean> shotSurveyPhotosAdapterBeans = (List<ShotPhotosAdapterBean>) data.getSerializableExtra("photo_detail_data");
                    mDatas.clear();
                    // An empty returned list falls back to five empty groups, so the sections do
                    // not disappear from the screen.
                    mDatas.addAll(shotSurveyPhotosAdapterBeans.isEmpty() ? getInitData() : shotSurveyPhotosAdapterBeans);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadFiles(boolean isSave) {
        // Keys are a fixed prefix per type plus the 1-based index within the group, so a close-up
        // group of two photos yields closeview1 and closeview2. The builders are never appended to
        // and act only as prefixes.
        StringBuilder sbCLose = new StringBuilder("closeview");
        StringBuilder sbDistance = new StringBuilder("prospect");
        StringBuilder sbFeature = new StringBuilder("features");
        StringBuilder sbOverAll = new StringBuilder("panorama");
        StringBuilder sbWorker = new StringBuilder("work");
        final Map<String, File> map = new HashMap<>();

        for (int i = 0, size = mDatas.size(); i < size; i++) {
            ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = mDatas.get(i);
            // Validation stops at the first group with fewer than ALLOW_MINIMUM_RETURN_NUMBER (1)
            // photos: a toast names that group's title and nothing is uploaded or saved, even if
            // later groups are full.
            if (shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().size() < ALLOW_MINIMUM_RETURN_NUMBER) {
                String title = shotSurveyPhotosAdapterBean.getTitle();
                ToastUtil.showToast("请拍摄" + title + "照片");
                return;
            }
            for (int j = 0; j < shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().size(); j++) {
                ShotPhotosDetailAdapterBean shotSurveyPhotosDetailAdapterBean = shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().get(j);

                File file = new File(shotSurveyPhotosDetailAdapterBean.getPath());
                // Only the path of each photo is used, and a group type outside 0–4 adds no entry
                // to the map.
                switch (shotSurveyPhotosAdapterBean.getType()) {
                    case 0:
                        String uploadKey = sbCLose.toString() + String.valueOf(j + 1);
                        map.put(uploadKey, file);
                        break;
                    case 1:
                        uploadKey = sbDistance.toString() + String.valueOf(j + 1);
                        map.put(uploadKey, file);
                        break;
                    case 2:
                        uploadKey = sbFeature.toString() + String.valueOf(j + 1);
                        map.put(uploadKey, file);
                        break;
                    case 3:
                        uploadKey = sbOverAll.toString() + String.valueOf(j + 1);
                        map.put(uploadKey, file);
                        break;
                    case 4:
                        uploadKey = sbWorker.toString() + String.valueOf(j + 1);
                        map.put(uploadKey, file);
                        break;
                }
            }
        }
        // Upload path: the presenter shows its loading dialog and calls gotoActivity on success.
        if (!isSave)
            mPresenter.uploadImage(map, mTaskId, mSampleId, false);
        else {
            // Save path: both buttons call saveImage and then dismiss the dialog. The left button,
            // labelled 取消, passes saveLocal false, and the right button, labelled 保存, passes true.
            final CustomConnerDialog dialog = new CustomConnerDialog(this,
                    "是否保存在本地?", "取消", "保存");
            dialog.setOnSimpleConnerDialogListener(new CustomConnerDialog.OnSimpleConnerDialogListener() {
                @Override
                public void leftButtonClick() {
                    mPresenter.saveImage(map, mTaskId, mSampleId, false);
                    dialog.dismiss();
                }

                @Override
                public void rightButtonClick() {
                    mPresenter.saveImage(map, mTaskId, mSampleId, true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        LogUtil.info("CameraResult", sbCLose.toString() + "\n" + sbDistance.toString() + "\n" + sbFeature.toString() + "\n" + sbOverAll.toString() + "\n");
    }

    /**
     * 是否显示提交按钮
     *
     * @param flag
     */
    public void showHideSave(boolean flag) {
        // The right title text is the save action handled in onClicked, so hiding it removes save
        // from the screen.
        mTitleBar.getRightTextView().setVisibility(flag ? View.VISIBLE : View.GONE);

    }

    /**
     * 跳转的界面由子类来实现
     */
    public void gotoActivity() {
        // Called by the presenter after a successful upload or save, and delegates to the
        // subclass's goNext.
        goNext();
    }

    public abstract void goBack();

    public abstract void goSave();

    public abstract void goNext();

    /**
     * Read once at the end of onCreate and set as the centre title.
     */
    public abstract String getTitleText();

    /**
     * Handed to the presenter once in onCreate; it must not be null, because the presenter's
     * constructor throws IllegalArgumentException.
     */
    public abstract AbsShotPhotosRemoteDataSource getDataSource();

    @Override
    public void getPicList(List<ShotPhotosAdapterBean> list) {
        mDatas.clear();
        // The groups are replaced in place, so the adapter keeps working on the same list object.
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(AbsShotPhotosContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // The presenter sets the loading state before its request and then content or error after
        // the callback.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void showError() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void showSuccessMessage() {
        ToastUtil.showToast(R.string.save_success);
    }

    @Override
    public void setTitleText(String title) {
        mTitleBar.getCenterTextView().setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to goBack; other keys return false without reaching the
        // superclass handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }
        return false;
    }
}
