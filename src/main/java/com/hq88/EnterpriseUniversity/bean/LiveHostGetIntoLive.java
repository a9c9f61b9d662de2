/*
 * Holds what the server returns about one live video when a host enters it: the uuid, title,
 * status, cover, guest, start time, remarks, push-stream address and a number. It is a mutable
 * holder that extends Entity. Each setter stores its value unchecked, and each getter hands it
 * back unchanged. Until set, every String field is null and the status is 0.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 直播进去的时候获取的
 */
public class LiveHostGetIntoLive extends Entity{

    private String liveVideoUuid;
    private String liveVideoTitle;
    /**
     * The status is a bare int whose values are not defined in this class, so anything that
     * branches on it must know the server's codes.
     */
    private int liveVideoStatus;
    private String liveVideoCoverUrl;
    private String liveVideoGuestName;
    /**
     * The start time is kept as text, not parsed, so its format is whatever the caller stored.
     */
    private String liveVideoStartTime;
    private String remarks;
    /**
     * The push-stream address is kept as a plain string, and nothing here checks that it is a
     * usable URL.
     */
    private String pushStreamUrl;
    /**
     * The number is held as a String rather than a numeric type, so leading zeros or non-digit
     * text come back exactly as set.
     */
    private String number;

    public String getLiveVideoUuid() {
        return liveVideoUuid;
    }

    public void setLiveVideoUuid(String liveVideoUuid) {
        this.liveVideoUuid = liveVideoUuid;
    }

    public String getLiveVideoTitle() {
        return liveVideoTitle;
    }

    public void setLiveVideoTitle(String liveVideoTitle) {
        this.liveVideoTitle = liveVideoTitle;
    }

    public int getLiveVideoStatus() {
        return liveVideoStatus;
    }

    public void setLiveVideoStatus(int liveVideoStatus) {
        this.liveVideoStatus = liveVideoStatus;
    }

    public String getLiveVideoCoverUrl() {
        return liveVideoCoverUrl;
    }

    public void setLiveVideoCoverUrl(String liveVideoCoverUrl) {
        this.liveVideoCoverUrl = liveVideoCoverUrl;
    }

    public String getLiveVideoGuestName() {
        return liveVideoGuestName;
    }

    public void setLiveVideoGuestName(String liveVideoGuestName) {
        this.liveVideoGuestName = liveVideoGuestName;
    }

    public String getLiveVideoStartTime() {
        return liveVideoStartTime;
    }

    public void setLiveVideoStartTime(String liveVideoStartTime) {
        this.liveVideoStartTime = liveVideoStartTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPushStreamUrl() {
        return pushStreamUrl;
    }

    public void setPushStreamUrl(String pushStreamUrl) {
        this.pushStreamUrl = pushStreamUrl;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
