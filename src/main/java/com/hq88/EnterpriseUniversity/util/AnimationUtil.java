package com.hq88.EnterpriseUniversity.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public class AnimationUtil {

    /**
     * 平移动画
     *
     * @param view      做动画的控件
     * @param fromX     起始 X 偏移（像素）
     * @param toX       结束 X 偏移
     * @param fromY     起始 Y 偏移
     * @param toY       结束 Y 偏移
     * @param duration  时长（毫秒）
     * @param fillAfter 结束后是否停在终点
     * @param listener  动画监听，可以为 null
     */
    public static void translateView(View view, float fromX, float toX, float fromY, float toY,
                                     long duration, boolean fillAfter, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
