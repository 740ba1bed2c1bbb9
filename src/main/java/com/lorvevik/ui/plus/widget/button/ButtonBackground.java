/*
 * Sets up a BackgroundDrawable from theme attributes according to a button style. setStyle stores
 * the style and calls refresh, which reapplies every setting in a fixed order: reset, then a
 * style-dependent fill, the theme radius, a stroke for MINOR only, and last the attribute values
 * from drawAttrs. Because drawAttrs runs last, a non-default attribute color replaces the style
 * fill, and its dotted stroke follows the MINOR stroke.
 */
package com.lorvevik.ui.plus.widget.button;

import android.support.annotation.NonNull;
import android.view.View;

import com.lorvevik.ui.plus.layer.BaseLayer;
import com.lorvevik.ui.plus.layer.background.BackgroundDrawable;
import com.lorvevik.ui.plus.theme.ThemeAttrs;
import com.lorvevik.ui.plus.theme.ThemeBackgroundAttrs;

import java.lang.ref.WeakReference;

public class ButtonBackground extends BackgroundDrawable implements BaseLayer {

    private static final String TAG = "ButtonBackground";

    private ThemeAttrs mThemeAttrs;

    /**
     * -1 matches no ButtonStyle case, so until setStyle runs, drawThemeBackground sets no color.
     */
    private @ButtonState.ButtonStyle int mState = -1;

    private WeakReference<View> mTarget;

    /**
     * 初始化布局资源
     * @param target        目标view
     * @param attrs         外部配置资源
     */
    public ButtonBackground(@NonNull View target, ThemeAttrs attrs) {
        mThemeAttrs = attrs;
        // Held weakly, so this drawable does not keep the view reachable.
        mTarget = new WeakReference<>(target);
    }

    /**
     * 主题修改，根据按钮状态进行分化绘制
     * @param state     按钮状态
     */
    public void setStyle(@ButtonState.ButtonStyle int state) {
        mState = state;
        refresh();
    }

    @Override
    public void refresh() {
        reset();
        drawThemeBackground();
        drawThemeRadius();
        drawThemeStroke();
        drawAttrs();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
    }

    @Override
    public void drawThemeBackground() {
        // NORMAL passes a start/end color pair; the other styles pass one color. Any other value
        // leaves the fill as reset left it.
        switch (mState) {
            case ButtonState.NORMAL:
                setBackgroundColor(mThemeAttrs.getColorAttrs().getThemeStartColor(),
                        mThemeAttrs.getColorAttrs().getThemeEndColor());
                break;
            case ButtonState.MINOR:
                setBackgroundColor(mThemeAttrs.getColorAttrs().getWhiteColor(8));
                break;
            case ButtonState.ASSIST:
                setBackgroundColor(mThemeAttrs.getColorAttrs().getSecondMainColor());
                break;
            case ButtonState.FUNCTION:
                setBackgroundColor(mThemeAttrs.getColorAttrs().getFunctionColor(1));
                break;
        }
    }

    @Override
    public void drawThemeRadius() {
        setRadius(mThemeAttrs.getRadiusAttrs().getRadius());
    }

    @Override
    public void drawThemeStroke() {
        // Only the outline style gets this 20-wide stroke in the theme color.
        if (mState == ButtonState.MINOR) {
            setStrokeData(20, mThemeAttrs.getColorAttrs().getThemeColor());
        }
    }

    private void drawAttrs() {
        ThemeBackgroundAttrs attrs = mThemeAttrs.getBackgroundAttrs();
        // Index 0 and 1 of the attribute color array are used as the start/end pair.
        if (!attrs.isDefaultColor()) {
            setBackgroundColor(attrs.getBackgroundColor()[0], attrs.getBackgroundColor()[1]);
        }
        // Applied for every style, after any MINOR stroke.
        setDottedStrokeData(attrs.getStrokeWidth(), attrs.getStrokeColor(),
                attrs.getDashWidth(), attrs.getGapWidth());
        setRadius(mThemeAttrs.getRadiusAttrs().getRadius());
    }
}
