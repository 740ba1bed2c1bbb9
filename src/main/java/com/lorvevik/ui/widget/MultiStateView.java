/*
 * Frame layout that shows exactly one of four views: content, error, empty or loading. The
 * constructor inflates and adds the error, empty and loading views, all hidden. Once XML inflation
 * is done, the first child that is not one of those three becomes the content view. setViewState
 * then makes only the view at the matching index visible.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvevik.ui.R;

/**
 * 多状态布局：内容（布局中写在它里面的子 View）、错误、空、加载中，同一时刻只显示一个。
 * 状态值：0 内容，1 错误，2 空，3 加载中。加载中视图的第一个子 View 是 ProgressWheel。
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * Indexed by the VIEW_STATE_* constants; the content slot stays null until onFinishInflate
     * finds a child for it.
     */
    private final View[] mStateViews = new View[4];
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mStateViews[VIEW_STATE_ERROR] = addStateView(inflater, R.layout.ui_multi_state_error);
        mStateViews[VIEW_STATE_EMPTY] = addStateView(inflater, R.layout.ui_multi_state_empty);
        mStateViews[VIEW_STATE_LOADING] = addStateView(inflater, R.layout.ui_multi_state_loading);
    }

    private View addStateView(LayoutInflater inflater, int layoutId) {
        // attachToRoot is false so that the inflated root itself is returned, and its layout
        // params come from this FrameLayout; it is then added by hand.
        View view = inflater.inflate(layoutId, this, false);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局里写的子 View 即内容视图
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mStateViews[VIEW_STATE_ERROR] && child != mStateViews[VIEW_STATE_EMPTY]
                    && child != mStateViews[VIEW_STATE_LOADING]) {
                mStateViews[VIEW_STATE_CONTENT] = child;
                break;
            }
        }
        // Reapplies the stored state now that the content view is known, so a state set before
        // inflation finished also covers the content.
        setViewState(mViewState);
    }

    /**
     * 返回某个状态的视图；没有内容子 View 时，状态 0 返回 null。
     */
    public View getView(int state) {
        // A state outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return mStateViews[state];
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * A value outside 0 to 3 is stored but matches no slot, so every state view is hidden.
     */
    public void setViewState(int state) {
        mViewState = state;
        for (int i = 0; i < mStateViews.length; i++) {
            if (mStateViews[i] != null) {
                mStateViews[i].setVisibility(i == state ? VISIBLE : GONE);
            }
        }
    }
}
