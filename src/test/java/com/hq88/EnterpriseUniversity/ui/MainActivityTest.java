/*
 * Checks the main screen after a stored login. It covers what the screen saves from its start-up
 * requests, how a tab click moves the pager and recolors the tab labels, and the exit on a second
 * back press. It also covers the reminder shown to an account without a bound phone. The server is
 * started before each test, and each test logs in its own account before launching the screen.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen's shell: its tabs, what it fetches on create, the phone-binding reminder, double back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @Test
    public void fetchesSplashImageSwitchesTabsAndExitsOnSecondBack() {
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        final MainActivity main = launch(MainActivity.class, new Intent());
        // Both preference keys read as empty until set, so the wait ends only once both values
        // have been stored.
        waitFor(new Condition() {
            public boolean met() {
                return !pref(main, "lastPicUrl").isEmpty() && !pref(main, "bindPhoneNumber").isEmpty();
            }
        }, 10000);
        assertEquals(AppContext.getInstance().getApiHead() + "/img/app-start.png", pref(main, "lastPicUrl"));
        assertEquals("13800000001", pref(main, "bindPhoneNumber"));
        // An account with a bound phone gets no red dot.
        assertEquals(View.GONE, main.findViewById(R.id.notification_mark_view).getVisibility());

        main.findViewById(R.id.tv_Frg_mine).performClick();
        idle();
        // The mine tab is page 3 of the pager, and its label alone turns red.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_MainFrg)).getCurrentItem());
        int red = main.getResources().getColor(R.color.mian_title_bg_red);
        assertEquals(red, ((TextView) main.findViewById(R.id.tv_Frg_mine)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) main.findViewById(R.id.tv_Frg_learn)).getCurrentTextColor());

        // a first back press a while after the start asks for a second one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        main.onBackPressed();
        assertEquals(main.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No time has passed since the first press, so this one counts as the second and finishes
        // the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountWithoutPhoneGetsRedDotAndTipThatOpensBinding() {
        loginAs("lisi", "u-1002", "tk-lisi");
        final MainActivity main = launch(MainActivity.class, new Intent());
        final View dot = main.findViewById(R.id.notification_mark_view);
        final TextView name = (TextView) main.findViewById(R.id.user_name);
        // Waits until the red dot shows and the user name is filled, both of which depend on the
        // account's data arriving.
        waitFor(new Condition() {
            public boolean met() {
                return dot.getVisibility() == View.VISIBLE && "李四".equals(name.getText().toString());
            }
        }, 10000);

        // The answer shows Mine's tip row only if that tab already has its views; under Robolectric
        // the answer often comes first, so the row's visibility is not checked here.
        main.findViewById(R.id.fragment_mine_bind_phone_tv).performClick();
        // Lets the click's work run before the started activity is read.
        idle();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("mode_bind_phone", bind.getStringExtra("bind_phone_mode"));
        // Opening the binding screen hides both the tip row and the dot at once, before any phone
        // is bound.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_mine_bind_phone_rl).getVisibility());
        assertEquals(View.GONE, dot.getVisibility());
    }

    private static String pref(MainActivity main, String key) {
        // Reads from the preference file named "qiyedaxue"; a missing key reads as the empty
        // string.
        return PreferenceHelper.readString(main, "qiyedaxue", key, "");
    }
}
