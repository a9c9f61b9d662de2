/*
 * Entity subclass carrying a single log UUID string.
 */
package com.hq88.EnterpriseUniversity.bean;

public class GetMyStudyMonitor extends Entity {

    private String logUuid;

    public void setLogUuid(String logUuid) {
        this.logUuid = logUuid;
    }

    public String getLogUuid() {
        return logUuid;
    }
}
