/*
 * Draws a two-line temperature chart for a multi-day forecast: one polyline runs through the daily
 * highs and one through the daily lows, each labelled in degrees and underlined by a faint offset
 * copy. setWeatherForecastEntity turns the data into pixel points using the height cached in
 * onSizeChanged. A size change recomputes the points from the stored entity, and onDraw only reads
 * the point lists. Both lines share one vertical scale, from the highest high at the top padding
 * down to the lowest low at the bottom padding.
 */
package com.lorvevik.picc.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.picc.main.data.entity.WeatherForecastEntity;
import com.lorvevik.tool.DensityUtil;
import com.lorvevik.tool.NumberFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 气温折线图view
 */
public class TempView extends View {

    /**
     * 上下内间距
     */
    private int mPaddingTop = DensityUtil.dip2px(30);
    private int mPaddingBottom = DensityUtil.dip2px(30);
    /**
     * 临时变量高度 宽度
     */
    private int mHeight;
    private int mWidth;

    private int mPaddlingLeft = DensityUtil.dip2px(36);

    /**
     * 两点之间的间距
     */
    private int mSpacing = DensityUtil.dip2px(41 + 32);
    /**
     * 温度画笔
     */
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 线条画笔
     */
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 天气预报实体类
     */
    private WeatherForecastEntity mForecastEntity;
    /**
     * 最高气温
     */
    private List<Double> mTempMax = new ArrayList<>();
    private List<Double> mTempMin = new ArrayList<>();

    private List<Point> mDayTempPoint = new ArrayList<>();

    private List<Point> mNightTempPoint = new ArrayList<>();

    public TempView(Context context) {
        this(context, null);
    }

    public TempView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TempView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(0, mPaddingTop, 0, mPaddingBottom);

        mTextPaint.setColor(Color.parseColor("#c0212121"));
        mTextPaint.setTextSize(DensityUtil.dip2px(12));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mLinePaint.setStyle(Paint.Style.STROKE);
        // Rounds the polyline's corners with a 40dp radius so that the chart reads as a smooth
        // curve.
        CornerPathEffect pathEffect = new CornerPathEffect(DensityUtil.dip2px(40));
        mLinePaint.setPathEffect(pathEffect);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept so setWeatherForecastEntity can scale points; data already set is rescaled to the
        // new size.
        mHeight = this.getHeight();
        mWidth = this.getWidth();
        if (mForecastEntity != null) {
            setWeatherForecastEntity(mForecastEntity);
        }
    }

    public void setWeatherForecastEntity(WeatherForecastEntity forecastEntity) {
        this.mForecastEntity = forecastEntity;
        mTempMax.clear();
        mTempMin.clear();
        mDayTempPoint.clear();
        mNightTempPoint.clear();
        //计算温度折线的点位
        if (mForecastEntity != null) {
            // The forecast data must be non-empty, because Collections.max and Collections.min
            // throw on empty lists.
            final int size = forecastEntity.getData().size();
            for (int i = 0; i < size; i++) {
                WeatherForecastEntity.DataBean dataBean = forecastEntity.getData().get(i);
                mTempMax.add(dataBean.getTmax());
                mTempMin.add(dataBean.getTmin());
            }
            double max = Collections.max(mTempMax);
            double min = Collections.min(mTempMin);
            //最高气温与最低气温之间的差值（无留白）
            double tempSpace = max - min;
            //真实内容判断高度
            int realHeight = mHeight - mPaddingTop - mPaddingBottom;
            //单位温度所在像素的高度
            double unitHeight = realHeight / tempSpace;
            final int dayTempSize = mTempMax.size();
            for (int i = 0; i < dayTempSize; i++) {
                Point point = new Point();
                point.x = mPaddlingLeft + i * mSpacing;
                double v = Math.abs(mTempMax.get(i) - max) * unitHeight;
                point.y = (int) (mPaddingTop + v);
                mDayTempPoint.add(point);
            }
            final int nightTempSize = mTempMin.size();
            for (int i = 0; i < nightTempSize; i++) {
                Point point = new Point();
                point.x = mPaddlingLeft + i * mSpacing;
                // Lows are measured from the overall maximum, not from their own minimum, so both
                // lines sit on one scale and the lowest low reaches the bottom of the content
                // area.
                double v = Math.abs(mTempMin.get(i) - max) * unitHeight;
                point.y = (int) (mPaddingTop + v);
                mNightTempPoint.add(point);
            }
            // Before the first layout mHeight is 0, so these points are provisional; onSizeChanged
            // recomputes them with the real size.
            if (mWidth != 0 && mHeight != 0) {
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mForecastEntity == null) {
            return;
        }
        //绘制温度文字
        for (int i = 0; i < mDayTempPoint.size(); i++) {
            Point point = mDayTempPoint.get(i);
            // The (int) cast truncates toward zero before formatting, so 25.7 shows as 25° and
            // -3.6 as -3°. Data index i matches point i because both lists were built from the
            // data in order.
            String s = NumberFormatUtil.doubleRemoveEndZero((int) mForecastEntity.getData().get(i).getTmax()) + "°";
            // drawText places the text baseline, so highs are labelled 5dp above their point and
            // lows 15dp under theirs.
            canvas.drawText(s, point.x, point.y - DensityUtil.dip2px(5), mTextPaint);
        }
        for (int i = 0; i < mNightTempPoint.size(); i++) {
            Point point = mNightTempPoint.get(i);
            String s = NumberFormatUtil.doubleRemoveEndZero((int) mForecastEntity.getData().get(i).getTmin()) + "°";
            canvas.drawText(s, point.x, point.y + DensityUtil.dip2px(15), mTextPaint);
        }
        //绘制日间温度折线
        Path path = new Path();
        path.reset();
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(1));
        // setColor also resets the alpha to opaque, which undoes the setAlpha(30) that the
        // previous frame's shadow pass left on the shared paint.
        mLinePaint.setColor(Color.parseColor("#f5a623"));
        for (int i = 0; i < mDayTempPoint.size(); i++) {
            Point point = mDayTempPoint.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, mLinePaint);
        path.reset();

        //绘制夜间温度折线
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(1));
        mLinePaint.setColor(Color.parseColor("#5cadff"));
        for (int i = 0; i < mNightTempPoint.size(); i++) {
            Point point = mNightTempPoint.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        canvas.drawPath(path, mLinePaint);
        path.reset();

        //绘制日间阴影
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(2));
        mLinePaint.setColor(Color.parseColor("#f5a623"));
        // setAlpha must come after setColor, because setColor overwrites the alpha; 30 out of 255
        // makes the shadow faint.
        mLinePaint.setAlpha(30);
        for (int i = 0; i < mDayTempPoint.size(); i++) {
            Point point = mDayTempPoint.get(i);
            if (i == 0) {
                // The shadow is the same polyline shifted 4dp down and drawn twice as thick.
                path.moveTo(point.x, point.y + DensityUtil.dip2px(4));
            } else {
                path.lineTo(point.x, point.y + DensityUtil.dip2px(4));
            }
        }
        canvas.drawPath(path, mLinePaint);
        path.reset();

        //绘制夜间阴影
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(2));
        mLinePaint.setColor(Color.parseColor("#5cadff"));
        mLinePaint.setAlpha(30);
        for (int i = 0; i < mNightTempPoint.size(); i++) {
            Point point = mNightTempPoint.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y + DensityUtil.dip2px(4));
            } else {
                path.lineTo(point.x, point.y + DensityUtil.dip2px(4));
            }
        }
        canvas.drawPath(path, mLinePaint);
    }

}
