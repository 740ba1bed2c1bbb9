/*
 * Hosts a panel with a time label, a close button and two toggles that switch a frame between a
 * column list and a pie chart of the same LossDegreeEntity. Both chart fragments are created
 * lazily and kept; addFragment hides the current one and shows or adds the target in
 * R.id.frameLayout. mType records the selected chart, and setLossDegreeEntity pushes new data only
 * into that one; the other receives it when its button is next pressed. The context must be an
 * AppCompatActivity, since fragments go through its support FragmentManager.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;
import com.lorvevik.tool.TimeUtil;

public class DisasterView extends RelativeLayout implements View.OnClickListener {
    private PieChartFragment mPieChartFragment;
    private ColumnChartFragment mColumnChartFragment;
    private Fragment mCurrentFragment;
    private Context mContext;
    private TextView mTvTime;
    private ImageView mIvClose, mIvColumn, mIvPicChart;
    private DisasterViewHideListener mHideListener;
    /**
     * Starts as COLUMN_CHART, matching the fragment the constructor adds.
     */
    private SHOW_TYPE mType = SHOW_TYPE.COLUMN_CHART;
    private LossDegreeEntity mLossDegreeEntity;

    public DisasterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View view = View.inflate(context, R.layout.layout_disaster_view, this);
        initView(view);
        // Shows the column list at once; mLossDegreeEntity is still null here, so its rows show
        // zeros until setLossDegreeEntity is called.
        addFragment(addColumnChartFragment());
        mColumnChartFragment.setLossDegreeEntity(mLossDegreeEntity);
    }

    private void initView(View v) {
        mTvTime = v.findViewById(R.id.tv_time);
        mIvClose = v.findViewById(R.id.iv_close);
        mIvColumn = v.findViewById(R.id.iv_column);
        mIvPicChart = v.findViewById(R.id.iv_pic_chart);
        mIvClose.setOnClickListener(this);
        mIvColumn.setOnClickListener(this);
        mIvPicChart.setOnClickListener(this);
    }


    public void setTime(String time) {
        // The incoming time string goes through TimeUtil.utcToCst with the pattern "MM-dd HH时".
        mTvTime.setText(TimeUtil.utcToCst(time, "MM-dd HH时"));
    }

    public void setLossDegreeEntity(LossDegreeEntity entity) {
        mLossDegreeEntity = entity;
        // Re-selects the current chart before passing data; when the target is already current,
        // the hide and show in one transaction leave it visible.
        switch (mType) {
            case PIE_CHART:
                addFragment(addPieChartFragment());
                mPieChartFragment.setLossDegreeEntity(mLossDegreeEntity);
                break;
            case COLUMN_CHART:
                addFragment(addColumnChartFragment());
                mColumnChartFragment.setLossDegreeEntity(mLossDegreeEntity);
                break;
        }
    }

    private void addFragment(Fragment fragment) {
        // This cast throws ClassCastException unless the view was inflated with an
        // AppCompatActivity context.
        FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        // Runs earlier commits first, so isAdded() below reflects every previous add.
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrentFragment != null)
            transaction.hide(mCurrentFragment);
        // A fragment added earlier is only shown again, keeping its view; the class-name tag tells
        // the two fragments apart in the manager.
        if (fragment.isAdded())
            transaction.show(fragment);
        else
            transaction.add(R.id.frameLayout, fragment, fragment.getClass().getName());
        // Updated before commit, so the next call hides this fragment even though the transaction
        // runs later.
        mCurrentFragment = fragment;
        transaction.commit();
    }

    private Fragment addPieChartFragment() {
        if (mPieChartFragment == null) {
            mPieChartFragment = new PieChartFragment();
        }
        return mPieChartFragment;
    }

    private Fragment addColumnChartFragment() {
        if (mColumnChartFragment == null) {
            mColumnChartFragment = new ColumnChartFragment();
        }
        return mColumnChartFragment;
    }

    public void setOnHideListener(DisasterViewHideListener listener) {
        mHideListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                setVisibility(GONE);
                if (mHideListener != null)
                    mHideListener.hide();
                break;
            case R.id.iv_column:
                // Ignores a press on the chart already selected; otherwise it swaps the icons so
                // the chosen button gets its _hi image, then shows the column list with the latest
                // data.
                if (mType != SHOW_TYPE.COLUMN_CHART) {
                    mType = SHOW_TYPE.COLUMN_CHART;
                    mIvColumn.setImageResource(R.mipmap.icon_weather_server_disaster_statistics_table_hi);
                    mIvPicChart.setImageResource(R.mipmap.icon_weather_server_disaster_statistics_figure_de);
                    addFragment(addColumnChartFragment());
                    mColumnChartFragment.setLossDegreeEntity(mLossDegreeEntity);
                }
                break;
            case R.id.iv_pic_chart:
                if (mType != SHOW_TYPE.PIE_CHART) {
                    mType = SHOW_TYPE.PIE_CHART;
                    mIvColumn.setImageResource(R.mipmap.icon_weather_server_disaster_statistics_table_de);
                    mIvPicChart.setImageResource(R.mipmap.icon_weather_server_disaster_statistics_figure_hi);
                    addFragment(addPieChartFragment());
                    mPieChartFragment.setLossDegreeEntity(mLossDegreeEntity);
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so presses on the panel do not reach views underneath.
        return true;
    }

    public interface DisasterViewHideListener {
        void hide();
    }

    private enum SHOW_TYPE {
        COLUMN_CHART, PIE_CHART
    }
}
