/*
 * Adds and removes one translucent ColorDrawable on a view's ViewOverlay as the pressed state
 * flips. The view is held weakly, and mShowing turns repeated calls with the same state into
 * no-ops, so the layer is never added twice.
 */
package com.lorvevik.ui.plus.layer.overlay;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 按下时在 View 上盖一层半透明黑色，松开移除。
 */
public class ButtonOverlay {

    private final WeakReference<View> mTarget;
    private final ColorDrawable mPressedLayer = new ColorDrawable(0x1F000000);
    private boolean mShowing;

    public ButtonOverlay(View target) {
        mTarget = new WeakReference<>(target);
    }

    public void onPressedChanged(boolean pressed) {
        View target = mTarget.get();
        if (target == null || pressed == mShowing) {
            return;
        }
        mShowing = pressed;
        if (pressed) {
            // Bounds are taken at press time; a resize while pressed is not followed.
            mPressedLayer.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(mPressedLayer);
        } else {
            target.getOverlay().remove(mPressedLayer);
        }
    }
}
