/* Stand-in for the Alibaba live push SDK: its preview and push state listener. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public interface AlivcLivePushInfoListener {

    void onPreviewStarted(AlivcLivePusher pusher);

    void onPreviewStoped(AlivcLivePusher pusher);

    void onPushStarted(AlivcLivePusher pusher);

    void onFirstFramePreviewed(AlivcLivePusher pusher);

    void onPushPauesed(AlivcLivePusher pusher);

    void onPushResumed(AlivcLivePusher pusher);

    void onPushStoped(AlivcLivePusher pusher);

    void onPushRestarted(AlivcLivePusher pusher);

    void onDropFrame(AlivcLivePusher pusher, int countBef, int countAft);

    void onAdjustBitRate(AlivcLivePusher pusher, int curBr, int targetBr);

    void onAdjustFps(AlivcLivePusher pusher, int curFps, int targetFps);
}
