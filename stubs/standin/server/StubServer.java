/*
 * Stands in for the app's backend (BuildConfig.URL): an in-process HTTP server on 127.0.0.1 speaking
 * the app's wire format (form field "data" = AesEncryptionUtil text of a JSON map; plain JSON answers).
 * Extension contract: a module is a class of this package whose constructor takes the StubServer and
 * calls route("area/name.html", call -> data) per path; add one line per module in the constructor.
 * An Endpoint returns the "data" value (anything Gson serialises, null for none), wrapped as
 * {status:1, msg, data}; throw ApiException(status, msg) to fail, call.msg(..) sets msg. Call holds
 * the decrypted JSON (str/num/need), multipart fields/files, and session() (account and current shop
 * of the token, else ApiException -100). Shared state: store (orders.view(o) gives an order's JSON);
 * seed holds seed.json's sections, loadJson(name) reads another file beside it. Calls run under one lock.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbevex.out.utils.code.AesEncryptionUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Endpoint {
        Object handle(Call c) throws ApiException;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final JsonObject seed = loadJson("seed.json");
    public final Store store = new Store(seed);
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final OrderModule orders;
    public final ChatModule chat;

    private StubServer() throws IOException {
        orders = new OrderModule(this);
        new AccountModule(this);
        new BusinessModule(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.createContext("/img/", new ImageModule(this));
        http.createContext("/ridermap/", orders::riderMap);
        new CategoryModule(this, new GoodsModule(this));
        new TicketModule(this);
        new ImModule(this);
        chat = new ChatModule(this);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start().baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        chat.stop();
        pool.shutdownNow();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** The route that answers path now (null when absent), for a test that wraps it. */
    public Endpoint endpoint(String path) {
        return routes.get(path);
    }

    /** Runs a route in-process for the session of token and returns its data as JSON (null when the route is absent). */
    public JsonElement invoke(String path, String token, JsonObject body) throws ApiException {
        Endpoint e = routes.get(path);
        body.addProperty("token", token);
        return e == null ? null : GSON.toJsonTree(e.handle(new Call(this, path, body, new HashMap<>(), new HashMap<>())));
    }

    public JsonObject loadJson(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/standin/server/" + name);
        if (in == null) {
            throw new IllegalStateException("missing resource /standin/server/" + name);
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Builds a JSON object from key, value pairs; values go through Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    // ---- events the app cannot cause itself (for tests and tries) ----

    /** The last verification code sent to phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return store.vcodes.get(phone);
    }

    /** Adds an order given in seed.json's order shape (lenient JSON); returns its wm_order_id_view. */
    public synchronized String addOrder(String orderJson) {
        return orders.add(JsonParser.parseString(orderJson).getAsJsonObject(), System.currentTimeMillis()).wm_order_id_view;
    }

    /** A customer asks to refund every unrefunded item of the order; returns the refund_id. */
    public synchronized String addRefundRequest(String wmOrderId, String reason) {
        return orders.customerRefund(wmOrderId, reason, null, 0);
    }

    /** A customer asks to refund num of one order line; returns the refund_id. */
    public synchronized String addRefundRequest(String wmOrderId, String reason, String ordetailId, int num) {
        return orders.customerRefund(wmOrderId, reason, ordetailId, num);
    }

    public synchronized void expireToken(String token) {
        store.sessions.remove(token);
    }

    public synchronized void expireAllTokens() {
        store.sessions.clear();
    }

    /** Makes main/version.html offer versionName (with its download url and notes) to older apps. */
    public synchronized void publishVersion(String versionName, String url, String... notes) {
        JsonObject v = store.version;
        v.addProperty("version_name", versionName);
        v.addProperty("url", url);
        v.addProperty("content", String.join("\n", notes));
        v.add("release_notes", GSON.toJsonTree(notes));
    }

    /** Publishes the what's-new notes of app version v (as the app sends it, e.g. "143"). */
    public synchronized void publishVersionTip(String v, String url, int isopten, String... notes) {
        store.versionTips.add(v, obj("list", notes, "url", url, "isopten", isopten));
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Endpoint endpoint = routes.get(path);
        JsonObject answer;
        int code = 200;
        if (endpoint == null) {
            code = 404;
            answer = obj("status", 0, "msg", "no such endpoint: " + path);
        } else {
            try {
                Map<String, String> fields = new HashMap<>();
                Map<String, Call.Part> files = new HashMap<>();
                JsonObject body = new JsonObject();
                if (type.startsWith("multipart/")) {
                    Call.parseMultipart(raw, type, fields, files);
                } else {
                    for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                    if (fields.containsKey("data")) {
                        body = decrypt(fields.get("data"));
                    }
                }
                Call call = new Call(this, path, body, fields, files);
                Object data;
                synchronized (this) {
                    data = endpoint.handle(call);
                }
                answer = obj("status", 1, "msg", call.msg, "data", data);
            } catch (ApiException e) {
                answer = obj("status", e.status, "msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = obj("status", 0, "msg", "server error: " + e);
            }
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject decrypt(String data) throws ApiException {
        try {
            return JsonParser.parseString(AesEncryptionUtil.getDeAesBase64(data)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiException(0, "请求数据无法解密");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
