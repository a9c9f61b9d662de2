/*
 * Describes a study path as an ordered list of stages, each with its name, progress, open flag and
 * courses, so the data nests as path, then stage, then course. Both nested classes are static, so
 * stages and courses can be built on their own. No method checks that a stage's course list is
 * non-null or that isOpen holds only expected values.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 学习路径详情：各阶段及其课程
 */
public class StudyWayDetail extends Entity {
    /**
     * Stages in list order; null until set.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String nodeName;//阶段名称
        private String studyRate;//学习进度
        /**
         * An int, so a stage whose flag was never set reads 0 rather than 1.
         */
        private int isOpen;//1 已开放
        /**
         * Courses of this stage; null until set.
         */
        private List<CourseListBean> courseList;

        public String getNodeName() {
            return nodeName;
        }

        public void setNodeName(String nodeName) {
            this.nodeName = nodeName;
        }

        public String getStudyRate() {
            return studyRate;
        }

        public void setStudyRate(String studyRate) {
            this.studyRate = studyRate;
        }

        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * One course inside a stage. isCompany is an int here, while StudyRecodeList and
         * TrainPlanStageList keep a field of the same name as a String.
         */
        public static class CourseListBean {
            private String courseUuid;
            private String courseName;
            private String courseImg;
            private int isCompany;

            public String getCourseUuid() {
                return courseUuid;
            }

            public void setCourseUuid(String courseUuid) {
                this.courseUuid = courseUuid;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public String getCourseImg() {
                return courseImg;
            }

            public void setCourseImg(String courseImg) {
                this.courseImg = courseImg;
            }

            public int getIsCompany() {
                return isCompany;
            }

            public void setIsCompany(int isCompany) {
                this.isCompany = isCompany;
            }
        }
    }
}
