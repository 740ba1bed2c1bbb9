/*
 * A progress dialog with a ProgressWheel tinted in the theme color and an optional message. The
 * constructor only stores the message and cancel flag and may show the dialog at once. The views
 * are built in onCreate, which Dialog runs on the first show, so setBackgroundTransparency has an
 * effect only after that.
 */
package com.lorvevik.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.ProgressWheel;
import com.lorvevik.ui.widget.util.CustomResourceUtil;

public class CustomProgressDialog extends CustomPrtDialog {
    private String mMessage = null;
    private boolean mCancelable = false;
    protected TextView mTextView;
    protected LinearLayout mLinearLayout;
    protected Context mContext;

    /**
     * The fields are assigned before show, so onCreate, which runs during the first show, sees
     * them; bRefreshUI true shows the dialog immediately.
     */
    public CustomProgressDialog(Context context, String message, boolean cancelable, boolean bRefreshUI) {
        super(context, R.style.CustomProgressDialog);
        mMessage = message;
        mCancelable = cancelable;
        mContext = context;
        if (bRefreshUI) {
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate, whose base sets content when a view was given through setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Outside touches never cancel; the back key cancels only when cancelable was true.
        setCanceledOnTouchOutside(false);
        setCancelable(mCancelable);
        setContentView(R.layout.dialog_progress_layout);
        mTextView = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
        mLinearLayout = (LinearLayout) findViewById(R.id.dialog_ll);
        ProgressWheel progressWheel = (ProgressWheel) findViewById(R.id.dialog_progress_layout_pb_message);
        // A null or empty message hides the text view, leaving only the wheel.
        if (!TextUtils.isEmpty(mMessage)) {
            mTextView.setText(mMessage);
        } else {
            mTextView.setVisibility(View.GONE);
        }
        progressWheel.setBarColor(CustomResourceUtil.getThemeColor(mContext));
    }


    public void setBackgroundTransparency() {
        // Null until onCreate has run, so a call before the first show does nothing.
        if (mLinearLayout == null) return;

        mTextView.setTextColor(Color.BLACK);//RGB颜色
        mLinearLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }
}
