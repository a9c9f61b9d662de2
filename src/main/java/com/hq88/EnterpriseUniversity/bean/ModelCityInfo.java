/*
 * One city for a picker: id, name and a selected marker, all strings.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 城市
 */
public class ModelCityInfo {
    private String areaUuid;
    private String areaName;
    /**
     * A text marker with a setter, so toggling it changes this object in place. Any list that
     * holds the same object sees the change.
     */
    private String areaSelectedStatu;//选中标记

    public String getAreaUuid() {
        return areaUuid;
    }

    public void setAreaUuid(String areaUuid) {
        this.areaUuid = areaUuid;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaSelectedStatu() {
        return areaSelectedStatu;
    }

    public void setAreaSelectedStatu(String areaSelectedStatu) {
        this.areaSelectedStatu = areaSelectedStatu;
    }
}
