/* Stand-in for the Qiniu short-video SDK: recording settings, among them the path of the saved video. A stand-in: it keeps what it is given. */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {

    long maxRecordDuration;
    String videoCacheDir;
    String videoFilepath;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public PLRecordSetting setVideoCacheDir(String videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }
}
