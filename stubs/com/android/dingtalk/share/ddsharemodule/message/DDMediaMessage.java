/* Stand-in for the DingTalk share SDK: a shared message with its title, text, thumbnail and content object. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDMediaMessage {

    /** The content of a message, e.g. a web page. */
    public interface IMediaObject {
    }

    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
}
