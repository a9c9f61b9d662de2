/* Stand-in for the DingTalk share SDK: makes its API. A stand-in: DingTalk is never installed
 * here, so the API says so (isDDAppInstalled false, support level 0) and sends nothing (sendReq
 * false); handleIntent hands an authorisation answer that comes back in an Intent (the extras of
 * SendAuth.Resp.toBundle) to the handler's onResp. */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public class DDShareApiFactory {

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi(appId);
    }

    private static class NotInstalledApi implements IDDShareApi {

        private final String mAppId;

        NotInstalledApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean isDDAppInstalled() {
            return false;
        }

        @Override
        public int getDDSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean sendReqToDing(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            SendAuth.Resp resp = new SendAuth.Resp();
            if (extras == null || handler == null || extras.getInt("_dd_command_type") != resp.getType()) {
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
