/*
 * Filter screen for publicity records that edits a creation-date range, a people choice and an
 * insurance-type choice, all held in one PublicityFilterEntity passed in through the arguments.
 * Tapping the people or insurance row slides a child selection fragment into rl_content. The child
 * reports back by local broadcast, and MyBroadcastReceiver turns the result into comma-joined ids
 * and names stored on the entity. Reset swaps in a fresh entity and redraws. Confirm copies the
 * date range in, broadcasts the entity under the caller's action and pops the screen. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.lorvevik.picc.publicity.filter;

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
import com.lorvevik.picc.checkbid.filter.data.FilterCheckRemoteDataSource;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.TimeSelectLayout;
import com.lorvevik.picc.filter.FilterListFragment;
import com.lorvevik.picc.filter.PeopleFilterFragment;
import com.lorvevik.picc.filter.data.FilterTypeEnum;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterPublicityFragment extends AppBaseFragment implements FilterPublicityContract.View,
        View.OnClickListener {

    /**
     * Assigned in onCreateView; the presenter's constructor also assigns it through setPresenter,
     * so both assignments hold the same instance.
     */
    private FilterPublicityContract.Presenter mPresenter;

    private TextView mTvPeople;
    private LinearLayout mLlPeople;
    private TimeSelectLayout mCreateSelectLayout;
    private TextView mTvInsuranceName;
    private LinearLayout mLlInsuranceName;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private LocalBroadcastManager mBroadcastManager;
    private RelativeLayout mRlContent;
    /**
     * Current filter state: replaced whole on reset, changed in place by each selection and by
     * confirm, then sent as the result payload.
     */
    private PublicityFilterEntity mPublicityFilterEntity;
    private MyBroadcastReceiver mReceiver;
    /**
     * Action of the result broadcast, taken from the "filter_action" argument, so the receiving
     * side decides which action it listens for.
     */
    private String mFilterAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mReceiver = new MyBroadcastReceiver();
        // Registered before any view exists so that child results are caught: local_filter_action
        // carries a selection, while back_filter_action only closes the child panel in onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FilterSurveyFragment.local_filter_action");
        intentFilter.addAction("FilterSurveyFragment.back_filter_action");
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
        // getArguments must be non-null and "filter_local" must hold a PublicityFilterEntity,
        // because bindData dereferences it without a check.
        mFilterAction = getArguments().getString("filter_action");
        mPublicityFilterEntity = (PublicityFilterEntity) getArguments().getSerializable("filter_local");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Constructing the presenter also calls setPresenter on this fragment.
        mPresenter = new FilterPublicityPresenter(this, new FilterCheckRemoteDataSource());
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_filter_house, null);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindData writes into widgets, so it runs here, after initView has looked them up in
        // onCreateView.
        bindData();
    }

    private void bindData() {
        // Dates are long timestamps given to TimeSelectLayout, which keeps the user's picks; they
        // are read back only when confirm calls filterData.
        long startCreateData = mPublicityFilterEntity.getStartCreateDate();
        long endCreateData = mPublicityFilterEntity.getEndCreateDate();
        mCreateSelectLayout.initTimeData(startCreateData, endCreateData);
        setPeopleText(mPublicityFilterEntity.getPeopleText());
        setInsuranceTypeText(mPublicityFilterEntity.getInsuranceTypeText());
    }

    @Override
    public void setPresenter(FilterPublicityContract.Presenter presenter) {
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

    private void initView(View view) {
        mTvPeople = (TextView) view.findViewById(R.id.tv_people);
        mLlPeople = (LinearLayout) view.findViewById(R.id.ll_people);
        mCreateSelectLayout = (TimeSelectLayout) view.findViewById(R.id.createSelectLayout);
        mTvInsuranceName = (TextView) view.findViewById(R.id.tv_insurance_name);
        mLlInsuranceName = (LinearLayout) view.findViewById(R.id.ll_insurance_name);
        mTvReset = (TextView) view.findViewById(R.id.tv_reset);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mRlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
    }

    private void initEvent() {
        mLlPeople.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showNext(FilterTypeEnum.EXECUTIVE_STAFF);
            }
        });

        mLlInsuranceName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showNext(FilterTypeEnum.INSURANCE_NAME);
            }
        });

        // Reset is routed through this fragment's own onClick, unlike the other rows and buttons.
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The filter is sent and the screen popped before the statistics event is
                // recorded.
                filterData();
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(
                        FilterPublicityFragment.this.getString(R.string.statistics_check_list_filter_confirm));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset:
                resetData();
                break;
            default:
                break;

        }
    }

    private void showNext(FilterTypeEnum typeEnum) {
        // Shows the overlay container that the child fragment is placed into; MyBroadcastReceiver
        // hides it again on any broadcast.
        mRlContent.setVisibility(View.VISIBLE);
        Fragment fragment;
        // Executive staff gets the people picker; every other type, which here means only
        // INSURANCE_NAME, gets the generic list picker.
        if (typeEnum == FilterTypeEnum.EXECUTIVE_STAFF) {
            fragment = new PeopleFilterFragment();
        } else {
            fragment = new FilterListFragment();
        }
        Bundle bundle = new Bundle();
        // The receiver later switches on a "type" extra to decide which pair of fields a result
        // fills.
        bundle.putSerializable("filter_type", typeEnum);
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity, R
                .anim.move_left_in_activity, R.anim.move_right_out_activity);
        fragmentTransaction.replace(R.id.rl_content, fragment);
        // On the back stack, pressing back removes the child and returns to this screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so broadcasts stop reaching this fragment's views
        // once it is destroyed.
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void setPeopleText(String peopleText) {
        // Null or empty text falls back to the R.string.all label, which is also what
        // listToNameStr returns for an empty selection.
        if (!TextUtils.isEmpty(peopleText)) {
            mTvPeople.setText(peopleText);
        } else {
            mTvPeople.setText(getString(R.string.all));
        }
    }

    @Override
    public void setInsuranceTypeText(String insuranceTypeText) {
        // Unlike the people label, an empty insurance type shows blank text rather than the
        // R.string.all label.
        if (!TextUtils.isEmpty(insuranceTypeText)) {
            mTvInsuranceName.setText(insuranceTypeText);
        } else {
            mTvInsuranceName.setText("");
        }
    }

    /**
     * Joins ids with commas, e.g. ids 3 and 7 become "3,7" once deleteCharAt drops the trailing
     * comma; an empty list returns "-1", and the list must be non-null.
     */
    private String listToIdStr(List<CustomSelectTypeEntity> list) {
        if (list.isEmpty()) {
            return "-1";
        }
        StringBuilder sb = new StringBuilder();
        for (CustomSelectTypeEntity data : list) {
            sb.append(data.getId()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same joining for display names; an empty list returns the R.string.all text, so an empty
     * selection reads as all instead of blank.
     */
    private String listToNameStr(List<CustomSelectTypeEntity> list) {
        if (list.isEmpty()) {
            return mActivity.getResources().getString(R.string.all);
        }
        StringBuilder sb = new StringBuilder();
        for (CustomSelectTypeEntity data : list) {
            sb.append(data.getName()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private void resetData() {
        // A fresh entity drops every selection and date; bindData then redraws the widgets from
        // its defaults.
        mPublicityFilterEntity = new PublicityFilterEntity();
        bindData();
    }

    private void filterData() {
        // Only the dates are copied here; people and insurance were already written to the entity
        // by the receiver as each choice arrived.
        mPublicityFilterEntity.setStartCreateDate(mCreateSelectLayout.getStartTimeStamp());
        mPublicityFilterEntity.setEndCreateDate(mCreateSelectLayout.getEndTimeStamp());
        sendFilter();
    }


    private void sendFilter() {
        Intent intent = new Intent();
        // The entity goes out as a Serializable extra, carrying the state as it stood at confirm.
        intent.putExtra("filter_local", mPublicityFilterEntity);
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        // Pops this screen after sending, then calls onDestroy directly, which unregisters the
        // receiver.
        mActivity.onBackPressed();
        onDestroy();
    }


    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast, including back_filter_action and a null intent, hides the child
            // panel first.
            mRlContent.setVisibility(View.GONE);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("FilterSurveyFragment.local_filter_action".equals(action)) {
                // data must be a non-null list; each entry supplies getId for the query string and
                // getName for the label.
                ArrayList<CustomSelectTypeEntity> data = (ArrayList<CustomSelectTypeEntity>) intent
                        .getSerializableExtra
                                ("data");
                String idStr = listToIdStr(data);
                String nameStr = listToNameStr(data);
                FilterTypeEnum type = (FilterTypeEnum) intent
                        .getSerializableExtra
                                ("type");
                // type decides which pair of fields receives the ids and names; any other type
                // changes nothing.
                switch (type) {
                    case EXECUTIVE_STAFF:
                        // Ids go to the query field and names to the display field, then the label
                        // is refreshed from the entity.
                        mPublicityFilterEntity.setPeople(idStr);
                        mPublicityFilterEntity.setPeopleText(nameStr);
                        setPeopleText(mPublicityFilterEntity.getPeopleText());
                        break;
                    case INSURANCE_NAME:
                        mPublicityFilterEntity.setInsuranceType(idStr);
                        mPublicityFilterEntity.setInsuranceTypeText(nameStr);
                        setInsuranceTypeText(mPublicityFilterEntity.getInsuranceTypeText());
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
