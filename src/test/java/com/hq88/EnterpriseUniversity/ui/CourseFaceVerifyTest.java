/*
 * Drives a course that requires face verification from opening to playback. The course detail
 * screen asks for confirmation and starts the face screen. That screen gets one camera preview
 * frame and finishes. The course is then brought back, which uploads the face and plays the
 * course. The course controller stays alive throughout, so pausing and stopping it before the face
 * screen and restarting and resuming it afterwards mirror leaving the course and returning to it.
 */
package com.hq88.EnterpriseUniversity.ui;

import static com.hq88.EnterpriseUniversity.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;

import com.hq88.EnterpriseUniversity.R;
import com.hq88.EnterpriseUniversity.ui.videoplay.view.MyJZVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** 要人脸验证的课程：摄像头的第一帧当作人脸，上传验证通过后课程开始播放 */
@RunWith(RobolectricTestRunner.class)
public class CourseFaceVerifyTest {

    @Test
    public void faceFromTheCameraUnlocksTheCourse() {
        restartServer();
        network(ConnectivityManager.TYPE_WIFI);
        // Granted before the course opens, so the face screen it leads to can use the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // 孙七有人脸照片，打开安全生产规范（1008）并确认去验证
        loginAs("sunqi", "u-1005", "tk-sunqi");
        ActivityController<CourseDetailActivity> course = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("courseUuid", "c-114").putExtra("isCompany", "1")).setup();
        confirm("该视频需要人脸识别验证");
        Intent face = shadowOf(course.get()).getNextStartedActivity();
        course.pause().stop();
        FaceDetectExpActivity detect = launch(FaceDetectExpActivity.class, face);
        Camera camera = ReflectionHelpers.getField(detect, "mCamera");
        // 640 × 480 pixels at one and a half bytes each gives 460800 bytes, the size of one
        // preview frame in the camera's default preview format.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Every byte gets the same value; only the frame's size and arrival matter to the test.
        Arrays.fill(frame, (byte) 0x80);
        // A single preview callback is enough for the face screen to finish, as the next assert
        // shows.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(detect.isFinishing());

        // 回到课程：上传这张人脸，验证通过后课程重新加载并播放
        course.restart().resume();
        waitForToast("认证成功");
        final MyJZVideoPlayerStandard player = (MyJZVideoPlayerStandard) course.get().findViewById(R.id.videocontroller);
        // The player gets its data sources only after the course reloads, so the test waits
        // instead of reading them at once.
        waitFor(new Condition() {
            public boolean met() {
                return player.dataSourceObjects != null;
            }
        }, 5000);
        assertTrue(player.getCurrentUrl().toString().endsWith("/media/c-114-1.mp4"));
        course.destroy();
    }
}
