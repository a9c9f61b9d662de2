/* Stand-in for the DingTalk share SDK: a web page as message content. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {

    public String mUrl;
}
