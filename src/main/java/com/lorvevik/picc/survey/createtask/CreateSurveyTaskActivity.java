/*
 * Screen for creating a new survey task, or for viewing and editing an existing one, acting as the
 * View side of a presenter contract. onCreate builds the presenter from three remote data sources
 * and then branches. In show mode it loads a task by id with the fields locked. Otherwise it
 * prefills the form from the intent, the clipboard, the logged-in user and today's date. Picker
 * taps open dialogs or child activities whose results return through onActivityResult, and the
 * presenter calls back into the setters, getters, dialogs and navigation methods here. The fields
 * mAddressBean, mSurveyorId and the isEdit, isShow and isTaskReceive flags carry state between
 * these steps, and a one-shot location fix records coordinates.
 */
package com.lorvevik.picc.survey.createtask;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressShowTypeEnum;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.custom.util.ViewUtil;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.custom.view.CustomWheelDialog;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.createtask.data.CreateSurveyTaskRemoteDataSource;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.entry.SurveyMapEnterActivity;
import com.lorvevik.picc.survey.select.SelectSurveyActivity;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;
import com.lorvevik.tool.PhoneUtils;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.string.StringUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

/**
 * 新建承保地块任务
 */

public class CreateSurveyTaskActivity extends AppBaseActivity implements CustomEditTextView.OnEditClickListener, View.OnClickListener, CreateSurveyTaskContract.View {

    // intent key
    public static final String INTENT_TASK_ID = "taskId";
    /**
     * Int extra read again on each create click and passed to presenter initType and
     * clickCrateTask; it is 0 when absent.
     */
    public static final String TYPE = "type";
    /**
     * Serializable SurveyTaskBean extra handed to presenter initData in create mode; it is null
     * when absent.
     */
    public static final String SURVEY_TASK_DATA = "survey_task_data";
    /**
     * Read only in show mode; when true, the task's owner lands directly in edit mode and saving
     * first calls receiveTask.
     */
    public static final String TASK_RECEIVE = "task_receive";
    // other params
    private static final int REQUEST_REGION = 1;
    private static final int REQUEST_OUT_OF_DANGER_ADDRESS = 2;
    private static final int REQUEST_OUT_OF_SURVEY_INFO = 3;
    /**
     * Boolean extra selecting show mode; when it is set, INTENT_TASK_ID must carry a decimal
     * string.
     */
    public static final String SHOW_SURVEY_INFO = "show_survey_info";
    // variable views
    private CustomTitleBar mTitleBar;
    private CustomEditTextView mCetPolicyNumber;
    private CustomEditTextView mCetInsuranceType;
    private CustomEditTextView mCetRegion;
    private CustomEditTextView mCetReportNumber;
    private CustomEditTextView mCetRiskDate;
    private CustomEditTextView mCetCauseDanger;
    private CustomEditTextView mCetInformant;
    private CustomEditTextView mCetContactInfo;
    private CustomEditTextView mCetStaffMembership;
    private CustomEditTextView mCetOutOfDangerAddress;
    private CustomEditTextView mCetDetailAddress;
    private CustomEditTextView mCetSurveyPeople;
    private CustomEditTextView mCetInsurancePeople;
    private TextView mTvCreateTask;
    private TextView mTvStartTask;
    private TextView mTvPolicyNumber;
    private LinearLayout mLinearLayoutButtomButton;
    private LinearLayout mLinearLayoutAddSurvey;
    private ImageView mAddSurveyImageView;

    /**
     * Backs getAddressCode; set from the intent, from address selector results, by the presenter,
     * or built from a loaded task's code.
     */
    private AddressBean mAddressBean;
    private CreateSurveyTaskContract.Presenter mPresenter;
    // state views
    private MultiStateView mMultiStateView;
    /**
     * Records which bottom button started the submit, so that gotoActivity can choose between
     * opening the drawing screen and broadcasting a list refresh.
     */
    private boolean mStartTask = false;
    /**
     * Created by getLocation and destroyed in onDestroy.
     */
    private MapLocationOperation mOperation;

    /**
     * Stays -1 until filled from the login bean, the surveyor picker or a loaded task.
     */
    private int mSurveyorId = -1;
    /**
     * Set only in show mode, from INTENT_TASK_ID; create mode keeps -1.
     */
    private int mSurveyId = -1;

    /**
     * While true, the first location fix asks the presenter to fill the current location, so an
     * address from the intent or a loaded task is not overwritten.
     */
    private boolean mIntentAddressNull = true;

    // 是否能编辑  添加承保地块点此处
    private boolean isEditSurveyInfo = true;
    // 是否是展示承保地块信息
    private boolean isShowSurveyInfo = false;
    private boolean isTaskReceive = false;
    /**
     * Both stay 0.0 until the first location fix and are passed to SelectSurveyActivity as they
     * stand.
     */
    private double mLongitude, mLatitude;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_survey_task);

        // The presenter receives this view and calls back into it; it must exist before initData
        // or any click handler runs.
        mPresenter = new CreateSurveyTaskPresenter(this, new CreateSurveyTaskRemoteDataSource(), new SelectInsuranceTypeRemoteDataSource(), new CustomLocateRemoteDataSource());

        // initView must run first, because every later step reads the view fields it assigns.
        initView();
        initEvent();

        // 为编辑框注册点击监听，具体可编辑状态由 setEditEnable 控制
        enableAllEditView();

        // 是否是展示承保地块信息
        isShowSurveyInfo = getIntent().getBooleanExtra(SHOW_SURVEY_INFO, false);
        if (isShowSurveyInfo) {
            isEditSurveyInfo = false;
            isTaskReceive = getIntent().getBooleanExtra(TASK_RECEIVE, false);
            setEditEnable();
            // 不显示底部动作框
            mLinearLayoutButtomButton.setVisibility(View.GONE);
            mLinearLayoutAddSurvey.setVisibility(View.GONE);

            // 拿到 地块id 设置  查询查勘地块
            mSurveyId = Integer.parseInt(getIntent().getStringExtra(INTENT_TASK_ID));
            mTitleBar.getCenterTextView().setText(getString(R.string.show_survey_task));
            // The presenter's reply fills the locked form through showSurveyTaskInfo, which also
            // decides whether the owner may edit.
            mPresenter.getSurveyTaskInfo(mSurveyId);
            // 地址以任务为准，定位仅记录坐标供添加承保地块使用
            mIntentAddressNull = false;
            // Here only the coordinates are kept for the add-survey button, because
            // mIntentAddressNull was cleared just above.
            getLocation();
        } else {
            isEditSurveyInfo = true;
            setEditEnable();
            // initData may clear mIntentAddressNull, so it runs before getLocation registers its
            // callback.
            initData();
            checkClipboard();
            initSurveyPeople();
            getLocation();
            // Same insurance-type code as the tap path, but with false where
            // showSelectInsuranceTypeDialog passes true.
            mPresenter.selectInsuranceType("XZ", false);
            // Calendar.MONTH is zero-based and is passed unchanged, which is the same convention
            // the date picker callback uses.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            mPresenter.setSelectRiskDate(year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * Starts a low-accuracy fix whose coordinates go through the GCJ-02 to WGS-84 transform; the
     * listener stops the operation after its first callback, so each call yields at most one fix.
     */
    private void getLocation() {
        mOperation = new MapLocationOperation(this);
        mOperation.start();
        mOperation.setTransform(new TransformGcj02ToWgs84());
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setMapLocationChangedListener(new IMapLocationChangedListener() {
            @Override
            public void onMapLocationChangedListener(ILocation local) {
                mLongitude = local.getLongitude();
                mLatitude = local.getLatitude();
                // Only when no address came from the intent does the fix become a presenter
                // request to resolve the current location.
                if (mIntentAddressNull) {
                    mPresenter.setCurrentLocation(mLongitude, mLatitude);
                }
                mOperation.stop();
            }
        });
    }


    /**
     * Intentionally empty; the policy number stays visible whatever the presenter asks.
     */
    @Override
    public void setPolicyNumberVisible(boolean visible) {
    }

    /**
     * 启用所有编辑框
     */
    @Override
    public void enableAllEditView() {
        // 配置可编辑
        mCetInsuranceType.setOnEditClickListener(this);
        mCetRegion.setOnEditClickListener(this);
        mCetRiskDate.setOnEditClickListener(this);
        mCetCauseDanger.setOnEditClickListener(this);
        mCetOutOfDangerAddress.setOnEditClickListener(this);
        mCetSurveyPeople.setOnEditClickListener(this);
    }

    @Override
    public void disableAllEditView() {
        // Walks every view returned by ViewUtil and turns off editing and the required marker on
        // each CustomEditTextView, including fields not held in this class.
        List<View> views = ViewUtil.getAllViews(this);
        for (View view : views) {
            if (view instanceof CustomEditTextView) {
                CustomEditTextView cetv = (CustomEditTextView) view;
                cetv.setEditEditable(false);
                cetv.setNotNull(false);
            }
        }
    }

    @Override
    public void setPolicyNumberText(String text) {
        mTvPolicyNumber.setText(text);
        // The policy number is written to both the header text view and the form field so that the
        // two stay in step.
        mCetPolicyNumber.setEditText(text, false);
    }

    @Override
    public void setInsuranceTypeText(String text) {
        mCetInsuranceType.setEditText(text, false);
    }

    @Override
    public void setInsurancePeople(String text) {
        mCetInsurancePeople.setEditText(text, false);
    }

    @Override
    public void setRegionText(String text) {
        mCetRegion.setEditText(text, false);
    }

    @Override
    public void setReportNumberText(String text) {
        mCetReportNumber.setEditText(text, false);
    }

    @Override
    public void setRiskDateText(String text) {
        mCetRiskDate.setEditText(text, false);
    }

    @Override
    public void setCauseDangerText(String text) {
        mCetCauseDanger.setEditText(text, false);
    }

    @Override
    public void setInformantText(String text) {
        mCetInformant.setEditText(text, false);
    }

    @Override
    public void setContactInfoText(String text) {
        mCetContactInfo.setEditText(text, false);
    }

    @Override
    public void setStaffMembershipText(String text) {
        mCetStaffMembership.setEditText(text, false);
    }

    @Override
    public void setOutOfDangerAddressText(String text) {
        mCetOutOfDangerAddress.setEditText(text, false);
    }

    @Override
    public void setDetailAddressText(String text) {
        mCetDetailAddress.setEditText(text, false);
    }

    @Override
    public void setSurveyPeopleText(String text) {
        // The surveyor field is always made non-typeable here, because its value must come with a
        // matching mSurveyorId from the picker.
        mCetSurveyPeople.setEditText(text, false);
        mCetSurveyPeople.setEditEditable(false);
    }

    @Override
    public void setAddressBean(AddressBean addressBean) {
        mAddressBean = addressBean;
    }

    @Override
    public void setSurveyorId(int surveyorId) {
        mSurveyorId = surveyorId;
    }

    @Override
    public String getPolicyNumberText() {
        return this.mCetPolicyNumber.getEditString();
    }

    @Override
    public String getInsuranceTypeText() {
        return this.mCetInsuranceType.getEditString();
    }

    @Override
    public String getInsurancePeople() {
        return this.mCetInsurancePeople.getEditString();
    }


    @Override
    public String getRegionText() {
        return this.mCetRegion.getEditString();
    }

    /**
     * Returns 0 when no address bean has been set, so the presenter receives 0 rather than a null
     * error.
     */
    @Override
    public long getAddressCode() {
        if (mAddressBean == null) {
            return 0;
        }
        return mAddressBean.getCode();
    }

    @Override
    public String getReportNumberText() {
        return this.mCetReportNumber.getEditString();
    }

    @Override
    public String getRiskDateText() {
        return this.mCetRiskDate.getEditString();
    }

    @Override
    public String getCauseDangerText() {
        return this.mCetCauseDanger.getEditString();
    }

    @Override
    public String getInformantText() {
        return this.mCetInformant.getEditString();
    }

    @Override
    public String getContactInfoText() {
        return this.mCetContactInfo.getEditString();
    }

    @Override
    public String getStaffMembershipText() {
        return this.mCetStaffMembership.getEditString();
    }

    @Override
    public String getOutOfDangerAddressText() {
        return this.mCetOutOfDangerAddress.getEditString();
    }

    @Override
    public String getDetailAddressText() {
        return this.mCetDetailAddress.getEditString();
    }

    @Override
    public String getSurveyPeopleText() {
        return this.mCetSurveyPeople.getEditString();
    }

    @Override
    public int getSurveyorId() {
        return this.mSurveyorId;
    }

    @Override
    public int getSurveyId() {
        return this.mSurveyId;
    }

    @Override
    public void onEditClick(View v) {
        // Picker fields open only while isEditSurveyInfo is true; the surveyor picker depends
        // instead on not being in show mode.
        switch (v.getId()) {
            case R.id.cet_insurance_type:
                if (isEditSurveyInfo) {
                    showSelectInsuranceTypeDialog();
                }
                break;
            case R.id.cet_risk_date:
                if (isEditSurveyInfo) {
                    selectRiskDate();
                }
                break;
            case R.id.cet_region:
                if (isEditSurveyInfo) {
                    goSelectRegion();
                }
                break;
            case R.id.cet_cause_danger:
                if (isEditSurveyInfo) {
                    selectCauseDanger();
                }
                break;
            case R.id.cet_out_of_danger_address:
                if (isEditSurveyInfo) {
                    goSelectOutOfDangerAddress();
                }
                break;
            case R.id.cet_survey_people:
                if (!isShowSurveyInfo) {
                    // The user list comes back through showByUserList, which sets both the name
                    // and mSurveyorId.
                    mPresenter.findByUserList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_add_survey:
                Intent intent = new Intent(CreateSurveyTaskActivity.this, SelectSurveyActivity.class);
                // If no fix has arrived yet, both coordinates are sent as 0.0.
                intent.putExtra("latitude", mLatitude);
                intent.putExtra("longitude", mLongitude);
                startActivityForResult(intent, REQUEST_OUT_OF_SURVEY_INFO);
                break;
            case R.id.tv_start_task:
                // Both buttons make the same presenter call; only mStartTask differs, and
                // gotoActivity reads it after the create succeeds.
                mStartTask = true;
                int type = getIntent().getIntExtra(TYPE, 0);
                mPresenter.clickCrateTask(type, isTaskReceive);
                break;
            case R.id.tv_create_task:
                mStartTask = false;
                type = getIntent().getIntExtra(TYPE, 0);
                mPresenter.clickCrateTask(type, isTaskReceive);
                break;
        }

    }

    /**
     * 显示选择险种弹窗
     */
    private void showSelectInsuranceTypeDialog() {
        // true here, against the false used by the prefetch in onCreate; the list arrives through
        // setInsuranceTypeData.
        mPresenter.selectInsuranceType("XZ", true);
    }

    /**
     * 跳转到选择地区Activity
     */
    private void goSelectRegion() {
        // Same selector and extras as goSelectOutOfDangerAddress; only the request code differs,
        // and onActivityResult fills both fields for either code.
        Intent intent = new Intent(this, AddressSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_REGION);
    }

    /**
     * 跳转到选择出险地点Activity或者弹窗
     */
    private void goSelectOutOfDangerAddress() {
        Intent intent = new Intent(this, AddressSelectorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_OUT_OF_DANGER_ADDRESS);
    }

    /**
     * 显示选择出险时间弹窗
     */
    private void selectRiskDate() {
        // The picker returns a zero-based month, and it is forwarded unchanged so the presenter
        // sees the same convention as onCreate's Calendar values.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        mPresenter.setSelectRiskDate(year, monthOfYear, dayOfMonth);
                    }
                });

        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));

        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * 显示选择出险原因弹窗
     */
    private void selectCauseDanger() {
        // Fixed category code passed as it stands; the options come back through
        // selectCauseDangerData as a wheel dialog.
        mPresenter.selectCauseDanger("CXYY");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the previous address and field values stay
        // as they were.
        if (resultCode == RESULT_OK) {
            // Runs for every request code before the switch, so the returned extras must include
            // this key even for the survey pick.
            mAddressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
            switch (requestCode) {
                case REQUEST_REGION:
                case REQUEST_OUT_OF_DANGER_ADDRESS:
                    // The region and out-of-danger address fields always get the same full name,
                    // whichever field was tapped.
                    setRegionText(mAddressBean.getFullName());
                    setOutOfDangerAddressText(mAddressBean.getFullName());
                    break;
                case REQUEST_OUT_OF_SURVEY_INFO:
                    // Replaces the bean with a fresh one that carries only the chosen survey's
                    // code, so getAddressCode reflects the selected survey.
                    mAddressBean = new AddressBean();
                    SelectSurveyEntity selectSurveyEntity = (SelectSurveyEntity) data.getSerializableExtra("SURVEY_INFO");
                    setPolicyNumberText(selectSurveyEntity.getPolicyNumber());
                    setInsuranceTypeText(selectSurveyEntity.getInsuranceType());
                    setOutOfDangerAddressText(selectSurveyEntity.getLocation());
                    setRegionText(selectSurveyEntity.getLocation());
                    setInsurancePeople(selectSurveyEntity.getCustomerName());
                    mAddressBean.setCode(selectSurveyEntity.getCodeX());
                    // Pushes name and id to the presenter so that a later save sends the id
                    // matching the displayed insurance type.
                    CustomSelectTypeEntity customSelectTypeEntity = new CustomSelectTypeEntity();
                    customSelectTypeEntity.setName(selectSurveyEntity.getInsuranceType());
                    customSelectTypeEntity.setId(selectSurveyEntity.getInsuranceTypeId());
                    mPresenter.setSelectInsuranceType(customSelectTypeEntity);
                    break;
            }
        }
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
    public void gotoActivity(SurveyTaskBean entity) {
        // Called after a successful create; the message shows first and finish runs in both
        // branches.
        showMessage(getString(R.string.create_task_success));
        if (mStartTask) {
            Bundle bundle = new Bundle();
            // The drawing screen gets the new task in the WAIT_SURVEY state, with id and village
            // code passed as strings.
            bundle.putSerializable("intentSurveyType", SurveyStateEnum.WAIT_SURVEY);
            bundle.putString("intentSurveyTaskId", String.valueOf(entity.getId()));
            bundle.putString("intentVillageCode", String.valueOf(entity.getCode()));
            bundle.putString("intentLocation", entity.getDetailAddress());
            bundle.putString("intentPolicyNumber", entity.getPolicyNumber());
            Intent intent = new Intent(this, SurveyDrawFarmlandActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // This intent serves only as a local broadcast; receivers registered for this action
            // get is_refresh_list set to true.
            Intent intent = new Intent(this, SurveyMapEnterActivity.class);
            intent.putExtra("is_refresh_list", true);
            intent.setAction("CheckMapEnterActivity.local_refresh_action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void showMessage(int resId1, int resId2) {
        // Joins two string resources, such as a please-select prefix followed by a field name,
        // into one toast.
        String message = getString(resId1) + getString(resId2);
        ToastUtil.showToast(message);
    }

    @Override
    public boolean checkNeedParam() {
        if (TextUtils.isEmpty(getInsuranceTypeText())) {
            showMessage(R.string.please_select, R.string.insurance_type);

            return true;
        }
        if (TextUtils.isEmpty(getRegionText())) {
            showMessage(R.string.please_select, R.string.region);

            return true;
        }
        if (TextUtils.isEmpty(getRiskDateText())) {
            showMessage(R.string.please_select, R.string.risk_date);

            return true;
        }
        if (TextUtils.isEmpty(getCauseDangerText())) {
            showMessage(R.string.please_select, R.string.cause_of_danger);

            return true;
        }
        if (TextUtils.isEmpty(getOutOfDangerAddressText())) {
            showMessage(R.string.please_select, R.string.out_of_danger_address);

            return true;
        }
        if (TextUtils.isEmpty(getSurveyPeopleText())) {
            showMessage(R.string.please_input, R.string.survey_people);

            return true;
        }
        return false;
    }

    @Override
    public void setInsuranceTypeData(final List<CustomSelectTypeEntity> beanList) {
        // Any failure while building or showing the dialog is only logged, and no dialog appears.
        try {
            final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(CreateSurveyTaskActivity.this, beanList, getString(R.string.select_insurance_type));
            dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    // The chosen entity goes to the presenter, which keeps its id for submission.
                    mPresenter.setSelectInsuranceType(bean);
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
    public void selectCauseDangerData(final List<CustomSelectTypeEntity> beanList) {
        try {
            final CustomWheelDialog dialog = new CustomWheelDialog(CreateSurveyTaskActivity.this, beanList, getString(R.string.cause_of_danger));
            dialog.setOnItemClickListener(new CustomWheelDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    mPresenter.setSelectCauseDanger(bean);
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
    public void showSurveyTaskInfo(final SurveyTaskBean taskBean) {

        // Only when the task's surveyor is the logged-in user does the right title button get a
        // label and handler; anyone else keeps a read-only view.
        if (taskBean.getSurveyorId() == UserInfo.getInstance().getLoginBean().getId()) {

            mTitleBar.getRightTextView().setText("编辑");

            // A received task skips the edit step and opens in edit mode with the save label
            // already shown.
            if (isTaskReceive) {
                mLinearLayoutAddSurvey.setVisibility(View.VISIBLE);
                mTitleBar.getRightTextView().setText("保存");
                isEditSurveyInfo = true;
                setEditEnable();
            }

            mTitleBar.getRightTextView().setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The right button's text serves as the mode state: "编辑" switches to edit
                    // mode, and any other text means save.
                    if (mTitleBar.getRightTextView().getText().toString().equals("编辑")) {
                        mLinearLayoutAddSurvey.setVisibility(View.VISIBLE);
                        mTitleBar.getRightTextView().setText("保存");
                        isEditSurveyInfo = true;
                        setEditEnable();
                    } else {
                        // A task being received must be accepted on the server first;
                        // successReceiveTask then submits with TYPE_EDIT, the same type the plain
                        // save path uses.
                        if (isTaskReceive) {
                            mPresenter.receiveTask(mSurveyId);
                        } else {
                            mPresenter.clickCrateTask(CreateSurveyTaskPresenter.TYPE_EDIT, isTaskReceive);
                        }
                    }
                }
            });
        }

        setPolicyNumberText(taskBean.getPolicyNumber());
        setInsuranceTypeText(taskBean.getInsuranceType());
        // The region field is filled from the out-of-danger address, the same value the
        // out-of-danger field gets below.
        setRegionText(taskBean.getOutOfDangerAddress());
        setReportNumberText(taskBean.getReportNumber());
        // The stored timestamp is formatted as yyyy-MM-dd and then split back into numbers for the
        // presenter.
        setRiskDateText(TimeUtil.timeStamp2Date(String.valueOf(taskBean.getRiskDateStamp()), "yyyy-MM-dd"));
        String[] riskDate = getRiskDateText().split("-");
        // The month part is reduced by one to match Calendar's zero-based months; for example "05"
        // becomes 4.
        mPresenter.setSelectRiskDate(Integer.parseInt(riskDate[0]), Integer.parseInt(riskDate[1]) - 1, Integer.parseInt(riskDate[2]));
        setCauseDangerText(taskBean.getCauseDanger());
        setInformantText(taskBean.getInformant());
        setContactInfoText(taskBean.getContactInfo());
        setStaffMembershipText(taskBean.getStaffMembership());
        setOutOfDangerAddressText(taskBean.getOutOfDangerAddress());
        setDetailAddressText(taskBean.getDetailAddress());
        setSurveyPeopleText(taskBean.getSurveyPeople());
        setInsurancePeople(taskBean.getCustomerName());
        mSurveyorId = taskBean.getSurveyorId();
        // Seeds the presenter with the loaded insurance type and cause ids so a save without
        // reselecting keeps them.
        CustomSelectTypeEntity selectTypeEntities = new CustomSelectTypeEntity();
        selectTypeEntities.setName(taskBean.getInsuranceType());
        selectTypeEntities.setId(taskBean.getInsuranceTypeId());
        mPresenter.setSelectInsuranceType(selectTypeEntities);
        CustomSelectTypeEntity causeDanger = new CustomSelectTypeEntity();
        causeDanger.setId(taskBean.getCauseDangerId());
        causeDanger.setName(taskBean.getCauseDanger());
        mPresenter.setSelectCauseDanger(causeDanger);
        // A bean already set, for example by the presenter, is kept; otherwise a new bean carries
        // the task's code so getAddressCode is nonzero.
        if (mAddressBean == null) {
            mAddressBean = new AddressBean();
            mAddressBean.setCode(taskBean.getCode());
        }
    }

    @Override
    public void showByUserList(List<CustomSelectTypeEntity> result) {
        final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(CreateSurveyTaskActivity.this, result, "请选择查勘员");
        // The listener is attached right after show on the same thread, so it is in place before
        // any tap can be handled.
        dialog.show();
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                dialog.dismiss();
                mCetSurveyPeople.setEditText(bean.getName());
                // Keeps the id in step with the displayed name; checkNeedParam checks only the
                // name.
                mSurveyorId = bean.getId();
            }
        });
    }

    @Override
    public void showLoadingState() {
        // Switches the MultiStateView among its loading, error and content panes on the
        // presenter's request.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void showErrorState() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void showContentState() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void setOwnerVillageText(String address) {
        // Writes the resolved location into the region field only; the out-of-danger field is left
        // unchanged.
        mCetRegion.setEditText(address);
    }

    @Override
    public void finishActivity(boolean isTaskReceive, SurveyTaskBean bean) {
        // A received task continues to the drawing screen; otherwise the bean is returned to the
        // caller under result code 200, which callers must match instead of RESULT_OK.
        if (isTaskReceive) {
            Intent intent = new Intent(getContext(), SurveyDrawFarmlandActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentSurveyType", SurveyStateEnum.WAIT_SURVEY);
            bundle = getBundleDrawFarmland(bundle, bean);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("SURVEY_TASK_BEAN", bean);
            setResult(200, intent);
        }
        finish();
    }

    /**
     * Adds the same four keys that gotoActivity builds inline and returns the same bundle it was
     * given.
     */
    private Bundle getBundleDrawFarmland(Bundle bundle, SurveyTaskBean entity) {
        bundle.putString("intentSurveyTaskId", String.valueOf(entity.getId()));
        bundle.putString("intentVillageCode", String.valueOf(entity.getCode()));
        bundle.putString("intentLocation", entity.getDetailAddress());
        bundle.putString("intentPolicyNumber", entity.getPolicyNumber());
        return bundle;
    }

    @Override
    public void successReceiveTask() {
        // Runs after the server accepts the task and submits the edits with TYPE_EDIT.
        mPresenter.clickCrateTask(CreateSurveyTaskPresenter.TYPE_EDIT, isTaskReceive);
    }

    private void setEditEnable() {
        // The surveyor field is editable everywhere except show mode, whatever the edit flag says.
        mCetSurveyPeople.setEditEditable(!isShowSurveyInfo);
        // The remaining twelve fields all follow isEditSurveyInfo together.
        if (isEditSurveyInfo) {
            mCetInsuranceType.setEditEditable(true);
            mCetRegion.setEditEditable(true);
            mCetReportNumber.setEditEditable(true);
            mCetRiskDate.setEditEditable(true);
            mCetCauseDanger.setEditEditable(true);
            mCetInformant.setEditEditable(true);
            mCetContactInfo.setEditEditable(true);
            mCetStaffMembership.setEditEditable(true);
            mCetOutOfDangerAddress.setEditEditable(true);
            mCetDetailAddress.setEditEditable(true);
            mCetInsurancePeople.setEditEditable(true);
            mCetPolicyNumber.setEditEditable(true);
        } else {
            mCetInsuranceType.setEditEditable(false);
            mCetRegion.setEditEditable(false);
            mCetReportNumber.setEditEditable(false);
            mCetRiskDate.setEditEditable(false);
            mCetCauseDanger.setEditEditable(false);
            mCetInformant.setEditEditable(false);
            mCetContactInfo.setEditEditable(false);
            mCetStaffMembership.setEditEditable(false);
            mCetOutOfDangerAddress.setEditEditable(false);
            mCetDetailAddress.setEditEditable(false);
            mCetInsurancePeople.setEditEditable(false);
            mCetPolicyNumber.setEditEditable(false);
        }
    }

    /**
     * Binds every view field; each id must exist in activity_create_survey_task, or later calls
     * fail on null.
     */
    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mTvPolicyNumber = (TextView) findViewById(R.id.tv_policy_number);
        mCetPolicyNumber = (CustomEditTextView) findViewById(R.id.cet_policy_number);
        mCetInsuranceType = (CustomEditTextView) findViewById(R.id.cet_insurance_type);
        mCetRegion = (CustomEditTextView) findViewById(R.id.cet_region);
        mCetReportNumber = (CustomEditTextView) findViewById(R.id.cet_report_number);
        mCetRiskDate = (CustomEditTextView) findViewById(R.id.cet_risk_date);

        mCetCauseDanger = (CustomEditTextView) findViewById(R.id.cet_cause_danger);
        mCetInformant = (CustomEditTextView) findViewById(R.id.cet_informant);
        mCetContactInfo = (CustomEditTextView) findViewById(R.id.cet_contact_info);
        // Contact info accepts digits only, up to 11 characters.
        mCetContactInfo.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mCetContactInfo.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mCetStaffMembership = (CustomEditTextView) findViewById(R.id.cet_staff_membership);

        mCetOutOfDangerAddress = (CustomEditTextView) findViewById(R.id.cet_out_of_danger_address);
        mCetDetailAddress = (CustomEditTextView) findViewById(R.id.cet_detail_address);
        mCetSurveyPeople = (CustomEditTextView) findViewById(R.id.cet_survey_people);
        mCetInsurancePeople = (CustomEditTextView) findViewById(R.id.cet_insurance_people);
        mTvCreateTask = (TextView) findViewById(R.id.tv_create_task);
        mTvStartTask = (TextView) findViewById(R.id.tv_start_task);
        mLinearLayoutButtomButton = (LinearLayout) findViewById(R.id.ll_bottom_button);
        mLinearLayoutAddSurvey = (LinearLayout) findViewById(R.id.ll_add_survey);
        mAddSurveyImageView = (ImageView) findViewById(R.id.iv_add_survey);

    }

    private void initEvent() {
        // The two bottom buttons and the add-survey icon share onClick and are told apart by id.
        mTvCreateTask.setOnClickListener(this);
        mTvStartTask.setOnClickListener(this);
        mAddSurveyImageView.setOnClickListener(this);


    }


    private void initData() {
        // The bean is kept even if it fails the level check, but the fields are then left empty
        // and the location fix may fill them.
        mAddressBean = (AddressBean) getIntent().getSerializableExtra("address");
        // 仅接受村级地址
        if (mAddressBean != null && mAddressBean.getLevel() == 4
                && !StringUtil.isEmpty(mAddressBean.getFullName())) {
            mIntentAddressNull = false;
            setRegionText(mAddressBean.getFullName());
            setOutOfDangerAddressText(mAddressBean.getFullName());
        }

        int type = getIntent().getIntExtra(TYPE, 0);
        SurveyTaskBean taskBean = (SurveyTaskBean) getIntent().getSerializableExtra(SURVEY_TASK_DATA);

        // initType runs before initData, so the presenter knows the mode before it reads the
        // passed task.
        mPresenter.initType(type);
        mPresenter.initData(taskBean);
    }

    private void checkClipboard() {
        // Extracts text from the clipboard using a label and a delimiter; a non-empty result
        // prefills the report number field.
        String inputString = PhoneUtils.getTextFormClipboardByString(getContext(), "报案号", "，");
        if (!StringUtil.isEmpty(inputString)) {
            mCetReportNumber.setEditText(inputString);
        }
    }

    private void initSurveyPeople() {
        // The logged-in user becomes the default surveyor, with the name and id set together.
        LoginBean loginBean = UserInfo.getInstance().getLoginBean();
        mCetSurveyPeople.setEditText(loginBean.getName(), false);
        mSurveyorId = loginBean.getId();
    }

    /**
     * The title and button setters are called by the presenter according to the task type.
     */
    @Override
    public void setCreateTitleText() {
        mTitleBar.getCenterTextView().setText(R.string.create_survey_task);
    }

    @Override
    public void setStartTitleText() {
        mTitleBar.getCenterTextView().setText(R.string.survey_task);
    }

    @Override
    public void setContinueTitleText() {
        mTitleBar.getCenterTextView().setText(R.string.survey_task);
    }

    @Override
    public void setCreateTaskText() {
        mTvCreateTask.setText(R.string.create_task);
    }

    @Override
    public void setStartTaskText() {
        // Each of the three task-text setters relabels mTvCreateTask, while mTvStartTask keeps its
        // layout text.
        mTvCreateTask.setText(R.string.start_survey);
    }

    @Override
    public void setContinueTaskText() {
        mTvCreateTask.setText(R.string.continue_survey);
    }

    @Override
    public void setPresenter(CreateSurveyTaskContract.Presenter presenter) {
        // Replaces the presenter that onCreate built.
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until getLocation has started a location operation.
        if (mOperation != null) {
            mOperation.destroy();
        }
    }
}
