/*
 * Training plan introduction: name, start and end times, address and description, plus Entity's
 * code and message. All are strings.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 培训计划简介
 */
public class ProjectPlanDetailInfo extends Entity {
    private String projectPlanName;
    /**
     * Start and end times are raw strings. Nothing checks that start comes before end.
     */
    private String startTime;
    private String endTime;
    private String planAddress;
    /**
     * Holds markup. Shown in a plain text view, the tags appear literally, so it must go through
     * an HTML renderer.
     */
    private String projectPlanDesc;//html

    public String getProjectPlanName() {
        return projectPlanName;
    }

    public void setProjectPlanName(String projectPlanName) {
        this.projectPlanName = projectPlanName;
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

    public String getPlanAddress() {
        return planAddress;
    }

    public void setPlanAddress(String planAddress) {
        this.planAddress = planAddress;
    }

    public String getProjectPlanDesc() {
        return projectPlanDesc;
    }

    public void setProjectPlanDesc(String projectPlanDesc) {
        this.projectPlanDesc = projectPlanDesc;
    }
}
