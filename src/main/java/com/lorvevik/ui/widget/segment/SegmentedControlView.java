/*
 * Builds a horizontal row of equal-width TextViews, one per added item, inside a rounded outline
 * in the theme colour. The mItems list and the child views stay index-aligned because addItems
 * appends to both in step. updateItems repaints every child from mSelectedPosition. A click on an
 * unselected child moves the selection, repaints the row and then calls the listener. A click on
 * the already selected child does nothing.
 */
package com.lorvevik.ui.widget.segment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段控件：一排等宽的选项，选中项为主题色底白字，其余为白底主题色字。开始时选中第一项；
 * 点中另一项时选中它并回调 OnSegItemClickListener。
 */
public class SegmentedControlView extends LinearLayout implements ISegmentedControl {

    private final List<SegmentedControlItem> mItems = new ArrayList<>();
    private final int mThemeColor;
    /**
     * Starts at 0, so the first item added is painted as selected; it stays 0 even when no items
     * have been added.
     */
    private int mSelectedPosition = 0;
    private OnSegItemClickListener mListener;

    public SegmentedControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mThemeColor = ContextCompat.getColor(context, R.color.theme_color);
        GradientDrawable background = new GradientDrawable();
        background.setStroke(dp(1), mThemeColor);
        background.setCornerRadius(dp(4));
        setBackground(background);
        // The 1dp padding matches the 1dp stroke, so the children's opaque backgrounds sit inside
        // the outline instead of covering it.
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    public void addItems(List<SegmentedControlItem> items) {
        for (SegmentedControlItem item : items) {
            // Read before the add, so it is this item's index in mItems and, when addItems is the
            // only source of children, its child index as well; the click listener keeps it.
            final int position = mItems.size();
            mItems.add(item);
            TextView textView = new TextView(getContext());
            textView.setText(item.getName());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(14);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a change of selection repaints the row and notifies the listener; a
                    // repeated tap on the selected item is ignored.
                    if (position != mSelectedPosition) {
                        mSelectedPosition = position;
                        updateItems();
                        if (mListener != null) {
                            mListener.onItemClick(mItems.get(position), position);
                        }
                    }
                }
            });
            // Width 0 with weight 1 divides the row evenly, so three items in a 300px row get
            // 100px each.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Runs once after all items are added, so the first item is coloured as selected as soon
        // as any items exist.
        updateItems();
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    private void updateItems() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            boolean selected = i == mSelectedPosition;
            textView.setBackgroundColor(selected ? mThemeColor : Color.WHITE);
            textView.setTextColor(selected ? Color.WHITE : mThemeColor);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 1dp at density 2.75 gives 2.75 + 0.5 = 3.25, which is cast
        // to 3.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnSegItemClickListener(OnSegItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public String getName(int position) {
        return mItems.get(position).getName();
    }

    @Override
    public SegmentedControlItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    public interface OnSegItemClickListener {
        void onItemClick(SegmentedControlItem item, int position);
    }
}
