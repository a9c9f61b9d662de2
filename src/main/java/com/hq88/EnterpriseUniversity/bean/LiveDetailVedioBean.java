/*
 * Entity subclass wrapping a list of LiveDetailVedioBeanItem entries, which is null until
 * setVideoList runs.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class LiveDetailVedioBean extends Entity {
    private List<LiveDetailVedioBeanItem> videoList;

    public List<LiveDetailVedioBeanItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<LiveDetailVedioBeanItem> videoList) {
        this.videoList = videoList;
    }
}
