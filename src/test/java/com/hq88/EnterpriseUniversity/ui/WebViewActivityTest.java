/*
 * Checks the in-app browser under Robolectric. Launched with a page address and a title, it must
 * show the title, load that address and hide the action text. The back key steps back through the
 * WebView history before it finishes the activity. With sharing on, the action text opens a share
 * popup whose WeChat entry shows a toast on a device without WeChat and leaves the popup open.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser: a page with its title, back through the page history, and sharing. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void loadsThePageGoesBackThroughItsHistoryThenCloses() {
        // A records list address; the title passed with it is what the header must show.
        String url = AppContext.getInstance().getApiHead() + "/record_studylist?uuid=u-1001&ticket=tk-zhangsan&pageNo=1&year=2024&month=10";
        WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("activity", url).putExtra("title", "学时记录"));
        assertEquals("学时记录", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Without the share extras, the action text stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_fun).getVisibility());

        // a link followed in the page
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "&pageNo=2");
        // With the two pushed entries, the first back key steps back in the page history and the
        // activity stays; the second finds no earlier page and finishes it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void sharePageOffersWeChatOnlyWhereItIsInstalled() {
        // isShare turns on the action text; the share title and message are what a share would
        // carry.
        Intent fromReport = new Intent().putExtra("activity", "http://127.0.0.1:18088/getUserMedalList?uuid=u-1001")
                .putExtra("isShare", true).putExtra("shareTitle", "我的学习成就|张三").putExtra("shareMessage", "快来看看我的学习成就！");
        WebViewActivity page = launch(WebViewActivity.class, fromReport);
        page.findViewById(R.id.tv_fun).performClick();
        idle();
        // The share sheet is a popup window, not a dialog, so it is read as the application's
        // latest popup window.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tv_weixin_share).performClick();
        // Robolectric has no WeChat client installed, so the entry reports that and the popup
        // stays open for another choice.
        assertEquals("检测该设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());
    }
}
