/*
 * Screen with two tabs over a ViewPager, each page an ExamListCardFragment. The tab titles are
 * handed to the fragments and also decide each page's mode. The texts in itemList must therefore
 * match the ones the fragment compares against.
 */
package com.hq88.EnterpriseUniversity.ui.exam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

/**
 * 考试
 */
public class ExamListActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;
    private int currentTabIndex;
    private MyPagerAdapter adapter;
    private String[] itemList;

    @Override
    public void initView() {
        // With a limit of 1 and only two pages, the page beside the current one stays alive, so
        // switching tabs keeps both lists.
        pager.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        setActionBarTitle("考试");
        currentTabIndex = 0;
        itemList = new String[]{"已参与", "未参与"};
        adapter = new MyPagerAdapter(getSupportFragmentManager(), itemList);

        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the gap between pages; at a density of 2.0 this gives 8 px,
        // and the cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Called after setAdapter, so the strip is linked to a pager that already has its pages.
        tabs.setViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_list;
    }

    @Override
    public void onClick(View v) {
    }


    public class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] list;

        public MyPagerAdapter(FragmentManager fm, String[] list) {
            super(fm);
            this.list = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list[position];
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when no fragment exists yet for that
            // position.
            return ExamListCardFragment.newInstance(list[position]);
        }
    }

}
