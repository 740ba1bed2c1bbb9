/*
 * Gives CommonTitleBar a fixed look when it is inflated from XML. It shows the status bar, sets a
 * white background, styles the center title, puts 15 dp horizontal padding on the left button and
 * the right text, and sends the host Activity back when a click reports action code 2.
 */
package com.lorvevik.picc.custom.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.tool.DensityUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class CustomTitleBar extends CommonTitleBar {
    
    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle();
    }
    
    private void initTitle() {
        showStatusBar(true);
        //上层应用设置
        setBackgroundColor(getResources().getColor(R.color.white));
    
        // Each child is null-checked, so a bar without that part still works and simply skips its
        // styling.
        if (getCenterTextView() != null) {
            getCenterTextView().setTextColor(getResources().getColor(R.color.title_text_color));
            // The one-argument setTextSize takes scaled pixels, so this is 18 sp, and 16 sp for
            // the right text below.
            getCenterTextView().setTextSize(18);
        }
        
        // dip2px turns 15 dp into device pixels, so the padding scales with screen density.
        int tpadding = DensityUtil.dip2px(15);
        if (getLeftImageButton() != null) {
            getLeftImageButton().setPadding(tpadding, 0, tpadding, 0);
        }
        if (getRightTextView() != null) {
            getRightTextView().setPadding(tpadding, 0, tpadding, 0);
            getRightTextView().setTextColor(getResources().getColor(R.color.color_212121));
            getRightTextView().setTextSize(16);
        }
    
        setListener(new OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 动作 2 时执行返回
                if (action == 2 && getContext() instanceof Activity) {
                    Activity activity = ((Activity) getContext());
                    activity.onBackPressed();
                }
            }
        });
    }
}
