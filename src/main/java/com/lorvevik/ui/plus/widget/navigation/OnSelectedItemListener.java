/*
 * Touch-down callback from an ItemView, passing itself, so a container can move its selection.
 */
package com.lorvevik.ui.plus.widget.navigation;

public interface OnSelectedItemListener {
  void onSelected(ItemView item);
}
