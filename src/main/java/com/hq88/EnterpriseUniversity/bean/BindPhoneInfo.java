/*
 * Adds the bound phone number to the result fields inherited from Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 绑定手机查询结果：1000 已绑定，1002 未绑定
 */
public class BindPhoneInfo extends Entity {
    private String mobile;//绑定的手机号

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
