/*
 * Gates onClick on SystemClock.elapsedRealtime: a click reaches onNoDoubleClick only if the last
 * accepted one is at least 500 ms old. For example, clicks at 1000, 1300 and 1500 ms pass the
 * first and the third.
 */
package com.lorvevik.ui.event;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连击的点击监听：距上一次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略。
 */
public abstract class OnNoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;

    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime == 0 || now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
