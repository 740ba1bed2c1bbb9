/*
 * Rounded rectangle Drawable whose fill, radius and stroke are mutable state; each setter
 * invalidates so the next draw uses the change. draw rebuilds the rectangle from the current
 * bounds on every call, insetting it by half the stroke width. It fills with a solid color when
 * the start and end colors match, or with a horizontal LinearGradient otherwise. It strokes only
 * for a positive width. reset returns everything to the zero state the constructor also uses.
 */
package com.lorvevik.ui.plus.layer.background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角矩形背景：纯色或从左到右的渐变填充，可加实线或虚线描边。
 */
public class BackgroundDrawable extends Drawable {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mStartColor;
    private int mEndColor;
    private float mRadius;

    public BackgroundDrawable() {
        // The stroke paint is set to STROKE once; the fill paint keeps the default FILL style.
        mStrokePaint.setStyle(Paint.Style.STROKE);
        reset();
    }

    /**
     * 恢复为透明、无圆角、无描边。
     */
    public void reset() {
        // Color 0 is fully transparent, so a reset drawable paints nothing visible.
        mStartColor = 0;
        mEndColor = 0;
        mRadius = 0;
        mStrokePaint.setStrokeWidth(0);
        mStrokePaint.setColor(0);
        mStrokePaint.setPathEffect(null);
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        setBackgroundColor(color, color);
    }

    public void setBackgroundColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidateSelf();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        invalidateSelf();
    }

    public void setStrokeData(int width, int color) {
        mStrokePaint.setStrokeWidth(width);
        mStrokePaint.setColor(color);
        mStrokePaint.setPathEffect(null);
        invalidateSelf();
    }

    /**
     * 虚线描边；dashWidth 不大于 0 时为实线。
     */
    public void setDottedStrokeData(int width, int color, float dashWidth, float gapWidth) {
        mStrokePaint.setStrokeWidth(width);
        mStrokePaint.setColor(color);
        // The dash pattern is {dashWidth, gapWidth} starting at phase 0.
        mStrokePaint.setPathEffect(dashWidth > 0 ? new DashPathEffect(new float[]{dashWidth, gapWidth}, 0) : null);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = mStrokePaint.getStrokeWidth();
        // Example: bounds 0..100 with a 4px stroke give a rect from 2 to 98, so the 4px line
        // centred on its edge covers exactly 0..100.
        mRect.set(bounds.left + stroke / 2, bounds.top + stroke / 2, bounds.right - stroke / 2, bounds.bottom - stroke / 2);
        if (mStartColor == mEndColor) {
            mFillPaint.setShader(null);
            mFillPaint.setColor(mStartColor);
        } else {
            // Paint alpha scales the shader output, so an opaque base color keeps the gradient
            // colors as given.
            mFillPaint.setColor(0xFFFFFFFF);
            // The gradient spans the inset rect's width and is recreated on each draw, following
            // bounds changes.
            mFillPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(mRect, mRadius, mRadius, mFillPaint);
        // Width 0, the state after reset, must skip the stroke, because Paint draws a zero width
        // as a hairline.
        if (stroke > 0) {
            canvas.drawRoundRect(mRect, mRadius, mRadius, mStrokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mFillPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFillPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
