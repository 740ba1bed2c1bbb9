/*
 * Renders bitmaps from a small set of settings: fill colors, corner radius, stroke width and
 * stroke color. The setters only store values. Each create method allocates a new ARGB_8888 bitmap
 * of the rect's size, at least 1x1, and paints into it with a fresh Paint, so later setting
 * changes do not touch bitmaps already made. The ThemeAttrs constructor seeds colors, radius and
 * stroke color from the theme; the no-argument one leaves every color at 0, which is transparent.
 */
package com.lorvevik.ui.plus.layer.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.lorvevik.ui.plus.theme.ThemeAttrs;

/**
 * 按设定的颜色、圆角、描边画出位图：圆角块（createBitmap）、实线（createLiner）、虚线（createDashLiner）。
 * 以 ThemeAttrs 创建时，默认为主题渐变色、主题圆角、浅灰 1px 线。
 */
public class BitmapFactory {

    private int mStartColor;
    private int mEndColor;
    private float mRadius;
    /**
     * Defaults to 1px and is used by both line methods.
     */
    private int mStrokeWidth = 1;
    private int mStrokeColor;

    public BitmapFactory() {
    }

    public BitmapFactory(ThemeAttrs attrs) {
        mStartColor = attrs.getColorAttrs().getThemeStartColor();
        mEndColor = attrs.getColorAttrs().getThemeEndColor();
        mRadius = attrs.getRadiusAttrs().getRadius();
        // Level 2 of the main black has alpha 2 * 255 / 8 = 63.
        mStrokeColor = attrs.getColorAttrs().getMainBlackColor(2);
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setBackgroundColor(int color) {
        setBackgroundColor(color, color);
    }

    public void setBackgroundColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    public void setStrokeData(int width, int color) {
        mStrokeWidth = width;
        mStrokeColor = color;
    }

    /**
     * 与 rect 同尺寸的圆角色块。
     */
    public Bitmap createBitmap(Rect rect) {
        Bitmap bitmap = newBitmap(rect);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Equal colors paint a solid fill; otherwise the gradient runs left to right across the
        // full width.
        if (mStartColor == mEndColor) {
            paint.setColor(mStartColor);
        } else {
            paint.setShader(new LinearGradient(0, 0, bounds.right, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }
        new Canvas(bitmap).drawRoundRect(bounds, mRadius, mRadius, paint);
        return bitmap;
    }

    /**
     * 横贯 rect 中线的实线，线宽为描边宽度。
     */
    public Bitmap createLiner(Rect rect) {
        return drawLine(rect, null);
    }

    /**
     * 横贯 rect 中线的虚线，线段与间隔均为两倍线宽。
     */
    public Bitmap createDashLiner(Rect rect) {
        // The minimum is 2px: width 0 or 1 gives dash and gap of 2, and width 3 gives 6.
        float dash = Math.max(2, mStrokeWidth * 2);
        return drawLine(rect, new DashPathEffect(new float[]{dash, dash}, 0));
    }

    private Bitmap drawLine(Rect rect, DashPathEffect effect) {
        Bitmap bitmap = newBitmap(rect);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mStrokeColor);
        // The line width is capped at the bitmap height, e.g. width 4 on a 1px-high bitmap draws
        // 1px.
        paint.setStrokeWidth(Math.min(mStrokeWidth, bitmap.getHeight()));
        paint.setPathEffect(effect);
        // The line sits on the vertical centre, so half the stroke lies on each side.
        float y = bitmap.getHeight() / 2f;
        new Canvas(bitmap).drawLine(0, y, bitmap.getWidth(), y, paint);
        return bitmap;
    }

    private Bitmap newBitmap(Rect rect) {
        // Each side is clamped to 1 because Bitmap.createBitmap rejects a zero or negative size.
        return Bitmap.createBitmap(Math.max(1, rect.width()), Math.max(1, rect.height()), Bitmap.Config.ARGB_8888);
    }
}
