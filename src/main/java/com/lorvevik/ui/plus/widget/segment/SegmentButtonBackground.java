/*
 * Background drawable for the segment bar whose look comes from the theme. refresh calls the
 * inherited reset and then sets the theme colour and corner radius in that order; the stroke step
 * does nothing. invalidateSelf only adds a debug log to the inherited invalidation.
 */
package com.lorvevik.ui.plus.widget.segment;

import android.support.annotation.NonNull;
import android.view.View;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.plus.layer.BaseLayer;
import com.lorvevik.ui.plus.layer.background.BackgroundDrawable;
import com.lorvevik.ui.plus.theme.ThemeAttrs;

import java.lang.ref.WeakReference;

public class SegmentButtonBackground extends BackgroundDrawable implements BaseLayer {

  private ThemeAttrs mThemeAttrs;
  private static final String TAG = "SegmentButtonBackground";

  private WeakReference<View> mTarget;

  /**
   * The target view is held weakly, so this drawable alone does not keep the view reachable.
   */
  public SegmentButtonBackground(@NonNull View target, ThemeAttrs attrs) {
    this.mThemeAttrs = attrs;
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
    setBackgroundColor(mThemeAttrs.getColorAttrs().getMainBlackColor(2));
  }

  @Override
  public void drawThemeRadius() {
    setRadius(mThemeAttrs.getRadiusAttrs().getRadius());
  }

  @Override
  public void drawThemeStroke() {
  }
}
