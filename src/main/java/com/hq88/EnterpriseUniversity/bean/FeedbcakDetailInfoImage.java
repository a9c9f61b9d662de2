/*
 * One feedback picture as two path strings, full-size and thumbnail. Nothing here ties them
 * together or checks that both are set.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 意见反馈的一张图片
 */
public class FeedbcakDetailInfoImage {
    private String bigPicPath;//大图
    private String smallPicPath;//缩略图

    public String getBigPicPath() {
        return bigPicPath;
    }

    public void setBigPicPath(String bigPicPath) {
        this.bigPicPath = bigPicPath;
    }

    public String getSmallPicPath() {
        return smallPicPath;
    }

    public void setSmallPicPath(String smallPicPath) {
        this.smallPicPath = smallPicPath;
    }
}
