/*
 * Stand-in for CommonTitleBar (the wuhenzhizao titlebar library is not served): a title bar with a
 * back button on the left, a title in the middle and a text and an image button on the right.
 * Clicks are reported to OnTitleBarListener with the action codes below. From the layout it reads
 * app:centerText, app:rightText and app:rightImageResource (declared in res/values/attrs_ui.xml);
 * the right image button shows only when an image is given.
 */
package com.wuhenzhizao.titlebar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    public static final int ACTION_LEFT_TEXT = 1;
    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;
    public static final int ACTION_RIGHT_BUTTON = 4;

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";

    private final View mStatusBar;
    private final ImageButton mLeftImageButton;
    private final TextView mCenterTextView;
    private final TextView mRightTextView;
    private final ImageButton mRightImageButton;
    private OnTitleBarListener mListener;

    /**
     * Unlike the library, which supports many more title bar attributes, this stub reads only the
     * three named above from the app namespace and ignores every other attribute set in the
     * layout.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int barHeight = (int) (48 * density);

        mStatusBar = new View(context);
        mStatusBar.setId(View.generateViewId());
        mStatusBar.setVisibility(GONE);
        LayoutParams statusParams = new LayoutParams(LayoutParams.MATCH_PARENT, getStatusBarHeight());
        addView(mStatusBar, statusParams);

        mLeftImageButton = new ImageButton(context);
        mLeftImageButton.setBackgroundColor(Color.TRANSPARENT);
        mLeftImageButton.setImageDrawable(createBackArrow(density));
        mLeftImageButton.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(BELOW, mStatusBar.getId());
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftImageButton, leftParams);

        mCenterTextView = new TextView(context);
        mCenterTextView.setGravity(Gravity.CENTER);
        mCenterTextView.setSingleLine(true);
        mCenterTextView.setEllipsize(TextUtils.TruncateAt.END);
        mCenterTextView.setTextColor(Color.BLACK);
        mCenterTextView.setTextSize(18);
        mCenterTextView.setText(readText(attrs, "centerText"));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        centerParams.addRule(BELOW, mStatusBar.getId());
        centerParams.addRule(CENTER_HORIZONTAL);
        addView(mCenterTextView, centerParams);

        mRightImageButton = new ImageButton(context);
        mRightImageButton.setId(View.generateViewId());
        mRightImageButton.setBackgroundColor(Color.TRANSPARENT);
        mRightImageButton.setOnClickListener(this);
        int rightImage = attrs == null ? 0 : attrs.getAttributeResourceValue(NS_APP, "rightImageResource", 0);
        if (rightImage != 0) {
            mRightImageButton.setImageResource(rightImage);
        } else {
            mRightImageButton.setVisibility(GONE);
        }
        LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightImageParams.addRule(BELOW, mStatusBar.getId());
        rightImageParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightImageButton, rightImageParams);

        mRightTextView = new TextView(context);
        mRightTextView.setGravity(Gravity.CENTER);
        mRightTextView.setTextColor(Color.BLACK);
        mRightTextView.setTextSize(16);
        mRightTextView.setText(readText(attrs, "rightText"));
        mRightTextView.setOnClickListener(this);
        LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightTextParams.addRule(BELOW, mStatusBar.getId());
        rightTextParams.addRule(LEFT_OF, mRightImageButton.getId());
        addView(mRightTextView, rightTextParams);
    }

    /**
     * A string attribute given either as literal text or as a @string reference.
     */
    private CharSequence readText(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(NS_APP, name, 0);
        return resId != 0 ? getResources().getText(resId) : attrs.getAttributeValue(NS_APP, name);
    }

    private static ShapeDrawable createBackArrow(float density) {
        Path path = new Path();
        path.moveTo(15, 4);
        path.lineTo(7, 12);
        path.lineTo(15, 20);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setColor(Color.BLACK);
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.setIntrinsicWidth((int) (24 * density));
        arrow.setIntrinsicHeight((int) (24 * density));
        return arrow;
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Leaves room for the status bar above the bar's content, when the activity draws under it.
     */
    public void showStatusBar(boolean show) {
        boolean underStatusBar = false;
        if (getContext() instanceof Activity) {
            Window window = ((Activity) getContext()).getWindow();
            underStatusBar = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                    || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        }
        mStatusBar.setVisibility(show && underStatusBar ? VISIBLE : GONE);
    }

    public ImageButton getLeftImageButton() {
        return mLeftImageButton;
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public ImageButton getRightImageButton() {
        return mRightImageButton;
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        // This stub has no left text view, so ACTION_LEFT_TEXT is never reported, unlike the
        // library, which sends it when a left text is clicked; extra is always null here, where
        // the library passes the search text for its search actions.
        if (v == mLeftImageButton) {
            mListener.onClicked(v, ACTION_LEFT_BUTTON, null);
        } else if (v == mRightTextView) {
            mListener.onClicked(v, ACTION_RIGHT_TEXT, null);
        } else if (v == mRightImageButton) {
            mListener.onClicked(v, ACTION_RIGHT_BUTTON, null);
        }
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
