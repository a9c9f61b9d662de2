/* Stand-in for the Qiniu short-video SDK: audio encoding settings. A stand-in: it keeps what it is given. */
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {

    boolean hwCodecEnabled;

    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        this.hwCodecEnabled = enabled;
        return this;
    }
}
