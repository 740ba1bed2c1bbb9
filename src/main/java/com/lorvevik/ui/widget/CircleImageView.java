/*
 * Image view that shows its image clipped to a circle. The circle is centered in the view and its
 * diameter is the shorter side, so it fits inside the bounds, and its path is rebuilt on every
 * draw.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：图片裁成内切圆显示。
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // The path is rebuilt on each draw so it follows size changes; a 200x100 view gets center
        // (100, 50) and radius 50.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after the image is drawn confines the clip to the
        // image, so later drawing on the same canvas is not cut to the circle.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
