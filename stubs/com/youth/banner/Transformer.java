/*
 * Stand-in for the banner library's Transformer (com.youth.banner, 1.x API): the page animation
 * passed to Banner.setBannerAnimation. Default is the plain ViewPager slide.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class Transformer implements ViewPager.PageTransformer {

    public static final Transformer Default = new Transformer() {
        @Override
        public void transformPage(View page, float position) {
            // 默认滑动：不做额外变换
        }
    };
}
