/*
 * Details of an offline course: its name, start and end times, teacher and address, all plain
 * strings with no checks. It does not extend Entity, unlike the page wrappers in this package, so
 * it holds no fields beyond these five.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 线下课程
 */
public class TrainingPlanOfflineCourse {
    private String courseName;
    private String startTime;
    private String endTime;
    private String teacherName;
    private String address;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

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

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
