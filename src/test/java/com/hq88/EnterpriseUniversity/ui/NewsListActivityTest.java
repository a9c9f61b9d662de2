/*
 * Checks company notices after one login made in setUp. The list shows 3 notices with unread
 * titles in bold, and a click opens the notice page with its uuid and title as extras. Pressing
 * back on the list returns RESULT_OK. The notice page loads an address built from the user and the
 * notice, and its share button shows only when the opening intent carries a title.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Company notices: the list (unread in bold), a notice's page and its share button. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void listsNoticesOpensOneAndReturnsOk() {
        NewsListActivity news = launch(NewsListActivity.class, new Intent());
        final AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.ll_stduy_recode);
        waitFor(new Condition() {
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        }, 10000);
        // Rows are built straight from the adapter; row 0 is an unread notice and row 1 a read
        // one, hence the different typeface styles.
        TextView unread = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_news_name);
        TextView read = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_news_name);
        assertEquals("关于开展年度安全培训的通知", unread.getText().toString());
        assertEquals(Typeface.BOLD, unread.getTypeface().getStyle());
        assertEquals("国庆节放假安排", read.getText().toString());
        assertEquals(Typeface.NORMAL, read.getTypeface().getStyle());

        // Opens the third notice, at position 2; its uuid and title travel as extras.
        list.performItemClick(null, 2, 2);
        Intent open = shadowOf(news).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("n-303", open.getStringExtra("noticeUuid"));
        assertEquals("企业大学新课程上线公告", open.getStringExtra("title"));

        news.onBackPressed();
        assertTrue(news.isFinishing());
        // Back sets RESULT_OK before the list finishes, so the screen that opened it receives that
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(news).getResultCode());
    }

    @Test
    public void noticePageLoadsForTheUserAndSharesOnlyWithATitle() {
        // Carries the same extras the list passes, plus a time string.
        Intent fromList = new Intent().putExtra("noticeUuid", "n-303").putExtra("title", "企业大学新课程上线公告")
                .putExtra("time", "2024-09-10 14:30");
        NoticeDetailActivity detail = launch(NoticeDetailActivity.class, fromList);
        // The address joins the API head with the user uuid, the ticket and the notice uuid as
        // query parameters.
        assertEquals(AppContext.getInstance().getApiHead() + "/notice_url?uuid=u-1001&ticket=tk-zhangsan&noticeUuid=n-303",
                shadowOf((WebView) detail.findViewById(R.id.wv_notice)).getLastLoadedUrl());
        detail.findViewById(R.id.tv_fun).performClick();
        idle();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The share panel shows, but its ll_changeIcon part stays hidden.
        assertEquals(View.GONE, share.getContentView().findViewById(R.id.ll_changeIcon).getVisibility());

        // a banner opens a notice without its title: nothing to share
        NoticeDetailActivity fromBanner = launch(NoticeDetailActivity.class, new Intent().putExtra("noticeUuid", "n-303"));
        // Without a title extra, the share button is hidden.
        assertEquals(View.GONE, fromBanner.findViewById(R.id.tv_fun).getVisibility());
    }
}
