/* Stand-in for the Alibaba IM (OpenIM) SDK: the password types of a login. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.login;

public enum YWPwdType {
    pwd
}
