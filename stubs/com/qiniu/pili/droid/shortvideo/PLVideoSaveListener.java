/* Stand-in for the Qiniu short-video SDK: the listener of a save (concatenation of sections). A stand-in: the SDK is not rebuilt. */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {

    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
