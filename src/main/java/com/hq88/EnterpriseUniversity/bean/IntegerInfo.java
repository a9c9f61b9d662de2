/*
 * Entity subclass holding an int flag plus an added score and a sign count.
 */
package com.hq88.EnterpriseUniversity.bean;

public class IntegerInfo extends Entity {
    private int flag;
    /**
     * addScore and signCount are strings, so arithmetic on them needs parsing first.
     */
    private String addScore;
    private String signCount;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setAddScore(String addScore) {
        this.addScore = addScore;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public int getFlag() {
        return flag;
    }

    public String getAddScore() {
        return addScore;
    }

    public String getSignCount() {
        return signCount;
    }
}
