/*
 * Plan content on top of Entity's code and message: contentType as a single string and stageList
 * holding the TrainPlanStageList stages.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 培训计划的学习内容列表
 */
public class PlanStageListInfo extends Entity {
    private String contentType;//计划含有的内容类型，用来填充tab
    /**
     * Returned by reference and null until set.
     */
    private List<TrainPlanStageList> stageList;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<TrainPlanStageList> getStageList() {
        return stageList;
    }

    public void setStageList(List<TrainPlanStageList> stageList) {
        this.stageList = stageList;
    }
}
