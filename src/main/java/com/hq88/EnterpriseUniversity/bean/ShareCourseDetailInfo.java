/*
 * Groups a status code and message with three kinds of course data. CompanyCourseBean holds a
 * title, an image path and a share video type. CourseConfigBean holds background music settings
 * and a play type. ChapterFilesBean entries each hold an image path, an audio path, intro text and
 * a chapter time. The three nested classes are static, so each can be built and filled on its own
 * before being attached through the outer setters. Every value goes in and out unchanged with no
 * parsing or checks, and references stay null until set.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.Serializable;
import java.util.List;

public class ShareCourseDetailInfo implements Serializable {

    /**
     * Plain int, so it reads 0 until setCode is called; nothing in this class gives meaning to
     * particular values.
     */
    private int code;
    private String message;
    private CompanyCourseBean companyCourse;
    private CourseConfigBean courseConfig;
    /**
     * Null until setChapterFiles runs; the getter hands back the same list, so changes made
     * through it show up in this object.
     */
    private List<ChapterFilesBean> chapterFiles;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CompanyCourseBean getCompanyCourse() {
        return companyCourse;
    }

    public void setCompanyCourse(CompanyCourseBean companyCourse) {
        this.companyCourse = companyCourse;
    }

    public CourseConfigBean getCourseConfig() {
        return courseConfig;
    }

    public void setCourseConfig(CourseConfigBean courseConfig) {
        this.courseConfig = courseConfig;
    }

    public List<ChapterFilesBean> getChapterFiles() {
        return chapterFiles;
    }

    public void setChapterFiles(List<ChapterFilesBean> chapterFiles) {
        this.chapterFiles = chapterFiles;
    }

    public static class CourseConfigBean {
        private String musicUuid;
        private String musicName;
        /**
         * Status and volume are kept as text, so a caller needing a number has to parse
         * musicVolume itself.
         */
        private String musicStatus;
        private String musicVolume;
        private String playType;

        public String getMusicStatus() {
            return musicStatus;
        }

        public void setMusicStatus(String musicStatus) {
            this.musicStatus = musicStatus;
        }

        public String getMusicVolume() {
            return musicVolume;
        }

        public void setMusicVolume(String musicVolume) {
            this.musicVolume = musicVolume;
        }

        public String getMusicUuid() {
            return musicUuid;
        }

        public void setMusicUuid(String musicUuid) {
            this.musicUuid = musicUuid;
        }

        public String getMusicName() {
            return musicName;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public String getPlayType() {
            return playType;
        }

        public void setPlayType(String playType) {
            this.playType = playType;
        }
    }

    public static class CompanyCourseBean {
        private String courseName;
        /**
         * Held as an opaque string; this class neither checks nor maps its values.
         */
        private String shareVideoType;
        private String courseImagePath;

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getShareVideoType() {
            return shareVideoType;
        }

        public void setShareVideoType(String shareVideoType) {
            this.shareVideoType = shareVideoType;
        }

        public String getCourseImagePath() {
            return courseImagePath;
        }

        public void setCourseImagePath(String courseImagePath) {
            this.courseImagePath = courseImagePath;
        }
    }

    public static class ChapterFilesBean {
        private String imagePath;
        private String audioPath;
        private String introduce;
        /**
         * Kept as a string in whatever format was set; no duration arithmetic happens here.
         */
        private String chapterTime;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public void setAudioPath(String audioPath) {
            this.audioPath = audioPath;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getChapterTime() {
            return chapterTime;
        }

        public void setChapterTime(String chapterTime) {
            this.chapterTime = chapterTime;
        }
    }
}
