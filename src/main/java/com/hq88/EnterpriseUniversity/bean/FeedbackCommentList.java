/*
 * One page of replies to a feedback item: totalPage plus FeedbackCommentListItem rows, with
 * Entity's code and message.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 意见反馈的回复列表（分页）
 */
public class FeedbackCommentList extends Entity {
    private int totalPage;//总页数
    private List<FeedbackCommentListItem> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<FeedbackCommentListItem> getList() {
        return list;
    }

    public void setList(List<FeedbackCommentListItem> list) {
        this.list = list;
    }
}
