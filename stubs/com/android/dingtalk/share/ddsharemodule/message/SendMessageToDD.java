/* Stand-in for the DingTalk share SDK: the request that shares a message. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }
}
