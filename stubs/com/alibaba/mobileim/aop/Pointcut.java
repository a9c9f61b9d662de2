/* Stand-in for the Alibaba IM (OpenIM) SDK: the hook a UI customisation is built with. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
