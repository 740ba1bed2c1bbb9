/*
 * Lays out a horizontal row of navigation entries and tracks which one is selected. addItem wraps
 * each NavigationItem in an ItemView, registers the bar as that view's touch listener and appends
 * it as a child, so the order of addItem calls is the child index. Selection moves when an
 * ItemView reports a touch-down through onSelected, or when a ViewPager page changes through the
 * nested OnPageChangeListener calling selectedPosition. mSelectedItem is the shared record of the
 * current entry and is set only when the first item is added.
 */
package com.lorvevik.ui.plus.widget.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.plus.theme.ThemeAttrs;
import com.lorvevik.ui.util.DisplayHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends ViewGroup implements OnSelectedItemListener {

  private List<NavigationItem> items = new ArrayList<>();
  /**
   * Field initializers run after the ViewGroup super constructor returns, so getContext() is
   * already usable here; both sizes are dp converted to pixels.
   */
  private int mChildWidth = DisplayHelper.dp2px(getContext(), 75);
  private int mPaddingRight = DisplayHelper.dp2px(getContext(), 25);
  private static final String TAG = "BottomNavigationBar";
  private ThemeAttrs mThemeAttrs;
  private ItemView mSelectedItem;

  public BottomNavigationBar(Context context) {
    this(context, null);
  }

  public BottomNavigationBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    mThemeAttrs = new ThemeAttrs(context, attrs);
    setBackgroundColor(mThemeAttrs.getColorAttrs().getWhiteColor(8));
  }

  public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mThemeAttrs = new ThemeAttrs(context, attrs);
    setBackgroundColor(mThemeAttrs.getColorAttrs().getWhiteColor(8));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // Layout runs on every pass once items exist, so items added after the first layout are
    // placed too.
    if (getCount() == 0) {
      return;
    }
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // Free width left after the entries and both paddings, split per entry, plus one pixel.
    // Example: width 1080, four entries of 225 px, padding 75: (1080 - 900 - 150) / 4 + 1 = 8, so
    // entry 1 starts at 233 + 75 = 308. If the entries don't fit, the gap goes negative and they
    // overlap.
    int intervalWidth = (width - getCount() * mChildWidth - 2 * mPaddingRight) / (getCount()) + 1;
    for (int i = 0; i < getCount(); i++) {
      View view = getChildAt(i);
      // Both edges are shifted by the padding, so each child's laid-out width is the item width.
      view.layout(
          i * (mChildWidth + intervalWidth) + mPaddingRight,
          0,
          i * (mChildWidth + intervalWidth) + mChildWidth + mPaddingRight,
          height
      );
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    LogUtil.error(TAG, "start onMeasure ");
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    if (widthMode == MeasureSpec.EXACTLY) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      for (int i = 0; i < getCount(); i++) {
        View view = getChildAt(i);
        // Each child gets exactly the fixed entry width and the bar's height, read from the size
        // the super call has already stored.
        view.measure(
            MeasureSpec.makeMeasureSpec(mChildWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
        );
      }
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    return super.onTouchEvent(event);
  }

  /**
   * The first entry added is drawn selected at once; until then mSelectedItem stays null, so both
   * selection paths need at least one item.
   */
  public void addItem(NavigationItem item) {
    items.add(item);
    ItemView itemView = new ItemView(getContext(), mThemeAttrs);
    itemView.setSelectedItemListener(this);
    itemView.setItem(item);
    if (items.size() == 1) {
      itemView.setState(ItemView.STATE_SELECTED);
      mSelectedItem = itemView;
    }
    addView(itemView);
  }

  public int getCount() {
    return items.size();
  }

  @Override
  public void onSelected(ItemView item) {
    // Runs on touch-down after the touched view has already set itself to its pressed state, so
    // only the previous entry is reset here.
    mSelectedItem.setState(ItemView.STATE_NORMAL);
    mSelectedItem = item;
  }

  private void selectedPosition(int position) {
    mSelectedItem.setState(ItemView.STATE_NORMAL);
    ItemView itemView = (ItemView) getChildAt(position);
    this.mSelectedItem = itemView;
    mSelectedItem.setState(ItemView.STATE_SELECTED);
  }

  public static class OnPageChangeListener implements ViewPager.OnPageChangeListener{

    private final WeakReference<BottomNavigationBar> mNavigationBarRef;

    public OnPageChangeListener(BottomNavigationBar navigationBar) {
      this.mNavigationBarRef = new WeakReference<>(navigationBar);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
      BottomNavigationBar navigationBar = mNavigationBarRef.get();
      // The page index is used directly as a child index, so pages and entries must match in order
      // and count.
      navigationBar.selectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  }
}
