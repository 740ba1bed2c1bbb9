/*
 * Draws one legend row: a small colored bar followed by a line of text, both taken from an entity
 * supplied through setEntity. The entity must be set before the first draw, since onDraw reads its
 * color without a null check.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.tool.DensityUtil;

/**
 * 竖着的线和文本
 */

public class VerticalLineTextView  extends View {

    private VerticalLineTextEntity mLineEntity;

    //画笔
    private Paint mPaint;

    //画笔
    private Paint mRectPaint;

    public VerticalLineTextView(Context context) {
        this(context, null);
    }

    public VerticalLineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VerticalLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The 31dp left padding positions the bar, and 1dp top and bottom padding plus the 22dp
        // bar fill a 24dp row.
        setPadding(DensityUtil.dip2px(31), DensityUtil.dip2px(1), 0, DensityUtil.dip2px(1));

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#d9ffffff"));
        mPaint.setTextSize(DensityUtil.dip2px(11));

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setEntity(VerticalLineTextEntity entity) {
        mLineEntity = entity;

        // Before the view has a size, invalidate is skipped; the first draw after layout picks up
        // the stored entity.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRectPaint.setColor(mLineEntity.getLineColor());
        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + DensityUtil.dip2px(4), getPaddingTop() + DensityUtil.dip2px(22), mRectPaint);

        if (mLineEntity.getText() != null) {
            // Text starts 8dp past the 4dp bar's right edge, with its baseline 14dp below the top
            // padding.
            canvas.drawText(mLineEntity.getText(), getPaddingLeft() + DensityUtil.dip2px(12), getPaddingTop() + DensityUtil.dip2px(14), mPaint);
        }
    }
}
