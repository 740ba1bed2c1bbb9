package com.lorvevik.picc.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvevik.tool.DensityUtil;

import java.util.List;

/**
 * Map legend whose marks are images: each entry's colour field holds the drawable id of its map
 * mark.
 */
public class CustomImageLegendView extends CustomFloatLegendView {

    public CustomImageLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not call the parent's setDatas, which would paint the drawable id as a background
     * colour. Marks here are 16dp instead of 10dp.
     */
    @Override
    public void setDatas(List<FloatLegendEntity> datas) {
        removeAllViews();
        int size = DensityUtil.dip2px(16);
        for (FloatLegendEntity entity : datas) {
            ImageView mark = new ImageView(getContext());
            mark.setImageResource(entity.getColor());
            addView(createRow(mark, size, entity.getText()));
        }
    }
}
