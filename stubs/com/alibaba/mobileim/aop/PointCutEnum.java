/* Stand-in for the Alibaba IM (OpenIM) SDK: the places of the IM UI that can be customised. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT
}
