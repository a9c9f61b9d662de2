package com.hq88.EnterpriseUniversity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.hq88.EnterpriseUniversity.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/** The face capture that CourseDetailActivity opens before playback. */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectExpActivityTest {

    @Test
    public void capturedFaceIsKeptForTheCourseToVerify() {
        FaceDetectExpActivity face = Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent()).setup().get();
        HashMap<String, String> images = new HashMap<String, String>();
        images.put("bestImage0", "aGVhZA==");
        // 人脸 SDK 检测到人脸时的回调
        face.onDetectCompletion(FaceStatusEnum.OK, "", images);
        assertEquals("aGVhZA==", AppConfig.getBase64Image());
        assertTrue(face.isFinishing());
    }

    @Test
    public void noFaceWithinTheDetectionTimeEndsWithTimeout() {
        FaceDetectExpActivity face = Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("验证超时", ShadowToast.getTextOfLatestToast());
        assertTrue(face.isFinishing());
    }
}
