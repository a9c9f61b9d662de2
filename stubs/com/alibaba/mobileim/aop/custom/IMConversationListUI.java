/* Stand-in for the Alibaba IM (OpenIM) SDK: base class of a conversation list customisation, with
 * the defaults the app's subclass overrides. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;

public class IMConversationListUI {

    private final Pointcut mPointcut;

    public IMConversationListUI(Pointcut pointcut) {
        mPointcut = pointcut;
    }

    /** 0: no background of the app's own. */
    public int getCustomBackgroundResId() {
        return 0;
    }

    public boolean needHideTitleView(Fragment fragment) {
        return false;
    }
}
