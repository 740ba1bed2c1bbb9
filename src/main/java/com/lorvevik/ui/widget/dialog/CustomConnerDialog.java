/*
 * A two-button message dialog whose message and button labels are fixed at construction. Either
 * button dismisses it and then reports which side was pressed to an optional listener. Views are
 * found in initDialog before setListener runs, since the listeners are attached to those fields.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.ui.R;

public class CustomConnerDialog extends Dialog {
    private TextView mTvMessage;
    private TextView mTvLeft;
    private TextView mTvRight;

    public CustomConnerDialog(@NonNull Context context, String message,String leftString, String rightString) {
        super(context, R.style.CustomConnerDialog);
        initDialog(message, leftString, rightString);
        setListener();
    }

    private void setListener(){
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the callback runs.
                dismiss();
                if (mListener != null){
                    mListener.leftButtonClick();
                }
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null){
                    mListener.rightButtonClick();
                }
            }
        });
    }

    private void initDialog(String message, String leftString, String rightString){
        setContentView(R.layout.dialog_custom_conner);
        mTvMessage = findViewById(R.id.tv_message);
        mTvLeft = findViewById(R.id.tv_left);
        mTvRight = findViewById(R.id.tv_right);
        // The texts are set once here; nothing in this class changes them later.
        mTvMessage.setText(message);
        mTvLeft.setText(leftString);
        mTvRight.setText(rightString);
    }

    /**
     * Read at click time, so it can be set after construction; while it is null the buttons only
     * dismiss.
     */
    private OnSimpleConnerDialogListener mListener;

    public void setOnSimpleConnerDialogListener(OnSimpleConnerDialogListener listener){
        mListener = listener;
    }

    public interface OnSimpleConnerDialogListener{
        void leftButtonClick();
        void rightButtonClick();
    }
}
