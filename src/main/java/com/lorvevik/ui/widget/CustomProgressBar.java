/*
 * Horizontal progress bar that draws a full-width rounded track and then a rounded bar over it.
 * The bar's width is progress divided by maxValue, clamped to the view. Each setter stores its
 * value and calls invalidate, so onDraw always reads the latest pair.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.ui.R;

/**
 * 上传进度条：progress / maxValue 的比例填充。
 */
public class CustomProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mMaxValue = 100;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0xFFEEEEEE);
        mBarPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives fully rounded pill ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Progress is clamped to the range 0 to maxValue before dividing, and a maxValue of zero
        // or less yields 0 instead of a division by zero; with max 100, progress 150 fills the
        // whole bar and -5 fills none.
        float fraction = mMaxValue > 0 ? Math.max(0, Math.min(mProgress, mMaxValue)) / (float) mMaxValue : 0;
        // The rectangle is reused for the filled part so that onDraw allocates nothing.
        mRect.set(0, 0, getWidth() * fraction, getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
    }
}
