/*
 * Base of the response beans, holding code and message. Because it is Serializable, subclasses
 * serialize too, provided their own fields are serializable.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.Serializable;

/**
 * 接口返回的公共结果：code（1000 成功，1004 需重新登录 ……）与 message
 */
public class Entity implements Serializable {
    /**
     * An unset int reads 0, which matches neither 1000 nor 1004.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
