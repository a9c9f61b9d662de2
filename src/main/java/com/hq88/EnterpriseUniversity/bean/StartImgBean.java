package com.hq88.EnterpriseUniversity.bean;

/**
 * Adds a single appStartImg string to the fields inherited from Entity.
 */
public class StartImgBean extends Entity {
    private String appStartImg;

    public String getAppStartImg() {
        return appStartImg;
    }

    public void setAppStartImg(String appStartImg) {
        this.appStartImg = appStartImg;
    }
}
