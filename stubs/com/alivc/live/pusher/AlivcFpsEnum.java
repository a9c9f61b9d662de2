/* Stand-in for the Alibaba live push SDK: frame rates. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_20
}
