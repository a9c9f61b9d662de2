/*
 * Drives the sign-up list screen under Robolectric against the test server. Each test logs a user
 * in, launches SignUpActivity and waits, through waitForRows, until the list holds that user's two
 * rows. It then checks the row texts and the detail Intent, or checks the ticket stored after a
 * re-login. waitForRows also measures and lays out the RecyclerView, because it has no child row
 * views for getChildAt until a layout pass has run.
 */
package com.hq88.EnterpriseUniversity.ui.trainingplansignup;

import static com.hq88.EnterpriseUniversity.AppTestSupport.launch;
import static com.hq88.EnterpriseUniversity.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.PlanExaminationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 报名：本人可报的培训报名列表，点一项看报名详情；登录失效时重新登录后再取列表 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    @Before
    public void setUp() {
        // The server is started before each test; the login is left to each test because the two
        // tests start from different tickets.
        AppTestSupport.startServer();
    }

    /** 13.8 应用格子“考试报名”：报名列表，点一项打开报名详情页 */
    @Test
    public void listsSignUpsAndOpensTheDetailPage() {
        // The second test shows that the server issues tk-zhangsan on re-login, so here it serves
        // as a ticket the list request accepts.
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
        SignUpActivity activity = launch(SignUpActivity.class, new Intent());
        RecyclerView list = waitForRows(activity);
        View row = list.getChildAt(0);
        assertEquals("2025 新员工培养计划报名", ((TextView) row.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("时间:2024-12-01 09:00 - 2024-12-31 18:00", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());

        // The click goes to the row's sign_up_ll view, not the row; the URL in the next Intent
        // joins the row's signupUuid sg-901 with the logged-in uuid u-1001.
        row.findViewById(R.id.sign_up_ll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanExaminationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.training-portal.example/common/signup/signupinfo_goSignupDetail?signupUuid=sg-901&userUuid=u-1001",
                next.getStringExtra("url"));
    }

    /** 1004：ticket 失效时用保存的账号重新登录，再取一次列表 */
    @Test
    public void staleTicketLogsInAgainAndLoadsTheList() {
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-stale");
        // After the refusal, the re-login takes the name and password from these keys, so they
        // must be written before launch.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "muserpass", "abc123");
        SignUpActivity activity = launch(SignUpActivity.class, new Intent());
        waitForRows(activity);
        // The stale ticket has been overwritten by the one issued on re-login.
        assertEquals("tk-zhangsan", PreferenceHelper.readString(activity, "qiyedaxue", "ticket", ""));
    }

    /** 等列表有了两行（张三可报 sg-901、sg-902），排好版 */
    private static RecyclerView waitForRows(SignUpActivity activity) {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.iv_training_sign_up_list);
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                // The adapter count, unlike getChildAt, is valid before layout, so it is what the
                // wait polls.
                return list.getAdapter().getItemCount() == 2;
            }
        }, 10000);
        // An exact 1080 by 1920 pass gives both rows room, so the caller's getChildAt(0) finds the
        // first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
