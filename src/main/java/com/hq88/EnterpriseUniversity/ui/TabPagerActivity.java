/*
 * Base for screens made of a tab strip over a ViewPager. A subclass calls setTabs with the title
 * and tab names; the adapter then takes its page count and titles from that array and asks the
 * subclass's getPage for each fragment, and the strip is linked to the pager last.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

/**
 * 标签页界面（个人排行、调查问卷）：与考试 ExamListActivity 一样，标签栏 + ViewPager（布局 activity_exam_list），
 * 子类给出标题、标签名和每一页的 Fragment。
 */
public abstract class TabPagerActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;

    /** 第 position 个标签页 */
    protected abstract Fragment getPage(int position);

    /** 设置标题和标签页 */
    protected void setTabs(String title, String[] itemList) {
        setActionBarTitle(title);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), itemList));
        // Converts 4 dp to pixels for the current density, e.g. 8 px at density 2.0, used as the
        // gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Linked after setAdapter, so the pager already has its adapter when the strip is attached
        // to it.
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
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
            // position, so getPage builds a new instance each time it is asked.
            return getPage(position);
        }
    }
}
