/*
 * Draws a rounded rectangle whose fill depends on the enabled flag and on a style number set with
 * setStateChange. The enabled flag is read from the drawable state in onStateChange. Colours and
 * the corner radius are read again from CommonAttributeHelper on every draw, and each change calls
 * invalidateSelf.
 */
package com.lorvevik.ui.background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.lorvevik.ui.util.AttributeHelper;
import com.lorvevik.ui.util.CommonAttributeHelper;

/**
 * CustomButton 的背景：圆角矩形。
 * 状态 0 主题样式（主题渐变色）；1 普通样式（普通背景色）；2 选中样式（白底、主题色描边）。
 * 按钮不可用时为不可用背景色。
 */
public class ButtonBackgroundDrawable extends Drawable {

    private final CommonAttributeHelper mAttrs;
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The default is 0, the gradient style; any value other than 1 or 2 is drawn the same way.
     */
    private int mState = 0;
    private boolean mEnabled = true;

    public ButtonBackgroundDrawable(AttributeHelper helper) {
        mAttrs = helper.getCommonAttribute();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(2);
    }

    public void setStateChange(int state) {
        mState = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Insets the rectangle by half the 2 px stroke, so a drawn stroke stays inside the bounds.
        // This is done in every style, so the fill size does not change when the style does.
        float inset = mStrokePaint.getStrokeWidth() / 2;
        mRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        float radius = mAttrs.getRadius();
        // The fill paint is reused, so a gradient left by style 0 would otherwise paint over the
        // solid colours of the other styles.
        mFillPaint.setShader(null);
        boolean stroke = false;
        // The disabled colour overrides the style number.
        if (!mEnabled) {
            mFillPaint.setColor(mAttrs.getDisableBackgroundColor());
        } else if (mState == 1) {
            mFillPaint.setColor(mAttrs.getNormalBackgroundColor());
        } else if (mState == 2) {
            mFillPaint.setColor(0xFFFFFFFF);
            mStrokePaint.setColor(mAttrs.getThemeColor());
            stroke = true;
        } else {
            mFillPaint.setColor(0xFFFFFFFF);
            // A horizontal gradient running from the left to the right edge of the rectangle,
            // rebuilt on each draw so it follows the current bounds and colours.
            mFillPaint.setShader(new LinearGradient(mRect.left, 0, mRect.right, 0,
                    mAttrs.getThemeStartColor(), mAttrs.getThemeEndColor(), Shader.TileMode.CLAMP));
        }
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        if (stroke) {
            canvas.drawRoundRect(mRect, radius, radius, mStrokePaint);
        }
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the view pass its drawable state to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Enabled only if state_enabled is in the array. It returns true only when the flag flips,
        // which tells the view that a redraw is needed.
        boolean enabled = false;
        for (int s : state) {
            if (s == android.R.attr.state_enabled) {
                enabled = true;
                break;
            }
        }
        if (enabled != mEnabled) {
            mEnabled = enabled;
            invalidateSelf();
            return true;
        }
        return false;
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
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
