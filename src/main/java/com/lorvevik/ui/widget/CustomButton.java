/*
 * A button whose background drawable and text color follow one of three numbered states, read from
 * custom_state in XML and changeable through setState. AttributeHelper supplies the shared colors
 * and also feeds the background drawable, and press changes are passed on to AlphaViewHelper.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.lorvevik.ui.R;
import com.lorvevik.ui.background.ButtonBackgroundDrawable;
import com.lorvevik.ui.util.AlphaViewHelper;
import com.lorvevik.ui.util.AttributeHelper;

public class CustomButton extends AppCompatButton {
    /**
     * 按钮的状态：
     * 0：主题样式
     * 1：普通样式
     * 2：选中样式
     */
    private int mState = 0;

    private AttributeHelper mAttributeHelper = null;

    private AlphaViewHelper mAlphaViewHelper = null;
    private ButtonBackgroundDrawable mBackground = null;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttributeHelper = new AttributeHelper(context, attrs);
        mAlphaViewHelper = new AlphaViewHelper(this);
        mBackground = new ButtonBackgroundDrawable(mAttributeHelper);

        // custom_state defaults to 0 when the XML does not set it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButtonOld);
        mState = typedArray.getInt(R.styleable.CustomButtonOld_custom_state, 0);
        typedArray.recycle();

        // The state must be read before it is passed to the background and used for the text
        // color.
        mBackground.setStateChange(mState);
        setTextColorState();
        setBackground(mBackground);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Runs after the framework's own pressed handling, so the helper acts on the updated
        // pressed state.
        mAlphaViewHelper.onPressedChanged(this, pressed);
    }

    /**
     * Updates the background and then the text in the same order as the constructor, then
     * invalidates so the view redraws.
     */
    public void setState(int state) {
        this.mState = state;
        mBackground.setStateChange(state);
        setTextColorState();
        invalidate();
    }

    /**
     * State 0 uses the theme text color, 1 the normal text color and 2 the theme color; any other
     * value leaves the current text color unchanged.
     */
    private void setTextColorState() {
        if (mState == 0) {
            setTextColor(mAttributeHelper.getCommonAttribute().getCustomThemeTextColor());
        } else if (1 == mState) {
            setTextColor(mAttributeHelper.getCommonAttribute().getNormalTextColor());
        } else if (2 == mState) {
            setTextColor(mAttributeHelper.getCommonAttribute().getThemeColor());
        }
    }
}
