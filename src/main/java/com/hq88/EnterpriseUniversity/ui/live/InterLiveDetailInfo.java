/*
 * Callback that passes back a live's main image path and status.
 */
package com.hq88.EnterpriseUniversity.ui.live;

/**
 * 直播详情参数回传
 */
public interface InterLiveDetailInfo {
    void setMainImage(String imagePath);
    void setliveStauts(int status);
}
