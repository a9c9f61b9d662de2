/*
 * Tracks a single file upload: the token and key used for it, a local path, name and type, an int
 * upload type and state, the total size, progress values, a speed string, a persistent id, a
 * course uuid and an upload time. Objects are built either empty and then filled by setters, or
 * all at once through the long constructor. Nothing here updates progress or state by itself.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 上传课件模型
 */
public class UpLoadBean extends Entity {
    private String uploadToken;
    /**
     * Int codes for the kind and the state of the upload; the class gives no meaning to their
     * values, and both read 0 after the empty constructor.
     */
    private int upLoadType;
    private String fileName;
    private String filePath;
    private String fileType;
    private int uploadState;
    private long totalSize;
    /**
     * Both progress floats are set by callers and neither is recomputed from totalSize here, so
     * keeping them in step is up to whoever updates them.
     */
    private float progressSize;
    private float progress;
    /**
     * Speed is stored as a string, so it cannot be summed or compared without parsing.
     */
    private String upSpeed;
    private String key;
    private String persistentId;
    private String courseUuid;

    private String uploadTime;

    /**
     * Leaves every field at its default: null for strings and 0 for numbers.
     */
    public UpLoadBean() {
    }

    /**
     * Parameter order differs from field order: filePath comes before fileName, and courseUuid
     * before persistentId. All four are Strings, so swapped arguments compile without error.
     */
    public UpLoadBean(String uploadToken, String filePath, String fileName, String fileType, int upLoadType, int uploadState, long totalSize, float progressSize, float progress, String upSpeed, String key, String courseUuid, String persistentId, String uploadTime) {
        this.uploadToken = uploadToken;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.upLoadType = upLoadType;
        this.uploadState = uploadState;
        this.totalSize = totalSize;
        this.progressSize = progressSize;
        this.progress = progress;
        this.upSpeed = upSpeed;
        this.key = key;
        this.courseUuid = courseUuid;
        this.persistentId = persistentId;
        this.uploadTime = uploadTime;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUpSpeed() {
        return upSpeed;
    }

    public void setUpSpeed(String upSpeed) {
        this.upSpeed = upSpeed;
    }

    public int getUpLoadType() {
        return upLoadType;
    }

    public void setUpLoadType(int upLoadType) {
        this.upLoadType = upLoadType;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public float getProgressSize() {
        return progressSize;
    }

    public void setProgressSize(float progressSize) {
        this.progressSize = progressSize;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
    }
}
