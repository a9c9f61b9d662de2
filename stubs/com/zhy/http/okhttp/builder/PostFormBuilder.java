/*
 * Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder): a POST of form
 * fields, sent url-encoded, or as multipart/form-data once a file has been added. A field whose
 * value is null is left out.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /**
     * The given map is merged into the fields added so far, while okhttputils' PostFormBuilder
     * replaces its map with the one passed.
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * Headers merge the same way here; okhttputils' builder replaces its header map with the one
     * passed.
     */
    public PostFormBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return this;
    }

    /**
     * Adds a file part: name is the form field, filename the name given in the part.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                RequestBody body;
                if (files.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // okhttputils hands a null value on to OkHttp, which throws, where this
                        // stub drops the field.
                        if (entry.getValue() != null) {
                            form.add(entry.getKey(), entry.getValue());
                        }
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (entry.getValue() != null) {
                            multipart.addFormDataPart(entry.getKey(), entry.getValue());
                        }
                    }
                    for (FileInput input : files) {
                        String type = URLConnection.guessContentTypeFromName(input.file.getName());
                        if (type == null) {
                            type = "application/octet-stream";
                        }
                        // The file body is sent as is, with no upload inProgress calls, unlike
                        // okhttputils, which wraps the body to count the bytes written.
                        multipart.addFormDataPart(input.key, input.filename,
                                RequestBody.create(MediaType.parse(type), input.file));
                    }
                    body = multipart.build();
                }
                Request.Builder request = new Request.Builder().url(url).post(body);
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry.getValue() != null) {
                        request.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                return request.build();
            }
        };
    }

    private static final class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
