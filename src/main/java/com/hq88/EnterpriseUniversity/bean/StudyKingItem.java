/*
 * One row of a ranking list: a person's name, avatar, sex code and the value they are ranked by.
 * All four are unchecked strings, so ordering rows by sortValue needs parsing first, because
 * string order puts "10" before "9".
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 排行榜的一项
 */
public class StudyKingItem {
    private String truename;
    private String logo;
    private String sex;//1 男，2 女
    private String sortValue;//排行值

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSortValue() {
        return sortValue;
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }
}
