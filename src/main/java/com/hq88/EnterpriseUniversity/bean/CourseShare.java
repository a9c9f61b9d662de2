/*
 * One course share together with its author, its like state and its nested replies. Unlike the
 * page wrapper CourseShares, it does not extend Entity, so it carries no code or message of its
 * own. All counts and flags are strings.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 一条课程分享及其回复
 */
public class CourseShare {
    private String shareUuid;
    private String username;
    /**
     * Only "1" has a stated meaning. Compare with equals; null or any other text falls outside
     * that case.
     */
    private String sex;//1 男
    private String imagePath;//头像
    private String content;
    /**
     * Held as text. To show a local like, parse, add one and store back as a string; for example,
     * "12" becomes "13".
     */
    private String supportNum;//点赞数
    /**
     * Test with "1".equals(isSupport), so that null counts as not liked.
     */
    private String isSupport;//1 已点赞
    /**
     * The replies to this share. The list is null when never set, so check it before iterating.
     */
    private List<CourseShareComment> commendList;//回复

    public String getShareUuid() {
        return shareUuid;
    }

    public void setShareUuid(String shareUuid) {
        this.shareUuid = shareUuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(String supportNum) {
        this.supportNum = supportNum;
    }

    public String getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(String isSupport) {
        this.isSupport = isSupport;
    }

    public List<CourseShareComment> getCommendList() {
        return commendList;
    }

    public void setCommendList(List<CourseShareComment> commendList) {
        this.commendList = commendList;
    }
}
