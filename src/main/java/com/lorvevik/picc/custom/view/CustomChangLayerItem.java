package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.picc.R;

/**
 * One switch of a map's layer panel: a label (android:text, with an optional
 * android:drawableTop icon) that a tap turns on or off. It starts off; on shows in the theme
 * colour.
 */
public class CustomChangLayerItem extends AppCompatTextView {

    private OnChangeLayerListener mOnChangeLayerListener;

    public interface OnChangeLayerListener {
        void onCheckedChanged(CustomChangLayerItem view, boolean isChecked);
    }

    public CustomChangLayerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the off colour at creation, before any tap.
        updateLook();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden setSelected, so the colour is updated before the
                // listener runs.
                setSelected(!isSelected());
                if (mOnChangeLayerListener != null) {
                    mOnChangeLayerListener.onCheckedChanged(CustomChangLayerItem.this, isSelected());
                }
            }
        });
    }

    public void setOnChangeLayerListener(OnChangeLayerListener listener) {
        mOnChangeLayerListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // The colour follows every change, including ones made from code. Those changes don't call
        // the listener.
        super.setSelected(selected);
        updateLook();
    }

    private void updateLook() {
        setTextColor(getResources().getColor(isSelected() ? R.color.theme_color : R.color.color_73212121));
    }
}
