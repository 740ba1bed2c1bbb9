/*
 * Lets the user edit filter criteria (people, insurance type, cause of danger and two date ranges)
 * on a copy of the FilterLocalEntity passed in the arguments, then broadcasts the edited entity
 * back. onCreate copies the argument entity and registers a local broadcast receiver, and
 * onViewCreated and bindData paint the stored values into the views. Tapping a criteria row opens
 * a selection fragment over rl_content through showNext, and MyBroadcastReceiver writes the chosen
 * ids and names into the entity. Confirm reads the date layouts, sends the entity under the
 * caller's action and leaves the screen, while reset rebuilds the entity with default values.
 */
package com.lorvevik.picc.survey.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.TimeSelectLayout;
import com.lorvevik.picc.filter.FilterListFragment;
import com.lorvevik.picc.filter.PeopleFilterFragment;
import com.lorvevik.picc.filter.data.FilterTypeEnum;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.picc.survey.filter.data.FilterSurveyRemoteDataSource;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the contract View for FilterSurveyPresenter and as the plain click listener for the
 * reset button; the row and confirm buttons use OnNoDoubleClickListener instances instead.
 */
public class FilterSurveyFragment extends AppBaseFragment implements FilterSurveyContract.View, View.OnClickListener{
    private LinearLayout mLlPeople;
    private TextView mTvPeople;
    private TextView mTvInsuranceName;
    private LinearLayout mLlInsuranceName;
    private TextView mTvCauseOfDanger;
    private LinearLayout mLlCauseOfDanger;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private TimeSelectLayout mTimeSelectLayout;
    private TimeSelectLayout mCreateSelectLayout;
    private RelativeLayout mRlContent;
    private FilterSurveyContract.Presenter mPresenter;
    private LocalBroadcastManager mBroadcastManager;
    private MyBroadcastReceiver mReceiver;
    /**
     * Working copy edited by this screen; resetData replaces the whole instance, so code must read
     * the field each time rather than keep a reference to the old entity.
     */
    private FilterLocalEntity mFilterLocalEntity = new FilterLocalEntity();
    /**
     * Action string supplied by the opener under "filter_action"; sendFilter broadcasts with it,
     * so the opener decides which receiver gets the result.
     */
    private String mFilterAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the receiver stays active for
        // the fragment's whole lifetime, including while a selection fragment covers the views.
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FilterSurveyFragment.local_filter_action");
        intentFilter.addAction("FilterSurveyFragment.back_filter_action");
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);

        // Precondition: the arguments must exist and hold a serialized FilterLocalEntity under
        // "filter_local", because it is dereferenced with no null check.
        mFilterAction = getArguments().getString("filter_action");
        FilterLocalEntity filterLocalEntity = (FilterLocalEntity) getArguments().getSerializable("filter_local");
        // Copies field by field into this fragment's own entity, so the edits made here go to
        // mFilterLocalEntity rather than to the argument object.
        mFilterLocalEntity.setLevel(filterLocalEntity.getLevel());
        mFilterLocalEntity.setCode(filterLocalEntity.getCode());

        mFilterLocalEntity.setPeople(filterLocalEntity.getPeople());
        mFilterLocalEntity.setStartDate(filterLocalEntity.getStartDate());
        mFilterLocalEntity.setEndDate(filterLocalEntity.getEndDate());
        mFilterLocalEntity.setStartCreateDate(filterLocalEntity.getStartCreateDate());
        mFilterLocalEntity.setEndCreateDate(filterLocalEntity.getEndCreateDate());
        mFilterLocalEntity.setInsuranceType(filterLocalEntity.getInsuranceType());
        mFilterLocalEntity.setCauseOfDanger(filterLocalEntity.getCauseOfDanger());
        mFilterLocalEntity.setFarmlandType(filterLocalEntity.getFarmlandType());
        mFilterLocalEntity.setPolicyType(filterLocalEntity.getPolicyType());

        mFilterLocalEntity.setPeopleText(filterLocalEntity.getPeopleText());
        mFilterLocalEntity.setInsuranceTypeText(filterLocalEntity.getInsuranceTypeText());
        mFilterLocalEntity.setCauseOfDangerText(filterLocalEntity.getCauseOfDangerText());
        mFilterLocalEntity.setFarmlandTypeText(filterLocalEntity.getFarmlandTypeText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter constructor itself calls setPresenter(this), so mPresenter is assigned
        // there as well; both assignments hold the same object.
        mPresenter = new FilterSurveyPresenter(this, new FilterSurveyRemoteDataSource());
        View rootView = inflater.inflate(R.layout.fragment_filter_survey, container, false);
        initView(rootView);
        initEvent();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These setters ignore empty values, leaving the layout's text in place; bindData then
        // applies the R.string.all fallback for the people label.
        setPeopleText(mFilterLocalEntity.getPeopleText());
        setInsuranceTypeText(mFilterLocalEntity.getInsuranceTypeText());
        setCauseOfDangerText(mFilterLocalEntity.getCauseOfDangerText());
        bindData();
    }

    /**
     * Pushes the entity into the views: each TimeSelectLayout gets its start and end stamps, and
     * the people label falls back to R.string.all when empty. The insurance and cause labels are
     * only overwritten when non-empty, so after resetData clears them they stay blank.
     */
    private void bindData() {
        long startDate = mFilterLocalEntity.getStartDate();
        long endDate = mFilterLocalEntity.getEndDate();
        mTimeSelectLayout.initTimeData(startDate, endDate);
        long startCreateData = mFilterLocalEntity.getStartCreateDate();
        long endCreateData = mFilterLocalEntity.getEndCreateDate();
        mCreateSelectLayout.initTimeData(startCreateData, endCreateData);
        String peopleText = mFilterLocalEntity.getPeopleText();
        if (!TextUtils.isEmpty(peopleText)) {
            mTvPeople.setText(peopleText);
        } else {
            mTvPeople.setText(getString(R.string.all));
        }

        String insuranceTypeText = mFilterLocalEntity.getInsuranceTypeText();
        if (!TextUtils.isEmpty(insuranceTypeText)) {
            mTvInsuranceName.setText(insuranceTypeText);
        }

        String causeOfDangerText = mFilterLocalEntity.getCauseOfDangerText();
        if (!TextUtils.isEmpty(causeOfDangerText)) {
            mTvCauseOfDanger.setText(causeOfDangerText);
        }
    }

    @Override
    public void setPresenter(FilterSurveyContract.Presenter presenter) {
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
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    /**
     * Must run before initEvent and before any text setter, since those dereference these view
     * fields.
     */
    private void initView(View rootView) {
        mTvPeople = rootView.findViewById(R.id.tv_people);
        mLlPeople = rootView.findViewById(R.id.ll_people);
        mTimeSelectLayout = rootView.findViewById(R.id.timeSelectLayout);
        mCreateSelectLayout = rootView.findViewById(R.id.createSelectLayout);
        mTvInsuranceName = rootView.findViewById(R.id.tv_insurance_name);
        mLlInsuranceName = rootView.findViewById(R.id.ll_insurance_name);
        mTvCauseOfDanger = rootView.findViewById(R.id.tv_cause_of_danger);
        mLlCauseOfDanger = rootView.findViewById(R.id.ll_cause_of_danger);
        mTvReset = rootView.findViewById(R.id.tv_reset);
        mTvConfirm = rootView.findViewById(R.id.tv_confirm);
        mRlContent = rootView.findViewById(R.id.rl_content);
    }

    /**
     * Reset goes through this fragment's onClick. Confirm first stores the date ranges and
     * broadcasts the result, then records a statistics event.
     */
    private void initEvent() {
        mLlPeople.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showNext(FilterTypeEnum.EXECUTIVE_STAFF);
            }
        });
        mLlInsuranceName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showNext(FilterTypeEnum.INSURANCE_NAME);
            }
        });
        mLlCauseOfDanger.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showNext(FilterTypeEnum.CAUSE_OF_DANGER);
            }
        });
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                filterData();
                // Runs after filterData, which has already broadcast the result and called
                // onBackPressed.
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.statistics_survey_list_filter_confirm));
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_reset) {
            resetData();
        }
    }

    /**
     * Shows the overlay container and pushes a selection fragment into it: PeopleFilterFragment
     * for EXECUTIVE_STAFF, and FilterListFragment for every other type. The type travels to that
     * fragment as the "filter_type" argument. The activity's fragment manager is used, not a child
     * manager.
     */
    private void showNext(FilterTypeEnum filterTypeEnum) {
        mRlContent.setVisibility(View.VISIBLE);
        Fragment fragment;
        if (filterTypeEnum == FilterTypeEnum.EXECUTIVE_STAFF) {
            fragment = new PeopleFilterFragment();
        } else {
            fragment =new FilterListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_type", filterTypeEnum);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The first two animations run when the selection slides in, and the last two run when the
        // back stack pops it.
        transaction.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity, R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        transaction.replace(R.id.rl_content, fragment);
        // Adding to the back stack lets the back key remove the selection fragment instead of
        // leaving this screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate.
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void setPeopleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvPeople.setText(text);
        }
    }

    @Override
    public void setInsuranceTypeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvInsuranceName.setText(text);
        }
    }

    @Override
    public void setCauseOfDangerText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvCauseOfDanger.setText(text);
        }
    }

    /**
     * Joins the selected ids with commas, for example ids 3 and 7 give "3,7,", and the trailing
     * comma is then removed to give "3,7". An empty list yields "-1".
     */
    private String listToIdStr(List<CustomSelectTypeEntity> data) {
        if (data.isEmpty()) {
            return "-1";
        }

        StringBuilder type = new StringBuilder();
        for (CustomSelectTypeEntity typeEntity : data) {
            type.append(typeEntity.getId())
                    .append(",");
        }
        // Works only because the empty case returned above, so at least one trailing comma exists
        // to remove.
        type.deleteCharAt(type.length() - 1);
        return type.toString();
    }

    /**
     * Same joining as listToIdStr but over names; an empty list yields the localized R.string.all
     * text, matching the fallback in bindData.
     */
    private String listToNameStr(List<CustomSelectTypeEntity> data) {
        if (data.isEmpty()) {
            return mActivity.getResources().getString(R.string.all);
        }

        StringBuilder type = new StringBuilder();
        for (CustomSelectTypeEntity typeEntity : data) {
            type.append(typeEntity.getName())
                    .append(",");
        }
        type.deleteCharAt(type.length() - 1);
        return type.toString();
    }

    /**
     * Starts from a new entity and sets the people id to "-1" (the same value listToIdStr gives
     * for an empty selection) and every date to -1. It then clears the three labels and redraws
     * through bindData.
     */
    private void resetData() {
        mFilterLocalEntity = new FilterLocalEntity();
        mTvPeople.setText("");
        mTvInsuranceName.setText("");
        mTvCauseOfDanger.setText("");
        mFilterLocalEntity.setPeople("-1");
        // Literal display text set directly here, rather than read from R.string.all as bindData
        // and listToNameStr do.
        mFilterLocalEntity.setPeopleText("全部");
        mFilterLocalEntity.setStartDate(-1);
        mFilterLocalEntity.setEndDate(-1);
        mFilterLocalEntity.setStartCreateDate(-1);
        mFilterLocalEntity.setEndCreateDate(-1);
        // Nothing is broadcast at this point; the reset reaches the opener only if confirm is
        // tapped afterwards.
        bindData();
    }

    /**
     * Receives the two actions registered in onCreate, both delivered through
     * LocalBroadcastManager.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the overlay before checking the intent, so either action closes it;
            // back_filter_action does nothing beyond this.
            mRlContent.setVisibility(View.GONE);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("FilterSurveyFragment.local_filter_action".equals(action)) {
                // The "data" extra must be an ArrayList of CustomSelectTypeEntity; an empty list
                // maps to id "-1" and the "all" name.
                ArrayList<CustomSelectTypeEntity> data = (ArrayList<CustomSelectTypeEntity>)intent.getSerializableExtra("data");
                String idStr = listToIdStr(data);
                String nameStr = listToNameStr(data);

                FilterTypeEnum typeEnum = (FilterTypeEnum) intent.getSerializableExtra("type");
                // Each case stores the id string as the filter value and the name string as its
                // label, then refreshes the matching TextView; any other enum value is ignored.
                switch (typeEnum) {
                    case EXECUTIVE_STAFF:
                        mFilterLocalEntity.setPeople(idStr);
                        mFilterLocalEntity.setPeopleText(nameStr);
                        setPeopleText(mFilterLocalEntity.getPeopleText());
                        break;
                    case CAUSE_OF_DANGER:
                        mFilterLocalEntity.setCauseOfDanger(idStr);
                        mFilterLocalEntity.setCauseOfDangerText(nameStr);
                        setCauseOfDangerText(mFilterLocalEntity.getCauseOfDangerText());
                        break;
                    case INSURANCE_NAME:
                        mFilterLocalEntity.setInsuranceType(idStr);
                        mFilterLocalEntity.setInsuranceTypeText(nameStr);
                        setInsuranceTypeText(mFilterLocalEntity.getInsuranceTypeText());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The date ranges are read from the layouts only here, at confirm time, while the list
     * criteria are stored by the receiver as soon as they arrive.
     */
    private void filterData() {
        mFilterLocalEntity.setStartDate(mTimeSelectLayout.getStartTimeStamp());
        mFilterLocalEntity.setEndDate(mTimeSelectLayout.getEndTimeStamp());
        mFilterLocalEntity.setStartCreateDate(mCreateSelectLayout.getStartTimeStamp());
        mFilterLocalEntity.setEndCreateDate(mCreateSelectLayout.getEndTimeStamp());

        sendFilter();
    }

    /**
     * Sends the whole entity under "filter_local" with the opener's action, then leaves this
     * screen through onBackPressed.
     */
    private void sendFilter() {
        Intent intent = new Intent();
        intent.putExtra("filter_local", mFilterLocalEntity);
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.onBackPressed();
        onDestroy();
    }
}
