package com.hq88.EnterpriseUniversity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.Bind;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.fragment.FragmentPersonalRanking;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

/**
 * 个人排行：学时 / 学分 / 积分三个标签页，每页一个 FragmentPersonalRanking（参数 type "0" / "1" / "2"）
 */
public class PersonalRankingActivity extends BaseActivity {

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;

    private String[] itemList;

    @Override
    public void initView() {
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void initData() {
        setActionBarTitle("个人排行");
        // 下标即 FragmentPersonalRanking 的 type：0 学时，1 学分，2 积分
        itemList = new String[]{"学时", "学分", "积分"};
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), itemList));
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        tabs.setViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_ranking;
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
            FragmentPersonalRanking fragment = new FragmentPersonalRanking();
            Bundle bundle = new Bundle();
            bundle.putString("type", "" + position);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
