/*
 * Drives the feedback screens under Robolectric as account u-1001. The tests cover the list, where
 * rows are checked and one is deleted, and a new feedback with one picked image sent from the add
 * screen, then found again in the list and in its detail thread. They also show that empty input
 * raises a prompt, and that a detail thread is read, replied to and its photo opened in the
 * viewer. setUp runs restartServer and then loginAs before each test, so every test starts from
 * the same rows.
 */
package com.hq88.EnterpriseUniversity.ui.feedback;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Feedback: my list with delete, a new feedback with a picture, a thread with replies and photos. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        // The delete test leaves one row, yet the create test expects two rows again, so this
        // restart before each test must bring the data back.
        AppTestSupport.restartServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
    }

    @Test
    public void listShowsMyFeedbackAndDeleteRemovesOne() {
        FeedBackListActivity list = launch(FeedBackListActivity.class, new Intent());
        final ListView lv = (ListView) list.findViewById(R.id.lv_feedback_list);
        // Row order is part of what is checked: the create test later finds a newly sent feedback
        // at row 0.
        rows(lv, 2);
        assertEquals("希望增加夜间模式", text(row(lv, 0), R.id.tv_feedback_title));
        assertEquals("视频播放卡顿", text(row(lv, 1), R.id.tv_feedback_title));

        // Clicking the row's delete area must leave only the other feedback, which then moves up
        // to row 0.
        row(lv, 0).findViewById(R.id.ll_delete_feedback).performClick();
        rows(lv, 1);
        assertEquals("视频播放卡顿", text(row(lv, 0), R.id.tv_feedback_title));
    }

    @Test
    public void newFeedbackWithPictureIsSentAndListedAgain() throws Exception {
        // Built with a controller instead of launch so the same list can later be paused and
        // resumed, which makes it load again after the new feedback is sent.
        ActivityController<FeedBackListActivity> listing = Robolectric.buildActivity(FeedBackListActivity.class, new Intent()).setup();
        FeedBackListActivity list = listing.get();
        ListView lv = (ListView) list.findViewById(R.id.lv_feedback_list);
        rows(lv, 2);
        list.findViewById(R.id.iv_add_feedback).performClick();
        // The intent the list starts after the add icon is clicked (waited for up to 2000 ms) is
        // used to launch the add screen, so any extras the list sets reach it.
        AddFeedbackActivity add = launch(AddFeedbackActivity.class, waitForStarted(list, 2000));

        ((EditText) add.findViewById(R.id.et_feedback_title)).setText("下载失败");
        ((EditText) add.findViewById(R.id.et_feedback_content)).setText("课程缓存到一半就停了");
        GridView grid = (GridView) add.findViewById(R.id.gv_image);
        // The last grid cell is clicked. With one picture the grid holds two cells, so it is
        // pictures plus one trailing cell, and clicking that cell starts the image picker.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent picker = shadowOf(add).getNextStartedActivity();
        // An empty file in the app cache gives the picker result a real path; the test never
        // writes content into it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        new FileOutputStream(picture).close();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        items.add(item);
        // The result is delivered against the picker intent with the picker's items result code,
        // the way the image picker library hands back chosen images.
        shadowOf(add).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // One picture plus the trailing add cell gives 2.
        assertEquals(2, grid.getAdapter().getCount());

        add.findViewById(R.id.tv_fun).performClick();
        // Sending allows up to 5000 ms before the success screen must have been started.
        AddFeedbackSussActivity done = launch(AddFeedbackSussActivity.class, waitForStarted(add, 5000));
        done.findViewById(R.id.btn_tolist).performClick();
        assertTrue(done.isFinishing());

        // Pausing and resuming the list makes it load again; it must now hold three rows, with the
        // new feedback first.
        listing.pause().resume();
        rows(lv, 3);
        assertEquals("下载失败", text(row(lv, 0), R.id.tv_feedback_title));
        row(lv, 0).findViewById(R.id.ll_feedback_item).performClick();
        FeedbackDetailActivity detail = launch(FeedbackDetailActivity.class, waitForStarted(list, 2000));
        ListView thread = (ListView) detail.findViewById(R.id.lv_feedback_detail);
        rows(thread, 1); // the header, no replies
        // The header's picture grid holds the one image sent, so the picture reached the thread.
        assertEquals(1, ((GridView) row(thread, 0).findViewById(R.id.gv_image)).getAdapter().getCount());
    }

    @Test
    public void emptyTitleOrContentIsRefusedWithAPrompt() {
        AddFeedbackActivity add = launch(AddFeedbackActivity.class, new Intent());
        add.findViewById(R.id.tv_fun).performClick();
        // With both fields empty, the title check comes first and its prompt is shown.
        assertEquals("请输入反馈标题！", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_feedback_title)).setText("标题");
        ((EditText) add.findViewById(R.id.et_feedback_content)).setText("   ");
        guarded(add.findViewById(R.id.tv_fun));
        // A content of only spaces is refused like empty content.
        assertEquals("请输入你的宝贵意见...", ShadowToast.getTextOfLatestToast());
        // A refused submit starts no screen.
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void threadShowsDetailRepliesAndPhotosAndTakesAReply() {
        // The thread id travels in the extra named "activity".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailActivity.class).putExtra("activity", "f-701");
        FeedbackDetailActivity detail = launch(FeedbackDetailActivity.class, intent);
        final ListView lv = (ListView) detail.findViewById(R.id.lv_feedback_detail);
        rows(lv, 2); // header + one reply
        View header = row(lv, 0);
        assertEquals("视频播放卡顿", text(header, R.id.tv_feedbackdetail_title));
        // The device line is the decives_info format string filled with model, OS version and app
        // version from the thread's data.
        assertEquals(detail.getString(R.string.decives_info, "MI 8", "10", "3.2.0"), text(header, R.id.tv_devices_info));
        assertEquals("已优化视频线路，请再试试。", text(row(lv, 1), R.id.tv_comment_content));

        ((EditText) detail.findViewById(R.id.et_edit_share)).setText("好的，谢谢");
        // Committing a reply appends it as the last row and clears the input box.
        detail.findViewById(R.id.tv_commit).performClick();
        rows(lv, 3);
        assertEquals("好的，谢谢", text(row(lv, 2), R.id.tv_comment_content));
        assertEquals("", text(detail, R.id.et_edit_share));

        GridView pictures = (GridView) header.findViewById(R.id.gv_image);
        // Clicking the picture at position 1 opens the viewer with all two of the thread's
        // pictures, and the viewer starts at that same index.
        pictures.performItemClick(null, 1, 0);
        Intent photos = shadowOf(detail).getNextStartedActivity();
        assertEquals(2, photos.getStringArrayExtra("pictureList").length);
        ActivityFeedbackPhotoView viewer = launch(ActivityFeedbackPhotoView.class, photos);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Tapping the shown image closes the viewer.
        viewer.findViewById(R.id.iv_image).performClick();
        assertTrue(viewer.isFinishing());
    }
}
