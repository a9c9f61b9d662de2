/* Stand-in for the Alibaba IM (OpenIM) SDK: the contact service of a kit. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.contact;

public interface IYWContactService {

    void setContactHeadClickListener(IYWContactHeadClickListener listener);

    void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback);

    void notifyContactProfileUpdate(String userId, String appKey);
}
