/*
 * A configurable alert-style dialog. The constructor inflates custom_dialog and keeps its title,
 * message, two button views and divider, and callers fill these through setters before show. Each
 * button setter makes its button visible, sets its text and wraps the caller's listener so the
 * dialog dismisses after it runs. The divider between the buttons is shown when the second button
 * is set while the first is already visible, so either order of the two setter calls ends with it
 * showing.
 */
package com.lorvevik.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;

public class CustomDialog extends Dialog {

    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private View mBtnsDivider;

    private RelativeLayout mDialogPositiveLayout;
    private RelativeLayout mDialogNegativeLayout;
    private TextView mDialogMessage;
    private TextView mDialogPositiveText, mDialogNegativeText;
    private View.OnClickListener mPosiListener, mNegaListener;

    public CustomDialog(Context context) {
       super(context, R.style.customDialog);
        setCustomView();
    }

    private void setCustomView(){
        // Inflated with no parent and passed to super.setContentView, so the root's layout params
        // do not come from a container.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_dialog, null);


        mTvTitle = (TextView) v.findViewById(R.id.tvTitle);
        mTvMessage = (TextView) v.findViewById(R.id.tvMessage);
        mTvConfirm = (TextView) v.findViewById(R.id.tvConfirm);
        mTvCancel = (TextView) v.findViewById(R.id.tvCancel);
        mBtnsDivider = v.findViewById(R.id.btnsDivider);
        super.setContentView(v);
    }

    /**
     * 显示标题
     */
    public void showTitle(){
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides Dialog.setTitle so the text goes into the custom title view rather than the window
     * title, and makes that view visible first.
     */
    public void setTitle(CharSequence title){
        showTitle();
        mTvTitle.setText(title);
    }

    /**
     * 标题高度与居中
     */
    public void setTitileMargn(){
        // Replaces the title's params with full-width, wrap-height LinearLayout params, then
        // forces a height of 200 pixels (setHeight takes pixels) with the text centered in it.
        mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvTitle.setHeight(200); //title高度
        mTvTitle.setGravity(Gravity.CENTER);
    }

    public void setMessage(CharSequence msg){
        mTvMessage.setText(msg);
    }


    /**
     * 取消按钮
     * @param text   文本
     * @param clickListener 事件
     */
    public void setNegativeButton(CharSequence text, final View.OnClickListener clickListener){
        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setText(text);
        // The caller's listener runs first, then dismiss; a null listener gives a button that only
        // dismisses.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });

        // For example, after setPositiveButton then setNegativeButton, confirm is already visible
        // here, so the divider shows; in the other order the matching check in setPositiveButton
        // does it.
        if(mTvConfirm.getVisibility()== View.VISIBLE){
            mBtnsDivider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 确定按钮
     * @param text   文本
     * @param clickListener 事件
     */
    public void setPositiveButton(CharSequence text, final View.OnClickListener clickListener){
        // Uses dialog_positive_text_color as the default text color.
        setPositiveButton(R.color.dialog_positive_text_color,text,clickListener);
    }

    /**
     * 确定按钮
     * @param textColorId   文本颜色
     * @param text          文本
     * @param clickListener 事件
     */
    public void setPositiveButton(@ColorRes int textColorId, CharSequence text, final View.OnClickListener clickListener){
        mTvConfirm.setVisibility(View.VISIBLE);
        mTvConfirm.setText(text);
        // Resolves the color resource through the button's own context.
        mTvConfirm.setTextColor(mTvConfirm.getContext().getResources().getColor(textColorId));
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });

        if(mTvCancel.getVisibility()==View.VISIBLE){
            mBtnsDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setmTvMessageGone(){
        mTvMessage.setVisibility(View.GONE);
    }

    /**
     * A fixed color that overrides the one set by setPositiveButton; a later setPositiveButton
     * call resets it.
     */
    public void setPositiveButtonTextColor(){
        mTvConfirm.setTextColor(Color.RED);
    }

    public void setNegativeButtonTextColor(){
        mTvCancel.setTextColor(Color.GRAY);
    }

    /**
     * These three overrides only delegate to Dialog.
     */
    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
