package com.lorvevik.ui.widget.textview;

import android.view.View;

/**
 * 可以触摸的span
 */
public interface ITouchableSpan {
  /**
   * 设置点击
   */
  void setPressed(boolean pressed);

  /**
   * 点击回调
   */
  public void onClick(View widget);
}
