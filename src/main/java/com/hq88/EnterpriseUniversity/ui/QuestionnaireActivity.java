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
import com.hq88.EnterpriseUniversity.fragment.FragmentParticipated;
import com.hq88.EnterpriseUniversity.fragment.FragmentUncommited;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

/**
 * 调查问卷：未参与（FragmentUncommited，type 2）/ 已参与（FragmentParticipated，type 1）两个标签页
 */
public class QuestionnaireActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;

    private String[] itemList;

    @Override
    public void initView() {
        // 两页都保留，切换时不重建
        pager.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        setActionBarTitle("调查问卷");
        itemList = new String[]{"未参与", "已参与"};
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), itemList));
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questionnaire;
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
            if (position == 0) {
                return new FragmentUncommited();
            }
            return new FragmentParticipated();
        }
    }
}
