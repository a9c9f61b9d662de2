/*
 * Stand-in for the learning platform's server: one request as the endpoints see it. Parameters
 * come from the query string and from the body, which is a UTF-8 form (SimpleClient,
 * OkHttpUtils) or multipart/form-data when files are posted; file parts are kept as Upload. The
 * body itself is kept too (the chunks of a Qiniu upload are raw bytes).
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    /** 上传的文件 */
    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] data;

        Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?:^|;)\\s*filename=\"([^\"]*)\"");

    final String method;
    /** http://host:port of this server as the client called it, for links in the answers */
    final String head;
    private final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    private final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
    /** 同名的全部文件部分，按发送顺序（例如几张图片都叫 files） */
    private final Map<String, List<Upload>> fileLists = new LinkedHashMap<String, List<Upload>>();
    /** 请求体原样 */
    byte[] body;
    /** Authorization 头（七牛分片上传带凭证），没有时为 "" */
    String authorization;

    private Req(String method, String head) {
        this.method = method;
        this.head = head;
    }

    /** 参数值；没有这个参数时为 "" */
    String get(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    /** 参数 name 的全部值（同名参数可以有多个） */
    List<String> all(String name) {
        List<String> values = params.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Upload file(String name) {
        return files.get(name);
    }

    /** 名为 name 的全部文件，没有时为空表 */
    List<Upload> files(String name) {
        List<Upload> list = fileLists.get(name);
        return list == null ? new ArrayList<Upload>() : list;
    }

    private void add(String name, String value) {
        List<String> values = params.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            params.put(name, values);
        }
        values.add(value);
    }

    static Req read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.length() == 0) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        Req req = new Req(ex.getRequestMethod(), "http://" + host);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            req.addForm(query, "UTF-8");
        }
        byte[] body = readAll(ex.getRequestBody());
        req.body = body;
        req.authorization = Endpoints.s(ex.getRequestHeaders().getFirst("Authorization"));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            String boundary = param(type, "boundary");
            if (boundary != null) {
                req.addMultipart(body, boundary);
            }
        } else if (body.length > 0 && (lower.length() == 0 || lower.startsWith("application/x-www-form-urlencoded"))) {
            String charset = param(type, "charset");
            req.addForm(new String(body, "ISO-8859-1"), charset == null ? "UTF-8" : charset);
        }
        return req;
    }

    /** a=1&b=%E4%B8%AD；没有 = 的名字取值 "" */
    private void addForm(String form, String charset) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, charset), URLDecoder.decode(value, charset));
        }
    }

    private void addMultipart(byte[] body, String boundary) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            addPart(body, start, end);
            pos = next;
        }
    }

    private void addPart(byte[] body, int start, int end) throws IOException {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
        int dataStart = headerEnd + 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes("ISO-8859-1"), start);
            dataStart = headerEnd + 2;
        }
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headers = new String(body, start, headerEnd - start, "UTF-8");
        String disposition = null;
        String contentType = null;
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase();
            if (key.equals("content-disposition")) {
                disposition = line.substring(colon + 1).trim();
            } else if (key.equals("content-type")) {
                contentType = line.substring(colon + 1).trim();
            }
        }
        if (disposition == null) {
            return;
        }
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) {
            return;
        }
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        Matcher filename = FILENAME.matcher(disposition);
        if (filename.find()) {
            Upload upload = new Upload(filename.group(1), contentType, data);
            files.put(name.group(1), upload);
            if (!fileLists.containsKey(name.group(1))) {
                fileLists.put(name.group(1), new ArrayList<Upload>());
            }
            fileLists.get(name.group(1)).add(upload);
        } else {
            String charset = contentType == null ? null : param(contentType, "charset");
            add(name.group(1), new String(data, charset == null ? "UTF-8" : charset));
        }
    }

    /** Content-Type 里的参数，例如 boundary、charset */
    private static String param(String header, String key) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith(key + "=")) {
                String value = p.substring(key.length() + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
