/*
 * Carries one course row: a course uuid, image path, course and teacher names, last study time,
 * progress, a certificate uuid and a type string, with isCompany as the only numeric field. It
 * does not extend Entity, and each value is read back exactly as set.
 */
package com.hq88.EnterpriseUniversity.bean;

public class TodayTaskListBean {

        private String courseUuid;
        private String imagePath;
        private String courseName;
        private String teacherName;
        /**
         * An int flag that reads 0 until set; the class attaches no meaning to specific values.
         */
        private int isCompany;
        private String lastStudyTime;
        /**
         * Progress is held as text, so any percentage math needs parsing first.
         */
        private String userProgress;
        /**
         * Null until set; no link to courseUuid is checked here.
         */
        private String certificateUuid;

        /**
         * Free-form string; nothing here restricts which values it may hold.
         */
        private String type;

        public String getCourseUuid() {
            return courseUuid;
        }

        public void setCourseUuid(String courseUuid) {
            this.courseUuid = courseUuid;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public int getIsCompany() {
            return isCompany;
        }

        public void setIsCompany(int isCompany) {
            this.isCompany = isCompany;
        }

        public String getLastStudyTime() {
            return lastStudyTime;
        }

        public void setLastStudyTime(String lastStudyTime) {
            this.lastStudyTime = lastStudyTime;
        }

        public String getUserProgress() {
            return userProgress;
        }

        public void setUserProgress(String userProgress) {
            this.userProgress = userProgress;
        }

        public String getCertificateUuid() {
            return certificateUuid;
        }

        public void setCertificateUuid(String certificateUuid) {
            this.certificateUuid = certificateUuid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

}
