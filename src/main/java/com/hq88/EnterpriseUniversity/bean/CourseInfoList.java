/*
 * One page of a course list result: the total number of matching courses, the courses on this
 * page, and the course types sent with it, each type given as a uuid and a name.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 课程列表（分页）及课程分类
 */
public class CourseInfoList extends Entity {
    /**
     * The total across all pages, not the size of list. For example, 45 total with 10 per page
     * means more pages remain while fewer than 45 are loaded.
     */
    private int totalCount;//总条数
    private List<CourseInfo> list;
    private List<CourseTypeListBean> courseTypeList;//课程类型

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CourseInfo> getList() {
        return list;
    }

    public void setList(List<CourseInfo> list) {
        this.list = list;
    }

    public List<CourseTypeListBean> getCourseTypeList() {
        return courseTypeList;
    }

    public void setCourseTypeList(List<CourseTypeListBean> courseTypeList) {
        this.courseTypeList = courseTypeList;
    }

    /**
     * Static, so instances can exist without an enclosing CourseInfoList.
     */
    public static class CourseTypeListBean {
        private String typeUuid;
        private String typeName;

        public String getTypeUuid() {
            return typeUuid;
        }

        public void setTypeUuid(String typeUuid) {
            this.typeUuid = typeUuid;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
