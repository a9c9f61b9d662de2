/* Stand-in for the Alibaba IM (OpenIM) SDK: a contact's profile as the app supplies it. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getShowName();

    String getAvatarPath();
}
