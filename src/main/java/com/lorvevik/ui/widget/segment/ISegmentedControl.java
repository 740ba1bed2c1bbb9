/*
 * Supplies a segmented control's name and item for each position, plus the total segment count.
 */
package com.lorvevik.ui.widget.segment;

public interface ISegmentedControl {

    String getName(int position);

    SegmentedControlItem getItem(int position);

    int getCount();
}
