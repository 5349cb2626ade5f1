// Stand-in for the app's API server: JSON and time helpers.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * The app reads JSON with property names as declared (no naming strategy), enums by name, Instant as ISO-8601 text
 * ("2024-05-01T13:00:00Z"), LocalDate as "2024-05-01" and LocalTime as "08:00:00". Properties whose name starts with
 * "_" are the server's own and never leave it.
 */
final class Json {
    static final ObjectMapper MAPPER = new ObjectMapper();

    private Json() {}

    static ObjectNode object() {
        return MAPPER.createObjectNode();
    }

    static ArrayNode array() {
        return MAPPER.createArrayNode();
    }

    static ArrayNode array(Iterable<? extends JsonNode> nodes) {
        ArrayNode array = array();
        nodes.forEach(array::add);
        return array;
    }

    static ObjectNode link(String href, String title) {
        ObjectNode link = object().put("href", href);
        link.put("title", title);
        return link;
    }

    /** A copy without the server's own "_" properties. */
    static JsonNode out(JsonNode node) {
        if (node == null) return null;
        JsonNode copy = node.deepCopy();
        strip(copy);
        return copy;
    }

    private static void strip(JsonNode node) {
        if (node.isObject()) {
            Iterator<String> names = node.fieldNames();
            while (names.hasNext()) if (names.next().startsWith("_")) names.remove();
        }
        node.forEach(Json::strip);
    }

    static String text(JsonNode node, String field) {
        JsonNode value = node == null ? null : node.get(field);
        return value == null || value.isNull() ? "" : value.asText();
    }

    static List<ObjectNode> objects(JsonNode array) {
        List<ObjectNode> list = new ArrayList<>();
        if (array != null) array.forEach(n -> { if (n.isObject()) list.add((ObjectNode) n); });
        return list;
    }

    static boolean contains(String text, String query) {
        return query == null || query.isBlank() || (text != null && text.toLowerCase().contains(query.toLowerCase().trim()));
    }

    static String uuid() {
        return UUID.randomUUID().toString();
    }

    static String code(int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append((int) (Math.random() * 10));
        return code.toString();
    }

    // Time

    static Instant now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS);
    }

    static String instant(Instant instant) {
        return instant.toString();
    }

    static Instant instant(String text) {
        if (text == null || text.isBlank()) return null;
        if (text.chars().allMatch(Character::isDigit)) return Instant.ofEpochMilli(Long.parseLong(text));
        return Instant.parse(text);
    }

    static Instant instant(JsonNode node, String field) {
        return instant(node == null || !node.hasNonNull(field) ? null : node.get(field).asText());
    }

    static LocalDate date(String text) {
        return text == null || text.isBlank() ? null : LocalDate.parse(text);
    }

    static ZoneId zone(JsonNode user) {
        try {
            return ZoneId.of(text(user, "timeZone"));
        } catch (Exception e) {
            return ZoneId.of("UTC");
        }
    }
}
