/*
 * Hosts a two-tab pager that shows a group's members and its ranking. Both fragments are built
 * with the project plan uuid from the launching intent. The rename icon opens
 * ChangeTeamNameActivity only after setGroupUuid has stored a non-empty group uuid, and the group
 * name and plan uuid travel with it as extras. setChangeTeamNameVisibility lets callers show or
 * hide that icon.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.base.BaseActivity;
import com.hq88.EnterpriseUniversity.util.StringUtils;
import com.hq88.EnterpriseUniversity.widget.PagerSlidingTabStrip;

/**
 * 分组成员列表
 */

public class TeamListActivity extends BaseActivity {
    private MyPagerAdapter adapter;
    /**
     * Hold the latest instances created by getItem; each call for a position replaces the stored
     * reference.
     */
    private TeamMemberFragment teamMemberFragment;
    private TeamRankFragment teamRankFragment;
    private String[] itemList;
    private int currentTabIndex;
    private String projectPlanUuid;
    private String groupUuid;
    private String groupName;

    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.iv_change_team_name)
    ImageView iv_change_team_name;

    @Override
    @OnClick({R.id.iv_change_team_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_team_name:
                // Without a group uuid the tap is ignored, because the rename screen needs that
                // uuid to address the group.
                if (!StringUtils.isEmpty(groupUuid)) {
                    Intent intent = new Intent(mContext, ChangeTeamNameActivity.class);
                    intent.putExtra("projectPlanUuid", projectPlanUuid);
                    intent.putExtra("groupUuid", groupUuid);
                    intent.putExtra("groupName", groupName);
                    openActivity(intent);
                }
                break;
        }

    }


    public void setChangeTeamNameVisibility(int visibility) {
        iv_change_team_name.setVisibility(visibility);
    }


    /**
     * Stores the identifiers later forwarded to the rename screen; a null or empty uuid leaves the
     * icon inert.
     */
    public void setGroupUuid(String groupUuid, String groupName) {
        this.groupUuid = groupUuid;
        this.groupName = groupName;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

        // Read before the adapter is built, because getItem copies it into each fragment's
        // arguments.
        projectPlanUuid = getIntent().getStringExtra("projectPlanUuid");

        currentTabIndex = 0;
        itemList = new String[]{
                "分组成员",
                "分组排行"};

        // Casting mContext assumes it is this FragmentActivity; the adapter uses its support
        // fragment manager.
        adapter = new MyPagerAdapter(
                ((FragmentActivity) mContext).getSupportFragmentManager(),
                itemList);
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen; for example, a density of 2.0 gives 8
        // px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
    }

    /**
     * The page count and titles come from the array passed in, so its length must match the
     * positions getItem handles, here 0 and 1.
     */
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
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * FragmentPagerAdapter calls this only when a page has no fragment yet. Each new fragment
         * gets a fresh Bundle holding the same plan uuid, and positions beyond 1 yield null.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle data = new Bundle();
            data.putString("projectPlanUuid", projectPlanUuid);
            switch (position) {
                case 0:
                    teamMemberFragment = new TeamMemberFragment();
                    teamMemberFragment.setArguments(data);
                    return teamMemberFragment;
                case 1:
                    teamRankFragment = new TeamRankFragment();
                    teamRankFragment.setArguments(data);
                    return teamRankFragment;
            }
            return null;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_list_activity;
    }

}
