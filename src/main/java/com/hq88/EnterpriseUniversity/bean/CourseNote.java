/*
 * One batch of course notes with Entity's code and message. totalCount is stored separately from
 * list, so it need not equal list.size().
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 课程笔记列表
 */
public class CourseNote extends Entity {
    private int totalCount;
    private List<CourseNoteItem> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CourseNoteItem> getList() {
        return list;
    }

    public void setList(List<CourseNoteItem> list) {
        this.list = list;
    }
}
