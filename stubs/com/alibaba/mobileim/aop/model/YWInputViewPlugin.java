/* Stand-in for the Alibaba IM (OpenIM) SDK: one button of the chat input bar, with the id the app checks and its hide flag. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.aop.model;

public class YWInputViewPlugin {

    private final int mId;
    private boolean mNeedHide;

    public YWInputViewPlugin(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setNeedHide(boolean needHide) {
        mNeedHide = needHide;
    }
}
