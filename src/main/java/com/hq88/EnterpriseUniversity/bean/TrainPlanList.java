/*
 * One courseware attachment of a training plan: a display name, a file path and a type code.
 * accessoryType is a String, so compare it with "1" or "3" as text, not as a number.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 培训计划课件
 */
public class TrainPlanList {
    private String name;
    private String path;
    private String accessoryType;//1 不支持的格式，3 图片，其它 pdf

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAccessoryType() {
        return accessoryType;
    }

    public void setAccessoryType(String accessoryType) {
        this.accessoryType = accessoryType;
    }
}
