/*
 * Shows the loss breakdown as a vertical list backed by ColumnChartAdapter. Data can arrive before
 * or after the view exists. setLossDegreeEntity stores it and rebuilds only when the fragment is
 * added and mActivity is non-null, while onCreateView always builds from whatever was stored.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;

public class ColumnChartFragment extends AppBaseFragment {
    private RecyclerView recyclerView;
    private ColumnChartAdapter mAdapter;
    private LossDegreeEntity mLossDegreeEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_column_chart, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        showData();
        return v;
    }

    public void setLossDegreeEntity(LossDegreeEntity entity) {
        mLossDegreeEntity = entity;
        if (isAdded() && mActivity != null)
            showData();
    }

    private void showData() {
        // A new adapter is made on every call instead of updating the old one, so each call
        // replaces all rows.
        mAdapter = new ColumnChartAdapter(mActivity, mLossDegreeEntity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
    }
}
