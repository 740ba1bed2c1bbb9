/*
 * Wraps the context in a ContextThemeWrapper with the UiComponentDefaults style before passing it
 * to CommonAttributeHelper. Theme lookups made through that context therefore resolve against this
 * style rather than the caller's own theme.
 */
package com.lorvevik.ui.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.lorvevik.ui.R;

/**
 * 组件属性：布局里给出的 ComponentCustomAttrs，未给出的取 UiComponentDefaults 样式里的默认值
 * （主题色、默认背景与文字颜色、圆角）。
 */
public class AttributeHelper {

    private final CommonAttributeHelper mCommonAttribute;

    public AttributeHelper(Context context, @Nullable AttributeSet attrs) {
        mCommonAttribute = new CommonAttributeHelper(new ContextThemeWrapper(context, R.style.UiComponentDefaults), attrs);
    }

    public CommonAttributeHelper getCommonAttribute() {
        return mCommonAttribute;
    }
}
