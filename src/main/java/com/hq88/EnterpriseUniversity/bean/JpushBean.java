/*
 * Push extras: a source code in from and the target object's id. toString turns the bean into JSON
 * through JsonUtil.
 */
package com.hq88.EnterpriseUniversity.bean;

import com.hq88.EnterpriseUniversity.util.JsonUtil;
import java.io.Serializable;

/**
 * 推送附加字段：from（4 公开课，5 企业课，6 勋章，其他为邮件）与对象uuid
 */
public class JpushBean implements Serializable {
    /**
     * A string code, compared as text. For example, "4".equals(from) selects the open-course case.
     */
    private String from;
    private String objectUuid;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getObjectUuid() {
        return objectUuid;
    }

    public void setObjectUuid(String objectUuid) {
        this.objectUuid = objectUuid;
    }

    /**
     * 转成json，存入偏好后由 MainActivity 用 JsonUtil.parseBean 读回
     */
    @Override
    public String toString() {
        // Because toString yields JSON, string concatenation or logging of this bean also produces
        // JSON. Changing this method changes what gets stored and read back.
        return JsonUtil.parseBeantoString(this);
    }
}
