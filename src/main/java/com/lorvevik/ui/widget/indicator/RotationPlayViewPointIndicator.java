/*
 * Builds a row of dot images that marks which page of a multi-page view is current. The
 * constructor creates a horizontal LinearLayout 6dp tall, centered at the bottom of a
 * RelativeLayout parent with a 10dp margin, and the caller places getIndicatorView in that parent.
 * initIndicatorView must run before onCurrentIndexSelected, since it creates the image array that
 * the latter restyles. The selected dot is 15dp wide and as tall as the row, the others take their
 * drawable's natural size, and every dot keeps an 8dp left margin.
 */
package com.lorvevik.ui.widget.indicator;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvevik.tool.DensityUtil;
import com.lorvevik.ui.R;

public class RotationPlayViewPointIndicator implements ViewIndicator {

    private Context mContext;
    private LinearLayout mIndicatorContainer;

    private ImageView[] mImageViews;

    public RotationPlayViewPointIndicator(Context context) {
        mContext = context;
        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The params are RelativeLayout ones, so the alignment rules apply when the container sits
        // inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(6));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = DensityUtil.dip2px(10);
        mIndicatorContainer.setLayoutParams(lp);
    }

    @Override
    public View getIndicatorView() {
        return mIndicatorContainer;
    }

    @Override
    public void initIndicatorView(int pageCount) {
        // With zero or one page no dots are shown. Clearing the array also makes later
        // onCurrentIndexSelected calls return early.
        if (pageCount <= 1) {
            //如果传递的viewpager没有Item或者只包含一个Item，则不需要显示ViewPoint
            mIndicatorContainer.removeAllViews();
            mImageViews = null;
            return;
        }

        mImageViews = new ImageView[pageCount];
        // Old dots are removed first so that repeated calls, for example 5 pages and then 3, leave
        // exactly three dots.
        mIndicatorContainer.removeAllViews();
        for (int index = 0; index < pageCount; index++) {
            ImageView imageView = new ImageView(mContext);
            mImageViews[index] = imageView;
            if (index == 0) {
                mImageViews[index].setBackgroundResource(R.drawable.shape_shuffling_indicator_selected);
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(DensityUtil.dip2px(15), LinearLayout.LayoutParams.MATCH_PARENT);
                lp.leftMargin = DensityUtil.dip2px(8);
                mImageViews[index].setLayoutParams(lp);
            } else {
                mImageViews[index].setBackgroundResource(R.drawable.shape_shuffling_indicator_unselected);
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtil.dip2px(8);
                mImageViews[index].setLayoutParams(lp);
            }

            mIndicatorContainer.addView(mImageViews[index]);
        }
    }

    @Override
    public void onCurrentIndexSelected(int index) {
        // index must lie between 0 and the dot count minus one. For 3 pages and index 2, dot 2
        // becomes the wide selected dot and dots 0 and 1 go back to the unselected style.
        if (mImageViews == null || mImageViews.length <= 1) {
            //如果传递的viewpager没有Item或者只包含一个Item，则不需要显示ViewPoint
            return;
        }
        mImageViews[index].setBackgroundResource(R.drawable.shape_shuffling_indicator_selected);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(DensityUtil.dip2px(15), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.leftMargin = DensityUtil.dip2px(8);
        mImageViews[index].setLayoutParams(lp);

        for (int indicator = 0; indicator < mImageViews.length; indicator++) {
            if (index != indicator) {
                mImageViews[indicator].setBackgroundResource(R.drawable.shape_shuffling_indicator_unselected);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DensityUtil.dip2px(8);
                mImageViews[indicator].setLayoutParams(lp);
            }
        }
    }
}
