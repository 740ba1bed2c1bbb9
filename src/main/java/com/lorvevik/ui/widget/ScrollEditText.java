/*
 * Multi-line edit text that, while its content can scroll vertically in either direction, asks its
 * parent not to intercept the touch stream. Ordinary touch handling then goes on in the
 * superclass.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在滚动容器里的多行输入框：内容能滚动时由自己处理竖向滑动，不被外层拦截。
 */
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the text fits and cannot scroll, the parent is left free to scroll as usual.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // Interception is blocked for every event of a gesture and released on UP or CANCEL,
            // so the parent takes touches again once the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
