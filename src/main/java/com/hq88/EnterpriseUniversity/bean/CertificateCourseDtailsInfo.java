/*
 * A certificate detail result: the certificate's name, its status and its credit counts, all held
 * as strings, plus the courses it contains. Because the counts are text, callers must parse them
 * before working out progress, for example "3" completed of "5" required.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 证书课程详情：证书本身（名称、状态、需修门数、已修门数）和它包含的课程（List）
 */
public class CertificateCourseDtailsInfo extends Entity {
    private String name;
    private String status;//0 未报考，1 已获取，其他 报考中
    private String totalCredits;//需修门数
    private String completedCredits;//已修门数
    /**
     * 与 CertificateCourseInfo 一样，键名为 List；类型位置上的 List 仍是 java.util.List
     */
    private List<CourseInfo> List;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public List<CourseInfo> getList() {
        return List;
    }

    public void setList(List<CourseInfo> list) {
        // The field is the capitalised List and the parameter is the lowercase list, so this
        // assigns the field.
        List = list;
    }
}
