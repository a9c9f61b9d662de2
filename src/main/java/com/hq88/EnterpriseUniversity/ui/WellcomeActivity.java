/*
 * Shows the intro as a four-page swipe pager. initView builds the fragment list once, and the
 * adapter reads pages and count straight from it, so the list's order is the page order. The last
 * page is the fourth fragment.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.fragment.FragmentWellcome1;
import com.hq88.EnterpriseUniversity.fragment.FragmentWellcome2;
import com.hq88.EnterpriseUniversity.fragment.FragmentWellcome3;
import com.hq88.EnterpriseUniversity.fragment.FragmentWellcome4;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页：首次启动同意协议后显示，左右滑动四个引导页，最后一页点击进入登录（FragmentWellcome4）
 */
public class WellcomeActivity extends BaseActivity {

    @Bind(R.id.vp_wellcome)
    ViewPager vp_wellcome;

    /**
     * Created in initView; the adapter reads it on every call, so it must be filled before
     * setAdapter.
     */
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wellcome;
    }

    @Override
    public void initView() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new FragmentWellcome1());
        fragments.add(new FragmentWellcome2());
        fragments.add(new FragmentWellcome3());
        fragments.add(new FragmentWellcome4());
        // The offscreen limit that follows, size - 1 = 3, keeps three pages on each side of the
        // current one, so all four stay created.
        vp_wellcome.setAdapter(new WellcomePagerAdapter(getSupportFragmentManager()));
        // 四页都保留，来回滑动不重建
        vp_wellcome.setOffscreenPageLimit(fragments.size() - 1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    private class WellcomePagerAdapter extends FragmentPagerAdapter {

        public WellcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance rather than a new one; FragmentPagerAdapter asks only
            // when it holds none for that position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
