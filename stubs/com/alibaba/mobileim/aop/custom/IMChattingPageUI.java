/* Stand-in for the Alibaba IM (OpenIM) SDK: base class of a chat page customisation, with the
 * defaults the app's subclass overrides. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

public class IMChattingPageUI {

    private final Pointcut mPointcut;

    public IMChattingPageUI(Pointcut pointcut) {
        mPointcut = pointcut;
    }

    /** 0: no background of the app's own. */
    public int getChattingBackgroundResId() {
        return 0;
    }

    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean needHideVoiceView() {
        return false;
    }

    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> plugins) {
        return plugins;
    }
}
