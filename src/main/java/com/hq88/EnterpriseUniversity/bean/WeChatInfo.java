/*
 * Holds the openid and unionid strings from WeChat authorisation. It does not extend Entity, so it
 * carries only these two fields.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 微信授权返回的 openid、unionid
 */
public class WeChatInfo {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
