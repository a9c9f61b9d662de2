/*
 * Supplies the main ViewPager with fragments from a list built by the caller, one page per
 * position and in list order.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主界面 ViewPager 的适配器：四个标签页（首页、课程库、同事录、个人中心）的 Fragment。
 */
public class AdapterMainFragment extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public AdapterMainFragment(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages instead of failing when the count is asked for.
        return mFragments == null ? 0 : mFragments.size();
    }
}
