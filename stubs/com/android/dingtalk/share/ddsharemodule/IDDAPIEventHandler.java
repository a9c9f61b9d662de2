/* Stand-in for the DingTalk share SDK: the handler of requests and responses from DingTalk. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
