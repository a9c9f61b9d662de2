package com.hq88.EnterpriseUniversity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import server.ApiServer;

/**
 * What the tests share: the server stand-in on the port of the app's api_head setting, a wait that
 * lets the main looper run while real requests are answered, and a logged-in session.
 */
public final class AppTestSupport {

    /** The running server is kept JVM-wide: each Robolectric sandbox loads these classes anew. */
    private static final String SERVER = "test.server.stand-in";

    private AppTestSupport() {
    }

    /**
     * Starts (once per run) the server stand-in on the port that R.string.api_head names. Called
     * before each test, it also forgets the last tap: TDevice ignores a tap within 500 ms of the
     * one before, and ButterKnife's click listeners ignore taps until a posted runnable runs; both
     * keep that in static fields, so the end of one test would eat the first tap of the next.
     * It lays out the storage as a phone's: the public folders (Download, ...) inside the external
     * storage, as FileProvider's external-path expects (Robolectric keeps them in another folder).
     */
    public static void startServer() {
        if (!(System.getProperties().get(SERVER) instanceof ApiServer)) {
            restartServer();
        }
        forgetLastTap();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    public static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.hq88.EnterpriseUniversity.util.TDevice.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fresh data for a test that changes it (and for Qiniu's stand-in: no files uploaded yet). */
    public static void restartServer() {
        Object old = System.getProperties().get(SERVER);
        if (old != null) {
            try {
                old.getClass().getMethod("stop").invoke(old);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        ApiServer server;
        try {
            int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.api_head)).getPort();
            server = ApiServer.start(port);
            System.clearProperty("api.head");
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        } catch (IllegalStateException busy) {
            // Another build on this machine holds the port: use a free one through the setting's
            // override (the absolute URLs in the strings still name the default port).
            server = ApiServer.start(0);
            System.setProperty("api.head", "http://127.0.0.1:" + server.getPort());
        }
        System.getProperties().put(SERVER, server);
        // The device's HTTP proxy setting points at the stand-in, which plays Qiniu's upload host
        // and the media hosts; loopback (the API head) stays direct (http.nonProxyHosts' default).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        forgetLastTap();
    }

    public interface Condition {
        boolean met();
    }

    /**
     * Runs the main looper until the condition holds (requests run on real threads). The times are
     * sized for a fast machine; CI's ran four times slower, so each gets four times as long.
     */
    public static void waitFor(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + 4 * timeoutMs;
        while (true) {
            idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until no AsyncTask runs or waits to run, and runs what the finished ones posted, so
     * that a late answer can't overwrite what the test does next.
     */
    public static void settle() {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Condition done = new Condition() {
            public boolean met() {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        };
        do {
            waitFor(done, 10000);
            idle();
        } while (!done.met());
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStarted(final Activity activity, long timeoutMs) {
        final Intent[] next = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean met() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMs);
        return next[0];
    }

    /** Stores the session the way LoginActivity does after a successful login. */
    public static void loginAs(String userName, String uuid, String ticket) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferenceHelper.write(c, "qiyedaxue", "isLogined", true);
        PreferenceHelper.write(c, "qiyedaxue", "username", userName);
        PreferenceHelper.write(c, "qiyedaxue", "uuid", uuid);
        PreferenceHelper.write(c, "qiyedaxue", "ticket", ticket);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and runs what the tap posted. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Lets ms pass while the main looper runs, e.g. past the app's 500 ms guard against double taps. */
    public static void pause(long ms) {
        final long end = System.currentTimeMillis() + ms;
        waitFor(new Condition() {
            public boolean met() {
                return System.currentTimeMillis() > end;
            }
        }, ms + 1000);
    }

    /** Taps a button that ignores a second tap within 500 ms (TDevice.isFastDoubleClick), after a pause. */
    public static void guarded(View view) {
        pause(510);
        click(view);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** Waits until the list shows count rows, and returns it. */
    public static ListView rows(ListView lv, int count) {
        waitFor(countIs(lv, count), 10000);
        return lv;
    }

    public static Condition countIs(final AdapterView<?> list, final int n) {
        return new Condition() {
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        };
    }

    public static Condition textIs(final Activity a, final int id, final String value) {
        return new Condition() {
            public boolean met() {
                return value.equals(text(a, id));
            }
        };
    }

    public static Condition toastIs(final String text) {
        return new Condition() {
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    public static void waitForText(Activity a, int id, String value) {
        waitFor(textIs(a, id, value), 10000);
    }

    public static void waitForToast(String text) {
        waitFor(toastIs(text), 10000);
    }

    /** Waits for the alert with this message and presses its positive button. */
    public static void confirm(final String message) {
        waitFor(new Condition() {
            public boolean met() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
            }
        }, 5000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The body of a page of the server stand-in. */
    public static String fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    /** Checks the department's box in the member picker (AddliveSelectMemberActivity) and confirms, as the user does. */
    public static void pickDepartment(Activity picker, String name) {
        final android.support.v7.widget.RecyclerView rv =
                (android.support.v7.widget.RecyclerView) picker.findViewById(R.id.rv_company_address_book);
        waitFor(new Condition() {
            public boolean met() {
                return rv.getAdapter() != null && rv.getChildCount() > 0;
            }
        }, 10000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (name.equals(text(item, R.id.tv_company_depart_name))) {
                item.findViewById(R.id.cb_isselect).performClick();
            }
        }
        picker.findViewById(R.id.tv_add_sure).performClick();
        org.junit.Assert.assertTrue(picker.isFinishing());
    }

    /** Connects the device to a network of this type (ConnectivityManager.TYPE_WIFI, ...). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
