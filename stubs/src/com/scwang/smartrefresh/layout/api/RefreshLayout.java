// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout.api;

/** What the listeners and creators are handed: the layout that refreshes or loads more. */
public interface RefreshLayout {
    /** States passed to the header and footer. */
    int STATE_NONE = 0;
    int STATE_PULLING = 1;
    int STATE_RELEASE_TO_START = 2;
    int STATE_REFRESHING = 3;
    int STATE_LOADING = 4;

    boolean isEnableRefresh();

    boolean isEnableLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();
}
