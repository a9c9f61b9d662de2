/* Stand-in for the Qiniu short-video SDK: microphone settings (the app keeps the defaults). A stand-in: the SDK is not rebuilt. */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
