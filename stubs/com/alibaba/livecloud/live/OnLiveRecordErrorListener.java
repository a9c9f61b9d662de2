/* Stand-in for the Alibaba live-recording SDK: its error listener. A stand-in: the SDK is not rebuilt. */
package com.alibaba.livecloud.live;

public interface OnLiveRecordErrorListener {

    void onError(int errorCode);
}
