/*
 * Draws a one-pixel divider between the rows of a RecyclerView. getItemOffsets leaves a one-pixel
 * gap below each row, and onDraw paints that gap for each attached child except the last in child
 * order, from the parent's left padding to its width less its right padding.
 */
package com.lorvevik.picc.main.feedback;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分界线: a one-pixel grey line under every row of a vertical list but the last.
 */
public class SpacerLineView extends RecyclerView.ItemDecoration {

    /**
     * One paint serves every draw call; the constructor sets its colour once.
     */
    private final Paint mPaint = new Paint();

    public SpacerLineView() {
        mPaint.setColor(Color.parseColor("#e5e5e5"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the bottom grows, by one pixel, so the line gets space of its own instead of
        // covering the row's content.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The loop stops one short of getChildCount: with three children, lines go under children
        // 0 and 1 only, and with zero or one child nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
        }
    }
}
