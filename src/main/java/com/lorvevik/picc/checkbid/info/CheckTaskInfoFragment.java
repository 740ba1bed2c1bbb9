/*
 * Read-only form that shows the details of one check-bid task: policy number, party type,
 * insurance type and target, owner village, checker and check time. On creation it builds its own
 * presenter over the create-bid-task remote source, binds the seven text fields, makes each one
 * non-editable with an empty hint, and asks the presenter to load the record for the task ID. The
 * presenter then fills the fields through the view setters and shows a loading dialog while the
 * request runs.
 */
package com.lorvevik.picc.checkbid.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.checkbid.create.data.CreateBidTaskRemoteDataSource;
import com.lorvevik.ui.widget.CustomEditTextView;

public class CheckTaskInfoFragment extends AppBaseFragment implements CheckTaskInfoContract.View {

    private CustomEditTextView mCetPolicyNumber;
    private CustomEditTextView mCetPartyType;
    private CustomEditTextView mCetPartakeInsuranceType;
    private CustomEditTextView mCetInsuranceTarget;
    private CustomEditTextView mCetOwnerVillage;
    private CustomEditTextView mCetCheckBidPeople;
    private CustomEditTextView mCetCheckBidTime;

    private LinearLayout mLlAddCheck;

    private CheckTaskInfoContract.Presenter mPresenter;

    public CheckTaskInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_check_task_info, container, false);
        // The presenter is created before initData, which calls it straight away.
        mPresenter = new CheckTaskInfoPresenter(this,new CreateBidTaskRemoteDataSource());
        initView(view);
        // This must run after initView because it uses the bound fields. It locks every field and
        // clears its hint, so an empty value shows as a blank field rather than a prompt.
        setViewEnable();
        initData();
        return view;
    }

    private void initData(){
        // The task ID is read from the hosting activity's intent, not from the fragment arguments;
        // a missing extra passes null to the presenter.
        mPresenter.getCheckWithCheckBidId(mActivity.getIntent().getStringExtra("task_id"));
    }

    private void initView(View view){
        mCetPolicyNumber = (CustomEditTextView) view.findViewById(R.id.cet_policy_number);
        mCetPartyType = (CustomEditTextView) view.findViewById(R.id.cet_party_type);
        mCetPartakeInsuranceType = (CustomEditTextView) view.findViewById(R.id.cet_partake_insurance_type);
        mCetInsuranceTarget = (CustomEditTextView) view.findViewById(R.id.cet_insurance_target);
        mCetOwnerVillage = (CustomEditTextView) view.findViewById(R.id.cet_owner_village);
        mCetCheckBidPeople = (CustomEditTextView) view.findViewById(R.id.cet_check_bid_people);
        mCetCheckBidTime = (CustomEditTextView) view.findViewById(R.id.cet_check_bid_time);

        mLlAddCheck = (LinearLayout) view.findViewById(R.id.ll_add_check);

        // The add-check section is hidden, because this screen only displays an existing record.
        mLlAddCheck.setVisibility(View.GONE);
    }

    private void setViewEnable(){
        mCetPartyType.setEditEditable(false);
        mCetPartyType.setHint("");
        mCetPartakeInsuranceType.setEditEditable(false);
        mCetPartakeInsuranceType.setHint("");
        mCetInsuranceTarget.setEditEditable(false);
        mCetInsuranceTarget.setHint("");
        mCetOwnerVillage.setEditEditable(false);
        mCetOwnerVillage.setHint("");
        mCetCheckBidPeople.setEditEditable(false);
        mCetCheckBidPeople.setHint("");
        mCetCheckBidTime.setEditEditable(false);
        mCetCheckBidTime.setHint("");
        mCetPolicyNumber.setEditEditable(false);
        mCetPolicyNumber.setHint("");
    }

    /**
     * Each setter forwards the presenter's string unchanged to its field, with false as the second
     * argument.
     */
    @Override
    public void setPolicyNumberText(String number) {
        mCetPolicyNumber.setEditText(number,false);
    }

    @Override
    public void setPartyTypeText(String text) {
        mCetPartyType.setEditText(text,false);
    }

    @Override
    public void setPartakeInsuranceTypeText(String text) {
        mCetPartakeInsuranceType.setEditText(text,false);
    }

    @Override
    public void setInsuranceTargetText(String text) {
        mCetInsuranceTarget.setEditText(text,false);
    }

    @Override
    public void setOwnerVillageText(String text) {
        mCetOwnerVillage.setEditText(text,false);
    }

    @Override
    public void setCheckBidPeopleText(String text) {
        mCetCheckBidPeople.setEditText(text,false);
    }

    @Override
    public void setCheckBidTimeText(String text) {
        mCetCheckBidTime.setEditText(text,false);
    }

    @Override
    public void setPresenter(CheckTaskInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Loading uses a dialog rather than a state view, so the form stays visible underneath it.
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
