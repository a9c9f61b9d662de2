/*
 * One home-page notice: id, title, publish time and a read marker. All are strings, and nothing is
 * parsed.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 首页公告
 */
public class LearnPageInfoNotice {
    private String uuid;
    private String title;
    private String publishTime;
    /**
     * Compared as text, so only exactly "0" means unread. Null, "00" or any other text falls
     * outside that case.
     */
    private String lookCount;//"0" 未读

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getLookCount() {
        return lookCount;
    }

    public void setLookCount(String lookCount) {
        this.lookCount = lookCount;
    }
}
