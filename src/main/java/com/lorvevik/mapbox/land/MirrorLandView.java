/*
 * Draws a parcel over the view from screen coordinates given through setData: a translucent fill
 * when closed, white segments between consecutive points and a blue dot on each point. setData
 * stores the list and calls invalidate, so onDraw repaints with the latest data.
 */
package com.lorvevik.mapbox.land;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 按屏幕坐标绘制地块(边线和折点)的view，放大镜与拖动点时使用
 */
public class MirrorLandView extends View {

    private List<PointF> mPointList;
    private boolean mIsClose;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MirrorLandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorLandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(4);
        mPointPaint.setColor(Color.parseColor("#2F7BF6"));
        mFillPaint.setColor(Color.parseColor("#662F7BF6"));
    }

    /**
     * @param isClose   地块是否闭合(闭合时最后一个点重复第一个点)
     * @param pointList 折点的屏幕坐标
     */
    public void setData(boolean isClose, List<PointF> pointList) {
        mIsClose = isClose;
        // The list is kept by reference, not copied.
        mPointList = pointList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data with at least one point arrives.
        if (mPointList == null || mPointList.isEmpty()) {
            return;
        }
        if (mIsClose) {
            // 闭合的地块填充
            Path path = new Path();
            // The path starts at the first point and the loop repeats it as a zero-length step;
            // the closing point supplied by the caller completes the ring.
            path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
            for (PointF point : mPointList) {
                path.lineTo(point.x, point.y);
            }
            canvas.drawPath(path, mFillPaint);
        }
        // Segments join point i to i+1 only, so the closed outline relies on the last point
        // repeating the first: A,B,C,A draws AB, BC and CA.
        for (int i = 0; i < mPointList.size() - 1; i++) {
            PointF start = mPointList.get(i);
            PointF end = mPointList.get(i + 1);
            canvas.drawLine(start.x, start.y, end.x, end.y, mLinePaint);
        }
        // Dots are drawn last so they sit above the lines and the fill.
        for (PointF point : mPointList) {
            canvas.drawCircle(point.x, point.y, 12, mPointPaint);
        }
    }
}
