/*
 * Tests the internal mail screens as account u-1001. The tests cover the inbox with its unread
 * marker, opening and replying to a mail, a link inside a mail body, row actions and multi-delete,
 * composing to a department picked in the member picker, the send form's checks, logging in again
 * on an expired ticket, and paging. setUp restarts the server and logs in before each test. The
 * post helper sends raw form posts to the API so one test can fill the inbox past one page.
 */
package com.hq88.EnterpriseUniversity.ui.newemail;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.NoticeDetailActivity;
import com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity;
import com.hq88.EnterpriseUniversity.widget.pullableview.PullToRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Internal mail (ui.newemail) against the server stand-in, as 张三 (inbox: 季度学习计划 unread, 代码评审 read). */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {

    @Before
    public void setUp() {
        restartServer();
        loginAs("zhangsan", "u-1001", "tk-zhangsan");
        // The main screen stores the company's name when its address book tab loads; the member picker reads it.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "companyName", "示例科技有限公司");
    }

    @Test
    public void inboxListsMailsAndOpeningOneShowsItAndMarksItRead() {
        ActivityEmailList list = launch(ActivityEmailList.class, new Intent());
        ListView lv = rows(list, 2);
        // The title is the box name followed by the unread count, here one.
        assertEquals("收件箱.1", text(list, R.id.tv_title));
        View first = row(lv, 0);
        assertEquals("季度学习计划", text(first, R.id.tv_email_title));
        assertEquals("李四", text(first, R.id.tv_email_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_noread).getVisibility());

        // Opening the unread mail passes its id with from=get, and the list title loses the count
        // straight away.
        first.findViewById(R.id.content).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("m-401", open.getStringExtra("mailUuid"));
        assertEquals("get", open.getStringExtra("from"));
        assertEquals("收件箱", text(list, R.id.tv_title));
        final ActivityEmailDetail detail = launch(ActivityEmailDetail.class, open);
        // The detail fills in later, so the test waits for its title text.
        waitForText(detail, R.id.tv_email_title, "季度学习计划");
        assertEquals("李四", text(detail, R.id.tv_email_name));

        // The unread filter shows no rows, since the only unread mail has just been opened.
        list.findViewById(R.id.tv_recvice_noread_list).performClick();
        rows(list, 0);
        assertEquals("收件箱.未读", text(list, R.id.tv_title));
    }

    @Test
    public void aLinkInAMailOpensWhatItNames() {
        loginAs("zhaoliu", "u-1004", "tk-zhaoliu");
        ActivityEmailDetail detail = launch(ActivityEmailDetail.class,
                new Intent().putExtra("mailUuid", "m-404").putExtra("from", "get"));
        waitForText(detail, R.id.tv_email_title, "安全培训提醒");
        WebView content = (WebView) detail.findViewById(R.id.tv_content);
        // The mail body is loaded into the WebView as data, and its link calls gotoPage on the
        // object registered as mailBtn.
        assertTrue(shadowOf(content).getLastLoadData().data.contains("mailBtn.gotoPage('notice','n-301')"));
        // What the link in the page calls (no JavaScript runs here).
        ((ActivityEmailDetail.AndroidtoJs) shadowOf(content).getJavascriptInterface("mailBtn")).gotoPage("notice", "n-301");
        // gotoPage with type notice opens the notice detail and passes the id as noticeUuid.
        Intent notice = shadowOf(detail).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("n-301", notice.getStringExtra("noticeUuid"));
    }

    @Test
    public void replyGoesToTheSenderAndShowsInTheSentBox() {
        ActivityEmailDetail detail = launch(ActivityEmailDetail.class,
                new Intent().putExtra("mailUuid", "m-401").putExtra("from", "get"));
        waitForText(detail, R.id.tv_email_title, "季度学习计划");
        ((EditText) detail.findViewById(R.id.et_reply)).setText("收到，谢谢");
        pause(600);
        // A successful reply shows a toast and closes the detail screen.
        detail.findViewById(R.id.bt_reply).performClick();
        waitForToast("回复成功");
        assertTrue(detail.isFinishing());

        ActivityEmailList list = launch(ActivityEmailList.class, new Intent());
        rows(list, 2);
        list.findViewById(R.id.tv_send_list).performClick();
        // The sent box holds two rows, and the wait needs row 0 to become the reply: the original
        // title with a reply prefix, addressed to the original sender.
        final ListView lv = rows(list, 2);
        waitFor(new Condition() {
            public boolean met() {
                return "回复：季度学习计划".equals(text(row(lv, 0), R.id.tv_email_title));
            }
        }, 10000);
        assertEquals("李四", text(row(lv, 0), R.id.tv_email_name));
    }

    @Test
    public void markReadBySwipeThenDeleteSeveralInEditMode() {
        ActivityEmailList list = launch(ActivityEmailList.class, new Intent());
        ListView lv = rows(list, 2);
        // Marking a row read from its row action drops the count from the title and hides that
        // row's unread dot.
        row(lv, 0).findViewById(R.id.ll_set_read).performClick();
        waitForToast("已设为已读");
        assertEquals("收件箱", text(list, R.id.tv_title));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.iv_noread).getVisibility());

        // A long click enters edit mode, which shows the delete menu and the row checkboxes.
        row(lv, 0).findViewById(R.id.content).performLongClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_delete_menu).getVisibility());
        ((CheckBox) row(lv, 0).findViewById(R.id.cb_isselect)).setChecked(true);
        ((CheckBox) row(lv, 1).findViewById(R.id.cb_isselect)).setChecked(true);
        list.findViewById(R.id.ll_munu_delete).performClick();
        // Deleting asks for confirmation in an AlertDialog; the positive button removes every
        // checked row and leaves edit mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.ll_delete_menu).getVisibility());

        // A freshly launched list is also empty, so the deletion was kept by the server and not
        // only by the adapter.
        rows(launch(ActivityEmailList.class, new Intent()), 0);
    }

    @Test
    public void composeToADepartmentPickedFromTheAddressBookThenTheSentBoxShowsIt() {
        ActivityEmailList list = launch(ActivityEmailList.class, new Intent());
        rows(list, 2);
        // The top-right icon starts compose, and the intent is kept so its result can be handed
        // back to the list later.
        list.findViewById(R.id.iv_right_icon).performClick();
        Intent compose = shadowOf(list).getNextStartedActivity();
        // Built with a controller so compose can be paused and resumed after the picker, which
        // refreshes the recipient field.
        ActivityController<ActivitySendEmail> controller = Robolectric.buildActivity(ActivitySendEmail.class, compose).setup();
        ActivitySendEmail send = controller.get();
        send.findViewById(R.id.et_send_name).performClick();
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(AddliveSelectMemberActivity.class.getName(), pick.getComponent().getClassName());

        // Picking a whole department sets the recipients; the field shows the department name,
        // while the sent row later lists each member.
        pickDepartment(launch(AddliveSelectMemberActivity.class, pick), "市场部");
        controller.pause().resume();
        assertEquals("市场部", text(send, R.id.et_send_name));
        ((EditText) send.findViewById(R.id.et_send_title)).setText("活动通知");
        ((EditText) send.findViewById(R.id.et_content_email)).setText("周五下午团建。");
        pause(600);
        send.findViewById(R.id.tv_right_text).performClick();
        waitForToast("发送成功！");
        // On success compose sets RESULT_OK, and once the list receives it the list switches to
        // the sent box.
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        shadowOf(list).receiveResult(compose, Activity.RESULT_OK, null);
        waitForText(list, R.id.tv_title, "已发送"); // the sent box answers after the inbox's two rows
        final ListView lv = rows(list, 2);
        waitFor(new Condition() {
            public boolean met() {
                return "活动通知".equals(text(row(lv, 0), R.id.tv_email_title));
            }
        }, 10000);
        // Recipients in a sent row are joined with semicolons.
        assertEquals("李四;孙七", text(row(lv, 0), R.id.tv_email_name));
    }

    @Test
    public void sendingAsksForRecipientsPickedInThePickerAndForATitle() {
        ActivitySendEmail send = launch(ActivitySendEmail.class, new Intent());
        pause(600);
        send.findViewById(R.id.tv_right_text).performClick();
        // With no recipients, that check comes before the title check.
        assertEquals("收件人不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.et_send_name)).setText("李四");
        pause(600);
        send.findViewById(R.id.tv_right_text).performClick();
        assertEquals("主题不能为空！", ShadowToast.getTextOfLatestToast());

        // A typed name is no recipient: only the picker's selection is.
        ((EditText) send.findViewById(R.id.et_send_title)).setText("你好");
        ((EditText) send.findViewById(R.id.et_content_email)).setText("内容");
        pause(600);
        send.findViewById(R.id.tv_right_text).performClick();
        assertEquals("收件人不能为空！", ShadowToast.getTextOfLatestToast());
        // A refused send leaves the form open.
        assertFalse(send.isFinishing());
    }

    @Test
    public void anExpiredTicketLogsInAgainAndTheInboxStillLoads() {
        // The stored ticket is an expired one; with a name and password in preferences, loading
        // the list logs in again and saves the new ticket.
        loginAs("zhangsan", "u-1001", "tk-expired");
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "mloginname", "zhangsan");
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "muserpass", "abc123");
        ActivityEmailList list = launch(ActivityEmailList.class, new Intent());
        rows(list, 2);
        assertEquals("tk-zhangsan", PreferenceHelper.readString(list, "qiyedaxue", "ticket"));
    }

    @Test
    public void inboxPagesTenAtATimeUntilNoMore() throws Exception {
        // Eleven mails from another account bring the inbox to 13, more than one page of 10.
        for (int i = 1; i <= 11; i++) {
            post("/email_send_url", "uuid=u-1002&ticket=tk-lisi&contactUuids=u-1001&title=t" + i + "&content=c");
        }
        ActivityEmailList list = launch(ActivityEmailList.class, new Intent());
        rows(list, 10);
        PullToRefreshLayout refresh = (PullToRefreshLayout) list.findViewById(R.id.refresh_view);
        // onLoadMore is called directly with the refresh layout; the second page adds the last
        // three, ending with the oldest mail at row 12.
        list.onLoadMore(refresh);
        ListView lv = rows(list, 13);
        assertEquals("代码评审", text(row(lv, 12), R.id.tv_email_title));
        list.onLoadMore(refresh);
        // With nothing left to load, a further call shows the no-more toast.
        assertEquals(list.getString(R.string.refresh_no_more_message), ShadowToast.getTextOfLatestToast());
    }

    private static ListView rows(Activity list, final int count) {
        // Finds the activity's mail list and hands it to the shared rows helper with the expected
        // count.
        return AppTestSupport.rows((ListView) list.findViewById(R.id.lv_email_list), count);
    }

    /**
     * Posts a UTF-8 form body to the API base plus path; opening the response input sends the
     * request, and HttpURLConnection throws there on an error status.
     */
    private static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppContext.getInstance().getApiHead() + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        c.getInputStream().close();
    }
}
