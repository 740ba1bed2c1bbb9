/*
 * Draws a horizontally scrollable row of item names, with a 1 dp line bitmap along the bottom and
 * a small indicator bitmap under the selected item, and turns drags, flings and taps into
 * scrolling and selection. Every layout helper walks the items from the left margin, adding each
 * measured text width and a fixed gap, so measuring, drawing and hit testing all use the same
 * positions. Two OverScrollers are stepped in computeScroll: one moves the content through
 * scrollTo, the other moves only the indicator's x. A nested ViewPager listener passes page
 * offsets and selections back to the bar to move the indicator and centre the chosen item.
 */
package com.lorvevik.ui.plus.widget.segment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.lorvevik.ui.plus.layer.bitmap.BitmapFactory;
import com.lorvevik.ui.plus.theme.ThemeAttrs;
import com.lorvevik.ui.util.DisplayHelper;

import java.lang.ref.WeakReference;

/**
 * Item widths depend on which item is selected, because the selected name is measured with its own
 * larger, bold paint, so every position computed here shifts when mSelectPosition changes.
 */
public class SegmentLineBar extends BaseSegment {
    private static final String TAG = "SegmentLineBar";

    private Context mContext;

    private ThemeAttrs mThemeAttrs;

    /**
     * Animates only mIndicatorStart, never the view's scroll offset.
     */
    private OverScroller mScrollerIndicator;
    /**
     * Moves the content itself; its friction is doubled in initScroller, so flings stop sooner
     * than with the platform default.
     */
    private OverScroller mScrollerItem;

    private BitmapFactory mBitmapFactory;

    private Paint mTextPaint;
    private Paint mSelectedTextPaint;

    private Bitmap mLinerBitmap;
    private Bitmap mColorLump;

    private int mIndicatorWidth = 0;
    /**
     * Gap between neighbouring names; tap zones reach half of it past each side of a name.
     */
    private int mPadding = 0;
    private int mSelectPosition = 0;
    /**
     * Margin before the first item, and getSegmentMaxWidth adds it again after the last.
     */
    private int mFirstItemPaddingLeft = 0;
    /**
     * Left edge of the indicator in content coordinates; onMeasure treats 0 as not yet placed.
     */
    private int mIndicatorStart = 0;

    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumVelocity;
    private int mMaximumVelocity;
    /**
     * Total content width, recomputed on each measure; the scroll range runs from 0 to this minus
     * the view width.
     */
    private int mSegmentMaxWidth;

    private Point mDownPoint;
    /**
     * Last finger point from which a drag step was applied; reset to null on lift.
     */
    private Point mMovePoint;

    public SegmentLineBar(Context context) {
        super(context);
        init(context, null);
    }

    public SegmentLineBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mContext = context;

        mThemeAttrs = new ThemeAttrs(context, attrs);

        mPadding = DisplayHelper.dp2px(mContext, 44);
        mIndicatorWidth = DisplayHelper.dp2px(mContext, 24);

        mFirstItemPaddingLeft = DisplayHelper.dp2px(getContext(), 16);

        final ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        mTouchSlop = viewConfiguration.getScaledTouchSlop();
        mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();

        // Paints must exist before any layout helper runs, since item widths come from
        // measureText.
        initPaint();

        initLayer();

        initScroller();
    }

    public SegmentLineBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void initPaint() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mTextPaint.setAntiAlias(true);

        mTextPaint.setColor(mThemeAttrs.getColorAttrs().getBlackColor(7));

        mTextPaint.setTextSize(mThemeAttrs.getTextSizeAttrs().getButtonTextSize(2));

        mSelectedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mSelectedTextPaint.setAntiAlias(true);

        mSelectedTextPaint.setColor(mThemeAttrs.getColorAttrs().getBlackColor(8));

        // Uses a different size attribute and fake bold, so the selected name usually measures
        // wider than the others.
        mSelectedTextPaint.setTextSize(mThemeAttrs.getTextSizeAttrs().getTextSizeText(1));
        mSelectedTextPaint.setFakeBoldText(true);
    }

    private void initLayer() {
        mBitmapFactory = new BitmapFactory(mThemeAttrs);
    }

    private void initScroller() {
        mScrollerIndicator = new OverScroller(mContext, new FastOutSlowInInterpolator());
        mScrollerItem = new OverScroller(mContext, new FastOutSlowInInterpolator());
        mScrollerItem.setFriction(ViewConfiguration.getScrollFriction() * 2);

    }

    @Override
    public void addItem(SegmentItem item) {
        // requestLayout makes onMeasure recompute the content width and, if it is still 0, the
        // indicator start.
        addSegmentItem(item);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an exact width, both spec sizes are taken as given, height included, whatever the
        // height mode is.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(parentWidth, parentHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // Placed once, centred under the selected item: a selected centre of 36 with an indicator
        // width of 24 gives a start of 24.
        if (mIndicatorStart == 0 && getCount() > 0) {
            mIndicatorStart = getItemCenterPaddingRight(mSelectPosition) - mIndicatorWidth / 2;
        }
        mSegmentMaxWidth = getSegmentMaxWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        MotionEvent event = MotionEvent.obtain(motionEvent);
        initVelocityTrackerIfNotExists();
        mVelocityTracker.addMovement(event);

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownPoint = new Point((int) event.getX(), (int) event.getY());

            // A new touch stops a running fling where it is.
            if (!mScrollerItem.isFinished()) {
                mScrollerItem.abortAnimation();
            }

        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mMovePoint == null) {
                mMovePoint = new Point((int) event.getX(), (int) event.getY());
            }
            // Positive when the finger moves left, which raises scrollX.
            int moveDistance = (int) (mMovePoint.x - event.getX());
            // Both bounds are strict, and a rejected step leaves mMovePoint unchanged, so the
            // distance keeps building from the last applied point until a step fits the range.
            if (getScrollX() + moveDistance > 0 && getScrollX() + moveDistance < mSegmentMaxWidth - getWidth()) {
                scrollBy(moveDistance, 0);
                mMovePoint = new Point((int) event.getX(), (int) event.getY());
            }
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            mMovePoint = null;
            // Velocity in pixels per second, capped at the platform maximum fling speed.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            final int initialVelocity = (int) mVelocityTracker.getXVelocity();
            if (Math.abs(initialVelocity) > mMinimumVelocity) {
                // Negated because a finger moving left gives a negative velocity but must raise
                // scrollX.
                flingWithNestedDispatch(-initialVelocity);
            } else if (mScrollerItem.springBack(getScrollX(), getScrollY(), 0, mSegmentMaxWidth - getWidth(), 0, 0)) {
                invalidate();
            }

            // A drag beyond the touch slop does not count as a tap on an item
            if (Math.abs(mDownPoint.x - event.getX()) > mTouchSlop) {
                return true;
            }
            // Adding scrollX turns the view-relative touch x into the content coordinates the
            // helpers use.
            int currentPosition = getPosition((int) event.getX() + getScrollX());
            int tempSelection = mSelectPosition;
            mSelectPosition = currentPosition;
            // Both arguments are computed after mSelectPosition changes, so the widths reflect the
            // new selection. Example: old centre 36, new centre 130, indicator width 24 gives a
            // run starting at 24 and covering 94 pixels.
            indicatorStartScroll(getItemCenterPaddingRight(tempSelection) - mIndicatorWidth / 2,
                    getItemCenterPaddingRight(currentPosition) - getItemCenterPaddingRight(tempSelection));
            recycleVelocityTracker();

        }

        return true;
    }

    private void indicatorStartScroll(int start, int distance) {
        mScrollerIndicator.startScroll(start, 0, distance, 0, 200);
        invalidate();
    }

    private void initVelocityTrackerIfNotExists() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void flingWithNestedDispatch(int velocityX) {
        // At scrollX 0 only a positive velocity passes, and at the right limit only a negative
        // one, so no fling pushes further past an edge.
        final boolean canFling = (getScrollX() > 0 || velocityX > 0)
                && (getScrollX() < mSegmentMaxWidth - getWidth() || velocityX < 0);
        if (canFling) {
            itemFling(velocityX);
        }
    }

    private void itemFling(int velocityX) {
        mScrollerItem.fling(getScrollX(), 0, velocityX, 0, 0, mSegmentMaxWidth - getWidth(), 0, 0);
        // Schedules the next frame so computeScroll starts stepping the fling.
        postInvalidateOnAnimation();
    }

    private void itemStartScroll(int start, int distance) {
        mScrollerItem.startScroll(start, 0, distance, 0, 100);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; each invalidate requests another frame until the scroller finishes.
        if (mScrollerItem.computeScrollOffset()) {
            scrollTo(mScrollerItem.getCurrX(), 0);
            invalidate();
        }
        if (mScrollerIndicator.computeScrollOffset() && !mScrollerIndicator.isFinished()) {
            mIndicatorStart = mScrollerIndicator.getCurrX();
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the line, indicator and text on top; the canvas is
        // already shifted by the scroll offset, so content coordinates apply.
        super.dispatchDraw(canvas);
        drawBackground(canvas);
        drawColorLump(canvas);
        drawText(canvas);

    }

    private void drawBackground(Canvas canvas) {
        // The bitmap is built once from this first source size and reused, then stretched over the
        // full content width along the bottom edge.
        Rect src = new Rect(0, 0, getWidth(), DisplayHelper.dp2px(getContext(), 1));

        Rect dst = new Rect(0, getHeight() - DisplayHelper.dp2px(getContext(), 1), mSegmentMaxWidth, getHeight());

        if (mLinerBitmap == null) {
            mLinerBitmap = mBitmapFactory.createLiner(src);
        }

        canvas.drawBitmap(mLinerBitmap, src, dst, new Paint());

    }

    private void drawColorLump(Canvas canvas) {
        Rect src = new Rect(0, 0, mIndicatorWidth, DisplayHelper.dp2px(getContext(), 3));

        // A 3 dp strip sitting just above the 1 dp line, from height minus 4 dp to height minus 1
        // dp.
        Rect dst = new Rect(mIndicatorStart,
                getHeight() - DisplayHelper.dp2px(getContext(), 4),
                mIndicatorStart + mIndicatorWidth,
                getHeight() - DisplayHelper.dp2px(getContext(), 1));

        if (mColorLump == null) {
            mColorLump = mBitmapFactory.createBitmap(src);
        }

        canvas.drawBitmap(mColorLump, src, dst, new Paint());
    }

    private void drawText(Canvas canvas) {
        mTextPaint.setColor(mThemeAttrs.getColorAttrs().getBlackColor(7));

        mTextPaint.setXfermode(null);
        int start = mFirstItemPaddingLeft;
        for (int i = 0; i < getCount(); i++) {
            float pointX = start;
            // Centres the text vertically: height 100, ascent -30 and descent 8 give a baseline at
            // 50 + 11 = 61. The unselected paint's metrics are used for every item.
            float pointY = getHeight() / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            if (i == mSelectPosition) {
                canvas.drawText(getItemName(i), pointX, pointY, mSelectedTextPaint);
            } else {
                canvas.drawText(getItemName(i), pointX, pointY, mTextPaint);
            }
            // Advances exactly as getPosition and getSegmentMaxWidth do.
            start += getItemWidth(i) + mPadding;
        }
    }

    private int getPosition(int screenX) {
        int start = mFirstItemPaddingLeft;
        for (int i = 0; i < getCount(); i++) {
            // With a start of 16, width 40 and gap 44, the zone is -6 to 78, both ends excluded; a
            // point in no zone gives 0.
            if (screenX > start - mPadding / 2
                    && screenX < start + getItemWidth(i) + mPadding / 2) {
                return i;
            }
            start += mPadding + getItemWidth(i);
        }
        return 0;
    }

    public int getItemWidth(int position) {
        if (position == mSelectPosition) {
            return Math.round(mSelectedTextPaint.measureText(getItemName(position)));
        } else {
            return Math.round(mTextPaint.measureText(getItemName(position)));
        }
    }

    private int getSegmentMaxWidth() {
        if (getCount() == 0) {
            return 0;
        }
        int contentWidth = mFirstItemPaddingLeft;
        for (int i = 0; i < getCount(); i++) {
            contentWidth += getItemWidth(i);
        }
        // Widths 40 and 60 with margin 16 and gap 44 give 16 + 100 + 44 + 16 = 176.
        return contentWidth + mPadding * (getCount() - 1) + mFirstItemPaddingLeft;
    }

    public int getItemCenterPaddingRight(int position) {
        int start = mFirstItemPaddingLeft;
        for (int i = 0; i < getCount(); i++) {
            // Widths 40 and 60 give a centre of 36, then the next item starts at 36 + 44 + 20 =
            // 100 with centre 130; halving uses integer division.
            int center = start + getItemWidth(i) / 2;
            if (position == i) {
                return center;
            }
            start = center + mPadding + getItemWidth(i) / 2;
        }
        return 0;
    }

    protected void setScrollPosition(int position, float positionOffset) {
        int start = getItemCenterPaddingRight(position) - mIndicatorWidth / 2;
        int nextWidth = 0;
        if (position + 1 < getCount()) {
            nextWidth = getItemCenterPaddingRight(position + 1);
        }
        // Interpolates between indicator starts: from 24 toward 130 - 12 = 118 at offset 0.5 gives
        // 71.
        mIndicatorStart = (int) ((nextWidth - mIndicatorWidth / 2 - start) * positionOffset) + start;
        invalidate();

    }

    private void setSelectedItem(int position) {

        // Scrolls so the selected item's centre lands in the middle of the view. The offset is
        // kept within 0 and the content width minus the view width.
        int center = getWidth() / 2;
        // View width 360 and content width 800 clamp the offset: centre 130 gives -50, so 0, and
        // centre 700 gives 520, so 440.
        int selectCenter = getItemCenterPaddingRight(position);
        int moveDistance = selectCenter - center;
        scrollTo(Math.max(0, Math.min(moveDistance, mSegmentMaxWidth - getWidth())), 0);

        // The centre above was measured with the old selection's widths, and the indicator is not
        // moved here.
        mSelectPosition = position;
    }

    public static class BaseSegmentOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Held weakly so the listener does not keep the bar reachable.
         */
        private final WeakReference<BaseSegment> mTabLayoutRef;

        public BaseSegmentOnPageChangeListener(BaseSegment tabLayout) {
            mTabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Offsets under 0.01, including 0 when a page settles, leave the indicator where it
            // is.
            if (positionOffset < 0.01) {
                return;
            }
            // The cast means the listener must be built with a SegmentLineBar, not some other
            // BaseSegment.
            SegmentLineBar segmentLineBar = (SegmentLineBar) mTabLayoutRef.get();
            segmentLineBar.setScrollPosition(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            SegmentLineBar segmentLineBar = (SegmentLineBar) mTabLayoutRef.get();
            segmentLineBar.setSelectedItem(position);
        }
    }
}
