/*
 * Behaves like the pullableview PullToRefreshLayout, without the header padding setter, but
 * narrows which drags count as a pull by overriding acceptGesture. Listener callbacks, auto
 * refresh and both finish methods forward to the inherited base in the same way.
 */
package com.hq88.EnterpriseUniversity.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 {@link PullToRefreshLayout}，但横向为主的滑动（例如侧滑删除列表项）不会被当作上下拉。
 */
public class PullToRefreshLayoutNoXScroll extends PullLayoutBase {

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayoutNoXScroll pullToRefreshLayout);

        /** 上拉加载 */
        void onLoadMore(PullToRefreshLayoutNoXScroll pullToRefreshLayout);
    }

    /**
     * Null until setOnRefreshListener is called; while null, pulls still run in the base but
     * nothing is notified.
     */
    private OnRefreshListener mListener;

    public PullToRefreshLayoutNoXScroll(Context context) {
        super(context);
    }

    public PullToRefreshLayoutNoXScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayoutNoXScroll(Context context, AttributeSet attrs, int defStyleAttr) {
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
        finishRefresh(result, true);
    }

    /** 加载结束，result：0 成功，1 失败，2 没有更多 */
    public void loadmoreFinish(int result) {
        finishLoadMore(result, true);
    }

    /**
     * A drag counts only when vertical travel strictly exceeds horizontal: dx=30, dy=10 returns
     * false, and an exact diagonal with dx=dy=20 also returns false, so ties go to the child.
     */
    @Override
    protected boolean acceptGesture(float dx, float dy) {
        // 横向移动多于竖向时整个手势交给子View
        return Math.abs(dy) > Math.abs(dx);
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
