/*
 * One row of a shared course. Type, upload status and review status are int codes, while the study
 * count and the company flag are strings. Callers therefore compare the first group as numbers and
 * the second as text. Nothing here validates or converts any value.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 分享课程的一项
 */
public class CourseMakeShareListInfo {
    private String uuid;
    private String courseName;
    private String courseImage;//封面
    /**
     * Only 0, 1 and 2 are given a meaning. Any other number reaches the caller unchanged, so a
     * switch on this field needs a default branch.
     */
    private int shareVideoType;//0 视频，1 音频，2 web课件
    private String createTime;
    /**
     * An int left unset reads 0, which is not one of the listed status codes.
     */
    private int status;//1 已上传，2 ……
    /**
     * Because an unset int reads 0, a response without this value looks the same as "under
     * review". For example, a new object with no setter called reports 0.
     */
    private int verifyStatus;//0 正在审核，1 审核通过，2 审核不通过
    /**
     * Kept as text. To use it as a number, call Integer.parseInt on a value such as "25"; a null
     * or non-digit value throws.
     */
    private String hits;//学习次数
    /**
     * Compare with "0".equals(isCompany) rather than ==. A null value then counts as not matching
     * instead of throwing.
     */
    private String isCompany;//0 企业
    private String teacherName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }

    public void setCourseImage(String courseImage) {
        this.courseImage = courseImage;
    }

    public int getShareVideoType() {
        return shareVideoType;
    }

    public void setShareVideoType(int shareVideoType) {
        this.shareVideoType = shareVideoType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
