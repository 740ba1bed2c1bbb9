/*
 * A screen for filling in, or only viewing, the composite survey indicators for a task, with a
 * list of sample rows under them. It builds a presenter over a remote data source and implements
 * the contract's View, so the presenter writes field text through the setters and reads it back
 * through the getters. onCreate wires the views and listeners, reads the crop-period list from the
 * intent, builds the sample adapter, and then hands the type and task id to the presenter. Edits
 * in the four loss-degree fields make the presenter recount the totals. The report button goes
 * through the presenter, which calls goSurveyMapActivity to broadcast a refresh and close both
 * this screen and the farmland-drawing screen.
 */
package com.lorvevik.picc.survey.createinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.util.ViewUtil;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.survey.createinfo.data.CreateSurveyInfoRemoteDataSource;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandActivity;
import com.lorvevik.picc.survey.draw.data.entity.CropGrowthEntity;
import com.lorvevik.picc.survey.info.SurveyInfoEntryActivity;
import com.lorvevik.picc.survey.info.data.bean.SurveySampleInfoBean;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查勘信息录入 -- 综合指标
 */

public class CreateSurveyInfoActivity extends AppBaseActivity
        implements CreateSurveyInfoContract.View, View.OnClickListener,SurveySampleInfoAdapter.OnItemClickListener,TextWatcher {

    /**
     * 操作类型
     */
    public static final String TYPE = "type";

    /**
     * 携带启动CreateSurveyInfoActivity地理位置信息 key
     */
    public static final String INTENT_LOCATION = "intent_location";

    /**
     * Intent key for the int task id. When the key is absent, initData stores -1.
     */
    public static final String INTENT_TASK_ID = "taskId";

    private SurveySampleInfoAdapter mAdapter;

    /**
     * This list instance is shared with the adapter. refreshList clears and refills it in place,
     * so it must not be reassigned after initAdapter.
     */
    private List<SurveySampleInfoBean> mDatas = new ArrayList<>();
    private CreateSurveyInfoContract.Presenter mPresenter;

    private CustomTitleBar mTitleBar;
    private MultiStateView mMultiStateView;
    private CustomEditTextView mCetLossRatio;
    private CustomEditTextView mCetLostAccounts;
    private CustomEditTextView mCetLostAmount;
    private CustomEditTextView mCetLossArea;
    private CustomEditTextView mCetOutOfProduction;
    private CustomEditTextView mCetSevereLoss;
    private CustomEditTextView mCetModerateLoss;
    private CustomEditTextView mCetSlightLoss;
    private CustomEditTextView mCetNote;
    private RecyclerView mRecyclerView;
    private CustomButton mTvReport;
    private LinearLayout mLlBottom;


    private ImageView mImageView;
    private TextView mTvShowOrHideInfo;
    private LinearLayout mLlShowInfo;
    private RelativeLayout mMoreInfoRelativeLayout;

    /**
     * Crop-period list taken from the CROP_PREIODS extra and passed to the adapter. It is null if
     * the caller did not supply the extra.
     */
    private List<CropGrowthEntity> mEntityList;

    /**
     * 作物生育期列表 key
     */
    public static final String CROP_PREIODS = "crop_periods";
    private int mTaskId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is created with a fresh remote data source. setPresenter can replace it
        // later.
        mPresenter = new CreateSurveyInfoPresenter(this,
                new CreateSurveyInfoRemoteDataSource());
        setContentView(R.layout.activity_create_survey_info);

        // The order matters here. initView must run before initEvent and initAdapter, because both
        // use the views it finds. mEntityList must be read before initAdapter uses it. initData
        // runs last because the presenter's callbacks write into the views and the list.
        initView();
        initEvent();
        mEntityList = (List<CropGrowthEntity>) getIntent().getSerializableExtra(CROP_PREIODS);
        initAdapter();
        initData();
    }

    @Override
    public void setPresenter(CreateSurveyInfoContract.Presenter presenter) {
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
    public void showMessage(int sourceId) {
        ToastUtil.showShort(sourceId);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void showLoadingState() {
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
    public void refreshList(List<SurveySampleInfoBean> surveySampleInfoBeans) {
        mDatas.clear();
        mDatas.addAll(surveySampleInfoBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void successSave() {
        ToastUtil.showToast(R.string.save_success);
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);

        mCetLossRatio = (CustomEditTextView) findViewById(R.id.cet_loss_ratio);
        mCetLostAccounts = (CustomEditTextView) findViewById(R.id.cet_lost_accounts);
        mCetLostAmount = (CustomEditTextView) findViewById(R.id.cet_lost_amount);
        mCetLossArea = (CustomEditTextView) findViewById(R.id.cet_loss_area);
        mCetOutOfProduction = (CustomEditTextView) findViewById(R.id.cet_out_of_production);
        mCetSevereLoss = (CustomEditTextView) findViewById(R.id.cet_severe_loss);
        mCetModerateLoss = (CustomEditTextView) findViewById(R.id.cet_moderate_loss);
        mCetSlightLoss = (CustomEditTextView) findViewById(R.id.cet_slight_loss);
        mCetNote = (CustomEditTextView) findViewById(R.id.cet_note);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvReport = (CustomButton) findViewById(R.id.tv_report);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mLlShowInfo = (LinearLayout) findViewById(R.id.ll_show_info);
        // Forces the extra-info panel to start collapsed whatever the layout declares, so the
        // rl_more_info toggle in onClick always starts from GONE.
        if (mLlShowInfo.getVisibility() == View.VISIBLE){
            mLlShowInfo.setVisibility(View.GONE);
        }
        mImageView = (ImageView) findViewById(R.id.iv_image);
        mMoreInfoRelativeLayout = (RelativeLayout) findViewById(R.id.rl_more_info);
        // Tapping the more-info row expands or collapses mLlShowInfo in onClick.
        mMoreInfoRelativeLayout.setOnClickListener(CreateSurveyInfoActivity.this);
        mTvShowOrHideInfo = (TextView) findViewById(R.id.tv_show_or_hide_info);
    }

    private void initEvent() {
        mTvReport.setOnClickListener(this);

        // The loss-area field cannot be typed into. It only receives values through
        // setLossAreaText.
        mCetLossArea.setEditEditable(false);

        // Each of these four fields calls onTextChanged, and so countTotalLost, on every text
        // change.
        mCetOutOfProduction.getEditText().addTextChangedListener(this);
        mCetSevereLoss.getEditText().addTextChangedListener(this);
        mCetModerateLoss.getEditText().addTextChangedListener(this);
        mCetSlightLoss.getEditText().addTextChangedListener(this);
    }

    private void initAdapter() {
        mAdapter = new SurveySampleInfoAdapter(this, mDatas,mEntityList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure, together with nested scrolling being disabled, lets the list take its full
        // content height and scroll with its parent instead of on its own.
        layoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        // Row clicks come back to onItemClick with the row's sample id.
        mAdapter.setOnItemClickListener(this);
    }

    private void initData() {

        // Type defaults to TYPE_FILL_IN and task id to -1 when the caller omits them; -1 later blocks opening
        // sample details.
        int type = getIntent().getIntExtra(TYPE, CreateSurveyInfoPresenter.TYPE_FILL_IN);
        mTaskId = getIntent().getIntExtra(INTENT_TASK_ID, -1);
        mPresenter.initData(type,mTaskId);
        mPresenter.getSurveyInfoData();
    }

    @Override
    public void setFillTitleText() {
        mTitleBar.getCenterTextView().setText(R.string.fill_in_survey_info);
    }

    @Override
    public void setViewTitleText() {
        mTitleBar.getCenterTextView().setText(R.string.survey_detail);
    }

    @Override
    public void setBottomButtonVisible(boolean visible) {
        // GONE removes the bottom report bar from the layout entirely rather than just hiding it.
        mLlBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableAllEditView() {
        // Used in view mode. It walks every view returned by ViewUtil.getAllViews, makes each
        // CustomEditTextView read-only and clears its required flag. Other view types are left as
        // they are.
        List<View> allViews = ViewUtil.getAllViews(this);
        for (View view : allViews) {
            if (view instanceof CustomEditTextView) {
                ((CustomEditTextView) view).setEditEditable(false);
                ((CustomEditTextView) view).setNotNull(false);
            }
        }
    }

    @Override
    public void setLossRatioText(String text, boolean isVisibleHint) {
        // The hint flag is passed unchanged to CustomEditTextView.setEditText. The other setters
        // below do the same for their own fields.
        mCetLossRatio.setEditText(text, isVisibleHint);
    }

    @Override
    public void setLostAccountsText(String text, boolean isVisibleHint) {
        mCetLostAccounts.setEditText(text, isVisibleHint);
    }

    @Override
    public void setLostAmountText(String text, boolean isVisibleHint) {
        mCetLostAmount.setEditText(text, isVisibleHint);
    }

    @Override
    public void setLossAreaText(String text, boolean isVisibleHint) {
        mCetLossArea.setEditText(text, isVisibleHint);
    }

    @Override
    public void setOutOfProductionText(String text, boolean isVisibleHint) {
        mCetOutOfProduction.setEditText(text, isVisibleHint);
    }

    @Override
    public void setSevereLossText(String text, boolean isVisibleHint) {
        mCetSevereLoss.setEditText(text, isVisibleHint);
    }

    @Override
    public void setModerateLossText(String text, boolean isVisibleHint) {
        mCetModerateLoss.setEditText(text, isVisibleHint);
    }

    @Override
    public void setSlightLossText(String text, boolean isVisibleHint) {
        mCetSlightLoss.setEditText(text, isVisibleHint);
    }

    @Override
    public void setNoteText(String text, boolean isVisibleHint) {
        mCetNote.setEditText(text, isVisibleHint);
    }

    @Override
    public String getLossRatioText() {
        return mCetLossRatio.getEditString();
    }

    @Override
    public String getLostAccountsText() {
        return mCetLostAccounts.getEditString();
    }

    @Override
    public String getLostAmountText() {
        return mCetLostAmount.getEditString();
    }

    @Override
    public String getLossAreaText() {
        return mCetLossArea.getEditString();
    }

    @Override
    public String getOutOfProductionText() {
        return mCetOutOfProduction.getEditString();
    }

    @Override
    public String getSevereLossText() {
        return mCetSevereLoss.getEditString();
    }

    @Override
    public String getModerateLossText() {
        return mCetModerateLoss.getEditString();
    }

    @Override
    public String getSlightLossText() {
        return mCetSlightLoss.getEditString();
    }

    @Override
    public String getNoteText() {
        return mCetNote.getEditString();
    }

    @Override
    public String getIntentLocation() {
        // Returns null when the launching intent carried no location extra.
        return getIntent().getStringExtra(INTENT_LOCATION);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report:
                mPresenter.reportData();
                break;
            case R.id.rl_more_info:
                // When the panel expands, the arrow is rotated 180 degrees and the label switches
                // to collapse_info. Collapsing restores both.
                if (mLlShowInfo.getVisibility() == View.GONE) {
                    mLlShowInfo.setVisibility(View.VISIBLE);
                    mImageView.setRotation(180);
                    mTvShowOrHideInfo.setText(getString(R.string.collapse_info));
                } else {
                    mLlShowInfo.setVisibility(View.GONE);
                    mImageView.setRotation(0);
                    mTvShowOrHideInfo.setText(getString(R.string.more_info));
                }
            default:
                break;
        }
    }

    @Override
    public boolean checkNeedParam() {
        // A non-numeric ratio counts as out of range.
        double ratio;
        try {
            // An empty field counts as 0 and passes. For example, "150" gives 150 and is rejected,
            // "" gives 0 and passes, and "abc" gives -1 and is rejected.
            ratio = TextUtils.isEmpty(getLossRatioText()) ? 0 : Double.parseDouble(getLossRatioText());
        } catch (NumberFormatException e) {
            ratio = -1;
        }
        if (ratio > 100 || ratio < 0) {
            ToastUtil.showToast(R.string.please_input_right_ratio);
            // true means the input is invalid, the opposite of what the name suggests. The user
            // has already been shown a toast at this point.
            return true;
        }

        return false;
    }

    @Override
    public void goSurveyMapActivity() {

        // Sent before finishing, so the map screen's local receiver registered for this action can
        // refresh its data.
        Intent intent = new Intent();
        intent.setAction("CheckMapEnterActivity.local_refresh_action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Also closes the farmland-drawing screen, so the user lands back on the map rather than
        // on the drawing step.
        ActivityManagerUtils.getInstance().finishActivity(SurveyDrawFarmlandActivity.class);

        finish();
    }

    @Override
    public void onItemClick(String sampleId) {

        // When the task id is -1 because the intent did not supply one, row clicks do nothing.
        // Otherwise the id is passed on as a String under "task_id".
        if(mTaskId!=-1){
            Intent intent = new Intent(CreateSurveyInfoActivity.this,SurveyInfoEntryActivity.class);
            intent.putExtra("task_id", String.valueOf(mTaskId));
            intent.putExtra("sample_id", sampleId);
            startActivity(intent);
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every character change in any of the four watched loss fields, not only when
        // editing is finished.
        mPresenter.countTotalLost();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
