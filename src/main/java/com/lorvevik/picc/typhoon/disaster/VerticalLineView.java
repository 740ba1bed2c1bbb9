/*
 * Draws a single 4dp-wide, 22dp-tall bar in the color given by setColor, offset 47dp from the
 * left.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.tool.DensityUtil;

/**
 * 竖着的线
 */

public class VerticalLineView extends View {

    //画笔
    private Paint mRectPaint;

    private int mPaintColor;

    public VerticalLineView(Context context) {
        this(context, null);
    }

    public VerticalLineView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VerticalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With 1dp top and bottom padding, the 22dp bar fills a 24dp row exactly.
        setPadding(DensityUtil.dip2px(47), DensityUtil.dip2px(1), 0, DensityUtil.dip2px(1));

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setColor(int color) {
        mPaintColor = color;
        // Until the view is sized there is nothing to redraw; the stored color is used on the
        // first onDraw.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is applied on every draw, so a later setColor shows on the next redraw.
        mRectPaint.setColor(mPaintColor);
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + DensityUtil.dip2px(4), getPaddingTop() + DensityUtil.dip2px(22), mRectPaint);
    }
}
