/* Stand-in for the Qiniu short-video SDK: the camera focus listener. A stand-in: the SDK is not rebuilt. */
package com.qiniu.pili.droid.shortvideo;

public interface PLFocusListener {

    void onManualFocusStart(boolean result);

    void onManualFocusStop(boolean result);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}
