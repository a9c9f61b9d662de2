/*
 * Static, process-wide settings that screens read and write directly. They cover an app-center
 * reload flag, the micro-course video folder, the face-recognition license names, the Base64 face
 * image used for course authentication, the current course detail and whether video seeking is
 * allowed. All values live only in memory, so a new process starts again from the initial values
 * shown here.
 */
package com.hq88.EnterpriseUniversity;

import android.os.Environment;

import com.hq88.EnterpriseUniversity.bean.CourseDetail;

/**
 * 应用程序配置：各页面之间共用的运行时设置。
 */
public class AppConfig {

    /** 最近使用的应用有变化，应用中心返回时需要重新加载 */
    public static boolean isRefLastUseApp = false;

    /** 微课录制的视频保存目录（以 / 结尾） */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/EnterpriseUniversity/VideoRecord/";

    /** 百度人脸识别的 License */
    public static final String licenseID = "YOUR_FACE_LICENSE_ID";
    public static final String licenseFileName = "idl-license.face-android";

    /** 人脸采集得到的 Base64 图像，课程详情认证时上传 */
    private static String base64Image = "";

    /** 当前课程详情 */
    private static CourseDetail courseDetail;

    /** 视频能否拖动进度（防快进设置） */
    private static boolean isSeekProgress = true;

    public static String getBase64Image() {
        return base64Image;
    }

    public static void setBase64Image(String base64Image) {
        AppConfig.base64Image = base64Image;
    }

    public static void setCourseDetail(CourseDetail courseDetail) {
        AppConfig.courseDetail = courseDetail;
    }

    public static boolean isIsSeekProgress() {
        return isSeekProgress;
    }

    public static void setIsSeekProgress(boolean isSeekProgress) {
        AppConfig.isSeekProgress = isSeekProgress;
    }
}
