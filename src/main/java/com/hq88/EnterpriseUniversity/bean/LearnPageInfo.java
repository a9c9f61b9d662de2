/*
 * Data for one learning page. It holds an unread mail count, a sign-in flag, a company logo and
 * school name, lists of notices, enjoyed courses and today's tasks, a live-limit value and paging
 * counters.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class LearnPageInfo extends Entity {
    private int noReadMailCount;   //未读邮件数
    /**
     * Each list setter stores the given reference, and the getter returns that same list. Each
     * list is null until set.
     */
    private List<LearnPageInfoNotice> noticeList;
    private List<CourseInfo> enjoyCourseList;
    private List<TodayTaskListBean> todayTaskList;

    private int signFlag;//是否签到

    private String companyLogo;//公司logo
    private String schoolName;//大学名称

    /**
     * Paging values are stored as given, with no check that page lies within totalPages.
     */
    private int totalPages;
    private int totalCount;
    private int page;
    /**
     * isLiveLimit is a String, while signFlag is an int.
     */
    private String isLiveLimit;

    public List<TodayTaskListBean> getTodayTaskList() {
        return todayTaskList;
    }

    public void setTodayTaskList(List<TodayTaskListBean> todayTaskList) {
        this.todayTaskList = todayTaskList;
    }

    public int getNoReadMailCount() {
        return noReadMailCount;
    }

    public void setNoReadMailCount(int noReadMailCount) {
        this.noReadMailCount = noReadMailCount;
    }

    public List<LearnPageInfoNotice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<LearnPageInfoNotice> noticeList) {
        this.noticeList = noticeList;
    }

    public List<CourseInfo> getEnjoyCourseList() {
        return enjoyCourseList;
    }

    public void setEnjoyCourseList(List<CourseInfo> enjoyCourseList) {
        this.enjoyCourseList = enjoyCourseList;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getIsLiveLimit() {
        return isLiveLimit;
    }

    public void setIsLiveLimit(String isLiveLimit) {
        this.isLiveLimit = isLiveLimit;
    }
}
