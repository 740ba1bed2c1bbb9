/*
 * The same progress dialog as CustomProgressDialog, built on the dialog_progress_layout1 layout
 * instead: a theme-tinted ProgressWheel plus an optional message. Construction stores the message
 * and cancel flag and can show right away. The views exist only after onCreate runs on the first
 * show.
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

public class CustomProgressDialog1 extends CustomPrtDialog {
    private String mMessage = null;
    private boolean mCancelable = false;
    protected TextView mTextView;
    protected LinearLayout mLinearLayout;
    protected Context mContext;

    /**
     * The assignments come before show, so onCreate, which runs inside the first show, reads the
     * values already set.
     */
    public CustomProgressDialog1(Context context, String message, boolean cancelable, boolean bRefreshUI) {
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
        // Requested ahead of super.onCreate and setContentView, because window features can't be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        // The back key cancels only when cancelable was passed true; outside taps never cancel.
        setCancelable(mCancelable);
        setContentView(R.layout.dialog_progress_layout1);
        mTextView = (TextView) findViewById(R.id.dialog_progress_layout_tv_message);
        mLinearLayout = (LinearLayout) findViewById(R.id.dialog_ll);
        ProgressWheel progressWheel = (ProgressWheel) findViewById(R.id.dialog_progress_layout_pb_message);
        // With a null or empty message, only the wheel is shown.
        if (!TextUtils.isEmpty(mMessage)) {
            mTextView.setText(mMessage);
        } else {
            mTextView.setVisibility(View.GONE);
        }
        // The wheel color comes from the context's theme through CustomResourceUtil.
        progressWheel.setBarColor(CustomResourceUtil.getThemeColor(mContext));
    }


    public void setBackgroundTransparency() {
        // Guards against calls before the first show, when the views have not yet been looked up.
        if (mLinearLayout == null) return;

        mTextView.setTextColor(Color.BLACK);//RGB颜色
        mLinearLayout.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }
}
