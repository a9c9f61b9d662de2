/*
 * One answer option of a subject held in ResearchList.optList. It records its text, how often it
 * was selected, its sort position, a record count and the uuid of the subject it belongs to. Only
 * the content getter changes what it returns.
 */
package com.hq88.EnterpriseUniversity.bean;

public class OptList {
    private int id;
    /**
     * The selection count is a plain int, 0 until set, with no bound checks.
     */
    private int selCount;
    private String lastUpdateTime;
    private String subjectUuid;
    private String uuid;
    private String optionContent;
    private int sortNum;
    private int recordNum;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSelCount(int selCount) {
        this.selCount = selCount;
    }

    public int getSelCount() {
        return selCount;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setSubjectUuid(String subjectUuid) {
        this.subjectUuid = subjectUuid;
    }

    public String getSubjectUuid() {
        return subjectUuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public String getOptionContent() {
        // If the stored content is exactly "0", the getter returns 其他 instead. Any other value,
        // null included, comes back as stored, and no exception is thrown for null. The field
        // itself still holds "0": setOptionContent("0") followed by getOptionContent() yields 其他.
        if ("0".equals(optionContent)) {
            return "其他";
        }
        return optionContent;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public int getRecordNum() {
        return recordNum;
    }


}
