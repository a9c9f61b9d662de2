/*
 * Tests the Mine tab of MainActivity with Robolectric. setUp starts the server, logs zhangsan in,
 * launches MainActivity and waits until the user name is non-empty, which marks the profile as
 * loaded. One test then reads the summary texts and dials the hotline, and the other clicks each
 * row and checks the Intent that open returns.
 */
package com.hq88.EnterpriseUniversity.fragment;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.ActivitySignature;
import com.hq88.EnterpriseUniversity.ui.CourseCacheActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.PersonalDataActivity;
import com.hq88.EnterpriseUniversity.ui.SettingActivity;
import com.hq88.EnterpriseUniversity.ui.StatementListActivity;
import com.hq88.EnterpriseUniversity.ui.StudyReportActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.coursemake.CourseMakeListActivity;
import com.hq88.EnterpriseUniversity.ui.feedback.FeedBackListActivity;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab (FragmentMine) in MainActivity: the profile summary and the rows that open other screens. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMineTest {

    /**
     * A fresh MainActivity from each setUp, so every test sees the profile as first loaded.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        main = launch(MainActivity.class, new Intent());
        // Waits up to 10000 ms; an empty user name means the profile has not filled the tab yet.
        waitFor(new Condition() {
            public boolean met() {
                return text(R.id.user_name).length() > 0;
            }
        }, 10000);
    }

    @Test
    public void showsProfileSummaryAndDialsTheHotline() {
        assertEquals("张三", text(R.id.user_name));
        assertEquals("Android 工程师", text(R.id.position));
        assertEquals("LV3 ", text(R.id.user_level_tv));
        assertEquals("1", text(R.id.user_finish_course_tv));
        assertEquals("36", text(R.id.user_credit_tv));
        assertEquals("学无止境", text(R.id.signature));
        assertEquals("400-800-8888", text(R.id.phone_number));

        // The hotline row uses ACTION_DIAL, which only fills in the number in the dialer; the tel:
        // URI is built from the number shown on screen.
        Intent dial = open(R.id.rl_phone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
    }

    @Test
    public void rowsOpenDataToolsAndReports() throws Exception {
        assertEquals(PersonalDataActivity.class.getName(), open(R.id.rl_data).getComponent().getClassName());
        // The signature row hands the current signature to the editor in the activity extra.
        Intent signature = open(R.id.signature);
        assertEquals(ActivitySignature.class.getName(), signature.getComponent().getClassName());
        assertEquals("学无止境", signature.getStringExtra("activity"));
        assertEquals(CourseCacheActivity.class.getName(), open(R.id.rl_cache).getComponent().getClassName());
        assertEquals(CourseMakeListActivity.class.getName(), open(R.id.rl_course_make).getComponent().getClassName());
        assertEquals(ActivityEmailList.class.getName(), open(R.id.rl_email).getComponent().getClassName());
        Intent setting = open(R.id.rl_setting);
        assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
        // zhangsan's scope is passed on to the settings screen as hasScope "1".
        assertEquals("1", setting.getStringExtra("hasScope"));
        assertEquals(FeedBackListActivity.class.getName(), open(R.id.rl_feedback).getComponent().getClassName());
        assertEquals(StatementListActivity.class.getName(), open(R.id.rl_study_record).getComponent().getClassName());
        assertEquals(StudyReportActivity.class.getName(), open(R.id.rl_study_report).getComponent().getClassName());

        Intent archive = open(R.id.rl_learning_report);
        assertEquals(WebViewActivity.class.getName(), archive.getComponent().getClassName());
        // The archive URL carries uuid and ticket as query parameters, so fetching it directly
        // returns the page the web view would load.
        String url = archive.getStringExtra("activity");
        assertEquals(AppContext.getInstance().getApiHead() + "/user_study_report?uuid=u-1001&ticket=tk-zhangsan", url);
        String page = fetch(url);
        assertTrue(page, page.contains("学习档案") && page.contains("《高效沟通的艺术》　已学完"));
    }

    private Intent open(int row) {
        // Clicks the row, then idles so posted work runs; returns the most recently started
        // Intent, or null if none.
        main.findViewById(row).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        // Casts to TextView, so the id must name a TextView or the cast fails.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
