/* Stand-in for the Alibaba IM (OpenIM) SDK: the account, password and options of a login. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWPwdType;

public class YWLoginParam {

    private final String mUserId;
    private final String mPassword;
    private int mServerType;
    private YWPwdType mPwdType = YWPwdType.pwd;

    private YWLoginParam(String userId, String password) {
        mUserId = userId;
        mPassword = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public void setServerType(int serverType) {
        mServerType = serverType;
    }

    public void setPwdType(YWPwdType pwdType) {
        mPwdType = pwdType;
    }

    String getUserId() {
        return mUserId;
    }
}
