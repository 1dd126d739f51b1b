// Stand-in for SmartRefreshLayout 1.x: the refresh layout as seen by its listener (see README).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
