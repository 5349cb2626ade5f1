// Stand-in for the app's API server: one request as the server sees it.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request: method, path, query, body and, once authenticated, the session's user. */
final class Call {
    final String method;
    String path;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, String> params = new HashMap<>();
    final byte[] body;
    final HttpExchange exchange;
    private final Store store;
    ObjectNode user;
    String token;

    Call(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        body = exchange.getRequestBody().readAllBytes();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Checks the "Authorization: Bearer <session token>" header (401 without a valid one), and points /api/users/me at
     * the session's user. Paths under another user, or under a group the user is not a member of, are not found.
     */
    void authenticate() {
        token = bearer();
        user = token == null ? null : store.sessionUser(token);
        if (user == null) throw new ApiServer.ApiError(401, "InvalidToken", "A valid session token is required");
        String own = Json.text(user, "href");
        if (path.equals("/api/users/me") || path.startsWith("/api/users/me/")) path = own + path.substring(13);
        if (path.startsWith("/api/users/") && !(path + "/").startsWith(own + "/")) throw ApiServer.ApiError.notFound(path);
        if (path.startsWith("/api/groups/")) {
            String[] segments = path.split("/");
            if (segments.length > 3 && store.memberOf(user, segments[3]) == null) throw ApiServer.ApiError.notFound(path);
        }
    }

    String bearer() {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        String t = header.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    String p(String name) {
        return params.get(name);
    }

    String q(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    List<String> qs(String name) {
        return query.getOrDefault(name, List.of());
    }

    boolean flag(String name) {
        return "true".equalsIgnoreCase(q(name));
    }

    String contentType() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "application/octet-stream" : type;
    }

    JsonNode json() {
        try {
            return body.length == 0 ? Json.MAPPER.createObjectNode() : Json.MAPPER.readTree(body);
        } catch (IOException e) {
            throw ApiServer.ApiError.badRequest("The body is not JSON: " + e.getMessage());
        }
    }

    ObjectNode object() {
        JsonNode node = json();
        if (!node.isObject()) throw ApiServer.ApiError.badRequest("A JSON object is expected");
        return (ObjectNode) node;
    }

    /** The group member named by {gm} in the route, which must be the session user's. */
    ObjectNode member() {
        ObjectNode member = store.doc(p("gm"));
        if (member == null || !Json.text(member.path("userLink"), "href").equals(Json.text(user, "href"))) {
            throw ApiServer.ApiError.notFound("Group member " + p("gm"));
        }
        return member;
    }
}
