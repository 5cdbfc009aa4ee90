// Part of the stand-in for the app's backend (the real one cannot be had):
// the HTTP server, its routes, the Basic-auth check, the shop pages and the test state endpoint.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Routes:
 * GET|POST /{mobile_api|mobile_api_sandbox}/{any segment}  the app's API (Basic auth; GET ?method=, POST body "method");
 * GET /shop/buy, /shop/pay, /shop/{page}                   small HTML pages for the app's web view;
 * GET /stub/state                                          the server's state as JSON, for tests.
 * The default executor handles one request at a time, so the state needs no locking.
 */
public final class BackendServer {
    private static final String AUTHORIZATION = "Basic "
        + Base64.getEncoder().encodeToString("android:API_SECRET_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));
    private static final Pattern API_ROUTE = Pattern.compile("/(mobile_api|mobile_api_sandbox)/[^/]+");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store;
    private final Api api;

    private BackendServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with state seeded from the data folder. */
    public static BackendServer start(int port) throws IOException {
        Store store = new Store(Path.of(System.getProperty("backend.data", "stubs/backend/data")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer backend = new BackendServer(server, store);
        server.createContext("/", backend::handle);
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stub listening on " + backend.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = ex.getRequestMethod().equals("GET");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (API_ROUTE.matcher(path).matches()) {
                api(ex, query);
            } else if (get && path.equals("/stub/state")) {
                send(ex, 200, "application/json", GSON.toJson(state()));
            } else if (get && path.startsWith("/shop/")) {
                send(ex, 200, "text/html", shopPage(path.substring("/shop/".length()), query));
            } else {
                sendJson(ex, 404, Api.error("no route for " + ex.getRequestMethod() + " " + path));
            }
        } catch (IllegalArgumentException | IllegalStateException | UnsupportedOperationException | JsonParseException e) {
            sendJson(ex, 400, Api.error("malformed request: " + e.getMessage()));
        } catch (RuntimeException e) {
            sendJson(ex, 500, Api.error(e.toString()));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!AUTHORIZATION.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"mobile_api\"");
            sendJson(ex, 401, Api.error("missing or wrong Authorization header"));
            return;
        }
        String verb = ex.getRequestMethod();
        String method;
        JsonElement params = null;
        if (verb.equals("GET")) {
            method = query.get("method");
        } else if (verb.equals("POST")) {
            JsonElement body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!body.isJsonObject()) {
                throw new IllegalArgumentException("the body must be a JSON object {\"method\": ..., \"params\": ...}");
            }
            method = Store.str(body.getAsJsonObject(), "method");
            params = body.getAsJsonObject().get("params");
        } else {
            sendJson(ex, 405, Api.error("only GET and POST are supported"));
            return;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        Api.Call call = new Api.Call(verb, method, query, params, host == null ? baseUrl() : "http://" + host);
        Api.Reply reply = api.call(call);
        sendJson(ex, reply.status(), reply.body());
    }

    /** Everything a test may want to check; passwords are left out. */
    private JsonObject state() {
        JsonArray accounts = new JsonArray();
        for (JsonObject account : store.accounts.values()) {
            JsonObject copy = account.deepCopy();
            copy.remove("password");
            accounts.add(copy);
        }
        JsonArray devices = new JsonArray();
        store.devices.values().forEach(devices::add);
        JsonObject state = new JsonObject();
        state.addProperty("accounts_count", accounts.size());
        state.add("accounts", accounts);
        state.addProperty("sessions_count", store.sessions.size());
        state.add("device_tokens", devices);
        state.add("events", store.events);
        state.add("reset_requests", store.resets);
        return state;
    }

    /** "buy" shows the order with a form, "pay" records it for the link's session, any other page echoes its query. */
    private String shopPage(String page, Map<String, String> query) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Shop: " + esc(page) + "</title></head><body>");
        if (page.equals("pay")) {
            html.append("<h1>Payment</h1><p>").append(esc(api.purchase(query))).append("</p>");
        } else {
            html.append("<h1>").append(esc(page.equals("buy") ? "Buy " + query.getOrDefault("product", "mr") : page)).append("</h1>");
        }
        html.append("<dl>");
        query.forEach((k, v) -> html.append("<dt>").append(esc(k)).append("</dt><dd>").append(esc(v)).append("</dd>"));
        html.append("</dl>");
        if (page.equals("buy")) {
            html.append("<form action=\"/shop/pay\" method=\"get\">");
            query.forEach((k, v) -> {
                if (!k.equals("destination") && !k.equals("amount")) {
                    html.append("<input type=\"hidden\" name=\"").append(esc(k)).append("\" value=\"").append(esc(v)).append("\">");
                }
            });
            html.append("<label>Destination <input name=\"destination\" value=\"")
                .append(esc(query.getOrDefault("destination", ""))).append("\"></label> ")
                .append("<label>Amount <input name=\"amount\" value=\"").append(esc(query.getOrDefault("amount", "10.00")))
                .append("\"></label> <button type=\"submit\">Pay</button></form>");
        }
        return html.append("</body></html>").toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json", GSON.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
