/*
 * Reads each OkHttp response body as one JSON object; a body that is not a JSON object makes
 * parseNetworkResponse throw.
 */
package com.hq88.EnterpriseUniversity.downlond;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttpUtils 的回调：把响应体解析为 JSONObject
 */
public abstract class JsonCallback extends Callback<JSONObject> {

    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return new JSONObject(response.body().string());
    }
}
