/*
 * Checks the daily sign-in page under Robolectric. The server is restarted so sign-in state starts
 * afresh, the user logs in, and the page must load the points page with the user's uuid and ticket
 * appended. The first launch waits for the dialog crediting points. A second launch against the
 * same server state waits for the already-signed toast instead.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More apps › 签到: the daily sign-in credits points once a day and shows the points page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewForSignActivityTest {

    private static final String POINTS_PAGE = "https://www.learning-portal.example/common/getUserScoreList";

    @Test
    public void firstSignInOfTheDayCreditsPointsThenSaysAlreadySigned() {
        // A restart rather than a plain start, so a sign-in from an earlier test cannot make this
        // launch the second one of the day.
        restartServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        WebViewForSignActivity sign = launch(WebViewForSignActivity.class, new Intent().putExtra("activity", POINTS_PAGE));
        assertEquals(POINTS_PAGE + "?uuid=u-1001&ticket=tk-zhangsan",
                shadowOf((WebView) sign.findViewById(R.id.wv_notice)).getLastLoadedUrl());
        // The points dialog appears only after the sign-in answer arrives, so it is polled for up
        // to 10000 ms.
        waitFor(new Condition() {
            public boolean met() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        }, 10000);
        Dialog tips = ShadowDialog.getLatestDialog();
        // Worked example: this sign-in credits 5 points and brings the count to 3 sign-ins.
        assertEquals("本次领取5积分，共签到3次", ((TextView) tips.findViewById(R.id.tv_integral)).getText().toString());

        // The second launch signs in again against the same server state, so the server's answer
        // becomes a toast instead of the dialog.
        launch(WebViewForSignActivity.class, new Intent().putExtra("activity", POINTS_PAGE));
        waitFor(new Condition() {
            public boolean met() {
                return "已签到！".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
    }
}
