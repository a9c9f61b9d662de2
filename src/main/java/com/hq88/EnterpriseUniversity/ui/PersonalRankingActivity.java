/*
 * Shows personal rankings in three tabs. The tab base class builds the pager and asks getPage for
 * each tab, and each page is a FragmentPersonalRanking whose "type" argument is the tab index as a
 * string.
 */
package com.hq88.EnterpriseUniversity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hq88.EnterpriseUniversity.fragment.FragmentPersonalRanking;

/**
 * 个人排行：学时 / 学分 / 积分三个标签页，每页一个 FragmentPersonalRanking（参数 type "0" / "1" / "2"）
 */
public class PersonalRankingActivity extends TabPagerActivity {

    @Override
    public void initView() {
        // A limit of 2 keeps two pages on each side of the selected one, so with three tabs none
        // is destroyed when switching.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void initData() {
        // 下标即 FragmentPersonalRanking 的 type：0 学时，1 学分，2 积分
        setTabs("个人排行", new String[]{"学时", "学分", "积分"});
    }

    @Override
    protected Fragment getPage(int position) {
        FragmentPersonalRanking fragment = new FragmentPersonalRanking();
        Bundle bundle = new Bundle();
        bundle.putString("type", "" + position);
        fragment.setArguments(bundle);
        return fragment;
    }
}
