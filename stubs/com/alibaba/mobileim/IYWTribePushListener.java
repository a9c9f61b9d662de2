/* Stand-in for the Alibaba IM (OpenIM) SDK: listener for messages pushed to a tribe. A stand-in: the SDK is not rebuilt. */
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.List;

public interface IYWTribePushListener {

    void onPushMessage(YWTribe tribe, List<YWMessage> messages);
}
