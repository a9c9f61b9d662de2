/* Stand-in for the Alibaba IM (OpenIM) SDK: the result callback of its calls. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
