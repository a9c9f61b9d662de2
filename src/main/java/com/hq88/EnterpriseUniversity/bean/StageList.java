/*
 * Describes one stage with string fields for its id, name, kind and end time, plus two counts of
 * its sub-stages and a list of TrainPlanStageList children. Each value is stored and returned as
 * set, with no validation.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class StageList {
    private String stageUuid;
    private String stageName;
    private String stageMade;
    private String stageType;
    private String stageEndTime;
    /**
     * 该阶段子阶段的数量
     */
    private String chiledNum;
    /**
     * 已完成的子阶段数量
     */
    private String finishedChiledNum;

    /**
     * Returned by reference and null until setChiledList is called.
     */
    private List<TrainPlanStageList> chiledList;

    public void setStageUuid(String stageUuid) {
        this.stageUuid = stageUuid;
    }

    public String getStageUuid() {
        return stageUuid;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageMade(String stageMade) {
        this.stageMade = stageMade;
    }

    public String getStageMade() {
        return stageMade;
    }

    public void setStageType(String stageType) {
        this.stageType = stageType;
    }

    public String getStageType() {
        return stageType;
    }

    public void setStageEndTime(String stageEndTime) {
        this.stageEndTime = stageEndTime;
    }

    public String getStageEndTime() {
        return stageEndTime;
    }

    /**
     * Stores the count as text, set apart from chiledList, so this class does not keep it equal to
     * chiledList.size().
     */
    public void setChiledNum(String chiledNum) {
        this.chiledNum = chiledNum;
    }

    public String getChiledNum() {
        return chiledNum;
    }

    public void setChiledList(List<TrainPlanStageList> chiledList) {
        this.chiledList = chiledList;
    }

    public List<TrainPlanStageList> getChiledList() {
        return chiledList;
    }

    /**
     * No check ties this value to chiledNum, so a finished count above the total is stored as
     * given.
     */
    public void setFinishedChiledNum(String finishedChiledNum) {
        this.finishedChiledNum = finishedChiledNum;
    }

    public String getFinishedChiledNum() {
        return finishedChiledNum;
    }
}
