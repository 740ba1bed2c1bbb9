/*
 * ViewPager for zoomable photos that keeps IllegalArgumentException out of touch interception. It
 * catches any such exception thrown while deciding whether to intercept and treats it as "do not
 * intercept", so the child keeps the gesture.
 */
package com.lorvevik.ui.widget.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager：多指缩放时 ViewPager 拦截触摸可能抛出 IllegalArgumentException
 * （pointerIndex out of range），此时不拦截。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
