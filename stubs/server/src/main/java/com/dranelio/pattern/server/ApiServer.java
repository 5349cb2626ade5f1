// Stand-in for the app's API server (the REST API behind PatternService, PatternNonAuthenticatedService and the chat
// services, at api_base_url and web_base_url), written from the app's callers. It keeps what it is sent in memory and
// starts from a seed file.
package com.dranelio.pattern.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The HTTP side: listens on localhost, checks the session token of every authenticated call and hands each request to
 * the first route that matches it. Settings: the port (system property {@value #PORT_PROPERTY} or environment variable
 * {@value #PORT_ENV}, default 8089) and the seed file (system property {@value #SEED_PROPERTY} or environment variable
 * {@value #SEED_ENV}, default the seed.json beside these classes).
 */
public final class ApiServer {
    public static final String PORT_PROPERTY = "pattern.server.port";
    public static final String PORT_ENV = "PATTERN_SERVER_PORT";
    public static final String SEED_PROPERTY = "pattern.server.seed";
    public static final String SEED_ENV = "PATTERN_SERVER_SEED";
    public static final int DEFAULT_PORT = 8089;

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        String port = setting(PORT_PROPERTY, PORT_ENV);
        String seed = setting(SEED_PROPERTY, SEED_ENV);
        ApiServer server = start(port == null ? DEFAULT_PORT : Integer.parseInt(port), seed == null ? null : Path.of(seed));
        Store.log("listening on " + server.baseUrl());
    }

    /** Starts a server on localhost at the given port, loaded from the seed file, or from the built-in seed if null. */
    public static ApiServer start(int port, Path seedFile) throws IOException {
        try (InputStream seed = seedFile == null
                ? ApiServer.class.getResourceAsStream("seed.json") : Files.newInputStream(seedFile)) {
            return new ApiServer(port, seed);
        }
    }

    private ApiServer(int port, InputStream seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://localhost:" + http.getAddress().getPort() + "/", seed);
        Routes.register(this, store);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    private static String setting(String property, String env) {
        String value = System.getProperty(property);
        return value != null ? value : System.getenv(env);
    }

    // Routes

    interface Handler {
        /** Returns a JsonNode (200, JSON), a Reply, or null (204). */
        Object handle(Call call) throws Exception;
    }

    private record Route(String method, Pattern pattern, List<String> names, boolean open, Handler handler) {}

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)}");

    /** A route open to calls without a session. */
    void open(String method, String path, Handler handler) {
        add(method, path, true, handler);
    }

    /**
     * A route for calls with a session. In {@code path}, {gm} stands for a group member's href, /api/users/me for the
     * session's user, and any other {name} for one path segment.
     */
    void route(String method, String path, Handler handler) {
        add(method, path, false, handler);
    }

    private void add(String method, String path, boolean open, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = PLACEHOLDER.matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start())));
            names.add(m.group(1));
            regex.append(m.group(1).equals("gm") ? "(/api/groups/[^/]+/members/[^/]+)" : "([^/]+)");
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, open, handler));
    }

    private void handle(HttpExchange exchange) {
        try (exchange) {
            Reply reply;
            try {
                reply = dispatch(new Call(exchange, store));
            } catch (ApiError e) {
                reply = Reply.json(e.status, store.error(e.code, e.getMessage()));
            } catch (Exception e) {
                Store.log("error in " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + ": " + e);
                reply = Reply.json(500, store.error("InternalError", String.valueOf(e)));
            }
            send(exchange, reply);
        } catch (IOException e) {
            Store.log("could not answer " + exchange.getRequestURI() + ": " + e);
        }
    }

    private Reply dispatch(Call call) throws Exception {
        synchronized (store) {
            Reply reply = run(call, true);
            if (reply != null) return reply;
            call.authenticate();
            reply = run(call, false);
            if (reply != null) return reply;
            return Reply.of(Generic.handle(store, call));
        }
    }

    private Reply run(Call call, boolean open) throws Exception {
        for (Route route : routes) {
            if (route.open != open || !route.method.equals(call.method)) continue;
            Matcher m = route.pattern.matcher(call.path);
            if (!m.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) call.params.put(route.names.get(i), m.group(i + 1));
            return Reply.of(route.handler.handle(call));
        }
        return null;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
        if (reply.body == null || reply.status == 204) {
            exchange.sendResponseHeaders(reply.status, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** An error answer: the status and the JSON body {code, message} that the app's ApiResultCall reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        static ApiError notFound(String what) {
            return new ApiError(404, "NotFound", what + " not found");
        }

        static ApiError badRequest(String message) {
            return new ApiError(400, "BadRequest", message);
        }
    }
}
