/*
 * Runs one screen in two modes, chosen by the IS_SHOW_INFO extra. Detail mode is read-only: it
 * loads an existing task by TASK_ID and lists its server and local images. Create mode is a form:
 * it builds a new task from a chosen village, the first device location fix and a chosen insurance
 * type. The activity is the View of InsurancePublicityContract, builds its own presenter in
 * initData, fills fields through setters and reads them through getters. Location fixes, the
 * address picker result and the survey picker result each push values into the presenter. The
 * photo button asks the presenter to create the task, and on success the photo screen opens with
 * the new id.
 */
package com.lorvevik.picc.publicity.insurance;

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
 * 承保公示信息界面
 */

public class InsurancePublicityActivity extends AppBaseActivity implements InsurancePublicityContract.View, CustomEditTextView.OnEditClickListener, ImageAdapter.ShowItemImageListener, View.OnClickListener {

    /**
     * These are the intent extra keys for starting this screen: TASK_ID carries an int id,
     * SELECT_VILLAGE a serializable AddressBean, and IS_SHOW_INFO a boolean that selects detail
     * mode.
     */
    public static final String TASK_ID = "task_id";
    public static final String SELECT_VILLAGE = "select_village";
    public static final String IS_SHOW_INFO = "is_show_info";
    /**
     * The address picker uses request code 0, so this code must stay different from 0.
     */
    private static final int REQUEST_OUT_OF_SURVEY_INFO = 3;//承保信息（外拓信息）

    private CustomTitleBar mTitleBar;
    private CustomEditTextView mCetVillage;
    private CustomEditTextView mCetLatLng;
    private CustomEditTextView mCetPolicyNumber;
    private CustomEditTextView mCetInsuranceType;
    private RecyclerView mRecyclerView;
    private ImageAdapter mAdapter;
    /**
     * mDatas and mImageUrl grow together, one entry per image, so an adapter position, taken from
     * mImageUrl, matches the same index in mDatas sent to the photo viewer.
     */
    private List<ShotPhotosDetailAdapterBean> mDatas;
    private List<String> mImageUrl;
    private LinearLayout mLlPhoto;
    private LinearLayout mLlSurveyInfo;
    private LinearLayout mLlPublicityInfo;
    private CustomEditTextView mCetSurveyPeople;
    private CustomEditTextView mCetSurveyTime;
    private TextView mTvGoPhoto;
    private InsurancePublicityContract.Presenter mPresenter;
    /**
     * This stays 0 in create mode. In detail mode it holds the TASK_ID extra, or -1 when that
     * extra is absent.
     */
    private int mTaskId;//任务id
    /**
     * Holds the last chosen address, which seeds the picker's starting selection and supplies the
     * area code given to the presenter.
     */
    private AddressBean mAddressBean;
    private LinearLayout mAddCheckLinearLayout;

    //地图位置
    private MapLocationOperation mOperation;
    /**
     * Uses only the first fix: it shows the fix as "longitude,latitude", stores both values in the
     * presenter and stops further updates. For example, a fix at longitude 113.3 and latitude 23.1
     * shows "113.3,23.1".
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {

        @Override
        public void onMapLocationChangedListener(ILocation mapLocation) {
            setLatLng(mapLocation.getLongitude() + "," + mapLocation.getLatitude());
            mPresenter.setLatitude(mapLocation.getLatitude());
            mPresenter.setLongitude(mapLocation.getLongitude());
            mOperation.stop();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData reads and configures the views it
        // finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_publicity);
        initView();
        initData();
    }

    private void initData() {
        mDatas = new ArrayList<>();
        mImageUrl = new ArrayList<>();
        // mPresenter is null until this line, and the location listener and click handlers assume
        // it has been set.
        mPresenter = new InsurancePublicityPresenter(this, new SelectInsuranceTypeRemoteDataSource(),
                new PublicityInfoRemoteDataSource());

        boolean isShowInfo = getIntent().getBooleanExtra(IS_SHOW_INFO, false);
        if (isShowInfo) {
            //承保公示详情
            mTitleBar.getCenterTextView().setText("承保公示详情");
            // Without a TASK_ID extra the id is -1, no query is made, and the detail fields stay
            // empty.
            mTaskId = getIntent().getIntExtra(TASK_ID, -1);

            mLlPhoto.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mLlPublicityInfo.setVisibility(View.VISIBLE);
            mLlSurveyInfo.setVisibility(View.VISIBLE);

            // Detail mode hides the create button and the survey-link row and locks every field,
            // so nothing on this screen can start a new task.
            mTvGoPhoto.setVisibility(View.GONE);
            mAddCheckLinearLayout.setVisibility(View.GONE);
            setEnableAll();

            if (mTaskId != -1) {
                mPresenter.queryPublicityInfo(mTaskId);
            }
        } else {
            //新建承保公示
            mTitleBar.getCenterTextView().setText("新建承保公示");
            // The passed-in village is optional. When present, it fills the field and gives the
            // presenter its code as a string.
            mAddressBean = (AddressBean) getIntent().getSerializableExtra(SELECT_VILLAGE);
            if (mAddressBean != null) {
                setVillage(mAddressBean.getFullName());
                mPresenter.setAddressCode(String.valueOf(mAddressBean.getCode()));
            }
            // Location is tracked only in create mode, with each fix converted by
            // TransformGcj02ToWgs84 before it reaches mListener. mOperation stays null in detail
            // mode, and onDestroy checks for that.
            mOperation = new MapLocationOperation(this);
            mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
            mOperation.setTransform(new TransformGcj02ToWgs84());
            mOperation.setMapLocationChangedListener(mListener);
            mOperation.start();

            setEnableEditText();
            mCetVillage.setOnEditClickListener(this);
            mCetInsuranceType.setOnEditClickListener(this);
            mTvGoPhoto.setOnClickListener(this);

            mAddCheckLinearLayout.setOnClickListener(this);

            // Loads insurance types with key "XZ" and isFirst true, while a later tap on the field
            // passes false for the same key.
            mPresenter.selectInsuranceType("XZ", true);
        }

    }

    /**
     * Locks village, coordinates and insurance type; these are filled only by pickers, the dialog
     * or a location fix.
     */
    private void setEnableEditText() {
        mCetVillage.setEditEditable(false);
        mCetLatLng.setEditEditable(false);
        mCetInsuranceType.setEditEditable(false);
    }

    /**
     * Also locks the policy number and survey fields, which makes the whole form read-only in
     * detail mode.
     */
    private void setEnableAll() {
        setEnableEditText();
        mCetPolicyNumber.setEditEditable(false);
        mCetSurveyPeople.setEditEditable(false);
        mCetSurveyTime.setEditEditable(false);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar);
        mCetVillage = findViewById(R.id.cet_village);
        mCetLatLng = findViewById(R.id.cet_lat_lng);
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

    /**
     * onClick reads these getters to check the form before creating a task.
     */
    @Override
    public String getVillage() {
        return mCetVillage.getEditString();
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

        // Any exception while building or showing the dialog is logged and swallowed, which leaves
        // the current type unchanged.
        try {
            final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, beanList, getString(R.string.select_insurance_type));

            dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    // The chosen name goes to the field and its id to the presenter before the
                    // dialog closes.
                    setInsuranceType(bean.getName());
                    mPresenter.setInsuranceTypeId(bean.getId());

                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(getClass().getName(), e.getMessage());
        }
    }

    @Override
    public void showImages(List<String> imagesUrl) {

        // Server URLs are appended to both parallel lists, and a new adapter is built from
        // mImageUrl in a four-column grid on each call.
        for (int i = 0; i < imagesUrl.size(); i++) {
            ShotPhotosDetailAdapterBean bean = new ShotPhotosDetailAdapterBean();
            bean.setPath(imagesUrl.get(i));
            mImageUrl.add(imagesUrl.get(i));
            mDatas.add(bean);
        }

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSmoothScrollbarEnabled(false);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ImageAdapter(this, mImageUrl);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnShowItemImageListener(this);

        // After the server images come local images for this task that are not yet uploaded.
        // showNotUploadImage receives them and appends them after these.
        mPresenter.queryNotUpload(String.valueOf(mTaskId));
    }

    @Override
    public void successCreateTask(CreateSuccessEntity entity) {

        Intent intent = new Intent(this, PublicityPhotoActivity.class);
        // The new id from entity.getData() goes under "task_id", the same text as TASK_ID. The
        // screen then finishes, so going back skips the form.
        intent.putExtra("task_id", entity.getData());
        startActivity(intent);
        finish();
    }

    @Override
    public void showNotUploadImage(List<UploadFileEntity> uploadFileEntityList) {
        // Each local path is the file path and file name joined directly, so "/pics/" and "1.jpg"
        // give "/pics/1.jpg". The adapter is refreshed only when at least one entry arrives, and
        // mAdapter must already exist from showImages.
        if (uploadFileEntityList.size() > 0) {
            for (UploadFileEntity uploadFileEntity : uploadFileEntityList) {
                ShotPhotosDetailAdapterBean bean = new ShotPhotosDetailAdapterBean();
                bean.setPath(uploadFileEntity.getFilePath() + uploadFileEntity.getFileName());

                mImageUrl.add(uploadFileEntity.getFilePath() + uploadFileEntity.getFileName());
                mDatas.add(bean);
            }

            mAdapter.flushAdapter(mImageUrl);

        }
    }

    @Override
    public void setPresenter(InsurancePublicityContract.Presenter presenter) {
        // This replaces the presenter that initData built.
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

    //显示网络错误信息
    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client if create mode started it, then clears the field.
        super.onDestroy();
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
    }

    @Override

    public void onEditClick(View view) {
        // Only the village and insurance-type fields register this listener, and only in create
        // mode.
        switch (view.getId()) {
            case R.id.cet_village:

                // The picker opens at village level. When an address was chosen earlier, its level
                // and code are passed so the picker starts from that selection.
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.VILLAGE);
                if (mAddressBean != null) {

                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }

                Intent intentAddress = new Intent(this, AddressSelectorActivity.class);
                intentAddress.putExtras(bundle);
                startActivityForResult(intentAddress, 0);

                break;
            case R.id.cet_insurance_type:
                mPresenter.selectInsuranceType("XZ", false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data == null) {
                        return;
                    }
                    //获取返回值AddressBean（区域实体）
                    Bundle bundle = data.getExtras();
                    AddressBean tempResultAddressBean = (AddressBean) bundle.getSerializable("intentResultAddressBean");
                    if (tempResultAddressBean == null) {
                        return;
                    }
                    //记录所选区域code
                    mAddressBean = tempResultAddressBean;

                    // Replacing mAddressBean also changes where the next picker launch starts.
                    mPresenter.setAddressCode(String.valueOf(mAddressBean.getCode()));
                    setVillage(mAddressBean.getFullName());
                    break;
                case REQUEST_OUT_OF_SURVEY_INFO:
                    // A survey pick fills the policy number and insurance type and sends its type
                    // id to the presenter, replacing any type chosen earlier in the dialog.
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

    @Override
    public void showItemImage(int position) {

        //显示图片
        Intent intent = new Intent(this, FarmedRowPhotosDetailActivity.class);
        // The viewer opens at the tapped index of the full mDatas list, with deleting turned off.
        intent.putExtra("current_position", position);
        intent.putExtra("photo_detail_data", (Serializable) mDatas);
        intent.putExtra("is_show_delete", false);

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_go_photo:

                //检查录入信息
                if (TextUtils.isEmpty(getVillage())) {
                    ToastUtil.showToast("请选择公示地址");
                    return;
                }
                if (TextUtils.isEmpty(getInsuranceType())) {
                    ToastUtil.showToast("请选择险种");
                    return;
                }

                //创建承保信息
                mPresenter.createPublicityTask();
                break;
            case R.id.ll_add_check:
                // The survey picker's result comes back under REQUEST_OUT_OF_SURVEY_INFO.
                intent = new Intent(this, SelectSurveyActivity.class);
                startActivityForResult(intent, REQUEST_OUT_OF_SURVEY_INFO);
                break;
        }
    }
}
