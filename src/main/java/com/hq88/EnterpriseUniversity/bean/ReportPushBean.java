/*
 * Carries report push data for a course over three periods. For each of day, week and month it
 * keeps a push time, a uuid and a medal type, alongside the course name, teacher, course uuid,
 * company flag and company uuid. It extends Entity. All fields are strings stored as given and
 * null until set.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ReportPushBean extends Entity {
    private String courseName;
    private String teacherName;
    private String courseUuid;
    /**
     * The company flag is text, not a boolean, so callers compare strings. companyUuid sits beside
     * it as a separate value.
     */
    private String isCompany;
    private String companyUuid;
    /**
     * The day, week and month groups each repeat the same trio of push time, uuid and medal type.
     * Code handling one period reads the fields with the matching prefix.
     */
    private String dayPushTime;
    private String dayUuid;
    private String weekPushTime;
    private String weekUuid;
    private String monthPushTime;
    private String monthUuid;
    /**
     * The medal types are free text with no values defined here. Each period's medal type is
     * independent of the others.
     */
    private String dayMedalType;
    private String weekMedalType;
    private String monthMedalType;//月报勋章

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    public String getCompanyUuid() {
        return companyUuid;
    }

    public void setCompanyUuid(String companyUuid) {
        this.companyUuid = companyUuid;
    }

    public String getDayPushTime() {
        return dayPushTime;
    }

    public void setDayPushTime(String dayPushTime) {
        this.dayPushTime = dayPushTime;
    }

    public String getDayUuid() {
        return dayUuid;
    }

    public void setDayUuid(String dayUuid) {
        this.dayUuid = dayUuid;
    }

    public String getWeekPushTime() {
        return weekPushTime;
    }

    public void setWeekPushTime(String weekPushTime) {
        this.weekPushTime = weekPushTime;
    }

    public String getWeekUuid() {
        return weekUuid;
    }

    public void setWeekUuid(String weekUuid) {
        this.weekUuid = weekUuid;
    }

    public String getMonthPushTime() {
        return monthPushTime;
    }

    public void setMonthPushTime(String monthPushTime) {
        this.monthPushTime = monthPushTime;
    }

    public String getMonthUuid() {
        return monthUuid;
    }

    public void setMonthUuid(String monthUuid) {
        this.monthUuid = monthUuid;
    }

    public String getDayMedalType() {
        return dayMedalType;
    }

    public void setDayMedalType(String dayMedalType) {
        this.dayMedalType = dayMedalType;
    }

    public String getWeekMedalType() {
        return weekMedalType;
    }

    public void setWeekMedalType(String weekMedalType) {
        this.weekMedalType = weekMedalType;
    }

    public String getMonthMedalType() {
        return monthMedalType;
    }

    public void setMonthMedalType(String monthMedalType) {
        this.monthMedalType = monthMedalType;
    }
}
