/*
 * Shows an app-update prompt as a full-width, vertically centred dialog with a version label, a
 * description, and Later and Update buttons. The constructor stores the texts and the force flag
 * and sets up the window. onCreate inflates the layout, and initView binds the stored values and
 * connects both buttons to an optional listener, which must be set for clicks to have any effect.
 * A forced update hides the Later button and cannot be cancelled with the back key.
 */
package com.lorvevik.common.update.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvevik.common.R;

public class UpdateDialog extends AppCompatDialog {
    private TextView mTvVersion;
    private TextView mTvDesc;
    private TextView mTvLater;
    private TextView mTvUpdate;
    private String mVersion;
    private String mDesc;
    private boolean mIsForce;
    private DialogClickListener mOnDialogClickListener;

    public void setOnDialogClickListener(DialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    public UpdateDialog(Context context, String version, String desc, boolean isForce) {
        super(context, R.style.BottomDialogStyle);
        Window window = this.getWindow();
        // The window is configured before any content exists, and clearing the decor view's
        // padding lets the MATCH_PARENT width below reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(layoutParams);

        mVersion = version;
        mDesc = desc;
        mIsForce = isForce;

        this.setCanceledOnTouchOutside(isForce);
        // With isForce true the dialog cannot be cancelled with the back key, so the user has to
        // act through the listener.
        this.setCancelable(!isForce);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
    }

    private void initView() {
        mTvVersion = findViewById(R.id.tv_version);
        mTvDesc = findViewById(R.id.tv_desc);
        mTvLater = findViewById(R.id.tv_later);
        mTvUpdate = findViewById(R.id.tv_update);
        mTvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set a click does nothing, and neither button dismisses the
                // dialog itself.
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClickLater();
                }
            }
        });
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onClickUpdate();
                }
            }
        });
        mTvDesc.setText(mDesc);
        mTvVersion.setText(mVersion);
        // Hiding Later on a forced update leaves Update as the only choice.
        mTvLater.setVisibility(mIsForce ? View.GONE : View.VISIBLE);
    }

    public interface DialogClickListener {
        void onClickUpdate();

        void onClickLater();
    }
}
