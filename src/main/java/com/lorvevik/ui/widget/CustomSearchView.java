/*
 * Search bar that inflates its own layout of an input box and a cancel button, then wires each one
 * to a listener the host supplies. Pressing search on the soft keyboard, or Enter, sends the
 * trimmed input text to the search listener. Tapping cancel forwards the click to the cancel
 * listener. Either listener may be left unset, and then the action is ignored. hideKeyboard closes
 * the soft keyboard and takes focus off the input.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;

/**
 * 搜索栏：输入框 + 取消。软键盘的搜索键（或回车）把输入的文字交给 OnSearchResultListener，
 * 取消交给 OnCancelClickListener。
 */
public class CustomSearchView extends LinearLayout implements TextView.OnEditorActionListener {

    private EditText mEditText;
    private OnSearchResultListener mOnSearchResultListener;
    private OnCancelClickListener mOnCancelClickListener;

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_custom_search_view, this);
        mEditText = findViewById(R.id.ui_search_edit);
        mEditText.setOnEditorActionListener(this);

        // The optional hint_text attribute replaces the layout's hint only when it is non-empty,
        // and the TypedArray is recycled straight after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView);
        String hint = typedArray.getString(R.styleable.CustomSearchView_hint_text);
        typedArray.recycle();
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        findViewById(R.id.ui_search_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCancelClickListener != null) {
                    mOnCancelClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions often come with a null event, so the null check is required; accepting only
        // ACTION_DOWN means one Enter press reports once and not again on key up.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
            if (mOnSearchResultListener != null) {
                // The text is trimmed, so an input of only spaces is delivered as an empty string.
                mOnSearchResultListener.onResult(mEditText.getText().toString().trim());
            }
            // The search or Enter action is consumed even when no listener is set, so the keyboard
            // does not carry out its default action.
            return true;
        }
        return false;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can come back null, so in that case only focus is cleared.
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        mEditText.clearFocus();
    }

    public void setOnSearchResultListener(OnSearchResultListener listener) {
        mOnSearchResultListener = listener;
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public interface OnSearchResultListener {
        void onResult(String result);
    }

    public interface OnCancelClickListener {
        void onClick(View view);
    }
}
