/*
 * Exercises the live screens as account u-1001, who may host. The tests cover the list's tabs, the
 * add button shown only to hosts, creating a live and the form's checks, and the gate screen that
 * chooses the player, the push screen or the replay. Each of those three screens is also run.
 * setUp restarts the server, logs in with a stored name and password and grants camera and audio
 * permissions before any screen opens. tab finds a fragment by the title in its "position"
 * argument, and enter runs the gate and returns the intent it starts.
 */
package com.hq88.EnterpriseUniversity.ui.live;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.dialog.StopLivePushDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Lives (ui.live) against the server stand-in, as 张三 of 研发部 (may host lives): he sees
 * "Android 新特性分享" (his, not started) and "新员工答疑" (孙七's, live now), the replay
 * "季度销售复盘", but not 市场部's weekly meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() {
        restartServer();
        login("zhangsan", "u-1001", "tk-zhangsan");
        // Camera and audio are granted up front, before the push and watch screens are launched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void tabsListLivesRepliesAndMineAndTheHostDeletesHisOwn() {
        LiveListActivity lives = launch(LiveListActivity.class, new Intent());
        // The live tab shows the account's own not-started live first and another host's running
        // live second.
        ListView live = rows(tab(lives, "直播"), 2);
        assertEquals("Android 新特性分享", text(row(live, 0), R.id.tv_live_title));
        assertEquals("我要开播", text(row(live, 0), R.id.tv_type));
        assertEquals("正在直播", text(row(live, 1), R.id.tv_type));
        assertEquals("发起人:孙七", text(row(live, 1), R.id.live_initiate_tv));
        // The replay tab holds one row, labelled for watching the recording.
        assertEquals("观看回顾", text(row(rows(tab(lives, "回顾"), 1), 0), R.id.tv_type));
        // The add icon is visible for this account; the next test shows it hidden for an account
        // that may not host.
        assertEquals(View.VISIBLE, lives.findViewById(R.id.iv_add_live).getVisibility());

        // Clicking a running live's info area starts the gate screen with the live's id and status
        // 1, which enter later shows leads to the player.
        row(live, 1).findViewById(R.id.ll_live_info).performClick();
        Intent room = shadowOf(lives).getNextStartedActivity();
        assertEquals(LiveStastActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("l-503", room.getStringExtra("liveVideoUuid"));
        assertEquals(1, room.getIntExtra("liveVideoStatus", -1));

        // The mine tab holds the one live this account hosts; deleting it empties the list and
        // shows the tab's empty view.
        ListView mine = rows(tab(lives, "我的"), 1);
        row(mine, 0).findViewById(R.id.ll_delete_live).performClick();
        rows(tab(lives, "我的"), 0);
        assertEquals(View.VISIBLE, tab(lives, "我的").getView().findViewById(R.id.tv_no_mood).getVisibility());
    }

    @Test
    public void onlyAccountsAllowedToHostSeeTheAddButton() {
        // Logging in again replaces the account from setUp with one that may not host.
        login("lisi", "u-1002", "tk-lisi");
        LiveListActivity lives = launch(LiveListActivity.class, new Intent());
        // Waiting for the two rows lets the list finish loading before the icon's visibility is
        // read.
        rows(tab(lives, "直播"), 2);
        assertEquals(View.GONE, lives.findViewById(R.id.iv_add_live).getVisibility());
    }

    @Test
    public void createALiveForEveryoneThenItIsInMyLives() {
        LiveListActivity lives = launch(LiveListActivity.class, new Intent());
        // The icon becomes visible only after loading, so the test waits up to 10000 ms before
        // clicking it.
        waitVisible(lives, R.id.iv_add_live);
        lives.findViewById(R.id.iv_add_live).performClick();
        Intent add = shadowOf(lives).getNextStartedActivity();
        assertEquals(AddLiveActivity.class.getName(), add.getComponent().getClassName());

        AddLiveActivity form = launch(AddLiveActivity.class, add);
        ((EditText) form.findViewById(R.id.et_live_title)).setText("Kotlin 协程实战");
        ((EditText) form.findViewById(R.id.et_introduction)).setText("从入门到线上。");
        pause(600);
        // With the attendee box left unchecked, the live is for everyone, so a title and an
        // introduction are enough.
        form.findViewById(R.id.bt_sure).performClick();
        // After creation the form starts the list again with isAddLiveActivity set; up to 10000 ms
        // is allowed.
        Intent back = waitForStarted(form, 10000);
        assertEquals("直播创建成功", ShadowToast.getTextOfLatestToast());
        assertTrue(back.getBooleanExtra("isAddLiveActivity", false));

        LiveListActivity list = launch(LiveListActivity.class, back);
        // That flag makes the list open on page index 2, the mine tab.
        assertEquals(2, ((ViewPager) list.findViewById(R.id.pager)).getCurrentItem());
        // Mine now holds two rows, with the new live first and not yet started.
        ListView mine = rows(tab(list, "我的"), 2);
        assertEquals("Kotlin 协程实战", text(row(mine, 0), R.id.tv_live_title));
        assertEquals("我要开播", text(row(mine, 0), R.id.tv_type));
    }

    @Test
    public void creatingAsksForATitleAndForAttendeesWhenNotForEveryone() {
        AddLiveActivity form = launch(AddLiveActivity.class, new Intent());
        pause(600);
        // With no title, the title prompt comes before any other check.
        form.findViewById(R.id.bt_sure).performClick();
        assertEquals(form.getString(R.string.put_live_title), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_live_title)).setText("部门分享");
        // Checking the attendee box starts the member picker; no pick comes back, so the live has
        // no attendees.
        form.findViewById(R.id.cb_select_member).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(AddliveSelectMemberActivity.class.getName(), pick.getComponent().getClassName());
        pause(600);
        form.findViewById(R.id.bt_sure).performClick();
        assertEquals("未指定参会人员！", ShadowToast.getTextOfLatestToast());
        // A refused form starts no screen; the picker intent was already taken above.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void enteringARoomOpensThePlayerThePushOrTheReplayByStatusAndRole() {
        // Status 1 on another host's live opens the player.
        assertEquals(LiveDetailActivity.class.getName(), enter("l-503", 1).getComponent().getClassName());
        // Status 0 on the account's own live opens the push screen and forwards the live's group
        // id.
        Intent host = enter("l-501", 0);
        assertEquals(LivePushDetailActivity.class.getName(), host.getComponent().getClassName());
        assertEquals("70501", host.getStringExtra("groupId"));
        // Status 2 opens the replay.
        assertEquals(LiveBackDetailActivity.class.getName(), enter("l-502", 2).getComponent().getClassName());
    }

    @Test
    public void watchingALiveGetsItsStreamAndPlays() {
        final LiveDetailActivity watch = launch(LiveDetailActivity.class,
                new Intent().putExtra("liveVideoUuid", "l-503").putExtra("groupId", "70503"));
        // The prepare-success toast marks the stream as fetched, after which the preparing overlay
        // must be hidden.
        waitForToast(watch.getString(R.string.toast_prepare_success));
        assertEquals(View.GONE, watch.findViewById(R.id.rl_prepare).getVisibility());
    }

    @Test
    public void theHostStartsPushingThenEndsTheLive() {
        final LivePushDetailActivity push = launch(LivePushDetailActivity.class,
                new Intent().putExtra("liveVideoUuid", "l-501").putExtra("groupId", "70501"));
        pause(600);
        // The first click on the start icon begins pushing; the wait ends once the timer text is
        // neither empty nor all zeros.
        push.findViewById(R.id.iv_push_start).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return !"00:00:00".equals(text(push, R.id.tv_push_time)) && !text(push, R.id.tv_push_time).isEmpty();
            }
        }, 10000);
        pause(600);
        // A second click on the same icon stops pushing and shows a toast.
        push.findViewById(R.id.iv_push_start).performClick();
        assertEquals("直播停止", ShadowToast.getTextOfLatestToast());
        pause(600);
        // Ending the live asks for confirmation in a StopLivePushDialog, and confirming finishes
        // the screen.
        push.findViewById(R.id.tv_push_stop).performClick();
        ((StopLivePushDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_sure).performClick();
        waitFor(new Condition() {
            public boolean met() {
                return push.isFinishing();
            }
        }, 10000);
        // The same id and status 0 that opened the push screen before now open the replay, so the
        // gate chooses by the live's current state and not only by the status it is passed.
        assertEquals(LiveBackDetailActivity.class.getName(), enter("l-501", 0).getComponent().getClassName());
    }

    @Test
    public void aReplayListsItsVideos() {
        final LiveBackDetailActivity replay = launch(LiveBackDetailActivity.class,
                new Intent().putExtra("liveVideoUuid", "l-502").putExtra("groupId", "70502"));
        final AdapterView<?> chapters = (AdapterView<?>) replay.findViewById(R.id.gv_chapter_item);
        // The chapter grid fills later, so the wait ends once its adapter holds the two videos.
        waitFor(new Condition() {
            public boolean met() {
                return chapters.getAdapter() != null && chapters.getAdapter().getCount() == 2;
            }
        }, 10000);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.ll_chapter).getVisibility());
    }

    /** The live room gate (LiveStastActivity) as a list row opens it; returns the screen it opens. */
    private static Intent enter(String live, int status) {
        // Sends the id and status as a list row does, then waits up to 10000 ms for the screen the
        // gate starts, and checks that the live id is forwarded unchanged.
        LiveStastActivity gate = launch(LiveStastActivity.class,
                new Intent().putExtra("liveVideoUuid", live).putExtra("liveVideoStatus", status));
        Intent next = waitForStarted(gate, 10000);
        assertEquals(live, next.getStringExtra("liveVideoUuid"));
        return next;
    }

    /**
     * Besides loginAs, stores the name and a password under the qiyedaxue preference keys
     * mloginname and muserpass.
     */
    private static void login(String name, String uuid, String ticket) {
        loginAs(name, uuid, ticket);
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "mloginname", name);
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "muserpass", "abc123");
    }

    private static Fragment tab(LiveListActivity lives, String title) {
        // Fragments without arguments are skipped; if no title matches, the test fails.
        for (Fragment f : lives.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && title.equals(f.getArguments().getString("position"))) {
                return f;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static ListView rows(Fragment tab, final int count) {
        // Each tab has its own lv_live_list, so the list is looked up inside that fragment's view
        // and not in the activity.
        return AppTestSupport.rows((ListView) tab.getView().findViewById(R.id.lv_live_list), count);
    }

    /**
     * Polls for up to 10000 ms until the view with that id is visible.
     */
    private static void waitVisible(final Activity a, final int id) {
        waitFor(new Condition() {
            public boolean met() {
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        }, 10000);
    }
}
