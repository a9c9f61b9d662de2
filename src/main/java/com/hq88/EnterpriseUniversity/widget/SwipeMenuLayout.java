/*
 * Gives the swipe-menu library's layout a name inside the app's widget package and adds no
 * behaviour of its own.
 */
package com.hq88.EnterpriseUniversity.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 侧滑菜单列表项（直播列表 item_live_list）：第一个子View是内容，其余子View是菜单（如“删除”），
 * 横向滑动露出菜单；做法与邮件列表用的 com.mcxtzhang.swipemenulib.SwipeMenuLayout 相同。
 */
public class SwipeMenuLayout extends com.mcxtzhang.swipemenulib.SwipeMenuLayout {

    /**
     * Only the XML-inflation constructor is offered, so this view is meant to be created from
     * layouts.
     */
    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
