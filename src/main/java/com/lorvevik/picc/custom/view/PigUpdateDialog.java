/*
 * Shows a full-width, vertically centered dialog with a version label, a description and two
 * actions, later and update, whose taps go to a DialogClickListener. The constructor stores the
 * texts and the force flag and sets the cancel rules. onCreate inflates the layout and fills the
 * views. When isForce is true, the later button is hidden and setCancelable(false) is applied.
 * Neither button dismisses the dialog itself; the listener has to do that.
 */
package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvevik.picc.R;

public class PigUpdateDialog extends AppCompatDialog {
    
    private TextView               mTvVersion;
    private TextView               mTvDesc;
    private TextView               mTvLater;
    private TextView               mTvUpdate;
    
    private String                 mVersion;
    private String                 mDesc;
    /**
     * True for a forced update: the later button is hidden and canceling is turned off.
     */
    private boolean                mIsForce;
    
    private DialogClickListener    mOnDialogClickListener;
    
    public interface DialogClickListener {
        void onClickLater();
        void onClickUpdate();
    }
    
    public void setOnDialogClickListener(DialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }
    
    public PigUpdateDialog(Context context, String version, String desc, boolean isForce) {
        super(context, R.style.BottomDialogStyle);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(wlp);
        mVersion = version;
        mDesc = desc;
        mIsForce = isForce;
        // setCancelable runs after setCanceledOnTouchOutside, so a forced dialog ends up not
        // cancelable. A normal dialog is cancelable, but touches outside it do not cancel it.
        setCanceledOnTouchOutside(isForce ? true : false);
        setCancelable(isForce ? false : true);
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
                // A null listener makes both buttons do nothing.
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
        // GONE rather than INVISIBLE, so a hidden later button takes up no space and update stands
        // alone.
        mTvLater.setVisibility(mIsForce ? View.GONE : View.VISIBLE);
    }
}
