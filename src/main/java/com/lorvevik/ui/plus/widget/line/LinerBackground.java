/*
 * A background drawable with fixed values that do not depend on any theme attribute. refresh
 * resets it, then applies a two-color fill, radius 100 and an 11-wide opaque black stroke, in that
 * order.
 */
package com.lorvevik.ui.plus.widget.line;

import android.support.annotation.NonNull;
import android.view.View;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.plus.layer.BaseLayer;
import com.lorvevik.ui.plus.layer.background.BackgroundDrawable;
import com.lorvevik.ui.plus.theme.ThemeAttrs;

import java.lang.ref.WeakReference;

public class LinerBackground extends BackgroundDrawable implements BaseLayer {

    private static final String TAG = "LinerBackground";

    private ThemeAttrs mThemeAttrs;

    private WeakReference<View> mTarget;

    public LinerBackground(@NonNull View target, ThemeAttrs attrs) {
        mThemeAttrs = attrs;
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void refresh() {
        reset();
        drawThemeBackground();
        drawThemeRadius();
        drawThemeStroke();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        LogUtil.debug(TAG, "call ButtonBackground invalidateSelf");
    }

    @Override
    public void drawThemeBackground() {
        // ARGB values: the first color is opaque white, and the second is white with alpha 0x0f.
        setBackgroundColor(0xffffffff, 0x0fffffff);
    }

    @Override
    public void drawThemeRadius() {
        setRadius(100);
    }

    @Override
    public void drawThemeStroke() {
        setStrokeData(11, 0xff000000);
    }
}
