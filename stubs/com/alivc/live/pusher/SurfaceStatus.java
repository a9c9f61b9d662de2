/* Stand-in for the Alibaba live push SDK: the states of the preview surface. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CREATED, CHANGED, DESTROYED, RECREATED
}
