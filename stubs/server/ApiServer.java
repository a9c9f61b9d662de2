/*
 * Stand-in for the learning platform's server (the app's API head): a small HTTP server on
 * 127.0.0.1 built on the JDK's com.sun.net.httpserver. Each endpoint is the path "/" + its string
 * resource name (e.g. /login_url) and is answered by the method of that name in Endpoints or in
 * one of the area classes (AccountEndpoints, HomeEndpoints, ...); answers
 * are computed from the request and from data.json (see Store). /img/... answers a small PNG for
 * the picture links in the data; /media/... answers the bytes of a video or audio file
 * (CourseEndpoints.media), a part of it for a Range request; /files/... a one-page PDF for a
 * document attachment (HomeEndpoints.pdf). Requests that come through the HTTP proxy setting
 * (an absolute URI naming the host) are Qiniu's: its upload host and the media hosts (Qiniu).
 *
 * Start it by hand:  java -cp <classes>:gson-2.8.9.jar server.ApiServer [port]   (default 18088)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    /** 默认端口，与 string 资源 api_head 一致 */
    public static final int DEFAULT_PORT = 18088;

    /** 1×1 的灰色 PNG，回答 /img/ 下的图片地址 */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC");

    private final HttpServer http;
    /** 端点名 → 回答它的方法，及方法所在的对象 */
    private final Map<String, Method> handlers = new HashMap<String, Method>();
    private final Map<String, Object> owners = new HashMap<String, Object>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** 七牛上传域名和媒体域名的替身，上传的文件存在这里 */
    private final Qiniu qiniu = new Qiniu();

    private ApiServer(HttpServer http, Object... areas) {
        this.http = http;
        // 每个端点是某个区域类里一个同名的 public 方法：Object name(Req)
        for (Object area : areas) {
            for (Method m : area.getClass().getDeclaredMethods()) {
                Class<?>[] types = m.getParameterTypes();
                if (Modifier.isPublic(m.getModifiers()) && types.length == 1 && types[0] == Req.class) {
                    if (handlers.put(m.getName(), m) != null) {
                        throw new IllegalStateException("endpoint answered twice: " + m.getName());
                    }
                    owners.put(m.getName(), area);
                }
            }
        }
    }

    /**
     * 在 127.0.0.1:port 上启动（port 为 0 时用任意空闲端口），数据从 data.json 重新读入。
     */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            Store store = Store.load();
            final ApiServer server = new ApiServer(http, new Endpoints(store), new AccountEndpoints(store),
                    new HomeEndpoints(store), new CourseEndpoints(store), new SocialEndpoints(store),
                    new PlanEndpoints(store), new MakeEndpoints(store));
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.answer(exchange);
                }
            });
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer server = start(port);
        System.out.println("server stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = Req.read(ex);
            if (ex.getRequestURI().getHost() != null) {
                proxied(ex, ex.getRequestURI().getHost(), path, req);
                return;
            }
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/media/")) {
                sendMedia(ex, CourseEndpoints.media(path.substring("/media/".length())));
                return;
            }
            if (path.startsWith("/files/")) {
                send(ex, 200, "application/pdf", HomeEndpoints.pdf(path.substring("/files/".length())));
                return;
            }
            String name = path.length() > 0 ? path.substring(1) : "";
            Method handler = handlers.get(name);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes("UTF-8"));
                return;
            }
            Object result;
            try {
                result = handler.invoke(owners.get(name), req);
            } catch (InvocationTargetException e) {
                if (!(e.getCause() instanceof Endpoints.Refusal)) {
                    throw e;
                }
                // 端点提前给出的回答，如未登录时的 relogin()（Endpoints.user）
                result = ((Endpoints.Refusal) e.getCause()).answer;
            }
            if (result instanceof Endpoints.Html) {
                send(ex, 200, "text/html; charset=UTF-8", ((Endpoints.Html) result).text.getBytes("UTF-8"));
            } else if (result instanceof byte[]) {
                // 下载的文件（如新版本安装包）
                send(ex, 200, "application/octet-stream", (byte[]) result);
            } else {
                send(ex, 200, "application/json; charset=UTF-8", gson.toJson(result).getBytes("UTF-8"));
            }
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e.getCause()).getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            ex.close();
        }
    }

    /** 经代理来的请求：七牛上传域名回答 JSON 和请求 id（X-Reqid），媒体域名回答上传过的文件；别的主机不转发 */
    private void proxied(HttpExchange ex, String host, String path, Req req) throws IOException {
        if (Qiniu.UPLOAD_HOSTS.contains(host)) {
            ex.getResponseHeaders().set("X-Reqid", qiniu.nextId());
            Map<String, Object> a = qiniu.upload(path, req);
            send(ex, a.containsKey("error") ? 400 : 200, "application/json; charset=UTF-8", gson.toJson(a).getBytes("UTF-8"));
        } else if (Qiniu.MEDIA_HOSTS.contains(host) && qiniu.file(path.substring(1)) != null) {
            sendMedia(ex, qiniu.file(path.substring(1)));
        } else {
            send(ex, 404, "text/plain; charset=UTF-8", ("not found: " + host + path).getBytes("UTF-8"));
        }
    }

    /** 媒体文件；带 Range: bytes=a-b 时回答 206 和这一段（断点续传） */
    private static void sendMedia(HttpExchange ex, byte[] data) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        java.util.regex.Matcher m = range == null ? null
                : java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m == null || !m.matches() || Integer.parseInt(m.group(1)) >= data.length) {
            send(ex, 200, "application/octet-stream", data);
            return;
        }
        int from = Integer.parseInt(m.group(1));
        int to = m.group(2).length() == 0 ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(data, from, to + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // 不保持连接：测试里服务器常常重启，客户端连接池里不留旧连接
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
