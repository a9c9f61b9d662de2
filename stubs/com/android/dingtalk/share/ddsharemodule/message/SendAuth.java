/* Stand-in for the DingTalk share SDK: the login authorisation request and its response (type 100,
 * the type the app checks, with the code and state). A stand-in: the SDK is not rebuilt. */
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return 100;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_dd_auth_code", code);
            bundle.putString("_dd_auth_state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_dd_auth_code");
            state = bundle.getString("_dd_auth_state");
        }
    }
}
