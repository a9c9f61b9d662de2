/*
 * One page of live sessions: totalPages plus LivelistBeanItem rows, with Entity's code and
 * message.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 直播列表（分页）
 */
public class LivelistBean extends Entity {
    private int totalPages;
    private List<LivelistBeanItem> list;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<LivelistBeanItem> getList() {
        return list;
    }

    public void setList(List<LivelistBeanItem> list) {
        this.list = list;
    }
}
