package com.hq88.EnterpriseUniversity.widget.pulltorefresh;

/**
 * {@link PullToRefreshLayout} 的回调。
 */
public interface BaseRefreshListener {

    /** 下拉刷新，完成后调用 PullToRefreshLayout.finishRefresh() */
    void refresh();

    /** 上拉加载，完成后调用 PullToRefreshLayout.finishLoadMore() */
    void loadMore();
}
