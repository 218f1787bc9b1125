/*
 * Stand-in for the app's own server (the Zentalor API, which cannot be had): one small HTTP server
 * on 127.0.0.1 that answers the calls of com.zentalor.android.api2.ZentalorApi. Every call is a
 * POST to /<method name> with form fields named as in ZentalorApi (multipart for the uploads);
 * each endpoint reads and changes the in-memory State, seeded from backend/data.json on the test
 * class path. It also serves the images (/images/<name>.png) and the audio (/audio/<name>.wav?s=)
 * that the data names, and under /twitter/ stands in for Twitter (TwitterService). Start it with
 * Backend.start() (a free port) or Backend.start(baseUrl) (the port of the app's api_base_url setting).
 *
 * Adding endpoints: write a class with a static register(Map<String, Endpoint>) that puts
 * name -> handler (see AccountEndpoints), and list it in registerAll below.
 */
package com.zentalor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    /** One endpoint: reads the request and the state, changes the state, returns the reply body. */
    public interface Endpoint {
        JsonElement handle(Request request) throws Exception;
    }

    /** Thrown by an endpoint to answer with another HTTP status and this body. */
    public static class Failure extends RuntimeException {
        final int code;
        final JsonObject body;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
            this.body = Json.obj("status", false, "message", message);
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    /** The encrypted endpoints ("Yes","Yes" with a Call<String> reply): name -> handler of the plain JSON. */
    private static final Map<String, Endpoint> ENCRYPTED = new HashMap<>();

    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static State state;

    private Backend() {
    }

    private static void registerAll() {
        AccountEndpoints.register(ENDPOINTS, ENCRYPTED);
        OnboardingEndpoints.register(ENDPOINTS, ENCRYPTED);
        SettingsEndpoints.register(ENDPOINTS, ENCRYPTED);
        DiscoverEndpoints.register(ENDPOINTS, ENCRYPTED);
        BoardEndpoints.register(ENDPOINTS, ENCRYPTED);
        FeedEndpoints.register(ENDPOINTS, ENCRYPTED);
        MarketEndpoints.register(ENDPOINTS, ENCRYPTED);
        ProfileEndpoints.register(ENDPOINTS, ENCRYPTED);
        ChatEndpoints.register(ENDPOINTS, ENCRYPTED);
        StartEndpoints.register(ENDPOINTS, ENCRYPTED);
    }

    private static final String SERVER_PROPERTY = "com.zentalor.backend.server";

    /** Starts the server on a free port of 127.0.0.1 and returns its base address. */
    public static synchronized String start() {
        return start(0);
    }

    /** Starts the server on the port of baseUrl (http://127.0.0.1:<port>/) and returns baseUrl. */
    public static synchronized String start(String baseUrl) {
        return start(URI.create(baseUrl).getPort());
    }

    private static String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            if (ENDPOINTS.isEmpty()) {
                registerAll();
            }
            // Each Robolectric sandbox loads its own copy of this class: a server that another copy
            // left running is held in the JVM's properties, and gives the port up first.
            Object other = System.getProperties().get(SERVER_PROPERTY);
            if (other instanceof HttpServer) {
                ((HttpServer) other).stop(0);
            }
            HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            created.createContext("/", Backend::serve);
            created.createContext("/twitter/", TwitterService::serve);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            created.setExecutor(executor);
            baseUrl = "http://127.0.0.1:" + created.getAddress().getPort() + "/";
            state = State.load(baseUrl);
            created.start();
            server = created;
            System.getProperties().put(SERVER_PROPERTY, created);
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            System.getProperties().remove(SERVER_PROPERTY, server);
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /** The server's state, for tests that look at what the app changed. */
    public static State state() {
        return state;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if ("GET".equals(exchange.getRequestMethod())) {
                serveMedia(exchange, path);
                return;
            }
            Request request = Request.read(exchange, state);
            Endpoint encrypted = ENCRYPTED.get(path);
            if (encrypted != null) {
                JsonElement reply;
                synchronized (state) {
                    reply = encrypted.handle(request.decrypted());
                }
                send(exchange, 200, "text/plain; charset=utf-8", Cipher.encrypt(reply.toString()));
                return;
            }
            Endpoint endpoint = ENDPOINTS.get(path);
            if (endpoint == null) {
                throw new Failure(404, "No endpoint " + path);
            }
            JsonElement reply;
            synchronized (state) {
                reply = endpoint.handle(request);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString());
        } catch (Failure f) {
            send(exchange, f.code, "application/json; charset=utf-8", f.body.toString());
        } catch (Exception e) {
            send(exchange, 500, "application/json; charset=utf-8",
                    Json.obj("status", false, "message", String.valueOf(e)).toString());
        }
    }

    /** images/<name>.png?w=&h= is drawn at the asked size; audio/<name>.wav?s= is a tone that long (1 s). */
    private static void serveMedia(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = Request.parseForm(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("images/") && path.endsWith(".png")) {
            int w = Integer.parseInt(query.getOrDefault("w", "64"));
            int h = Integer.parseInt(query.getOrDefault("h", "64"));
            sendBytes(exchange, "image/png", Media.png(path, w, h));
        } else if (path.startsWith("audio/") && path.endsWith(".wav")) {
            sendBytes(exchange, "audio/wav", Media.wav(Integer.parseInt(query.getOrDefault("s", "1"))));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
        }
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendBytes(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The mails the server has "sent" to this address (the one-time codes), oldest first. */
    public static List<String> mailbox(String email) {
        synchronized (state) {
            return new ArrayList<>(state.mailbox(email));
        }
    }
}
