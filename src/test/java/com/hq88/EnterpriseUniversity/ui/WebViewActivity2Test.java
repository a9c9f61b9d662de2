/*
 * Builds the second in-app browser directly with Robolectric's activity controller, without the
 * shared support or the server, passing a page address and a title. The test checks the title
 * label and that the close icon is invisible. It also checks that the WebView was asked to load
 * exactly the passed address, and that the back icon finishes the activity.
 */
package com.hq88.EnterpriseUniversity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    @Test
    public void showsTitleAndLoadsPageAndBackFinishes() {
        // The address is only recorded by the shadow WebView and compared; no response from it is
        // ever read.
        Intent intent = new Intent().putExtra("activity", "http://127.0.0.1:1/agreement").putExtra("title", "用户协议");
        // setup() takes the activity through create, start, resume and visible, so its views are
        // ready to read.
        ActivityController<WebViewActivity2> controller = Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
        WebViewActivity2 activity = controller.get();

        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:1/agreement", Shadows.shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
