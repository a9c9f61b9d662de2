/*
 * Drives the home tab inside a real MainActivity with Robolectric and checks what each tap starts.
 * Every test first calls home, which logs a user in, builds and sets up MainActivity, and waits
 * until six areas hold items: the course feed, app grid, recent-course list, plan list, notice
 * ticker and banner. Only then do later lookups find filled views. Taps go through performClick or
 * performItemClick, and next idles the main looper before popping the most recently started Intent
 * from the activity's shadow. The controller field lets a test step the same activity through its
 * lifecycle, and calling home again replaces both fields with a fresh activity for another user.
 */
package com.hq88.EnterpriseUniversity.fragment;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.CollegeCourseActivity;
import com.hq88.EnterpriseUniversity.ui.CourseActivity;
import com.hq88.EnterpriseUniversity.ui.CourseCertificateDtailsActivity;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.NewsListActivity;
import com.hq88.EnterpriseUniversity.ui.NoticeDetailActivity;
import com.hq88.EnterpriseUniversity.ui.SearchCourseActivity;
import com.hq88.EnterpriseUniversity.ui.StudyRecodeActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListActivity;
import com.hq88.EnterpriseUniversity.ui.live.AddLiveActivity;
import com.hq88.EnterpriseUniversity.ui.live.LiveListActivity;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailList;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingPlanActivity;
import com.hq88.EnterpriseUniversity.ui.trainingstage.TrainingStageActivity;
import com.hq88.EnterpriseUniversity.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab (FragmentHomePage) in its real host, MainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomePageTest {

    /**
     * Replaced on every call to home; all view lookups and started-Intent checks go through this
     * instance.
     */
    private MainActivity main;
    /**
     * Kept beside main so a test can drive pause, stop, restart, start and resume on the very
     * activity under test.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; two tests also call restartServer before logging in.
        startServer();
    }

    @Test
    public void dashboardShowsNoticesTodayRecentPlansAndCoursesAndOpensThem() {
        home("zhangsan", "u-1001", "tk-zhangsan");
        ViewFlipper ticker = (ViewFlipper) main.findViewById(R.id.vf_notice);
        assertEquals(3, ticker.getChildCount());
        assertEquals("  关于开展年度安全培训的通知", ((TextView) ticker.getChildAt(0)).getText().toString());
        assertEquals("1", text(main.findViewById(R.id.rl_mail), R.id.tv_no_read_count));
        View today = main.findViewById(R.id.today_mission_rl);
        assertEquals("Android 开发入门", text(today, R.id.tv_course_name));
        assertEquals("上次学习：2024-10-08 20:15:00", text(today, R.id.tv_course_study_time));
        AdapterView<?> plans = (AdapterView<?>) main.findViewById(R.id.projectplan_list);
        assertEquals(2, plans.getAdapter().getCount());
        // The home data is cached in the "qiyedaxue" preferences under a key that appends the
        // user's uuid, so for u-1001 the key read here is "data_homepageu-1001" and another user
        // gets a separate entry.
        assertNotNull(PreferenceHelper.readString(main, "qiyedaxue", "data_homepage" + "u-1001", null));

        // the course feed, most played first, below the header row
        android.widget.GridView feed = (android.widget.GridView) main.findViewById(R.id.ll_learn);
        // The position equals the column count, which is the first cell after the header row; with
        // 2 columns that is position 2.
        feed.performItemClick(null, feed.getNumColumns(), 0);
        // A feed course opens with isCompany "0", while the same detail screen opened from today's
        // task gets "1".
        assertCourse("c-107", "0", next());
        AdapterView<?> recent = (AdapterView<?>) main.findViewById(R.id.course_recode_list);
        assertEquals(2, recent.getAdapter().getCount());
        // Position 1 is the second recent course, which here is c-103.
        recent.performItemClick(null, 1, 1);
        assertCourse("c-103", "0", next());
        plans.performItemClick(null, 0, 0);
        // The first plan opens its stages screen and passes the plan's name as the planName extra.
        Intent plan = next();
        assertEquals(TrainingStageActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("2024 新员工培养计划", plan.getStringExtra("planName"));
    }

    @Test
    public void bannerOpensCourseNoticeOrPageByItsType() {
        home("zhangsan", "u-1001", "tk-zhangsan");
        // The banner view wraps its ViewPager as child 0, the same layout count relies on while
        // home waits.
        ViewPager pages = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Child 0 links to a course and child 1 to a notice; the type of each banner item decides
        // which screen opens.
        pages.getChildAt(0).performClick();
        assertCourse("c-101", "0", next());
        pages.getChildAt(1).performClick();
        Intent notice = next();
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("n-303", notice.getStringExtra("noticeUuid"));
        // Jumps to item 2 without animation, then idles so the pager attaches that page before it
        // is clicked.
        pages.setCurrentItem(2, false);
        idle();
        // Takes the last attached child rather than index 2, since a ViewPager's child order need
        // not follow item positions.
        pages.getChildAt(pages.getChildCount() - 1).performClick();
        Intent page = next();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page-type item opens the in-app web view with the API head plus "/ProtocolUrl" as
        // its activity extra.
        assertEquals(AppContext.getInstance().getApiHead() + "/ProtocolUrl", page.getStringExtra("activity"));
    }

    @Test
    public void appGridOpensFunctionsByCodeAndRemembersThem() {
        home("zhangsan", "u-1001", "tk-zhangsan");
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.gv_main_app);
        // Grid position 0 opens the course screen with activity "0" through a plain start.
        grid.performItemClick(null, 0, 0);
        Intent course = next();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("0", course.getStringExtra("activity"));
        // Position 5 is the notice app; unlike position 0 it is started for a result with
        // REQ_CODE_NOTICE, which lets the home tab react when the notice list returns, as the
        // badge test checks.
        grid.performItemClick(null, 5, 5);
        // Uses getNextStartedActivityForResult because next returns only the Intent, not the
        // request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult notices = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewsListActivity.class.getName(), notices.intent.getComponent().getClassName());
        assertEquals(FragmentHomePage.REQ_CODE_NOTICE, notices.requestCode);
        // Recently used apps are stored per user under "data_homepage_applastlist" plus the uuid;
        // "" is the default when nothing was saved.
        String recent = PreferenceHelper.readString(main, "qiyedaxue", "data_homepage_applastlist" + "u-1001", "");
        // The app tapped second, at position 5, must appear before the one tapped first; the
        // stored string doubles as the failure message.
        assertTrue(recent, recent.indexOf("gonggao") < recent.indexOf("gangweikecheng"));
    }

    @Test
    public void todayTaskContinuesItsCourseOrShowsItsCertificate() {
        home("zhangsan", "u-1001", "tk-zhangsan");
        // Tapping the task row resumes its course with isCompany "1"; the more link beside it
        // opens the task's certificate with type "1" instead.
        click(main.findViewById(R.id.today_mission_rl));
        assertCourse("c-101", "1", next());
        click(main.findViewById(R.id.today_mission_more_tv));
        Intent certificate = next();
        assertEquals(CourseCertificateDtailsActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("ct-901", certificate.getStringExtra("certificateUuid"));
        assertEquals("1", certificate.getStringExtra("type"));
    }

    @Test
    public void readNoticeLowersTheNoticeAppBadgeWhenTheListReturns() throws Exception {
        restartServer();
        home("zhangsan", "u-1001", "tk-zhangsan");
        // Child 5 of the grid is the notice app, the same cell tapped in the test above; its badge
        // starts at 2 unread.
        final View noticeApp = ((ViewGroup) main.findViewById(R.id.gv_main_app)).getChildAt(5);
        assertEquals("2", text(noticeApp, R.id.tv_no_read_count));

        ((ViewFlipper) main.findViewById(R.id.vf_notice)).getChildAt(0).performClick();
        Intent open = next();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("n-301", open.getStringExtra("noticeUuid"));
        assertEquals("2024-10-08 09:00", open.getStringExtra("time"));
        // The detail screen loads the notice into its WebView; the shadow WebView only records the
        // URL, so the page is fetched separately to check its text.
        NoticeDetailActivity detail = launch(NoticeDetailActivity.class, open);
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_notice)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("请全体员工于本月底前完成安全培训课程的学习。"));

        click(main.findViewById(R.id.announcement_ll));
        org.robolectric.shadows.ShadowActivity.IntentForResult list = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewsListActivity.class.getName(), list.intent.getComponent().getClassName());
        // Hands RESULT_OK with no data back to MainActivity as if the list had closed; the badge
        // is then expected to drop from 2 to 1 within 10000 ms.
        shadowOf(main).receiveResult(list.intent, android.app.Activity.RESULT_OK, null);
        waitFor(new Condition() {
            public boolean met() {
                View app = ((ViewGroup) main.findViewById(R.id.gv_main_app)).getChildAt(5);
                return app != null && "1".equals(text(app, R.id.tv_no_read_count));
            }
        }, 10000);
    }

    @Test
    public void titleBarAndMoreLinksOpenTheirScreensAndTheMailboxReloadsOnReturn() throws Exception {
        restartServer();
        home("zhangsan", "u-1001", "tk-zhangsan");
        click(main.findViewById(R.id.rl_seach));
        assertEquals(SearchCourseActivity.class.getName(), next().getComponent().getClassName());
        click(main.findViewById(R.id.course_recode_more_tv));
        assertEquals(StudyRecodeActivity.class.getName(), next().getComponent().getClassName());
        click(main.findViewById(R.id.projectplan_more_tv));
        assertEquals(TrainingPlanActivity.class.getName(), next().getComponent().getClassName());
        click(main.findViewById(R.id.course_new_tv));
        Intent library = next();
        assertEquals(CollegeCourseActivity.class.getName(), library.getComponent().getClassName());
        // The new-courses link opens the course library with activity "4" and type "2".
        assertEquals("4", library.getStringExtra("activity"));
        assertEquals("2", library.getStringExtra("type"));

        click(main.findViewById(R.id.rl_mail));
        assertEquals(ActivityEmailList.class.getName(), next().getComponent().getClassName());
        // the mailbox opens the unread mail (what its detail page asks the server), then back home
        fetch(AppContext.getInstance().getApiHead() + "/email_detail_url?uuid=u-1001&ticket=tk-zhangsan&mailUuid=m-401");
        // Walks the activity through leaving and coming back; the mail badge that showed 1 in the
        // dashboard test must end up GONE once the tab reloads after the mail was read.
        controller.pause().stop().restart().start().resume();
        waitFor(new Condition() {
            public boolean met() {
                return main.findViewById(R.id.rl_mail).findViewById(R.id.tv_no_read_count).getVisibility() == View.GONE;
            }
        }, 10000);
    }

    @Test
    public void plusMenuOpensReportScanCourseMakingAndLiveOrOffersTheLiveList() {
        // Granted before home so the scan entry can start CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        home("zhangsan", "u-1001", "tk-zhangsan");
        menu(R.id.menu_study_report_ll);
        assertEquals(StudyRecodeActivity.class.getName(), next().getComponent().getClassName());
        menu(R.id.menu_scan_ll);
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
        menu(R.id.menu_course_make_ll);
        assertEquals(CourseMakeListActivity.class.getName(), next().getComponent().getClassName());
        menu(R.id.menu_live_ll);
        // zhangsan may start a live, so the live entry opens AddLiveActivity at once.
        assertEquals(AddLiveActivity.class.getName(), next().getComponent().getClassName());

        // lisi may not start a live: the dialog offers the live list instead
        home("lisi", "u-1002", "tk-lisi");
        menu(R.id.menu_live_ll);
        // For lisi nothing starts until the dialog is answered; next returns null because no
        // Intent was queued.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent lives = next();
        // The dialog's positive button opens the live list with activity "1".
        assertEquals(LiveListActivity.class.getName(), lives.getComponent().getClassName());
        assertEquals("1", lives.getStringExtra("activity"));
    }

    /** Opens the main screen as this user and waits until every part of the home tab is filled. */
    private void home(String user, String uuid, String ticket) {
        // Stores the user's login before the activity is built, so MainActivity and its home tab
        // start already signed in.
        loginAs(user, uuid, ticket);
        // setup runs create, start and resume and makes the activity visible in one call; the
        // empty Intent carries no extras.
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        // Waits up to 15000 ms; any area still empty keeps the condition false.
        waitFor(new Condition() {
            public boolean met() {
                return count(R.id.ll_learn) > 0 && count(R.id.gv_main_app) > 0 && count(R.id.course_recode_list) > 0
                        && count(R.id.projectplan_list) > 0 && ((ViewGroup) main.findViewById(R.id.vf_notice)).getChildCount() > 0
                        && count(R.id.banner) > 0;
            }
        }, 15000);
    }

    /**
     * The banner, or any ViewPager id, is counted through the ViewPager that is its child 0, and
     * anything else is counted as an AdapterView. A missing adapter counts as 0, so home keeps
     * waiting until data has been bound.
     */
    private int count(int id) {
        View v = main.findViewById(id);
        if (v instanceof ViewPager || id == R.id.banner) {
            ViewPager pager = (ViewPager) ((ViewGroup) v).getChildAt(0);
            return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        }
        AdapterView<?> list = (AdapterView<?>) v;
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private void menu(int item) {
        // Opens the plus popup afresh on every call, then clicks the chosen row inside the newest
        // popup window the application shadow has seen.
        click(main.findViewById(R.id.menu_img));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(item));
    }

    private Intent next() {
        // Idles first so clicks posted to the main looper have run and started their screens;
        // returns null when nothing was started, which the lisi check depends on.
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertCourse(String uuid, String isCompany, Intent intent) {
        // Both extras are strings, so isCompany is compared as "0" or "1", not as a number.
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uuid, intent.getStringExtra("courseUuid"));
        assertEquals(isCompany, intent.getStringExtra("isCompany"));
    }
}
