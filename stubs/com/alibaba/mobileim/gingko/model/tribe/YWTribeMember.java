/* Stand-in for the Alibaba IM (OpenIM) SDK: a member of a tribe, known by user id. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {

    private final String mUserId;

    public YWTribeMember(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
