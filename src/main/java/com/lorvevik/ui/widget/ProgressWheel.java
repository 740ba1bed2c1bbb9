/*
 * Spinning loading indicator that draws a full ring and a 90-degree arc whose start angle is
 * computed from the time elapsed since construction. Each draw asks for the next animation frame
 * while the view is VISIBLE, so the rotation runs with no separate animator. The two paints share
 * one stroke width, and setBarColor changes only the arc.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载指示：浅色圆环上一段旋转的弧。
 */
public class ProgressWheel extends View {

    /** 每秒转过的角度 */
    private static final float DEGREES_PER_SECOND = 270f;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private long mStartTime = SystemClock.uptimeMillis();

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3 dp, converted to pixels with the screen density.
        float width = 3 * getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(width);
        mRimPaint.setColor(0x22000000);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(width);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.parseColor("#DB3C27"));
    }

    public void setBarColor(int color) {
        mBarPaint.setColor(color);
        invalidate();
    }

    public int getBarColor() {
        return mBarPaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBarPaint.getStrokeWidth();
        // The wheel is the largest square that fits inside the padding, centered along the longer
        // axis.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting the square by the stroke width keeps the stroke inside the view so it is not
        // clipped at the edges.
        mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // The angle comes from elapsed time and not from a frame count, so the speed stays steady
        // at any frame rate; after 2000 ms the start is 2 x 270 = 540, which is 180 degrees modulo
        // 360.
        float start = (SystemClock.uptimeMillis() - mStartTime) / 1000f * DEGREES_PER_SECOND % 360;
        canvas.drawArc(mBounds, start, 90, false, mBarPaint);
        // Another frame is requested only while the view is VISIBLE, which ends the redraw loop
        // once the view is hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
