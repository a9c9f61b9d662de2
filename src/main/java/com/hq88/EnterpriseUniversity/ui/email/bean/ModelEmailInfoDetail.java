/*
 * Full view of one mail. It extends Entity, so the same object carries the response's shared
 * fields, such as the code and message that other screens check, next to the mail data. The sender
 * is described by four separate strings (sendUuid, sendName, sendTrueName and sendUserPhoto) that
 * are filled independently, and nothing links them or checks them.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

import com.hq88.EnterpriseUniversity.bean.Entity;

/**
 * 邮件详情（含发信人）
 */
public class ModelEmailInfoDetail extends Entity {
    private String title;
    /**
     * Kept exactly as set. Nothing here strips or escapes the markup.
     */
    private String content;//html
    private String sendTime;
    private String sendUuid;
    private String sendName;
    private String sendTrueName;
    private String sendUserPhoto;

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

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendUuid() {
        return sendUuid;
    }

    public void setSendUuid(String sendUuid) {
        this.sendUuid = sendUuid;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTrueName() {
        return sendTrueName;
    }

    public void setSendTrueName(String sendTrueName) {
        this.sendTrueName = sendTrueName;
    }

    public String getSendUserPhoto() {
        return sendUserPhoto;
    }

    public void setSendUserPhoto(String sendUserPhoto) {
        this.sendUserPhoto = sendUserPhoto;
    }
}
