/*
 * Shows a centered modal dialog that reports a local file upload in one of three panels: progress,
 * success or failure. Callers drive it through setProgress, setSuccessResultText and
 * setFailResultText. Each of these goes through changeState, which first shows the dialog if it is
 * hidden and then makes exactly one panel visible. The upload text forwards taps to an optional
 * listener, and the cancel text dismisses the dialog. Every dismissal resets the progress bar and
 * file name so a reused dialog starts blank.
 */
package com.lorvevik.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;

public class UploadLocalFileDialog extends Dialog {

    /**
     * State codes for changeState; each one selects which of the three panels is visible.
     */
    private final static int STATE_UPLOAD = 1;
    private final static int STATE_SUCCESS = 2;
    private final static int STATE_FAIL = 3;

    /**
     * Bound to the looper of the thread that builds the dialog; dismiss(int) posts its delayed
     * dismissal here.
     */
    private Handler mHandler = new Handler();
    private LinearLayout mLlUpload;
    private LinearLayout mLlFail;
    private TextView mTvUpload;
    private DialogClickListener mOnDialogClickListener;
    private CustomProgressBar mProgressView;
    private TextView mTvProgress;
    private LinearLayout mLlSuccess;
    private TextView mTvSuccessResult;
    private TextView mTvFailResult;
    private TextView mTvCancel;

    public UploadLocalFileDialog(Context context) {
        super(context, R.style.BottomDialogStyle);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Touches outside the dialog leave it open, but the back key still cancels it because it
        // stays cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.mOnDialogClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_local_file);
        initView();
    }

    private void initView() {
        mTvProgress = (TextView) findViewById(R.id.tv_progress);
        mProgressView = (CustomProgressBar) findViewById(R.id.progress_view);
        mLlUpload = (LinearLayout) findViewById(R.id.ll_upload);
        mTvSuccessResult = (TextView) findViewById(R.id.tv_success_result);
        mLlSuccess = (LinearLayout) findViewById(R.id.ll_success);
        mTvFailResult = (TextView) findViewById(R.id.tv_fail_result);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvUpload = (TextView) findViewById(R.id.tv_upload);
        mLlFail = (LinearLayout) findViewById(R.id.ll_fail);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the tap does nothing.
                if (mOnDialogClickListener != null)
                    mOnDialogClickListener.onClickUpload();
            }
        });

        // Runs on every dismissal (cancel text, back key or delayed dismiss), restoring the bar to
        // 0 of 100 with an empty name.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProgressView.setProgress(0);
                mProgressView.setMaxValue(100);
                mTvProgress.setText("");
            }
        });
    }

    /**
     * The delay is passed straight to postDelayed, so it is in milliseconds; 2000 waits two
     * seconds.
     */
    public void dismiss(int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayMillis);
    }

    public void setProgress(int progress, int max, String fileName){
        // Switches to the upload panel before touching views, so the dialog is shown and its views
        // are found first.
        changeState(STATE_UPLOAD);
        mProgressView.setProgress(progress);
        mProgressView.setMaxValue(max);
        mTvProgress.setText(fileName);
    }

    public void setSuccessResultText(int successNumber){
        changeState(STATE_SUCCESS);
        // The count comes first, followed by a fixed message; for example, 5 gives "5" followed by
        // that text.
        mTvSuccessResult.setText(successNumber + "个文件已上传完成");
    }

    public void setFailResultText(int success, int fail){
        changeState(STATE_FAIL);
        // The total is derived as success plus fail, so success 3 and fail 2 give "3/5" and a
        // failure count of 2.
        mTvFailResult.setText("文件已上传"+ success +"/" + (success + fail) + "个，失败" + fail+ "个");
    }

    @Override
    public void show() {
        // Calls super.show() only through changeState, which skips it when the dialog is already
        // showing.
        changeState(STATE_UPLOAD);
    }

    private void changeState(int state){
        // Must run before the switch: the first super.show() triggers onCreate, which fills the
        // view fields used below. An unknown state changes no visibility.
        if (!this.isShowing()) super.show();
        switch (state) {
            case STATE_UPLOAD:
                mLlUpload.setVisibility(View.VISIBLE);
                mLlSuccess.setVisibility(View.GONE);
                mLlFail.setVisibility(View.GONE);
                break;
            case STATE_SUCCESS:
                mLlUpload.setVisibility(View.GONE);
                mLlSuccess.setVisibility(View.VISIBLE);
                mLlFail.setVisibility(View.GONE);
                break;
            case STATE_FAIL:
                mLlUpload.setVisibility(View.GONE);
                mLlSuccess.setVisibility(View.GONE);
                mLlFail.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**Dialog点击事件监听器*/
    public interface DialogClickListener {

        /**
         * Called on each tap of the upload text, with no arguments.
         */
        void onClickUpload();

    }

}
