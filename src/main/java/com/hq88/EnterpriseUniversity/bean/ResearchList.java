/*
 * One subject of a research item: its content, an int type, a sort number, an id, a uuid, the
 * owning research uuid and the OptList options under it. It does not extend Entity, and values are
 * stored unchanged.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class ResearchList {
    private String lastUpdateTime;
    /**
     * The options are kept in the caller's list as set and are null until setOptList is called. An
     * option whose content is "0" reads back as 其他 through OptList's getter.
     */
    private List<OptList> optList;
    /**
     * The subject type is an int with no codes defined here, and it defaults to 0.
     */
    private int subjectType;
    private String researchUuid;
    /**
     * The sort number is only stored. Ordering subjects by it is left to callers.
     */
    private int sortNum;
    private int id;
    private String uuid;
    private String subjectContent;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setOptList(List<OptList> optList) {
        this.optList = optList;
    }

    public List<OptList> getOptList() {
        return optList;
    }

    public void setResearchUuid(String researchUuid) {
        this.researchUuid = researchUuid;
    }

    public String getResearchUuid() {
        return researchUuid;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSubjectContent(String subjectContent) {
        this.subjectContent = subjectContent;
    }

    public String getSubjectContent() {
        return subjectContent;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }


}
