/*
 * A background-music choice for courseware: id, title, path, selected flag and volume. It is
 * Serializable and has both a no-argument constructor and a full one.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.Serializable;

/**
 * 图文课件的背景音乐
 */
public class MusicInfo implements Serializable {
    private String uuid;
    private String title;//音乐名称
    private String path;//播放地址
    private boolean check;//是否选中
    /**
     * Not clamped: setmVolume stores any int, so 150 or -5 are kept as is. Keep the value within 0
     * to 100 at the caller.
     */
    private int mVolume;//音量 0-100

    /**
     * Leaves check false, mVolume 0 and every string null.
     */
    public MusicInfo() {
    }

    /**
     * Argument order is id, title, path, check, volume. The three Strings can be swapped without a
     * compile error.
     */
    public MusicInfo(String uuid, String title, String path, boolean check, int mVolume) {
        this.uuid = uuid;
        this.title = title;
        this.path = path;
        this.check = check;
        this.mVolume = mVolume;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getmVolume() {
        return mVolume;
    }

    public void setmVolume(int mVolume) {
        this.mVolume = mVolume;
    }
}
