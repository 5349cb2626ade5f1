// Stand-in for the app's API server: its in-memory state, loaded from the seed file.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every record is a JSON object kept under its href (or "_href" where the model has none) with its kind in "_kind".
 * The seed file holds {"config": {...}, "catalog": {...}, "docs": {kind: [record, ...]}, "media": {href: [line, ...]}}
 * (each media a one-page PDF of its lines); in its text, ${base} stands
 * for the server's base URL, ${today-3} for a date and ${day-3} for the same as yyyyMMdd, ${now}, ${now-2h},
 * ${now+30m} and ${now-1d} for instants, all counted from the start.
 */
final class Store {
    final String baseUrl;
    final ObjectNode config;
    final ObjectNode catalog;
    private final Map<String, ObjectNode> docs = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, ObjectNode> authTokens = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    final Map<String, Media> media = new HashMap<>();

    record Media(String contentType, byte[] data) {}

    private static final Pattern RELATIVE = Pattern.compile("\\$\\{(base|today|day|now)(?:([+-]\\d+)([dhm]?))?}");

    Store(String baseUrl, InputStream seed) throws IOException {
        this.baseUrl = baseUrl;
        String text = new String(seed.readAllBytes(), StandardCharsets.UTF_8);
        LocalDate today = LocalDate.now();
        Instant now = Json.now();
        Matcher m = RELATIVE.matcher(text);
        StringBuilder resolved = new StringBuilder();
        while (m.find()) {
            long n = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
            String value = switch (m.group(1)) {
                case "base" -> baseUrl;
                case "today" -> today.plusDays(n).toString();
                case "day" -> today.plusDays(n).format(DateTimeFormatter.BASIC_ISO_DATE);
                default -> now.plus(n, m.group(3) == null || m.group(3).isEmpty() ? ChronoUnit.HOURS
                        : m.group(3).equals("d") ? ChronoUnit.DAYS : m.group(3).equals("m") ? ChronoUnit.MINUTES : ChronoUnit.HOURS).toString();
            };
            m.appendReplacement(resolved, Matcher.quoteReplacement(value));
        }
        m.appendTail(resolved);
        ObjectNode root = (ObjectNode) Json.MAPPER.readTree(resolved.toString());
        config = (ObjectNode) root.path("config");
        catalog = (ObjectNode) root.path("catalog");
        root.path("docs").fields().forEachRemaining(kind -> Json.objects(kind.getValue()).forEach(d -> put(kind.getKey(), d)));
        root.path("media").fields().forEachRemaining(file -> {
            List<String> lines = new ArrayList<>();
            file.getValue().forEach(line -> lines.add(line.asText()));
            media.put(file.getKey(), new Media("application/pdf", Pages.pdf(lines)));
        });
        log("loaded " + docs.size() + " records from the seed");
    }

    static void log(String message) {
        System.out.println(LocalTime.now().truncatedTo(ChronoUnit.SECONDS) + " [server] " + message);
        System.out.flush();
    }

    ObjectNode error(String code, String message) {
        return Json.object().put("code", code).put("message", message);
    }

    // Records

    ObjectNode doc(String key) {
        return key == null ? null : docs.get(key);
    }

    static String key(JsonNode doc) {
        return doc.hasNonNull("_href") ? doc.get("_href").asText() : Json.text(doc, "href");
    }

    ObjectNode put(String kind, ObjectNode doc) {
        doc.put("_kind", kind);
        docs.put(key(doc), doc);
        return doc;
    }

    ObjectNode remove(String key) {
        return docs.remove(key);
    }

    boolean is(ObjectNode doc, String kind) {
        return doc != null && kind.equals(Json.text(doc, "_kind"));
    }

    List<ObjectNode> all(String kind) {
        return docs.values().stream().filter(d -> is(d, kind)).toList();
    }

    List<ObjectNode> all(String kind, Predicate<ObjectNode> filter) {
        return docs.values().stream().filter(d -> is(d, kind) && filter.test(d)).toList();
    }

    /** Records of a kind that belong to a group member, through their groupMember link. */
    List<ObjectNode> ofMember(String kind, ObjectNode member) {
        String href = Json.text(member, "href");
        return all(kind, d -> Json.text(d.path("groupMember"), "href").equals(href));
    }

    // Users and group members

    ObjectNode userByEmail(String email) {
        return all("user", u -> Json.text(u, "email").equalsIgnoreCase(email == null ? "" : email.trim()))
                .stream().findFirst().orElse(null);
    }

    List<ObjectNode> members(ObjectNode user) {
        String href = Json.text(user, "href");
        return all("groupMember", m -> Json.text(m.path("userLink"), "href").equals(href));
    }

    ObjectNode memberOf(ObjectNode user, String groupUuid) {
        return members(user).stream().filter(m -> Json.text(m, "groupUuid").equals(groupUuid)).findFirst().orElse(null);
    }

    /** A group member as the app reads it, with its user inside. */
    ObjectNode memberView(ObjectNode member) {
        ObjectNode view = member.deepCopy();
        view.set("user", Json.out(doc(Json.text(member.path("userLink"), "href"))));
        return view;
    }

    String name(ObjectNode user) {
        String name = (Json.text(user, "firstName") + " " + Json.text(user, "lastName")).trim();
        return name.isEmpty() ? Json.text(user, "email") : name;
    }

    /** A new user, from a registration or a contact invitation. */
    ObjectNode createUser(JsonNode registration, String email, boolean guest) {
        String uuid = Json.uuid();
        ObjectNode user = Json.object().put("uuid", uuid).put("href", "/api/users/" + uuid);
        for (String field : List.of("firstName", "lastName", "mobileNumber", "birthDate")) {
            user.set(field, registration == null ? null : registration.get(field));
        }
        user.put("email", email);
        user.put("timeZone", registration != null && registration.hasNonNull("timeZone")
                ? registration.get("timeZone").asText() : "UTC");
        user.put("gender", registration != null && registration.hasNonNull("gender")
                ? registration.get("gender").asText() : "preferNotToSay");
        user.putNull("settings");
        user.set("notificationSettings", config.path("defaultNotificationSettings").deepCopy());
        user.putNull("routine");
        user.set("features", Json.array());
        user.set("tags", Json.array());
        user.put("mobileNumberVerified", false).put("emailAddressVerified", false).put("guest", guest);
        user.set("attributes", Json.object());
        user.put("onboardingComplete", false);
        return put("user", user);
    }

    /** A new membership of a user in a group, with a copy of the plan template (if any) from its start today. */
    ObjectNode join(ObjectNode user, String groupHref, String planTemplateKey) {
        ObjectNode group = doc(groupHref);
        if (group == null) throw ApiServer.ApiError.notFound("Group " + groupHref);
        String groupUuid = groupHref.substring(groupHref.lastIndexOf('/') + 1);
        String uuid = Json.uuid();
        ObjectNode member = Json.object().put("href", groupHref + "/members/" + uuid).put("uuid", uuid).put("groupUuid", groupUuid);
        member.set("userLink", Json.link(Json.text(user, "href"), name(user)));
        member.putNull("settings");
        member.set("groupAccessibleSettings", group.path("_accessibleSettings").deepCopy());
        member.set("attributes", Json.object());
        member.set("features", group.path("_features").deepCopy());
        member.set("tags", Json.array());
        member.put("onboardingComplete", false);
        put("groupMember", member);
        ObjectNode template = doc(planTemplateKey);
        if (template != null) {
            ObjectNode plan = template.deepCopy();
            String planUuid = Json.uuid();
            plan.put("uuid", planUuid).put("_href", "/api/plans/" + planUuid).put("startDate", LocalDate.now(Json.zone(user)).toString());
            plan.set("groupMember", Json.link(Json.text(member, "href"), name(user)));
            plan.remove("_template");
            put("plan", plan);
        }
        return member;
    }

    // Sessions and tokens

    String newSession(ObjectNode user) {
        String token = Json.uuid().replace("-", "");
        sessions.put(token, Json.text(user, "href"));
        failedLogins.remove(Json.text(user, "href"));
        return token;
    }

    ObjectNode sessionUser(String token) {
        return doc(sessions.get(token));
    }

    void endSession(String token) {
        sessions.remove(token);
    }

    /** A one-time auth token for a login link or an invitation, valid for the given time. */
    String newAuthToken(ObjectNode user, ObjectNode extra, Duration validFor) {
        String token = Json.uuid().replace("-", "");
        ObjectNode entry = extra == null ? Json.object() : extra;
        entry.put("user", user == null ? null : Json.text(user, "href"));
        entry.put("expireTime", Json.now().plus(validFor).toString());
        authTokens.put(token, entry);
        return token;
    }

    /** Takes an auth token (it can be used once), or throws InvalidToken. */
    ObjectNode takeAuthToken(String token) {
        ObjectNode entry = token == null ? null : authTokens.get(token);
        if (entry == null || Json.instant(entry, "expireTime").isBefore(Instant.now())) {
            throw new ApiServer.ApiError(400, "InvalidToken", "The token is unknown or expired");
        }
        return entry;
    }

    void useAuthToken(String token) {
        authTokens.remove(token);
    }

    /** Checks a birth date for a login; five wrong ones lock the account until a login succeeds another way. */
    void checkBirthDate(ObjectNode user, String birthDate) {
        String href = Json.text(user, "href");
        if (failedLogins.getOrDefault(href, 0) >= 5) throw new ApiServer.ApiError(403, "AccountLocked", "Too many attempts");
        if (!Json.text(user, "birthDate").equals(birthDate)) {
            int failures = failedLogins.merge(href, 1, Integer::sum);
            if (failures >= 5) throw new ApiServer.ApiError(403, "AccountLocked", "Too many attempts");
            throw new ApiServer.ApiError(400, "IncorrectBirthDate", "The birth date does not match");
        }
    }
}
