/*
 * One entry of a training plan list: its uuid, name, cover image, content type, start and end
 * times and finish status, all kept as strings. Unlike TrainingDetailsPlanInfo, the list wrapper
 * that holds these entries, it does not extend Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 培训计划列表的一项
 */
public class TrainPlanDetailList {
    private String uuid;
    private String name;
    private String coverImg;
    private String contentType;
    /**
     * Start and end times are text; nothing here parses them or keeps start before end.
     */
    private String startTime;
    private String endTime;
    private String finishStatus;//0 未完成，1 已完成，2 ……

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public String getFinishStatus() {
        return finishStatus;
    }

    public void setFinishStatus(String finishStatus) {
        this.finishStatus = finishStatus;
    }
}
