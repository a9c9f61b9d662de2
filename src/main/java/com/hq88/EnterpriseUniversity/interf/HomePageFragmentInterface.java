package com.hq88.EnterpriseUniversity.interf;

/**
 * 首页 Fragment 的标题栏：随滚动高度改变标题栏颜色
 */
public interface HomePageFragmentInterface {

    /**
     * 按当前滚动高度设置标题栏颜色
     */
    void setTitleColrByHeight();

    /**
     * 保存标题栏高度
     */
    void saveTitleHeight(int height);
}
