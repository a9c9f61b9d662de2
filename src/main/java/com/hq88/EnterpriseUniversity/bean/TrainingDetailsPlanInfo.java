/*
 * Wraps one page of training plan entries together with the total item count. Each entry is a
 * TrainPlanDetailList, and the list is null until set.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 培训计划列表（分页）
 */
public class TrainingDetailsPlanInfo extends Entity {
    private int totalCount;
    private List<TrainPlanDetailList> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<TrainPlanDetailList> getList() {
        return list;
    }

    public void setList(List<TrainPlanDetailList> list) {
        this.list = list;
    }
}
