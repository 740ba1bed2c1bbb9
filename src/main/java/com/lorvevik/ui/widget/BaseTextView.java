/*
 * A text view that builds its own GradientDrawable background from XML attributes: corner radii,
 * either a left-to-right two-color gradient or a solid fill, and an optional border. The drawable
 * is built once in the constructor, and no other method rebuilds it.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lorvevik.ui.R;

public class BaseTextView extends AppCompatTextView {

    /**
     * setBackground(Drawable) needs API 16, which is why this constructor carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public BaseTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTextView);

        // -1 marks a color attribute left unset; the fill and stroke checks below compare against
        // it.
        int backgroundColor = typedArray.getColor(R.styleable.BaseTextView_backgroundColor, -1);
        int startColor = typedArray.getColor(R.styleable.BaseTextView_startColor, -1);
        int endColor = typedArray.getColor(R.styleable.BaseTextView_endColor, -1);
        int strokeColor = typedArray.getColor(R.styleable.BaseTextView_strokeColor, -1);
        float strokeWidth = typedArray.getDimension(R.styleable.BaseTextView_strokeWidth, 0);
        float textRadius = typedArray.getDimension(R.styleable.BaseTextView_textRadius, 0);
        float topRight = typedArray.getDimension(R.styleable.BaseTextView_topRightRadius, 0);
        float bottomRight = typedArray.getDimension(R.styleable.BaseTextView_bottomRightRadius, 0);
        float bottomLeft = typedArray.getDimension(R.styleable.BaseTextView_bottomLeftRadius, 0);
        float topLeft = typedArray.getDimension(R.styleable.BaseTextView_topLeftRadius, 0);

        typedArray.recycle();

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Per-corner radii take priority: textRadius is used only when all four corner attributes
        // are 0, so setting only topLeft=8 rounds that one corner and ignores textRadius.
        if (topRight == 0 && topLeft == 0 && bottomRight == 0 && bottomLeft == 0) {
            if (textRadius != 0) {
                //圆角 % 圆形角度大小（单位像素px）
                gradientDrawable.setCornerRadius(textRadius);
            }
        } else {
            // The array holds an x and a y radius for each corner, in the order top-left,
            // top-right, bottom-right, bottom-left.
            gradientDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        }

        // A gradient needs both ends set; with only one of them the solid backgroundColor is used
        // instead, and with no colors at all the drawable gets no fill.
        if (startColor != -1 && endColor != -1) {
            //渐变色效果，两种颜色的渐变（也可以是多种颜色的渐变，看颜色数组）
            gradientDrawable.setColors(new int[]{startColor, endColor});

            //设置渐变的方向，对应角度
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else if (backgroundColor != -1) {
            //设置背景色
            gradientDrawable.setColor(backgroundColor);
        }

        // A border needs both a color and a non-zero width; the width is truncated to whole
        // pixels, so 1.5px becomes 1.
        if (strokeColor != -1 && strokeWidth != 0) {
            //第一个参数线的宽度，第二个参数线的颜色
            gradientDrawable.setStroke((int) strokeWidth, strokeColor);
        }
        setBackground(gradientDrawable);
    }

}
