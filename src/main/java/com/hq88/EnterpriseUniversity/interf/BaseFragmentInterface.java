/*
 * Declares three fragment setup steps; only initView gets the inflated root view.
 */
package com.hq88.EnterpriseUniversity.interf;

import android.view.View;

/**
 * Fragment 初始化接口：依次初始化控件、设置监听、加载数据
 */
public interface BaseFragmentInterface {

    void initView(View view);

    void initListener();

    void initData();
}
