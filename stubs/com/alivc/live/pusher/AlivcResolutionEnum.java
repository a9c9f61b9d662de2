/* Stand-in for the Alibaba live push SDK: push resolutions. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_240P, RESOLUTION_360P, RESOLUTION_480P, RESOLUTION_540P, RESOLUTION_720P
}
