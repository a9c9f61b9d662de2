package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static com.hq88.EnterpriseUniversity.ui.AccountLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import com.hq88.EnterpriseUniversity.BuildConfig;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.service.AppUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** update_url → optional or forced update dialog → AppUpdateService downloads the new version and starts its install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Before
    public void setUp() {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void settingsVersionCheckOffersNewerVersionWhichIsDownloaded() {
        SettingActivity settings = launch(SettingActivity.class, new Intent().putExtra("hasScope", "1"));
        click(settings, R.id.rl_version);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("当前为最新版本！");

        installedVersion("0.9.5");
        settings = launch(SettingActivity.class, new Intent().putExtra("hasScope", "1"));
        click(settings, R.id.rl_version);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent offer = waitForStarted(settings, 10000);
        assertStarted(ActivityUpdateDialog.class, offer);
        ActivityUpdateDialog dialog = launch(ActivityUpdateDialog.class, offer);
        assertEquals("发现新版本 V1.0.0", text(dialog, R.id.tv_update_dialog_title));
        assertTrue(text(dialog, R.id.tv_message_content).contains("课程播放更流畅"));

        click(dialog, R.id.tv_positiveButton);
        Intent download = shadowOf(dialog).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        File apk = new File(context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "learn.apk");
        apk.delete();
        Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
        waitForToast("下载成功");
        assertEquals(64 * 1024, apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + BuildConfig.APPLICATION_ID + ".fileprovider/external_files/Download/learn.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void versionBelowTheLowestSupportedGetsUpdateDialogThatBackCannotClose() {
        installedVersion("0.8.0");
        MainActivity main = launch(MainActivity.class, new Intent());
        Intent forced = waitForStarted(main, 10000);
        assertStarted(ActivityUpdateDialogForce.class, forced);
        ActivityUpdateDialogForce dialog = launch(ActivityUpdateDialogForce.class, forced);
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());
        click(dialog, R.id.tv_positiveButton);
        assertEquals(AppUpdateService.class.getName(), shadowOf(dialog).getNextStartedService().getComponent().getClassName());
    }

    /** 本机装的是旧版本 */
    private static void installedVersion(String name) {
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = name;
    }
}
