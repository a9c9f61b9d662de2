/*
 * Customizes the conversation-list screen by giving it a background color resource and hiding its
 * title bar in every fragment that shows it.
 */
package com.hq88.EnterpriseUniversity.alim.helper;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.hq88.EnterpriseUniversity.R;

public class ConversationListUICustomSample extends IMConversationListUI {

    /**
     * 构建IMConversationListUI对象。
     *
     * @param pointcut 必传参数。
     */
    public ConversationListUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public int getCustomBackgroundResId() {
        return R.color.app_other_bg_color;
    }

    /**
     * Returning true for every fragment hides the title view wherever the list is hosted.
     */
    @Override
    public boolean needHideTitleView(Fragment fragment) {
        return true;
    }
}
