/*
 * Draws a small ring marker followed by a one-line label, taking its colors and text from a
 * CircleTextEntity. setEntity stores the entity and repaints, and onDraw paints nothing until an
 * entity is set.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.tool.DensityUtil;

public class CircleTextView extends View {
    private Paint mCirclePaint;
    private Paint mTextPaint;
    private CircleTextEntity mEntity;

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The circle centre and the text baseline are both offset from the left and top padding
        // set here.
        setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(6), DensityUtil.dip2px(0), DensityUtil.dip2px(6));

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mTextPaint.setTextSize(DensityUtil.dip2px(11));
        mTextPaint.setColor(Color.parseColor("#d9ffffff"));
    }

    public void setEntity(CircleTextEntity entity) {
        mEntity = entity;
        // A view without a size has not drawn yet, so its first onDraw picks up the stored entity
        // without an invalidate.
        if (getWidth() != 0 && getHeight() != 0)
            invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEntity == null) return;
        mCirclePaint.setColor(mEntity.getOutColor());
        // The outer circle, radius dip2px(6), is drawn first so the inner one, radius dip2px(5) at
        // the same centre, covers it and leaves only a thin rim in the outer color.
        canvas.drawCircle(getPaddingLeft() + DensityUtil.dip2px(6), getPaddingTop() + DensityUtil.dip2px(6), DensityUtil.dip2px(6), mCirclePaint);

        mCirclePaint.setColor(mEntity.getInnerColor());
        canvas.drawCircle(getPaddingLeft() + DensityUtil.dip2px(6), getPaddingTop() + DensityUtil.dip2px(6), DensityUtil.dip2px(5), mCirclePaint);

        // A null text leaves just the marker drawn.
        if (mEntity.getText() != null)
            canvas.drawText(mEntity.getText(), getPaddingLeft() + DensityUtil.dip2px(20), getPaddingTop() + DensityUtil.dip2px(11), mTextPaint);
    }
}
