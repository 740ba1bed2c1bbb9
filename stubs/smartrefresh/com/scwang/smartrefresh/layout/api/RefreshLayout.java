/*
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (the library is not served).
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Only the two finish methods are declared here; the library's interface declares many more.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
