/*
 * Callback that receives the text of a clicked span and returns a boolean.
 */
package com.lorvevik.ui.widget.textview;

/**
 * 文字点击span内文字的回调
 */
public interface OnSpanClickListener {

  boolean onSpanClick(String text);
}
