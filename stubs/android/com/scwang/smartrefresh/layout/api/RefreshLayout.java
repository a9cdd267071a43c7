// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout as refresh
// listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
