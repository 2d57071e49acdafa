// Stand-in for the app's own backend (the /myxuchang API behind ApiService, FlowService, IMService and XmlService,
// and the web pages under mzywxmobile/front/) and for the outside servers it calls by full URL (the e-newspaper XML
// host, the weather API), which cannot be had. In-memory state seeded from seed.json; loopback only.
package com.garrevex.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * {@link #start(int)} serves the API at http://127.0.0.1:PORT/myxuchang; {@link #installProxy()} makes this JVM reach
 * the outside hosts through it (http.proxyHost/https.proxyHost; CONNECT is answered with TLS that the JVM then trusts).
 */
public final class StandInServer {

    public static final String CONTEXT = "/myxuchang";
    static final String FREE = "mzywxmobile/mzywxfree/", POWER = "mzywxmobile/mzywxpower/";
    static final int PAGE_SIZE = 10;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();

    /** The state: one JsonArray of rows per table, seeded from seed.json; tests may read it (e.g. "smsCodes"). */
    public static JsonObject state;
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Map<String, Api> routes = new HashMap<>();
    static final Map<String, SSLContext> tls = new ConcurrentHashMap<>();
    /** Paths (below the context, or a host's path) whose requests a test makes fail: the connection closes unanswered. */
    public static final Set<String> unreachable = ConcurrentHashMap.newKeySet();
    static HeldCertificate root;
    static HttpServer server;
    static ServerSocket connectFront;
    static String baseUrl;
    static long seq = 1000;

    interface Api {
        Object on(Req r) throws Exception;
    }

    /** A refused request: answered as the envelope with status "failure" and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    /** A reply that is not JSON: a page, an XML file, a picture. */
    record Raw(int code, String type, byte[] body) {
        Raw(String type, String body) {
            this(200, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A request: the path below the context, its fields (query, form, multipart, JSON members), an uploaded file, the session. */
    static final class Req {
        final HttpExchange ex;
        final String host, path;
        final Map<String, String> p = new HashMap<>();
        String fileName, sid, setCookie;
        byte[] file;

        Req(HttpExchange ex, String host, String path) {
            this.ex = ex;
            this.host = host;
            this.path = path;
        }

        String p(String key) {
            return p.getOrDefault(key, "").trim();
        }

        int i(String key, int def) {
            return p(key).matches("-?\\d+") ? Integer.parseInt(p(key)) : def;
        }

        /** The logged-in user, or null. */
        JsonObject user() {
            return sid == null || !sessions.containsKey(sid) ? null : row("users", sessions.get(sid));
        }

        /** The logged-in user; refuses the request when there is none. */
        JsonObject me() {
            JsonObject u = user();
            if (u == null) throw new Fail("请先登录");
            return u;
        }

        String meId() {
            return s(me(), "id");
        }

        void login(String userId) {
            if (sid != null) sessions.remove(sid);
            sid = Long.toHexString(RANDOM.nextLong());
            sessions.put(sid, userId);
            setCookie = "JSESSIONID=" + sid + "; Path=" + CONTEXT + "; HttpOnly";
        }

        void logout() {
            if (sid != null) sessions.remove(sid);
            setCookie = "JSESSIONID=; Path=" + CONTEXT + "; Max-Age=0";
        }
    }

    private StandInServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0: any free port) once per class loader; returns the API base URL (no trailing slash). */
    public static synchronized String start(int port) throws Exception {
        if (server != null) return baseUrl;
        byte[] seed;
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            seed = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/server/com/garrevex/server/seed.json"));
        }
        state = JsonParser.parseString(new String(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        AccountApi.register();
        ContentApi.register();
        TownApi.register();
        OfficeApi.register();
        WebPages.register();
        InetAddress lo = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(lo, port), 50);
        server.createContext("/", StandInServer::handle);
        server.start();
        connectFront = new ServerSocket(0, 50, lo);
        daemon(() -> {
            while (true) {
                try {
                    Socket s = connectFront.accept();
                    daemon(() -> tunnel(s));
                } catch (Exception e) {
                    return;
                }
            }
        });
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
        return baseUrl;
    }

    /**
     * Routes this JVM's http and https traffic for outside hosts through the stand-in (loopback stays direct) and makes the
     * JVM's default trust (javax.net.ssl.trustStore, read when OkHttp builds a client) hold the stand-in's CA. Call it before
     * the app builds its client, e.g. in a test's @BeforeClass.
     */
    public static synchronized void installProxy() throws Exception {
        start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(connectFront.getLocalPort()));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("stand-in-ca", root().certificate());
        File f = File.createTempFile("stand-in-trust", ".p12");
        f.deleteOnExit();
        try (OutputStream out = new FileOutputStream(f)) {
            ks.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", f.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    static synchronized HeldCertificate root() {
        if (root == null) root = new HeldCertificate.Builder().certificateAuthority(0).commonName("iCity stand-in CA").build();
        return root;
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Answers CONNECT host:port, ends TLS for that host with a certificate from the stand-in CA and passes the plain HTTP on. */
    static void tunnel(Socket s) {
        try (Socket client = s) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int c, n = 0; n < 4 && (c = client.getInputStream().read()) != -1; n = c == '\r' || c == '\n' ? n + 1 : 0) head.write(c);
            String[] line = head.toString("ISO-8859-1").split("\r\n")[0].split(" ");
            if (line.length < 2 || !"CONNECT".equals(line[0])) return;
            // The port in the CONNECT line is dropped and every tunnel ends at this stub's own
            // HTTP listener, unlike an HTTP proxy, which opens the tunnel to the named host and
            // port; so any outside host, on any port, is answered by the same routes through
            // OutsideHosts.
            String host = line[1].replaceAll(":\\d+$", "");
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            // Each host gets its own certificate, built on first use, signed by the CA from root()
            // and cached in tls, so the client sees this stub's certificate instead of the one the
            // real host presents; it only verifies because installProxy put that CA in the JVM's
            // trust store.
            SSLContext ctx = tls.computeIfAbsent(host, h -> new HandshakeCertificates.Builder().heldCertificate(
                    new HeldCertificate.Builder().addSubjectAlternativeName(h).commonName(h).signedBy(root()).build(), root().certificate())
                    .build().sslContext());
            try (SSLSocket ssl = (SSLSocket) ctx.getSocketFactory().createSocket(client, host, client.getPort(), true);
                 Socket back = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                ssl.setUseClientMode(false);
                daemon(() -> pump(ssl, back));
                pump(back, ssl);
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception ignored) {
            // closed
        }
    }

    static void handle(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String h = ex.getRequestHeaders().getFirst("Host");
            String host = uri.getHost() != null ? uri.getHost() : h == null ? "127.0.0.1" : h.replaceAll(":\\d+$", "");
            boolean local = host.equals("127.0.0.1") || host.equals("localhost");
            String path = uri.getPath();
            Req r = new Req(ex, local ? null : host, !local ? path : path.startsWith(CONTEXT + "/") ? path.substring(CONTEXT.length() + 1) : "");
            if (unreachable.contains(r.path)) return;
            readParams(r, uri.getRawQuery());
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) for (String c : cookie.split(";\\s*")) if (c.startsWith("JSESSIONID=")) r.sid = c.substring(11);
            Object out;
            synchronized (StandInServer.class) {
                try {
                    out = dispatch(r);
                } catch (Fail f) {
                    out = fail(f.getMessage());
                }
            }
            if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
            Raw raw = out instanceof Raw ? (Raw) out : new Raw("application/json; charset=utf-8", GSON.toJson(out));
            ex.getResponseHeaders().set("Content-Type", raw.type());
            ex.sendResponseHeaders(raw.code(), raw.body().length == 0 ? -1 : raw.body().length);
            if (raw.body().length > 0) ex.getResponseBody().write(raw.body());
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] b = GSON.toJson(obj("error", obj("code", "4", "message", String.valueOf(e)))).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (Exception ignored) {
                // the reply has begun
            }
        } finally {
            ex.close();
        }
    }

    static Object dispatch(Req r) throws Exception {
        if (r.host != null) return OutsideHosts.answer(r);
        Api api = routes.get(r.path);
        if (api != null) return api.on(r);
        byte[] file = files.get("/" + r.path);
        if (file != null) return new Raw(200, r.path.endsWith(".png") ? "image/png" : r.path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", file);
        if (r.path.matches("upload/.*\\.(png|jpg)")) {
            // a seeded picture: one plain colour, from its path
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x404040 | (r.path.hashCode() & 0xBFBFBF));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", png);
            return new Raw(200, "image/png", png.toByteArray());
        }
        return new Raw(404, "application/json", GSON.toJson(obj("error", obj("code", "404", "message", "no such path: " + r.path))).getBytes(StandardCharsets.UTF_8));
    }

    static void readParams(Req r, String query) throws Exception {
        form(r.p, query);
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = r.ex.getRequestBody().readAllBytes();
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) form(r.p, new String(body, StandardCharsets.UTF_8));
        if (type.startsWith("multipart/")) multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        if (type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getValue().isJsonPrimitive()) r.p.put(m.getKey(), m.getValue().getAsString());
            }
        }
    }

    static void form(Map<String, String> into, String text) throws Exception {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A part with a file name is the uploaded file, the others are fields. */
    static void multipart(Req r, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + boundary;
        for (int at = all.indexOf(delim), next; at >= 0 && !all.startsWith("--", at + delim.length()); at = next + 2) {
            next = all.indexOf("\r\n" + delim, at + delim.length());
            if (next < 0) return;
            String part = all.substring(at + delim.length() + 2, next);
            int split = Math.max(part.indexOf("\r\n\r\n"), 0);
            String headers = part.substring(0, split), data = part.substring(Math.min(split + 4, part.length()));
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*|(?s).*", "$1");
            if (headers.matches("(?is).*filename=\"[^\"]*\".*")) {
                r.file = data.getBytes(StandardCharsets.ISO_8859_1);
                r.fileName = headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
            } else {
                r.p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- envelope and state helpers

    static JsonObject ok(Object data) {
        return ok(data, "");
    }

    static JsonObject ok(Object data, String message) {
        return obj("status", "success", "message", message, "data", data);
    }

    static JsonObject done(String message) {
        return ok("", message);
    }

    static JsonObject fail(String message) {
        return obj("status", "failure", "message", message);
    }

    /** The page (the request's pageIndex, from 1) of the rows, with pageIndex and totalPage. */
    static JsonObject page(List<JsonObject> rows, Req r) {
        int index = Math.max(r.i("pageIndex", 1), 1), from = Math.min(rows.size(), (index - 1) * PAGE_SIZE);
        return obj("status", "success", "message", "", "data", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)),
                "pageIndex", index, "totalPage", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
    }

    /** A JSON object from key, value pairs (values may be null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static void on(String path, Api api) {
        routes.put(path, api);
    }

    static JsonArray table(String name) {
        if (!state.has(name)) state.add(name, new JsonArray());
        return state.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(view.apply(o));
        return out;
    }

    static JsonObject row(String table, String id) {
        List<JsonObject> found = rows(table, o -> id != null && id.equals(s(o, "id")));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject need(String table, String id) {
        JsonObject o = row(table, id);
        if (o == null) throw new Fail("数据不存在");
        return o;
    }

    static JsonObject insert(String table, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", String.valueOf(++seq));
        o.addProperty("createTime", System.currentTimeMillis());
        table(table).add(o);
        return o;
    }

    static void remove(String table, Predicate<JsonObject> filter) {
        JsonArray t = table(table);
        for (int i = t.size() - 1; i >= 0; i--) if (filter.test(t.get(i).getAsJsonObject())) t.remove(i);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean matches(JsonObject o, String keyword, String... keys) {
        for (String k : keys) if (!keyword.isEmpty() && s(o, k) != null && s(o, k).toLowerCase().contains(keyword.toLowerCase())) return true;
        return false;
    }

    /** Whether the object's array holds the value. */
    static boolean in(JsonObject o, String array, String value) {
        return o != null && o.getAsJsonArray(array).contains(new JsonPrimitive(value));
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) c.remove(d);
        return c;
    }

    static String time(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(millis));
    }

    /** Keeps the uploaded file and returns its path below the base URL. */
    static String store(Req r, String folder) {
        if (r.file == null) throw new Fail("请选择文件");
        String path = "/upload/" + folder + "/" + (++seq) + (r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg");
        files.put(path, r.file);
        return path;
    }
}
