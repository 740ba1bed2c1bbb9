/*
 * Lists one farmer's plots with their measured areas, lets the user enter each plot's land area
 * and the farmer's total, and sends them through the presenter. onCreate builds the presenter,
 * then initData fills mLandList and initView inflates one row per plot. mLandList and
 * mPlotLandAreaViews are parallel lists, and save pairs them by index.
 */
package com.lorvevik.picc.peoplemanage.land;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;
import com.lorvevik.picc.peoplemanage.land.data.PeopleLandRemoteDataSource;
import com.lorvevik.picc.peoplemanage.land.data.entity.LandInfoEntity;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.CustomEditTextView;
import com.lorvevik.ui.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地块面积填写：列出农户的地块（"land_info"）及其测量面积，填写各地块与农户的田亩面积后保存。
 * 由勾画地块页和轨迹圈地页打开；"task_id" 为农户 id，"land_area" 为农户已有的田亩面积（没有为 -1）。
 */
public class PeopleLandActivity extends AppBaseActivity implements PeopleLandContract.View {

    private PeopleLandContract.Presenter mPresenter;
    private CustomEditTextView mCetLandArea;
    /**
     * Filled once by initData. Its order sets both the row order on screen and the order of plots
     * sent on save.
     */
    private List<UploadPeopleLandEntity> mLandList = new ArrayList<>();
    /**
     * Filled in the same loop that adds the rows, so it stays index-aligned with mLandList.
     */
    private List<CustomEditTextView> mPlotLandAreaViews = new ArrayList<>();
    private int mTaskId;
    /**
     * Sum of the plots' measured areas. It is built up in initView and sent unchanged on save.
     */
    private double mMeasuringArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setWhite(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_land);
        // The reference is not kept here because the constructor passes itself to setPresenter,
        // which stores it in mPresenter.
        new PeopleLandPresenter(this, new PeopleLandRemoteDataSource());
        // Must run before initView, which builds a row for each plot in mLandList.
        initData();
        initView();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        List<UploadPeopleLandEntity> landList = (List<UploadPeopleLandEntity>) getIntent().getSerializableExtra("land_info");
        // A null extra leaves the list empty, so the page shows no rows and a plot count of 0.
        if (landList != null) {
            mLandList.addAll(landList);
        }
        mTaskId = getIntent().getIntExtra("task_id", -1);
    }

    private void initView() {
        mCetLandArea = findViewById(R.id.cet_land_area);
        CustomEditTextView cetMeasureArea = findViewById(R.id.cet_measure_area);
        CustomEditTextView cetLandNumber = findViewById(R.id.cet_land_number);
        cetMeasureArea.setEditEditable(false);
        cetLandNumber.setEditEditable(false);

        LinearLayout llLandList = findViewById(R.id.ll_land_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        double plotLandArea = 0;
        for (int i = 0; i < mLandList.size(); i++) {
            UploadPeopleLandEntity entity = mLandList.get(i);
            // Example: plots measured at 1.5 and 2.25 give mMeasuringArea 3.75. initView runs only
            // once, so the field is not summed twice.
            mMeasuringArea += entity.getMeasuringArea();
            plotLandArea += entity.getLandArea();

            // Rows are labelled with i + 1, so on screen the plots are numbered from 1.
            View item = inflater.inflate(R.layout.item_people_land_area, llLandList, false);
            ((TextView) item.findViewById(R.id.tv_land_name)).setText(getString(R.string.people_land_name, i + 1));
            CustomEditTextView cetPlotMeasureArea = item.findViewById(R.id.cet_measure_area);
            cetPlotMeasureArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(entity.getMeasuringArea()));
            cetPlotMeasureArea.setEditEditable(false);
            CustomEditTextView cetPlotLandArea = item.findViewById(R.id.cet_land_area);
            cetPlotLandArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(entity.getLandArea()));
            // Stored at index i, matching mLandList.get(i); save reads both back by that index.
            mPlotLandAreaViews.add(cetPlotLandArea);
            llLandList.addView(item);
        }
        cetMeasureArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(mMeasuringArea));
        cetLandNumber.setEditText(String.valueOf(mLandList.size()));
        // 农户已有田亩面积时沿用，否则先按各地块合计
        double landArea = getIntent().getDoubleExtra("land_area", -1);
        // A stored 0 counts as present and is shown as 0. Only the -1 default falls back to the
        // plot sum, e.g. plots of 3 and 4.5 give 7.5.
        mCetLandArea.setEditText(NumberFormatUtil.doubleRemoveEndZero(landArea >= 0 ? landArea : plotLandArea));

        findViewById(R.id.save_button).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
    }

    private void save() {
        List<LandInfoEntity> plots = new ArrayList<>();
        for (int i = 0; i < mLandList.size(); i++) {
            // Plots are checked in order. The first empty or non-numeric field stops the save with
            // a toast, so nothing is sent until every field parses.
            Double plotLandArea = parseArea(mPlotLandAreaViews.get(i).getEditString());
            if (plotLandArea == null) {
                ToastUtil.showToast(R.string.please_input_land_area);
                return;
            }
            LandInfoEntity plot = new LandInfoEntity();
            plot.setId(mLandList.get(i).getId());
            // The measured area comes from the plot passed in, not from the row, because that row
            // field is read-only.
            plot.setMeasuringArea(mLandList.get(i).getMeasuringArea());
            plot.setLandArea(plotLandArea);
            plots.add(plot);
        }
        Double landArea = parseArea(mCetLandArea.getEditString());
        // The farmer total is not compared with the sum of the plot values, so the two may differ.
        if (landArea == null) {
            ToastUtil.showToast(R.string.please_input_land_area);
            return;
        }
        mPresenter.saveLandArea(mTaskId, mMeasuringArea, landArea, plots);
    }

    /**
     * 空或不是数字时返回 null
     */
    private Double parseArea(String text) {
        // The trim happens after the empty check. Input of only spaces therefore reaches
        // parseDouble as "", which throws, so it also returns null.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void saveLandAreaSuccess() {
        ToastUtil.showToast(R.string.save_success);
        // Runs only after a successful upload. On failure the presenter shows a message and the
        // page stays open.
        finish();
    }

    @Override
    public void setPresenter(PeopleLandContract.Presenter presenter) {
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
}
