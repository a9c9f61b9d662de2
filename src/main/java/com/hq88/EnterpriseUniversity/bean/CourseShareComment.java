/*
 * One reply under a share: the replier's id, name, avatar path, text and time, all stored as
 * strings with no parsing or checks.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 分享的一条回复
 */
public class CourseShareComment {
    /**
     * This object has no field pointing back to its parent share. The share is known only from the
     * CourseShare whose commendList holds this reply.
     */
    private String shareUserUuid;
    private String username;
    private String imagePath;//头像
    private String content;
    /**
     * Raw time string, never parsed here.
     */
    private String shareTime;

    public String getShareUserUuid() {
        return shareUserUuid;
    }

    public void setShareUserUuid(String shareUserUuid) {
        this.shareUserUuid = shareUserUuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }
}
