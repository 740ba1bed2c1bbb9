/*
 * Holds only a segment's display name, set in the constructor.
 */
package com.lorvevik.ui.plus.widget.segment;

/**
 * 分段栏的一项。
 */
public class SegmentItem {

    private String mName;

    public SegmentItem(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
