/*
 * Details of one live video: its uuid, title, int status, cover URL, guest name, start time and
 * remarks. It also holds a watch stream URL, a group id and two int flags, each with a getter and
 * setter on top of Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

public class LiveDetailBean extends Entity {
    /**
     * isMaster and isTrans are plain ints that default to 0 until set, with no range check.
     */
    private int isMaster;
    private int isTrans;
    private String groupId;
    /**
     * The RTMP watch URL is kept as a plain string; nothing here validates its form.
     */
    private String watchStreamRtmpUrl;
    private String liveVideoUuid;
    private String liveVideoTitle;
    /**
     * Status is a bare int, returned exactly as set.
     */
    private int liveVideoStatus;
    private String liveVideoCoverUrl;
    private String liveVideoGuestName;
    /**
     * The start time is a string with no parsing or format check.
     */
    private String liveVideoStartTime;
    private String remarks;

    public int getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public int getIsTrans() {
        return isTrans;
    }

    public void setIsTrans(int isTrans) {
        this.isTrans = isTrans;
    }

    public String getWatchStreamRtmpUrl() {
        return watchStreamRtmpUrl;
    }

    public void setWatchStreamRtmpUrl(String watchStreamRtmpUrl) {
        this.watchStreamRtmpUrl = watchStreamRtmpUrl;
    }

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

    /**
     * The groupId accessors come last, apart from the field's declaration near the top.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
