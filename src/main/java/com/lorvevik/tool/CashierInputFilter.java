package com.lorvevik.tool;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额/面积输入过滤: digits with at most one decimal point and two decimal places. A point typed
 * first becomes "0."; a leading zero can only be followed by the point.
 */
public class CashierInputFilter implements InputFilter {

    private static final int POINT_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == end) {
            // 删除
            return null;
        }
        StringBuilder inserted = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || c == '.') {
                inserted.append(c);
            }
        }
        if (dstart == 0 && inserted.length() > 0 && inserted.charAt(0) == '.') {
            inserted.insert(0, '0');
        }
        String result = dest.subSequence(0, dstart) + inserted.toString() + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (result.startsWith(".") || point != result.lastIndexOf('.')
                || (point >= 0 && result.length() - point - 1 > POINT_LENGTH)
                || (result.length() > 1 && result.charAt(0) == '0' && result.charAt(1) != '.')) {
            return "";
        }
        return inserted.toString().contentEquals(source.subSequence(start, end)) ? null : inserted;
    }
}
