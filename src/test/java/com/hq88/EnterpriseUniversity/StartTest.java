/*
 * Drives the app's start screens under Robolectric against the local test server. It covers
 * first-run consent and the welcome pages, login by name and password, automatic login from a
 * stored account, and the main screen's four tabs. Each test builds activities and waits on the
 * main looper until the server's answers arrive. It then checks started intents and stored
 * preferences to see where the app went. The show helpers print each screen's visible texts.
 */
package com.hq88.EnterpriseUniversity;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.ui.LoginActivity;
import com.hq88.EnterpriseUniversity.ui.MainActivity;
import com.hq88.EnterpriseUniversity.ui.WebViewActivity2;
import com.hq88.EnterpriseUniversity.ui.WellcomeActivity;
import com.hq88.EnterpriseUniversity.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, run as the app's users run it, from the launcher against the server stand-in. Each
 * step prints what its screen shows: `mvn -B test -Dtest=StartTest` is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Needed before every test, not just the first, because it also resets the double-tap
        // guards that static fields carry over from the previous test.
        startServer();
    }

    @Test
    public void firstRunShowsConsentThenWelcomePagesThenLogin() {
        // SharedPreferencesUtil keeps its preferences in a static field across tests.
        SharedPreferencesUtil.setBoolean("FirstStartAppKey", false);
        // setup() runs create, start and resume; waitFor then idles the looper until the consent
        // popup is showing.
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        show("AppStart", start);
        final PopupWindow[] popup = new PopupWindow[1];
        waitFor(new Condition() {
            public boolean met() {
                popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup[0] != null && popup[0].isShowing();
            }
        }, 5000);
        View consent = popup[0].getContentView();
        show("consent popup", consent);
        TextView desc = (TextView) consent.findViewById(R.id.desc_tv);
        android.text.Spanned text = (android.text.Spanned) desc.getText();
        // Spans come back in text order: links[0] must be the service agreement and links[1] the
        // privacy policy. Tapping the first must open WebViewActivity2 with the protocol URL in
        // the extra "activity".
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals("《企业大学服务使用协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《企业大学隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(desc);
        Intent agreement = shadowOf(start).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), agreement.getComponent().getClassName());
        assertEquals(start.getString(R.string.ProtocolUrl), agreement.getStringExtra("activity"));

        // Accepting stores the first-start flag and asks for the storage permission first.
        consent.findViewById(R.id.ok_rl).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean("FirstStartAppKey", false));
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // The welcome pages wait for the answer, which chains the phone-state request.
        assertFalse(start.isFinishing());
        shadowOf(start).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric doesn't call back after grantPermissions by itself, so the test delivers the
        // result with request code 100. The activity then asks for phone state and starts the
        // welcome pages in the same pass.
        start.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals(android.Manifest.permission.READ_PHONE_STATE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        Intent welcome = shadowOf(start).getNextStartedActivity();
        assertEquals(WellcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(start.isFinishing());

        WellcomeActivity pages = launch(WellcomeActivity.class, welcome);
        ViewPager pager = (ViewPager) pages.findViewById(R.id.vp_wellcome);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to index 3, the last page, which holds the w2_rl button. Idling lets the page
        // settle before it is printed.
        pager.setCurrentItem(3);
        idle();
        show("welcome, last page", pages);
        pages.findViewById(R.id.w2_rl).performClick();
        Intent login = shadowOf(pages).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(pages.isFinishing());
    }

    @Test
    public void loginWithNameAndPasswordOpensMainScreenAndKeepsTheSession() {
        LoginActivity login = loginScreen();
        type(login, "zhangsan", "abc123");
        login.findViewById(R.id.bt_login).performClick();
        // The login request runs on a real thread. waitForStarted keeps idling until the answer
        // starts the next activity, and waitFor stretches the limit to 40 s.
        Intent main = waitForStarted(login, 10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // These are the values the server answers for this account; the app keeps them in the
        // "qiyedaxue" preferences.
        assertEquals("u-1001", read("uuid"));
        assertEquals("tk-zhangsan", read("ticket"));
        assertTrue(PreferenceHelper.readBoolean(login, "qiyedaxue", "isLogined", false));
    }

    @Test
    public void loginRefusedOrIncompleteStaysOnLoginScreen() {
        final LoginActivity login = loginScreen();
        // An empty password is rejected on the device: no request is made, only the field's error
        // text is set.
        type(login, "zhangsan", "");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码！", ((EditText) login.findViewById(R.id.et_pass)).getError().toString());

        // A second tap within 500 ms counts as a double click and is ignored.
        final long later = System.currentTimeMillis() + 600;
        // Waits 600 ms of real time, past the 500 ms guard, because the guard compares wall-clock
        // times.
        waitFor(new Condition() {
            public boolean met() {
                return System.currentTimeMillis() > later;
            }
        }, 2000);
        type(login, "zhangsan", "wrong1");
        login.findViewById(R.id.bt_login).performClick();
        // Any toast ends the wait. The asserts that follow check that it is the refusal message
        // and that no screen was started.
        waitFor(new Condition() {
            public boolean met() {
                return ShadowToast.getLatestToast() != null;
            }
        }, 10000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void laterRunLogsInWithTheStoredAccount() {
        // With a stored name and password, AppStart logs in on its own. The same name with a
        // password the server doesn't accept leads to the login screen instead.
        storeLogin("abc123");
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        Intent next = waitForStarted(start, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        storeLogin("changed9");
        start = Robolectric.buildActivity(AppStart.class).setup().get();
        next = waitForStarted(start, 10000);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsItsFourTabsFilledFromTheServer() {
        // Writes the session directly instead of logging in, so MainActivity's tab requests carry
        // this uuid and ticket.
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        final MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_MainFrg);
        assertEquals(4, pager.getAdapter().getCount());
        String[] tabs = {"home", "course library", "colleagues", "mine"};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            // The fragment's view stays null until the pager has created it, and the condition
            // allows for that.
            final Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            // The mine tab has no list, so it counts as loaded once the user name from the server
            // appears. The other tabs count once any list in them has rows.
            final boolean mine = i == 3;
            waitFor(new Condition() {
                public boolean met() {
                    View v = tab.getView();
                    return v != null && (mine ? "张三".equals(((TextView) v.findViewById(R.id.user_name)).getText().toString())
                            : filledList(v));
                }
            }, 10000);
            show("main, tab " + tabs[i], tab.getView());
        }
    }

    private static LoginActivity loginScreen() {
        // Sets the first-start flag as accepting the consent leaves it.
        SharedPreferencesUtil.setBoolean("FirstStartAppKey", true);
        final LoginActivity login = launch(LoginActivity.class, new Intent());
        // LoginActivity sets itself up 3 s after it opens.
        waitFor(new Condition() {
            public boolean met() {
                // The button gets its listener only when that delayed setup runs, so the listener
                // signals that the screen is ready.
                return login.findViewById(R.id.bt_login).hasOnClickListeners();
            }
        }, 6000);
        show("LoginActivity", login);
        return login;
    }

    private static void type(Activity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
    }

    private static void storeLogin(String password) {
        SharedPreferencesUtil.setBoolean("FirstStartAppKey", true);
        android.content.Context c = RuntimeEnvironment.getApplication();
        // These are the keys AppStart reads for an automatic login, apart from the uuid and ticket
        // that loginAs writes.
        PreferenceHelper.write(c, "qiyedaxue", "isLogined", true);
        PreferenceHelper.write(c, "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(c, "qiyedaxue", "muserpass", password);
    }

    private static String read(String key) {
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "qiyedaxue", key);
    }

    /** True once some list in the view holds rows. */
    private static boolean filledList(View v) {
        // Searches depth first. An AdapterView or RecyclerView that has an adapter decides the
        // answer for its branch, so its children aren't searched and an empty one gives false
        // there.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            return ((AdapterView<?>) v).getAdapter().getCount() > 0;
        }
        if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null) {
            return ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount() > 0;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (filledList(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void show(String screen, Activity activity) {
        show(screen, activity.getWindow().getDecorView());
    }

    /** Prints the texts a screen shows, top to bottom. */
    private static void show(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + "\n");
        collect(root, out);
        System.out.print(out);
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden view is skipped together with all its children, so only what is on screen gets
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are flattened so each text view stays on one output line.
            out.append("   ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
