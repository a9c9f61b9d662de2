/* Stand-in for the Alibaba IM (OpenIM) SDK: the server environments of the IM kit. A stand-in: the SDK is not rebuilt. */
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE, TEST
}
