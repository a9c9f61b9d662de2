/*
 * Shows a fixed list of prebuilt views as ViewPager pages, using each view as its own page key. A
 * page is added on instantiate and removed on destroy by looking up its position in the list. The
 * list is stored as passed in, so getCount follows its current size.
 */
package com.hq88.EnterpriseUniversity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class AdapterViewPager extends PagerAdapter {
    private List<View> views;  //对应的view

    public AdapterViewPager(List<View> views, Context context) {
        super();
        this.views = views;
    }

    //销毁position位置的界面
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    //获得当前界面数
    @Override
    public int getCount() {
        return views.size();
    }

    //初始化position位置的界面
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));

        return views.get(position);
    }

    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return (view == object);
    }
}
