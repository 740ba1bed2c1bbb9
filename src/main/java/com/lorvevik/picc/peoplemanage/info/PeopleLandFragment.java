/*
 * Shows one task's land summary and its list of plots, and opens the drawing screen from there. On
 * creation it builds its own presenter over a remote data source, makes the three summary fields
 * read-only and asks the presenter to load land info for the task id taken from its arguments. The
 * presenter answers through showPeopleLandInfo, which fills the fields, keeps the land area and
 * division code, and builds the plot list. The update button and the map text both start the
 * drawing activity with the task id, village code and land area, which needs a successful load
 * first.
 */
package com.lorvevik.picc.peoplemanage.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.peoplemanage.draw.PeopleDrawFarmlandActivity;
import com.lorvevik.picc.peoplemanage.info.adapter.PeopleLandInfoAdapter;
import com.lorvevik.picc.peoplemanage.info.data.PeopleLandRemoteDataSource;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoEntity;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.CustomEditTextView;

public class PeopleLandFragment extends AppBaseFragment implements View.OnClickListener, PeopleLandContract.View {

    private PeopleLandContract.Presenter mPresenter;

    private CustomEditTextView mCetLandArea;
    private CustomEditTextView mCetMeasureArea;
    private CustomEditTextView mCetLandNumber;

    private RecyclerView mRecyclerView;

    private String mVillageCode;
    private int mTaskId;
    private double mLandArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_people_land, container, false);

        // Created before initData, which calls it right away; a later setPresenter call replaces
        // this instance.
        mPresenter = new PeopleLandPresenter(this, new PeopleLandRemoteDataSource());

        // initView must run first: the query started in initData ends in showPeopleLandInfo, which
        // writes into the views looked up there.
        initView(view);
        // The fields only display loaded values, so editing is turned off before any data arrives.
        setViewEnable();
        initData();

        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments no query is made, mVillageCode stays null and both buttons do nothing.
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is missing, so a bundle without it queries task
            // 0.
            mTaskId = bundle.getInt("people_task_id");
            //请求地块信息
            mPresenter.queryPeopleLandInfo(mTaskId);
        }
    }

    private void setViewEnable() {
        mCetLandArea.setEditEditable(false);
        mCetMeasureArea.setEditEditable(false);
        mCetLandNumber.setEditEditable(false);
    }

    private void initView(View view) {
        mCetLandArea = view.findViewById(R.id.cet_land_area);
        mCetMeasureArea = view.findViewById(R.id.cet_measure_area);
        mCetLandNumber = view.findViewById(R.id.cet_land_number);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        CustomButton cbnUpdateLand = view.findViewById(R.id.cbn_update_land);
        TextView btvMap = view.findViewById(R.id.tv_map);

        cbnUpdateLand.setOnClickListener(this);
        btvMap.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cbn_update_land || id == R.id.tv_map) {
            // mVillageCode is set only in showPeopleLandInfo, so clicks before a successful load
            // are ignored.
            if (!TextUtils.isEmpty(mVillageCode)) {
                //跳转到绘制地图页面
                Intent intent = new Intent(mActivity, PeopleDrawFarmlandActivity.class);
                // By this point mVillageCode is non-empty, so a load has succeeded and mLandArea
                // and mTaskId hold that load's values.
                intent.putExtra("task_id", mTaskId);
                intent.putExtra("village_code", mVillageCode);
                intent.putExtra("land_area", mLandArea);
                startActivity(intent);
            }
        }
    }

    @Override
    public void setPresenter(PeopleLandContract.Presenter presenter) {
        // Overwrites the presenter built in onCreateView; only later calls use the new one.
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

    @Override
    public void showPeopleLandInfo(PeopleLandInfoEntity infoEntity) {
        // The raw double is kept for the drawing screen, while the field below gets a formatted
        // string.
        mLandArea = infoEntity.getLandArea();

        mCetLandArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(infoEntity.getLandArea()));
        mCetMeasureArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(infoEntity.getMeasuringArea()));
        // The plot count is shown as plain integer text.
        mCetLandNumber.setEditText(String.valueOf(infoEntity.getLandCount()));

        // Stored as text so onClick can gate navigation with TextUtils.isEmpty.
        mVillageCode = String.valueOf(infoEntity.getDivisionCode());

        // Each successful load sets a fresh layout manager and adapter, replacing any list shown
        // before.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        PeopleLandInfoAdapter infoAdapter = new PeopleLandInfoAdapter(infoEntity.getCustomerPlots());
        mRecyclerView.setAdapter(infoAdapter);
    }
}
