/*
 * Draws a donut chart of five area categories from a LossDegreeEntity around a fixed center, with
 * the total area written in the middle. A tap on a slice highlights it and shows an info box.
 * setLossDegreeEntity resets the selection and the total. onSizeChanged must run before onDraw,
 * because it creates the center point and the arc bounds. onTouchEvent turns the touch into an
 * angle, stores the slice index in mClickLocation and invalidates; onDraw then reads that index to
 * draw a wider highlight arc and the label. Each slice's sweep is its share of the total times 360
 * degrees, starting at -90 (twelve o'clock).
 */
package com.lorvevik.picc.typhoon.disaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.typhoon.data.entity.LossDegreeEntity;
import com.lorvevik.tool.DensityUtil;
import com.lorvevik.tool.NumberFormatUtil;

// 灾情报告-饼形图控件
public class PicChartLossView extends View {

    private Point mCenterPoint;
    private Paint mPaint;
    private Paint mArcPaint;
    private RectF mRectF;
    /**
     * Start angle of the next arc during onDraw. It is reset to -90 after the arcs, so the
     * highlight code works out its offsets from twelve o'clock again. drawArc counts degrees
     * clockwise from three o'clock, so -90 is the top.
     */
    private float mAngle = -90;//起始角度-90
    /**
     * Colors per category from R.array.lossDegree_color. Indices 0 to 4 are read here and in
     * mLossDegree, so both resources need at least five entries.
     */
    private int mLossDegreeColor[];
    /**
     * Position of the last accepted ACTION_DOWN. onDraw clamps it in place to keep the info box
     * inside the view, so later draws reuse the clamped position.
     */
    private Point mClickPoint;
    /**
     * Set by a tap on the ring. It is cleared only by setLossDegreeEntity.
     */
    private boolean isShowInfo = false;
    /**
     * Selected slice index, 0 to 4, or -1 for none.
     */
    private int mClickLocation = -1;
    //损失程度名称
    private String mLossDegree[];
    //数据
    private LossDegreeEntity mLossDegreeEntity;
    //总面积
    private double mArea;
    //字体画笔
    private Paint mTextPaint;
    //选中弧的范围
    private RectF mClickRecF;
    //选中画笔
    private Paint mClickPaint;
    //详细信息矩形
    private Paint mRectPaint;
    //详细信息字体
    private Paint mTextInfoPaint;

    public PicChartLossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centered on the 60dp radius set in onSizeChanged, so the ring spans about
        // 55dp to 65dp from the center.
        mArcPaint.setStrokeWidth(DensityUtil.dip2px(10));

        mLossDegreeColor = context.getResources().getIntArray(R.array.lossDegree_color);
        mLossDegree = context.getResources().getStringArray(R.array.lossDegree);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#565d79"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mClickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The highlight is a 15dp stroke on the 65dp radius of mClickRecF, so the selected slice
        // stands out past the 10dp ring.
        mClickPaint.setStrokeWidth(DensityUtil.dip2px(15));
        mClickPaint.setStyle(Paint.Style.STROKE);

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setColor(Color.parseColor("#d92c344d"));
        mRectPaint.setStyle(Paint.Style.FILL);

        mTextInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextInfoPaint.setTextAlign(Paint.Align.LEFT);
        mTextInfoPaint.setTextSize(DensityUtil.dip2px(12));
        mTextInfoPaint.setColor(Color.WHITE);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center is fixed at (118dp, 83dp) whatever w and h are. Both rects are squares around
        // it, with half-sides of 60dp for the ring and 65dp for the highlight.
        mCenterPoint = new Point();
        mCenterPoint.x = DensityUtil.dip2px(118);
        mCenterPoint.y = DensityUtil.dip2px(83);
        //弧的布局范围
        mRectF = new RectF(mCenterPoint.x - DensityUtil.dip2px(60), mCenterPoint.y - DensityUtil.dip2px(60),
                mCenterPoint.x + DensityUtil.dip2px(60), mCenterPoint.y + DensityUtil.dip2px(60));
        mClickRecF = new RectF(mCenterPoint.x - DensityUtil.dip2px(65), mCenterPoint.y - DensityUtil.dip2px(65),
                mCenterPoint.x + DensityUtil.dip2px(65), mCenterPoint.y + DensityUtil.dip2px(65));

    }

    public void setLossDegreeEntity(LossDegreeEntity lossDegreeEntity) {
        mLossDegreeEntity = lossDegreeEntity;
        // Reset so that a new entity starts with no selection and with arcs starting from the top.
        mAngle = -90;
        mArea = 0;
        mClickLocation = -1;
        isShowInfo = false;
        // A null entity leaves the total at 0. Both onDraw and onTouchEvent treat that as "no
        // data".
        if (mLossDegreeEntity == null) {
            mArea = 0;
        } else {
            mArea = lossDegreeEntity.getTotalArea();
        }
        if (getHeight() == 0 || getWidth() == 0) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制内圆
        canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, DensityUtil.dip2px(40), mPaint);
        // With no data, only "0" and the unit label are drawn. The method returns before any arc,
        // so the entity is never read.
        if (mLossDegreeEntity == null || mArea == 0) {
            mTextPaint.setTextSize(DensityUtil.dip2px(20));
            canvas.drawText("0", mCenterPoint.x, DensityUtil.dip2px(83), mTextPaint);
            mTextPaint.setTextSize(DensityUtil.dip2px(11));
            canvas.drawText("总面积(亩)", mCenterPoint.x, DensityUtil.dip2px(104), mTextPaint);
            return;
        }
        // Zero categories are skipped. The order normal, degree0, degree1, degree2, degree3 fixes
        // both the color index and the angular order that onTouchEvent mirrors.
        if (mLossDegreeEntity.getNormal() != 0) {
            mArcPaint.setColor(mLossDegreeColor[0]);
            double proportion = mLossDegreeEntity.getNormal();
            // Fraction times 360. For example, normal 30 out of a total of 120 gives
            // 30/120*3.6*100 = 90 degrees, from -90 to 0.
            double sweep = proportion / mArea * 3.6 * 100;
            canvas.drawArc(mRectF, mAngle, (float) sweep, false, mArcPaint);
            mAngle += sweep;
        }
        if (mLossDegreeEntity.getLossDegree0() != 0) {
            mArcPaint.setColor(mLossDegreeColor[1]);
            double proportion = mLossDegreeEntity.getLossDegree0();
            double sweep = proportion / mArea * 3.6 * 100;
            canvas.drawArc(mRectF, mAngle, (float) sweep, false, mArcPaint);
            mAngle += sweep;
        }
        if (mLossDegreeEntity.getLossDegree1() != 0) {
            mArcPaint.setColor(mLossDegreeColor[2]);
            double proportion = mLossDegreeEntity.getLossDegree1();
            double sweep = proportion / mArea * 3.6 * 100;
            canvas.drawArc(mRectF, mAngle, (float) sweep, false, mArcPaint);
            mAngle += sweep;
        }
        if (mLossDegreeEntity.getLossDegree2() != 0) {
            mArcPaint.setColor(mLossDegreeColor[3]);
            double proportion = mLossDegreeEntity.getLossDegree2();
            double sweep = proportion / mArea * 3.6 * 100;
            canvas.drawArc(mRectF, mAngle, (float) sweep, false, mArcPaint);
            mAngle += sweep;
        }
        if (mLossDegreeEntity.getLossDegree3() != 0) {
            mArcPaint.setColor(mLossDegreeColor[4]);
            double proportion = mLossDegreeEntity.getLossDegree3();
            double sweep = proportion / mArea * 3.6 * 100;
            // The last arc does not advance mAngle, because mAngle is reset right after.
            canvas.drawArc(mRectF, mAngle, (float) sweep, false, mArcPaint);
        }
        mAngle = -90;
        if (mArea != 0) {
            // Totals of 10000 or more are shown in 万亩. For example, 25000 passes 2.5 to the
            // formatter; smaller totals pass the raw 亩 value.
            if (mArea >= 10000) {
                mTextPaint.setTextSize(DensityUtil.dip2px(20));
                canvas.drawText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mArea / 10000)), mCenterPoint.x, DensityUtil.dip2px(83), mTextPaint);
                mTextPaint.setTextSize(DensityUtil.dip2px(11));
                canvas.drawText("总面积(万亩)", mCenterPoint.x, DensityUtil.dip2px(104), mTextPaint);
            } else {
                mTextPaint.setTextSize(DensityUtil.dip2px(20));
                canvas.drawText(NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mArea)), mCenterPoint.x, DensityUtil.dip2px(83), mTextPaint);
                mTextPaint.setTextSize(DensityUtil.dip2px(11));
                canvas.drawText("总面积(亩)", mCenterPoint.x, DensityUtil.dip2px(104), mTextPaint);
            }
        }
        if (isShowInfo) {
            // The highlight start is -90 plus the sweeps of every earlier category, recomputed in
            // float. For case 2 with normal 30, degree0 30 and total 120: -90+90+90 = 90.
            float angle = mAngle;
            switch (mClickLocation) {
                case 0:
                    //选中画笔
                    mClickPaint.setColor(mLossDegreeColor[0]);
                    float sweepAngle = (float) (mLossDegreeEntity.getNormal() / mArea) * 3.6f * 100f;
                    canvas.drawArc(mClickRecF, angle, sweepAngle, false, mClickPaint);
                    break;
                case 1:
                    //选中画笔
                    mClickPaint.setColor(mLossDegreeColor[1]);
                    angle += (float) (mLossDegreeEntity.getNormal() / mArea) * 3.6f * 100f;
                    sweepAngle = (float) (mLossDegreeEntity.getLossDegree0() / mArea) * 3.6f * 100f;
                    canvas.drawArc(mClickRecF, angle, sweepAngle, false, mClickPaint);
                    break;
                case 2:
                    angle += (float) (mLossDegreeEntity.getNormal() / mArea) * 3.6f * 100f +
                            (float) (mLossDegreeEntity.getLossDegree0() / mArea) * 3.6f * 100f;
                    //选中画笔
                    mClickPaint.setColor(mLossDegreeColor[2]);
                    sweepAngle = (float) (mLossDegreeEntity.getLossDegree1() / mArea) * 3.6f * 100f;
                    canvas.drawArc(mClickRecF, angle, sweepAngle, false, mClickPaint);
                    break;
                case 3:
                    angle += (float) (mLossDegreeEntity.getNormal() / mArea) * 3.6f * 100f +
                            (float) (mLossDegreeEntity.getLossDegree0() / mArea) * 3.6f * 100f +
                            (float) (mLossDegreeEntity.getLossDegree1() / mArea) * 3.6f * 100f;
                    //选中画笔
                    mClickPaint.setColor(mLossDegreeColor[3]);
                    sweepAngle = (float) (mLossDegreeEntity.getLossDegree2() / mArea) * 3.6f * 100f;
                    canvas.drawArc(mClickRecF, angle, sweepAngle, false, mClickPaint);
                    break;
                case 4:
                    angle += (float) (mLossDegreeEntity.getNormal() / mArea) * 3.6f * 100f +
                            (float) (mLossDegreeEntity.getLossDegree0() / mArea) * 3.6f * 100f +
                            (float) (mLossDegreeEntity.getLossDegree1() / mArea) * 3.6f * 100f +
                            (float) (mLossDegreeEntity.getLossDegree2() / mArea) * 3.6f * 100f;
                    //选中画笔
                    mClickPaint.setColor(mLossDegreeColor[4]);
                    sweepAngle = (float) (mLossDegreeEntity.getLossDegree3() / mArea) * 3.6f * 100f;
                    canvas.drawArc(mClickRecF, angle, sweepAngle, false, mClickPaint);
                    break;
            }

            String area = "";
            String state = "";
            // state is the category name. area is that category's percentage of the total followed
            // by its area; the unit is 万亩 when the category itself, not the total, is 10000 or
            // more. For example, degree1 15000 of 60000 gives 25, "%", then 1.5 with 万亩.
            switch (mClickLocation) {
                case 0:
                    state = mLossDegree[0];
                    if (mLossDegreeEntity.getNormal() >= 10000) {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getNormal() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getNormal() / 10000)) + "万亩)";
                    } else {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getNormal() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getNormal())) + "亩)";
                    }
                    break;
                case 1:
                    state = mLossDegree[1];
                    if (mLossDegreeEntity.getLossDegree0() >= 10000) {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree0() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree0() / 10000)) + "万亩)";
                    } else {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree0() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree0())) + "亩)";
                    }
                    break;
                case 2:
                    state = mLossDegree[2];
                    if (mLossDegreeEntity.getLossDegree1() >= 10000) {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree1() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree1() / 10000)) + "万亩)";
                    } else {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree1() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree1())) + "亩)";
                    }
                    break;
                case 3:
                    state = mLossDegree[3];
                    if (mLossDegreeEntity.getLossDegree2() >= 10000) {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree2() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree2() / 10000)) + "万亩)";
                    } else {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree2() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree2())) + "亩)";
                    }
                    break;
                case 4:
                    state = mLossDegree[4];
                    if (mLossDegreeEntity.getLossDegree3() >= 10000) {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree3() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree3() / 10000)) + "万亩)";
                    } else {
                        area = NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo((mLossDegreeEntity.getLossDegree3() / mArea) * 100)) + "%" +
                                "(" + NumberFormatUtil.doubleRemoveEndZero(NumberFormatUtil.pointTwo(mLossDegreeEntity.getLossDegree3())) + "亩)";
                    }
                    break;
            }
            // The box is the area text width plus 16dp (8dp each side) and 48dp high, with its
            // bottom edge at the click's y.
            float areaLength = mTextInfoPaint.measureText(area);
            float rectW = areaLength + DensityUtil.dip2px(16);
            float rectH = DensityUtil.dip2px(48);
            // If the box would pass the right edge, it is re-centered so that the text ends 12dp
            // inside the view width. The next check does the same on the left edge.
            if (mClickPoint.x + areaLength / 2 + DensityUtil.dip2px(8) > getWidth()) {
                mClickPoint.x = (int) (getWidth() - DensityUtil.dip2px(12) - areaLength / 2);
            }
            if (mClickPoint.x - areaLength / 2 - DensityUtil.dip2px(8) < 0) {
                mClickPoint.x = (int) (DensityUtil.dip2px(12) + areaLength / 2);
            }
            // If the box top would be above the view, y becomes 52dp, putting the top 4dp below
            // the edge.
            if (mClickPoint.y - DensityUtil.dip2px(48) < 0) {
                mClickPoint.y = DensityUtil.dip2px(52);
            }
            RectF rectF = new RectF(mClickPoint.x - rectW / 2, mClickPoint.y - rectH, mClickPoint.x + rectW / 2, mClickPoint.y);
            canvas.drawRoundRect(rectF, DensityUtil.dip2px(4), DensityUtil.dip2px(4), mRectPaint);

            // Both lines are left-aligned to the area text's left edge. The baselines sit 28dp and
            // 8dp above the box bottom.
            float stateLeft = mClickPoint.x - areaLength / 2;
            float eareLeft = mClickPoint.x - areaLength / 2;
            float stateTop = mClickPoint.y - DensityUtil.dip2px(28);
            float areTop = mClickPoint.y - DensityUtil.dip2px(8);

            canvas.drawText(state, stateLeft, stateTop, mTextInfoPaint);
            canvas.drawText(area, eareLeft, areTop, mTextInfoPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, every touch is consumed and ignored. This also keeps the entity reads
        // below away from a null entity, because a null entity gives a total of 0.
        if (mArea == 0) {
            return true;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Point point = new Point((int) event.getX(), (int) event.getY());
                double distance = Math.sqrt((point.x - mCenterPoint.x) * (point.x - mCenterPoint.x) + (point.y - mCenterPoint.y) * (point.y - mCenterPoint.y));
                // Only touches between 50dp and 60dp from the center are accepted.
                if (distance < DensityUtil.dip2px(50) || distance > DensityUtil.dip2px(60)) {
                    return true;
                }
                // asin gives -90 to 90, which matches the clockwise angle on the right half in
                // y-down coordinates. The left half is mirrored with 180 - angle into 90 to 270.
                // Straight above gives 270, left gives 180 and below gives 90.
                double sin = (point.y - mCenterPoint.y) / distance;

                double angle = Math.asin(sin) / Math.PI * 180;

                if (point.x <= mCenterPoint.x && point.y >= mCenterPoint.y) {
                    angle = 180 - angle;
                } else if (point.x <= mCenterPoint.x && point.y <= mCenterPoint.y) {
                    angle = 180 - angle;
                }
                mClickPoint = point;
                isShowInfo = true;
                // Cumulative end angles of the slices in drawing order. ang5 reaches 270 when the
                // five categories add up to the total.
                double ang1 = (mLossDegreeEntity.getNormal() / mArea) * 3.6 * 100 + -90;
                double ang2 = (mLossDegreeEntity.getLossDegree0() / mArea) * 3.6 * 100 + ang1;
                double ang3 = (mLossDegreeEntity.getLossDegree1() / mArea) * 3.6 * 100 + ang2;
                double ang4 = (mLossDegreeEntity.getLossDegree2() / mArea) * 3.6 * 100 + ang3;
                double ang5 = (mLossDegreeEntity.getLossDegree3() / mArea) * 3.6 * 100 + ang4;
                // The comparisons are strict, so an angle exactly on a boundary matches no branch
                // and mClickLocation keeps its previous value. For example, normal 30, degree0 30
                // and total 120 give ang1 = 0 and ang2 = 90, so an angle of 45 selects 1.
                if (angle > -90 && angle < ang1) {
                    mClickLocation = 0;
                } else if (angle > ang1 && angle < ang2) {
                    mClickLocation = 1;
                } else if (angle > ang2 && angle < ang3) {
                    mClickLocation = 2;
                } else if (angle > ang3 && angle < ang4) {
                    mClickLocation = 3;
                } else if (angle > ang4 && angle < ang5) {
                    mClickLocation = 4;
                }
                invalidate();
                break;
        }
        return true;
    }
}
