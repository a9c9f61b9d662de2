/* Stand-in for the Alibaba IM (OpenIM) SDK: the login service of a kit. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
