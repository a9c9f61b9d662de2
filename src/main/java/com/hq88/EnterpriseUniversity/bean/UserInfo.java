/*
 * Holds the user data returned by login: identity (uuid, username, real name), the ticket and sign
 * values, avatar, role and type codes, account open and expiry times, profile and scope flags, a
 * password-change flag and third-party ids. Most fields are strings; userType and isUpdatePwd are
 * ints, so they read 0 when unset. Nothing here validates or derives any value.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 登录返回的用户信息
 */
public class UserInfo extends Entity {
    private String uuid;
    private String username;
    private String truename;
    /**
     * ticket and sign are separate strings kept as given; this class neither creates nor checks
     * them.
     */
    private String ticket;
    private String sign;
    private String imagePath;
    private String isManage;
    /**
     * An int, unlike the string flags around it.
     */
    private int userType;
    /**
     * Open and expiry times are text, and nothing here compares them with the current time.
     */
    private String userOpenTime;
    private String userExpiredTime;//账号到期时间
    private String infoIsComplete;
    private String hasScope;//"-1" 体验账号
    /**
     * Reads 0 when unset, which is not the value 1.
     */
    private int isUpdatePwd;//1 需修改密码
    private String openId;//第三方登录
    private String unionId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getIsManage() {
        return isManage;
    }

    public void setIsManage(String isManage) {
        this.isManage = isManage;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserOpenTime() {
        return userOpenTime;
    }

    public void setUserOpenTime(String userOpenTime) {
        this.userOpenTime = userOpenTime;
    }

    public String getUserExpiredTime() {
        return userExpiredTime;
    }

    public void setUserExpiredTime(String userExpiredTime) {
        this.userExpiredTime = userExpiredTime;
    }

    public String getInfoIsComplete() {
        return infoIsComplete;
    }

    public void setInfoIsComplete(String infoIsComplete) {
        this.infoIsComplete = infoIsComplete;
    }

    public String getHasScope() {
        return hasScope;
    }

    public void setHasScope(String hasScope) {
        this.hasScope = hasScope;
    }

    public int getIsUpdatePwd() {
        return isUpdatePwd;
    }

    public void setIsUpdatePwd(int isUpdatePwd) {
        this.isUpdatePwd = isUpdatePwd;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
