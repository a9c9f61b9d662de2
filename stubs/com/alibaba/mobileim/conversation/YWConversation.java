/* Stand-in for the Alibaba IM (OpenIM) SDK: a conversation. The stand-in holds no conversations, so nothing is declared. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim.conversation;

public abstract class YWConversation {
}
