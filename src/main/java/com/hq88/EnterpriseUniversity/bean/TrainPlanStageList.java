/*
 * One learning item in a training plan; contentForm holds its kind as a one-letter code. The
 * sign-in and sign-out windows and lateTime belong to the check-in kind, as their own comments
 * say. Every time value is a string and is neither parsed nor ordered here. The class does not
 * extend Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 培训计划的一项学习内容
 */
public class TrainPlanStageList {
    /**
     * uuid names this item, while courseUuid names a course; the two are separate values.
     */
    private String uuid;
    private String courseUuid;
    private String name;
    private String studyCover;
    private String contentForm;//a 课程，b 线下课，c/k 考试，d 调研，e 签到，f 作业
    /**
     * isCompany is a String here, unlike the int field of the same name in StudyWayDetail.
     */
    private String isCompany;
    private String groupUuid;
    private String groupName;
    private String startTime;//签到开始时间
    private String endTime;//签到结束时间
    /**
     * An int count of minutes, unlike the string times around it, so it has no parsing step of its
     * own; it reads 0 when unset.
     */
    private int lateTime;//迟到时间（分钟）
    /**
     * The sign-out window is separate from the sign-in window above, and each of its ends is a
     * string.
     */
    private String signOutStartTime;//签退开始时间
    private String signOutEndTime;//签退结束时间

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudyCover() {
        return studyCover;
    }

    public void setStudyCover(String studyCover) {
        this.studyCover = studyCover;
    }

    public String getContentForm() {
        return contentForm;
    }

    public void setContentForm(String contentForm) {
        this.contentForm = contentForm;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getLateTime() {
        return lateTime;
    }

    public void setLateTime(int lateTime) {
        this.lateTime = lateTime;
    }

    public String getSignOutStartTime() {
        return signOutStartTime;
    }

    public void setSignOutStartTime(String signOutStartTime) {
        this.signOutStartTime = signOutStartTime;
    }

    public String getSignOutEndTime() {
        return signOutEndTime;
    }

    public void setSignOutEndTime(String signOutEndTime) {
        this.signOutEndTime = signOutEndTime;
    }
}
