package com.hq88.EnterpriseUniversity.parallaxviewpager;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Callbacks for scroll events from whichever scrolling view a pager page holds; each call carries
 * pagerPosition so the receiver can tell which page moved.
 */
public interface ScrollTabHolder {

	/**
	 * @param view The {@link ScrollView} hold by current {@link Fragment}
	 * @param x Scroll X param
	 * @param y Scroll Y param
	 * @param oldx The old Scroll X param
	 * @param oldy The old Scroll Y param
	 * @param pagerPosition The ViewPager position
	 */
	void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int pagerPosition);

	/**
	 * @param view The {@link AbsListView} hold by current {@link Fragment}
	 * @param firstVisibleItem Index of the first visible item
	 * @param visibleItemCount Visible item count
	 * @param totalItemCount Total item count
	 * @param pagerPosition The ViewPager position
	 */
	void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);

	/**
	 * @param scrollHeight 滑动的距离
	 * @param pagerPosition The ViewPager position
     */
	void adjustScroll(int scrollHeight, int pagerPosition);

	/**
	 * RecyclerView counterpart of onListViewScroll, taking the same item index and count
	 * parameters.
	 */
	void onRecyclerViewScroll(RecyclerView  view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);

}
