/*
 * Scan check-in result: Entity's code and message plus the start and end times as raw strings. The
 * times are neither parsed nor checked for order.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 扫码签到结果
 */
public class EcodeCheckInBean extends Entity {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
