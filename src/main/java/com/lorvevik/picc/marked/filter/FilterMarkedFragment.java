/*
 * Shows the filter form for marked land: a farmland-type row plus reset and confirm buttons.
 * Tapping the row opens FilterListFragment in the drawer with the current type code. That list
 * replies with a local broadcast, which MyBroadcastReceiver copies into mFilterLocalEntity and
 * onto the label. Confirm broadcasts the whole filter object under the action string given in the
 * arguments, then goes back. The receiver is registered in onCreateView and unregistered in
 * onDestroy, so it stays registered while this fragment sits on the back stack behind the list,
 * which is how it receives the list's result.
 */
package com.lorvevik.picc.marked.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.marked.filter.data.FilterMarkedRemoteDataSource;
import com.lorvevik.picc.marked.filter.data.SelectTypeEntity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

public class FilterMarkedFragment extends AppBaseFragment implements FilterMarkedContract.View, View.OnClickListener {


    /**
     * Argument keys. FILTER_ACTION supplies the action used for the outgoing broadcast, and
     * FILTER_LOCAL supplies the starting filter object and also names the extra in that broadcast.
     */
    public static final String FILTER_ACTION = "filter_action";
    public static final String FILTER_LOCAL = "filter_local";
    private FilterMarkedContract.Presenter mPresenter;
    private CustomTitleBar mTitleBar;
    private TextView mTvFarmlandType;
    private LinearLayout mLlFarmlandType;
    private TextView mTvReset;
    private TextView mTvConfirm;

    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Replaced by the FILTER_LOCAL argument on first creation and by a fresh instance on reset;
     * the confirm broadcast sends whatever this holds.
     */
    private FilterLocalEntity mFilterLocalEntity = new FilterLocalEntity();
    private String mFilterAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter with itself, so mPresenter ends up as the
        // same object either way.
        mPresenter = new FilterMarkedPresenter(this, new FilterMarkedRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_filter_marked, null);
        initView(view);
        initEvent();
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // onCreateView runs again when returning from the back stack. The null check registers the
        // receiver and reads the arguments only the first time, so coming back from the list does
        // not overwrite the selection it just delivered with the original argument values.
        if (mReceiver == null) {
            mReceiver = new MyBroadcastReceiver();
            mBroadcastManager.registerReceiver(mReceiver, new IntentFilter(FilterListFragment.LOCAL_FILTER_ACTION));

            mFilterAction = getArguments().getString(FILTER_ACTION);
            mFilterLocalEntity = (FilterLocalEntity) getArguments().getSerializable(FILTER_LOCAL);
        }
        return view;
    }

    private void bindData() {
        // Stored text wins; without text, a type code of "-1" shows the all label, and any other
        // code leaves the label unchanged.
        String farmType = mFilterLocalEntity.getFarmlandTypeText();
        if (!TextUtils.isEmpty(farmType)) {
            mTvFarmlandType.setText(farmType);
        } else if ((mFilterLocalEntity.getFarmlandType()).equals("-1")) {
            mTvFarmlandType.setText("全部");
        }

    }


    @Override
    public void setPresenter(FilterMarkedContract.Presenter presenter) {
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
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    private void initView(View view) {
        mTitleBar = view.findViewById(R.id.titleBar);
        mTvFarmlandType = view.findViewById(R.id.tv_farmland_type);
        mLlFarmlandType = view.findViewById(R.id.ll_farmland_type);
        mTvReset = view.findViewById(R.id.tv_reset);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initEvent() {
        mLlFarmlandType.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_farmland_type:
                showNext();
                break;
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.tv_confirm:
                filterData();
                // Records a statistics event named by the farmland-type string after the filter
                // has been sent.
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(getString(R.string.farmland_type_string));
                break;
        }
    }

    private void showNext() {
        Fragment fragment = new FilterListFragment();
        Bundle bundle = new Bundle();
        // Passes the current type code so the list can preselect the matching entry.
        bundle.putString(FilterListFragment.FARM_LAND_TYPE, mFilterLocalEntity.getFarmlandType());
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Sets the enter, exit, pop-enter and pop-exit animations in that order.
        fragmentTransaction.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity, R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        // Replaces the drawer content, and addToBackStack lets the list's back handling pop back
        // to this form.
        fragmentTransaction.replace(R.id.drawer_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label from the stored state whenever the view is shown again, including
        // after returning from the list with a rebuilt view.
        setFarmlandTypeText(mFilterLocalEntity.getFarmlandTypeText());
        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than when the view is destroyed, matching the one-time
        // registration in onCreateView.
        mBroadcastManager.unregisterReceiver(mReceiver);
    }


    @Override
    public void setInsuranceTypeText(String insuranceInfo) {

    }

    @Override
    public void setFarmlandTypeText(String information) {
        // Null or empty text is ignored, leaving the label as it was.
        if (!TextUtils.isEmpty(information)) {
            mTvFarmlandType.setText(information);
        }

    }

    private void resetData() {
        // Starts a new filter object and clears the label; bindData then fills the label only if
        // the new object carries text or a "-1" code.
        mFilterLocalEntity = new FilterLocalEntity();
        mTvFarmlandType.setText("");
        bindData();
    }

    private void filterData() {
        sendFilter();
    }

    /**
     * 广播发送筛选结果
     */
    private void sendFilter() {
        Intent intent = new Intent();
        intent.putExtra(FILTER_LOCAL, mFilterLocalEntity);
        // Uses the action received in arguments, so the opener decides which action its receiver
        // listens for.
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.onBackPressed();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (FilterListFragment.LOCAL_FILTER_ACTION.equals(action)) {
                SelectTypeEntity entity = (SelectTypeEntity) intent.getSerializableExtra(FilterListFragment.DATA);
                if (entity != null) {
                    // Converts the entry id into the string code that FilterLocalEntity stores
                    // (for example, id -1 becomes "-1" and id 0 becomes "0") and copies the entry
                    // name as the label text.
                    String farmTypeIds = String.valueOf(entity.getId());
                    String farmTypesText = entity.getName();
                    mFilterLocalEntity.setFarmlandType(farmTypeIds);
                    mFilterLocalEntity.setFarmlandTypeText(farmTypesText);
                    setFarmlandTypeText(mFilterLocalEntity.getFarmlandTypeText());
                }
            }
        }
    }
}
