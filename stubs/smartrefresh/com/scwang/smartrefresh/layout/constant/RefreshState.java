/*
 * Stand-in for SmartRefreshLayout's RefreshState (the library is not served): the layout's state;
 * isOpening is true while a refresh or load-more is running.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three states exist here; the library also reports its drag, release and finishing phases.
 */
public enum RefreshState {
    None(false),
    Refreshing(true),
    Loading(true);

    public final boolean isOpening;

    RefreshState(boolean isOpening) {
        this.isOpening = isOpening;
    }
}
