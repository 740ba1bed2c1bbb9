/*
 * Runs a form screen that either creates a check-bid task or shows an existing one read-only,
 * depending on whether a task id extra is present. In create mode it prefills the inspector from
 * the logged-in user, today's date, default party type, insurance type and target, and the village
 * from a passed address or from one location fix. Field choices go to the presenter, which writes
 * the resulting text back through the setXxxText methods. Saving hands 1 or 2 to the presenter,
 * which is expected to validate through checkNeedParam and finish through gotoActivity.
 */
package com.lorvevik.picc.checkbid.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressShowTypeEnum;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.checkbid.create.data.CreateBidTaskRemoteDataSource;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskResponseEntity;
import com.lorvevik.picc.checkbid.draw.CheckBidDrawFarmlandActivity;
import com.lorvevik.picc.checkbid.entry.CheckMapEnterActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.survey.select.SelectSurveyActivity;
import com.lorvevik.picc.survey.select.data.entity.SelectSurveyEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.tool.string.StringUtil;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建验标任务
 */

public class CreateBidTaskActivity extends AppBaseActivity implements View.OnClickListener,
        CustomEditTextView.OnEditClickListener, CreateBidTaskContract.View {

    public static final String SHOW_BID_INFO = "show_bid_info";
    /**
     * Extra key for an existing task's id; a non-empty value switches the screen into read-only
     * mode.
     */
    public static final String INTENT_TASK_ID = "taskId";
    /**
     * Request codes used by onActivityResult; REQUEST_REGION and REQUEST_OUT_OF_OWNER_VILLAGE
     * share the same handling.
     */
    private static final int REQUEST_REGION = 1;
    private static final int REQUEST_OUT_OF_OWNER_VILLAGE = 2;
    private static final int REQUEST_OUT_OF_SURVEY_INFO = 3;

    private CustomTitleBar mTitleBar;

    private CustomEditTextView mCetPolicyNumber;

    private CustomEditTextView mCetPartyType;

    private CustomEditTextView mCetPartakeInsuranceType;

    private CustomEditTextView mCetInsuranceTarget;

    private CustomEditTextView mCetOwnerVillage;

    private CustomEditTextView mCetCheckBidPeople;

    private CustomEditTextView mCetCheckBidTime;

    private LinearLayout mAddCheckLinearLayout;

    private LinearLayout mBottomButtonLinearLayout;

    private TextView mTextViewCreateTask;

    private TextView mTextViewStartTask;

    private CreateBidTaskContract.Presenter mPresenter;

    private MapLocationOperation mOperation;

    /**
     * Stays true unless the launching intent carried a usable level-4 address; while true, the
     * first location fix is sent to the presenter, so a passed-in village is not overwritten by
     * the device location.
     */
    private boolean mIntentAddressNull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_bid_task);
        initView();
        bindData();
    }

    private void bindData(){
        // The presenter is built before either branch because both modes, and initCheckPeople,
        // call into it.
        mPresenter = new CreateBidTaskPresenter(this, new SelectInsuranceTypeRemoteDataSource(),
                new CreateBidTaskRemoteDataSource(),
                new CustomLocateRemoteDataSource());
        String checkBidId = this.getIntent().getStringExtra(INTENT_TASK_ID);
        // A missing or empty id means create mode.
        if (TextUtils.isEmpty(checkBidId)) {
            mTitleBar.getCenterTextView().setText(getString(R.string.create_check_bid_task));
            initCheckPeople();
            initTime();
            setListener();
            AddressBean addressBean = (AddressBean) this.getIntent().getSerializableExtra("address");
            // Only a level-4 address with a non-empty full name is accepted; anything else leaves
            // the village to be filled from the location fix.
            if (addressBean != null && addressBean.getLevel() == 4 && !StringUtil.isEmpty(addressBean.getFullName())) {
                mIntentAddressNull = false;
                mPresenter.setOwnerVillage(addressBean);
            }
            // Location is requested only after mIntentAddressNull is settled, because the listener
            // reads it.
            getLocation();
            // Defaults use index 0 as the id; the insurance type is fetched with "XZ" and false,
            // so no picker dialog opens at startup.
            mPresenter.setPartyType("集体", 0);
            String border = "XZ";
            mPresenter.selectInsuranceType(border, false);
            mPresenter.setInsuranceTarget("水稻",0);
        } else {
            mTitleBar.getCenterTextView().setText(getString(R.string.show_check_bid_task));
            // No listeners are attached in this branch, so the read-only fields never react to
            // taps.
            setViewEnable();
            mPresenter.getCheckWithCheckBidId(checkBidId);
        }
    }

    private void setListener() {
        mAddCheckLinearLayout.setOnClickListener(this);
        mCetPartyType.setOnEditClickListener(this);
        mCetPartakeInsuranceType.setOnEditClickListener(this);
        mCetInsuranceTarget.setOnEditClickListener(this);
        mCetOwnerVillage.setOnEditClickListener(this);
        mCetCheckBidPeople.setOnEditClickListener(this);
        mCetCheckBidTime.setOnEditClickListener(this);
        mTextViewCreateTask.setOnClickListener(this);
        mTextViewStartTask.setOnClickListener(this);
    }

    private void setViewEnable() {
        mAddCheckLinearLayout.setEnabled(false);
        if (mAddCheckLinearLayout.getVisibility() == View.VISIBLE) {
            mAddCheckLinearLayout.setVisibility(View.GONE);
        }
        mCetPartyType.setEditEditable(false);
        mCetPartakeInsuranceType.setEditEditable(false);
        mCetInsuranceTarget.setEditEditable(false);
        mCetOwnerVillage.setEditEditable(false);
        mCetCheckBidPeople.setEditEditable(false);
        mCetCheckBidTime.setEditEditable(false);
        mCetPolicyNumber.setEditEditable(false);
        mTextViewCreateTask.setEnabled(false);
        mTextViewStartTask.setEnabled(false);
        if (mBottomButtonLinearLayout.getVisibility() == View.VISIBLE) {
            mBottomButtonLinearLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mCetPolicyNumber = (CustomEditTextView) findViewById(R.id.cet_policy_number);
        mCetPartyType = (CustomEditTextView) findViewById(R.id.cet_party_type);
        mCetPartakeInsuranceType = (CustomEditTextView) findViewById(R.id.cet_partake_insurance_type);
        mCetInsuranceTarget = (CustomEditTextView) findViewById(R.id.cet_insurance_target);
        mCetOwnerVillage = (CustomEditTextView) findViewById(R.id.cet_owner_village);
        mCetCheckBidPeople = (CustomEditTextView) findViewById(R.id.cet_check_bid_people);
        mCetCheckBidTime = (CustomEditTextView) findViewById(R.id.cet_check_bid_time);
        mAddCheckLinearLayout = (LinearLayout) findViewById(R.id.ll_add_check);
        mBottomButtonLinearLayout = (LinearLayout) findViewById(R.id.ll_bottom_button);
        mTextViewCreateTask = (TextView) findViewById(R.id.tv_create_task);
        mTextViewStartTask = (TextView) findViewById(R.id.tv_start_task);
    }

    private void initCheckPeople() {
        LoginBean bean = UserInfo.getInstance().getLoginBean();
        // Defaulting to the logged-in user also stores that user's id in the presenter, so a save
        // has an inspector id even if the picker is never opened; this assumes the login bean is
        // non-null.
        mCetCheckBidPeople.setEditText(bean.getName(), false);
        mPresenter.setCheckBidPeopleId(bean.getId());
    }

    private void getLocation(){
        mOperation = new MapLocationOperation(this);
        mOperation.start();
        mOperation.setTransform(new TransformGcj02ToWgs84());
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setMapLocationChangedListener(new IMapLocationChangedListener() {
            @Override
            public void onMapLocationChangedListener(ILocation location) {
                // Only the first callback matters: the operation is stopped after it whether or
                // not the coordinates were used.
                if (mIntentAddressNull){
                    mPresenter.setCurrentLocation(location.getLongitude(),location.getLatitude());
                }
                mOperation.stop();
            }
        });
    }

    private void initTime() {
        // Formats the current time as yyyy-MM-dd for the default check-bid date.
        String date = TimeUtil.timeStamp2Date(System.currentTimeMillis(), "yyyy-MM-dd");
        setCheckBidTimeText(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_task:
                // Type 1 is passed for the create button and 2 for the start button; gotoActivity
                // later branches on the response code 1 or 2.
                mPresenter.saveCheckBidTask(1);
                break;
            case R.id.tv_start_task:
                mPresenter.saveCheckBidTask(2);
                break;
            case R.id.ll_add_check:
                // The selected survey returns through onActivityResult under
                // REQUEST_OUT_OF_SURVEY_INFO.
                Intent intent = new Intent(this, SelectSurveyActivity.class);
                startActivityForResult(intent, REQUEST_OUT_OF_SURVEY_INFO);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEditClick(View view) {
        switch (view.getId()) {
            case R.id.cet_owner_village:
                getOwnerVillage();
                break;
            case R.id.cet_party_type:
                getPartyType();
                break;
            case R.id.cet_partake_insurance_type:
                // Uses the same "XZ" as bindData, but true here, so the presenter is expected to
                // call setInsuranceTypeData and open the picker.
                mPresenter.selectInsuranceType("XZ", true);
                break;
            case R.id.cet_insurance_target:
                getInsuranceTarget();
                break;
            case R.id.cet_check_bid_people:
                mPresenter.findByUserList();
                break;
            case R.id.cet_check_bid_time:
                selectCheckBidDate();
                break;
            default:
                break;
        }
    }

    /**
     * 选择归属村
     */
    private void getOwnerVillage(){
        Intent intent = new Intent(this, AddressSelectorActivity.class);
        Bundle bundle = new Bundle();
        // Asks the address selector to present itself as a dialog; the result comes back under
        // REQUEST_OUT_OF_OWNER_VILLAGE.
        bundle.putSerializable("intentAddressShowType", AddressShowTypeEnum.DIALOG);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_OUT_OF_OWNER_VILLAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the form unchanged; on RESULT_OK the address extra is read for
        // every request code, so data and its extras must be non-null.
        if (resultCode == Activity.RESULT_OK){
            AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
            switch (requestCode){
                case REQUEST_REGION: //当前地区
                case REQUEST_OUT_OF_OWNER_VILLAGE: //归属村
                    mPresenter.setOwnerVillage(addressBean);
                    break;
                case REQUEST_OUT_OF_SURVEY_INFO:  //查勘信息
                    // A survey pick fills the policy number, builds a village address from the
                    // survey's code and location, and replaces the insurance type, overriding
                    // earlier choices for those fields.
                    SelectSurveyEntity baseBean = (SelectSurveyEntity) data.getSerializableExtra("SURVEY_INFO");
                    setPolicyNumberText(baseBean.getPolicyNumber());
                    AddressBean bean = new AddressBean();
                    bean.setCode(baseBean.getCodeX());
                    bean.setFullName(baseBean.getLocation());
                    mPresenter.setOwnerVillage(bean);
                    CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
                    entity.setName(baseBean.getInsuranceType());
                    entity.setId(baseBean.getInsuranceTypeId());
                    mPresenter.setSelectInsuranceType(entity);
                    break;
                    default:
                        break;
            }
        }
    }

    private void selectCheckBidDate(){
        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's year, month and day are passed through unchanged; formatting and
                // display are left to the presenter.
                mPresenter.setSelectCheckBidDate(year,monthOfYear,dayOfMonth);
            }
        });
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(getResources().getColor(R.color.survey_radio_button_back_color));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void getInsuranceTarget() {
        List<CustomSelectTypeEntity> data = new ArrayList<>();
        String[] insuranceTargets = getResources().getStringArray(R.array.insurance_target);
        // Each id is the entry's array index, so the first entry has id 0, the same id bindData
        // uses for its default target.
        for (int i = 0; i < insuranceTargets.length; i++) {
            CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
            entity.setName(insuranceTargets[i]);
            entity.setId(i);
            data.add(entity);
        }
        // The dialog is final so the item listener can dismiss it after forwarding the choice.
        final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, data, getString(R.string.insurance_target));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                mPresenter.setInsuranceTarget(bean.getName(), bean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getPartyType() {
        List<CustomSelectTypeEntity> data = new ArrayList<>();
        String[] partyType = getResources().getStringArray(R.array.party_type);
        // Party types also use array indices as ids, matching the id 0 default set in bindData.
        for (int i = 0; i < partyType.length; i++) {
            CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
            entity.setName(partyType[i]);
            entity.setId(i);
            data.add(entity);
        }
        final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, data, getString(R.string.party_type));
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                mPresenter.setPartyType(bean.getName(), bean.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void setPolicyNumberText(String text) {
        // These setter and getter pairs are the only way the presenter reads or writes form text.
        mCetPolicyNumber.setEditText(text, false);
    }

    @Override
    public String getPolicyNumberText() {
        return mCetPolicyNumber.getEditString();
    }

    @Override
    public void setPartyTypeText(String text) {
        mCetPartyType.setEditText(text, false);
    }

    @Override
    public String getPartyTypeText() {
        return mCetPartyType.getEditString();
    }

    @Override
    public void setPartakeInsuranceTypeText(String text) {
        mCetPartakeInsuranceType.setEditText(text, false);
    }

    @Override
    public String getPartakeInsuranceTypeText() {
        return mCetPartakeInsuranceType.getEditString();
    }

    @Override
    public void setInsuranceTargetText(String text) {
        mCetInsuranceTarget.setEditText(text, false);
    }

    @Override
    public String getInsuranceTargetText() {
        return mCetInsuranceTarget.getEditString();
    }

    @Override
    public void setOwnerVillageText(String text) {
        mCetOwnerVillage.setEditText(text, false);
    }

    @Override
    public String getOwnerVillageText() {
        return mCetOwnerVillage.getEditString();
    }

    @Override
    public void setCheckBidPeopleText(String text) {
        mCetCheckBidPeople.setEditText(text, false);
    }

    @Override
    public String getCheckBidPeopleText() {
        return mCetCheckBidPeople.getEditString();
    }

    @Override
    public void setCheckBidTimeText(String text) {
        mCetCheckBidTime.setEditText(text, false);
    }

    @Override
    public String getCheckBidTimeText() {
        return mCetCheckBidTime.getEditString();
    }

    @Override
    public void gotoActivity(CreateBidTaskResponseEntity entity, Bundle bundle) {
        // Code 1 sends a local broadcast with the refresh action and flag, so a list screen can
        // reload. Code 2 opens the farmland drawing screen with the presenter's bundle. Both
        // codes, and any other code, end with finish().
        if (entity.getCode() == 1) {
            ToastUtil.showShort("创建任务成功");
            Intent intent = new Intent(this, CheckMapEnterActivity.class);
            intent.putExtra("is_refresh_list", true);
            intent.setAction("CheckMapEnterActivity.local_refresh_action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else if (entity.getCode() == 2) {
            ToastUtil.showShort("开始执行任务");
            Intent intent = new Intent(getContext(), CheckBidDrawFarmlandActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean checkNeedParam() {
        // Returns true when a required field is empty, after showing a "please choose" toast for
        // the first one. Fields are checked in the order village, party type, insurance type,
        // target, inspector; policy number and time are not checked.
        if (TextUtils.isEmpty(getOwnerVillageText())) {
            showMessage(R.string.please_choose, R.string.owner_village);
            return true;
        }
        if (TextUtils.isEmpty(getPartyTypeText())) {
            showMessage(R.string.please_choose, R.string.party_type);
            return true;
        }
        if (TextUtils.isEmpty(getPartakeInsuranceTypeText())) {
            showMessage(R.string.please_choose, R.string.partake_insurance_type);
            return true;
        }
        if (TextUtils.isEmpty(getInsuranceTargetText())) {
            showMessage(R.string.please_choose, R.string.insurance_target);
            return true;
        }
        if (TextUtils.isEmpty(getCheckBidPeopleText())) {
            showMessage(R.string.please_choose, R.string.check_bid_people);
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(CreateBidTaskContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        this.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        this.hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        this.showMessageInfo(message);
    }

    @Override
    public void showMessage(int resId1, int resId2) {
        // Joins two string resources into one toast, for example please_choose followed by
        // owner_village.
        ToastUtil.showToast(getString(resId1) + getString(resId2));
    }

    @Override
    public void setInsuranceTypeData(List<CustomSelectTypeEntity> beanList) {
        // Any failure while building or showing the dialog is logged and swallowed, and the picker
        // simply does not appear.
        try {
            final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, beanList,
                    getString(R.string.select_insurance_type));
            dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
                @Override
                public void onItemClick(CustomSelectTypeEntity bean) {
                    mPresenter.setSelectInsuranceType(bean);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(this.getClass().getName(), e.getMessage());
        }
    }

    @Override
    public void showByUserList(List<CustomSelectTypeEntity> result) {
        final CustomSelectTypeDialog dialog = new CustomSelectTypeDialog(this, result, "请选择验标员");
        dialog.show();
        dialog.setOnItemClickListener(new CustomSelectTypeDialog.ItemClickListener() {
            @Override
            public void onItemClick(CustomSelectTypeEntity bean) {
                dialog.dismiss();
                // Unlike the other fields, this uses the single-argument setEditText, then stores
                // the chosen user's id for saving.
                mCetCheckBidPeople.setEditText(bean.getName());
                mPresenter.setCheckBidPeopleId(bean.getId());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // mOperation is only created in create mode, so in view mode this block is skipped.
        if (mOperation != null){
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
        super.onDestroy();
    }
}
