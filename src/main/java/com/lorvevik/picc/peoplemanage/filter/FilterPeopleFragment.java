/*
 * Filter screen for a people list that starts from a PeopleFilterEntity passed in its arguments
 * and shows its people, plant-area range, creation-date range and plot choice. On confirm it
 * writes the edited values back into that entity and broadcasts it locally under an action that
 * also comes from the arguments. Picking people opens a child fragment over rl_content, and the
 * selection comes back as a local broadcast that MyBroadcastReceiver turns into comma-joined id
 * and name strings. The entity and the two plot flags are the shared state: bindData copies entity
 * into widgets and flags, and filterData and sendFilter copy them back.
 */
package com.lorvevik.picc.peoplemanage.filter;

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
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.custom.view.TimeSelectLayout;
import com.lorvevik.picc.filter.FilterListFragment;
import com.lorvevik.picc.filter.PeopleFilterFragment;
import com.lorvevik.picc.filter.data.FilterTypeEnum;
import com.lorvevik.picc.peoplemanage.filter.data.FilterPeopleRemoteDataSource;
import com.lorvevik.picc.peoplemanage.filter.data.entity.PeopleFilterEntity;
import com.lorvevik.tool.CashierInputFilter;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterPeopleFragment extends AppBaseFragment implements FilterPeopleContract.View, View.OnClickListener {
    private CustomTitleBar mTitleBar;
    private TextView mTvPeople, mTvReset, mTvConfirm;
    private EditText mEtMinPlant, mEtMaxPlant;
    private TimeSelectLayout mTimeSelectLayout;
    private LinearLayout mLlPeople;
    private RelativeLayout mRlContent;
    private TextView mTvYes, mTvNo;
    /**
     * Two independent toggles for the Yes and No plot buttons. Both true maps to isPlot -1, only
     * Yes to 1 and only No to 0, while both false blocks confirming.
     */
    private boolean isSelectLand = false;
    private boolean isNoSelectLand = false;

    /**
     * The filter being edited; it comes from the "filter_local" argument, is replaced on reset,
     * and is the object broadcast on confirm.
     */
    private PeopleFilterEntity mPeopleFilterEntity;

    /**
     * Action the confirmed filter is broadcast under, read from the "filter_action" argument so
     * the caller decides who receives it.
     */
    private String mFilterAction;

    private MyBroadcastReceiver mReceiver;
    private LocalBroadcastManager mBroadcastManager;

    private FilterPeopleContract.Presenter mPresenter;

    /**
     * Registers the receiver for the two child-fragment actions before any view exists and reads
     * both arguments. The arguments must be present and must hold a PeopleFilterEntity, because
     * bindData reads it without checks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FilterSurveyFragment.local_filter_action");
        intentFilter.addAction("FilterSurveyFragment.back_filter_action");
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);
        mFilterAction = getArguments().getString("filter_action");
        mPeopleFilterEntity = (PeopleFilterEntity) getArguments().getSerializable("filter_local");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter's constructor also calls setPresenter(this), so mPresenter ends up holding
        // this same object either way.
        mPresenter = new FilterPeoplePresenter(this, new FilterPeopleRemoteDataSource());
        View rootView = inflater.inflate(R.layout.fragment_filter_people, null);
        initView(rootView);
        initEvent();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has found every widget, because bindData writes into them.
        bindData();
    }

    /**
     * Copies the entity into the screen: people text, both areas, the date range and the plot
     * flags. isPlot -1 selects both buttons, 0 only No and 1 only Yes; any other value leaves the
     * flags as they were before repainting.
     */
    private void bindData() {
        setPeopleText(mPeopleFilterEntity.getPeopleText());
        setMinPlantText(String.valueOf(mPeopleFilterEntity.getMinPlantArea()));
        setMaxPlantText(String.valueOf(mPeopleFilterEntity.getMaxPlantArea()));
        long startTimeStamp = mPeopleFilterEntity.getStartCreateDate();
        long endTimeStamp = mPeopleFilterEntity.getEndCreateDate();
        mTimeSelectLayout.initTimeData(startTimeStamp, endTimeStamp);
        switch (mPeopleFilterEntity.getIsPlot()) {
            case -1:
                isSelectLand = true;
                isNoSelectLand = true;
                break;
            case 0:
                isSelectLand = false;
                isNoSelectLand = true;
                break;
            case 1:
                isSelectLand = true;
                isNoSelectLand = false;
                break;
        }
        selectPlotType();
    }

    private void selectPlotType() {
        // Each button gets the checked background and red text when its flag is true, otherwise
        // the unchecked background and the dark text color.
        mTvYes.setBackground(!isSelectLand ? getResources().getDrawable(R.drawable.rb_bg_red_unckecked) :
                getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
        mTvYes.setTextColor(!isSelectLand ? getResources().getColor(R.color.color_d9000000) :
                getResources().getColor(R.color.color_e6405c));

        mTvNo.setBackground(!isNoSelectLand ? getResources().getDrawable(R.drawable.rb_bg_red_unckecked) :
                getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
        mTvNo.setTextColor(!isNoSelectLand ? getResources().getColor(R.color.color_d9000000) :
                getResources().getColor(R.color.color_e6405c));
    }

    @Override
    public void setPresenter(FilterPeopleContract.Presenter presenter) {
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

    private void initView(View rootView) {
        mTitleBar = rootView.findViewById(R.id.titleBar);
        mTvPeople = rootView.findViewById(R.id.tv_people);
        mLlPeople = rootView.findViewById(R.id.ll_people);
        mTimeSelectLayout = rootView.findViewById(R.id.timeSelectLayout);
        mEtMinPlant = rootView.findViewById(R.id.et_min_plant);
        mEtMaxPlant = rootView.findViewById(R.id.et_max_plant);
        mTvReset = rootView.findViewById(R.id.tv_reset);
        mTvConfirm = rootView.findViewById(R.id.tv_confirm);

        // One filter array is shared by both fields, so the minimum and maximum accept input under
        // identical rules.
        InputFilter[] cashierInputFilters = {new CashierInputFilter()};
        mEtMinPlant.setFilters(cashierInputFilters);
        mEtMaxPlant.setFilters(cashierInputFilters);
        mRlContent = rootView.findViewById(R.id.rl_content);
        mTvYes = rootView.findViewById(R.id.tv_yes);
        mTvNo = rootView.findViewById(R.id.tv_no);
    }

    private void initEvent() {
        // Only the people row opens a child picker; its selection returns through
        // MyBroadcastReceiver rather than a callback.
        mLlPeople.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showNext(FilterTypeEnum.EXECUTIVE_STAFF);
            }
        });
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                filterData();
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(
                        getString(R.string.statistics_survey_list_filter_confirm));
            }
        });
        mTvYes.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Toggling leaves the other flag alone, so both or neither button can end up
                // selected; neither is rejected later in sendFilter.
                isSelectLand = !isSelectLand;
                selectPlotType();
            }
        });
        mTvNo.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                isNoSelectLand = !isNoSelectLand;
                selectPlotType();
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
     * Shows rl_content and replaces its contents with the picker for the given type,
     * PeopleFilterFragment for EXECUTIVE_STAFF and FilterListFragment for anything else, passing
     * the type as "filter_type". The transaction goes on the activity's back stack so Back pops
     * the picker, and the receiver hides rl_content again when a result or back action arrives.
     */
    private void showNext(FilterTypeEnum filterTypeEnum) {
        mRlContent.setVisibility(View.VISIBLE);
        Fragment fragment;
        if (filterTypeEnum == FilterTypeEnum.EXECUTIVE_STAFF) {
            fragment = new PeopleFilterFragment();
        } else {
            fragment = new FilterListFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("filter_type", filterTypeEnum);
        fragment.setArguments(bundle);
        FragmentManager supportFragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.move_right_in_activity, R.anim.move_left_out_activity,
                R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        fragmentTransaction.replace(R.id.rl_content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void setPeopleText(String peopleText) {
        // Null or empty text shows the "all" string instead.
        if (!TextUtils.isEmpty(peopleText)) {
            mTvPeople.setText(peopleText);
        } else {
            mTvPeople.setText(getString(R.string.all));
        }
    }

    @Override
    public void setMinPlantText(String minPlant) {
        // Only positive values are shown, and 0 and the -1 empty marker both leave the field
        // blank. For example, bindData passing "-1.0" clears the field.
        if (!TextUtils.isEmpty(minPlant) && Double.parseDouble(minPlant) > 0) {
            mEtMinPlant.setText(NumberFormatUtil.doubleRemoveEndZero(Double.parseDouble(minPlant)));
        } else {
            mEtMinPlant.setText("");
        }
    }

    @Override
    public void setMaxPlantText(String maxPlant) {
        if (!TextUtils.isEmpty(maxPlant) && Double.parseDouble(maxPlant) > 0) {
            mEtMaxPlant.setText(NumberFormatUtil.doubleRemoveEndZero(Double.parseDouble(maxPlant)));
        } else {
            mEtMaxPlant.setText("");
        }
    }

    @Override
    public double getMinPlantArea() {
        // An empty field maps to -1, the marker that filterData and setMinPlantText treat as no
        // bound.
        String minPlant = mEtMinPlant.getText().toString().trim();
        if (TextUtils.isEmpty(minPlant)) {
            return -1;
        }
        return Double.parseDouble(minPlant);
    }


    @Override
    public double getMaxPlantArea() {
        // Same -1 rule as the minimum.
        String maxPlant = mEtMaxPlant.getText().toString().trim();
        if (TextUtils.isEmpty(maxPlant)) {
            return -1;
        }
        return Double.parseDouble(maxPlant);
    }

    /**
     * Joins the ids with commas and drops the trailing comma, so ids 3 and 7 give "3,7". An empty
     * list yields "-1", meaning no people chosen.
     */
    private String listToIdStr(List<CustomSelectTypeEntity> selectedList) {
        if (selectedList.isEmpty()) {
            return "-1";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (CustomSelectTypeEntity entity : selectedList) {
            stringBuilder.append(entity.getId()).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Same join for names; an empty list yields the "all" string, matching the fallback in
     * setPeopleText.
     */
    private String listToNameStr(List<CustomSelectTypeEntity> selectedList) {
        if (selectedList.isEmpty()) {
            return mActivity.getResources().getString(R.string.all);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (CustomSelectTypeEntity entity : selectedList) {
            stringBuilder.append(entity.getName()).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }

    /**
     * Replaces the entity with a fresh one, so people, areas, dates and plot choice all return to
     * that constructor's defaults, then repaints. Nothing is sent until confirm.
     */
    private void resetData() {
        mPeopleFilterEntity = new PeopleFilterEntity();
        bindData();
    }

    private void filterData() {
        mPeopleFilterEntity.setStartCreateDate(mTimeSelectLayout.getStartTimeStamp());
        mPeopleFilterEntity.setEndCreateDate(mTimeSelectLayout.getEndTimeStamp());
        double minPlant = getMinPlantArea();
        double maxPlant = getMaxPlantArea();
        // If either bound is empty (-1), both are stored as given. Otherwise they are ordered so
        // the minimum is not above the maximum: min 50 and max 20 are stored as min 20 and max 50.
        // Equal values take the swap branch with no effect.
        if (minPlant == -1 || maxPlant == -1) {
            mPeopleFilterEntity.setMaxPlantArea(maxPlant);
            mPeopleFilterEntity.setMinPlantArea(minPlant);
        } else {
            if (maxPlant > minPlant) {
                mPeopleFilterEntity.setMaxPlantArea(maxPlant);
                mPeopleFilterEntity.setMinPlantArea(minPlant);
            } else {
                mPeopleFilterEntity.setMaxPlantArea(minPlant);
                mPeopleFilterEntity.setMinPlantArea(maxPlant);
            }
        }
        sendFilter();
    }

    private void sendFilter() {
        // Flags are mapped to isPlot before the check. When neither flag is set, isPlot keeps its
        // previous value and the method returns after the toast without broadcasting.
        if (isSelectLand && isNoSelectLand) {
            mPeopleFilterEntity.setIsPlot(-1);
        } else if (isSelectLand && !isNoSelectLand) {
            mPeopleFilterEntity.setIsPlot(1);
        } else if (!isSelectLand && isNoSelectLand) {
            mPeopleFilterEntity.setIsPlot(0);
        }

        if (!isSelectLand & !isNoSelectLand) {
            ToastUtil.showToast("请选择是否显示地块");
            return;
        }
        // The receiver registered for mFilterAction reads the entity from the "filter_local"
        // extra, and then this screen is closed.
        Intent intent = new Intent();
        intent.putExtra("filter_local", mPeopleFilterEntity);
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.onBackPressed();
        onDestroy();
    }

    /**
     * Handles both child-fragment actions: either one hides rl_content again, and only the local
     * filter action carries a selection.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRlContent.setVisibility(View.GONE);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("FilterSurveyFragment.local_filter_action".equals(action)) {
                mTimeSelectLayout.initTimeData();
                // The "data" extra must be a list, possibly empty, and "type" must be set, since
                // both are used without null checks.
                List<CustomSelectTypeEntity> peopleNameList =
                        (ArrayList<CustomSelectTypeEntity>) intent.getSerializableExtra("data");
                String peopleIdStr = listToIdStr(peopleNameList);
                String peopleNameStr = listToNameStr(peopleNameList);
                FilterTypeEnum filterTypeEnum = (FilterTypeEnum) intent.getSerializableExtra("type");
                // Only EXECUTIVE_STAFF updates state: the entity stores the id string for
                // filtering and the name string for display, and the label is refreshed.
                switch (filterTypeEnum) {
                    case EXECUTIVE_STAFF:
                        mPeopleFilterEntity.setPeople(peopleIdStr);
                        mPeopleFilterEntity.setPeopleText(peopleNameStr);
                        setPeopleText(mPeopleFilterEntity.getPeopleText());
                        break;
                }
            }
        }
    }
}
