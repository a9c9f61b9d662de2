/*
 * Drives the micro-course list screen under Robolectric against the test server. setUp restarts
 * the server, signs in zhangsan and empties the local upload table, and each test then launches
 * the list activity and reaches its three pager pages through shareFragment, shareList and upList.
 * Uploads arrive as activity results carrying a file path or a picked URI, and each is followed by
 * confirming the app's dialog through sure. The file and video helpers create sized files in the
 * cache directory, upload seeds table rows directly, and registered polls the upload rows until
 * they show a timestamp.
 */
package com.hq88.EnterpriseUniversity.ui.coursemake;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hq88.EnterpriseUniversity.AppTestSupport;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.downlond.DBOpenHelper;
import com.hq88.EnterpriseUniversity.ui.CourseDetailActivity;
import com.hq88.EnterpriseUniversity.ui.live.AddliveSelectMemberActivity;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;
import com.hq88.EnterpriseUniversity.util.CourseDetailUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

/** 微课列表: my uploads (local table, Qiniu upload to its stand-in), my shares and colleagues' shares, sharing, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CourseMakeListTest {

    @Before
    public void setUp() {
        AppTestSupport.restartServer();
        AppTestSupport.loginAs("zhangsan", "u-1001", "tk-zhangsan");
        freshUploads();
    }

    @Test
    public void sharesAreListedAndAColleaguesCoursewareOpens() {
        // Page 1 of the pager holds the signed-in user's own shares; its first row shows a
        // review-pending message where the other rows show a share count.
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        ListView mine = rows(shareList(list, 1), 2);
        assertEquals("团队沟通小课", text(row(mine, 0), R.id.tv_share_title));
        assertEquals("课件审核中！", text(row(mine, 0), R.id.tv_share_count));
        assertEquals("Android 调试技巧", text(row(mine, 1), R.id.tv_share_title));
        ListView colleagues = rows(shareList(list, 2), 2);
        assertEquals("iOS 界面布局", text(row(colleagues, 0), R.id.tv_share_title));
        assertEquals("市场分析方法", text(row(colleagues, 1), R.id.tv_share_title));

        // Colleague rows open different screens: the first opens the web courseware activity and
        // the second the course detail activity, and both pass the row's course uuid as the
        // courseUuid extra.
        row(colleagues, 0).findViewById(R.id.ll_live_item).performClick();
        Intent web = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseMakeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("cw-804", web.getStringExtra("courseUuid"));
        row(colleagues, 1).findViewById(R.id.ll_live_item).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("cw-803", detail.getStringExtra("courseUuid"));
    }

    @Test
    public void chosenVideosSmallAndLargeAreUploadedAndRegistered() {
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        click(list.findViewById(R.id.iv_add_course));
        Intent add = shadowOf(list).getNextStartedActivity();
        // 1024L * 1024 * 1024 + 1 = 1,073,741,825 bytes, one byte past 1 GB, so the list still
        // asks the non-WIFI question but then refuses the file with the size toast.
        File big = file("big.mp4", 1024L * 1024 * 1024 + 1);
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("filePath", big.getPath()));
        sure("当前未连接WIFI，您要继续上传吗？");
        assertEquals("只支持上传最大1GB的课件！", ShadowToast.getTextOfLatestToast());

        // The add intent the list started is launched for real here, so that the video is chosen
        // through the selector screen, which finishes and hands its result intent back to the
        // list.
        CourseMakeSelectAddActivity select = launch(CourseMakeSelectAddActivity.class, add);
        click(select.findViewById(R.id.ll_select_video));
        File video = video("clip.mp4", 6 * 1024);
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        assertTrue(select.isFinishing());
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        sure("当前未连接WIFI，您要继续上传吗？");
        // above the 512 KB threshold the SDK sends it in 128 KB chunks (another extension: the key names the second)
        File large = video("lesson.mov", 600 * 1024);
        // 600 * 1024 = 614,400 bytes, which is past 512 KB, so the upload goes out in five 128 KB
        // chunks: four of 131,072 bytes and a last one of 90,112.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("filePath", large.getPath()));
        sure("当前未连接WIFI，您要继续上传吗？");

        // Only two rows are expected because the oversized file was refused, so the rows are the
        // picked clip and the large upload.
        ListView rows = rows(upList(list), 2);
        // Passes only once both rows have finished uploading and been registered, since
        // registration is what replaces the progress text with a timestamp.
        waitFor(registered(rows, 2), 10000);
        row(rows, 0).findViewById(R.id.ll_live_item).performClick();
        VideoPreviewActivity preview = launch(VideoPreviewActivity.class, shadowOf(list).getNextStartedActivity());
        CourseMakeJZVideoPlayerStandard player = (CourseMakeJZVideoPlayerStandard) preview.findViewById(R.id.videocontroller);
        assertEquals(text(row(rows, 0), R.id.tv_up_title), player.titleTextView.getText().toString());
    }

    @Test
    public void uploadStaysResumableWhenTheUploadHostCannotBeReached() {
        // Setting the proxy port to 1 makes each connection to the upload host fail, so the upload
        // ends with the failure toast.
        System.setProperty("http.proxyPort", "1"); // the device's proxy is down
        try {
            CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
            click(list.findViewById(R.id.iv_add_course));
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("filePath", video("clip.mp4", 2048).getPath()));
            sure("当前未连接WIFI，您要继续上传吗？");
            waitForToast("上传失败，请重试！");
            // A newly launched list reads the upload table again, so the row that still shows the
            // file name and the resume label proves the failed upload was kept.
            View row = row(rows(upList(launch(CourseMakeListActivity.class, new Intent())), 1), 0);
            assertEquals("clip.mp4", text(row, R.id.tv_up_title));
            assertEquals("继续", text(row, R.id.tv_up_stop));
        } finally {
            // Restarts the server in finally so the tests that follow get a fresh server even when
            // an assertion above fails.
            AppTestSupport.restartServer();
        }
    }

    @Test
    public void finishedUploadIsRegisteredSharedToADepartmentAndOpensForAColleague() {
        File video = video("done.mp4", 4096);
        // State 2 writes the row as complete (4096 of 4096 bytes, progress 1), and the courseUuid
        // is left empty.
        upload(video.getPath(), 0, 2, "uploadfiles/da/zhangsan/20241010101010.mp4", "");
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list looks for unregistered uploads after a second
        waitForToast("上传成功，点击分享可以分享给同事！");
        View row = row(upList(list), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_share_btn).getVisibility());

        row.findViewById(R.id.iv_share_btn).performClick();
        // The share button opens a popup window; the latest popup known to the application shadow
        // is that menu.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_weixin_share).performClick();
        // The first share option only toasts that its client app is missing, because the test
        // device has no such app installed.
        assertEquals("检测该设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.tv_app_share).performClick();
        CourseMakeAddShareActivity share = launch(CourseMakeAddShareActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) share.findViewById(R.id.et_share_title)).setText("调试入门");
        ((EditText) share.findViewById(R.id.et_share_teacher)).setText("张三");
        PreferenceHelper.write(share, "qiyedaxue", "companyName", "示例科技有限公司"); // as the login keeps it
        share.findViewById(R.id.cb_select_member).performClick();
        // The member picker is launched from the intent the share screen started, and a department
        // is chosen in it so that the share has people to go to.
        pickDepartment(launch(AddliveSelectMemberActivity.class, shadowOf(share).getNextStartedActivity()), "市场部");
        guarded(share.findViewById(R.id.btn_share)); // the WeChat choice above counted as a tap too
        waitForToast("分享成功");
        assertTrue(share.isFinishing());
        CourseMakeListActivity again = launch(CourseMakeListActivity.class, new Intent());
        // After the share, my uploads shows its empty view and my shares grows to three rows with
        // the new course first.
        assertEquals(View.VISIBLE, shareFragment(again, 0).getView().findViewById(R.id.tv_no_mood).getVisibility());
        assertEquals("调试入门", text(row(rows(shareList(again, 1), 3), 0), R.id.tv_share_title));

        // Signing in as another user shows the same share from the receiving side: it heads that
        // user's colleagues' page of three rows.
        AppTestSupport.loginAs("sunqi", "u-1005", "tk-sunqi");
        CourseMakeListActivity colleague = launch(CourseMakeListActivity.class, new Intent());
        row(rows(shareList(colleague, 2), 3), 0).findViewById(R.id.ll_live_item).performClick();
        // The network is set to Wi-Fi before the detail screen is built; each upload above ran
        // without it and had to confirm the non-WIFI dialog.
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(colleague).getNextStartedActivity()).setup();
        final MyJZVideoPlayerStandard player = (MyJZVideoPlayerStandard) screen.get().findViewById(R.id.videocontroller);
        // The detail screen gives the player its sources only after it has loaded, so the title
        // and URL checks must wait for dataSourceObjects to be set.
        waitFor(new AppTestSupport.Condition() {
            public boolean met() {
                return player.dataSourceObjects != null;
            }
        }, 5000);
        assertEquals("调试入门", text(screen.get(), R.id.tv_course_name));
        assertEquals("调试入门", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // The play URL is the media host followed by the key written into the upload row at the
        // start of this test.
        assertEquals("http://media.example/uploadfiles/da/zhangsan/20241010101010.mp4", player.getCurrentUrl().toString());
        // Destroying the controller ends the activity and its player before the test returns.
        screen.destroy();
    }

    @Test
    public void shareNeedsATeacherAndSomeoneToShareWith() {
        // An empty teacherName extra leaves the teacher field blank, while the course name
        // pre-fills the title field.
        Intent intent = new Intent().putExtra("courseUuid", "cw-806").putExtra("courseName", "Kotlin 协程小课").putExtra("teacherName", "");
        CourseMakeAddShareActivity share = launch(CourseMakeAddShareActivity.class, intent);
        assertEquals("Kotlin 协程小课", ((TextView) share.findViewById(R.id.et_share_title)).getText().toString());
        // With no teacher entered, tapping share stops at the teacher prompt.
        click(share.findViewById(R.id.btn_share));
        assertEquals(share.getString(R.string.put_course_teacher), ShadowToast.getTextOfLatestToast());

        ((EditText) share.findViewById(R.id.et_share_teacher)).setText("张三");
        share.findViewById(R.id.cb_select_member).performClick();
        // Pops the member picker's intent without returning a result, so nobody is selected when
        // share is tapped next.
        shadowOf(share).getNextStartedActivity();
        guarded(share.findViewById(R.id.btn_share));
        assertEquals("未指定分享人员！", ShadowToast.getTextOfLatestToast());
        // A failed check only toasts, and the share screen stays open.
        assertFalse(share.isFinishing());
    }

    @Test
    public void deleteModeRemovesSelectedSharesAndUploadsButNotColleaguesShares() {
        // Seeds one unfinished upload (state 0) so that my uploads has a row to delete.
        upload(file("old.mp3", 100).getPath(), 1, 0, "uploadfiles/da/zhangsan/20241001000000.mp3", "");
        CourseMakeListActivity list = launch(CourseMakeListActivity.class, new Intent());
        ListView mine = rows(shareList(list, 1), 2);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) list.findViewById(R.id.pager);

        // The delete button acts on the current pager page; on the colleagues' page it only toasts
        // that colleagues' shares can't be deleted.
        pager.setCurrentItem(2);
        click(list.findViewById(R.id.iv_delete_course));
        assertEquals("同事分享不能删除！", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(1);
        click(list.findViewById(R.id.iv_delete_course));
        // Tapping delete with nothing checked gives the select-first toast and deletes nothing.
        click(shareFragment(list, 1).getView().findViewById(R.id.tv_munu_delete));
        assertEquals("请选择需删除的课件！", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) row(mine, 0).findViewById(R.id.cb_cache_delete_check)).setChecked(true);
        click(shareFragment(list, 1).getView().findViewById(R.id.tv_munu_delete));
        // Deletion happens only after the alert dialog's positive button is pressed.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Waits until my shares is down to one row, so the assertion that follows sees the
        // remaining share.
        rows(mine, 1);
        assertEquals("Android 调试技巧", text(row(mine, 0), R.id.tv_share_title));

        pager.setCurrentItem(0);
        click(list.findViewById(R.id.iv_delete_course));
        ((android.widget.CheckBox) row(upList(list), 0).findViewById(R.id.cb_cache_delete_check)).setChecked(true);
        click(shareFragment(list, 0).getView().findViewById(R.id.tv_munu_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, upList(list).getAdapter().getCount());
        // A newly launched list proves both deletions were kept: no uploads and one share.
        CourseMakeListActivity again = launch(CourseMakeListActivity.class, new Intent());
        assertEquals(0, upList(again).getAdapter().getCount());
        assertEquals(1, rows(shareList(again, 1), 1).getAdapter().getCount());
    }

    /** The local upload table outlives a test (DBOpenHelper keeps one instance): start each test without rows. */
    static void freshUploads() {
        // The table is created when missing, so the DELETE below also works on a database in which
        // no upload has made it yet.
        SQLiteDatabase db = DBOpenHelper.getinstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS fileuploadlogu1001" + CourseDetailUtil.createtableFileUpLoad);
        db.execSQL("DELETE FROM fileuploadlogu1001");
    }

    /** A row of the signed-in user's upload table, as CourseMakeListUpFragment writes it. */
    static void upload(String path, int type, int state, String key, String courseUuid) {
        // Fills all fourteen columns. Only state 2 is written as complete, with progressSize equal
        // to totalSize (4096) and progress 1; any other state writes zero progress. fileType is
        // "mp4" whatever the path is.
        DBOpenHelper.getinstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("insert into fileuploadlogu1001"
                + "(uploadToken,filePath,fileName,fileType,upLoadType,uploadState,totalSize,progressSize,progress,upSpeed,key,"
                + "courseUuid,persistentId,uploadTime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{"t", path, new File(path).getName(), "mp4", type, state, 4096, state == 2 ? 4096 : 0,
                        state == 2 ? 1 : 0, "", key, courseUuid, "", ""});
    }

    /** A file of that size (sparse: nothing is written). */
    static File file(String name, long size) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            RandomAccessFile out = new RandomAccessFile(f, "rw");
            // setLength gives the file its size without writing bytes; an existing file of that
            // name is resized.
            out.setLength(size);
            out.close();
            return f;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A video file of that size (zeros), and its length for the host's player, which has no decoder. */
    static File video(String name, long size) {
        File f = file(name, size);
        // Registers a duration of 65000 ms with no preparation delay for the file's path, so the
        // shadow media player can prepare the file and report its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        return f;
    }

    /** The first n rows of my uploads are uploaded and registered: they show the registration's upload time. */
    static AppTestSupport.Condition registered(final ListView rows, final int n) {
        return new AppTestSupport.Condition() {
            public boolean met() {
                for (int i = 0; i < n; i++) {
                    // A row counts only when its progress text has the shape dddd-dd-dd dd:dd; a
                    // row still showing a percentage or speed fails, and the loop returns false at
                    // the first such row.
                    if (!text(row(rows, i), R.id.tv_up_progress).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /** Fragment of the pager page (0 my uploads, 1 my shares, 2 colleagues' shares). */
    static Fragment shareFragment(CourseMakeListActivity list, int position) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Page 0 is found by its fragment type alone, while pages 1 and 2 share one fragment
            // type and are told apart by their "position" argument.
            if (position == 0 ? f instanceof CourseMakeListUpFragment
                    : f instanceof CourseMakeListShareFragment && f.getArguments().getInt("position") == position) {
                return f;
            }
        }
        // Failing with AssertionError rather than returning null makes a missing page fail the
        // test at this point.
        throw new AssertionError("no page " + position);
    }

    static ListView shareList(CourseMakeListActivity list, int position) {
        return (ListView) shareFragment(list, position).getView().findViewById(R.id.lv_live_list);
    }

    static ListView upList(CourseMakeListActivity list) {
        return shareList(list, 0);
    }

    /** Confirms the app's two-button dialog showing message. */
    static void sure(String message) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read through the dialog's root view, because text looks the id up under
        // the view it is given; a different message fails here before anything is clicked.
        assertEquals(message, text(dialog.findViewById(R.id.tv_integral).getRootView(), R.id.tv_integral));
        // Only the confirm button is pressed, so every caller continues as if the user accepted.
        click(dialog.findViewById(R.id.btn_sure));
    }
}
