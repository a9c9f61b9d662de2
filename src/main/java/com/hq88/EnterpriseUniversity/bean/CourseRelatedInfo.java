/*
 * Related courses as CourseInfo items, with the overall count kept apart from the list and
 * Entity's code and message inherited.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 相关课程列表（分页）
 */
public class CourseRelatedInfo extends Entity {
    private int totalCount;//总条数
    private List<CourseInfo> list;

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
}
