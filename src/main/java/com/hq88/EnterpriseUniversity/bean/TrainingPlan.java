/*
 * Extends Entity with one list of TrainPlanList items, kept in a field named List and passed by
 * reference through getList and setList.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class TrainingPlan extends Entity {
    private List<TrainPlanList> List;

    public List<TrainPlanList> getList() {
        return this.List;
    }

    public void setList(List<TrainPlanList> list) {
        this.List = list;
    }
}
