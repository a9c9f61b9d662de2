/*
 * Stand-in for okhttputils' GetBuilder (com.zhy.http.okhttp.builder): a GET request whose
 * params are appended to the url as the query string.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
                if (parsed == null) {
                    // A null or unparsable url fails only here, when execute() runs, and
                    // RequestCall turns it into onError; okhttputils' build() throws for a null
                    // url.
                    throw new IllegalArgumentException("unexpected url: " + url);
                }
                HttpUrl.Builder urlBuilder = parsed.newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                return new Request.Builder().url(urlBuilder.build()).get().build();
            }
        };
    }
}
