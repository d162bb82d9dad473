// Backend replacement: a stand-in for the app's server, which cannot be had. It runs in-process on a
// free port of 127.0.0.1, keeps its state in memory (loaded from stubs/server/data.json) and answers
// the paths the app calls. This file holds the HTTP plumbing: envelope, tokens, SMS codes, signed
// POSTs, uploads, PNG text chunks and the routing table.
package com.zalvivik.ange.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class BackendServer {
    /** The key CurrencyModel signs request bodies with. */
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final byte[] PNG_1X1 = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final State state;
    /** Every request the app sent, oldest first. */
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    final String base;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> "driver:101" / "trade:201"
    final Map<String, JsonObject> sms = new ConcurrentHashMap<>();  // msg_code -> {phone, code, time, used}
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> roles = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer http;
    private final ServerSocket downloads;

    interface Route {
        JsonElement run(Req r);
    }

    /** A refused request: answered with result.code (normally "0") and the message. */
    public static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("0", message);
    }

    /** One uploaded multipart file. */
    public static class Upload {
        public final String field, filename;
        public final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request as the app sent it, with the caller's account once the token is checked. */
    public static class Req {
        public final String method, route, arg, body;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final JsonObject params = new JsonObject();
        public final Map<String, Upload> uploads = new LinkedHashMap<>();
        public String role = "";
        public JsonObject me;
        String message = "操作成功";
        JsonObject meta;
        final JsonObject top = new JsonObject();

        Req(String method, String route, String arg, String body) {
            this.method = method;
            this.route = route;
            this.arg = arg;
            this.body = body;
        }

        /** The parameter as text, "" when missing or null. */
        public String s(String key) {
            JsonElement e = params.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        String need(String key, String message) {
            String v = s(key);
            if (v.isEmpty() || v.equals("null")) throw fail(message);
            return v;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        Upload upload(String field) {
            Upload u = uploads.get(field);
            return u != null || uploads.isEmpty() ? u : uploads.values().iterator().next();
        }

        @Override
        public String toString() {
            return method + " " + route + (arg != null ? " [" + arg + "]" : "") + " " + params + (uploads.isEmpty() ? "" : " files=" + uploads.keySet());
        }
    }

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        state = State.load(base);
        files.put("app.apk", "PK\u0003\u0004 fake apk of the published version".getBytes(StandardCharsets.ISO_8859_1));
        downloads = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        state.root.getAsJsonObject("version").addProperty("down_url", "http://127.0.0.1:" + downloads.getLocalPort() + "/files/app.apk");
        new Thread(this::serveDownloads, "downloads").start();
        CommonApi.register(this);
        DriverApi.register(this);
        OrderApi.register(this);
        TradeApi.register(this);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start() {
        try {
            return new BackendServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        try {
            downloads.close();
        } catch (IOException ignored) {
        }
    }

    /** Sends every request to this server, keeping its path and query; its API takes HTTPS alone. */
    public Interceptor interceptor() {
        return chain -> {
            if (!chain.request().isHttps() && chain.request().url().encodedPath().startsWith("/api/")) throw new IOException("cleartext refused: " + chain.request().url());
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        };
    }

    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(interceptor()).build();
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The digits of the last SMS "sent" to the phone, or null. */
    public String lastSmsCode(String phone) {
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith("SMS to " + phone + ": ")) return lines.get(i).substring(("SMS to " + phone + ": ").length());
        }
        return null;
    }

    /** The last request on a route such as "driver/set_info", or null. */
    public Req lastRequest(String route) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).route.equals(route) || (route.endsWith("/") && requests.get(i).route.startsWith(route))) return requests.get(i);
            }
        }
        return null;
    }

    /** An uploaded or served file by name (the last part of its URL). */
    public byte[] file(String name) {
        return files.get(name);
    }

    void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    void on(String route, String role, Route handler) {
        routes.put(route, handler);
        roles.put(route, role);
    }

    // ---- requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(ex.getRequestBody());
            if (ex.getRequestMethod().equals("GET") && serveStatic(ex, path)) return;
            String route = path.replaceFirst("^/api/(v1/)?", "");
            String arg = null;
            Route handler = route.equals(path) ? null : routes.get(route);
            String key = route;
            if (handler == null && !route.equals(path) && route.lastIndexOf('/') > 0) {
                key = route.substring(0, route.lastIndexOf('/') + 1);
                arg = route.substring(key.length());
                handler = routes.get(key);
            }
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex.getRequestMethod(), route, arg, new String(raw, StandardCharsets.UTF_8));
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), raw, r);
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (!r.params.has(q.getKey()) && !q.getKey().matches("timestamp|sign|m")) r.params.addProperty(q.getKey(), q.getValue());
            }
            requests.add(r);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            JsonObject env = new JsonObject();
            JsonObject result = new JsonObject();
            env.add("result", result);
            synchronized (state) {
                try {
                    checkSign(r);
                    authorize(r, auth == null ? "" : auth.replaceFirst("^Bearer\\s+", "").trim(), roles.get(key));
                    JsonElement data = handler.run(r);
                    result.addProperty("code", "1");
                    result.addProperty("message", r.message);
                    env.add("data", data == null ? new JsonObject() : data);
                    if (r.meta != null) env.add("meta", r.meta);
                    for (Map.Entry<String, JsonElement> e : r.top.entrySet()) env.add(e.getKey(), e.getValue());
                } catch (Fail f) {
                    result.addProperty("code", f.code);
                    result.addProperty("message", f.getMessage());
                    env.add("data", JsonNull.INSTANCE);
                }
            }
            log(r.method + " " + route + " -> " + result.get("code").getAsString() + " " + result.get("message").getAsString());
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void checkSign(Req r) {
        String sign = r.query.get("sign");
        if (sign == null) return;
        if (!md5(SIGN_KEY + r.body + r.query.get("timestamp")).equals(sign.toLowerCase())) throw fail("签名错误");
    }

    private void authorize(Req r, String token, String role) {
        String who = tokens.get(token);
        if (who != null) {
            r.role = who.substring(0, who.indexOf(':'));
            String id = who.substring(who.indexOf(':') + 1);
            r.me = r.role.equals("driver") ? state.driver(id) : state.trader(id);
        }
        if (role == null) return;
        if (r.me == null || (!role.equals("any") && !role.equals(r.role))) {
            r.me = null;
            throw new Fail("-3", "请先登录");
        }
    }

    /** A Bearer token for driver (role "driver") or trader (role "trade") id, as a login would issue. */
    public String issueToken(String role, Object id) {
        String token = (role.equals("driver") ? "D" : "T") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, role + ":" + id);
        return token;
    }

    /** Collects one page of a list into the reply and sets meta.last_page. */
    JsonArray page(Req r, List<JsonObject> all, Function<JsonObject, JsonObject> view) {
        int size = State.PAGE_SIZE, p = r.page(), last = Math.max(1, (all.size() + size - 1) / size);
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) out.add(view.apply(all.get(i)));
        r.meta = new JsonObject();
        r.meta.addProperty("current_page", p);
        r.meta.addProperty("last_page", last);
        r.meta.addProperty("per_page", size);
        r.meta.addProperty("total", all.size());
        return out;
    }

    // ---- SMS codes

    JsonObject sendCode(String phone) {
        if (!phone.matches("1[3-9]\\d{9}")) throw fail("请输入正确的手机号码");
        String code = String.format("%06d", random.nextInt(1000000));
        String key = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = new JsonObject();
        session.addProperty("phone", phone);
        session.addProperty("code", code);
        session.addProperty("time", System.currentTimeMillis());
        session.addProperty("used", false);
        sms.put(key, session);
        log("SMS to " + phone + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("msg_code", key);
        return data;
    }

    /** Checks a code against its session; a matching code can be used once within 10 minutes. */
    void checkCode(String msgCode, String phone, String check) {
        JsonObject session = sms.get(msgCode);
        if (session == null || !session.get("phone").getAsString().equals(phone) || session.get("used").getAsBoolean()) {
            throw fail("验证码已失效，请重新获取");
        }
        if (System.currentTimeMillis() - session.get("time").getAsLong() > 10 * 60 * 1000) throw fail("验证码已过期，请重新获取");
        if (!session.get("code").getAsString().equals(check)) throw fail("验证码错误");
        session.addProperty("used", true);
    }

    // ---- uploads and recognition

    String store(Upload u) {
        String name = (files.size() + 1) + "_" + u.filename.replaceAll("[^A-Za-z0-9._-]", "");
        files.put(name, u.bytes);
        return base + "/files/" + name;
    }

    /** Stores the upload and returns the key=value fields of its PNG text chunks, refusing an image without the required ones. */
    JsonObject recognize(Req r, String field, String imageKey, String failMessage, String... required) {
        Upload u = r.upload(field);
        if (u == null) throw fail("请选择要上传的图片");
        String url = store(u);
        JsonObject data = recognizeBytes(u.bytes, failMessage, required);
        data.addProperty(imageKey, url);
        return data;
    }

    static JsonObject recognizeBytes(byte[] bytes, String failMessage, String... required) {
        Map<String, String> text = pngText(bytes);
        for (String k : required) {
            if (text.get(k) == null || text.get(k).trim().isEmpty()) throw fail(failMessage);
        }
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : text.entrySet()) data.addProperty(e.getKey(), e.getValue());
        return data;
    }

    /** The tEXt / iTXt chunks of a PNG: keyword = key, text = value (a Comment of key=value lines is split too). */
    static Map<String, String> pngText(byte[] b) {
        Map<String, String> out = new LinkedHashMap<>();
        if (b == null || b.length < 8 || (b[0] & 0xff) != 0x89 || b[1] != 'P' || b[2] != 'N' || b[3] != 'G') return out;
        int p = 8;
        while (p + 8 <= b.length) {
            int len = ((b[p] & 0xff) << 24) | ((b[p + 1] & 0xff) << 16) | ((b[p + 2] & 0xff) << 8) | (b[p + 3] & 0xff);
            String type = new String(b, p + 4, 4, StandardCharsets.ISO_8859_1);
            int d = p + 8, end = d + len;
            if (len < 0 || end > b.length || type.equals("IEND")) break;
            if (type.equals("tEXt") || type.equals("iTXt")) {
                int z = d;
                while (z < end && b[z] != 0) z++;
                String key = new String(b, d, z - d, StandardCharsets.ISO_8859_1);
                int t = z + 1;
                if (type.equals("iTXt")) {
                    boolean compressed = t < end && b[t] != 0;
                    t += 2;
                    for (int n = 0; n < 2; n++) {
                        while (t < end && b[t] != 0) t++;
                        t++;
                    }
                    if (compressed) t = end;
                }
                String value = t < end ? new String(b, t, end - t, StandardCharsets.UTF_8) : "";
                if (value.contains("\uFFFD")) value = new String(b, t, end - t, StandardCharsets.ISO_8859_1);
                if (key.matches("Comment|Description") && value.contains("=")) {
                    for (String line : value.split("[\\r\\n;]+")) {
                        if (line.contains("=")) out.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
                    }
                } else {
                    out.put(key, value);
                }
            }
            p = end + 4;
        }
        return out;
    }

    // ---- parsing and sending

    private boolean serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            byte[] bytes = files.get(name);
            if (bytes == null && name.startsWith("seed_")) bytes = PNG_1X1;
            if (bytes == null) return false;
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            send(ex, 200, type, bytes);
            return true;
        }
        String html = null;
        if (path.startsWith("/pages/")) {
            html = TradeApi.page(state, path.substring(7));
        } else if (path.endsWith(".html") && state.root.getAsJsonObject("pages").has(path.substring(1))) {
            JsonArray p = state.root.getAsJsonObject("pages").getAsJsonArray(path.substring(1));
            html = html(p.get(0).getAsString(), "<p>" + p.get(1).getAsString() + "</p>");
        }
        if (html == null) return false;
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /**
     * Serves the published package on a plain socket as web servers do, for the app's downloader:
     * "Content-Length" so spelled (the JDK server writes "Content-length", and the downloader looks it
     * up by exact name, which Android's header map forgives and the JVM's does not), and Range honoured
     * (without it the downloader writes into the target through a buffer and checks the length before
     * the last flush, so it deletes the finished file as incomplete).
     */
    private void serveDownloads() {
        while (!downloads.isClosed()) {
            try (Socket s = downloads.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] line = in.readLine().split(" ");
                Matcher range = null;
                for (String h; !(h = in.readLine()).isEmpty(); ) {
                    Matcher m = Pattern.compile("(?i)range: *bytes=(\\d+)-(\\d*)").matcher(h);
                    if (m.matches()) range = m;
                }
                byte[] bytes = files.get(line[1].replaceFirst("^/files/", ""));
                String head = "404 Not Found\r\nContent-Length: 0";
                int from = 0, to = 0;
                if (bytes != null) {
                    from = range == null ? 0 : Integer.parseInt(range.group(1));
                    to = range == null || range.group(2).isEmpty() ? bytes.length : Math.min(bytes.length, Integer.parseInt(range.group(2)) + 1);
                    head = (range == null ? "200 OK" : "206 Partial Content\r\nContent-Range: bytes " + from + "-" + (to - 1) + "/" + bytes.length)
                            + "\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: " + (to - from);
                }
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 " + head + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (bytes != null && !line[0].equals("HEAD")) out.write(bytes, from, to - from);
            } catch (IOException | RuntimeException e) {
                // closed with the server, or the client hung up
            }
        }
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static void parseQuery(String raw, Map<String, String> out) {
        if (raw == null) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            out.put(decode(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : decode(part.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseBody(String contentType, byte[] raw, Req r) {
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (m.find()) parseMultipart(raw, m.group(1), r);
            return;
        }
        String text = r.body.trim();
        if (text.startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) r.params.add(e.getKey(), e.getValue());
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("bad JSON body: " + text, e);
            }
        } else if (!text.isEmpty()) {
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(text, form);
            for (Map.Entry<String, String> e : form.entrySet()) r.params.addProperty(e.getKey(), e.getValue());
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null && filename != null) {
                r.uploads.put(name, new Upload(name, filename, data));
            } else if (name != null) {
                r.params.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
