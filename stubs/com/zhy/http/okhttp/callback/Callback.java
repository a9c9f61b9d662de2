/*
 * Stand-in for okhttputils' Callback<T> (com.zhy.http.okhttp.callback): parseNetworkResponse
 * runs on the background thread; onError, onResponse and inProgress run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress: progress runs from 0 to 1, total is the body length in bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
