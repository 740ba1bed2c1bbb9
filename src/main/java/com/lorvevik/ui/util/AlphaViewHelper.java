/*
 * Dims a weakly held target view to alpha 0.5 while pressed, but only while the passed current
 * view is enabled; every other case restores full alpha.
 */
package com.lorvevik.ui.util;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 按下时把 View 调成半透明，松开恢复。
 */
public class AlphaViewHelper {

    private static final float PRESSED_ALPHA = 0.5f;

    private final WeakReference<View> mTarget;

    public AlphaViewHelper(View target) {
        mTarget = new WeakReference<>(target);
    }

    public void onPressedChanged(View current, boolean pressed) {
        View target = mTarget.get();
        if (target == null) {
            return;
        }
        target.setAlpha(pressed && current.isEnabled() ? PRESSED_ALPHA : 1f);
    }
}
