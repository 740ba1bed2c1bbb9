/*
 * Int constants for button sizes and styles, with source-retained IntDef annotations so lint can
 * check int parameters against each set.
 */
package com.lorvevik.ui.plus.widget.button;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ButtonState {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ NORMAL, MINOR, ASSIST, FUNCTION })
    public @interface ButtonStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ DEFLATE, LARGE, SMALL})
    public @interface ButtonSize {
    }

    public static final int DEFLATE = 0;  // 紧凑
    public static final int LARGE = 1; // 大
    public static final int SMALL = 2; // 小


    /**
     * Style values start at 1, so 0, the default CustomButton reads when no style is given,
     * matches none of them.
     */
    public static final int NORMAL = 1; // 填充
    public static final int MINOR = 2;  // 描边
    public static final int ASSIST = 3; // 文字
    public static final int FUNCTION = 4; // 功能色(背景 和 文字)
}
