/* Stand-in for the Alibaba live push SDK: its error listener. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {

    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
