/*
 * Progress bar with a percentage label. onDraw measures the formatted label, puts it at the right
 * edge, and draws a rounded track and a filled bar in the space to its left, both centered
 * vertically. Progress is a double on a 0 to 100 scale; setProgress stores it and invalidates, and
 * getProgressText gives the same label that is drawn.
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

import java.util.Locale;

/**
 * 任务进度条：按百分比（0~100）填充，右侧显示百分数。
 */
public class TaskProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private double mProgress;

    public TaskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0xFFEEEEEE);
        mBarPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_212121));
        // Label size is 12 sp, so it follows the user's font scale.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param progress 完成百分比，0~100
     */
    public void setProgress(double progress) {
        mProgress = progress;
        invalidate();
    }

    public double getProgress() {
        return mProgress;
    }

    public String getProgressText() {
        // One decimal place followed by a percent sign; 42.36 gives "42.4%", and values outside 0
        // to 100 are shown as given even though the bar is clamped.
        return String.format(Locale.CHINA, "%.1f%%", mProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgressText();
        float textWidth = mTextPaint.measureText(text);
        float gap = 8 * getResources().getDisplayMetrics().density;
        // The bar is 6 dp thick but never taller than the view.
        float barHeight = Math.min(getHeight(), 6 * getResources().getDisplayMetrics().density);
        float top = (getHeight() - barHeight) / 2;
        // The bar ends 8 dp short of the label, so its length shrinks as the label widens from
        // "0.0%" toward "100.0%".
        float right = getWidth() - textWidth - gap;
        float radius = barHeight / 2;
        mRect.set(0, top, right, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Clamped to 0 to 100 before scaling; 150 fills the whole track and -10 fills none.
        float fraction = (float) Math.max(0, Math.min(100, mProgress)) / 100f;
        mRect.set(0, top, right * fraction, top + barHeight);
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        // Subtracting half of ascent plus descent from the mid-height centers the glyphs
        // vertically, since ascent is negative and the baseline sits below the visual center.
        float baseline = getHeight() / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        canvas.drawText(text, getWidth() - textWidth, baseline, mTextPaint);
    }
}
