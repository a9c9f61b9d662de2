/*
 * Pull layout variant that reports pulls through the argument-less BaseRefreshListener. Its finish
 * methods always pass the SUCCEED result, so callers cannot report failure or no more data. Both
 * hooks forward to the listener only when one is set.
 */
package com.hq88.EnterpriseUniversity.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.hq88.EnterpriseUniversity.widget.pullableview.PullLayoutBase;

/**
 * 下拉刷新、上拉加载布局：布局里只放内容（GridView、ListView、RecyclerView…），
 * 头部和尾部由代码生成。刷新/加载完成后调用 finishRefresh / finishLoadMore 收起。
 */
public class PullToRefreshLayout extends PullLayoutBase {

    private BaseRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        mListener = listener;
    }

    /** 结束刷新，收起头部 */
    public void finishRefresh() {
        // Passes false as the second argument, where the pullableview layouts pass true; the base
        // class decides what that flag does.
        finishRefresh(SUCCEED, false);
    }

    /** 结束加载，收起尾部 */
    public void finishLoadMore() {
        finishLoadMore(SUCCEED, false);
    }

    @Override
    protected void onPullRefresh() {
        if (mListener != null) {
            mListener.refresh();
        }
    }

    @Override
    protected void onPullLoadMore() {
        if (mListener != null) {
            mListener.loadMore();
        }
    }
}
