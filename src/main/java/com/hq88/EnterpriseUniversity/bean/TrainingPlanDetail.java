/*
 * Holds a training plan's detail: a CourseInfo list and a separate TrainingPlanOfflineCourse list,
 * plus the name, time range, limits, flags, description and paging data. Every scalar except
 * totalCount is a String. Numbers and times therefore arrive as text, and any comparison or
 * arithmetic needs parsing by the caller.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class TrainingPlanDetail extends Entity{
    private List<CourseInfo> list;
    /**
     * Kept apart from list and exposed by reference through setBtlList and getBtlList.
     */
    private List<TrainingPlanOfflineCourse> btlList;

    private String planName;
    /**
     * Paging values are text, so a check such as pageNo reaching totalPages needs Integer.parseInt
     * on both; for example, "3" and "3" give 3 == 3.
     */
    private String totalPages;
    private String pageNo;

    private String limitNum;
    private String startTime;
    private String endTime;
    private String personNum;
    /**
     * Flags are held as strings rather than booleans, and this class does not define which values
     * mean true.
     */
    private String isPublic;
    private String isFinish;//是否完成
    private String description;//描述信息
    private String timeOut;//培训计划超时时间

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * Declared among the accessors but still an instance field; unlike the paging strings it is an
     * int and reads 0 until set.
     */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getPersonNum() {
        return personNum;
    }

    public List<CourseInfo> getList() {
        return list;
    }

    public void setList(List<CourseInfo> list) {
    }

    public void setBtlList(List<TrainingPlanOfflineCourse> btlList) {
        this.btlList = btlList;
    }

    public List<TrainingPlanOfflineCourse> getBtlList() {
        return btlList;
    }
}
