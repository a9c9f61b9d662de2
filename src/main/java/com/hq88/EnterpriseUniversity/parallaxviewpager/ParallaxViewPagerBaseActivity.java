/*
 * Sends scroll events from every page to scrollHeader, but only for the page the ViewPager is
 * showing, and first turns each kind of view into a plain scrollY. On a page change it reads the
 * header's current translation and asks the new page to scroll to match. Subclasses decide in
 * scrollHeader how scrollY moves the header.
 */
package com.hq88.EnterpriseUniversity.parallaxviewpager;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 视差头部 + ViewPager 的界面基类：头部（mHeader，含标签栏）盖在 ViewPager 上面，
 * 各页内容最上方留出与头部等高的占位；当前页滚动多少，头部就上移多少，最多上移到
 * mMinHeaderTranslation（标签栏留在顶部）。切换页面时让新页的滚动位置与头部对齐。
 * <p>
 * 子类在 onCreate 里 setContentView、取得 mViewPager 和 mHeader，然后调用 initValues()
 * （设置 mHeaderHeight、mMinHeaderHeight、mMinHeaderTranslation、mNumFragments）和
 * setupAdapter()（创建 mAdapter，并把 getViewPagerChangeListener() 接到 ViewPager 或标签栏上）。
 */
public abstract class ParallaxViewPagerBaseActivity extends AppCompatActivity implements ScrollTabHolder {

    protected View mHeader;
    protected ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected int mHeaderHeight;
    protected int mMinHeaderHeight;
    /** 头部最多上移到的位置（负数） */
    protected int mMinHeaderTranslation;
    protected int mNumFragments;

    /** 设置头部高度、最小高度、最大上移量和页数 */
    protected abstract void initValues();

    /** 创建 mAdapter 并接到 mViewPager 上 */
    protected abstract void setupAdapter();

    /** 当前页滚动了 scrollY 像素，移动头部 */
    protected abstract void scrollHeader(int scrollY);

    /**
     * 翻页监听：选中新页时，按头部当前上移的距离调整新页的滚动位置。
     */
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page changes that come before the adapter or the header exist are ignored.
                if (mAdapter == null || mHeader == null) {
                    return;
                }
                // Null when the new page has not been created yet or is not a ScrollTabHolder, and
                // then nothing is aligned.
                ScrollTabHolder holder = mAdapter.getScrollTabHolders().get(position);
                if (holder != null) {
                    // Translation is negative when the header has moved up, so a header at -150
                    // asks the page to scroll 150 px.
                    holder.adjustScroll((int) -mHeader.getTranslationY(), position);
                }
            }
        };
    }

    private boolean isCurrentPage(int pagerPosition) {
        return mViewPager != null && mViewPager.getCurrentItem() == pagerPosition;
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int pagerPosition) {
        // Events from neighbouring pages the pager keeps alive are dropped, so only the page on
        // screen drives the header.
        if (isCurrentPage(pagerPosition)) {
            scrollHeader(y);
        }
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
        if (isCurrentPage(pagerPosition)) {
            scrollHeader(getListScrollY(view));
        }
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition) {
        if (isCurrentPage(pagerPosition)) {
            // RecyclerView reports its own total vertical offset, so no placeholder arithmetic is
            // needed.
            scrollHeader(view.computeVerticalScrollOffset());
        }
    }

    @Override
    public void adjustScroll(int scrollHeight, int pagerPosition) {
    }

    /**
     * 列表已滚动的距离：第一项（占位头部）还看得见时就是它移出顶部的像素；
     * 占位已整个移出时，再加上一屏高度（头部这时一定已收到最小位置）。
     */
    static int getListScrollY(AbsListView view) {
        View first = view.getChildAt(0);
        if (first == null) {
            return 0;
        }
        int scrolled = -first.getTop();
        // Example: a placeholder top of -80 gives 80. Once item 1 or later is first, the first
        // child's offset plus the list height is returned, so the result is then at least the list
        // height.
        if (view.getFirstVisiblePosition() >= 1) {
            scrolled += view.getHeight();
        }
        return scrolled;
    }
}
