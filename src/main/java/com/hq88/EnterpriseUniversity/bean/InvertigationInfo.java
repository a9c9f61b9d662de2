/*
 * Entity subclass holding a list of ResearchList entries along with an update date and reality and
 * total counts.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class InvertigationInfo extends Entity {
    private String updateDate;

    /**
     * realityNum and totalNum are strings here, not ints as in Data.
     */
    private String realityNum;

    private String totalNum;

    private List<ResearchList> researchList;

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setRealityNum(String realityNum) {
        this.realityNum = realityNum;
    }

    public String getRealityNum() {
        return realityNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setResearchList(List<ResearchList> researchList) {
        this.researchList = researchList;
    }

    public List<ResearchList> getResearchList() {
        return researchList;
    }
}
