/*
 * Abstract View keeping the ordered list of items for segment controls. Subclasses implement
 * addItem and store items through addSegmentItem. Positions are list indexes, so getSegmentItem or
 * getItemName with an index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
 */
package com.lorvevik.ui.plus.widget.segment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSegment extends View {

  private List<SegmentItem> mSegmentItems = new ArrayList<>();

  public BaseSegment(Context context) {
    super(context);
  }

  public BaseSegment(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseSegment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Declared package-private; SegmentButtonBar widens it to public.
   */
  abstract void addItem(SegmentItem item);

  public SegmentItem getSegmentItem(int position) {
    return mSegmentItems.get(position);
  }

  public void addSegmentItem(SegmentItem item) {
    mSegmentItems.add(item);
  }

  public int getCount() {
    return mSegmentItems.size();
  }

  public String getItemName(int i) {
    return mSegmentItems.get(i).getName();
  }
}
