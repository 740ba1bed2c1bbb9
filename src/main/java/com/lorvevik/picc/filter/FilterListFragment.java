/*
 * Shows a selectable list for one filter kind, chosen by the FILTER_TYPE argument. The list is
 * filled either through the presenter or, for farmland, from three local entries. On confirm it
 * broadcasts the chosen entries locally under LOCAL_FILTER_ACTION with DATA and TYPE extras, then
 * pops itself, and every destroy broadcasts BACK_FILTER_ACTION. The fragment and its adapter share
 * mDatas. refreshData appends to that list and notifies the adapter, and the adapter reads
 * selection positions back against the same list.
 */
package com.lorvevik.picc.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.filter.data.FilterListRemoteDataSource;
import com.lorvevik.picc.filter.data.FilterTypeEnum;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeRemoteDataSource;
import com.lorvevik.picc.survey.createtask.data.CreateSurveyTaskRemoteDataSource;
import com.lorvevik.tool.FragmentBackHandler;
import com.lorvevik.ui.widget.MultiStateView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends AppBaseFragment implements FilterListContract.View, FragmentBackHandler, CommonTitleBar.OnTitleBarListener {

    public static final String LOCAL_FILTER_ACTION = "FilterSurveyFragment.local_filter_action";
    public static final String BACK_FILTER_ACTION = "FilterSurveyFragment.back_filter_action";
    public static final String TYPE = "type";
    public static final String DATA = "data";
    public static final String FILTER_TYPE = "filter_type";
    private FilterListContract.Presenter mPresenter;
    private CustomTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private FilterListAdapter mAdapter;
    private MultiStateView mMultiStateView;
    /**
     * initData overwrites this with the FILTER_TYPE argument, and sets it to null when that key is
     * absent. It keeps this default only when there are no arguments at all.
     */
    private FilterTypeEnum mEnum = FilterTypeEnum.EXECUTIVE_STAFF;
    /**
     * The one list object the adapter displays. It is only ever appended to and never replaced, so
     * the adapter's reference stays valid.
     */
    private List<CustomSelectTypeEntity> mDatas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter constructor calls setPresenter(this), which assigns the same object to
        // mPresenter again.
        mPresenter = new FilterListPresenter(this, new FilterListRemoteDataSource(), new CreateSurveyTaskRemoteDataSource(), new SelectInsuranceTypeRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_filter_list, null);
        // The order matters: initData sets the title text and may call refreshData, which both
        // need the views and the adapter created first.
        initView(view);
        initAdapter();
        initData();
        return view;
    }

    private void initView(View view) {
        mTitleBar = view.findViewById(R.id.titleBar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mMultiStateView = view.findViewById(R.id.multiStateView);
        mTitleBar.setListener(this);
        // 错误页点击重试
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying re-reads the arguments and repeats the request. A failed load appended
                // nothing, so the list does not double.
                initData();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new FilterListAdapter(getContext(), mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // 设置操作码
        mEnum = (FilterTypeEnum) bundle.getSerializable(FILTER_TYPE);
        if (mEnum == null) {
            return;
        }
        // Each network kind sets the title and passes a fixed category code to the presenter.
        // FARMLAND_TYPE skips the network entirely.
        switch (mEnum) {
            case CAUSE_OF_DANGER:
                mTitleBar.getCenterTextView().setText(R.string.cause_of_danger);
                mPresenter.selectCauseDanger("CXYY");
                break;
            case LOSS_TYPE:
                mTitleBar.getCenterTextView().setText(R.string.loss_type);
                mPresenter.queryHouseLossType("FWSSLX");
                break;
            case EXECUTIVE_STAFF:
                mTitleBar.getCenterTextView().setText(R.string.executive_staff);
                mPresenter.selectExecutiveStaff();
                break;
            case INSURANCE_NAME:
                mTitleBar.getCenterTextView().setText(R.string.insurance_name);
                mPresenter.selectInsuranceType("XZ");
                break;
            case FARMLAND_TYPE:
                mTitleBar.getCenterTextView().setText(R.string.farmland_type_string);
                fillFarmType();
                break;
        }
    }

    /**
     * Builds the entries locally and leaves the state view untouched. With three names, i=0 gets
     * id 0, i=1 gets id 1, and i=2 (the last) gets id -1.
     */
    private void fillFarmType() {
        String[] stringArray = new String[]{"水田", "旱地", "全部"};
        List<CustomSelectTypeEntity> arrayList = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
            if (i != stringArray.length - 1) {
                entity.setId(i);
            } else {
                // 全部为-1， 默认显示
                entity.setId(-1);
            }
            entity.setName(stringArray[i]);
            arrayList.add(entity);
        }
        refreshData(arrayList);
    }

    @Override
    public void setPresenter(FilterListContract.Presenter presenter) {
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
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public boolean onBackPressed() {
        // Pops synchronously and returns true to report the back press as handled. The pop leads
        // to onDestroy and its BACK_FILTER_ACTION broadcast.
        mActivity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        switch (action) {
            case CommonTitleBar.ACTION_LEFT_BUTTON:
                // The back action pops this fragment, and its teardown then sends
                // BACK_FILTER_ACTION.
                onBackPressed();
                break;
            case CommonTitleBar.ACTION_RIGHT_TEXT: // 确认
                sendDatas();
                break;
        }

    }

    /**
     * Every destroy sends BACK_FILTER_ACTION so listeners know the filter closed, including when
     * the back action pops this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setAction(BACK_FILTER_ACTION);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 返回选中的数据
     */
    private void sendDatas() {
        // Positions index into mDatas, the same list the adapter shows. For example, with 3
        // entries and positions {0,2} selected, entries 0 and 2 are sent. With 0 or 3 selected, an
        // empty list is sent.
        List<Integer> selectedList = mAdapter.getMultiSelectedPosition();
        int size = selectedList.size();
        ArrayList<CustomSelectTypeEntity> entityArrayList = new ArrayList<>();
        // 全选或未选时不返回具体数据
        if (size > 0 && size < mDatas.size()) {
            for (Integer position : selectedList) {
                entityArrayList.add(mDatas.get(position));
            }
        }
        Intent intent = new Intent();
        intent.putExtra(DATA, entityArrayList);
        // TYPE lets a receiver tell which filter kind this result belongs to. It can be null when
        // the argument lacked FILTER_TYPE.
        intent.putExtra(TYPE, mEnum);
        intent.setAction(LOCAL_FILTER_ACTION);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // The broadcast goes out before the pop, so receivers get the result before
        // BACK_FILTER_ACTION.
        onBackPressed();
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
    public void refreshData(List<CustomSelectTypeEntity> beanList) {
        // Appends rather than replaces, so calling this twice shows both batches.
        mDatas.addAll(beanList);
        mAdapter.notifyDataSetChanged();
    }

}
