/* Stand-in for the DingTalk share SDK: base of the responses from DingTalk, with the error code and text the app reads. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseResp {

    public int mErrCode;
    public String mErrStr;

    public abstract int getType();
}
