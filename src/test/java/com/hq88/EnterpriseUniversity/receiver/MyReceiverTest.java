/*
 * Tests how MyReceiver handles a tapped JPush notification. opened builds the NOTIFICATION_OPENED
 * broadcast with a JSON extra holding from and objectUuid. onReceive is called directly with the
 * application context, and the screens it starts are read back from the application's shadow. One
 * test fakes a running task with MainActivity at its base; the other leaves no task, so the push
 * travels through AppStart into a newly built MainActivity.
 */
package com.hq88.EnterpriseUniversity.receiver;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.hq88.EnterpriseUniversity.AppStart;
import com.hq88.EnterpriseUniversity.bean.JpushBean;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity;
import com.hq88.EnterpriseUniversity.ui.newemail.ActivityEmailDetail;
import com.hq88.EnterpriseUniversity.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** A tapped JPush notification opens what it points to, whether the app is running or not. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * Shared by the receiver calls and the preference writes, so both use the one application
     * context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        // A stored login name and password sit beside the loginAs data before each test.
        PreferenceHelper.write(app, "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(app, "qiyedaxue", "muserpass", "abc123");
    }

    @Test
    public void runningAppOpensTargetAboveMainScreen() {
        // A single task whose base activity is MainActivity is what makes the app count as running
        // here.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // startActivities(主界面, 目标)：最后启动的先取出
        new MyReceiver().onReceive(app, opened("4", "c-101"));
        // next pops the newest Intent, so the target comes out before the MainActivity started
        // beneath it.
        Intent course = next();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c-101", course.getStringExtra("courseUuid"));
        assertEquals("1", course.getStringExtra("isCompany"));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        // from "6" opens the medal page in the web view with the user's uuid and the push's
        // objectUuid as reportPushUuid.
        new MyReceiver().onReceive(app, opened("6", "r-9"));
        Intent medal = next();
        assertEquals(WebViewActivity.class.getName(), medal.getComponent().getClassName());
        assertTrue(medal.getStringExtra("activity").endsWith("/gotoUserMedal?uuid=u-1001&reportPushUuid=r-9"));

        new MyReceiver().onReceive(app, opened("1", "m-401"));
        Intent mail = next();
        assertEquals(ActivityEmailDetail.class.getName(), mail.getComponent().getClassName());
        assertEquals("m-401", mail.getStringExtra("mailUuid"));
    }

    @Test
    public void coldStartCarriesPushThroughAppStartToMainScreenWhichOpensItOnce() {
        SharedPreferencesUtil.setBoolean("FirstStartAppKey", true);
        new MyReceiver().onReceive(app, opened("5", "c-102"));
        // With no running task, the receiver starts AppStart and carries the push in it as a
        // JpushBean.
        Intent launch = next();
        assertEquals(AppStart.class.getName(), launch.getComponent().getClassName());
        assertEquals("c-102", ((JpushBean) launch.getSerializableExtra("jpushBean")).getObjectUuid());
        // Creating AppStart with that Intent passes the push on; the MainActivity set up next
        // opens course c-102 with isCompany "0".
        Robolectric.buildActivity(AppStart.class, launch).create();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Intent course = started(CourseDetailActivity.class);
        assertEquals("c-102", course.getStringExtra("courseUuid"));
        assertEquals("0", course.getStringExtra("isCompany"));
        // A second pause and resume must not reopen the course, so the push is used only once.
        main.pause().resume();
        assertNull(started(CourseDetailActivity.class));

        // 邮件推送
        new MyReceiver().onReceive(app, opened("1", "m-401"));
        // The mail push goes the same way: AppStart first, then MainActivity opens the mail detail
        // on resume.
        Robolectric.buildActivity(AppStart.class, started(AppStart.class)).create();
        main.pause().resume();
        assertEquals("m-401", started(ActivityEmailDetail.class).getStringExtra("mailUuid"));
    }

    /** 已启动的界面里最近一个 type 的 Intent（取走全部已启动的），没有时为 null */
    private static Intent started(Class<?> type) {
        Intent found = null;
        Intent intent;
        // Drains every queued Intent so leftovers cannot leak into the next check.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Only the first match is kept; because the newest is popped first, that match is the
            // newest, and later matches are still removed.
            if (found == null && type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        return found;
    }

    private static Intent opened(String from, String objectUuid) {
        // Built by string concatenation, so values must not contain quotes; opened("4", "c-101")
        // gives {"from":"4","objectUuid":"c-101"}.
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"from\":\"" + from + "\",\"objectUuid\":\"" + objectUuid + "\"}");
    }

    private Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails here when nothing was started, rather than with a null dereference later.
        assertNotNull(intent);
        return intent;
    }
}
