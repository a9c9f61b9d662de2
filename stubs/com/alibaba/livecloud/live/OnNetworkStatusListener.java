/* Stand-in for the Alibaba live-recording SDK: its network status listener. A stand-in: the SDK is not rebuilt. */
package com.alibaba.livecloud.live;

public interface OnNetworkStatusListener {

    void onNetworkBusy();

    void onNetworkFree();

    void onConnectionStatusChange(int status);

    boolean onNetworkReconnectFailed();
}
