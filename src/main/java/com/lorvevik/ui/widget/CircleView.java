/*
 * Draws a circular progress display: a full background ring, a sweep-gradient arc whose angle is
 * the progress, and fixed labels with a percentage number. startAnimator sets the number text and
 * drives setProgress through an ObjectAnimator, and each setProgress call invalidates the view so
 * onDraw repaints the arc at the new angle. The gradient shader is rebuilt in onSizeChanged,
 * because the view has no size yet when init runs. The stroke width, ring color and both gradient
 * colors come from XML, with fallbacks of 4dp and the app's primary colors.
 */
package com.lorvevik.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.tool.DensityUtil;
import com.lorvevik.ui.R;

public class CircleView extends View {
    private Paint mBackgroundPaint;
    private int mBackgroundColor;
    private Paint mInsidePaint;
    private int mInsideEndColor;
    private int mInsideStartColor;
    /**
     * Stroke width in pixels, shared by the ring and the arc; radii and rectangles are inset by
     * half of it so the stroke stays inside the view.
     */
    private float mCircleWidth;
    private Context mContext;
    private Paint mTextPaint;
    private Paint mBigTextPaint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All attributes must be read before init, because init copies the colors and the width into
     * the paints.
     */
    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        mCircleWidth = typedArray.getDimension(R.styleable.CircleView_circle_width, DensityUtil.dip2px(4));
        mBackgroundColor = typedArray.getColor(R.styleable.CircleView_background_color, getResources().getColor(R.color.colorPrimary));
        mInsideEndColor = typedArray.getColor(R.styleable.CircleView_inside_color_end, getResources().getColor(R.color.colorPrimaryDark));
        mInsideStartColor = typedArray.getColor(R.styleable.CircleView_inside_color_start, getResources().getColor(R.color.colorPrimaryDark));
        typedArray.recycle();

        this.mContext = context;

        init();
    }

    /**
     * Builds the four paints once; onDraw reuses them on every frame.
     */
    private void init() {
        //第一个圆初始化
        mBackgroundPaint = new Paint();
        //定义画出的是空心的圆还是实心的园
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        //设置空心圆的颜色
        mBackgroundPaint.setColor(mBackgroundColor);
        //设置空心圆的宽度
        mBackgroundPaint.setStrokeWidth(mCircleWidth);
        //设置抗锯齿
        mBackgroundPaint.setAntiAlias(true);

        //第二个圆初始化
        mInsidePaint = new Paint();
        //定义画出的是空心的圆还是实心的园
        mInsidePaint.setStyle(Paint.Style.STROKE);
        //渐变变色
        int[] arcColor = new int[]{mInsideStartColor,mInsideEndColor};

        //设置抗锯齿
        mInsidePaint.setAntiAlias(true);

        //设置画笔为圆滑的，你可以设置画笔样式为方形，觉察效果
        mInsidePaint.setStrokeCap(Paint.Cap.ROUND);

        //设置空心圆的宽度
        mInsidePaint.setStrokeWidth(mCircleWidth);

        //实现渐变
        mInsidePaint.setShader(new SweepGradient(
                //渐变中心x坐标
                (getWidth()) / 2 - mCircleWidth / 2,
                // 渐变中心y坐标
                (getHeight()) / 2 - mCircleWidth / 2,
                // 渐变颜色
                arcColor,
                null));

        //文字初始化
        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#212121"));
        mTextPaint.setTextSize(DensityUtil.dip2px(12));

        //大写字体初始化
        mBigTextPaint = new Paint();
        mBigTextPaint.setStyle(Paint.Style.STROKE);
        mBigTextPaint.setAntiAlias(true);
        mBigTextPaint.setColor(Color.parseColor("#212121"));
        mBigTextPaint.setTextSize(DensityUtil.dip2px(32));
    }

    /**
     * Replaces the gradient made in init, which was centred using a width and height of 0 before
     * layout; a 200x200 view now gets its centre at (100, 100).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //按实际尺寸重新设置渐变中心
        mInsidePaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{mInsideStartColor, mInsideEndColor}, null));
    }

    /**
     * The order matters: the arc is painted over the background ring, and the text goes on top of
     * both.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //第一个圆，或者图片背后圆
        drawBackgroundCircle(canvas);
        //进度的圆
        drawInsideCircle(canvas);
        drawText(canvas);
    }

    /**
     * Text positions are fixed dp offsets shifted by half the stroke width, so they do not follow
     * the view's actual width or height.
     */
    private void drawText(Canvas canvas) {
        canvas.drawText("已验标", DensityUtil.dip2px(28) - mCircleWidth / 2, DensityUtil.dip2px(59) + mCircleWidth / 2, mTextPaint);
        canvas.drawText("%", DensityUtil.dip2px(64) - mCircleWidth / 2, DensityUtil.dip2px(41) + mCircleWidth / 2, mTextPaint);
        // The large number is drawn only once startAnimator has set mMessage.
        if (!TextUtils.isEmpty(mMessage)) {
            canvas.drawText(mMessage, DensityUtil.dip2px(25) - mCircleWidth / 2, DensityUtil.dip2px(41) + mCircleWidth / 2, mBigTextPaint);
        }

    }

    private void drawInsideCircle(Canvas canvas) {
        // Nothing is drawn for zero or negative progress.
        if (mProgress <= 0){
            return;
        }
        // 饼状图 矩形
        RectF rectF = new RectF(mCircleWidth / 2, mCircleWidth / 2,
                getWidth() - mCircleWidth / 2, getHeight() - mCircleWidth / 2);
        // -90 starts the arc at twelve o'clock; mProgress is the sweep in degrees going clockwise,
        // so 90 draws a quarter ring and 360 a full one.
        canvas.drawArc(rectF, -90, mProgress, false, mInsidePaint);
    }

    /**
     * The radius comes from the width alone, minus half the stroke, so a 200px view with an 8px
     * stroke gets radius 96 and the ring's outer edge touches the border.
     */
    private void drawBackgroundCircle(Canvas canvas) {
        //圆心坐标，圆的半径
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - mCircleWidth / 2, mBackgroundPaint);
    }

    /**
     * Current sweep angle in degrees, written by the animator through setProgress.
     */
    private float mProgress;
    /**
     * Percentage text for the centre; it stays null until startAnimator runs.
     */
    private String mMessage;

    public float getProgress() {
        return mProgress;
    }

    /**
     * ObjectAnimator finds this setter by the property name "progress", so renaming it stops the
     * animation from reaching the view.
     */
    public void setProgress(float mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }

    public void startAnimator(float progress) {
        // The cast applies to progress before the multiplication, and the division is on integers,
        // so 270.9 gives 270*100/360 = 75.
        mMessage = String.valueOf((int) progress * 100 / 360);
        //实现一个属性动画，mProgress从0变化到progress
        ObjectAnimator outAnimator = ObjectAnimator.ofFloat(this, "progress", 0f, progress);
        //动画时间
        outAnimator.setDuration(1500);
        // The interpolator starts slowly and speeds up toward the end of the 1500 ms.
        outAnimator.setInterpolator(new FastOutLinearInInterpolator());
        // Each call starts a new animation from 0, and no earlier animation is cancelled here.
        outAnimator.start();
    }
}
