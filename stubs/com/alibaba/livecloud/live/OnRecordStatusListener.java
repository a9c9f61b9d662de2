/* Stand-in for the Alibaba live-recording SDK: its device and session status listener. A stand-in: the SDK is not rebuilt. */
package com.alibaba.livecloud.live;

public interface OnRecordStatusListener {

    void onDeviceAttach();

    void onDeviceAttachFailed(int errorCode);

    void onSessionAttach();

    void onSessionDetach();

    void onDeviceDetach();

    void onIllegalOutputResolution();
}
