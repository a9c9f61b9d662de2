/*
 * One row of a mail list, carried inside ModelEmailInfos rather than standing alone as an Entity
 * response. Every field but isread is an unparsed String, so sendTime is stored exactly as
 * received and never checked or converted.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

/**
 * 邮件列表的一项
 */
public class ModelEmailInfo {
    private String mialUuid;
    private String title;
    private String content;
    private String sendName;
    private String sendTime;
    private String sendUserPhoto;
    /**
     * An int field defaults to 0, so a new object counts as unread until setIsread(1) is called.
     */
    private int isread;//0 未读，1 已读

    public String getMialUuid() {
        return mialUuid;
    }

    public void setMialUuid(String mialUuid) {
        this.mialUuid = mialUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendUserPhoto() {
        return sendUserPhoto;
    }

    public void setSendUserPhoto(String sendUserPhoto) {
        this.sendUserPhoto = sendUserPhoto;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }
}
