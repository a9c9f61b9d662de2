/*
 * Declares the two setup callbacks a screen implements; neither takes arguments.
 */
package com.hq88.EnterpriseUniversity.interf;

/**
 * 界面初始化接口：先初始化控件，再加载数据
 */
public interface BaseViewInterface {

    void initView();

    void initData();
}
