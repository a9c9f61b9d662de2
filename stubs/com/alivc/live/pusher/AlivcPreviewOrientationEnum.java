/* Stand-in for the Alibaba live push SDK: preview orientations, each with its rotation in degrees. A stand-in: the SDK is not rebuilt. */
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT(0),
    ORIENTATION_LANDSCAPE_HOME_RIGHT(90),
    ORIENTATION_LANDSCAPE_HOME_LEFT(270);

    private final int mOrientation;

    AlivcPreviewOrientationEnum(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
