/*
 * Draws a two-hour precipitation chart: a fixed grid of one solid baseline, three dashed level
 * lines, a title and three rain-level icons, plus, once a RainEntity is set, time labels and a
 * smoothed filled curve of the minute-by-minute precipitation. setRainEntity stores the data and
 * asks for a redraw, onSizeChanged works out the plotting width that both data-drawing methods
 * use, and onDraw paints the grid first and the data last. The curve comes from fitting a cubic
 * spline separately to the x and the y coordinates of the samples, then walking each segment in
 * twelve straight steps.
 */
package com.lorvevik.picc.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.main.Cubic;
import com.lorvevik.picc.main.data.entity.RainEntity;
import com.lorvevik.tool.DensityUtil;
import com.lorvevik.tool.TimeUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 两小时降雨图表
 */
public class TwoHourRainView extends View {

    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mTextTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * 实线边距
     */
    private int mLinePadding = DensityUtil.dip2px(12);


    private Paint mDottedLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 浮标文字
     */
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mWidth;
    private int mHeight;

    /**
     * view  的左边padding
     */
    private int mMarginLeft = DensityUtil.dip2px(32);
    private int mMarginRight = DensityUtil.dip2px(20);

    /**
     * 曲线距离底部的距离
     */

    private int mMarginBottom = DensityUtil.dip2px(36);
    /**
     * 折线
     * */
    private Paint mRainLinePaint =new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of the plotting area between mMarginLeft and mMarginRight; it stays zero until
     * onSizeChanged runs.
     */
    private float mUserWidth;
    /**
     * Height taken by three precipitation levels; each level is a third of it, 29dp (see
     * drawRainLine).
     */
    private float mUserHeight;
    /**
     * 雨量信息
     * */
    private RainEntity mRainEntity;

    public TwoHourRainView(Context context) {
        this(context,null);
    }

    public TwoHourRainView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Sets the background and configures the grid and text paints once, so onDraw only reuses
     * them.
     */
    public TwoHourRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawable = getResources().getDrawable(R.drawable.two_hour_rain_background);
        setBackground(drawable);
        mLinePaint.setColor(Color.parseColor("#999ea3"));
        //1dp的粗细
        mLinePaint.setStrokeWidth(DensityUtil.dip2px(1));
        //设置样式paint实现
        mLinePaint.setStyle(Paint.Style.STROKE);


        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setStrokeWidth(DensityUtil.dip2px(0.5f));
        mDottedLinePaint.setColor(Color.parseColor("#dde4eb"));
        // Dash pattern of 5 px drawn, then 5 px skipped.
        PathEffect effect = new DashPathEffect(new float[] {5,5},0);
        mDottedLinePaint.setPathEffect(effect);


        mTextPaint.setTextSize(DensityUtil.dip2px(18));
        mTextPaint.setColor(Color.parseColor("#a6000000"));
        // Centre alignment makes the x passed to drawText the middle of the text, so the title
        // centres on getWidth()/2 and each time label centres on its tick.
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextTimePaint.setTextSize(DensityUtil.dip2px(12));
        mTextTimePaint.setColor(Color.parseColor("#73000000"));
        mTextTimePaint.setTextAlign(Paint.Align.CENTER);


        mUserHeight  = DensityUtil.dip2px(87);

    }



    /**
     * Null is accepted and leaves only the grid drawn; the redraw is requested only once the view
     * has a size, because before that mUserWidth is still zero and the first layout draws anyway.
     */
    public void setRainEntity(RainEntity rainEntity){
        mRainEntity = rainEntity;
        if (getWidth()!=0&&getHeight()!=0){
            invalidate();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        mHeight = getHeight();
        // For a 360dp-wide view this is 360 - 32 - 20 = 308dp.
        mUserWidth = mWidth - mMarginLeft - mMarginRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Solid baseline 36dp above the bottom, the same height as mHeight - mMarginBottom, where
        // zero rainfall is plotted.
        canvas.drawLine(mLinePadding, mHeight - DensityUtil.dip2px(36),
                mWidth - mLinePadding, mHeight - DensityUtil.dip2px(36), mLinePaint);

        int dottedLiyHeight = DensityUtil.dip2px(65);
        Path path = new Path();
        // Three dashed level lines at 65, 93 and 121 dp above the bottom, each 28dp higher than
        // the last.
        for (int i = 0; i < 3; i++) {
            path.reset();
            path.moveTo(mLinePadding, mHeight - dottedLiyHeight);
            path.lineTo(mWidth - mLinePadding, mHeight - dottedLiyHeight);
            canvas.drawPath(path, mDottedLinePaint);
            dottedLiyHeight += DensityUtil.dip2px(28);
        }

        //绘制浮标文字
        canvas.drawText("未来两小时内，降雨预测", getWidth()/2, DensityUtil.dip2px(42), mTextPaint);

        drawBitmap(canvas);

        //绘制两小时中的雨情情况
        if(mRainEntity!=null) {
           drawTimeText(canvas);
           drawRainLine(canvas);


        }


    }



    /**
     * @des 雨量折现图
     * */
    private void drawRainLine(Canvas canvas){
        // Needs at least two samples: with one, the x step divides by zero and calculate reads
        // past its arrays.
        List<RainEntity.DataBean.MinutelyBean> minutelyBeanList = mRainEntity.getData().getMinutely();
        Path backGroundPath = new Path();
        Path linePath  = new Path();


        List<Float> points_x = new ArrayList<>();
        List<Float> points_y = new ArrayList<>();

        for (int i = 0; i < minutelyBeanList.size(); i++) {
             // Samples are spread evenly; with 121 samples the step is mUserWidth / 120, so the
             // first sits on mMarginLeft and the last on mMarginLeft + mUserWidth.
             float x = mMarginLeft+i*mUserWidth/(minutelyBeanList.size() - 1);
             //以2为底的对数，每一档雨量占用整体高度的三分之一
             double logValue = Math.log(minutelyBeanList.get(i).getPrecipitation()+1) / Math.log(2);
             // Zero rain maps to the baseline; 1 gives log2(2) = 1 level (29dp up), 3 gives 2
             // levels (58dp) and 7 the full 87dp; adding 1 keeps the log defined at zero.
             float y = (float) (mHeight -mMarginBottom- logValue * mUserHeight / 3.0);
             points_x.add(x);
             points_y.add(y);

        }
        // Fitting x and y as separate splines over the same sample index gives a smooth parametric
        // curve through every sample.
        List<Cubic> calculate_x = calculate(points_x);
        List<Cubic> calculate_y = calculate(points_y);


        linePath.moveTo(calculate_x.get(0).eval(0), calculate_y.get(0).eval(0));
        for (int i = 0; i < calculate_x.size(); i++) {
            // Each segment becomes 12 straight pieces at u = 1/12 … 1; u = 0 is left out and the
            // path's current point serves as the segment start.
            for (int j = 1; j <= 12; j++) {
                float u = j /12.0f;
                //如果计算出来的Y大于底线则贴住底线
                if(calculate_y.get(i).eval(u)>mHeight -mMarginBottom){
                    linePath.lineTo(calculate_x.get(i).eval(u), mHeight -mMarginBottom);
                }else {
                    linePath.lineTo(calculate_x.get(i).eval(u), calculate_y.get(i).eval(u));
                }

            }

        }
        // The fill path copies the curve and closes it along the baseline from the right end back
        // to the left, giving the shaded area under the curve.
        backGroundPath.addPath(linePath);
        backGroundPath.lineTo(mMarginLeft+mUserWidth,mHeight -mMarginBottom);
        backGroundPath.lineTo(mMarginLeft,mHeight -mMarginBottom);
        backGroundPath.close();
        // The fill is drawn before the stroke so the opaque line stays on top of the translucent
        // area.
        mRainLinePaint.setStyle(Paint.Style.FILL);
        mRainLinePaint.setColor(Color.parseColor("#805cadff"));
        canvas.drawPath(backGroundPath,mRainLinePaint);
        mRainLinePaint.setColor(Color.parseColor("#5cadff"));
        mRainLinePaint.setStrokeWidth(DensityUtil.dip2px(1));
        mRainLinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, mRainLinePaint);

    }


    /**
     * @des 绘制时间文字
     * */
    private void drawTimeText(Canvas canvas) {
        // Only the first sample's timestamp is read; every label is an offset from it.
        List<RainEntity.DataBean.MinutelyBean> minutelyBeanList = mRainEntity.getData().getMinutely();
        //获取时间戳
        RainEntity.DataBean.MinutelyBean minutelyBean = minutelyBeanList.get(0);
        String date = minutelyBean.getDate();
        long time = TimeUtil.utcStringToDefaultLong(date);
        //文字切割
        float unitPTime = (float) (mUserWidth / 5.0);
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                canvas.drawText("现在", mMarginLeft+i*unitPTime, mHeight - DensityUtil.dip2px(16), mTextTimePaint);
                continue;
            }
            //每格24分钟
            canvas.drawText(TimeUtil.timeStamp2Date(time + 1440000 * i , "HH:mm"),  mMarginLeft+i*unitPTime, mHeight - DensityUtil.dip2px(16), mTextTimePaint);

        }
    }


    /**
     * 计算
     *
     * @param x 数据
     */
    private List<Cubic> calculate(List<Float> x) {
        // Solves for the slopes D of a natural cubic spline: the tridiagonal system 2D0+D1 =
        // 3(x1-x0), D(i-1)+4Di+D(i+1) = 3(x(i+1)-x(i-1)), D(n-1)+2Dn = 3(xn-x(n-1)) is reduced by
        // forward elimination into gamma and delta, then back-substituted; n+1 values give n
        // cubics.
        int n = x.size() - 1;
        float[] gamma = new float[n + 1];
        float[] delta = new float[n + 1];
        float[] D = new float[n + 1];
        int i;
        gamma[0] = 1.0f / 2.0f;
        for (i = 1; i < n; i++) {
            gamma[i] = 1 / (4 - gamma[i - 1]);
        }
        gamma[n] = 1 / (2 - gamma[n - 1]);

        delta[0] = 3 * (x.get(1) - x.get(0)) * gamma[0];
        for (i = 1; i < n; i++) {
            delta[i] = (3 * (x.get(i + 1) - x.get((i - 1))) - delta[i - 1]) * gamma[i];
        }
        delta[n] = (3 * (x.get(n) - x.get((n - 1))) - delta[n - 1]) * gamma[n];

        // Back substitution starts from the last slope, which depends on no later value.
        D[n] = delta[n];
        for (i = n - 1; i >= 0; i--) {
            D[i] = delta[i] - gamma[i] * D[i + 1];
        }

        /* now compute the coefficients of the cubics */
        //创建曲线
        List<Cubic> cubics = new LinkedList<Cubic>();
        for (i = 0; i < n; i++) {
            // As a polynomial a+bu+cu²+du³, these coefficients start at x(i) with slope D(i) and
            // end at x(i+1) with slope D(i+1); e.g. x0=0, x1=3, D0=D1=3 gives 0, 3, 0, 0, a
            // straight line.
            Cubic c = new Cubic(x.get(i), D[i], 3 * (x.get(i + 1) - x.get(i)) - 2 * D[i] - D[i +
                    1], 2 * (x.get(i) - x.get(i + 1)) + D[i] + D[i + 1]);
            cubics.add(c);
        }
        return cubics;
    }

    /**
     * @des 根据雨量绘制不同的bitmap
     * */
    private void drawBitmap(Canvas canvas){
        Bitmap lightRain = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_chart_light_rain);
        Bitmap rain = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_chart_rain);
        Bitmap heavyRain = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_chart_heavy_rain);


        // The icons sit at the left edge beside the level lines, heaviest rain highest: 115, 86
        // and 56 dp above the bottom.
        canvas.drawBitmap(heavyRain , mLinePadding, mHeight - DensityUtil.dip2px(115), mBitmapPaint);
        canvas.drawBitmap(rain , mLinePadding, mHeight - DensityUtil.dip2px(86), mBitmapPaint);
        canvas.drawBitmap(lightRain , mLinePadding, mHeight - DensityUtil.dip2px(56), mBitmapPaint);

    }


}
