/*
 * Covers a training plan's group screens as account u-1001. The members tab lists the group and
 * opens a profile, a member claims leadership of a group without a leader, the ranking tab orders
 * groups by score and opens a web page per group, and the leader renames the group under the edit
 * screen's checks. The members tab is fragment 0 and the ranking tab fragment 1 in the activity's
 * fragment manager; open passes the plan id as projectPlanUuid.
 */
package com.hq88.EnterpriseUniversity.ui.team;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.UserInfoActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Groups of a training plan (ui.team) against the server stand-in, as 张三: in plan p-201 he is in
 * 第一组 (86.5 points, no leader; 第二组 has 92.0), in plan p-203 he leads 领航组.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() {
        restartServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void myGroupListsItsMembersAndOpensAProfile() {
        TeamListActivity team = open("p-201");
        // Plan p-201's group has three members, and its name appears in the title once loaded.
        ListView members = rows(members(team), 3);
        waitForText(team, R.id.tv_title, "第一组");
        assertEquals("张三", text(row(members, 0), R.id.tv_true_name));
        // Clicking row 1 opens that member's profile, identified by userUuid.
        members.performItemClick(row(members, 1), 1, 1);
        Intent profile = shadowOf(team).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u-1004", profile.getStringExtra("userUuid"));
    }

    @Test
    public void aMemberOfAGroupWithoutLeaderBecomesItsLeader() {
        final TeamListActivity team = open("p-201");
        rows(members(team), 3);
        // The claim view sits in the fragment outside the rows; it shows while the group has no
        // leader, and the rename icon stays hidden until the account leads.
        View claim = members(team).getView().findViewById(R.id.team_leader_tv);
        assertEquals(View.VISIBLE, claim.getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.iv_change_team_name).getVisibility());
        claim.performClick();
        ((StopLivePushDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sure).performClick();
        waitForToast("您已成为组长");
        waitFor(new Condition() {
            public boolean met() {
                return team.findViewById(R.id.iv_change_team_name).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        // After the claim, the rename icon shows and the claim view hides.
        assertEquals(View.GONE, claim.getVisibility());
    }

    @Test
    public void theRankingListsGroupsByScoreAndOpensAGroupsDetails() {
        TeamListActivity team = open("p-201");
        Fragment rank = team.getSupportFragmentManager().getFragments().get(1);
        // The ranking lists two groups, highest score first; the fragment's own header repeats the
        // account's group with its score and a no-leader text.
        ListView groups = rows(rank, 2);
        assertEquals("第二组", text(row(groups, 0), R.id.tv_team_name));
        assertEquals("第一组", text(rank.getView(), R.id.tv_team_name));
        assertEquals("86.5", text(rank.getView(), R.id.tv_rank_score));
        assertEquals("组长：暂无", text(rank.getView(), R.id.tv_tame_leader_name));
        groups.performItemClick(row(groups, 0), 0, 0);
        Intent page = shadowOf(team).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The detail page URL carries the account's uuid and ticket, the plan and the clicked
        // group's id.
        assertTrue(page.getStringExtra("activity").endsWith("/projectplangroup_groupRankDetailHtml?uuid=u-1001&ticket=tk-zhangsan&projectPlanUuid=p-201&groupUuid=g-802"));
    }

    @Test
    public void theLeaderRenamesHisGroupWithinTheRules() {
        // Built with a controller so the list can be resumed after the rename and show the new
        // name.
        ActivityController<TeamListActivity> controller = Robolectric.buildActivity(TeamListActivity.class,
                new Intent().putExtra("projectPlanUuid", "p-203")).setup();
        final TeamListActivity team = controller.get();
        rows(members(team), 2);
        team.findViewById(R.id.iv_change_team_name).performClick();
        Intent rename = shadowOf(team).getNextStartedActivity();
        // Plan p-203's group, which the account leads, passes its id to the rename screen.
        assertEquals("g-803", rename.getStringExtra("groupUuid"));

        ChangeTeamNameActivity edit = launch(ChangeTeamNameActivity.class, rename);
        EditText name = (EditText) edit.findViewById(R.id.et_team_name);
        assertEquals("领航组", name.getText().toString());
        pause(600);
        edit.findViewById(R.id.tv_right_text).performClick();
        // An unchanged name, then an empty one, are refused with separate toasts before a new name
        // is saved.
        assertEquals("没有修改！", ShadowToast.getTextOfLatestToast());
        name.setText("");
        pause(600);
        edit.findViewById(R.id.tv_right_text).performClick();
        assertEquals("请输入组名！", ShadowToast.getTextOfLatestToast());
        name.setText("先锋组");
        pause(600);
        edit.findViewById(R.id.tv_right_text).performClick();
        waitForToast("组名修改成功！");
        // A saved name shows a toast and closes the edit screen.
        assertTrue(edit.isFinishing());

        controller.pause().resume();
        waitForText(team, R.id.tv_title, "先锋组");
    }

    private static TeamListActivity open(String plan) {
        return launch(TeamListActivity.class, new Intent().putExtra("projectPlanUuid", plan));
    }

    private static Fragment members(TeamListActivity team) {
        // The members tab is the first fragment in the manager's list.
        return team.getSupportFragmentManager().getFragments().get(0);
    }

    private static ListView rows(Fragment tab, final int count) {
        return AppTestSupport.rows((ListView) tab.getView().findViewById(R.id.lv_team_list), count);
    }
}
