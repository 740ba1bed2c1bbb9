/*
 * A FrameLayout container that puts itself on a software layer when built from code or from XML
 * attributes, so its children draw without hardware acceleration; the three-argument constructor
 * keeps the default layer type.
 */
package com.lorvevik.ui.plus.widget.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowViewGroup extends FrameLayout {
    public ShadowViewGroup(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ShadowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ShadowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
