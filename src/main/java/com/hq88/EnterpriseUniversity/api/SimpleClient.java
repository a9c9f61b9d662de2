/*
 * Sends every request as an HTTP POST through one shared client that is built lazily. doPost sends
 * UTF-8 form fields. postFile and postFiles build a multipart body whose text fields come from the
 * params map, then add their file parts. All three go through newPost, which adds the stored
 * JSESSIONID cookie when one is set, and then through execute, which reads the body as UTF-8 and
 * releases the entity afterwards.
 */
package com.hq88.EnterpriseUniversity.api;

import android.text.TextUtils;

import com.hq88.EnterpriseUniversity.bean.ChapterFiles;
import com.hq88.EnterpriseUniversity.bean.FormFile;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * 访问接口的 HTTP 客户端（cz.msebera httpclient）：UTF-8 表单 POST 和 multipart 文件上传。
 * 响应码为 200 时返回响应体，否则返回 null；连接失败等异常抛给调用方。
 */
public class SimpleClient {

    private static final String CHARSET = "UTF-8";
    /**
     * 20 * 1000 ms is 20 seconds, used alike for connecting, waiting for a pooled connection and
     * reading.
     */
    private static final int TIMEOUT = 20 * 1000;

    /** 人脸认证后服务器给的会话 id，设置后每个请求都带上 */
    private static String JSESSIONID;

    /**
     * Once built, this client is shared by every request.
     */
    private static HttpClient httpClient;

    /**
     * Synchronized, so two first calls made at the same time cannot build two clients.
     */
    private static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(TIMEOUT)
                    .setConnectionRequestTimeout(TIMEOUT)
                    .setSocketTimeout(TIMEOUT)
                    .build();
            // The per-route limit equals the total, so all 20 pooled connections may go to the
            // same host.
            httpClient = HttpClients.custom()
                    .setDefaultRequestConfig(config)
                    .setMaxConnTotal(20)
                    .setMaxConnPerRoute(20)
                    .build();
        }
        return httpClient;
    }

    public static void setJSESSIONID(String jsessionid) {
        // Static and not synchronized. A new value applies to every request built afterwards, and
        // null or empty stops the cookie from being sent.
        JSESSIONID = jsessionid;
    }

    /**
     * 以 UTF-8 表单提交参数
     *
     * @return 响应体；响应码不是 200 时为 null
     */
    public static String doPost(String url, List<? extends NameValuePair> params) throws Exception {
        HttpPost post = newPost(url);
        // Null params send a POST with no body.
        if (params != null) {
            post.setEntity(new UrlEncodedFormEntity(params, CHARSET));
        }
        return execute(post);
    }

    /**
     * multipart 上传一个文件，params 为普通字段
     */
    public static String postFile(String url, Map<String, String> params, FormFile file) throws Exception {
        MultipartEntityBuilder builder = newMultipart(params);
        // A null file sends only the text fields; otherwise the part uses the file's own form
        // name, content type and file name.
        if (file != null) {
            builder.addBinaryBody(file.getParameterName(), file.getFile(),
                    ContentType.create(file.getContentType()), file.getFilname());
        }
        HttpPost post = newPost(url);
        post.setEntity(builder.build());
        return execute(post);
    }

    /**
     * multipart 上传图文课件：每一页的图片文件以它的表单名上传，
     * 该页的其它信息以 “表单名.字段名” 的普通字段一起提交。
     */
    public static String postFiles(String url, Map<String, String> params, ChapterFiles[] files) throws Exception {
        MultipartEntityBuilder builder = newMultipart(params);
        if (files != null) {
            // Text parts are tagged as UTF-8 so non-ASCII content keeps its encoding.
            ContentType text = ContentType.create("text/plain", Charset.forName(CHARSET));
            for (ChapterFiles chapter : files) {
                // A null entry is skipped completely, so none of its fields are sent.
                if (chapter == null) {
                    continue;
                }
                String formname = chapter.getFormname();
                // A null or missing local file only drops the binary part. For example, formname
                // page1 still sends page1.imageQNPath, page1.audioQNPath, page1.audioTime,
                // page1.audioSize and page1.content.
                if (chapter.getFile() != null && chapter.getFile().exists()) {
                    builder.addBinaryBody(formname, chapter.getFile(),
                            ContentType.create(chapter.getContentType()), chapter.getFilname());
                }
                builder.addTextBody(formname + ".imageQNPath", nonNull(chapter.getImageQNPath()), text);
                builder.addTextBody(formname + ".audioQNPath", nonNull(chapter.getAudioQNPath()), text);
                builder.addTextBody(formname + ".audioTime", nonNull(chapter.getAudioTime()), text);
                builder.addTextBody(formname + ".audioSize", nonNull(chapter.getAudioSize()), text);
                builder.addTextBody(formname + ".content", nonNull(chapter.getContent()), text);
            }
        }
        HttpPost post = newPost(url);
        post.setEntity(builder.build());
        return execute(post);
    }

    /**
     * Null becomes an empty string, so every listed field is always present in the request.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static MultipartEntityBuilder newMultipart(Map<String, String> params) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Browser-compatible part headers, with UTF-8 set below as the charset of the multipart
        // body.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName(CHARSET));
        if (params != null) {
            ContentType text = ContentType.create("text/plain", Charset.forName(CHARSET));
            // The map's iteration order decides the field order, and a HashMap gives no fixed
            // order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addTextBody(entry.getKey(), nonNull(entry.getValue()), text);
            }
        }
        return builder;
    }

    private static HttpPost newPost(String url) {
        HttpPost post = new HttpPost(url);
        if (!TextUtils.isEmpty(JSESSIONID)) {
            post.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
        }
        return post;
    }

    private static String execute(HttpPost post) throws Exception {
        // If the connection fails, the exception leaves before the try block, so there is nothing
        // to release yet.
        HttpResponse response = getHttpClient().execute(post);
        HttpEntity entity = response.getEntity();
        try {
            // Any status other than 200, such as 201 or 204, returns null, and so does a 200 with
            // no body.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && entity != null) {
                return EntityUtils.toString(entity, CHARSET);
            }
            return null;
        } finally {
            // Consuming the entity in finally frees the connection whether or not the body was
            // read; EntityUtils.consume does nothing for null.
            EntityUtils.consume(entity);
        }
    }
}
