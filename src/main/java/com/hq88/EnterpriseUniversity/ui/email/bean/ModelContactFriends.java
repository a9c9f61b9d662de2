/*
 * Adds a list of ContactFriendsItem entries to Entity's shared fields. The list stays null until
 * setList is called.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

import com.hq88.EnterpriseUniversity.bean.Entity;
import java.util.List;

/**
 * 下级联系人列表
 */
public class ModelContactFriends extends Entity {
    private List<ContactFriendsItem> list;

    public List<ContactFriendsItem> getList() {
        return list;
    }

    public void setList(List<ContactFriendsItem> list) {
        this.list = list;
    }
}
