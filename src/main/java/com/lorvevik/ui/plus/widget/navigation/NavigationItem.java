/*
 * Holds one entry's label and its normal and selected icons as mutable fields. ItemView reads the
 * text on every draw but turns the icons into bitmaps only on its first draw and keeps them, so
 * later icon setters don't change a drawn entry.
 */
package com.lorvevik.ui.plus.widget.navigation;

import android.graphics.drawable.Drawable;

public class NavigationItem {

  private String mText;

  private Drawable mNormalIcon;

  private Drawable mSelectedIcon;

  public NavigationItem(String text, Drawable normalIcon,Drawable selectedIcon) {
    this.mText = text;
    this.mNormalIcon = normalIcon;
    this.mSelectedIcon = selectedIcon;
  }

  public Drawable getNormalIcon() {
    return mNormalIcon;
  }

  public void setNormalIcon(Drawable normalIcon) {
    mNormalIcon = normalIcon;
  }

  public Drawable getSelectedIcon() {
    return mSelectedIcon;
  }

  public void setSelectedIcon(Drawable selectedIcon) {
    mSelectedIcon = selectedIcon;
  }

  public String getText() {
    return mText;
  }

  public void setText(String text) {
    mText = text;
  }
}
