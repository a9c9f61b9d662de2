/*
 * Combines a topic's summary (uuid, name, form, cover, start and end time) with its detail record
 * (detail uuid, teacher, study time, place, goal, outline, visit count) in one flat object that
 * extends Entity. The two groups carry separate ids, uuid and detailUuid, so code that fills or
 * reads the details must keep them apart. Every field is a String, including the visit count, and
 * each is stored and returned as given.
 */
package com.hq88.EnterpriseUniversity.bean;

public class PlanDetailsInfo extends Entity {
    private String uuid;//专题uuid
    private String name;//专题名称
    private String contentForm;//专题形式
    private String studyCover;//专题封面
    /**
     * The start and end times are plain strings. Any check that the end comes after the start must
     * be done by callers after parsing.
     */
    private String startTime;//专题开始时间
    private String endTime;//专题结束时间

    /**
     * The detail fields begin here. detailUuid identifies the detail record and can differ from
     * the topic's own uuid.
     */
    private String detailUuid;//专题详情uuid
    private String teacherName;//讲师
    private String studyTime;//学习时间
    private String address;//地点
    private String target;//专题目标
    private String outline;//专题大纲
    /**
     * The visit count is a String, so incrementing or summing it needs a parse that fails on empty
     * or non-digit text.
     */
    private String clickNum;//访问量

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setContentForm(String contentForm) {
        this.contentForm = contentForm;
    }

    public String getContentForm() {
        return contentForm;
    }

    public void setStudyCover(String studyCover) {
        this.studyCover = studyCover;
    }

    public String getStudyCover() {
        return studyCover;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setDetailUuid(String detailUuid) {
        this.detailUuid = detailUuid;
    }

    public String getDetailUuid() {
        return detailUuid;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getOutline() {
        return outline;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getClickNum() {
        return clickNum;
    }


}
