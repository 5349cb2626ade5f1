// Stand-in for the app's API server: reading, replacing and deleting a record at its href.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

/**
 * What no route claims: GET, PUT, PATCH and DELETE on the href of a record of the session's user (or of one of the
 * user's group members), and GET on their stored media. Shared records (surveys) can be read by every user.
 */
final class Generic {
    private static final List<String> SHARED = List.of("survey");

    private Generic() {}

    static Object handle(Store store, Call call) {
        String key = call.path;
        boolean mine = mine(store, call.user, key);
        ObjectNode found = store.doc(key);
        final ObjectNode doc = found != null && (mine || (call.method.equals("GET") && SHARED.contains(Json.text(found, "_kind"))))
                ? found : null;
        if (doc == null) {
            Store.Media media = mine ? store.media.get(key) : null;
            if (media != null && call.method.equals("GET")) return new Reply(200, media.contentType(), media.data());
            throw ApiServer.ApiError.notFound(call.method + " " + key);
        }
        switch (call.method) {
            case "GET":
                return doc;
            case "PUT":
            case "PATCH":
                ObjectNode body = call.object();
                JsonNode href = doc.get("href"), uuid = doc.get("uuid");
                if (call.method.equals("PUT")) {
                    doc.retain(doc.properties().stream().map(Map.Entry::getKey).filter(n -> n.startsWith("_")).toList());
                }
                body.properties().forEach(e -> { if (!e.getKey().startsWith("_")) doc.set(e.getKey(), e.getValue()); });
                if (href != null) doc.set("href", href);
                if (uuid != null) doc.set("uuid", uuid);
                return doc;
            case "DELETE":
                store.remove(key);
                return null;
            default:
                throw ApiServer.ApiError.notFound(call.method + " " + key);
        }
    }

    /** Whether a key lies under the user's href or under the href of one of the user's group members. */
    static boolean mine(Store store, ObjectNode user, String key) {
        if (key.startsWith(Json.text(user, "href") + "/")) return true;
        return store.members(user).stream().anyMatch(m -> key.startsWith(Json.text(m, "href") + "/"));
    }
}
