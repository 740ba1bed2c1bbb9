/*
 * Shows the details of one survey task in a form whose fields are all read-only. onCreateView
 * creates the presenter with a remote data source, finds the field views, locks them and then
 * requests the task named by the task_id argument. When the presenter returns a SurveyTaskBean,
 * showSurveyTaskInfo copies each bean value into its field through the contract setters. Loading
 * is shown as a dialog, and errors are shown only as a message.
 */
package com.lorvevik.picc.survey.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.survey.createtask.data.CreateSurveyTaskRemoteDataSource;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.ui.widget.CustomEditTextView;

public class SurveyTaskInfoFragment extends AppBaseFragment implements SurveyTaskInfoContract.View {

    private SurveyTaskInfoContract.Presenter mPresenter;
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
    private CustomEditTextView mCetInsurancePeople;
    private CustomEditTextView mCetSurveyPeople;
    /**
     * Row for adding a survey; it is hidden in initView, since this screen does not edit.
     */
    private LinearLayout mLlAddSurvey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter does not call setPresenter on its view, so it is assigned here directly.
        mPresenter = new SurvyTaskInfoPresenter(this, new CreateSurveyTaskRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_sample_task_info, container, false);
        // initView must run first because setEditEnable and the setters use the fields it finds,
        // and initData runs last because the presenter calls showLoading straight away.
        initView(view);
        setEditEnable();
        initData();
        return view;
    }

    private void initData() {
        Bundle extra = getArguments();
        // With no arguments nothing is requested and the form stays blank.
        if(extra!=null){
            String taskId = extra.getString("task_id");
            // Integer.parseInt throws NumberFormatException if task_id is missing (null) or not a
            // decimal integer.
            mPresenter.getSurveyTaskInfo(Integer.parseInt(taskId));
        }
    }

    private void initView(View view) {
        mCetPolicyNumber = view.findViewById(R.id.cet_policy_number);
        mCetInsuranceType = view.findViewById(R.id.cet_insurance_type);
        mCetRegion = view.findViewById(R.id.cet_region);
        mCetReportNumber = view.findViewById(R.id.cet_report_number);
        mCetRiskDate = view.findViewById(R.id.cet_risk_date);
        mCetCauseDanger = view.findViewById(R.id.cet_cause_danger);
        mCetInformant = view.findViewById(R.id.cet_informant);
        mCetContactInfo = view.findViewById(R.id.cet_contact_info);
        mCetStaffMembership = view.findViewById(R.id.cet_staff_membership);
        mCetOutOfDangerAddress = view.findViewById(R.id.cet_out_of_danger_address);
        mCetDetailAddress = view.findViewById(R.id.cet_detail_address);
        mCetSurveyPeople = view.findViewById(R.id.cet_survey_people);
        mCetInsurancePeople = view.findViewById(R.id.cet_insurance_people);
        mLlAddSurvey = view.findViewById(R.id.ll_add_survey);
        // GONE also removes the row's space from the layout, not just its drawing.
        mLlAddSurvey.setVisibility(View.GONE);
    }

    /**
     * Each of the thirteen fields is made non-editable and has its hint cleared, so a field with
     * no value shows blank instead of a prompt to type.
     */
    private void setEditEnable() {
        mCetPolicyNumber.setEditEditable(false);
        mCetPolicyNumber.setHint("");
        mCetInsuranceType.setEditEditable(false);
        mCetInsuranceType.setHint("");
        mCetRegion.setEditEditable(false);
        mCetRegion.setHint("");
        mCetReportNumber.setEditEditable(false);
        mCetReportNumber.setHint("");
        mCetRiskDate.setEditEditable(false);
        mCetRiskDate.setHint("");
        mCetCauseDanger.setEditEditable(false);
        mCetCauseDanger.setHint("");
        mCetInformant.setEditEditable(false);
        mCetInformant.setHint("");
        mCetContactInfo.setEditEditable(false);
        mCetContactInfo.setHint("");
        mCetStaffMembership.setEditEditable(false);
        mCetStaffMembership.setHint("");
        mCetOutOfDangerAddress.setEditEditable(false);
        mCetOutOfDangerAddress.setHint("");
        mCetDetailAddress.setEditEditable(false);
        mCetDetailAddress.setHint("");
        mCetInsurancePeople.setEditEditable(false);
        mCetInsurancePeople.setHint("");
        mCetSurveyPeople.setEditEditable(false);
        mCetSurveyPeople.setHint("");
    }

    /**
     * The bean values map one-to-one onto the fields, with two exceptions: the region field takes
     * the out-of-danger address, the same value as the out-of-danger address field, and the
     * insured people field takes the customer name.
     */
    @Override
    public void showSurveyTaskInfo(SurveyTaskBean bean) {
        setPolicyNumberText(bean.getPolicyNumber());
        setInsuranceTypeText(bean.getInsuranceType());
        setRegionText(bean.getOutOfDangerAddress());
        setReportNumberText(bean.getReportNumber());
        // The risk timestamp is turned into text and formatted by TimeUtil as a year-month-day
        // date, such as 2019-03-07.
        setRiskDateText(TimeUtil.timeStamp2Date(String.valueOf(bean.getRiskDateStamp()), "yyyy-MM-dd"));
        setCauseDangerText(bean.getCauseDanger());
        setInformantText(bean.getInformant());
        setContactInfoText(bean.getContactInfo());
        setStaffMembershipText(bean.getStaffMembership());
        setOutOfDangerAddressText(bean.getOutOfDangerAddress());
        setDetailAddressText(bean.getDetailAddress());
        setSurveyPeopleText(bean.getSurveyPeople());
        setInsurancePeople(bean.getCustomerName());
    }

    @Override
    public void setPolicyNumberText(String policyNumber) {
        mCetPolicyNumber.setEditText(policyNumber, false);
    }

    @Override
    public void setInsuranceTypeText(String insuranceType) {
        mCetInsuranceType.setEditText(insuranceType, false);
    }

    @Override
    public void setInsurancePeople(String member) {
        mCetInsurancePeople.setEditText(member, false);
    }

    @Override
    public void setRegionText(String region) {
        mCetRegion.setEditText(region, false);
    }

    @Override
    public void setReportNumberText(String reportNumber) {
        mCetReportNumber.setEditText(reportNumber, false);
    }

    @Override
    public void setRiskDateText(String riskDate) {
        mCetRiskDate.setEditText(riskDate, false);
    }

    @Override
    public void setCauseDangerText(String causeDanger) {
        mCetCauseDanger.setEditText(causeDanger, false);
    }

    @Override
    public void setInformantText(String informant) {
        mCetInformant.setEditText(informant, false);
    }

    @Override
    public void setContactInfoText(String contactInfo) {
        mCetContactInfo.setEditText(contactInfo, false);
    }

    @Override
    public void setStaffMembershipText(String staffMembership) {
        mCetStaffMembership.setEditText(staffMembership, false);
    }

    @Override
    public void setOutOfDangerAddressText(String outOfDangerAddress) {
        mCetOutOfDangerAddress.setEditText(outOfDangerAddress, false);
    }

    @Override
    public void setDetailAddressText(String detailAddress) {
        mCetDetailAddress.setEditText(detailAddress, false);
    }

    @Override
    public void setSurveyPeopleText(String surveyPeopleText) {
        mCetSurveyPeople.setEditText(surveyPeopleText, false);
    }

    @Override
    public void setPresenter(SurveyTaskInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * This screen uses a loading dialog from the base fragment rather than a multi-state view.
     */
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
