/*
 * Groups a plan's uuid and name with its list of StageList stages. It extends Entity, and the list
 * is null until setStageList stores the caller's list without copying it.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class PlanListDetailsInfo extends Entity {
    private String planUuid;//训战计划UUID
    private String planName;//训战计划名称
    /**
     * The order of the list is whatever the caller supplied, because nothing here sorts it.
     */
    private List<StageList> stageList;//阶段专题列表

    public void setPlanUuid(String planUuid) {
        this.planUuid = planUuid;
    }

    public String getPlanUuid() {
        return planUuid;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getPlanName() {
        return planName;
    }

    public void setStageList(List<StageList> stageList) {
        this.stageList = stageList;
    }

    public List<StageList> getStageList() {
        return stageList;
    }
}
