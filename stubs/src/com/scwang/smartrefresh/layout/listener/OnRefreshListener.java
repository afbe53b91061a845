// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called once when a pull-down (or autoRefresh) puts the layout into its refreshing state. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
