/*
 * Base activity for the mail screens that opens the login preferences file once in onCreate and
 * keeps a reader and one shared editor in protected fields. Subclasses can override getShareData
 * to use another file. pref and editor stay null until super.onCreate has run.
 */
package com.hq88.EnterpriseUniversity.ui.email.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.hq88.EnterpriseUniversity.AppContext;

/**
 * 旧版邮件界面的基类：在 {@link ActivityBase} 之上提供登录信息所在的偏好文件
 * （"qiyedaxue"，与 PreferenceHelper 读写的是同一个文件），以及子类处理二次操作的入口。
 */
public abstract class ActivityFrame extends ActivityBase {

    protected SharedPreferences pref;
    protected SharedPreferences.Editor editor;

    /**
     * 子类的二次操作（例如重新登录后再发一次请求）。
     */
    public abstract int secondaryAction(int actionMode, Object data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getShareData();
        editor = pref.edit();
    }

    /**
     * 登录信息所在的偏好文件。
     */
    protected SharedPreferences getShareData() {
        return AppContext.getInstance().getSharedPreferences("qiyedaxue", Context.MODE_PRIVATE);
    }
}
