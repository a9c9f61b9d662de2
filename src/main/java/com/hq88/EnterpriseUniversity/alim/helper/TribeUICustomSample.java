/*
 * Customizes the chat page: it sets a white background, hides the title bar and the voice button
 * for every conversation, and marks the input-panel plugin with id 3 hidden before the default
 * adjustment runs.
 */
package com.hq88.EnterpriseUniversity.alim.helper;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.conversation.YWConversation;
import com.hq88.EnterpriseUniversity.R;

import java.util.List;

public class TribeUICustomSample extends IMChattingPageUI {

    /**
     * 构建IMChattingPageUI对象。
     *
     * @param pointcut 必传参数。
     */
    public TribeUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getChattingBackgroundResId() {
        //聊天窗口底色
        return R.color.white;
    }

    /**
     * 对某种会话中是否显示TitleView进行定制
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        return true;
    }

    /**
     * 定制输入框中语音按钮是否显示
     */
    @Override
    public boolean needHideVoiceView() {
        return true;
    }

    /**
     * 自定义输入框后面的那排按钮，隐藏 id 为 3 的功能。
     */
    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> customFuncPlg) {
        // Changes the passed plugins in place; every entry with id 3 is hidden, and an empty list
        // goes straight to the superclass.
        for (int i = 0; i < customFuncPlg.size(); i++) {
            if (customFuncPlg.get(i).getId() == 3) {
                customFuncPlg.get(i).setNeedHide(true);
            }
        }

        // The superclass receives the changed list, so its own adjustments apply on top of the
        // hidden flags.
        return super.adjustCustomInputViewPlugins(fragment, conversation, customFuncPlg);
    }
}
