/*
 * Shows a fixed message with a close icon. The layout is inflated in onCreate, on the first show,
 * using the message stored at construction.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

public class CustomShowMessageDialog extends Dialog {

    private String mMessage;
    private Context mContext;

    public CustomShowMessageDialog(@NonNull Context context, String message) {
        super(context,R.style.customDialog);
        mContext = context;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated from the stored context with no parent; the dialog window holds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_show_message, null);
        setContentView(view);
        // Outside taps do not close the dialog; the close icon does.
        this.setCanceledOnTouchOutside(false);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        // A null or empty message leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(mMessage)) {
            tvMessage.setText(mMessage);
        }
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uses hide rather than dismiss, so the dialog keeps its views and can be shown
                // again without onCreate running a second time.
                hide();
            }
        });
    }
}
