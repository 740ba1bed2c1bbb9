/*
 * Holds the display name of one segment, set once at construction and only read afterwards.
 */
package com.lorvevik.ui.widget.segment;

/**
 * 分段控件的一项。
 */
public class SegmentedControlItem {

    private String mName;

    public SegmentedControlItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
