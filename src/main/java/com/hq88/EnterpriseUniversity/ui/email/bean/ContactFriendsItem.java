/*
 * Plain holder for one subordinate contact's uuid, username and trueName. Each field is read and
 * written through its own getter and setter, with no checks or defaults beyond null.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

/**
 * 下级联系人
 */
public class ContactFriendsItem {
    private String uuid;
    private String username;
    private String trueName;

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

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
