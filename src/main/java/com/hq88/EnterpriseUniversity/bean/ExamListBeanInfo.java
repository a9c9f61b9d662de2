/*
 * One exam row with two separate ids, examinationUuid and examUserUuid, along with the name, the
 * initiator, the times and a status. Every field is a string, and nothing is parsed or checked.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 考试列表的一项
 */
public class ExamListBeanInfo {
    /**
     * Distinct from examUserUuid. Passing one where the other is expected still compiles, since
     * both are strings.
     */
    private String examinationUuid;
    private String examUserUuid;
    private String examName;
    private String createUserName;//发起人
    /**
     * Start and end times are raw strings and are not compared here.
     */
    private String startTime;
    private String endTime;
    /**
     * Compare against "0" to "3" with equals; for example, "1" means the exam is running. To
     * switch on an int, parse first. A null value matches no state.
     */
    private String status;//考试计划状态 0：未开始   1：考试中   2：评卷中    3：已结束

    public String getExaminationUuid() {
        return examinationUuid;
    }

    public void setExaminationUuid(String examinationUuid) {
        this.examinationUuid = examinationUuid;
    }

    public String getExamUserUuid() {
        return examUserUuid;
    }

    public void setExamUserUuid(String examUserUuid) {
        this.examUserUuid = examUserUuid;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
