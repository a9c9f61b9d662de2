/*
 * Profile data for the "my" page: identity, contact, organisation, location, profile text, study
 * statistics and account flags, plus Entity's code and message. Every field is a String, including
 * counts and flags, so numeric and flag checks are text comparisons. Nothing is parsed, defaulted
 * or validated here.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * “我的”页面及个人资料
 */
public class MyPageInfo extends Entity {
    private String userName;//账号
    private String trueName;
    /**
     * logo and headPath are two separate avatar fields. Setting one leaves the other unchanged.
     */
    private String logo;//头像
    private String headPath;//人脸头像
    /**
     * Only "1" and "2" have a stated meaning. Null or any other text matches neither, so display
     * code needs a fallback branch.
     */
    private String sex;//1 男，2 女
    /**
     * Stored as given, without any format check.
     */
    private String mobile;
    private String jobName;//职位
    private String departmentName;
    private String companyName;
    private String province;
    private String city;
    /**
     * Test "0".equals(constellation) before treating the value as an id, since "0" marks no
     * selection.
     */
    private String constellation;//星座uuid，"0" 未设置
    private String signature;//个性签名
    /**
     * Level is kept as a string, whatever form it arrives in.
     */
    private String scoreLevel;//等级
    /**
     * Stored as text. A value such as "12.5" needs Double.parseDouble, because Integer.parseInt
     * would throw NumberFormatException on it.
     */
    private String monthStudyHour;//本月学时
    /**
     * Both counts are strings. Parse them before arithmetic; null throws on parse.
     */
    private String finishCourse;//完成课程数
    private String userCredit;//学分
    /**
     * A raw string, passed on without any formatting.
     */
    private String servicePhone;//客服电话
    /**
     * Test with "-1".equals(hasScope). A numeric comparison would need parsing first, and a null
     * value means this is not a trial account under an equals test.
     */
    private String hasScope;//"-1" 体验账号
    /**
     * Only "0" means not bound. If a caller tests only for "0", any other text, including null,
     * reads as bound.
     */
    private String isBindWeixin;//"0" 未绑定
    /**
     * Same rule as isBindWeixin: only "0" means not bound.
     */
    private String isBindDingDing;//"0" 未绑定

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }

    public String getMonthStudyHour() {
        return monthStudyHour;
    }

    public void setMonthStudyHour(String monthStudyHour) {
        this.monthStudyHour = monthStudyHour;
    }

    public String getFinishCourse() {
        return finishCourse;
    }

    public void setFinishCourse(String finishCourse) {
        this.finishCourse = finishCourse;
    }

    public String getUserCredit() {
        return userCredit;
    }

    public void setUserCredit(String userCredit) {
        this.userCredit = userCredit;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getHasScope() {
        return hasScope;
    }

    public void setHasScope(String hasScope) {
        this.hasScope = hasScope;
    }

    public String getIsBindWeixin() {
        return isBindWeixin;
    }

    public void setIsBindWeixin(String isBindWeixin) {
        this.isBindWeixin = isBindWeixin;
    }

    public String getIsBindDingDing() {
        return isBindDingDing;
    }

    public void setIsBindDingDing(String isBindDingDing) {
        this.isBindDingDing = isBindDingDing;
    }
}
