/*
 * Forwards its list's scroll events to the attached Activity when that Activity is a
 * ScrollTabHolder, tagged with mPosition so the host can ignore pages that are not current. In the
 * other direction, adjustScroll moves the list so its placeholder matches the header offset the
 * host passes in. The other ScrollTabHolder callbacks are empty because a page only sends them.
 */
package com.hq88.EnterpriseUniversity.parallaxviewpager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 视差头部 ViewPager 里的列表页：子类在 onCreateView 里设置 mPosition 和 mListView
 * （列表的第一个头部是与视差头部等高的占位），再调用 setListViewOnScrollListener()，
 * 列表滚动就会通知宿主 Activity（{@link ScrollTabHolder}）移动头部。
 * 切换到本页时宿主调用 adjustScroll，让列表的位置与头部当前的位置对上。
 */
public abstract class ListViewFragment extends Fragment implements ScrollTabHolder {

    protected ListView mListView;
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
     * mListView must already be set, or this throws NullPointerException.
     */
    protected void setListViewOnScrollListener() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollTabHolder != null) {
                    mScrollTabHolder.onListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
                }
            }
        });
    }

    /**
     * 头部已经上移 scrollHeight 像素：把列表滚到同样的位置（列表已经滚得更远且头部已收起时不动）。
     */
    @Override
    public void adjustScroll(int scrollHeight, int pagerPosition) {
        if (mListView == null) {
            return;
        }
        int current = ParallaxViewPagerBaseActivity.getListScrollY(mListView);
        // A list already scrolled at least as far as the header moved is left where it is; with
        // scrollHeight 0 the list always goes back to the top.
        if (scrollHeight > 0 && current >= scrollHeight) {
            return;
        }
        // Puts item 0, the placeholder, scrollHeight pixels above the top: a header moved up 120
        // px gives item 0 a top of -120.
        mListView.setSelectionFromTop(0, -scrollHeight);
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
