/*
 * Fills a circle with a color read from an XML attribute, defaulting to blue. The color can be
 * changed later through setBackground.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.picc.R;

// 圆形背景颜色的类
public class PointView extends View {

    private Paint mPaint;
    //背景颜色
    private int mBackground;


    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 读取XML中配置的背景颜色，默认蓝色
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointView);
        // Index 0 is the first attribute of the PointView styleable. recycle releases the
        // TypedArray once the color has been read.
        mBackground = typedArray.getColor(0, Color.BLUE);
        typedArray.recycle();
    }


    public void setBackground(int background) {
        mBackground = background;
        // Before layout, the color is stored without a redraw, and the first draw uses it.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mBackground);
        // The circle is centered in the view with a radius of half the width.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
    }
}
