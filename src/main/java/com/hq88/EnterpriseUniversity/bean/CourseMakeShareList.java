/*
 * Holds one page of the user's shared courses on top of Entity's code and message: totalPages is
 * the page count and data holds the CourseMakeShareListInfo rows.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 我的分享课程列表（分页）
 */
public class CourseMakeShareList extends Entity {
    private int totalPages;
    private List<CourseMakeShareListInfo> data;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<CourseMakeShareListInfo> getData() {
        return data;
    }

    public void setData(List<CourseMakeShareListInfo> data) {
        this.data = data;
    }
}
