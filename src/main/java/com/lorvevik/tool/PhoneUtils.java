package com.lorvevik.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 手机界面相关的小工具
 */
public class PhoneUtils {

    /**
     * 设置 TabLayout 每个 tab 左右的间距 (dp), so the indicator is as wide as the tab less them.
     */
    public static void setTableLayoutIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int left = DensityUtil.dip2px(leftDip);
        int right = DensityUtil.dip2px(rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
        }
        tabStrip.invalidate();
    }

    /**
     * 从剪贴板文字中取 key 之后、到 separator (或文字末尾) 为止的内容, e.g. the report number
     * in "报案号：RDAA2019，被保险人：..." ("RDAA2019"). Returns "" when the clipboard holds no
     * text with the key.
     */
    public static String getTextFormClipboardByString(Context context, String key, String separator) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        String content = text == null ? "" : text.toString();
        int index = content.indexOf(key);
        if (index < 0) {
            return "";
        }
        String value = content.substring(index + key.length());
        int end = value.indexOf(separator);
        if (end >= 0) {
            value = value.substring(0, end);
        }
        return value.replaceFirst("^[\\s:：]+", "").trim();
    }
}
