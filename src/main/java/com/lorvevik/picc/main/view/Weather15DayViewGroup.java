/*
 * Lays out fifteen DayWeatherView columns side by side, each 72dp wide and 355dp tall with 1dp
 * gaps, and a TempView stretched across all of them in a band starting 121dp from the top. The
 * constructor creates the children once, onMeasure fixes the group's size from these constants
 * without regard to the parent's limits, and onLayout places the columns left to right.
 * setWeatherForecastEntity gives the i-th forecast item to the i-th column and the whole forecast
 * to the TempView.
 */
package com.lorvevik.picc.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制15天的天气
 */
public class Weather15DayViewGroup extends ViewGroup {


    private int mViewHeight =DensityUtil.dip2px(355);
    private int mViewWidth = DensityUtil.dip2px(72);

    private int mSpacing =DensityUtil.dip2px(1);

    private int mMarginTop = DensityUtil.dip2px(121);
    /**
     * 温度控件的高度
     * 日散点布控件的高度
     * */

    private int mTempHeight = DensityUtil.dip2px(117);

    private int mWidth;
    /**
     * 显示从现在到未来14天的view
     * */
    private List<DayWeatherView> mViewList = new ArrayList<>();


    /**
     * 温度view
     * */

    private TempView mTempView;
    private WeatherForecastEntity mForecastEntity;

    public Weather15DayViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 15; i++) {
            DayWeatherView dayWeatherView = new DayWeatherView(context);
            addView(dayWeatherView);
            mViewList.add(dayWeatherView);
        }
        //创建温度view
        mTempView = new TempView(context);
        // Added after the columns, so it is drawn over them where the band overlaps them.
        addView(mTempView);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed width of 15 × 72dp + 14 × 1dp = 1094dp, kept for onLayout, which sizes the
        // TempView with it.
        mWidth = mViewWidth*15+(14*mSpacing);
        int mHeight = mViewHeight;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof DayWeatherView) {
                int measureWidth = MeasureSpec.makeMeasureSpec(mViewWidth, MeasureSpec.EXACTLY);
                int measureHeight = MeasureSpec.makeMeasureSpec(mViewHeight, MeasureSpec.EXACTLY);
                child.measure(measureWidth, measureHeight);
            }else if(child instanceof TempView){
                int measureWidth = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
                int measureHeight = MeasureSpec.makeMeasureSpec(mTempHeight, MeasureSpec.EXACTLY);
                child.measure(measureWidth, measureHeight);
            }
        }

        setMeasuredDimension(mWidth, mHeight);
    }


    public void setWeatherForecastEntity(WeatherForecastEntity weatherForecastEntity){
        mForecastEntity = weatherForecastEntity;
        if(mForecastEntity!=null){
            for (int i = 0; i < mViewList.size(); i++) {
                // Needs at least 15 entries in getData(); a null entity leaves the children
                // showing whatever they had before.
                mViewList.get(i).setWeatherEntity(i,weatherForecastEntity.getData().get(i));
            }
            mTempView.setWeatherForecastEntity(weatherForecastEntity);

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int i = 0, scrollX = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if(child instanceof DayWeatherView) {

                //放置天气控件整体布局有点类似LinearLayout了
                child.layout(scrollX, 0, scrollX + mViewWidth, mViewHeight);
                // Column i starts at i × 73dp, so the last one ends at 14 × 73 + 72 = 1094dp,
                // matching mWidth.
                scrollX =scrollX + mViewWidth + mSpacing;
            }else if(child instanceof TempView){
                child.layout(0,mMarginTop,mWidth,mMarginTop+mTempHeight);
            }
        }

    }
}
