/*
 * One page of CourseShare entries with totalPages, plus Entity's code and message, which report
 * whether the request succeeded.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 课程分享（评论）列表（分页）
 */
public class CourseShares extends Entity {
    private int totalPages;
    private List<CourseShare> list;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<CourseShare> getList() {
        return list;
    }

    public void setList(List<CourseShare> list) {
        this.list = list;
    }
}
