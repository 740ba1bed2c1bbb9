/*
 * Lets the user edit a FarmedFilterEntity received through the fragment arguments and returns it
 * to the caller by local broadcast. onCreate registers a receiver for the two FilterSurveyFragment
 * actions and reads the reply action and the entity, and onViewCreated binds the entity to the
 * views. Tapping the people row opens a child selection fragment inside rl_content. Its result
 * comes back as a broadcast, whose list is joined into id and name strings on the entity. Confirm
 * copies the time range into the entity, broadcasts it under the caller's action and goes back,
 * while reset swaps in a default entity and rebinds.
 */
package com.lorvevik.picc.farmed.filter;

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
import com.lorvevik.picc.farmed.filter.data.FarmedFilterEntity;
import com.lorvevik.picc.filter.FilterListFragment;
import com.lorvevik.picc.filter.PeopleFilterFragment;
import com.lorvevik.picc.filter.data.FilterTypeEnum;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterFarmedFragment extends AppBaseFragment implements FilterFarmedContract.View, View.OnClickListener {
    private TextView mTvPeople;
    private LinearLayout mLlPeople;
    private TimeSelectLayout mCreateSelectLayout;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private RelativeLayout mRlContent;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it hears child results for the
     * whole fragment lifetime.
     */
    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Action name the caller listens on; the edited entity is broadcast under it when the user
     * confirms.
     */
    private String mFilterAction;
    /**
     * Working copy of the filter that every view reads from and writes to; resetData replaces it
     * outright.
     */
    private FarmedFilterEntity mFilterLocalEntity;
    private FilterFarmedContract.Presenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FilterSurveyFragment.local_filter_action");
        intentFilter.addAction("FilterSurveyFragment.back_filter_action");
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
        // The arguments must carry a non-null entity under "filter_local", because bindData
        // dereferences it without a check.
        mFilterAction = getArguments().getString("filter_action");
        mFilterLocalEntity = (FarmedFilterEntity) getArguments().getSerializable("filter_local");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter constructor calls setPresenter(this), which is empty here, so this
        // assignment is the only thing that sets the field.
        mPresenter = new FilterFarmedPresenter(this,new FilterCheckRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_filter_farmed, null);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here, after initView has found the views in onCreateView, because bindData
        // writes into those views.
        bindData();
    }

    private void bindData() {
        setPeopleText(mFilterLocalEntity.getPeopleText());
        long startCreateData = mFilterLocalEntity.getStartCreateDate();
        long endCreateData = mFilterLocalEntity.getEndCreateDate();
        // A freshly built entity passes -1 for both ends of the range.
        mCreateSelectLayout.initTimeData(startCreateData, endCreateData);

    }

    @Override
    public void setPresenter(FilterFarmedContract.Presenter presenter) {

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
        mTvReset = (TextView) view.findViewById(R.id.tv_reset);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mRlContent = (RelativeLayout) view.findViewById(R.id.rl_content);


    }

    private void initEvent() {
        // The people row and confirm use the no-double-click listener, while reset goes through
        // this fragment's plain onClick.
        mLlPeople.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showNext(FilterTypeEnum.EXECUTIVE_STAFF);
            }
        });

        mTvReset.setOnClickListener(this);


        mTvConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                filterData();
                // The statistics event is logged after filterData has already broadcast the result
                // and called onBackPressed.
                BaiDuStatisticsTool.getInstance(getContext())
                        .addEventPoint(getString(R.string.statistics_check_list_filter_confirm));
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

    /**
     * Shows rl_content as a container and puts a selection fragment in it, tagged with the filter
     * type it should report back under.
     */
    private void showNext(FilterTypeEnum type) {
        mRlContent.setVisibility(View.VISIBLE);
        Fragment fragment;
        if (type == FilterTypeEnum.EXECUTIVE_STAFF) {
            fragment = new PeopleFilterFragment();
        } else {
            fragment = new FilterListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_type", type);
        fragment.setArguments(bundle);

        // Uses the activity's fragment manager, so the child is managed outside this fragment even
        // though its container is in this layout.
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
        fragmentTransaction.setCustomAnimations(R.anim.move_right_in_activity,
                R.anim.move_left_out_activity,
                R.anim.move_left_in_activity,
                R.anim.move_right_out_activity);

        fragmentTransaction.replace(R.id.rl_content, fragment);
        // Adding to the back stack lets Back remove the child and slide it out with the pop
        // animations.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    @Override
    public void onDestroy() {
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void setPeopleText(String text) {
        // The label comes from the entity's peopleText, not from the argument; a null or empty
        // value shows the R.string.all text instead.
        String peopleText = mFilterLocalEntity.getPeopleText();
        if (!TextUtils.isEmpty(peopleText)) {
            mTvPeople.setText(peopleText);
        } else {
            mTvPeople.setText(getString(R.string.all));
        }
    }


    /**
     * Joins the ids with commas, so ids 3 and 7 give "3,7". An empty list gives "-1", the same
     * value a new entity holds in people.
     */
    private String listToIdStr(List<CustomSelectTypeEntity> list) {
        if (list.isEmpty()) {
            return "-1";
        }
        StringBuilder sb = new StringBuilder();
        for (CustomSelectTypeEntity info : list) {
            sb.append(info.getId()).append(",");
        }
        // Removes the trailing comma; the list is non-empty at this point, so at least one comma
        // was appended.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
    /**
     * Joins the names with commas in the same way, and an empty list gives the R.string.all text.
     */
    private String listToNameStr(List<CustomSelectTypeEntity> list) {
        if (list.isEmpty()) {
            return mActivity.getResources().getString(R.string.all);
        }
        StringBuilder sb = new StringBuilder();
        for (CustomSelectTypeEntity info : list) {
            sb.append(info.getName()).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private void resetData() {
        // The new entity's constructor supplies the defaults, and bindData redraws the label and
        // the time range from them.
        mFilterLocalEntity = new FarmedFilterEntity();
        bindData();
    }

    private void filterData() {
        // Only the dates are read from the views at confirm time; the people fields were already
        // written by the receiver when the selection arrived.
        mFilterLocalEntity.setStartCreateDate(mCreateSelectLayout.getStartTimeStamp());
        mFilterLocalEntity.setEndCreateDate(mCreateSelectLayout.getEndTimeStamp());
        sendFilter();
    }

    private void sendFilter() {
        Intent intent = new Intent();
        // The extra key matches the argument key this fragment reads in onCreate, so the caller
        // can pass the result back in on a later open.
        intent.putExtra("filter_local", mFilterLocalEntity);
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.onBackPressed();
        onDestroy();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // The container is hidden before any checks, so both the local and the back action
            // close the child area, even when no data is handled.
            mRlContent.setVisibility(View.GONE);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only the local action carries a result, with the selected items under "data" and the
            // filter type under "type".
            if ("FilterSurveyFragment.local_filter_action".equals(action)) {
                ArrayList<CustomSelectTypeEntity> datas = (ArrayList<CustomSelectTypeEntity>)
                        intent.getSerializableExtra("data");
                String listToIdStr = listToIdStr(datas);
                String listToNameStr = listToNameStr(datas);
                FilterTypeEnum type = (FilterTypeEnum) intent.getSerializableExtra("type");
                switch (type) {
                    // Only the staff type updates the entity; the ids go to people and the names
                    // go to peopleText, and then the label is refreshed.
                    case EXECUTIVE_STAFF:
                        mFilterLocalEntity.setPeople(listToIdStr);
                        mFilterLocalEntity.setPeopleText(listToNameStr);
                        setPeopleText(mFilterLocalEntity.getPeopleText());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
