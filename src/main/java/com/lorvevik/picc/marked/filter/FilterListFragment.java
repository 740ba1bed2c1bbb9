/*
 * Shows a single-choice list of farmland types in a RecyclerView: two specific types plus an all
 * option. It preselects the entry whose id matches the type code passed in its arguments, and
 * after any tap exactly one entry is checked. The title bar's right text broadcasts the checked
 * entry locally under LOCAL_FILTER_ACTION, with the entry under the DATA key, then pops this
 * fragment; the left button only pops. FilterMarkedFragment registers a receiver for that action
 * and applies the received entry.
 */
package com.lorvevik.picc.marked.filter;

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
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.marked.filter.adapter.MarkerFilterAdapter;
import com.lorvevik.picc.marked.filter.data.SelectTypeEntity;
import com.lorvevik.tool.FragmentBackHandler;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class FilterListFragment extends AppBaseFragment implements FragmentBackHandler, CommonTitleBar.OnTitleBarListener {


    private CustomTitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    /**
     * Argument key whose value must be a string holding an integer, because fillFarmType parses it
     * with Integer.parseInt.
     */
    public static final String FARM_LAND_TYPE = "farm_land_type";
    /**
     * Shared by the adapter and the click handler, so changes to its check flags show up in both.
     */
    private List<SelectTypeEntity> mDatas = new ArrayList<>();//根据类型来筛选
    private MarkerFilterAdapter mAdapter;

    /**
     * Action string and extra key for the broadcast sent on confirm; the receiver in
     * FilterMarkedFragment filters on this exact action.
     */
    public static final String LOCAL_FILTER_ACTION = "FilterMarkerFragment.local_filter_action";
    public static final String DATA = "data";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, null);
        // initView must run first, because initData uses mTitleBar and fillFarmType uses
        // mRecyclerView.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mTitleBar = view.findViewById(R.id.titleBar);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Routes title bar clicks to onClicked.
        mTitleBar.setListener(this);
    }

    private void initData() {
        mTitleBar.getCenterTextView().setText(R.string.farmland_type_string);
            fillFarmType();
    }
    //填充土地类型
    private void fillFarmType()  {

        Bundle bundle = getArguments();
        // With no arguments the code stays -1, which selects the all entry below.
        int farmlandType = -1;
        if (bundle != null) {
            farmlandType = Integer.parseInt(bundle.getString(FARM_LAND_TYPE));
        }
        String[] s = {"水田", "旱地", "全部"};
        List<SelectTypeEntity> farmTypeS = new ArrayList<>();
        for (int i = 0; i < s.length; i++) {
            SelectTypeEntity entity = new SelectTypeEntity();
            // The first two entries get their index as id, 0 and 1, while the final all entry gets
            // id -1. For example, an argument of "1" checks the second entry, and "-1" or no
            // arguments checks the all entry.
            if (i != s.length - 1) {
                entity.setId(i);
                if (farmlandType == i) {
                    entity.setCheck(true);
                }
            } else {
                if (farmlandType == -1) {
                    entity.setCheck(true);
                }
                entity.setId(-1);

            }
            entity.setName(s[i]);
            farmTypeS.add(entity);

        }
        // Clearing and refilling keeps the same list instance that the click handler reads.
        mDatas.clear();
        mDatas.addAll(farmTypeS);
        mAdapter = new MarkerFilterAdapter(getContext(), mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MarkerFilterAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Checks the tapped entry and unchecks all others so that a single selection
                // remains, then passes the list to the adapter to redraw.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == position) {
                        mDatas.get(i).setCheck(true);
                    } else {
                        mDatas.get(i).setCheck(false);
                    }
                }
                mAdapter.flushAdapter(mDatas);

            }
        });
    }



    @Override
    public boolean onBackPressed() {
        // Pops synchronously and returns true to report the back press as handled.
        mActivity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onClicked(View v, int action, String name) {
        switch (action) {
            // 标题栏左侧：返回
            case CommonTitleBar.ACTION_LEFT_BUTTON:
                onBackPressed();
                break;
            // 标题栏右侧：确认选择
            case CommonTitleBar.ACTION_RIGHT_TEXT:
                sendDatas();
                break;
        }

    }

    private void sendDatas() {
        Intent intent = new Intent();
        SelectTypeEntity data = null;
        // Takes the last checked entry; if none is checked, data stays null, and the receiver
        // skips a null entry.
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck()) {
                data = mDatas.get(i);
            }
        }

        intent.putExtra(DATA, data);
        intent.setAction(LOCAL_FILTER_ACTION);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // Leaves the list after sending, returning to the fragment below it on the back stack.
        onBackPressed();
    }



}
