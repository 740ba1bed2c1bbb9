/*
 * Stand-in for SmartRefreshLayout v1 (the library is not served): a pull-to-refresh container for
 * one content view. Pulling down when the content is at its top (and refresh is enabled) starts a
 * refresh; pulling up when it is at its bottom (and load-more is enabled) starts a load-more. The
 * listener is called, a one-line "refreshing/loading" text shows, and finishRefresh/finishLoadMore
 * (optionally after a delay in ms) end it. autoRefresh starts a refresh without a gesture. As in
 * the library, setting a load-more listener turns load-more on unless setEnableLoadMore was called.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final int mTriggerDistance;
    private float mDownY;
    private int mDragDirection; // 1 pull down, -1 pull up
    private final TextView mHeader;
    private final TextView mFooter;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            mState = RefreshState.None;
            mHeader.setVisibility(GONE);
            mFooter.setVisibility(GONE);
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = createIndicator("正在刷新…", Gravity.TOP);
        mFooter = createIndicator("正在加载…", Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the content from the layout was added after the indicators: keep them on top
        bringChildToFront(mHeader);
        bringChildToFront(mFooter);
    }

    private TextView createIndicator(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(0xEEFFFFFF);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        // The refresh listener runs inside this call, before it returns, unlike the library, which
        // animates the header open and calls the listener afterwards.
        startRefresh();
        return true;
    }

    public RefreshLayout finishRefresh() {
        // In this stub, no delay ends the refresh at once with no closing animation; the library's
        // no-argument form waits up to a short minimum time.
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        if (mState == RefreshState.Refreshing) {
            finish(delayed);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        // As with finishRefresh(), this ends at once here, without the library's minimum wait or
        // closing animation.
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (mState == RefreshState.Loading) {
            finish(delayed);
        }
        return this;
    }

    private void finish(int delayed) {
        mHandler.removeCallbacks(mFinishRunnable);
        if (delayed > 0) {
            mHandler.postDelayed(mFinishRunnable, delayed);
        } else {
            mFinishRunnable.run();
        }
    }

    private void startRefresh() {
        mState = RefreshState.Refreshing;
        mHeader.setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = RefreshState.Loading;
        mFooter.setVisibility(VISIBLE);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /**
     * Whether a visible scrolling view in the content (a list or scroll view; not a text view, whose
     * wrapped text does not scroll the content) can still scroll in the direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction) && !(view instanceof TextView)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts a pull when the finger has moved past the touch slop in a direction the content
     * cannot scroll any further.
     */
    private boolean startDrag(float dy) {
        if (dy > mTouchSlop && mEnableRefresh && !canScroll(getContentView(), -1)) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !canScroll(getContentView(), 1)) {
            mDragDirection = -1;
        }
        return mDragDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState == RefreshState.None) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
                mDragDirection = 0;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev.getY() - mDownY)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContentView();
        float offset = (event.getY() - mDownY) * DRAG_RATE;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch (e.g. an empty page): follow it here
                mDownY = event.getY();
                mDragDirection = 0;
                return mState == RefreshState.None && (mEnableRefresh || mEnableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if ((mDragDirection != 0 || startDrag(event.getY() - mDownY)) && content != null) {
                    content.setTranslationY(mDragDirection > 0 ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                int direction = mDragDirection;
                mDragDirection = 0;
                if (direction != 0 && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(offset) >= mTriggerDistance) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
