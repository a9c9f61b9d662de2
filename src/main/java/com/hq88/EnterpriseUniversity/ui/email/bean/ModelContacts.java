/*
 * Holds a list of ModelContact entries next to Entity's fields. getList returns whatever was last
 * set, possibly null.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

import com.hq88.EnterpriseUniversity.bean.Entity;
import java.util.List;

/**
 * 邮件通讯录
 */
public class ModelContacts extends Entity {
    private List<ModelContact> list;

    public List<ModelContact> getList() {
        return list;
    }

    public void setList(List<ModelContact> list) {
        this.list = list;
    }
}
