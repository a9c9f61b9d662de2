/*
 * Tests the study report screen under Robolectric for a user with reports and a user without. The
 * open helper logs in, launches the screen into the shared screen field and waits for the lesson
 * row to load. The click helper taps a row and returns the activity it started, and text reads a
 * label, so open must run before either of them. For the user with reports, the rows lead to
 * course detail or to the share-enabled browser, and the pages behind those addresses are fetched
 * from the server and checked.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Mine › 学习报告: the daily lesson, the day / week / month reports and the medals, as pages to share. */
@RunWith(RobolectricTestRunner.class)
public class StudyReportActivityTest {

    /**
     * Set by open and read by click and text; it is null until open has run in the current test.
     */
    private StudyReportActivity screen;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void showsReportsAndOpensLessonReportAndMedalsForSharing() throws Exception {
        open("zhangsan", "u-1001", "tk-zhangsan");
        assertEquals("新员工入职培训 | 人事部", text(R.id.daily_lesson_content_tv));
        assertEquals("2024-10-08学习报告", text(R.id.daily_journal_content_tv));
        assertEquals("2024-09学习报告", text(R.id.monthly_journal_content_tv));

        Intent lesson = click(R.id.daily_lesson_rl);
        assertEquals(CourseDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("c-107", lesson.getStringExtra("courseUuid"));
        assertEquals("0", lesson.getStringExtra("isCompany"));

        Intent week = click(R.id.weekly_journal_rl);
        assertEquals(WebViewActivity.class.getName(), week.getComponent().getClassName());
        // The weekly report opens with sharing on and a ready share message naming the medal and
        // its date.
        assertTrue(week.getBooleanExtra("isShare", false));
        assertEquals("荣获2024-10-07“学习达人”奖章,快来一起学习吧", week.getStringExtra("shareMessage"));
        // The expected address is the gotoUserMedal string resource followed by the user uuid and
        // the report's push uuid.
        assertEquals(screen.getString(R.string.gotoUserMedal) + "?uuid=u-1001&reportPushUuid=rp-1001-w", week.getStringExtra("activity"));
        assertTrue(fetch(week.getStringExtra("activity")).contains("本周学习 3 小时，超过了 80% 的同事。"));

        Intent medals = click(R.id.learning_achievement_rl);
        assertEquals(screen.getString(R.string.getUserMedalList) + "?uuid=u-1001", medals.getStringExtra("activity"));
        assertTrue(fetch(medals.getStringExtra("activity")).contains("2024-10-07　“学习达人”奖章"));
    }

    @Test
    public void withoutReportsRowsShowMottosAndOpenNothing() {
        open("lisi", "u-1002", "tk-lisi");
        assertEquals("日以为常,志在千里", text(R.id.daily_journal_content_tv));
        // For a user without reports, the row starts nothing, so the started intent is null and a
        // toast says there is no report.
        assertNull(click(R.id.daily_journal_rl));
        assertEquals("暂无学习报告", ShadowToast.getTextOfLatestToast());
    }

    private void open(String user, String uuid, String ticket) {
        loginAs(user, uuid, ticket);
        screen = launch(StudyReportActivity.class, new Intent());
        waitFor(new Condition() {
            public boolean met() {
                // The loaded lesson text joins its two parts with '|', so finding it shows that
                // the report data has arrived.
                return text(R.id.daily_lesson_content_tv).contains("|");
            }
        }, 10000);
    }

    private Intent click(int row) {
        screen.findViewById(row).performClick();
        idle();
        // Returns null when the tap started no activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What the report page's WebView loads: the absolute address names the default port, the server may run on another. */
    private static String fetch(String url) throws Exception {
        String path = url.substring(url.indexOf('/', "http://".length()));
        InputStream in = new URL(AppContext.getInstance().getApiHead() + path).openStream();
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Closing in finally releases the connection even when reading fails.
            in.close();
        }
    }
}
