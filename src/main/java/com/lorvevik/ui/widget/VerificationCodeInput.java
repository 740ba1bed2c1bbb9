/*
 * Row of single-digit input boxes for entering a verification code; the codeLength attribute sets
 * the number of boxes, and it defaults to 6. Each box is built in code with a number input type, a
 * one-character length filter and a rounded outline in the theme color. Typing into a box moves
 * focus to the next box. Pressing delete in an empty box clears the box before it and moves back
 * there. Each text change rebuilds the whole code and reports it through onProcess, and then
 * through onComplete as well once every box holds a digit.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvevik.ui.R;

/**
 * 验证码输入：一排每格一位数字的输入框（位数 codeLength，默认 6）。输入后焦点跳到下一格，
 * 在空格里删除回到上一格。每次变化回调 onProcess，填满时回调 onComplete。
 */
public class VerificationCodeInput extends LinearLayout {

    private static final int DEFAULT_LENGTH = 6;

    private final EditText[] mBoxes;
    private Listener mListener;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput);
        // codeLength must not be negative, since it sets the array size directly; a value of 0
        // gives no boxes.
        int length = typedArray.getInt(R.styleable.VerificationCodeInput_codeLength, DEFAULT_LENGTH);
        typedArray.recycle();

        // 4 dp in pixels, used as the horizontal margin, the corner radius, and, halved, the
        // stroke width.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        mBoxes = new EditText[length];
        for (int i = 0; i < length; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The one-character filter is what makes the combined code's length equal the box
            // count only when every box is filled.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setTextSize(20);
            GradientDrawable background = new GradientDrawable();
            // The stroke is half the margin but never under 1 px, so it stays visible on
            // low-density screens.
            background.setStroke(Math.max(1, margin / 2), ContextCompat.getColor(context, R.color.theme_color));
            background.setCornerRadius(margin);
            box.setBackground(background);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves forward only when text was entered and this is not the last box;
                    // clearing a box does not move focus.
                    if (s.length() > 0 && index + 1 < mBoxes.length) {
                        mBoxes[index + 1].requestFocus();
                    }
                    onCodeChanged();
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Handles delete only on key down, and only in an empty box that is not the
                    // first; in a non-empty box the default delete removes its digit instead.
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && mBoxes[index].length() == 0 && index > 0) {
                        // Clearing the previous box fires that box's text watcher, so onProcess
                        // reports the shorter code; with "1", "2" and an empty third box, delete
                        // there reports "1".
                        mBoxes[index - 1].setText("");
                        mBoxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(margin, 0, margin, 0);
            addView(box, params);
            mBoxes[i] = box;
        }
    }

    private void onCodeChanged() {
        if (mListener == null) {
            return;
        }
        // Empty boxes add nothing to the string, so a gap collapses it: boxes "1", "", "3" give
        // "13", which is shorter than the box count.
        StringBuilder code = new StringBuilder();
        for (EditText box : mBoxes) {
            code.append(box.getText());
        }
        mListener.onProcess(code.toString());
        // Every box holds at most one character, so the code's length equals the box count only
        // when all boxes are filled; it is then reported a second time, as complete.
        if (code.length() == mBoxes.length) {
            mListener.onComplete(code.toString());
        }
    }

    public void setOnCompleteListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onComplete(String content);

        void onProcess(String content);
    }
}
