/*
 * Draws a bitmap from BitmapFactory (radius 50, two background colors, 10-wide translucent red
 * stroke) over its content on every draw pass. Each touch move scrolls the content one more pixel
 * in x.
 */
package com.lorvevik.ui.plus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.plus.layer.bitmap.BitmapFactory;
import com.lorvevik.ui.plus.theme.ThemeAttrs;

public class DemoView extends View {

    private ThemeAttrs mAttrs;

    public DemoView(Context context) {
        super(context);
    }

    public DemoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mAttrs = new ThemeAttrs(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // A new factory and bitmap are built on every draw pass. The 200x200 source rect maps onto
        // the 200x200 destination at 50..250, so the bitmap is drawn unscaled, offset 50 pixels.
        BitmapFactory factory = new BitmapFactory();
        factory.setRadius(50);
        factory.setBackgroundColor(0xff000000, 0xff888888);
        Rect rect = new Rect(0, 0, 200, 200);
        factory.setStrokeData(10, 0x73ff0000);
        Bitmap bitmap = factory.createDashLiner(new Rect(0, 0, 200, 200));
        canvas.drawBitmap(bitmap, rect, new Rect(50,50,250,250), new Paint());
    }

    /**
     * Target scrollX for the next move: the first move scrolls to -2, the next to -3, and so on.
     */
    int temp = -1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action, ACTION_DOWN included, keeps the move events coming to
        // this view.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtil.error("ssss", getScrollX() + "   sss");
            temp --;
            scrollTo(temp, 0);
        }
        return true;
    }
}
