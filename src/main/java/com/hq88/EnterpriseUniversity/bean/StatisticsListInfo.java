/*
 * Holds one learner's study statistics for a year and month: minutes studied, courses finished,
 * credits, logins per device type, study counts, exam counts and points. Every value is stored as
 * a String, so callers that add or compare values must parse them first and must handle null for
 * any field never set. It extends Entity and adds only plain getter and setter pairs.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 学习报表统计（按年月）
 */
public class StatisticsListInfo extends Entity {
    /**
     * Year and month are separate strings that together name the period the other values belong
     * to; nothing here checks their format or range.
     */
    private String year;
    private String month;
    /**
     * Start and last times bound the period as text; this class neither compares them nor keeps
     * them in order.
     */
    private String startTime;
    private String lastTime;
    private String userStudyTime;//本月学习分钟
    private String coursefinishCount;//课程门数
    private String userStudyScore;//学分
    /**
     * The three login counts are kept per platform and no total is stored, so a sum across
     * android, iphone and pc must be worked out by the caller after parsing each one.
     */
    private String android;//安卓登录次数
    private String iphone;//苹果登录次数
    private String pc;//电脑登录次数
    /**
     * studyCount and studyTime are stored apart from userStudyTime and coursefinishCount, and
     * nothing here ties one pair to the other.
     */
    private String studyCount;//学习次数
    private String studyTime;//累计时长
    private String examCount;//考试次数
    private String passCount;//通过次数
    private String scoreCount;//积分次数
    private String sumScore;//累计积分

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserStudyTime() {
        return userStudyTime;
    }

    public void setUserStudyTime(String userStudyTime) {
        this.userStudyTime = userStudyTime;
    }

    public String getCoursefinishCount() {
        return coursefinishCount;
    }

    public void setCoursefinishCount(String coursefinishCount) {
        this.coursefinishCount = coursefinishCount;
    }

    public String getUserStudyScore() {
        return userStudyScore;
    }

    public void setUserStudyScore(String userStudyScore) {
        this.userStudyScore = userStudyScore;
    }

    public String getAndroid() {
        return android;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(String studyCount) {
        this.studyCount = studyCount;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public String getPassCount() {
        return passCount;
    }

    public void setPassCount(String passCount) {
        this.passCount = passCount;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getSumScore() {
        return sumScore;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }
}
