/*
 * Draws a rounded rectangle background with a blurred shadow for a View, using
 * Paint.setShadowLayer. The static setter first switches the view to a software layer and then
 * installs a new instance as the view's background. onBoundsChange insets the shape by the shadow
 * radius on every side and shifts it against the offset, so the offset blur ends at the drawable
 * bounds. draw then paints two passes over the same rectangle: the shadowed paint first, then the
 * plain fill on top.
 */
package com.lorvevik.ui.background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 带阴影的圆角矩形背景。阴影用 Paint.setShadowLayer 画，View 需用软件层绘制。
 */
public class ShadowDrawable extends Drawable {

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;

    private ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mShapeRadius = shapeRadius;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mShadowPaint.setColor(bgColor);
        // Only this paint carries the shadow layer. Its color is the background color, so the
        // shadow pass also fills the shape, and the second paint repaints it without shadow.
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        mBackgroundPaint.setColor(bgColor);
    }

    /**
     * 给 view 设置阴影背景。
     *
     * @param bgColor      背景色
     * @param shapeRadius  圆角半径（px）
     * @param shadowColor  阴影色
     * @param shadowRadius 阴影模糊半径（px），也是四周留给阴影的宽度
     * @param offsetX      阴影横向偏移（px）
     * @param offsetY      阴影纵向偏移（px）
     */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        // The layer type is changed before the background is set. Without software drawing, the
        // shadow layer on a rounded rect may not render under hardware acceleration.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 0..100 with shadow radius 10 and offsetX 4 give a shape from 6 to 86.
        // Its shadow, drawn 4px to the right, covers 10..90, and the 10px blur reaches exactly
        // 0..100.
        mRect.set(bounds.left + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mShadowRadius - mOffsetX, bounds.bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow pass must come first; drawing it second would cover the plain fill.
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBackgroundPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mShadowPaint.setColorFilter(colorFilter);
        mBackgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
