/*
 * Edits a house list filter and sends it back by local broadcast. The arguments supply a
 * HouseFilterEntity and the action to reply with, and bindData copies the entity's date range and
 * labels into the views. Tapping people or insurance opens a picker over the screen, and
 * MyBroadcastReceiver writes a returned selection into the entity. Reset swaps in a fresh entity,
 * while confirm reads the dates, broadcasts the entity and leaves.
 */
package com.lorvevik.picc.house.filter;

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
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterHouseFragment extends AppBaseFragment implements FilterHouseContract.View, View.OnClickListener {
    private LinearLayout mLlPeople;
    private TimeSelectLayout mCreateSelectLayout;
    private LinearLayout mLlInsuranceName;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private FilterHouseContract.Presenter mPresenter;
    private TextView mTvInsuranceName;
    /**
     * Working filter: picks edit it in place, reset replaces it, and confirm sends it.
     */
    private HouseFilterEntity mHouseFilterEntity;
    private RelativeLayout mRlContent;
    private TextView mTvPeople;
    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Action the finished filter is broadcast under, chosen by whoever opened this fragment.
     */
    private String mFilterAction;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver lives from onCreate to onDestroy, not just while the view exists, and hears
        // only broadcasts sent through LocalBroadcastManager.
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FilterSurveyFragment.local_filter_action");
        // Both actions hide the picker container, but only local_filter_action carries a selection
        // to apply.
        intentFilter.addAction("FilterSurveyFragment.back_filter_action");
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
        // Arguments are required: without a bundle this throws, and bindData dereferences the
        // entity read next, so filter_local must hold one.
        mFilterAction= getArguments().getString("filter_action");
        mHouseFilterEntity = (HouseFilterEntity) getArguments().getSerializable("filter_local");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter on this fragment, so mPresenter is set to
        // the same object twice.
        mPresenter = new FilterHousePresenter(this, new FilterCheckRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_filter_house, null);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    /**
     * Shared by first display and reset: pushes the creation date range into the time selector and
     * routes both labels through the setters' empty-text rules.
     */
    private void bindData(){
        long startCreateData = mHouseFilterEntity.getStartCreateDate();
        long endCreateData = mHouseFilterEntity.getEndCreateDate();
        mCreateSelectLayout.initTimeData(startCreateData, endCreateData);
        setPeopleText(mHouseFilterEntity.getPeopleText());
        setInsuranceTypeText(mHouseFilterEntity.getInsuranceTypeText());
    }

    @Override
    public void setPresenter(FilterHouseContract.Presenter presenter) {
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
        // People, insurance and confirm use OnNoDoubleClickListener; reset alone goes through this
        // fragment's onClick.
        mLlPeople.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showNext(FilterTypeEnum.EXECUTIVE_STAFF);
            }
        });
        mLlInsuranceName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showNext(FilterTypeEnum.LOSS_TYPE);
            }
        });
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirm commits and broadcasts the filter first, then records a statistics
                // event.
                filterData();
                BaiDuStatisticsTool.getInstance(getContext())
                        .addEventPoint(getString(R.string.statistics_check_list_filter_confirm));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset:
                resetData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the picker container and replaces its content with a picker for the given type.
     * EXECUTIVE_STAFF gets PeopleFilterFragment, and any other value gets FilterListFragment. The
     * type is passed as filter_type, and the activity's fragment manager looks up rl_content in
     * the activity's view tree.
     */
    private void showNext(FilterTypeEnum filterType) {
        mRlContent.setVisibility(View.VISIBLE);
        Fragment fragment;
        if (filterType == FilterTypeEnum.EXECUTIVE_STAFF) {
            fragment = new PeopleFilterFragment();
        } else {
            fragment = new FilterListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_type", filterType);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity,
                R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        beginTransaction.replace(R.id.rl_content, fragment);
        // Putting the transaction on the back stack lets the back key pop the picker off again.
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; sendFilter also calls this method directly.
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void setPeopleText(String text) {
        // TextUtils.isEmpty is true for null and for an empty string; either shows the localized
        // all text.
        if (!TextUtils.isEmpty(text)) {
            mTvPeople.setText(text);
        } else {
            mTvPeople.setText(getString(R.string.all));
        }
    }

    @Override
    public void setInsuranceTypeText(String text) {
        // Unlike the people label, a null or empty insurance text leaves the label blank.
        if (!TextUtils.isEmpty(text)) {
            mTvInsuranceName.setText(text);
        } else {
            mTvInsuranceName.setText("");
        }
    }

    /**
     * Joins the ids with commas, e.g. ids 3 and 7 give "3,7". An empty list gives "-1", and a null
     * list throws at isEmpty.
     */
    private String listToIdStr(List<CustomSelectTypeEntity> list) {
        if (list.isEmpty()) {
            return "-1";
        }
        StringBuilder builder = new StringBuilder();
        for (CustomSelectTypeEntity entity : list) {
            builder.append(entity.getId());
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Same join over names, e.g. "A,B". An empty list gives the localized all text, the same
     * default setPeopleText shows.
     */
    private String listToNameStr(List<CustomSelectTypeEntity> list) {
        if (list.isEmpty()) {
            return mActivity.getResources().getString(R.string.all);
        }
        StringBuilder builder = new StringBuilder();
        for (CustomSelectTypeEntity entity : list) {
            builder.append(entity.getName());
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Only local state changes here, and nothing is broadcast until confirm. The new entity holds
     * whatever HouseFilterEntity's no-argument constructor sets.
     */
    private void resetData() {
        mHouseFilterEntity = new HouseFilterEntity();
        bindData();
    }


    private void filterData() {
        // The date range is read from the selector only now; people and insurance were written
        // into the entity as each picker returned.
        mHouseFilterEntity.setStartCreateDate(mCreateSelectLayout.getStartTimeStamp());
        mHouseFilterEntity.setEndCreateDate(mCreateSelectLayout.getEndTimeStamp());
        sendFilter();
    }

    private void sendFilter(){
        Intent intent = new Intent();
        // The entity travels as a Serializable extra under filter_local, the same key it arrived
        // under in the arguments.
        intent.putExtra("filter_local", mHouseFilterEntity);
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        // The broadcast goes out before leaving the screen, and the direct onDestroy call
        // unregisters the receiver at once.
        mActivity.onBackPressed();
        onDestroy();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden for every broadcast received, including a null intent and the back action,
            // before any other check.
            mRlContent.setVisibility(View.GONE);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("FilterSurveyFragment.local_filter_action".equals(action)) {
                // Expects an ArrayList of CustomSelectTypeEntity under data; the cast is
                // unchecked.
                ArrayList<CustomSelectTypeEntity> list = (ArrayList<CustomSelectTypeEntity>) intent
                        .getSerializableExtra("data");
                String idStr = listToIdStr(list);
                String nameStr = listToNameStr(list);
                // A missing type extra makes this null, and switching on a null enum throws
                // NullPointerException.
                FilterTypeEnum filterType = (FilterTypeEnum) intent.getSerializableExtra("type");
                switch (filterType) {
                    // E.g. staff picks with ids 3 and 7 named A and B store people "3,7" and text
                    // "A,B". An empty pick stores "-1" and the all text.
                    case EXECUTIVE_STAFF:
                        mHouseFilterEntity.setPeople(idStr);
                        mHouseFilterEntity.setPeopleText(nameStr);
                        setPeopleText(mHouseFilterEntity.getPeopleText());
                        break;
                    // Loss type picks fill the insurance fields; any other type leaves the entity
                    // unchanged.
                    case LOSS_TYPE:
                        mHouseFilterEntity.setInsuranceType(idStr);
                        mHouseFilterEntity.setInsuranceTypeText(nameStr);
                        setInsuranceTypeText(mHouseFilterEntity.getInsuranceTypeText());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
