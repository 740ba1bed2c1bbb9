/*
 * Shows one sample plot's details as a read-only form. onCreateView builds the presenter, which
 * registers itself back through setPresenter. It then inflates and binds the views and starts the
 * load from the fragment arguments. Last, it walks the view tree and makes every
 * CustomEditTextView non-editable. The presenter fills the fields through the setters once the
 * network call returns. MultiStateView switches between the loading, content and error states, and
 * the signature block appears only when the presenter asks for it.
 */
package com.lorvevik.picc.survey.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.util.ViewUtil;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.info.data.SampleInfoRemoteDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandRemoteDataSource;
import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.MultiStateView;

import java.util.List;

/**
 * 页面名称 ： 地块信息 -> 地块信息
 */

public class SampleInfoFragment extends AppBaseFragment implements SampleInfoContract.View {

    private SampleInfoContract.Presenter mPresenter;
    private MultiStateView mMultiStateView;

    private CustomEditTextView mCetGrowthPeriod;
    private CustomEditTextView mCetLossLevel;
    private CustomEditTextView mCetLossArea;
    private CustomEditTextView mCetMeasureArea;
    private CustomEditTextView mCetNote;
    private CustomEditTextView mCetSignatureTime;
    private CustomEditTextView mEditCustomerName;
    private CustomEditTextView mEditIdentificationNumber;
    private CustomEditTextView mEditInsureNumber;
    private LinearLayout mLlSignature;
    private ImageView mIvSignature;
    private TextView mTvSignature;

    private String mTaskId, mSampleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before initData, which calls it; its constructor also calls
        // setPresenter, so mPresenter is assigned the same object twice.
        mPresenter = new SampleInfoPresenter(this, new SampleInfoRemoteDataSource(), new QueryVectorFarmlandRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_sample_info, container, false);
        // initView must run before initData because the presenter calls showLoading at once, which
        // uses mMultiStateView.
        initView(view);
        initData();
        // Runs after the fields are bound and walks the whole inflated tree, so every
        // CustomEditTextView in the layout is covered, including ones no setter fills.
        disableAllEditView(view);
        return view;
    }

    private void initView(View contextView) {
        mMultiStateView = (MultiStateView) contextView.findViewById(R.id.multiStateView);
        mCetGrowthPeriod = (CustomEditTextView) contextView.findViewById(R.id.cet_growth_period);
        mCetLossLevel = (CustomEditTextView) contextView.findViewById(R.id.cet_loss_level);
        mCetLossArea = (CustomEditTextView) contextView.findViewById(R.id.cet_loss_area);
        mCetMeasureArea = (CustomEditTextView) contextView.findViewById(R.id.cet_measure_area);
        mCetNote = (CustomEditTextView) contextView.findViewById(R.id.cet_note);
        mCetSignatureTime = (CustomEditTextView) contextView.findViewById(R.id.cet_signature_time);
        mEditCustomerName = (CustomEditTextView) contextView.findViewById(R.id.cet_customer_name);
        mEditIdentificationNumber = (CustomEditTextView) contextView.findViewById(R.id.cet_identification_number);
        mEditInsureNumber = (CustomEditTextView) contextView.findViewById(R.id.cet_insure_number);
        mLlSignature = (LinearLayout) contextView.findViewById(R.id.ll_signature);
        mIvSignature = (ImageView) contextView.findViewById(R.id.iv_signature);
        mTvSignature = (TextView) contextView.findViewById(R.id.tv_signature);
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments no load is started and the form stays as inflated.
        if (bundle != null) {
            mTaskId = bundle.getString("task_id");
            mSampleId = bundle.getString("sample_id");
            // The ids arrive as strings and are parsed here; a missing or non-numeric id makes
            // Integer.parseInt throw NumberFormatException.
            mPresenter.getSampleInfo(Integer.parseInt(mTaskId), Integer.parseInt(mSampleId));
        }
    }

    private void disableAllEditView(View fragView) {
        List<android.view.View> allViews = ViewUtil.getAllChildViews(fragView);
        for (android.view.View view : allViews) {
            if (view instanceof CustomEditTextView) {
                CustomEditTextView customEditTextView = (CustomEditTextView) view;
                // Each field is made non-editable and setNotNull(false) is passed too, so this
                // form only displays data.
                customEditTextView.setEditEditable(false);
                customEditTextView.setNotNull(false);
            }
        }
    }

    @Override
    public void setCustomerName(String customerName) {
        mEditCustomerName.setEditText(customerName);
    }

    @Override
    public void setInsureNumber(String insureNumber) {
        mEditInsureNumber.setEditText(insureNumber);
    }

    @Override
    public void setIdentificationNumber(String identificationNumber) {
        mEditIdentificationNumber.setEditText(identificationNumber);
    }

    @Override
    public String getCustomerNameText() {
        // These getters return whatever text the field currently holds, which after a load is the
        // value the presenter set.
        return mEditCustomerName.getEditString();
    }

    @Override
    public String getInsureNumberText() {
        return mEditInsureNumber.getEditString();
    }

    @Override
    public String getIdentificationNumber() {
        return mEditIdentificationNumber.getEditString();
    }

    @Override
    public void setPresenter(SampleInfoContract.Presenter presenter) {
        // Replaces the presenter built in onCreateView; the presenter's constructor calls this
        // with itself.
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        // Loading, content and error are the three MultiStateView states this screen uses;
        // hideLoading returns to content.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    @Override
    public void showError() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void setGrowthPeriodText(String growthPeriodText) {
        mCetGrowthPeriod.setEditText(growthPeriodText);
    }

    @Override
    public void setLossLevelText(String setLossLevelText) {
        mCetLossLevel.setEditText(setLossLevelText);
    }

    @Override
    public void setLossAreaText(String setLossAreaText) {
        mCetLossArea.setEditText(setLossAreaText);
    }

    @Override
    public void setMeasureAreaText(String setMeasureAreaText) {
        mCetMeasureArea.setEditText(setMeasureAreaText);
    }

    @Override
    public void setNoteText(String setNoteText) {
        mCetNote.setEditText(setNoteText);
    }

    @Override
    public void setSignatureTimeText(String setSignatureTimeText) {
        mCetSignatureTime.setEditText(setSignatureTimeText);
    }

    @Override
    public void showSignatureView() {
        // Only makes the container visible; nothing here hides it again.
        mLlSignature.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSignature(String url) {
        // The URL is first wrapped by AppUrlUtils into a GlideUrl, then loaded into mIvSignature
        // using the host activity.
        GlideUrl glideUrl = AppUrlUtils.getGlideUrl(url);
        ImageLoadUtils.loadImageView(mActivity, glideUrl, mIvSignature);
    }

    @Override
    public String[] getLossDegree() {
        // Read from resources on each call; the presenter picks one entry by index.
        return mActivity.getResources().getStringArray(R.array.loss_degree);
    }

    @Override
    public void showHideTvSignature(boolean isShow) {
        // GONE, not INVISIBLE, so the hidden label takes no layout space.
        mTvSignature.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
