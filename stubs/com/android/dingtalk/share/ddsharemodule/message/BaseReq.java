/* Stand-in for the DingTalk share SDK: base of the requests sent to DingTalk. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {

    /** The lowest DingTalk API level that handles this request. */
    public int getSupportVersion() {
        return 1;
    }
}
