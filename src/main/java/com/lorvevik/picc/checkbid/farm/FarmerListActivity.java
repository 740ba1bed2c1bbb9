/*
 * Shows the insured farmers of one village in a list, lets the user narrow it by name, and hands
 * the tapped farmer back to the calling screen. onCreate reads the village code, wires the search
 * view and the RecyclerView, then runs an unfiltered query; each search repeats the same query
 * with the typed name. Every response replaces the contents of one list that the adapter was built
 * with, and a MultiStateView switches between content, empty and error. Tapping an item ends the
 * screen with RESULT_OK, while cancel ends it without a result.
 */
package com.lorvevik.picc.checkbid.farm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.checkbid.farm.data.FarmerListDataRemoteDataSource;
import com.lorvevik.picc.checkbid.farm.data.FarmerListDataSource;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerEntity;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerNetEntity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.CustomSearchView;
import com.lorvevik.ui.widget.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 村内投保农户列表：按 "village_code" 查询，可按姓名搜索，点击农户后以 "farmer_entity" 返回。
 */
public class FarmerListActivity extends AppBaseActivity implements FarmerListAdapter.OnItemClickListener,
        CustomSearchView.OnSearchResultListener, CustomSearchView.OnCancelClickListener {

    /**
     * Every query, first load or search, goes through this one data source instance.
     */
    private FarmerListDataSource mDataSource = new FarmerListDataRemoteDataSource();
    private MultiStateView mMultiStateView;
    private FarmerListAdapter mAdapter;
    /**
     * The same list object is given to the adapter and is only cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<FarmerEntity> mData = new ArrayList<>();
    private String mVillageCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_list);
        StatusBarUtil.setWhite(this);
        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // to every query.
        mVillageCode = getIntent().getStringExtra("village_code");
        CustomSearchView searchView = (CustomSearchView) findViewById(R.id.searchView);
        searchView.setOnSearchResultListener(this);
        searchView.setOnCancelClickListener(this);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FarmerListAdapter(this, mData);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        // Runs only after the adapter is set, because both callbacks call
        // mAdapter.notifyDataSetChanged; the empty name asks for the full list.
        queryFarmerList("");
    }

    private void queryFarmerList(String name) {
        showLoadingDialog();
        mDataSource.queryFarmerList(mVillageCode, name, new BaseNetWorkCallBack<BaseNetEntity<FarmerNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<FarmerNetEntity> result) {
                hideLoadingDialog();
                // Clearing before adding means a search shows only its own result, not old rows
                // plus new ones; a null or empty farmer list leaves mData empty and selects the
                // empty state.
                mData.clear();
                List<FarmerEntity> farmers = result.getData().getData().getFarmers();
                if (farmers != null) {
                    mData.addAll(farmers);
                }
                mAdapter.notifyDataSetChanged();
                // 2: 无数据，0: 正常
                mMultiStateView.setViewState(mData.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity entity) {
                super.onFailure(throwable, entity);
                hideLoadingDialog();
                // Old rows are dropped on failure too, so the error state never sits over data
                // from an earlier search.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                showMessageInfo(entity.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        // position indexes mData directly, so this relies on the adapter showing mData in the same
        // order.
        intent.putExtra("farmer_entity", mData.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 搜索姓名，为空时查询全部
     */
    @Override
    public void onResult(String result) {
        queryFarmerList(result);
    }

    @Override
    public void onClick(View view) {
        // Cancel from the search view finishes without setResult, which leaves the default
        // RESULT_CANCELED, so the caller gets no farmer_entity extra.
        finish();
    }
}
