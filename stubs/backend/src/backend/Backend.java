package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event's CMS backend (stub): an HTTP server on 127.0.0.1 at a free port over an
 * in-memory store seeded from data/seed.json. It answers the app's /api/v1 paths with the envelope
 * the app reads: {"status":0,"result":{"data":..,"path":"/..","message":..}}, errors as
 * {"status":..,"error":[{"message":..}]}. Every path but the open ones needs the token header.
 */
public class Backend implements HttpHandler {

    public static final String TOKEN_HEADER = "Authentication-Token";
    private static final String API = "/api/v1";

    /** A refused request: its HTTP status and message. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request as the routes see it. */
    static class Call {
        String method;
        String path;
        String route;
        Map<String, String> query = new HashMap<String, String>();
        JsonObject body = new JsonObject();
        JsonObject user;
        String token;
        String deviceId;
        String message;
        /** What the answer's result holds beside data, path and message. */
        JsonObject result = new JsonObject();

        String param(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                return body.get(name).getAsString();
            }
            return query.get(name);
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Fail(422, name.replace('_', ' ') + " can't be blank");
            }
            return value.trim();
        }
    }

    private final HttpServer server;
    public final JsonObject store;
    final Map<String, Integer> tokens = new HashMap<String, Integer>();

    private Backend(JsonObject store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
    }

    public static Backend start() throws IOException {
        InputStream seed = Backend.class.getResourceAsStream("/seed.json");
        JsonObject store = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
        Backend backend = new Backend(store);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().baseUrl());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().equals("/mobile_map")) {
            String eventId = exchange.getRequestURI().getQuery();
            String page;
            synchronized (this) {
                page = Routes.map(this, eventId == null ? "" : eventId.replaceFirst("^event_id=", ""));
            }
            send(exchange, page == null ? 404 : 200, "text/html", page == null ? "No such event" : page);
            return;
        }
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            Call call = read(exchange);
            JsonElement data;
            synchronized (this) {
                data = Routes.answer(this, call);
            }
            JsonObject result = call.result;
            result.add("data", data);
            result.addProperty("path", call.path);
            if (call.message != null) {
                result.addProperty("message", call.message);
            }
            answer.add("result", result);
        } catch (Fail fail) {
            status = fail.status;
            JsonObject error = new JsonObject();
            error.addProperty("message", fail.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(error);
            answer.add("error", errors);
        }
        // The app reads envelope status 0 as success (JoinSessionRoot, FollowRoot).
        answer.addProperty("status", status == 200 ? 0 : status);
        send(exchange, status, "application/json", new Gson().toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        String uri = exchange.getRequestURI().getRawPath();
        if (!uri.startsWith(API)) {
            throw new Fail(404, "Not found");
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        call.route = uri.substring(API.length()).replaceFirst("(.)/$", "$1");
        call.path = rawQuery == null ? call.route : call.route + "?" + rawQuery;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        if (bytes.length > 0) {
            JsonElement body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                call.body = body.getAsJsonObject();
            }
        }
        call.token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
        call.deviceId = exchange.getRequestHeaders().getFirst("Device-Id");
        Integer userId = call.token == null ? null : tokens.get(call.token);
        if (userId != null) {
            call.user = user(userId);
        }
        return call;
    }

    /** The signed-in user, or 401. */
    JsonObject signedIn(Call call) {
        if (call.user == null) {
            throw new Fail(401, "You need to sign in or sign up before continuing.");
        }
        return call.user;
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    JsonArray list(String name) {
        return store.getAsJsonArray(name);
    }

    JsonObject user(int id) {
        for (JsonElement user : list("users")) {
            if (user.getAsJsonObject().get("id").getAsInt() == id) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject userByEmail(String email) {
        for (JsonElement user : list("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    int nextId(String name) {
        int id = 0;
        for (JsonElement item : list(name)) {
            id = Math.max(id, item.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }
}
