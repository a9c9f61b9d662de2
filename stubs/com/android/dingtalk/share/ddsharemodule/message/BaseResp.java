/* Stand-in for the DingTalk share SDK: base of the responses from DingTalk, with the error code and
 * text the app reads. DingTalk hands a response back as Intent extras (toBundle); the API reads
 * them back with fromBundle. A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseResp {

    public int mErrCode;
    public String mErrStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_dd_command_type", getType());
        bundle.putInt("_dd_errcode", mErrCode);
        bundle.putString("_dd_errstr", mErrStr);
    }

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("_dd_errcode");
        mErrStr = bundle.getString("_dd_errstr");
    }
}
