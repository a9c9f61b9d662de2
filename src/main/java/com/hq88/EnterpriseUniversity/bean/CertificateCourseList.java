/*
 * One certificate in a certificate list. It holds the uuid, type, status, name and credit counts,
 * all as strings exactly as received.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 证书列表的一项；type "1" 岗位证书，其他为资质证书
 */
public class CertificateCourseList {
    private String uuid;
    /**
     * Compared as text: "1" marks a post certificate, and any other value a qualification
     * certificate.
     */
    private String type;
    private String status;//0 未报考，1 已获取，其他 报考中
    private String name;
    /**
     * Strings, not numbers, so both counts must be parsed before computing progress, for example
     * "2" of "4" becomes 50%.
     */
    private String totalCredits;//需修门数
    private String completedCredits;//已修门数

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalCredits() {
        return totalCredits;
    }

    public void setTotalCredits(String totalCredits) {
        this.totalCredits = totalCredits;
    }

    public String getCompletedCredits() {
        return completedCredits;
    }

    public void setCompletedCredits(String completedCredits) {
        this.completedCredits = completedCredits;
    }
}
