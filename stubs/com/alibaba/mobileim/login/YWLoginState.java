/* Stand-in for the Alibaba IM (OpenIM) SDK: the login states. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle, logining, success, fail
}
