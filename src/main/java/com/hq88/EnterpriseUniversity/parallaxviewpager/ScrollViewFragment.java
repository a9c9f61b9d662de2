/*
 * Does for a NotifyingScrollView page what ListViewFragment does for a list: its listener forwards
 * each scroll change, tagged with mPosition, to the host Activity. adjustScroll moves the content
 * to the header offset the host passes in. The other ScrollTabHolder callbacks are empty because a
 * page only sends them.
 */
package com.hq88.EnterpriseUniversity.parallaxviewpager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 视差头部 ViewPager 里的 ScrollView 页：子类在 onCreateView 里设置 mPosition 和 mScrollView
 * （内容最上面是与视差头部等高的占位），再调用 setScrollViewOnScrollListener()，
 * 滚动就会通知宿主 Activity（{@link ScrollTabHolder}）移动头部。
 * 切换到本页时宿主调用 adjustScroll，让滚动位置与头部当前的位置对上。
 */
public abstract class ScrollViewFragment extends Fragment implements ScrollTabHolder {

    protected NotifyingScrollView mScrollView;
    /** 本页在 ViewPager 中的位置 */
    protected int mPosition;
    /**
     * Null when the Activity is not a ScrollTabHolder or after onDetach, and scroll events are
     * then dropped.
     */
    private ScrollTabHolder mScrollTabHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ScrollTabHolder) {
            mScrollTabHolder = (ScrollTabHolder) activity;
        }
    }

    @Override
    public void onDetach() {
        mScrollTabHolder = null;
        super.onDetach();
    }

    /**
     * mScrollView must already be set, or this throws NullPointerException.
     */
    protected void setScrollViewOnScrollListener() {
        mScrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onScrollViewScroll(who, l, t, oldl, oldt, mPosition);
                }
            }
        });
    }

    /**
     * 头部已经上移 scrollHeight 像素：把内容滚到同样的位置（已经滚得更远且头部已收起时不动）。
     */
    @Override
    public void adjustScroll(int scrollHeight, int pagerPosition) {
        if (mScrollView == null) {
            return;
        }
        // Content already scrolled as far as the header offset is left alone; with scrollHeight 0
        // it always goes back to the top.
        if (scrollHeight > 0 && mScrollView.getScrollY() >= scrollHeight) {
            return;
        }
        // When the offset changes, scrollTo calls onScrollChanged, which reports back to the host
        // like any scroll.
        mScrollView.scrollTo(0, scrollHeight);
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int pagerPosition) {
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
    }
}
