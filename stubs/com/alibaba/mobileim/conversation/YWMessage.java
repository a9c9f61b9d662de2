/* Stand-in for the Alibaba IM (OpenIM) SDK: a message. The stand-in receives no messages, so nothing is declared. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.conversation;

public abstract class YWMessage {
}
