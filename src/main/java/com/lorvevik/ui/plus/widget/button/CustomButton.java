/*
 * A ViewGroup button that centers one TextView child and draws a ButtonBackground behind it. The
 * constructor reads style, size, text and text size from XML, then builds the background, the
 * child and a ButtonOverlay. The background takes its colors from the style, and setPressed
 * forwards the pressed state to the overlay. On each dispatchDraw, drawTextStyle sets the child's
 * text color from the style and, for LARGE or SMALL, its text size. The setters therefore take
 * effect on the next draw.
 */
package com.lorvevik.ui.plus.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.R;
import com.lorvevik.ui.plus.layer.overlay.ButtonOverlay;
import com.lorvevik.ui.plus.theme.ThemeAttrs;

public class CustomButton extends ViewGroup {

    private static final String TAG = "CustomButton";

    private Context mContext;

    private ButtonOverlay mOverlay;

    private ThemeAttrs mAttrs;

    private TextView mTextView;

    /**
     * 0 matches no ButtonStyle, so neither the background fill nor the text color is style-set.
     */
    private int mStyle = 0; // 样式

    /**
     * 0 equals DEFLATE, which drawTextStyle leaves at the XML text size.
     */
    private int mSize = 0; // 尺寸

    private ButtonBackground mBackground = null;

    private String mText;

    private float mTextSize;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mAttrs = new ThemeAttrs(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        mStyle = array.getInt(R.styleable.CustomButton_style, 0);
        mSize = array.getInt(R.styleable.CustomButton_size, 0);
        mText = array.getString(R.styleable.CustomButton_text);
        // Falls back to 5 pixels; the value is applied to the TextView in pixel units.
        mTextSize = array.getDimensionPixelSize(R.styleable.CustomButton_text_size, 5);
        // All values are copied into fields before the TypedArray is recycled.
        array.recycle();

        // Runs last because it needs mAttrs and the values read above.
        initLayer();
    }

    /**
     * 初始化图层配置
     */
    private void initLayer() {
        mBackground = new ButtonBackground(this, mAttrs);
        // setStyle refreshes the drawable, so it is fully configured before it becomes the
        // background.
        mBackground.setStyle(mStyle);
        // 设置背景属性
        setBackground(mBackground);
        // 添加子视图
        addChildTextView();
        mOverlay = new ButtonOverlay(this);
    }

    /**
     * 创建子视图
     */
    private void addChildTextView() {
        mTextView = new TextView(mContext);
        mTextView.setText(mText);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.error(TAG, "start onLayout ");
        // Each child is centered. For example, a width of 200 and a child width of 80 give left 60
        // and right 140.
        final int width = getWidth();
        final int height = getHeight();

        for (int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            child.layout((width - childW)/2, (height- childH)/2,
                    (width - childW)/2 + child.getMeasuredWidth(),
                    (height - childH)/2 + child.getMeasuredHeight());
            LogUtil.error(TAG, "end onLayout : " + child.getHeight() + "   " + child.getWidth());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = 0, height = 0;

        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Children are measured with this view's own specs, so a child can be as large as the
        // button.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // For AT_MOST the width is the measured width of the last child. With the single TextView,
        // that is the text width with no extra padding. Otherwise the spec size is used.
        if (specWidthMode == MeasureSpec.AT_MOST) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                width = child.getMeasuredWidth();
            }
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Same rule as the width: AT_MOST takes the last child's height, any other mode takes the
        // spec size.
        if (specHeightMode == MeasureSpec.AT_MOST) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                height = child.getMeasuredHeight();
            }
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // In the layout editor, a rounded rect with radius 100 is drawn with a default black Paint
        // over the children.
        if (isInEditMode()) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, 100, 100,new Paint());
        }

        // 设置文本style
        drawTextStyle();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs after super, so the overlay sees the pressed state the view has already applied.
        mOverlay.onPressedChanged(pressed);
    }

    /***########################################  get& set ##############################################################*/
    /**
     * 设置按钮样式 ：
     * @param state         样式
     */
    public void setStyle(@ButtonState.ButtonStyle int state) {
        this.mStyle = state;
        // Refreshes the background. The invalidate below reruns dispatchDraw, where drawTextStyle
        // picks the text color for the new style.
        mBackground.setStyle(mStyle);
        // 重新绘制文字
        invalidate();
    }

    /**
     * 设置按钮尺寸
     * @param size          尺寸
     */
    public void setSize(@ButtonState.ButtonSize int size) {
        // The size is applied only in drawTextStyle on the next draw. DEFLATE has no case there,
        // so the current text size stays.
        this.mSize = size;
        invalidate();
    }

    /**
     * 设置文字
     * @param content         新的文字内容
     */
    public void setText(String content) {
        mTextView.setText(content);
        invalidate();
    }

    /**
     * 设置文字大小
     * @param size         新的文字大小
     */
    public void setTextSize(float size) {
        // Pixel units here, as in the constructor path.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // On the next draw, a LARGE or SMALL size replaces this value with its themed size.
        invalidate();
    }

    /**
     * Called on every dispatchDraw. MINOR uses the theme color, and NORMAL, ASSIST and FUNCTION
     * all use getWhiteColor(8). A style with no case keeps the current color.
     */
    private void drawTextStyle() {

        switch (mStyle) {
            case ButtonState.NORMAL:
                mTextView.setTextColor(mAttrs.getColorAttrs().getWhiteColor(8));
                break;
            case ButtonState.MINOR:
                mTextView.setTextColor(mAttrs.getColorAttrs().getThemeColor());
                break;
            case ButtonState.ASSIST:
                mTextView.setTextColor(mAttrs.getColorAttrs().getWhiteColor(8));
                break;
            case ButtonState.FUNCTION:
                mTextView.setTextColor(mAttrs.getColorAttrs().getWhiteColor(8));
                break;
        }

        switch (mSize) {
            case ButtonState.LARGE:
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.getTextSizeAttrs().getButtonTextSize(1));
                break;

            case ButtonState.SMALL:
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mAttrs.getTextSizeAttrs().getButtonTextSize(2));
                break;

        }
    }

    /**
     * Unlike setText(String), this does not invalidate. A String argument picks the String
     * overload at compile time.
     */
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
