/*
 * Shows one check-bid task as read-only details plus a list of its sample points, and opens a
 * detail screen when a sample point is tapped. onCreate binds the views, builds a presenter over a
 * remote data source and asks it for the task whose id came in the intent. The presenter then
 * calls back the setter methods and showSamplingPointsInfo. The sample-point list is one ArrayList
 * shared by reference with the adapter, so refilling it and notifying the adapter redraws the
 * rows; a tapped row reaches onItemClick through the adapter's listener.
 */
package com.lorvevik.picc.checkbid.taskinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.checkbid.info.ShowCheckBidInfoEntryActivity;
import com.lorvevik.picc.checkbid.taskinfo.adapter.CheckBidTaskInfoAdapter;
import com.lorvevik.picc.checkbid.taskinfo.data.CheckBidTaskInfoRemoteDataSource;
import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoEntity;
import com.lorvevik.picc.custom.util.ViewUtil;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.ui.widget.CustomEditTextView;

import java.util.ArrayList;
import java.util.List;

public class CheckBidTaskInfoActivity extends AppBaseActivity implements CheckBidTaskInfoContract.View, CheckBidTaskInfoAdapter.OnItemClickListener {
    /**
     * 从上一个页面穿入的任务的id编号
     */
    public static final String INTENT_TASK_ID = "intent_task_id";

    /**
     * Created in initData with this activity as its view; setPresenter can replace it.
     */
    private CheckBidTaskInfoContract.Presenter mPresenter;

    private CustomTitleBar mTitleBar;
    private CustomEditTextView mCetPolicyNumber;
    private CustomEditTextView mCetPartyType;
    private CustomEditTextView mCetPartakeInsuranceType;
    private CustomEditTextView mCetInsuranceTarget;
    private CustomEditTextView mCetOwnerVillage;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlAddCheck;

    private CheckBidTaskInfoAdapter mAdapter;
    /**
     * Same list instance handed to the adapter in initAdapter; it is only cleared and refilled,
     * never reassigned, so the adapter keeps seeing current data.
     */
    private List<CheckBidTaskInfoEntity.StandardSamplePointsBean> mDatas = new ArrayList<>();

    /**
     * Task id read from the intent, -1 when the extra is absent; kept so onItemClick can forward
     * it.
     */
    private int mTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_did_task_info);
        initView();
        initData();
        initAdapter();
        disableAllEditView();
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        mCetPolicyNumber = (CustomEditTextView) findViewById(R.id.cet_policy_number);
        mCetPartyType = (CustomEditTextView) findViewById(R.id.cet_party_type);
        mCetPartakeInsuranceType = (CustomEditTextView) findViewById(R.id.cet_partake_insurance_type);
        mCetInsuranceTarget = (CustomEditTextView) findViewById(R.id.cet_insurance_target);
        mCetOwnerVillage = (CustomEditTextView) findViewById(R.id.cet_owner_village);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLlAddCheck = (LinearLayout) findViewById(R.id.ll_add_check);

        mLlAddCheck.setVisibility(View.GONE);
    }

    private void initData() {
        mTitleBar.getCenterTextView().setText(getString(R.string.check_bid_task_info));
        mPresenter = new CheckBidTaskInfoPresenter(this, new CheckBidTaskInfoRemoteDataSource());
        // A missing extra yields -1, which is still passed to the presenter as the query id.
        mTaskId = getIntent().getIntExtra(INTENT_TASK_ID, -1);
        mPresenter.showCheckBidInfo(mTaskId);
    }

    private void initAdapter() {
        mAdapter = new CheckBidTaskInfoAdapter(this, mDatas);
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        // Auto-measuring plus disabled nested scrolling let the RecyclerView take the height of
        // all its rows instead of scrolling on its own.
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }
    private void disableAllEditView() {
        // Walks the views ViewUtil.getAllViews returns and, for each CustomEditTextView, turns off
        // editing and the not-null flag, so the fields are display-only.
        List<View> allViews = ViewUtil.getAllViews(this);
        for (View view : allViews) {
            if (view instanceof CustomEditTextView) {
                CustomEditTextView v = (CustomEditTextView) view;
                v.setEditEditable(false);
                v.setNotNull(false);
            }
        }
    }

    @Override
    public void setPolicyNumberText(String number) {
        mCetPolicyNumber.setEditText(number, false);
    }

    @Override
    public void setPartyTypeText(String type) {
        mCetPartyType.setEditText(type, false);
    }

    @Override
    public void setPartakeInsuranceTypeText(String type) {
        mCetPartakeInsuranceType.setEditText(type, false);
    }

    @Override
    public void setInsuranceTargetText(String target) {
        mCetInsuranceTarget.setEditText(target, false);
    }

    @Override
    public void setOwnerVillageText(String village) {
        mCetOwnerVillage.setEditText(village, false);
    }

    @Override
    public void showSamplingPointsInfo(List<CheckBidTaskInfoEntity.StandardSamplePointsBean> datas) {
        // A null or empty result leaves the previous rows in place; otherwise the shared list is
        // replaced in place and the adapter redraws.
        if (datas != null && !datas.isEmpty()) {
            mDatas.clear();
            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getInsuranceTarget(int id) {
        // Maps a numeric code to an entry of the insurance_target string array; any negative id,
        // or an id past the end such as 5 when the array holds 3 items, gives an empty string.
        String[] insuranceTargets = getResources().getStringArray(R.array.insurance_target);

        if (id >= 0 && id < insuranceTargets.length) {
            return insuranceTargets[id];
        }
        return "";
    }

    @Override
    public String getPartyType(int id) {
        // Same bounds-checked lookup as getInsuranceTarget, against the party_type array.
        String[] partyType = getResources().getStringArray(R.array.party_type);

        if (id >= 0 && id < partyType.length) {
            return partyType[id];
        }
        return "";
    }

    @Override
    public void setPresenter(CheckBidTaskInfoContract.Presenter presenter) {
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
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void onItemClick(String sampleId) {
        // Opens the sample-point detail screen with both ids as string extras; the task id is
        // converted, so a missing one arrives as "-1".
        Intent intent = new Intent(getContext(), ShowCheckBidInfoEntryActivity.class);
        intent.putExtra("sample_id", sampleId);
        intent.putExtra("task_id", String.valueOf(mTaskId));
        startActivity(intent);
    }
}
