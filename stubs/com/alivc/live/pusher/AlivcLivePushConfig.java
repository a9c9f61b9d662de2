/* Stand-in for the Alibaba live push SDK: the settings of a push. A stand-in: it keeps what it is given. */
package com.alivc.live.pusher;

/**
 * Setters only store values and no encoder uses them here, as one would in the real SDK; unset
 * fields keep 540p, portrait, 20 fps, or zero and false.
 */
public class AlivcLivePushConfig {

    AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    int targetVideoBitrate;
    int minVideoBitrate;
    int initialVideoBitrate;
    boolean beautyOn;
    int beautyWhite;
    int beautyBuffing;
    int beautyBrightness;
    int beautyRuddy;
    int beautySaturation;
    AlivcPreviewOrientationEnum previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
    AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;

    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public void setTargetVideoBitrate(int targetVideoBitrate) {
        this.targetVideoBitrate = targetVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setInitialVideoBitrate(int initialVideoBitrate) {
        this.initialVideoBitrate = initialVideoBitrate;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public void setBeautyWhite(int beautyWhite) {
        this.beautyWhite = beautyWhite;
    }

    public void setBeautyBuffing(int beautyBuffing) {
        this.beautyBuffing = beautyBuffing;
    }

    public void setBeautyBrightness(int beautyBrightness) {
        this.beautyBrightness = beautyBrightness;
    }

    public void setBeautyRuddy(int beautyRuddy) {
        this.beautyRuddy = beautyRuddy;
    }

    public void setBeautySaturation(int beautySaturation) {
        this.beautySaturation = beautySaturation;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum previewOrientation) {
        this.previewOrientation = previewOrientation;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }
}
