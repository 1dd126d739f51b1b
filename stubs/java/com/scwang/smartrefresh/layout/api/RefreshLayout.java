// Stand-in for SmartRefreshLayout 1.x: the refresh layout as seen by its listener (see README).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** ends the refresh started by a pull down, so the next pull can start another */
    RefreshLayout finishRefresh();

    /** ends the load started by a pull up, so the next pull can start another */
    RefreshLayout finishLoadMore();
}
