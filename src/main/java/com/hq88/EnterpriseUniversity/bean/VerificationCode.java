/*
 * Holds the address of a verification code image, on top of what Entity holds.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 图片验证码
 */
public class VerificationCode extends Entity {
    private String yzmPath;//验证码图片地址

    public String getYzmPath() {
        return yzmPath;
    }

    public void setYzmPath(String yzmPath) {
        this.yzmPath = yzmPath;
    }
}
