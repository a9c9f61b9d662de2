/*
 * Extends Entity with a key plus long values for an upload's file length, current and last
 * offsets, current and last time points, and the differences between them. Every member is a plain
 * setter or getter, so any speed is worked out by the code that fills them.
 */
package com.hq88.EnterpriseUniversity.bean;

public class UpLoadSpeedBean extends Entity {
    private long uploadFileLength;
    private String key;
    private long now;
    /**
     * Not derived from now and uploadLastTimePoint; a caller who updates now must also set this
     * field for the two to agree.
     */
    private long deltaTime;
    private long uploadLastTimePoint;
    private long currentOffset;
    /**
     * Likewise stored as given rather than computed as currentOffset minus uploadLastOffset. For
     * example, offsets of 5000 and 3000 yield 2000 here only if the caller stores it.
     */
    private long deltaSize;
    private long uploadLastOffset;

    public long getUploadFileLength() {
        return uploadFileLength;
    }

    public void setUploadFileLength(long uploadFileLength) {
        this.uploadFileLength = uploadFileLength;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getNow() {
        return now;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public long getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(long deltaTime) {
        this.deltaTime = deltaTime;
    }

    public long getUploadLastTimePoint() {
        return uploadLastTimePoint;
    }

    public void setUploadLastTimePoint(long uploadLastTimePoint) {
        this.uploadLastTimePoint = uploadLastTimePoint;
    }

    public long getCurrentOffset() {
        return currentOffset;
    }

    public void setCurrentOffset(long currentOffset) {
        this.currentOffset = currentOffset;
    }

    public long getDeltaSize() {
        return deltaSize;
    }

    public void setDeltaSize(long deltaSize) {
        this.deltaSize = deltaSize;
    }

    public long getUploadLastOffset() {
        return uploadLastOffset;
    }

    public void setUploadLastOffset(long uploadLastOffset) {
        this.uploadLastOffset = uploadLastOffset;
    }
}
