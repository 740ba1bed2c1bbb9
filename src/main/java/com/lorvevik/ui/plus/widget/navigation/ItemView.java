/*
 * Draws one navigation entry by hand: a rounded background bitmap, the entry's icon centred near
 * the top and its label near the bottom. mState picks the look: normal, selected, or the pressed
 * state entered on touch-down. A touch-down also reports this view to the listener, and the
 * touch-up moves it to selected. Background and icon bitmaps are built lazily on the first draw
 * and then reused.
 */
package com.lorvevik.ui.plus.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevik.tool.image.ImageUtils;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.plus.layer.bitmap.BitmapFactory;
import com.lorvevik.ui.plus.theme.ThemeAttrs;
import com.lorvevik.ui.util.DisplayHelper;

public class ItemView extends View {
  /**
   * Used twice: as the icon's distance from the top and as the text baseline's distance from the
   * bottom.
   */
  private int mPaddingTop = DisplayHelper.dp2px(getContext(), 6);
  private ThemeAttrs mThemeAttrs;
  private BitmapFactory mSelectedBitmapFactory;
  private BitmapFactory mNormalBitmapFactory;
  private Paint mSelectedPaint;
  private Paint mNormalPaint;
  private Bitmap mNormalBackground;
  private Paint mBackgroundPaint;
  private Bitmap mSelectedBackground;
  private NavigationItem mItem;
  private Bitmap mSelectedIcon;
  private Bitmap mNormalIcon;
  /**
   * Normal and selected are set from outside through setState; the pressed state is set only by
   * onTouchEvent.
   */
  private int mState = STATE_NORMAL;
  static final int STATE_NORMAL = 0;
  static final int STATE_SELECTED = 1;
  private static final int STATE_CLICK = 2;
  private static final String TAG = "ItemView";
  private OnSelectedItemListener mListener;

  public ItemView(Context context, ThemeAttrs attrs) {
    super(context);
    this.mThemeAttrs = attrs;
    initLayer();
    initPaint();
  }

  private void initLayer() {
    mSelectedBitmapFactory = new BitmapFactory(mThemeAttrs);
    mSelectedBitmapFactory.setBackgroundColor(mThemeAttrs.getColorAttrs().getMainBlackColor(2));
    mSelectedBitmapFactory.setRadius(10.0F);
    mNormalBitmapFactory = new BitmapFactory(mThemeAttrs);
    mNormalBitmapFactory.setBackgroundColor(mThemeAttrs.getColorAttrs().getWhiteColor(8));
    mNormalBitmapFactory.setRadius(10.0F);
  }

  private void initPaint() {
    mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    mNormalPaint.setTextSize(DisplayHelper.sp2px(getContext(), 10));
    mNormalPaint.setColor(mThemeAttrs.getColorAttrs().getBlackColor(8));
    mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    mSelectedPaint.setTextSize(DisplayHelper.sp2px(getContext(), 10));
    mSelectedPaint.setColor(mThemeAttrs.getColorAttrs().getThemeColor());
    mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
  }

  public void setItem(NavigationItem item) {
    this.mItem = item;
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

  /**
   * A plain View has no children, so this runs after onDraw with nothing of its own to draw;
   * background, then icon, then text are painted in that order.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    Rect rect = new Rect(0, 0, getWidth(), getHeight());
    drawBackground(canvas, rect);
    drawImage(canvas);
    drawText(canvas);
  }

  private void drawBackground(Canvas canvas, Rect rect) {
    // Both backgrounds are built at the size seen on the first draw; nothing in this class clears
    // them, so later size changes reuse those bitmaps.
    if (mNormalBackground == null) {
      mNormalBackground = mNormalBitmapFactory
          .createBitmap(new Rect(0, 0, getWidth(), getHeight()));
    }
    if (mSelectedBackground == null) {
      mSelectedBackground = mSelectedBitmapFactory
          .createBitmap(new Rect(0, 0, getWidth(), getHeight()));
    }
    // Selected without a press draws no background, so the bar's own colour shows through; the
    // pressed state uses the darker selected bitmap.
    if (mState == STATE_CLICK) {
      canvas.drawBitmap(mSelectedBackground, rect, rect, mBackgroundPaint);
    } else if (mState == STATE_NORMAL) {
      canvas.drawBitmap(mNormalBackground, rect, rect, mBackgroundPaint);
    }
  }

  private void drawImage(Canvas canvas) {
    if (mSelectedIcon == null) {
      mSelectedIcon = ImageUtils.drawableToBitmap(mItem.getSelectedIcon());
    }
    if (mNormalIcon == null) {
      mNormalIcon = ImageUtils.drawableToBitmap(mItem.getNormalIcon());
    }
    // The rect is sized from the normal icon and the selected icon is scaled into it. Example:
    // width 225, icon 72 wide: left = (225 - 72) / 2 = 76.
    int left = (getWidth() - mNormalIcon.getWidth()) / 2;
    Rect iconRect = new Rect(left, mPaddingTop, mNormalIcon.getWidth() + left,
        mPaddingTop + mNormalIcon.getHeight());
    if ((mState == STATE_SELECTED || mState == STATE_CLICK)) {
      canvas.drawBitmap(mSelectedIcon, new Rect(0, 0, mSelectedIcon.getWidth(),
          mSelectedIcon.getHeight()), iconRect, mBackgroundPaint);
    } else {
      canvas.drawBitmap(mNormalIcon, new Rect(0, 0, mNormalIcon.getWidth(), mNormalIcon
          .getHeight()), iconRect, mBackgroundPaint);
    }
  }

  private void drawText(Canvas canvas) {
    // Both paints share the 10sp size, so the normal paint's measure centres either. The cast
    // comes before halving: width 225, text 60.5 gives (int) 164.5 = 164, then 82.
    int left = (int) (getWidth() - mNormalPaint.measureText(mItem.getText())) / 2;
    if ((mState == STATE_SELECTED || mState == STATE_CLICK)) {
      canvas.drawText(mItem.getText(), left, getHeight() - mPaddingTop, mSelectedPaint);
    } else {
      canvas.drawText(mItem.getText(), left, getHeight() - mPaddingTop, mNormalPaint);
    }
  }

  /**
   * Each change triggers a redraw; the bar passes the normal and selected constants.
   */
  public void setState(int state) {
    mState = state;
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // The listener hears of the touch on the down event, before the finger lifts, while this
        // view still shows the pressed look.
        mState = STATE_CLICK;
        invalidate();
        if (mListener != null) {
          mListener.onSelected(ItemView.this);
        }
        break;
      case MotionEvent.ACTION_UP:
        mState = STATE_SELECTED;
        invalidate();
        break;
    }
    // Returning true for every event keeps this view as the gesture's target, so it receives the
    // matching touch-up.
    return true;

  }

  public void setSelectedItemListener(OnSelectedItemListener listener) {
    this.mListener = listener;
  }
}
