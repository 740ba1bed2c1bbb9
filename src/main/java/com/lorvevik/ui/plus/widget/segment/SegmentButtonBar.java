/*
 * A segmented control: its measured width is split equally among the items, every label is drawn
 * centred in its slot, and a rounded highlight one slot wide sits at pixel offset mItemStart. A
 * touch-down outside the highlight picks a slot, starts a 200 ms Scroller animation toward it and
 * notifies the listener; computeScroll then moves mItemStart each frame until the animation ends.
 * Labels under the highlight are drawn again in white, cropped to it.
 */
package com.lorvevik.ui.plus.widget.segment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.plus.layer.bitmap.BitmapFactory;
import com.lorvevik.ui.plus.theme.ThemeAttrs;

public class SegmentButtonBar extends BaseSegment {

  private ThemeAttrs mThemeAttrs;
  private SegmentButtonBackground mBackground;
  private BitmapFactory mBitmapFactory;
  private Paint mColorLumpPaint;
  private Paint mTextPaint;
  private Bitmap mColorLump = null;
  private Scroller mScroller;
  private static final String TAG = "SegmentButtonBar";
  /**
   * Left edge of the highlight in pixels; 0 puts it on the first slot.
   */
  private int mItemStart = 0;
  private Context mContext;
  private OnSegmentItemClickListener mListener;

  public SegmentButtonBar(Context context) {
    this(context, null);
  }

  public SegmentButtonBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    mThemeAttrs = new ThemeAttrs(context, attrs);
    initPaint();
    initLayer();
    initScroller();
  }

  public SegmentButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    mThemeAttrs = new ThemeAttrs(context, attrs);
    initPaint();
    initLayer();
    initScroller();
  }

  private void initLayer() {
    mBackground = new SegmentButtonBackground(SegmentButtonBar.this, mThemeAttrs);
    setBackground(mBackground);
    // Applies the theme colour and radius once the drawable is set as the background.
    mBackground.refresh();
    createColorLump();
  }

  private void initScroller() {
    mScroller = new Scroller(mContext,new FastOutSlowInInterpolator());
  }

  private void initPaint() {
    mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    mTextPaint.setAntiAlias(true);
    mTextPaint.setColor(mThemeAttrs.getColorAttrs().getBlackColor(7));
    mTextPaint.setTextSize(mThemeAttrs.getTextSizeAttrs().getButtonTextSize(2));
    mColorLumpPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  }

  private void createColorLump() {
    // Only the factory is made here; the bitmap is built on the first draw, once the slot size is
    // known.
    mBitmapFactory = new BitmapFactory(mThemeAttrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    LogUtil.error(TAG, "start onMeasure ");
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    if (widthMode == MeasureSpec.EXACTLY) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      setMeasuredDimension(width, height);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Touches inside the current highlight are ignored, as are touches while no items exist.
        if (getCount() == 0 || isInItem((int) event.getX())) {
          return false;
        }
        int position = getPosition((int) event.getX());
        startScroll(mItemStart, position * getItemWidth() - mItemStart);
        onItemClick(position);
        break;
      case MotionEvent.ACTION_UP:
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  private boolean isInItem(int i) {
    // Strict bounds: with slots 333 wide and the highlight at 333, touches at 333 or 666 count as
    // outside.
    return i > mItemStart && i < mItemStart + getItemWidth();
  }

  private int getPosition(int i) {
    // The clamp covers pixels past the last whole slot: width 1000, three items, slot 333, x = 999
    // gives 3, clamped to 2.
    return Math.min(i / getItemWidth(), getCount() - 1);
  }

  private void startScroll(int start, int dis) {
    // dis is the target offset minus the current one, e.g. 666 from slot 0 to slot 2 of width 333;
    // invalidate starts the draws that call computeScroll.
    mScroller.startScroll(start, 0, dis, 0, 200);
    invalidate();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    LogUtil.error(TAG, "start dispatchDraw ");
    // No items or zero width gives a slot width of 0; returning here keeps drawInText from
    // dividing by it.
    if (getItemWidth() == 0) {
      return;
    }
    drawSelectedItem(canvas);
    drawText(canvas);
    drawInText(canvas);
  }

  private void drawSelectedItem(Canvas canvas) {
    final int itemWidth = getItemWidth();
    // The layer is bounded to the highlight so the blending below only touches that area.
    canvas.saveLayer(mItemStart, 0, mItemStart + itemWidth, getHeight(), null,
        Canvas.ALL_SAVE_FLAG);
    Rect src = new Rect(0, 0, itemWidth, getHeight());
    Rect des = new Rect(mItemStart, 0, mItemStart + itemWidth, getHeight());
    canvas.drawRoundRect(new RectF(des), mThemeAttrs.getRadiusAttrs().getRadius(),
        mThemeAttrs.getRadiusAttrs().getRadius(), mColorLumpPaint);
    // SRC_IN keeps the bitmap only where the rounded rect was painted, giving it rounded corners;
    // the mode is cleared after so the next round rect draws normally.
    mColorLumpPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    if (mColorLump == null) {
      mColorLump = mBitmapFactory.createBitmap(new Rect(0, 0, itemWidth, getHeight()));
    }
    canvas.drawBitmap(mColorLump, src, des, mColorLumpPaint);
    mColorLumpPaint.setXfermode(null);
    canvas.restore();
  }

  private void drawText(Canvas canvas) {
    mTextPaint.setColor(mThemeAttrs.getColorAttrs().getBlackColor(7));
    mTextPaint.setXfermode(null);
    for (int i = 0; i < getCount(); i++) {
      float x = getItemWidth() * i + getItemWidth() / 2 - mTextPaint.measureText
          (getItemName(i)) / 2;
      // Vertical centring: baseline = h/2 - (ascent + descent)/2; with ascent -30 and descent 8
      // the baseline sits 11 px below the middle.
      float y = getHeight() / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
      canvas.drawText(getItemName(i), x, y, mTextPaint);
    }
  }

  private void drawInText(Canvas canvas) {
    canvas.saveLayer(mItemStart, 0, mItemStart + getItemWidth(), getHeight(), null,
        Canvas.ALL_SAVE_FLAG);
    mTextPaint.setColor(mThemeAttrs.getColorAttrs().getWhiteColor(8));
    // The new layer starts transparent, so SRC_OUT keeps the white glyphs as drawn, and the layer
    // bounds crop them to the highlight.
    mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    int start = mItemStart / getItemWidth();
    // A highlight one slot wide overlaps at most two slots: slot 333 and mItemStart 500 give slots
    // 1 and 2, capped at getCount().
    int end = start + 2 < getCount() ? start + 2 : getCount();
    for (int i = start; i < end; i++) {
      float x = getItemWidth() * i + getItemWidth() / 2 - mTextPaint.measureText
          (getItemName(i)) / 2;
      float y = getHeight() / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
      canvas.drawText(getItemName(i), x, y, mTextPaint);
    }
    canvas.restore();
  }

  @Override
  public void addItem(SegmentItem item) {
    if (item == null) {
      throw new IllegalArgumentException("item is null");
    }
    addSegmentItem(item);
    // The slot width depends on the item count, so both layout and drawing are refreshed.
    requestLayout();
    invalidate();
  }

  private void onItemClick(int position) {
    // Fires on touch-down, as the highlight animation starts, not when it ends.
    if (mListener != null)
      mListener.onItemClick(getSegmentItem(position), position);
  }

  public void setOnItemClickListener(OnSegmentItemClickListener listener) {
    this.mListener = listener;
  }

  private int getItemWidth() {
    if (getCount() == 0) {
      return 0;
    }
    // Integer division leaves the remainder unused at the right edge: 1000 / 3 = 333, one pixel
    // spare.
    return getMeasuredWidth() / getCount();
  }

  @Override
  public void computeScroll() {
    // Called by the framework while drawing; while the Scroller runs, each frame copies its x into
    // mItemStart and requests another frame, and the chain stops when it ends.
    if (mScroller.computeScrollOffset()) {
      mItemStart = mScroller.getCurrX();
      invalidate();
    }
  }

  public interface OnSegmentItemClickListener {
    void onItemClick(SegmentItem item, int position);
  }
}
