/*
 * Pairs a department's display name with its UUID string. The single constructor requires both,
 * and the setters can replace either later.
 */
package com.hq88.EnterpriseUniversity.bean;

public class DepartmentInfo {
    private String departMentName;
    private String deparMentUUID;

    public DepartmentInfo(String departMentName,String deparMentUUID)
    {
        this.departMentName = departMentName;
        this.deparMentUUID = deparMentUUID;
    }

    public String getDepartMentName() {
        return departMentName;
    }

    public void setDepartMentName(String departMentName) {
        this.departMentName = departMentName;
    }

    public String getDeparMentUUID() {
        return deparMentUUID;
    }

    public void setDeparMentUUID(String deparMentUUID) {
        this.deparMentUUID = deparMentUUID;
    }
}
