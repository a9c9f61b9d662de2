/*
 * One named group of applications as delivered in the app data, pairing the group title with the
 * AppInfoItem entries shown under it.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 应用分组：分组名称及组内应用
 */
public class AllAppInfoItem {
    private String typeName;//分组名称，如"应用"
    private List<AppInfoItem> applicationList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<AppInfoItem> getApplicationList() {
        return applicationList;
    }

    public void setApplicationList(List<AppInfoItem> applicationList) {
        this.applicationList = applicationList;
    }
}
