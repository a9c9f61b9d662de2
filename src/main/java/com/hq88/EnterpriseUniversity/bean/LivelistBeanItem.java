/*
 * Describes one entry in a list of live videos. It has the same uuid, title, status, cover, guest
 * and start-time fields as LiveHostGetIntoLive, plus a user name and two int flags. Unlike most
 * beans here it does not extend Entity. Values pass through its setters and getters unchanged.
 */
package com.hq88.EnterpriseUniversity.bean;

public class LivelistBeanItem {

    /**
     * Both flags are ints, not booleans, so any int is stored as given and the default is 0. The
     * accessors are getIsTrans/setIsTrans and getIsMaster/setIsMaster.
     */
    private int isTrans;
    private int isMaster;
    private String liveVideoUserName;
    private String liveVideoUuid;
    private String liveVideoTitle;
    /**
     * The status is a plain int with no codes defined here, and it reads 0 until set.
     */
    private int liveVideoStatus;
    private String liveVideoCoverUrl;
    private String liveVideoGuestName;
    /**
     * The start time stays a string, so sorting or comparing entries by time requires parsing it
     * first.
     */
    private String liveVideoStartTime;

    public int getIsTrans() {
        return isTrans;
    }

    public void setIsTrans(int isTrans) {
        this.isTrans = isTrans;
    }

    public int getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(int isMaster) {
        this.isMaster = isMaster;
    }

    public String getLiveVideoUserName() {
        return liveVideoUserName;
    }

    public void setLiveVideoUserName(String liveVideoUserName) {
        this.liveVideoUserName = liveVideoUserName;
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
}
