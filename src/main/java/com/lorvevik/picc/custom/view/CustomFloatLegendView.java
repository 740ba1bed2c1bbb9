/*
 * Builds a vertical legend of rows. setDatas clears the rows, then adds one row per entry through
 * createRow. createRow pairs any mark view, sized square, with 12sp dark text, using 3dp padding
 * on the row and between the mark and the text.
 */
package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.tool.DensityUtil;

import java.util.List;

/**
 * Map legend floating over a map: one row per entry, a square of the entry's colour and its
 * text.
 */
public class CustomFloatLegendView extends LinearLayout {

    public CustomFloatLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<FloatLegendEntity> datas) {
        // Clearing first makes each call replace the whole legend instead of appending to it.
        removeAllViews();
        // The square's side is 10dp converted to pixels. It is used as both the width and the
        // height of the mark.
        int size = DensityUtil.dip2px(10);
        for (FloatLegendEntity entity : datas) {
            View mark = new View(getContext());
            mark.setBackgroundColor(entity.getColor());
            addView(createRow(mark, size, entity.getText()));
        }
    }

    /**
     * A row of a mark of the given size followed by the text.
     */
    LinearLayout createRow(View mark, int size, String text) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(3);
        row.setPadding(padding, padding, padding, padding);
        // The mark gets its own fixed layout params, so the caller's view needs no size set
        // beforehand.
        row.addView(mark, new LayoutParams(size, size));
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getResources().getColor(R.color.color_212121));
        // Only left padding is set, so the text sits just one padding width after the mark.
        textView.setPadding(padding, 0, 0, 0);
        row.addView(textView);
        return row;
    }
}
