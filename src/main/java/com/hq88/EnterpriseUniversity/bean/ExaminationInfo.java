/*
 * Entity subclass carrying one exam URL string.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ExaminationInfo extends Entity {
    private String examUrl;

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    public String getExamUrl() {
        return examUrl;
    }
}
