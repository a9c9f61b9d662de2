/*
 * One row of a company address list, which may describe a person or a department. A person row
 * carries a name, photo, job, sex and attestation flag. A department row carries DUname, DUuuid
 * and a member count. Values are stored and returned as given, and the class does not extend
 * Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ModelComanyAddressItem {
    private String DUname;
    /**
     * The attestation value is an int, so any int is accepted, and it defaults to 0 until set.
     */
    private int attestation;//是否认证
    private String DUuuid;//部门uuid
    private String username;//用户姓名
    private String imagePath;
    private String jobName;
    private String sex;
    /**
     * This is a String and not a boolean, so callers must compare its text, and it is null until
     * set.
     */
    private String isUser;//分组是否为部门
    /**
     * The member count is a plain int that starts at 0. Nothing ties it to the number of person
     * rows actually present.
     */
    private int userNum;;

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getAttestation() {
        return attestation;
    }

    public void setAttestation(int attestation) {
        this.attestation = attestation;
    }

    public String getDUuuid() {
        return DUuuid;
    }

    public void setDUuuid(String DUuuid) {
        this.DUuuid = DUuuid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDUname() {
        return DUname;
    }

    public void setDUname(String DUname) {
        this.DUname = DUname;
    }
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getIsUser() {
        return isUser;
    }

    public void setIsUser(String isUser) {
        this.isUser = isUser;
    }

}
