/*
 * Online viewer count as a String on top of Entity's code and message. Parse it before doing
 * arithmetic.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 直播间在线人数
 */
public class LivePeopleNumInfo extends Entity {
    private String number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
