/*
 * Details of one feedback item: title, text, time, the device and version data sent with it, and
 * the attached pictures, plus Entity's code and message. Each picture is a FeedbcakDetailInfoImage
 * holding a full-size path and a thumbnail path.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 意见反馈详情
 */
public class FeedbackDetailInfo extends Entity {
    private String title;
    private String content;
    private String createTime;
    /**
     * Device, OS version and client version are free text, stored without any format check.
     */
    private String device;//设备
    private String osVersion;//系统版本
    private String clientVersion;//客户端版本
    /**
     * Null when no pictures were set. Check it before indexing, for example before calling get(0).
     */
    private List<FeedbcakDetailInfoImage> picList;//图片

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public List<FeedbcakDetailInfoImage> getPicList() {
        return picList;
    }

    public void setPicList(List<FeedbcakDetailInfoImage> picList) {
        this.picList = picList;
    }
}
