/*
 * Tracks which page positions currently have a live ScrollTabHolder fragment: instantiateItem
 * records it and destroyItem removes it, so the map holds only pages the pager has created and not
 * yet destroyed. getScrollTabHolders returns this same map, not a copy, so the host sees pages
 * come and go.
 */
package com.hq88.EnterpriseUniversity.parallaxviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 视差头部 ViewPager 的适配器：页数固定；记下每一页的 Fragment（实现了 {@link ScrollTabHolder} 的），
 * 宿主 Activity 切页时通过 {@link #getScrollTabHolders()} 找到新页去对齐滚动位置。
 * 子类实现 getItem 和 getPageTitle。
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<ScrollTabHolder> mScrollTabHolders = new SparseArray<ScrollTabHolder>();
    private final int mNumFragments;

    /**
     * @param numFragments 页数
     */
    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        mNumFragments = numFragments;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // A fragment that is not a ScrollTabHolder is still returned but never tracked, so the
        // host cannot align it.
        if (object instanceof ScrollTabHolder) {
            mScrollTabHolders.put(position, (ScrollTabHolder) object);
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mScrollTabHolders.remove(position);
        super.destroyItem(container, position, object);
    }

    public SparseArray<ScrollTabHolder> getScrollTabHolders() {
        return mScrollTabHolders;
    }

    @Override
    public abstract Fragment getItem(int position);
}
