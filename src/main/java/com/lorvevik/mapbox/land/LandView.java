/*
 * Draws the parcel in screen coordinates over the map while a vertex is dragged. setData hands the
 * points to the parent view and keeps the same PointF list, so each ACTION_MOVE passed to setEvent
 * moves the chosen point in place and redraws; ACTION_UP hides the view.
 */
package com.lorvevik.mapbox.land;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * 移动时,绘制地块view
 */
public class LandView extends MirrorLandView{

    private List<PointF> mPointList;
    /**
     * 地块是否合闭
     */
    private boolean mIsClose;
    /**
     * 点的位置
     */
    private int mPosition;


    public LandView(Context context) {
        this(context,null);
    }

    public LandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The list is kept by reference, so LandMapView sees the moved points too.
     */
    public void setData(boolean isClose, List<PointF> pointList,int position){
        super.setData(isClose,pointList);
        this.mIsClose = isClose;
        this.mPointList = pointList;
        this.mPosition = position;
        invalidate();
    }

    public void setEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                setVisibility(GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) event.getX();
                int endY = (int) event.getY();
                // When closed, index 0 and the last index are one vertex, so both copies follow
                // the finger.
                if (mIsClose) {
                    if (mPosition == 0 || mPosition == mPointList.size() - 1) {
                        mPointList.get(0).set(endX, endY);
                        mPointList.get(mPointList.size() - 1).set(endX, endY);
                    } else {
                        mPointList.get(mPosition).set(endX, endY);
                    }
                } else {
                    mPointList.get(mPosition).set(endX, endY);
                }
                invalidate();
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
