/*
 * Entity subclass for an experience account. It holds a scope value, user expiry time, apply
 * value, over-type value and telephone, each with a getter and setter.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ExperienceAccountInfo extends Entity{
    /**
     * Every field, including the flag-like ones, is a String stored exactly as set, with no
     * conversion or check.
     */
    private String hasScope;
    private String userExpiredTime;
    private String isApply;
    private String isOverType;
    private String telephone;

    public String getHasScope() {
        return hasScope;
    }

    public void setHasScope(String hasScope) {
        this.hasScope = hasScope;
    }

    public String getUserExpiredTime() {
        return userExpiredTime;
    }

    public void setUserExpiredTime(String userExpiredTime) {
        this.userExpiredTime = userExpiredTime;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getIsOverType() {
        return isOverType;
    }

    public void setIsOverType(String isOverType) {
        this.isOverType = isOverType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
