/*
 * Adapts the shared pull layout base to a listener interface whose callbacks receive the layout
 * itself, so one listener can serve several layouts. The public methods forward to inherited
 * start, finish and padding routines. The two overridden hooks relay the base's pull events to the
 * listener. Callers report the outcome of each refresh or load through refreshFinish or
 * loadmoreFinish.
 */
package com.hq88.EnterpriseUniversity.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载布局（头部、列表、尾部三个子View，或只写列表）。
 * 刷新/加载结束后调用 refreshFinish / loadmoreFinish 传入结果：0 成功，1 失败，2 没有更多。
 */
public class PullToRefreshLayout extends PullLayoutBase {

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Null until setOnRefreshListener is called; while null, both hooks drop pull events without
     * any callback.
     */
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 不用手拉，直接刷新（显示头部并回调 onRefresh） */
    public void autoRefresh() {
        startRefresh();
    }

    /** 刷新结束，result：0 成功，1 失败 */
    public void refreshFinish(int result) {
        // The result code goes to the base unchanged, with true as the second argument, as
        // loadmoreFinish also passes.
        finishRefresh(result, true);
    }

    /** 加载结束，result：0 成功，1 失败，2 没有更多 */
    public void loadmoreFinish(int result) {
        finishLoadMore(result, true);
    }

    /** 头部的上、下内边距（像素） */
    public void setHeadRootPadding(int top, int bottom) {
        setHeaderPadding(top, bottom);
    }

    @Override
    protected void onPullRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    protected void onPullLoadMore() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }
}
