/*
 * Extends Entity with two plain strings, verifyUuid and question, each null until set and returned
 * exactly as last stored.
 */
package com.hq88.EnterpriseUniversity.bean;

public class VerifyPassSaveQuestion extends Entity{

    private String verifyUuid;//验证所使用的uuid

    private String question;//题目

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
}
