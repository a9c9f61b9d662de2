/* Stand-in for the Alibaba IM (OpenIM) SDK: the server environments of its channel. A stand-in: the SDK is not rebuilt. */
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE, PRE, TEST
}
