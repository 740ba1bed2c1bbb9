package com.lorvevik.ui.widget.textview;

/**
 * 记录是否点中了span
 */
public interface ISpanTouchFix {
  /**
   * 是否点击了
   */
  void setTouchSpanHit(boolean hit);
}
