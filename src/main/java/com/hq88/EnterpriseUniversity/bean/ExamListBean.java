/*
 * One page of exam rows: totalPages plus ExamListBeanInfo items, with code and message inherited
 * from Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 考试列表（分页）
 */
public class ExamListBean extends Entity {
    private int totalPages;
    private List<ExamListBeanInfo> list;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<ExamListBeanInfo> getList() {
        return list;
    }

    public void setList(List<ExamListBeanInfo> list) {
        this.list = list;
    }
}
