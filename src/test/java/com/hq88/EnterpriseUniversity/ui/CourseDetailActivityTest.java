/*
 * Robolectric tests that drive CourseDetailActivity through its intent extras, clicks and dialogs
 * while it talks to the HTTP server at AppContext's API head, then check the player's data source,
 * the views' text and the state the server reports. Each test logs a user in and opens screens
 * through course(), which records every controller in screens so tearDown can destroy them.
 * Asynchronous loads are awaited with waitFor on small Condition objects. Panels that load on a
 * slide-in are finished by endAnimation. post repeats the app's own requests with the stored uuid
 * and ticket to read server state back.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.hq88.EnterpriseUniversity.AppConfig;
import com.hq88.EnterpriseUniversity.AppContext;
import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.audioplay.Player;
import com.hq88.EnterpriseUniversity.ui.videoplay.MyJZMediaSystem;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The course detail screen (ui.CourseDetailActivity) as a course list opens it, against the server
 * stand-in: which chapter and address the player is set up with, what the screen reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest {

    /** The screens opened by a test; closing them stops their study-monitor timers. */
    private final List<ActivityController<CourseDetailActivity>> screens = new ArrayList<ActivityController<CourseDetailActivity>>();

    @Before
    public void setUp() {
        // Every test starts from restartServer and a Wi-Fi connection;
        // asksBeforePlayingOverMobileData switches to mobile data before it opens its screens.
        restartServer();
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() {
        // The list also holds second screens opened inside one test, such as the reload in
        // likesUnlikesAndRepliesToAShare, so each of them gets destroyed too.
        for (ActivityController<CourseDetailActivity> screen : screens) {
            screen.destroy();
        }
    }

    @Test
    public void opensCourseAtTheLastStudiedChapterAndPosition() {
        // An empty expiry is written as userExpiredTime, so this screen is opened without an
        // expiry time.
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        // 上次学到第二章 120 秒处（data.json 的学习记录）
        assertTrue(videoUrl(a).endsWith("/media/c-101-2.mp4"));
        // seekToInAdvance is in milliseconds: 120 seconds of the last record becomes 120000.
        assertEquals(120000, player(a).seekToInAdvance);
        assertEquals("Android 开发入门", text(a, R.id.tv_course_name));
        // 防快进（resourceType 14 status 1）：进度条不能拖
        assertFalse(AppConfig.isIsSeekProgress());
        a.findViewById(R.id.img_capture_info).performClick();
        idle();
        // Child 0 of the chapter strip is chapter 1, so the player is expected to switch from
        // c-101-2.mp4 to c-101-1.mp4.
        chapterStrip(a).getChildAt(0).performClick();
        waitFor(urlEnds(a, "/media/c-101-1.mp4"), 5000);
        assertEquals("第一章 开发环境", ((TextView) player(a).findViewById(R.id.title)).getText().toString());
        // the chapter panel marks the chapter now chosen with the playing icon
        idle();
        // Row 0 of the chapter panel is the chapter just chosen, so it should carry ic_media_play,
        // checked through the resource id the drawable was created from.
        View chosen = ((RecyclerView) a.findViewById(R.id.course_chapter_rv)).getChildAt(0);
        assertEquals(android.R.drawable.ic_media_play,
                shadowOf(((ImageView) chosen.findViewById(R.id.item_video_chapter_img)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void expiredAccountIsRefusedAndOthersPlay() {
        // 王五是体验账号（hasScope -1），2020-06-30 到期
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "hasScope", "-1");
        CourseDetailActivity expired = open("wangwu", "u-1003", "c-101", "2020-06-30 23:59:59");
        // A one-element array lets the anonymous Condition hand the dialog back, because a local
        // variable captured by an inner class cannot be reassigned.
        final Dialog[] dialog = new Dialog[1];
        waitFor(new Condition() {
            public boolean met() {
                dialog[0] = ShadowDialog.getLatestDialog();
                return dialog[0] != null && dialog[0].isShowing();
            }
        }, 5000);
        assertEquals("对不起，您的帐号已经过期，请联系您的管理员！",
                ((TextView) dialog[0].findViewById(R.id.tv_integral)).getText().toString());
        // A null dataSourceObjects means the player was never given a chapter address, so the
        // refused account gets no playback.
        assertNull(player(expired).dataSourceObjects);
        // Cancelling the expiry dialog should start ExperienceAccountActivity and finish the
        // course screen.
        dialog[0].findViewById(R.id.btn_cancel).performClick();
        assertEquals(ExperienceAccountActivity.class.getName(),
                shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        assertTrue(expired.isFinishing());

        // The same course with a later expiry passes the check and is set up with chapter 1.
        CourseDetailActivity valid = open("lisi", "u-1002", "c-101", "2099-12-31 23:59:59");
        assertTrue(videoUrl(valid).endsWith("/media/c-101-1.mp4"));
    }

    @Test
    public void listensToAChapterAsAudioAndSwitchesBack() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        // Waiting here lets the first setup, with chapter 2, finish before the chapter click, so
        // it cannot overwrite the switch to chapter 1.
        videoUrl(a);
        chapterStrip(a).getChildAt(0).performClick();
        waitFor(urlEnds(a, "/media/c-101-1.mp4"), 5000);
        // The video has to be prepared and playing before the audio button is clicked.
        surfaceReady(a);
        String audio = AppContext.getInstance().getApiHead() + "/media/c-101-1.mp3";
        // The audio length must be registered before the click; 90000 ms is 90 seconds, which the
        // screen should show as 01:30 in mp3_total.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(90000, 0));
        assertEquals(View.VISIBLE, player(a).iv_mp3.getVisibility());
        player(a).iv_mp3.performClick();
        waitFor(new Condition() {
            public boolean met() {
                return Player.get().isPlaying();
            }
        }, 3000);
        assertEquals(DataSource.toDataSource(audio), shadowOf(Player.get().getMediaPlayer()).getDataSource());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_mp3).getVisibility());
        assertEquals("第一章 开发环境", text(a, R.id.mp3_title));
        assertEquals("01:30", text(a, R.id.mp3_total));
        // iv_tomp4 should stop the audio Player, show the video player again and hide the rl_mp3
        // panel.
        a.findViewById(R.id.iv_tomp4).performClick();
        assertFalse(Player.get().isPlaying());
        assertEquals(View.VISIBLE, player(a).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_mp3).getVisibility());
    }

    @Test
    public void studyTimeIsReportedEveryMinute() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        videoUrl(a);
        // Moving the main looper 61 seconds ahead makes the one-minute report come due once, with
        // one second to spare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        // 学过 1620 秒，再记 60 秒；课程 3600 秒
        waitFor(new Condition() {
            public boolean met() {
                // 1620 seconds already studied plus the 60 reported makes 1680 of 3600 seconds,
                // 46.7%, which the server is expected to show as 46%.
                return post("course_passStandard_url", "courseUuid=c-101").contains("\"userProgress\":\"46%\"");
            }
        }, 5000);
        // The course history should still name chapter 2 (sortNum 2) as the last one studied.
        assertTrue(post("course_courseFinallyHistory_url", "courseUuid=c-101").contains("\"sortNum\":\"2\""));
    }

    @Test
    public void showsIntroductionAndPassStandard() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        videoUrl(a);
        a.findViewById(R.id.tv_course_introduce).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sl_course_introduce).getVisibility());
        assertEquals("　　从开发环境到第一个界面，带你走进 Android 开发。", text(a, R.id.tv_course_introduce_content));
        // The introduction panel is closed first so that the pass-standard button can be reached
        // through the share list's views.
        a.findViewById(R.id.img_course_introduce_close).performClick();
        ((ListView) a.findViewById(R.id.lv_share_content)).findViewById(R.id.tv_course_pass_standard).performClick();
        endAnimation(a.findViewById(R.id.rl_course_pass));
        // 45% is 1620 of the course's 3600 seconds, before any minute of this run is reported; the
        // 60 minutes below are the same 3600 seconds.
        waitFor(textIs(a, R.id.tv_course_pass_study_progress, "45%"), 5000);
        assertEquals("章节：2节", text(a, R.id.tv_course_pass_chapter));
        assertEquals("学时：60分钟", text(a, R.id.tv_course_pass_time));
        assertEquals("考试配置：有", text(a, R.id.tv_course_pass_isexam));
    }

    @Test
    public void writesANoteAndReadsMyNotes() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        videoUrl(a);
        a.findViewById(R.id.tv_goto_note).performClick();
        // The note list loads only when the panel's slide-in ends, so the animation is ended by
        // hand.
        endAnimation(a.findViewById(R.id.ll_course_note));
        final ListView notes = (ListView) a.findViewById(R.id.lv_course_note);
        waitFor(countIs(notes, 1), 5000);
        // Committing with an empty box should only show a toast and leave the list at one note.
        a.findViewById(R.id.tv_commit_note).performClick();
        assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_edit_note)).setText("Intent 用来启动界面");
        a.findViewById(R.id.tv_commit_note).performClick();
        waitFor(countIs(notes, 2), 5000);
        // The new note is expected at adapter position 0, ahead of the older note.
        assertEquals("Intent 用来启动界面", ((com.hq88.EnterpriseUniversity.bean.CourseNoteItem) notes.getAdapter().getItem(0)).getNoteContent());
    }

    @Test
    public void postsAShare() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        final ListView shares = (ListView) a.findViewById(R.id.lv_share_content);
        waitFor(countIs(shares, 3), 5000);
        ((EditText) a.findViewById(R.id.et_edit_share)).setText("学完第一章了");
        a.findViewById(R.id.tv_commit).performClick();
        waitFor(countIs(shares, 4), 5000);
        // The new share is expected at adapter position 1, not 0, of the four rows.
        assertEquals("学完第一章了", ((com.hq88.EnterpriseUniversity.bean.CourseShare) shares.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void likesUnlikesAndRepliesToAShare() {
        CourseDetailActivity a = open("zhaoliu", "u-1004", "c-101", "");
        final ListView shares = rows((ListView) a.findViewById(R.id.lv_share_content), 3);
        // 第一条是赵六自己的分享，还没人点赞：点赞、取消、再点赞
        for (final String count : new String[]{"1", "0", "1"}) {
            click(row(shares, 1).findViewById(R.id.tv_zan));
            waitFor(new Condition() {
                public boolean met() {
                    return count.equals(text(row(shares, 1), R.id.tv_zan));
                }
            }, 5000);
        }
        click(row(shares, 1).findViewById(R.id.tv_reply));
        // A reply with an empty box should be rejected with the prompt toast checked on the next
        // line.
        guarded(a.findViewById(R.id.tv_commit));
        assertEquals("请输入你的精彩评论", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_edit_share)).setText("欢迎交流");
        guarded(a.findViewById(R.id.tv_commit));
        // The input box empties once the reply is sent.
        waitForText(a, R.id.et_edit_share, "");
        // A second screen for the same user loads the share again from the server, so the like,
        // its selected state and the reply are checked as stored, not as shown on the first
        // screen.
        View share = row(rows((ListView) open("zhaoliu", "u-1004", "c-101", "").findViewById(R.id.lv_share_content), 3), 1);
        assertEquals("1", text(share, R.id.tv_zan));
        assertTrue(share.findViewById(R.id.tv_zan).isSelected());
        assertEquals("欢迎交流", text(row((ListView) share.findViewById(R.id.lv_share_comment), 0), R.id.tv_comment_content));
    }

    @Test
    public void ratesTheCourse() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        videoUrl(a);
        ((ListView) a.findViewById(R.id.lv_share_content)).findViewById(R.id.img_course_like).performClick();
        // The rating window is read as the latest PopupWindow of the application.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RatingBar) pop.getContentView().findViewById(R.id.ratingBar1)).setRating(4f);
        pop.getContentView().findViewById(R.id.btn_rating).performClick();
        waitFor(toastIs("评分成功，谢谢您的评价"), 5000);
        // After a 4-star rating the course detail should report isScore 1 for this user.
        assertTrue(post("course_detail_url", "courseUuid=c-101").contains("\"isScore\":1"));
    }

    @Test
    public void opensRelatedCourses() {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        final RecyclerView related = (RecyclerView) a.findViewById(R.id.lv_share_content).findViewById(R.id.rv_recommend_course);
        waitFor(new Condition() {
            public boolean met() {
                return related.getChildCount() == 3;
            }
        }, 5000);
        // Child 2 of the related-course strip is expected to open course c-109.
        related.getChildAt(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("c-109", next.getStringExtra("courseUuid"));
        a.findViewById(R.id.lv_share_content).findViewById(R.id.tv_recommend_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        // The "more" link opens the course list with the activity extra "6", which
        // CollegeCourseActivity is then launched with to show three courses under its
        // related-courses title.
        assertEquals("6", more.getStringExtra("activity"));
        CollegeCourseActivity list = launch(CollegeCourseActivity.class, more);
        waitFor(countIs((AdapterView<?>) list.findViewById(R.id.gv_course_data), 3), 5000);
        assertEquals("相关课程", text(list, R.id.tv_title));
    }

    @Test
    public void takesTheChapterExam() throws Exception {
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        videoUrl(a);
        a.findViewById(R.id.lv_share_content).findViewById(R.id.tv_goto_exam).performClick();
        Intent exam = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseExamActivity.class.getName(), exam.getComponent().getClassName());
        CourseExamActivity page = launch(CourseExamActivity.class, exam);
        // The exam page must load exactly the examUri it was given, and the page there should name
        // the course and chapter 2, the last studied chapter.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_notice)).getLastLoadedUrl();
        assertEquals(exam.getStringExtra("examUri"), url);
        assertTrue(get(url).contains("《Android 开发入门》课程考试</h3><p>第二章 第一个界面"));
    }

    @Test
    public void faceCheckTimesOutAndTheCourseStaysLocked() {
        // 孙七有人脸照片：要验证（1008）；摄像头权限已给
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The controller is kept, not just the activity, so the screen can be paused and stopped
        // while the face page runs and then restarted.
        ActivityController<CourseDetailActivity> course = course("sunqi", "u-1005", "c-114", "");
        confirm("该视频需要人脸识别验证");
        Intent face = shadowOf(course.get()).getNextStartedActivity();
        assertEquals(FaceDetectExpActivity.class.getName(), face.getComponent().getClassName());
        course.pause().stop();
        FaceDetectExpActivity detect = launch(FaceDetectExpActivity.class, face);
        // 摄像头没有送来预览帧，检测超时
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals("验证超时", ShadowToast.getTextOfLatestToast());
        assertTrue(detect.isFinishing());
        course.restart().resume();
        // After returning from the failed check the player is still not set up, and the server
        // still answers code 1008 for this course.
        assertNull(player(course.get()).dataSourceObjects);
        assertTrue(post("course_detail_url", "courseUuid=c-114").contains("\"code\":\"1008\""));

        // 张三没有人脸照片（1009）：去个人信息页上传
        CourseDetailActivity noPhoto = open("zhangsan", "u-1001", "c-114", "");
        // Account u-1001 gets the other prompt, and confirming it opens PersonalDataActivity.
        confirm("该视频需要人脸识别认证，是否前往个人信息页面认证");
        assertEquals(PersonalDataActivity.class.getName(), shadowOf(noPhoto).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersTheStudyMonitorPrompt() {
        // 管理员向赵六在 Java 编程基础上发起了学习监控
        open("zhaoliu", "u-1004", "c-102", "");
        confirm("管理员向你发起防挂机弹窗，请确定后继续观看！");
        waitFor(new Condition() {
            public boolean met() {
                // An empty logUuid from the monitor endpoint means the confirmation was sent.
                return post("getMyStudyMonitor", "courseUuid=c-102").contains("\"logUuid\":\"\"");
            }
        }, 5000);
    }

    @Test
    public void asksBeforePlayingOverMobileData() {
        // The network is switched before open() so that the screen asks about mobile data during
        // setup.
        network(ConnectivityManager.TYPE_MOBILE);
        CourseDetailActivity a = open("zhangsan", "u-1001", "c-101", "");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("允许“移动网络”观看视频吗？", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertNull(player(a).dataSourceObjects);
        // btn_cancel of this dialog is the choice that lets playback go ahead; the player then
        // starts at the last studied chapter 2.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertTrue(videoUrl(a).endsWith("/media/c-101-2.mp4"));

        CourseDetailActivity other = open("zhangsan", "u-1001", "c-102", "");
        // On a second course, btn_sure of the same dialog finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(other.isFinishing());
    }

    /* ------------------------------------------------------------------ */

    /** The course screen as a course list opens it, for a user logged in with that expiry time. */
    private ActivityController<CourseDetailActivity> course(String name, String uuid, String course, String expires) {
        // The ticket is derived from the name, so each user logs in with a different ticket, which
        // post() later sends back.
        loginAs(name, uuid, "tk-" + name);
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "qiyedaxue", "userExpiredTime", expires);
        // setup() takes the activity through create, start and resume, so the screen starts its
        // loading before the controller is returned.
        screens.add(Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("courseUuid", course).putExtra("isCompany", "1")).setup());
        // The controller just added is the last element, which open() unwraps to the activity.
        return screens.get(screens.size() - 1);
    }

    private CourseDetailActivity open(String name, String uuid, String course, String expires) {
        return course(name, uuid, course, expires).get();
    }

    private static MyJZVideoPlayerStandard player(CourseDetailActivity a) {
        return (MyJZVideoPlayerStandard) a.findViewById(R.id.videocontroller);
    }

    /**
     * The player's display gets its surface, so the media player is prepared (no decoder here: the
     * shadow media player is told the file's length).
     */
    private static void surfaceReady(CourseDetailActivity a) {
        // 1800000 ms is a 30-minute video; the length must be known before the surface arrives,
        // since the player is prepared once it gets a surface.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl(a)), new ShadowMediaPlayer.MediaInfo(1800000, 0));
        // A SurfaceTexture with texture name 0 at 640×360 stands for the display; handing it to
        // JZMediaManager starts preparation.
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        waitFor(new Condition() {
            public boolean met() {
                // The check reads the media player inside MyJZMediaSystem, since a null player
                // means preparation has not started yet.
                android.media.MediaPlayer mp = ((MyJZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
                return mp != null && mp.isPlaying();
            }
        }, 5000);
    }

    private static RecyclerView chapterStrip(CourseDetailActivity a) {
        return (RecyclerView) a.findViewById(R.id.lv_share_content).findViewById(R.id.rv_chapter);
    }

    /** Waits until the player is set up with a chapter's address, and returns it. */
    private static String videoUrl(final CourseDetailActivity a) {
        waitFor(new Condition() {
            public boolean met() {
                // Non-null dataSourceObjects marks the point at which the player has been given an
                // address; getCurrentUrl is read only after that.
                return player(a).dataSourceObjects != null;
            }
        }, 5000);
        return player(a).getCurrentUrl().toString();
    }

    private static Condition urlEnds(final CourseDetailActivity a, final String end) {
        return new Condition() {
            public boolean met() {
                // The null check comes first so that getCurrentUrl is not called before the player
                // has any data source.
                return player(a).dataSourceObjects != null && player(a).getCurrentUrl().toString().endsWith(end);
            }
        };
    }

    /** The panels load their data when their slide-in animation ends. */
    private static void endAnimation(View panel) {
        Animation anim = panel.getAnimation();
        // The animation is initialised with the panel's own size, and a parent of zero size.
        anim.initialize(panel.getWidth(), panel.getHeight(), 0, 0);
        anim.setStartTime(0);
        // A time far beyond any duration makes the animation finish in this single step, so its
        // end listener runs and the panel loads.
        anim.getTransformation(Long.MAX_VALUE / 2, new android.view.animation.Transformation());
    }

    /** A request as the logged-in app makes it (uuid and ticket from the stored session). */
    private static String post(String endpoint, String form) {
        Context c = RuntimeEnvironment.getApplication();
        // The uuid and ticket come from the stored session of the last loginAs, and default to
        // empty strings when none are stored.
        String body = "uuid=" + PreferenceHelper.readString(c, "qiyedaxue", "uuid", "")
                + "&ticket=" + PreferenceHelper.readString(c, "qiyedaxue", "ticket", "") + "&" + form;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(AppContext.getInstance().getApiHead() + "/" + endpoint).openConnection();
            // setDoOutput makes the request a POST, with the form written as UTF-8 before the
            // response is read.
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.getBytes("UTF-8"));
            return read(conn.getInputStream());
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked so that post can be called inside
            // Condition.met without a throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String get(String url) throws java.io.IOException {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start of input, so the whole stream becomes one
        // token; an empty stream has no token and gives "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
