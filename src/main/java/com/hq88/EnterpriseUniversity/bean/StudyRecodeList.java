/*
 * Holds one page of study records: the total page count plus the rows of the current page. Each
 * row is a course the user has studied, with its last study time, resume point and length.
 * ListBean is a static nested class, so rows can be built without an outer instance. The outer
 * object only holds the list and does not check that its size fits totalPages.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 学习记录（分页）
 */
public class StudyRecodeList extends Entity {
    /**
     * An int, so it reads 0 until set.
     */
    private int totalPages;
    /**
     * Holds only the rows of the current page and is null until set, so check it before iterating.
     */
    private List<ListBean> list;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A single studied course. studyPoint and courseTime are both strings, so a progress fraction
     * needs both parsed first; for example, 300 of 1200 gives a quarter.
     */
    public static class ListBean {
        private String courseUuid;
        /**
         * isCompany is a String here but an int in StudyWayDetail's course rows, so the two cannot
         * be compared directly.
         */
        private String isCompany;
        private String courseName;
        private String imagePath;
        private String teacherName;
        private String beginStudyTime;//上次学习时间
        private String studyPoint;//学到的时间点
        private String courseTime;//课程时长

        public String getCourseUuid() {
            return courseUuid;
        }

        public void setCourseUuid(String courseUuid) {
            this.courseUuid = courseUuid;
        }

        public String getIsCompany() {
            return isCompany;
        }

        public void setIsCompany(String isCompany) {
            this.isCompany = isCompany;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getBeginStudyTime() {
            return beginStudyTime;
        }

        public void setBeginStudyTime(String beginStudyTime) {
            this.beginStudyTime = beginStudyTime;
        }

        public String getStudyPoint() {
            return studyPoint;
        }

        public void setStudyPoint(String studyPoint) {
            this.studyPoint = studyPoint;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }
    }
}
