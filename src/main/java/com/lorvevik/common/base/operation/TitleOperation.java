/*
 * Inflates a title-bar layout from a resource id, locates its left image, title text and
 * right-side views by view tag, and forwards clicks on the left image and right layout to the
 * listeners set through setLeftImageClick and setRightLayoutClick. The constructor inflates and
 * validates at once, so a layout missing a tag fails at construction. addParent must then place
 * the bar in a container before it shows. The title and right-side setters change the inflated
 * views directly, and the right-side ones also make their view visible.
 */
package com.lorvevik.common.base.operation;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleOperation implements ITitleOperation, View.OnClickListener {

    /**
     * Each of these tags must be set on the matching view in the layout, because views are found
     * by tag and onClick dispatches on the same strings.
     */
    private static final String TAG_LEFT_IMAGE = "leftImage";
    private static final String TAG_RIGHT_TEXT = "rightText";
    private static final String TAG_RIGHT_LAYOUT = "rightLayout";
    private static final String TAG_RIGHT_IMAGE = "rightImage";
    private static final String TAG_TITLE_NAME = "titleName";

    private Context mContext;
    private int mSourceId = 0;

    //view
    private ImageView mLeftImage;
    private TextView mTitleView;
    private RelativeLayout mRightLayout;
    private TextView mRightText;
    private ImageView mRightImage;
    private RelativeLayout mTitleLayout;

    //listener
    private ITitleLeftClick mLeftClick;
    private IRightLayoutClick mRightClick;

    /**
     * Rejects a null context or a zero layout id, then inflates right away.
     */
    public TitleOperation(Context context, int sourceId) {
        if (context == null || sourceId == 0) {
            throw new IllegalArgumentException("parameter is null");
        }
        this.mContext = context;
        this.mSourceId = sourceId;

        splitView();
    }

    @Override
    public void addParent(ViewGroup alContentView) {

        // The title is added with MATCH_PARENT width and WRAP_CONTENT height, so content below it
        // keeps its room.
        alContentView.addView(mTitleLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public ImageView getRightImage() {
        return mRightImage;
    }

    @Override
    public TextView getRightText() {
        return mRightText;
    }

    private void splitView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params are dropped and addParent
        // supplies them; the root must be a RelativeLayout or the cast fails.
        mTitleLayout = (RelativeLayout) inflater.inflate(
                mSourceId, null);

        mLeftImage = (ImageView) mTitleLayout.findViewWithTag(TAG_LEFT_IMAGE);
        mTitleView = (TextView) mTitleLayout.findViewWithTag(TAG_TITLE_NAME);
        mRightLayout = (RelativeLayout) mTitleLayout.findViewWithTag(TAG_RIGHT_LAYOUT);
        mRightText = (TextView) mTitleLayout.findViewWithTag(TAG_RIGHT_TEXT);
        mRightImage = (ImageView) mTitleLayout.findViewWithTag(TAG_RIGHT_IMAGE);

        // All five tagged views are required; missing any one throws, so the later null checks in
        // the setters never skip after a successful construction.
        if (mLeftImage == null || mRightLayout == null || mTitleView == null
                || mRightText == null || mRightImage == null) {
            throw new RuntimeException("The layout file is not tag");
        }

        // Only the left image and the right layout get this listener, so they are the only views
        // whose clicks reach onClick.
        mLeftImage.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);
    }

    /**
     * 设置标题
     *
     * @param titleName 标题名称
     */
    @Override
    public void setTitleName(String titleName) {
        if (mTitleView != null) {
            mTitleView.setText(titleName);
        }
    }

    @Override
    public void addRightImage(@DrawableRes int rightImageId) {
        if (mRightImage != null) {
            mRightImage.setVisibility(View.VISIBLE);
            mRightImage.setImageResource(rightImageId);
        }
    }

    @Override
    public void addRightText(String rightTextName) {
        if (mRightText != null) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(rightTextName);
        }
    }

    @Override
    public void setLeftImageClick(ITitleLeftClick leftClick) {
        // Replaces any earlier listener; passing null makes left clicks do nothing.
        this.mLeftClick = leftClick;
    }

    @Override
    public void setRightLayoutClick(IRightLayoutClick rightClick) {
        this.mRightClick = rightClick;
    }

    @Override
    public void onClick(View v) {
        // The tag is read as a String, which holds for the two views registered in splitView.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_LEFT_IMAGE)) {
            if (mLeftClick != null) {
                mLeftClick.titleLeftClick();
            }
        } else if (tag.equals(TAG_RIGHT_LAYOUT)) {
            if (mRightClick != null) {
                mRightClick.rightLayoutClick();
            }
        }
    }
}
