/*
 * Uses PullLayoutBase's pull handling for list load-more. Releasing a pull-up calls
 * onPullLoadMore, which passes the work to the footer listener, and the caller ends it with
 * onFooterRefreshComplete. Releasing a pull-down calls onPullRefresh, which finishes at once with
 * no callback.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hq88.EnterpriseUniversity.widget.pullableview.PullLayoutBase;

/**
 * 课程详情里分享列表、笔记列表的上拉加载布局：布局里只放列表，尾部由代码生成。
 * 列表到底后上拉松手回调 {@link OnFooterRefreshListener}，加载完调用 onFooterRefreshComplete()。
 * 下拉没有对应的回调，只有弹性效果（setIsUpdataUp(false) 可关掉）。
 */
public class PullToRefreshViewOther extends PullLayoutBase {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshViewOther view);
    }

    private OnFooterRefreshListener mFooterListener;

    public PullToRefreshViewOther(Context context) {
        super(context);
    }

    public PullToRefreshViewOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mFooterListener = listener;
    }

    /**
     * 是否允许下拉。
     */
    public void setIsUpdataUp(boolean isUpdataUp) {
        setPullDownEnabled(isUpdataUp);
    }

    /** 上拉加载结束，收起尾部 */
    public void onFooterRefreshComplete() {
        // Call this after each onFooterRefresh callback to end that load through the base class.
        finishLoadMore(SUCCEED, false);
    }

    /** 尾部的提示文字是否显示 */
    public void setFooterTextViewVisibile(boolean visible) {
        // Does nothing if the footer or its text view does not exist yet.
        if (mFooter != null && mFooter.text != null) {
            mFooter.text.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onPullRefresh() {
        // 下拉没有回调，直接收起
        finishRefresh(SUCCEED, false);
    }

    @Override
    protected void onPullLoadMore() {
        // With no listener set, a pull-up starts nothing in this class.
        if (mFooterListener != null) {
            mFooterListener.onFooterRefresh(this);
        }
    }
}
