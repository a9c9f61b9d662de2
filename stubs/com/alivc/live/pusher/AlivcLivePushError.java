/* Stand-in for the Alibaba live push SDK: an error with its code and message. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public class AlivcLivePushError {

    private final int mCode;
    private final String mMsg;

    public AlivcLivePushError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
