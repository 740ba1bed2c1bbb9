/*
 * RecyclerView that moves one page at a time and tracks its current page. A PagerSnapHelper
 * settles each fling onto a single item. When scrolling goes idle, the snapped item's adapter
 * position becomes the current page. Programmatic scrolls set the target as the current page
 * straight away. Each real page change calls every registered listener with the old and new
 * positions.
 */
package com.lorvevik.ui.widget.recyclerviewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 整页翻动的 RecyclerView：滑动停下时对齐到一页；当前页变化时通知 OnPageChangedListener。
 * scrollToPosition / smoothScrollToPosition 直接把目标当作当前页。
 */
public class RecyclerViewPager extends RecyclerView {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    /**
     * Starts at 0, so the first page change reported is from position 0.
     */
    private int mCurrentPosition = 0;

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaching the snap helper makes flings settle on one item; findSnapView later reads
        // which item that is.
        mSnapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.remove(listener);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        // The current page is updated at once, before any smooth scroll has finished, so listeners
        // hear about the target position.
        super.scrollToPosition(position);
        changePage(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        changePage(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only an idle state reflects where the snap settled; during dragging or settling the
        // snapped view may still change.
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View snapView = mSnapHelper.findSnapView(getLayoutManager());
            if (snapView != null) {
                changePage(getChildAdapterPosition(snapView));
            }
        }
    }

    private void changePage(int position) {
        // Negative positions such as NO_POSITION, and the page already current, are ignored, so
        // listeners get no duplicate callbacks.
        if (position < 0 || position == mCurrentPosition) {
            return;
        }
        int old = mCurrentPosition;
        mCurrentPosition = position;
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException; a swipe from 0 that snaps to 2 reports (0,
        // 2).
        for (OnPageChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onPageChanged(old, position);
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int oldPosition, int newPosition);
    }
}
