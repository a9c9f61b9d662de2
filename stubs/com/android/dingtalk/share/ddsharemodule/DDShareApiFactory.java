/* Stand-in for the DingTalk share SDK: makes its API. A stand-in: DingTalk is never installed
 * here, so the API says so (isDDAppInstalled false, support level 0), sends nothing (sendReq
 * false) and finds no DingTalk data in an Intent. */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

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
            return false;
        }
    }
}
