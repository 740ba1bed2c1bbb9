/*
 * Shows either one or two stacked child ViewGroups, depending on a flag read from the
 * TyphoonListViewGroup styleable and changeable through setShowListView. onMeasure measures only
 * children that are ViewGroups, records each one's size as a Rect in mRectList, and sizes itself
 * from them. onLayout then reads those Rects by position, so it relies on the preceding measure
 * pass. Children that are not ViewGroups are skipped by both passes.
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;

import java.util.ArrayList;
import java.util.List;

public class TyphoonListViewGroup extends ViewGroup {
    private boolean isShowListView;
    private List<Rect> mRectList;

    public TyphoonListViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TyphoonListViewGroup);
        // Index 0 is the first attribute in the TyphoonListViewGroup styleable; the default is
        // collapsed.
        isShowListView = typedArray.getBoolean(0, false);

        mRectList = new ArrayList<>();
    }

    public boolean isShowListView() {
        return isShowListView;
    }

    public void setShowListView(boolean showListView) {
        isShowListView = showListView;
        // requestLayout re-runs onMeasure, so mRectList is rebuilt for the new mode before
        // onLayout reads it.
        requestLayout();
        invalidate();
    }

    // Collapsed: only the first ViewGroup child is shown; expanded: the first two are stacked.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cleared on each pass so that positions in mRectList line up with the order of ViewGroup
        // children found in this pass.
        mRectList.clear();
        int viewGroupNumber = 0;
        if (!isShowListView) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof ViewGroup) {
                    measureChild(view, widthMeasureSpec, heightMeasureSpec);
                    if (viewGroupNumber == 0) {
                        // The Rect holds the size only: left and top are 0, so right is the width
                        // and bottom is the height.
                        Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                        mRectList.add(rect);
                        setMeasuredDimension(view.getMeasuredWidth(), view.getMeasuredHeight());
                        break;
                    }
                }
            }
        } else {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof ViewGroup) {
                    measureChild(view, widthMeasureSpec, heightMeasureSpec);
                    Rect rect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    // Heights add up: a first child of 100px and a second of 60px give a measured
                    // height of 160px, while the width is taken from the second child alone.
                    height += view.getMeasuredHeight();
                    mRectList.add(rect);
                    viewGroupNumber++;
                    // With fewer than two ViewGroup children this is never reached, and the size
                    // stays whatever super.onMeasure set.
                    if (viewGroupNumber == 2) {
                        setMeasuredDimension(view.getMeasuredWidth(), height);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int viewGroupNumber = 0;
        if (!isShowListView) {
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof ViewGroup) {
                    if (viewGroupNumber == 0) {
                        Rect rect = mRectList.get(viewGroupNumber);
                        // Since rect.top is 0, rect.top + rect.bottom is just the measured height.
                        view.layout(rect.left, rect.top, rect.right, rect.top + rect.bottom);
                        break;
                    }
                }
            }
        } else {
            int top = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof ViewGroup) {
                    Rect rect = mRectList.get(viewGroupNumber);
                    // Continuing the example, the first child goes from 0 to 100px and the second
                    // from 100 to 160px, each as wide as its own measured width.
                    view.layout(rect.left, top, rect.right, top + rect.bottom);
                    top = top + rect.bottom;
                    viewGroupNumber++;
                    if (viewGroupNumber == 2) {
                        break;
                    }
                }
            }
        }
    }
}
