// Stand-in for the Nearby backend: a small HTTP server (JDK com.sun.net.httpserver) with its state in memory.
package nearby.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The frame: binds 127.0.0.1, parses form-urlencoded and multipart bodies, routes a path to its handler and
 * writes the answer. Every answer is a JSON object {"code":0,"msg":"ok",...}; errors keep HTTP 200 and carry
 * their own code (HttpHelper turns them into HttpError).
 */
public final class NearbyServer {

    /** A path handler. Returns a JsonObject (the answer) or a {@link Raw} (file bytes, a web page). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error answer {"code":code,"msg":msg}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-JSON answer. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One parsed request. */
    static final class Req {
        final String method;
        final String path;
        /** Part of the path after the matched route prefix ("" for exact routes). */
        String tail = "";
        final String base;
        final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts: field name -> file store reference "bucket/key". */
        final Map<String, String> files = new LinkedHashMap<>();
        byte[] body = new byte[0];
        final Store store;

        Req(String method, String path, String base, Store store) {
            this.method = method;
            this.path = path;
            this.base = base;
            this.store = store;
        }

        String str(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(2, "缺少参数" + name);
            }
            return v.trim();
        }

        int integer(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(2, "参数错误" + name);
            }
        }

        long lng(String name, long def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(2, "参数错误" + name);
            }
        }

        double dbl(String name, double def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(2, "参数错误" + name);
            }
        }

        /** The caller, found by the `token` field. */
        Store.UserRec user() {
            Store.UserRec u = store.userByToken(params.get("token"));
            if (u == null) {
                throw new ApiError(1, "请先登录");
            }
            return u;
        }

        /** Absolute URL of a file store reference (or the reference itself when it is already a URL). */
        String url(String ref) {
            if (ref == null || ref.isEmpty()) {
                return "";
            }
            if (ref.startsWith("http://") || ref.startsWith("https://")) {
                return ref;
            }
            return base + "/ufile/" + ref;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> exact = new HashMap<>();
    private final Map<String, Handler> prefixes = new HashMap<>();
    /** Made at start, known only in this process: the billing stand-in sends it with a paid order's notice. */
    private final String payKey = UUID.randomUUID().toString();

    private NearbyServer(int port) throws IOException {
        store = new Store();
        new AccountApi(this);
        new BottleApi(this);
        new FoundApi(this);
        new GiftApi(this);
        new ShopApi(this);
        new ChatApi(this);
        new FileApi(this);
        new NewsApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static NearbyServer start(int port) {
        try {
            NearbyServer server = new NearbyServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the Nearby server", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The secret that /nearby/pay/confirm asks for; a test hands it to the billing stand-in. */
    public String payKey() {
        return payKey;
    }

    /** The in-memory state, for tests. */
    public Store store() {
        return store;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        NearbyServer server = start(port);
        server.store.sms = System.out;
        System.out.println("Nearby server on " + server.baseUrl());
    }

    /** Registers an exact path, or a prefix when the path ends with '/'. */
    void on(String path, Handler h) {
        exact.put(path, h);
        if (path.endsWith("/")) {
            prefixes.put(path, h);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            Req r = new Req(ex.getRequestMethod().toUpperCase(), path, base, store);
            Handler h = exact.get(path);
            if (h == null) {
                String best = null;
                for (String p : prefixes.keySet()) {
                    if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                        best = p;
                    }
                }
                if (best != null) {
                    h = prefixes.get(best);
                    r.tail = path.substring(best.length());
                }
            }
            if (h == null) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 404);
                o.addProperty("msg", "no such path: " + path);
                send(ex, 404, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            r.body = readAll(ex.getRequestBody());
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            if (!path.startsWith("/ufile/")) {
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), r);
            }
            Object answer;
            try {
                synchronized (store) {
                    answer = h.handle(r);
                }
            } catch (ApiError e) {
                JsonObject o = new JsonObject();
                o.addProperty("code", e.code);
                o.addProperty("msg", e.getMessage());
                answer = o;
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                JsonObject o = answer == null ? new JsonObject() : (JsonObject) answer;
                JsonObject out = new JsonObject();
                out.addProperty("code", o.has("code") ? o.get("code").getAsInt() : 0);
                out.addProperty("msg", o.has("msg") ? o.get("msg").getAsString() : "ok");
                for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
                    if (!e.getKey().equals("code") && !e.getKey().equals("msg")) {
                        out.add(e.getKey(), e.getValue());
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("msg", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void parseBody(String type, Req r) throws IOException {
        if (type == null || r.body.length == 0) {
            return;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(r.body, StandardCharsets.UTF_8), r.params);
        } else if (lower.startsWith("multipart/form-data")) {
            int at = lower.indexOf("boundary=");
            if (at < 0) {
                return;
            }
            String boundary = type.substring(at + 9).trim();
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.indexOf('"', 1));
            }
            parseMultipart(r, ("--" + boundary).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body; plain parts become params, file parts go to the file store. */
    private void parseMultipart(Req r, byte[] delim) {
        byte[] b = r.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(b, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            if (headEnd > 0 && headEnd < end) {
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                String name = headerAttr(head, "name");
                String filename = headerAttr(head, "filename");
                int dataStart = headEnd + 4;
                byte[] data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(b, dataStart, data, 0, data.length);
                if (name != null) {
                    if (filename != null) {
                        String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
                        String ref = "nearby-images/nearby/upload/" + UUID.randomUUID() + ext;
                        synchronized (store) {
                            store.putFile(ref, data);
                        }
                        r.files.put(name, ref);
                    } else {
                        r.params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        String key = " " + attr + "=\"";
        int at = head.indexOf(key);
        if (at < 0) {
            key = ";" + attr + "=\"";
            at = head.indexOf(key);
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        int to = head.indexOf('"', from);
        return to < 0 ? null : head.substring(from, to);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
