/*
 * Entity subclass holding an int status and an int limit number. Both default to 0 until set.
 */
package com.hq88.EnterpriseUniversity.bean;

public class GetResourceConfigBean extends Entity {
    private int status;
    private int limitNum;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getStatus() {
        return status;
    }

    public int getLimitNum() {
        return limitNum;
    }
}
