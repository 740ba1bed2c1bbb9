/*
 * Backend stand-in (test code, not part of the app): a small HTTP server in place of the app's
 * backend. It answers the paths under /appapi/v2/ that the app calls, from state kept in memory
 * (Store, seeded from seed.json), in the envelope the app reads: success is HTTP 200 with
 * {"data":{"code":200,"data":PAYLOAD}}, a refusal is HTTP 4xx with {"error":{"message":KEY}}.
 * Each area of paths is one small class that registers its handlers here. The update server's
 * check (/api/v1/..., CheckUpdateUtil) is answered here too: point picc.updateUrl at the same base.
 *
 * In-process: String base = new BackendServer().start(0); then point the app at it with
 * System.setProperty("picc.baseUrl", base) (and "picc.updateUrl").
 * Alone: java com.lorvevik.backend.BackendServer PORT
 */
package com.lorvevik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    static final String PREFIX = "/appapi/v2/";
    /** The update server's paths (CheckUpdateUtil), answered here too under their own prefix. */
    static final String UPDATE_PREFIX = "/api/v1/";

    /** Answers one path: returns the payload, or throws ApiError to refuse. */
    public interface Handler {
        Object handle(Request request);
    }

    private Store mStore;
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> mCounts = new ConcurrentHashMap<>();
    private final Gson mGson = new GsonBuilder().serializeNulls().create();
    private HttpServer mServer;
    private ExecutorService mExecutor;

    public BackendServer() {
        reset();
    }

    /** Back to the seeded state: a new store and new areas; the server keeps its address. */
    public synchronized void reset() {
        mHandlers.clear();
        mCounts.clear();
        mStore = Store.fromSeed();
        UsersArea.register(this);
        OthersArea.register(this);
        HouseArea.register(this);
        CustomerArea.register(this);
        StandardArea.register(this);
        BreedArea.register(this);
        PublicityArea.register(this);
        MarkedArea.register(this);
        TyphoonArea.register(this);
        SurveyArea.register(this);
        PolicyArea.register(this);
        MainArea.register(this);
        WeatherArea.register(this);
        CommonsArea.register(this);
        ImagesArea.register(this);
        ArcgisArea.register(this);
        PasswordArea.register(this);
        TracksArea.register(this);
    }

    Store store() {
        return mStore;
    }

    /** Registers the handler of METHOD /appapi/v2/PATH; a PATH ending "/*" answers all below it. */
    void on(String method, String path, Handler handler) {
        mHandlers.put(method + " " + path, handler);
    }

    /**
     * Starts listening on 127.0.0.1 (port 0 takes a free one) and returns the base URL the app
     * is to use, ending with "/".
     */
    public String start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mServer = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        // Daemon workers: a server left running in a test process does not keep it alive.
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
        return "http://" + loopback.getHostAddress() + ":" + mServer.getAddress().getPort() + "/";
    }

    /** How many requests for /appapi/v2/PATH have come in (answered or refused). */
    public int requestCount(String path) {
        AtomicInteger count = mCounts.get(path);
        return count == null ? 0 : count.get();
    }

    private void count(String path) {
        mCounts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        JsonObject body = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(PREFIX)) {
                path = path.substring(PREFIX.length());
            } else if (path.startsWith(UPDATE_PREFIX)) {
                path = path.substring(1);
            } else {
                throw new ApiError(404, "NOT_FOUND");
            }
            count(path);
            Handler handler = mHandlers.get(exchange.getRequestMethod() + " " + path);
            // Else the handler of the nearest folder above registered as "folder/*".
            for (int slash = path.lastIndexOf('/'); handler == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
                handler = mHandlers.get(exchange.getRequestMethod() + " " + path.substring(0, slash + 1) + "*");
            }
            if (handler == null) {
                throw new ApiError(404, "NOT_FOUND");
            }
            Object payload = handler.handle(new Request(exchange, path, mStore));
            if (payload instanceof Raw) { ((Raw) payload).send(exchange); return; }
            JsonObject inner = new JsonObject();
            inner.addProperty("code", 200);
            inner.add("data", mGson.toJsonTree(payload));
            body.add("data", inner);
            status = 200;
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", e.getMessage());
            body.add("error", error);
            status = e.getStatus();
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("message", "SERVER_ERROR");
            body.add("error", error);
            status = 500;
        }
        byte[] bytes = asciiJson(mGson.toJson(body)).getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** JSON with every non-ASCII character escaped, so the reader's charset does not matter. */
    private static String asciiJson(String json) {
        StringBuilder builder = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 128) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = new BackendServer().start(port);
        System.out.println("backend stand-in at " + base);
    }
}
