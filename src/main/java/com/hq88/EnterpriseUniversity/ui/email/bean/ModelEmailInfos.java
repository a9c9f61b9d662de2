/*
 * One page of a mail listing: the ModelEmailInfo rows plus totalCount, unreadCount and totalPages.
 * Nothing ties the list size to these counts, and each int reads 0 until it is set.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

import com.hq88.EnterpriseUniversity.bean.Entity;
import java.util.List;

/**
 * 邮件列表（分页）
 */
public class ModelEmailInfos extends Entity {
    private int totalCount;
    private int unreadCount;
    private int totalPages;
    private List<ModelEmailInfo> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<ModelEmailInfo> getList() {
        return list;
    }

    public void setList(List<ModelEmailInfo> list) {
        this.list = list;
    }
}
