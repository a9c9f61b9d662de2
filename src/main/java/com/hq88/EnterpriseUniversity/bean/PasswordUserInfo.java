/*
 * Carries a question together with a verifyUuid and a userUuid, and extends Entity. Each value is
 * a String stored as given and is null until set.
 */
package com.hq88.EnterpriseUniversity.bean;

public class PasswordUserInfo extends Entity {
    private String question;
    /**
     * verifyUuid and userUuid are separate values, and nothing here links one to the other.
     */
    private String verifyUuid;
    private String userUuid;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getVerifyUuid() {
        return verifyUuid;
    }

    public void setVerifyUuid(String verifyUuid) {
        this.verifyUuid = verifyUuid;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }
}
