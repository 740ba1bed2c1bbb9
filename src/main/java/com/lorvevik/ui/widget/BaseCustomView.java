/*
 * Abstract base view that adds nothing to View: it only passes the two constructors used when a
 * view is inflated from XML, with and without a default style attribute, straight through to View.
 */
package com.lorvevik.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义 View 的基类。
 */
public abstract class BaseCustomView extends View {

    public BaseCustomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
