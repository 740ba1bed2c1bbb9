/*
 * Filter panel for the check list. It copies a FilterLocalEntity from its arguments, shows the two
 * date ranges, people, insurance type and the collective/personal policy type, and lets the user
 * edit them. Choosing people or insurance type opens a picker fragment in rl_content through the
 * activity's fragment manager; the picker's choice comes back as a local broadcast, which updates
 * the entity and the labels. Confirm validates the policy type, reads both time ranges, broadcasts
 * the entity under the action given as filter_action, and backs out of the panel. The arguments
 * must hold filter_action and filter_local before onCreate runs.
 */
package com.lorvevik.picc.checkbid.filter;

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
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterCheckFragment extends AppBaseFragment implements FilterCheckContract.View,
        View.OnClickListener {
    private FilterCheckContract.Presenter mPresenter;
    private LocalBroadcastManager mBroadcastManager;
    private TimeSelectLayout mTimeSelectLayout;
    private TimeSelectLayout mCreateSelectLayout;
    private MyBroadcastReceiver mReceiver;
    private LinearLayout mLlInsuranceName;
    private LinearLayout mLlPeople;
    private TextView mTvPeople;
    private TextView mTvInsuranceName;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private TextView mTvCollective;
    private TextView mTvPersonal;
    /**
     * Action for the result broadcast, taken from the filter_action argument, so the caller
     * chooses which receiver gets the filter.
     */
    private String mFilterAction;
    private RelativeLayout mRlContent;
    /**
     * Working copy of the filter. onCreate fills it field by field from the argument entity, so
     * edits here leave the argument object untouched.
     */
    private FilterLocalEntity mFilterLocalEntity = new FilterLocalEntity();
    /**
     * The two flags map to the policy type code: both true gives "-1", collective only "0",
     * personal only "1", and neither "2".
     */
    private boolean isSelectCollective = false;//选中团队
    private boolean isSelectPersonal = false;//选中个人

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mReceiver = new MyBroadcastReceiver();
        // Listens for a picker's selection result and for its back signal. Both actions hide
        // rl_content, but only the selection action changes the filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("FilterSurveyFragment.local_filter_action");
        filter.addAction("FilterSurveyFragment.back_filter_action");
        mBroadcastManager.registerReceiver(mReceiver, filter);
        // Requires arguments holding filter_action and a serializable filter_local; the entity is
        // dereferenced on the next lines with no check.
        mFilterAction = getArguments().getString("filter_action");
        FilterLocalEntity entity = (FilterLocalEntity) getArguments().getSerializable("filter_local");
        // Copies each field instead of keeping the argument object, so editing and resetting work
        // on this fragment's own instance.
        mFilterLocalEntity.setLevel(entity.getLevel());
        mFilterLocalEntity.setCode(entity.getCode());
        mFilterLocalEntity.setPeople(entity.getPeople());
        mFilterLocalEntity.setStartDate(entity.getStartDate());
        mFilterLocalEntity.setEndDate(entity.getEndDate());
        mFilterLocalEntity.setStartCreateDate(entity.getStartCreateDate());
        mFilterLocalEntity.setEndCreateDate(entity.getEndCreateDate());
        mFilterLocalEntity.setInsuranceType(entity.getInsuranceType());
        mFilterLocalEntity.setCauseOfDanger(entity.getCauseOfDanger());
        mFilterLocalEntity.setFarmlandType(entity.getFarmlandType());
        mFilterLocalEntity.setPolicyType(entity.getPolicyType());
        mFilterLocalEntity.setPeopleText(entity.getPeopleText());
        mFilterLocalEntity.setInsuranceTypeText(entity.getInsuranceTypeText());
        mFilterLocalEntity.setCauseOfDangerText(entity.getCauseOfDangerText());
        mFilterLocalEntity.setFarmlandTypeText(entity.getFarmlandTypeText());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter's constructor calls setPresenter back, so mPresenter ends up holding this
        // same instance either way.
        mPresenter = new FilterCheckPresenter(this, new FilterCheckRemoteDataSource());
        // Inflated with a null root, so the layout's root params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_filter_check, null);
        initView(view);
        initEvent();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These setters skip empty text. bindData then writes the labels again and falls back to
        // the "all" string for people.
        setPeopleText(mFilterLocalEntity.getPeopleText());
        setInsuranceTypeText(mFilterLocalEntity.getInsuranceTypeText());
        bindData();
    }

    /**
     * Pushes mFilterLocalEntity into the widgets: both time ranges, the people label ("all" when
     * empty), the insurance label when it is non-empty, and the two policy flags. It runs on first
     * display and again after a reset.
     */
    private void bindData() {
        long startDate = mFilterLocalEntity.getStartDate();
        long endDate = mFilterLocalEntity.getEndDate();
        mTimeSelectLayout.initTimeData(startDate, endDate);

        long startCreateDate = mFilterLocalEntity.getStartCreateDate();
        long endCreateDate = mFilterLocalEntity.getEndCreateDate();
        mCreateSelectLayout.initTimeData(startCreateDate, endCreateDate);

        String people = mFilterLocalEntity.getPeopleText();
        if (!TextUtils.isEmpty(people)) {
            mTvPeople.setText(people);
        } else {
            mTvPeople.setText(getString(R.string.all));
        }
        String insuranceName = mFilterLocalEntity.getInsuranceTypeText();
        if (!TextUtils.isEmpty(insuranceName)) {
            mTvInsuranceName.setText(insuranceName);
        }
        String policyType = mFilterLocalEntity.getPolicyType();
        // Values other than "-1", "0" and "1", such as "2", leave the flags as they were;
        // selectPolicyType then writes a code back from the current flags.
        switch (policyType) {
            case "-1": // 团队个人都选中
                isSelectPersonal = true;
                isSelectCollective = true;
                break;
            case "0": // 团队选中
                isSelectPersonal = false;
                isSelectCollective = true;
                break;
            case "1": // 个人选中
                isSelectPersonal = true;
                isSelectCollective = false;
                break;
            default:
                break;
        }
        // Derives the code from the flags and repaints both buttons, so the entity and the UI
        // agree.
        selectPolicyType();
    }

    @Override
    public void setPresenter(FilterCheckContract.Presenter presenter) {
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
        mTvPeople = view.findViewById(R.id.tv_people);
        mLlPeople = view.findViewById(R.id.ll_people);
        mTimeSelectLayout = view.findViewById(R.id.timeSelectLayout);
        mCreateSelectLayout = view.findViewById(R.id.createSelectLayout);
        mTvInsuranceName = view.findViewById(R.id.tv_insurance_name);
        mLlInsuranceName = view.findViewById(R.id.ll_insurance_name);
        mTvReset = view.findViewById(R.id.tv_reset);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvCollective = view.findViewById(R.id.tv_collective);
        mTvPersonal = view.findViewById(R.id.tv_personal);
        mRlContent = view.findViewById(R.id.rl_content);
    }

    private void initEvent() {
        // The people and insurance rows open pickers and confirm runs the filter, each behind the
        // double-click guard. Reset and the two policy buttons share this fragment's onClick.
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
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                filterData();
                // The statistics event is recorded after filterData returns, including when
                // validation stopped it with a toast.
                String event = getString(R.string.statistics_check_list_filter_confirm);
                BaiDuStatisticsTool.getInstance(getContext()).addEventPoint(event);
            }
        });
        mTvCollective.setOnClickListener(this);
        mTvPersonal.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each policy button toggles only its own flag, so the user can select one, both or
        // neither. Selecting neither is rejected only at confirm.
        switch (view.getId()) {
            case R.id.tv_reset:
                resetData();
                break;
            case R.id.tv_collective:
                isSelectCollective = !isSelectCollective;
                selectPolicyType();
                break;
            case R.id.tv_personal:
                isSelectPersonal = !isSelectPersonal;
                selectPolicyType();
                break;
        }
    }

    /**
     * Writes the policy code for each of the four flag combinations, then gives each button the
     * checked or unchecked drawable and color. Example: collective on and personal off gives "0",
     * a checked collective button and an unchecked personal button.
     */
    private void selectPolicyType() {
        if (isSelectCollective && isSelectPersonal) {
            mFilterLocalEntity.setPolicyType("-1");
        } else if (isSelectCollective && !isSelectPersonal) {
            mFilterLocalEntity.setPolicyType("0");
        } else if (!isSelectCollective && isSelectPersonal) {
            mFilterLocalEntity.setPolicyType("1");
        } else if (!isSelectCollective && !isSelectPersonal) {
            mFilterLocalEntity.setPolicyType("2");
        }
        mTvCollective.setBackground(!isSelectCollective ?
                getResources().getDrawable(R.drawable.rb_bg_red_unckecked) :
                getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
        mTvCollective.setTextColor(!isSelectCollective ?
                getResources().getColor(R.color.color_d9000000) :
                getResources().getColor(R.color.color_e6405c));
        mTvPersonal.setBackground(!isSelectPersonal ?
                getResources().getDrawable(R.drawable.rb_bg_red_unckecked) :
                getResources().getDrawable(R.drawable.rb_bg_red_ckecked));
        mTvPersonal.setTextColor(!isSelectPersonal ?
                getResources().getColor(R.color.color_d9000000) :
                getResources().getColor(R.color.color_e6405c));
    }

    private void showNext(FilterTypeEnum type) {
        mRlContent.setVisibility(View.VISIBLE);
        Fragment fragment;
        // Only EXECUTIVE_STAFF gets the people picker. Every other type uses the generic list
        // picker, which learns its type from filter_type.
        if (type == FilterTypeEnum.EXECUTIVE_STAFF) {
            fragment = new PeopleFilterFragment();
        } else {
            fragment = new FilterListFragment();
        }
        Bundle args = new Bundle();
        args.putSerializable("filter_type", type);
        fragment.setArguments(args);
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                R.anim.move_right_in_activity,
                R.anim.move_left_out_activity,
                R.anim.move_left_in_activity,
                R.anim.move_right_out_activity
        );
        // Replaces rl_content and adds the step to the back stack, so back pops the picker.
        // rl_content was made visible above and is hidden again when a broadcast arrives.
        transaction.replace(R.id.rl_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden before the null check, so a back broadcast with no extras still closes the
            // picker area.
            mRlContent.setVisibility(View.GONE);
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("FilterSurveyFragment.local_filter_action".equals(action)) {
                // Expects the picker to send the selected items under "data" and its type under
                // "type". An empty list becomes id "-1" and the "all" label.
                ArrayList<CustomSelectTypeEntity> listData = (ArrayList<CustomSelectTypeEntity>)
                        intent.getSerializableExtra("data");
                String idStr = listToIdStr(listData);
                String nameStr = listToNameStr(listData);
                FilterTypeEnum typeEnum = (FilterTypeEnum) intent.getSerializableExtra("type");
                // Only people and insurance type are stored; any other type is ignored.
                switch (typeEnum) {
                    case EXECUTIVE_STAFF:
                        mFilterLocalEntity.setPeople(idStr);
                        mFilterLocalEntity.setPeopleText(nameStr);
                        setPeopleText(mFilterLocalEntity.getPeopleText());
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

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        mBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void setPeopleText(String name) {
        // Empty or null text is ignored, so the label keeps its previous value;
        // setInsuranceTypeText works the same way.
        if (!TextUtils.isEmpty(name)) {
            mTvPeople.setText(name);
        }
    }

    @Override
    public void setInsuranceTypeText(String insuranceType) {
        if (!TextUtils.isEmpty(insuranceType)) {
            mTvInsuranceName.setText(insuranceType);
        }
    }

    /**
     * Joins the ids with commas; for example, ids 3 and 7 give "3,7". An empty list gives "-1",
     * the same people code that resetData stores.
     */
    private String listToIdStr(List<CustomSelectTypeEntity> listData) {
        if (listData.isEmpty()) {
            return "-1";
        }
        StringBuilder idList = new StringBuilder();
        for (CustomSelectTypeEntity entity : listData) {
            idList.append(entity.getId()).append(",");
        }
        // Drops the trailing comma; the list is non-empty here, so the builder holds at least one
        // character.
        idList.deleteCharAt(idList.length() - 1);
        return idList.toString();
    }

    /**
     * Same joining for the names; an empty list yields the localized "all" string.
     */
    private String listToNameStr(List<CustomSelectTypeEntity> listData) {
        if (listData.isEmpty()) {
            return mActivity.getResources().getString(R.string.all);
        }
        StringBuilder nameList = new StringBuilder();
        for (CustomSelectTypeEntity entity : listData) {
            nameList.append(entity.getName()).append(",");
        }
        nameList.deleteCharAt(nameList.length() - 1);
        return nameList.toString();
    }

    /**
     * 重置
     */
    private void resetData() {
        // A fresh entity puts every field, level and code included, back to the entity's defaults
        // before the values below are set and bindData pushes them into the widgets.
        mFilterLocalEntity = new FilterLocalEntity();
        // Clears both labels. bindData then shows "all" for people, while the insurance label
        // stays empty unless its text is non-empty.
        mTvPeople.setText("");
        mTvInsuranceName.setText("");
        mTimeSelectLayout.resetTimeYear();
        mCreateSelectLayout.resetTimeAll();

        mFilterLocalEntity.setPeople("-1");
        mFilterLocalEntity.setPeopleText("全部");
        mFilterLocalEntity.setStartDate(-1);
        mFilterLocalEntity.setEndDate(-1);
        mFilterLocalEntity.setStartCreateDate(-1);
        mFilterLocalEntity.setEndCreateDate(-1);
        bindData();
    }

    /**
     * 确定
     */
    private void filterData() {
        // Rejects the case where neither policy type is selected; nothing is sent and the panel
        // stays open.
        if (!isSelectCollective && !isSelectPersonal) {
            ToastUtil.showShort("请选择关系人类型");
            return;
        }
        // Writes the code again from the flags, using the same mapping as selectPolicyType, just
        // before sending.
        if (isSelectCollective && isSelectPersonal) {
            // 全选中
            mFilterLocalEntity.setPolicyType("-1");
        } else if (isSelectCollective && !isSelectPersonal) {
            // 只有团队选中
            mFilterLocalEntity.setPolicyType("0");
        } else if (!isSelectCollective && isSelectPersonal) {
            // 只有个人选中
            mFilterLocalEntity.setPolicyType("1");
        }
        // Dates are read from the time widgets at confirm time, so the sent entity carries
        // whatever range the user last picked.
        mFilterLocalEntity.setStartDate(mTimeSelectLayout.getStartTimeStamp());
        mFilterLocalEntity.setEndDate(mTimeSelectLayout.getEndTimeStamp());

        mFilterLocalEntity.setStartCreateDate(mCreateSelectLayout.getStartTimeStamp());
        mFilterLocalEntity.setEndCreateDate(mCreateSelectLayout.getEndTimeStamp());
        sendFilter();
    }

    private void sendFilter() {
        // Sends through LocalBroadcastManager, so only receivers in this app registered for
        // mFilterAction get the entity, then backs out of the panel.
        Intent intent = new Intent();
        intent.putExtra("filter_local", mFilterLocalEntity);
        intent.setAction(mFilterAction);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        mActivity.onBackPressed();
        onDestroy();
    }
}
