/* Stand-in for the Qiniu short-video SDK: face beauty levels (whiten, redden, smooth; each 0 to 1). A stand-in: it keeps what it is given. */
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {

    float whiten;
    float redden;
    float beautyLevel;

    public PLFaceBeautySetting(float whiten, float redden, float beautyLevel) {
        this.whiten = whiten;
        this.redden = redden;
        this.beautyLevel = beautyLevel;
    }
}
