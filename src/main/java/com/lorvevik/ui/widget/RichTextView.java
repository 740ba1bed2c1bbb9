/*
 * Text view that can swallow one click. Once setTouchSpanHit(true) is called, the next
 * performClick is consumed without running the view's own click listener. The flag is then reset,
 * so later clicks behave normally.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lorvevik.ui.widget.textview.ISpanTouchFix;

/**
 * 可带点击 span 的 TextView：点中 span 时（setTouchSpanHit(true)）不再触发整个 View 的点击。
 */
public class RichTextView extends AppCompatTextView implements ISpanTouchFix {

    private boolean mTouchSpanHit;

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTouchSpanHit(boolean hit) {
        mTouchSpanHit = hit;
    }

    @Override
    public boolean performClick() {
        // The flag is cleared on use so that it suppresses only the one click that follows the
        // span hit.
        if (mTouchSpanHit) {
            mTouchSpanHit = false;
            return true;
        }
        return super.performClick();
    }
}
