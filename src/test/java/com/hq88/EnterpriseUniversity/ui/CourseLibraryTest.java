/*
 * Exercises the course library under Robolectric, with every test logged in against a freshly
 * restarted server holding 14 courses served 10 to a page. Screens are reached either through the
 * library tab of the main screen or by launching a list activity directly with the extras the tab
 * would send. Course names are read straight out of each grid's adapter. Small helpers find the
 * grid, collect its names, wait for a first row and fake an upward drag that asks for the next
 * page after scrolling to the last item.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.bean.CourseInfo;
import com.hq88.EnterpriseUniversity.fragment.FragmentCouseLibrary;
import com.hq88.EnterpriseUniversity.ui.dialog.CustomStopDialog;
import com.hq88.EnterpriseUniversity.widget.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The course library tab, course lists, search and course application, against the server
 * stand-in (14 courses in data.json, 10 to a page).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseLibraryTest {

    /**
     * Runs before every test, so each one begins with a restarted server and a logged-in account.
     */
    @Before
    public void setUp() {
        restartServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void browsesCategoriesAndOpensOne() {
        View tab = libraryTab();
        ListView top = (ListView) tab.findViewById(R.id.list_course);
        ListView children = (ListView) tab.findViewById(R.id.lv_course);
        // The top list holds 3 categories, and the child list already shows the 2 entries of the
        // category selected at start.
        waitFor(countIs(top, 3), 5000);
        assertEquals(2, children.getAdapter().getCount());
        // Position 1 selects the second top-level category; the child rows read next belong to it.
        top.performItemClick(null, 1, 1);
        // 专业技能 → 软件开发（Android、Java）、数据分析
        View row = children.getAdapter().getView(0, null, children);
        assertEquals("软件开发", ((TextView) row.findViewById(R.id.tv_course_name)).getText().toString());
        ((GridView) row.findViewById(R.id.grid_course)).performItemClick(null, 0, 0);
        Intent open = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals("4", open.getStringExtra("activity"));
        assertEquals("t-pro-dev-android", open.getStringExtra("typeUuid"));
        CollegeCourseActivity list = launch(CollegeCourseActivity.class, open);
        assertEquals("Android", text(list, R.id.tv_title));
        assertEquals(Arrays.asList("Android 开发入门", "Kotlin 语言进阶"), names(grid(list)));
        // Kotlin 语言进阶是 flash 课程（mediaType 2）：手机上不能播放
        network(ConnectivityManager.TYPE_WIFI);
        grid(list).performItemClick(null, 1, 1);
        // Kept as a controller rather than launched, so the screen can be destroyed at the end of
        // the test.
        ActivityController<CourseDetailActivity> flash = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        waitFor(new Condition() {
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof CustomStopDialog;
            }
        }, 5000);
        assertEquals("移动端不支持flash类型的视频课程播放，请在PC端观看！",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_integral));
        flash.destroy();
    }

    @Test
    public void staleTicketLogsInAgainAndLoadsTheCategories() {
        // The stored ticket is expired, and the saved login name and password written next give
        // the app what it needs to sign in again.
        loginAs("zhangsan", "u-1001", "tk-expired");
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "muserpass", "abc123");
        View tab = libraryTab();
        // A limit of 10000 rather than 5000 here, since the categories come only after the second
        // sign-in; the stored ticket then matches the one from the ordinary login.
        waitFor(countIs((ListView) tab.findViewById(R.id.list_course), 3), 10000);
        assertEquals("tk-zhangsan", PreferenceHelper.readString(tab.getContext(), "qiyedaxue", "ticket", ""));
    }

    @Test
    public void sortsAndFiltersTheCourseList() {
        View tab = libraryTab();
        // The newest filter in the tab opens the course list with type "2".
        tab.findViewById(R.id.filter_new_tv).performClick();
        Intent open = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("type"));
        CollegeCourseActivity list = launch(CollegeCourseActivity.class, open);
        assertEquals("Kotlin 语言进阶", first(list));
        // Sorting by praise reloads the list, so the new first course is awaited rather than read
        // right away.
        list.findViewById(R.id.filter_praise_tv).performClick();
        waitFor(firstIs(list, "高效沟通的艺术"), 5000);
        // 筛选：2024 年、有考试
        list.findViewById(R.id.filter_btn).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The year buttons are matched by their text, so the test finds 2024 in whichever of the
        // seven slots holds it.
        for (int id : new int[]{R.id.filter_year_tv1, R.id.filter_year_tv2, R.id.filter_year_tv3, R.id.filter_year_tv4,
                R.id.filter_year_tv5, R.id.filter_year_tv6, R.id.filter_year_tv7}) {
            if ("2024".equals(((TextView) panel.findViewById(id)).getText().toString())) {
                panel.findViewById(id).performClick();
            }
        }
        panel.findViewById(R.id.filter_has_examination).performClick();
        panel.findViewById(R.id.filter_done_tv).performClick();
        // Year 2024 combined with having an exam leaves 2 courses.
        waitFor(countIs(grid(list), 2), 5000);
        assertEquals(Arrays.asList("Android 开发入门", "新员工入职培训"), names(grid(list)));
    }

    @Test
    public void pagesThroughTheWholeLibrary() {
        // The extras of the whole library: an empty typeUuid and type "0".
        CollegeCourseActivity list = launch(CollegeCourseActivity.class, new Intent().putExtra("activity", "4")
                .putExtra("typeUuid", "").putExtra("title", "课程库").putExtra("type", "0"));
        // With pages of 10, the first load shows 10 courses and one pull-up adds the remaining 4
        // of the 14.
        waitFor(countIs(grid(list), 10), 5000);
        pullUp(list.findViewById(R.id.gv_main_pull_refresh_view));
        waitFor(countIs(grid(list), 14), 5000);
        // The set drops duplicate names, so a size of 14 shows the second page repeated nothing
        // from the first.
        assertEquals(14, new HashSet<String>(names(grid(list))).size());
        // A third request finds no more pages; idling the main looper for one second lets the
        // resulting toast show.
        pullUp(list.findViewById(R.id.gv_main_pull_refresh_view));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("没有更多课程了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchesCoursesByName() {
        SearchCourseActivity search = launch(SearchCourseActivity.class, new Intent());
        // An empty query is refused with a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入你搜索的课程名！", ShadowToast.getTextOfLatestToast());
        // Lets the main looper finish the empty search's pending work before the real query.
        idle();
        ((EditText) search.findViewById(R.id.search_course)).setText("管理");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(countIs(grid(search), 3), 5000);
        // Three course names contain the query; the list order is part of the check.
        assertEquals(Arrays.asList("团队管理实务", "时间管理", "项目管理基础"), names(grid(search)));
        // Position 1 is the middle result, whose course uuid is checked below.
        grid(search).performItemClick(null, 1, 1);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c-111", open.getStringExtra("courseUuid"));
    }

    @Test
    public void postCoursesAreFilteredByTag() {
        // Extra "activity" set to "0" opens post courses; later tests use "3" and "2" on the same
        // activity for other lists.
        CourseActivity posts = launch(CourseActivity.class, new Intent().putExtra("activity", "0"));
        waitFor(countIs(grid(posts), 4), 5000);
        TagFlowLayout tags = (TagFlowLayout) posts.findViewById(R.id.course_tagflowlayout);
        // Two tags; the second, at index 1, narrows the list to a single course.
        assertEquals(2, tags.getChildCount());
        assertEquals("通用素质", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        waitFor(countIs(grid(posts), 1), 5000);
        assertEquals("新员工入职培训", first(posts));
    }

    @Test
    public void enterpriseCoursesPageWithoutRepeats() {
        // 12 courses come as pages of 10 and 2; the set check shows the second page repeated no
        // name from the first.
        CourseActivity courses = launch(CourseActivity.class, new Intent().putExtra("activity", "3"));
        waitFor(countIs(grid(courses), 10), 5000);
        pullUp(courses.findViewById(R.id.gv_main_pull_refresh_view));
        waitFor(countIs(grid(courses), 12), 5000);
        assertEquals(12, new HashSet<String>(names(grid(courses))).size());
    }

    @Test
    public void appliesForARestrictedCourse() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks a connected Wi-Fi network directly on the connectivity shadow before the course
        // list opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CourseActivity apply = launch(CourseActivity.class, new Intent().putExtra("activity", "2"));
        waitFor(countIs(grid(apply), 1), 5000);
        grid(apply).performItemClick(null, 0, 0);
        ActivityController<CourseDetailActivity> detail = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(apply).getNextStartedActivity()).setup();
        // Confirming the dialog starts the application screen for the same course and finishes the
        // detail screen.
        confirm("该课程需要申请后才能学习");
        Intent open = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals("c-113", open.getStringExtra("courseUuid"));
        assertTrue(detail.get().isFinishing());
        detail.destroy();
        CourseApplicationActivity application = launch(CourseApplicationActivity.class, open);
        waitFor(textIs(application, R.id.tv_course_name, "财务报销实务"), 5000);
        assertEquals("申请学习", text(application, R.id.tv_apply));
        application.findViewById(R.id.tv_apply).performClick();
        // After applying, the button shows the waiting state and is no longer clickable.
        waitFor(textIs(application, R.id.tv_apply, "等待审核"), 5000);
        assertFalse(application.findViewById(R.id.tv_apply).isClickable());
        // Reopening the detail with the same intent now shows the pending-review dialog instead of
        // the apply prompt.
        detail = Robolectric.buildActivity(CourseDetailActivity.class, open).setup();
        confirm("您的申请正在审核中，请耐心等待");
        detail.destroy();
    }

    /* ------------------------------------------------------------------ */

    /** The course library, the second tab of the main screen. */
    private static View libraryTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_MainFrg);
        pager.setCurrentItem(1);
        // Lets the pager settle on page 1 before its fragment's view is read.
        idle();
        FragmentCouseLibrary library = (FragmentCouseLibrary) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        return library.getView();
    }

    /**
     * Every list screen in these tests shows its courses in the view with id gv_course_data.
     */
    private static AdapterView<?> grid(Activity a) {
        return (AdapterView<?>) a.findViewById(R.id.gv_course_data);
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        // Goes through the adapter, so courses whose rows are not laid out still count; each item
        // is cast to CourseInfo.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((CourseInfo) list.getAdapter().getItem(i)).getCourseName());
        }
        return out;
    }

    /** Waits for the first page of the list and returns its first course. */
    private static String first(Activity a) {
        final AdapterView<?> list = grid(a);
        waitFor(new Condition() {
            public boolean met() {
                // Checks for a null adapter first, since the grid may not have one before the
                // first load.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        }, 5000);
        return names(list).get(0);
    }

    private static Condition firstIs(final Activity a, final String name) {
        return new Condition() {
            public boolean met() {
                // Used with waitFor to wait until a reload puts the given course first.
                return grid(a).getAdapter() != null && name.equals(names(grid(a)).get(0));
            }
        };
    }

    /** The list is scrolled to its end, and a finger drags it further up (load more). */
    private static void pullUp(View layout) {
        AdapterView<?> list = (AdapterView<?>) layout.findViewById(R.id.gv_course_data);
        // Selecting the last item puts the list at its end before the drag starts.
        list.setSelection(list.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // The touch starts at the horizontal middle, 10 pixels above the layout's bottom edge.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 15 pixels, 10 ms apart, drag the finger 300 pixels up over 200 ms; the
        // UP at t + 300 ends at that same point.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 15, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
