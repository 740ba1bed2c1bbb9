/*
 * A dialog with three text buttons: two of them tell the registered listener which item to add,
 * and all three hide the dialog afterwards. The content view is set and its views are found in the
 * constructor before setListener runs, because the listeners are attached to those fields.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

public class AddPublicityDialog extends Dialog{

    private TextView mTvInsurance;
    private TextView mTvClaim;
    private TextView mTvFinish;

    public AddPublicityDialog(@NonNull Context context) {
        super(context,R.style.customDialog);
        initDialog();
        setListener();

    }

    private void setListener(){
        // The listener is called first and then the dialog hides; with no listener the click only
        // hides. hide keeps the dialog and its views, so show can bring it back without
        // rebuilding.
        mTvInsurance.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mListener != null)
                    mListener.addInsurance();
                hide();
            }
        });
        mTvClaim.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mListener != null)
                    mListener.addClaim();
                hide();
            }
        });
        // Only closes the dialog; the listener is not told.
        mTvFinish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hide();
            }
        });
    }

    private void initDialog(){
        setContentView(R.layout.dialog_add_publicity);
        mTvInsurance = findViewById(R.id.tv_insurance);
        mTvClaim = findViewById(R.id.tv_claim);
        mTvFinish = findViewById(R.id.tv_finish);
    }

    /**
     * Clicks read this field when they happen, so a listener set after construction still takes
     * effect.
     */
    private OnAddPublicityDialogListener mListener;

    public void setOnAddPublicityDialogListener(OnAddPublicityDialogListener listener) {
        mListener = listener;
    }

    /**
     * addInsurance fires for the insurance view, and addClaim fires for the claim view.
     */
    public interface OnAddPublicityDialogListener{
        void addInsurance();
        void addClaim();
    }
}
