/*
 * One province for a picker, with the same shape as ModelCityInfo but parent-prefixed fields: id,
 * name and selected marker, all strings.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 省份
 */
public class ModelProvinceInfo {
    private String parentUuid;
    private String parentName;
    /**
     * Mutable text marker. setParentSelectedStatu changes this object in place for every holder of
     * the reference.
     */
    private String parentSelectedStatu;//选中标记

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentSelectedStatu() {
        return parentSelectedStatu;
    }

    public void setParentSelectedStatu(String parentSelectedStatu) {
        this.parentSelectedStatu = parentSelectedStatu;
    }
}
