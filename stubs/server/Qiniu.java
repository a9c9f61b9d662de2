/*
 * Stand-in for Qiniu cloud storage, which course making uploads to with the Qiniu Android SDK: its
 * upload host (zone 0: upload.qiniu.com, backup up.qiniu.com) and the media hosts that serve the
 * stored files back (media.example, img.example, as the app's code names them). The app reaches
 * them as a device does, through the host's HTTP proxy setting (http.proxyHost / http.proxyPort
 * naming the server stand-in); ApiServer hands the proxied requests for these hosts here.
 *
 * Upload host, as the SDK 7.2.3 posts and reads it: a form upload (multipart: token, key, file)
 * answers {"hash","key"}; above the app's threshold the SDK posts chunks: /mkblk/<blockSize> (the
 * first chunk of a block), /bput/<ctx>/<offset> (the next ones), each answered {"ctx","crc32",
 * "offset"}, then /mkfile/<size>/.../key/<base64 key> with the blocks' last ctx joined by ",".
 * ApiServer sends each answer as JSON with an X-Reqid header (nextId; the SDK counts a 200 as OK
 * only with one of them). The token (college_uploadToken) is access key, sign (HMAC-SHA1 of the
 * encoded policy) and the URL-safe Base64 put policy {"scope","deadline"} joined by ':'; a wrong
 * or expired one is refused. Media hosts: /<key> is the file stored under key (file(key)).
 * Files are kept in memory for the run.
 */
package server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Qiniu {

    /** SDK 7.2.3 的 zone 0 上传域名及备用域名 */
    static final List<String> UPLOAD_HOSTS = Arrays.asList("upload.qiniu.com", "up.qiniu.com");
    /** App 代码里的媒体域名（取回上传的文件），第一个放视频、音频 */
    static final List<String> MEDIA_HOSTS = Arrays.asList("media.example", "img.example");

    private static final String ACCESS_KEY = "stand-in-access-key";
    private static final String SECRET_KEY = "stand-in-secret-key";

    /** 上传凭证里的策略 */
    private static final class Policy {
        String scope;
        long deadline;
    }

    private final Gson gson = new Gson();
    /** key → 文件 */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** 分片上传中的块：块号 → 已收到的内容 */
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<String, ByteArrayOutputStream>();
    private final AtomicInteger serial = new AtomicInteger();

    /** 空间 scope 的上传凭证，一小时内有效 */
    static String token(String scope) {
        Policy p = new Policy();
        p.scope = scope;
        p.deadline = System.currentTimeMillis() / 1000 + 3600;
        String encoded = Base64.getUrlEncoder().encodeToString(new Gson().toJson(p).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** key 在媒体域名上的路径（App 把域名直接加在前面）；空的仍为空 */
    static String path(String key) {
        return key == null || key.length() == 0 || key.startsWith("/") ? Endpoints.s(key) : "/" + key;
    }

    /** 存在 key 下的文件，没有时 null */
    byte[] file(String key) {
        return files.get(key);
    }

    /** 一次回答的请求 id（X-Reqid） */
    String nextId() {
        return "stand-in-" + serial.incrementAndGet();
    }

    /** 上传域名上的请求：表单上传（path "/"）或分片上传；出错时回答里有 error */
    Map<String, Object> upload(String path, Req r) {
        String token = path.equals("/") ? r.get("token") : r.authorization.replaceFirst("^UpToken ", "");
        String refused = refused(token);
        if (refused != null) {
            return error(refused);
        }
        if (path.equals("/")) {
            Req.Upload file = r.file("file");
            return file == null || r.get("key").length() == 0 ? error("file or key is missing") : stored(r.get("key"), file.data);
        }
        String[] p = path.substring(1).split("/");
        if (p[0].equals("mkblk") && p.length == 2) {
            String block = "b" + serial.incrementAndGet();
            blocks.put(block, new ByteArrayOutputStream());
            return put(block, r.body);
        }
        if (p[0].equals("bput") && p.length == 3) {
            String[] ctx = p[1].split("_");
            ByteArrayOutputStream b = blocks.get(ctx[0]);
            if (b == null || ctx.length != 2 || !ctx[1].equals(p[2]) || b.size() != Integer.parseInt(p[2])) {
                return error("invalid ctx or offset");
            }
            return put(ctx[0], r.body);
        }
        if (p[0].equals("mkfile") && p.length >= 2) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String c : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                String[] ctx = c.split("_");
                ByteArrayOutputStream b = ctx.length == 2 ? blocks.remove(ctx[0]) : null;
                if (b == null || !String.valueOf(b.size()).equals(ctx[1])) {
                    return error("invalid ctx");
                }
                file.write(b.toByteArray(), 0, b.size());
            }
            String key = null;
            for (int i = 2; i + 1 < p.length; i += 2) {
                if (p[i].equals("key")) {
                    key = new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8);
                }
            }
            if (key == null || !String.valueOf(file.size()).equals(p[1])) {
                return error("file size or key does not match");
            }
            return stored(key, file.toByteArray());
        }
        return error("no such api");
    }

    /** 块里加一片，回答新的 ctx（块号_已收到的字节数）、这片的 crc32 和块内偏移 */
    private Map<String, Object> put(String block, byte[] chunk) {
        ByteArrayOutputStream b = blocks.get(block);
        b.write(chunk, 0, chunk.length);
        CRC32 crc = new CRC32();
        crc.update(chunk);
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("ctx", block + "_" + b.size());
        a.put("crc32", crc.getValue());
        a.put("offset", b.size());
        return a;
    }

    private Map<String, Object> stored(String key, byte[] data) {
        files.put(key, data);
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        try {
            a.put("hash", Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        a.put("key", key);
        return a;
    }

    /** 凭证不能用时的原因，能用时 null */
    private String refused(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) {
            return "bad token";
        }
        Policy p = gson.fromJson(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8), Policy.class);
        return p.deadline < System.currentTimeMillis() / 1000 ? "expired token" : null;
    }

    private static String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("error", message);
        return a;
    }
}
