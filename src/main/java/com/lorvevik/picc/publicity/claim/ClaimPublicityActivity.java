/*
 * Serves two modes of one claim-publicity screen, chosen by the IS_SHOW_INFO extra. In detail mode
 * it reads TASK_ID, shows the photo and survey sections, makes every field read-only and asks the
 * presenter for the task's info. Images handed to showImages are listed first, and unuploaded
 * local images for the same task are then appended. In create mode it fills the village from the
 * SELECT_VILLAGE extra, takes one location fix and lets the user pick village, insurance type and
 * survey data. After validation it asks the presenter to create a task and then opens the photo
 * screen for the new task id.
 */
package com.lorvevik.picc.publicity.claim;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowPhotosDetailActivity;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.publicity.adapter.ImageAdapter;
import com.lorvevik.picc.publicity.info.PublicityInfoRemoteDataSource;
import com.lorvevik.picc.publicity.photo.PublicityPhotoActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.select.SelectSurveyActivity;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建理赔公示/理赔公示详情
 *
 */

public class ClaimPublicityActivity extends AppBaseActivity implements ClaimPublicityContract.View,
        CustomEditTextView.OnEditClickListener, ImageAdapter.ShowItemImageListener, View.OnClickListener {
    private CustomTitleBar mTitleBar;
    private CustomEditTextView mCetVillage;
    private CustomEditTextView mCetLatLng;
    private CustomEditTextView mCetFilingNumber;
    private CustomEditTextView mCetPolicyNumber;
    private CustomEditTextView mCetInsuranceType;
    private LinearLayout mLlPhoto;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlPublicityInfo;
    private LinearLayout mLlSurveyInfo;
    private CustomEditTextView mCetSurveyPeople;
    private CustomEditTextView mCetSurveyTime;
    private TextView mTvGoPhoto;
    private LinearLayout mAddCheckLinearLayout;
    /**
     * Task shown in detail mode; it stays 0 in create mode and is -1 when the extra is missing.
     */
    private int mTaskId;
    /**
     * Image strings the adapter displays; kept index-aligned with mDatas so that a tapped position
     * maps to the same entry in the detail viewer.
     */
    private List<String> mImageUrl;
    /**
     * Bean copies of mImageUrl in the same order, sent whole to the photo detail screen.
     */
    private List<ShotPhotosDetailAdapterBean> mDatas;
    public static final String SELECT_VILLAGE = "select_village";
    public static final String IS_SHOW_INFO = "is_show_info";
    /**
     * Request code for SelectSurveyActivity; the village picker uses request code 0, so
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_OUT_OF_SURVEY_INFO = 3;
    public static final String TASK_ID = "task_id";
    private ImageAdapter mAdapter;
    private AddressBean mAddressBean;
    /**
     * Created only in create mode; it is null in detail mode, which onDestroy checks before
     * stopping it.
     */
    private MapLocationOperation mOperation;
    private ClaimPublicityContract.Presenter mPresenter;
    /**
     * Receives location fixes; the text puts longitude first, e.g. longitude 116.4 and latitude
     * 39.9 give "116.4,39.9", while the presenter gets each value separately.
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation location) {
            setLatLng(location.getLongitude() + "," + location.getLatitude());
            mPresenter.setLatitude(location.getLatitude());
            mPresenter.setLongitude(location.getLongitude());
            //调用一次后就取消
            mOperation.stop();
        }
    };

    /**
     * 页面创建
     *
     * @param savedInstanceState 缓存
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_publicity);
        // initView must run first because initData writes to the views it looks up.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDatas = new ArrayList<>();
        mImageUrl = new ArrayList<>();
        // Created before either mode runs, since both branches call the presenter right away.
        mPresenter = new ClaimPublicityPresenter(this, new SelectInsuranceTypeRemoteDataSource(),
                new PublicityInfoRemoteDataSource());

        boolean showInfo = getIntent().getBooleanExtra(IS_SHOW_INFO, false);
        if (showInfo) {
            //显示理赔公示详情
            mTitleBar.getCenterTextView().setText("理赔公示详情");
            // -1 marks a missing task id; then no query is sent and the detail fields stay blank.
            mTaskId = getIntent().getIntExtra(TASK_ID, -1);
            mLlPhoto.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlPublicityInfo.setVisibility(View.VISIBLE);
            mLlSurveyInfo.setVisibility(View.VISIBLE);
            mTvGoPhoto.setVisibility(View.GONE);
            mAddCheckLinearLayout.setVisibility(View.GONE);
            // Detail mode is read-only: every field is made non-editable, and no field or button
            // click listeners are attached.
            setEnableAll();
            if (mTaskId != -1) {
                mPresenter.queryPublicityInfo(mTaskId);
            }
        } else {
            //新建理赔公示
            mTitleBar.getCenterTextView().setText("新建理赔公示");
            // The caller may already have chosen the village; when the extra is absent, the field
            // stays empty until the picker returns one.
            mAddressBean = (AddressBean) getIntent().getSerializableExtra(SELECT_VILLAGE);
            if (mAddressBean != null) {
                setVillage(mAddressBean.getFullName());
                // The presenter keeps the numeric address code as a string, the same way
                // onActivityResult stores a newly picked village.
                mPresenter.setAddressCode(String.valueOf(mAddressBean.getCode()));
            }
            //定位
            mOperation = new MapLocationOperation(this);
            // Location runs at low accuracy, and mListener stops it after the first fix, so
            // coordinates are taken once per screen.
            mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
            //定位坐标系转成WGS84
            mOperation.setTransform(new TransformGcj02ToWgs84());
            mOperation.setMapLocationChangedListener(mListener);
            mOperation.start();
            // Village, coordinates and insurance type are filled only through pickers or location,
            // so their boxes cannot be typed into; filing and policy number stay editable in this
            // mode.
            setEnableEditText();
            mCetVillage.setOnEditClickListener(this);
            mCetInsuranceType.setOnEditClickListener(this);
            mTvGoPhoto.setOnClickListener(this);
            mAddCheckLinearLayout.setOnClickListener(this);
            // Fetches insurance types once on open with the fixed parent code and true; tapping
            // the field repeats the call with false.
            mPresenter.selectInsuranceType("XZ", true);
        }
    }

    /**
     * EditText不可用
     */
    private void setEnableEditText() {
        mCetVillage.setEditEditable(false);
        mCetLatLng.setEditEditable(false);
        mCetInsuranceType.setEditEditable(false);
    }

    /**
     * 所有的都不可用
     */
    private void setEnableAll() {
        // Builds on setEnableEditText so that detail mode also locks the fields left editable in
        // create mode.
        setEnableEditText();
        mCetFilingNumber.setEditEditable(false);
        mCetPolicyNumber.setEditEditable(false);
        mCetSurveyPeople.setEditEditable(false);
        mCetSurveyTime.setEditEditable(false);
    }

    /**
     * 初始化Activity的视图
     */
    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mCetVillage = findViewById(R.id.cet_village);
        mCetLatLng = findViewById(R.id.cet_lat_lng);
        mCetFilingNumber = findViewById(R.id.cet_filing_number);
        mCetPolicyNumber = findViewById(R.id.cet_policy_number);
        mCetInsuranceType = findViewById(R.id.cet_insurance_type);
        mLlPhoto = findViewById(R.id.ll_photo);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlPublicityInfo = findViewById(R.id.ll_publicity_info);
        mLlSurveyInfo = findViewById(R.id.ll_survey_info);
        mCetSurveyPeople = findViewById(R.id.cet_survey_people);
        mCetSurveyTime = findViewById(R.id.cet_survey_time);
        mTvGoPhoto = findViewById(R.id.tv_go_photo);
        mAddCheckLinearLayout = findViewById(R.id.ll_add_check);
    }

    @Override
    public void setVillage(String village) {
        mCetVillage.setEditText(village, false);
    }

    @Override
    public void setLatLng(String latLng) {
        mCetLatLng.setEditText(latLng, false);
    }

    @Override
    public void setFilingNumber(String filingNumber) {
        mCetFilingNumber.setEditText(filingNumber, false);
    }

    @Override
    public void setPolicyNumber(String policyNumber) {
        mCetPolicyNumber.setEditText(policyNumber, false);
    }

    @Override
    public void setInsuranceType(String insuranceType) {
        mCetInsuranceType.setEditText(insuranceType, false);
    }

    @Override
    public void setSurveyPeople(String surveyPeople) {
        mCetSurveyPeople.setEditText(surveyPeople, false);
    }

    @Override
    public void setSurveyTime(String surveyTime) {
        mCetSurveyTime.setEditText(surveyTime, false);
    }

    @Override
    public String getVillage() {
        return mCetVillage.getEditString();
    }

    @Override
    public String getFilingNumber() {
        return mCetFilingNumber.getEditString();
    }

    @Override
    public String getPolicyNumber() {
        return mCetPolicyNumber.getEditString();
    }

    @Override
    public String getInsuranceType() {
        return mCetInsuranceType.getEditString();
    }

    @Override
    public void setInsuranceTypeData(List<CustomSelectTypeEntity> beanList) {
        // A new dialog is built on every call, so each presenter response opens a fresh list.
        final CustomSelectTypeDialog dialog;
        try {
            dialog = new CustomSelectTypeDialog(this, beanList,
                    this.getString(R.string.select_insurance_type));
            dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    // The field gets the name, which onClick checks before creating the task, and
                    // the presenter gets the id.
                    setInsuranceType(bean.getName());
                    mPresenter.setInsuranceTypeId(bean.getId());
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only logged, so the user sees no
            // list and can tap the field again.
            e.printStackTrace();
            LogUtil.error(this.getClass().getName(), e.getMessage());
        }
    }

    /**
     * 展示已上传过的图片
     *
     * @param imagesUrl 图片的url
     */
    @Override
    public void showImages(List<String> imagesUrl) {
        // Appends rather than replaces, so each call adds its images after any already listed.
        for (int i = 0; i < imagesUrl.size(); i++) {
            ShotPhotosDetailAdapterBean detailBean = new ShotPhotosDetailAdapterBean();
            detailBean.setPath(imagesUrl.get(i));
            mImageUrl.add(imagesUrl.get(i));
            mDatas.add(detailBean);
        }
        // Four images per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds mImageUrl itself, so later appends to that list appear after a
        // refresh.
        mAdapter = new ImageAdapter(this, mImageUrl);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnShowItemImageListener(this);
        // Starts the second query only after the adapter exists; its result arrives in
        // showNotUploadImage, which appends to the same lists.
        mPresenter.queryNotUpload(String.valueOf(mTaskId));
    }

    /**
     * 创建理赔公示任务成功
     *
     * @param entity 返回的信息
     */
    @Override
    public void successCreateTask(CreateSuccessEntity entity) {
        Intent intent = new Intent(this, PublicityPhotoActivity.class);
        // Passes the created task's id from entity.getData() under task_id, then closes this
        // screen so that back does not return to the form.
        intent.putExtra("task_id", entity.getData());
        startActivity(intent);
        finish();
    }

    /**
     * 展示没有上传的图片
     *
     * @param uploadFileEntityList 未上传的图片集合
     */
    @Override
    public void showNotUploadImage(List<UploadFileEntity> uploadFileEntityList) {
        // An empty list leaves the grid unchanged and skips the refresh.
        if (uploadFileEntityList.size() > 0) {
            for (UploadFileEntity fileEntity : uploadFileEntityList) {
                ShotPhotosDetailAdapterBean detailBean = new ShotPhotosDetailAdapterBean();
                // Path and file name are joined with no separator inserted, e.g. "/pics/" and
                // "a.jpg" give "/pics/a.jpg"; both lists get the same string, so positions stay
                // aligned.
                detailBean.setPath(fileEntity.getFilePath() + fileEntity.getFileName());
                mImageUrl.add(fileEntity.getFilePath() + fileEntity.getFileName());
                mDatas.add(detailBean);
            }
            // This is the same list object the adapter already holds, so the call only redraws it.
            mAdapter.flushAdapter(mImageUrl);
        }
    }

    /**
     * 设置Presenter
     *
     * @param presenter presenter
     */
    @Override
    public void setPresenter(ClaimPublicityContract.Presenter presenter) {
        // Replaces the presenter built in initData.
        mPresenter = presenter;
    }

    /**
     * 显示loadingDialog
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * 隐藏loadingDialog
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * 显示信息
     *
     * @param message 信息
     */
    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    /**
     * 在Activity销毁的时候判断定位是否销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null in detail mode; location is stopped before it is destroyed, and the reference is
        // then dropped.
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
    }

    /**
     * 公示地址和公示险种的点击事件
     *
     * @param view whichEditText
     */
    @Override
    public void onEditClick(View view) {
        switch (view.getId()) {
            case R.id.cet_village:
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.VILLAGE);
                // When a village is already set, its level and code are passed so the picker
                // receives the current selection.
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(this, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                // Request code 0 matches the first case in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.cet_insurance_type:
                mPresenter.selectInsuranceType("XZ", false);
                break;
            default:
                break;
        }
    }

    /**
     * ActivityResult
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and the current values are kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // No data or no address bean leaves the current village unchanged.
                    if (data == null) {
                        return;
                    }
                    Bundle bundle = data.getExtras();
                    AddressBean addressBean = (AddressBean) bundle.getSerializable("intentResultAddressBean");
                    if (addressBean == null) {
                        return;
                    }
                    mAddressBean = addressBean;
                    // The presenter code and the shown name are updated together from the same
                    // bean.
                    mPresenter.setAddressCode(String.valueOf(mAddressBean.getCode()));
                    setVillage(mAddressBean.getFullName());
                    break;
                case REQUEST_OUT_OF_SURVEY_INFO:
                    // The chosen survey supplies the policy number, the insurance type name and
                    // its id, overwriting any earlier pick from the insurance dialog.
                    SelectSurveyEntity baseBean = (SelectSurveyEntity) data.getSerializableExtra("SURVEY_INFO");
                    setPolicyNumber(baseBean.getPolicyNumber());
                    setInsuranceType(baseBean.getInsuranceType());
                    mPresenter.setInsuranceTypeId(baseBean.getInsuranceTypeId());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param position 点击图片位置
     */
    @Override
    public void showItemImage(int position) {
        Intent intent = new Intent(this, FarmedRowPhotosDetailActivity.class);
        intent.putExtra("current_position", position);
        // The whole mDatas list is sent with the tapped index; the index matches because mDatas
        // and the adapter's list are filled in the same order.
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", false);
        startActivity(intent);
    }

    /**
     * 点击事件
     *
     * @param view 点击实例
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_photo:
                // Village and insurance type are required; the first missing one is shown in a
                // toast and no task is created.
                if (TextUtils.isEmpty(getVillage())) {
                    ToastUtil.showToast("请选择公示地址");
                    return;
                }
                if (TextUtils.isEmpty(getInsuranceType())) {
                    ToastUtil.showToast("请选择险种");
                    return;
                }
                mPresenter.createPublicityTask();
                break;
            case R.id.ll_add_check:
                Intent intent = new Intent(this, SelectSurveyActivity.class);
                // The result arrives in onActivityResult under REQUEST_OUT_OF_SURVEY_INFO.
                startActivityForResult(intent, REQUEST_OUT_OF_SURVEY_INFO);
                break;
            default:
                break;
        }
    }
}
