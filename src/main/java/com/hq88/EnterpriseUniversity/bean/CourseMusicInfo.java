/*
 * Background-music choices on top of Entity's code and message. list holds MusicBean entries, each
 * with an id, a display name and a path to the audio.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 背景音乐列表
 */
public class CourseMusicInfo extends Entity {
    private List<MusicBean> list;

    /**
     * Returns the stored list itself, which is null until setList is called.
     */
    public List<MusicBean> getList() {
        return list;
    }

    public void setList(List<MusicBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances can be created without an enclosing CourseMusicInfo.
     */
    public static class MusicBean {
        private String uuid;
        private String musicName;
        private String musicPath;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getMusicName() {
            return musicName;
        }

        public void setMusicName(String musicName) {
            this.musicName = musicName;
        }

        public String getMusicPath() {
            return musicPath;
        }

        public void setMusicPath(String musicPath) {
            this.musicPath = musicPath;
        }
    }
}
