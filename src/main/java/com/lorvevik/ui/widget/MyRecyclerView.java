/*
 * RecyclerView for use inside a scroll container: it turns off its own nested scrolling and always
 * measures its height with an AT_MOST limit.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 RecyclerView：高度按全部条目测量，由外层滚动。
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec is replaced by a very large AT_MOST bound, so every item is laid out and
        // the list takes its full content height; the value is shifted right by 2 to fit the
        // 30-bit size field of a MeasureSpec.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
