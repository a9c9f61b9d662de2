/*
 * One replay segment, holding only its video path string.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 直播回放的一段视频
 */
public class LiveDetailVedioBeanItem {
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
