// Stand-in for the app's API server: authentication, the user, group members and their settings, and the catalogs.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Registers every route; tasks, chats, measurements and web pages have classes of their own. */
final class Routes {
    private final Store store;

    private Routes(Store store) {
        this.store = store;
    }

    static void register(ApiServer server, Store store) {
        Routes r = new Routes(store);
        r.auth(server);
        r.users(server);
        r.members(server);
        r.catalogs(server);
        r.contacts(server);
        new Tasks(store).register(server);
        new Chats(store).register(server);
        new Measurements(store).register(server);
        new Pages(store).register(server);
    }

    // Authentication: invite codes, login emails with an auth token, date of birth, sessions

    private void auth(ApiServer s) {
        s.open("POST", "/api/auth/sendLoginEmail", c -> {
            JsonNode body = c.json();
            String email = body.hasNonNull("email") ? body.get("email").asText() : Json.text(body, "emailAddress");
            if (!email.contains("@")) throw ApiServer.ApiError.badRequest("An email address is required");
            Duration validFor = Duration.ofHours(1);
            ObjectNode user = store.userByEmail(email);
            if (user != null) {
                String token = store.newAuthToken(user, null, validFor);
                ObjectNode task = new Tasks(store).nextOpenTask(user);
                String link = task == null ? store.baseUrl + "app/home?authToken=" + token
                        : store.baseUrl + "app/task?taskUuid=" + Json.text(task, "uuid") + "&authToken=" + token;
                Store.log("EMAIL to " + email + ": \"Log in to Pattern\" - open " + link
                        + " and enter your date of birth (auth token " + token + ", valid for an hour)");
            } else {
                Store.log("EMAIL to " + email + " not sent: no user has this address");
            }
            return Json.object().put("expireTime", Json.now().plus(validFor).toString());
        });
        s.open("POST", "/api/auth/loginWithToken", c -> {
            JsonNode body = c.json();
            String token = Json.text(body, "authToken");
            ObjectNode entry = store.takeAuthToken(token);
            ObjectNode user = store.doc(Json.text(entry, "user"));
            if (user == null) throw new ApiServer.ApiError(400, "InvalidToken", "The token has no user");
            store.checkBirthDate(user, Json.text(body, "birthDate"));
            store.useAuthToken(token);
            return Json.object().put("access_token", store.newSession(user)).put("token_type", "bearer");
        });
        s.open("GET", "/api/auth/inviteCodes/{code}", c -> inviteCode(c.p("code")));
        s.open("POST", "/api/auth/inviteCodes/{code}/accept", c -> {
            ObjectNode invite = inviteCode(c.p("code"));
            Instant expire = Json.instant(invite, "expireTime");
            if (expire != null && expire.isBefore(Instant.now())) throw new ApiServer.ApiError(400, "InvalidToken", "The invite code has expired");
            JsonNode body = c.json();
            JsonNode registration = body.path("user");
            ObjectNode user;
            if (Json.text(invite, "inviteCodeAction").equals("authenticate")) {
                user = store.doc(Json.text(invite, "_user"));
                if (user == null) throw ApiServer.ApiError.notFound("The invited user");
                store.checkBirthDate(user, Json.text(body, "birthDate"));
            } else {
                String email = registration.hasNonNull("email") ? registration.get("email").asText() : null;
                if (email != null && store.userByEmail(email) != null) {
                    throw new ApiServer.ApiError(409, "UserAlreadyExistsWithEmail", "A user with this email exists");
                }
                if (!registration.isObject() && !invite.path("allowGuest").asBoolean()) {
                    throw ApiServer.ApiError.badRequest("A registration is required");
                }
                user = store.createUser(registration.isObject() ? registration : null, email, email == null && invite.path("allowGuest").asBoolean());
                if (!user.hasNonNull("birthDate") && body.hasNonNull("birthDate")) user.set("birthDate", body.get("birthDate"));
                store.join(user, Json.text(invite.path("groupLink"), "href"), "/api/plans/" + Json.text(invite, "_plan"));
                Store.log("registered " + store.name(user) + " with invite code " + Json.text(invite, "code"));
            }
            return Json.object().put("sessionToken", store.newSession(user));
        });
        s.open("POST", "/api/auth/acceptEndUserInvite", c -> {
            String token = Json.text(c.json(), "authToken");
            ObjectNode entry = store.takeAuthToken(token);
            ObjectNode user = store.doc(Json.text(entry, "user"));
            if (user == null) {
                user = store.createUser(null, Json.text(entry, "email"), false);
                ObjectNode inviter = store.doc(Json.text(entry, "inviter"));
                List<ObjectNode> groups = inviter == null ? List.of() : store.members(inviter);
                if (!groups.isEmpty()) store.join(user, "/api/groups/" + Json.text(groups.get(0), "groupUuid"), null);
            }
            store.useAuthToken(token);
            return Json.object().put("access_token", store.newSession(user)).put("token_type", "bearer");
        });
        s.open("POST", "/api/auth/logout", c -> {
            String token = c.bearer();
            if (token != null) store.endSession(token);
            return null;
        });
    }

    private ObjectNode inviteCode(String code) {
        ObjectNode invite = store.doc("/api/auth/inviteCodes/" + code.trim().toUpperCase());
        if (!store.is(invite, "inviteCode")) throw ApiServer.ApiError.notFound("Invite code " + code);
        return invite;
    }

    // The user, its settings and verification codes, media and clients

    private void users(ApiServer s) {
        s.route("GET", "/api/users/{u}", c -> c.user);
        s.route("PUT", "/api/users/{u}", c -> {
            updateUser(c.user, c.object());
            return null;
        });
        for (String part : List.of("settings", "notificationSettings", "routine")) {
            s.route("GET", "/api/users/{u}/" + part, c -> c.user.hasNonNull(part) ? c.user.get(part) : null);
            s.route("PUT", "/api/users/{u}/" + part, c -> {
                c.user.set(part, c.object());
                return null;
            });
        }
        s.route("POST", "/api/users/{u}/sendEmailAddressVerificationCode", c -> {
            if (c.user.path("emailAddressVerified").asBoolean()) {
                throw new ApiServer.ApiError(409, "EmailAddressAlreadyVerified", "The email address is verified");
            }
            String code = Json.code(6);
            c.user.put("_emailCode", code);
            Store.log("EMAIL to " + Json.text(c.user, "email") + ": \"Your verification code is " + code + "\"");
            return null;
        });
        s.route("POST", "/api/users/{u}/sendMobileNumberVerificationCode", c -> {
            if (c.user.path("mobileNumberVerified").asBoolean()) {
                throw new ApiServer.ApiError(409, "MobileNumberAlreadyVerified", "The mobile number is verified");
            }
            if (Json.text(c.user, "mobileNumber").isEmpty()) throw ApiServer.ApiError.badRequest("No mobile number");
            String code = Json.code(6);
            c.user.put("_mobileCode", code);
            Store.log("SMS to " + Json.text(c.user, "mobileNumber") + ": \"Your Pattern code is " + code + "\"");
            return null;
        });
        s.route("POST", "/api/users/{u}/verifyEmailAddressCode", c -> verify(c, "_emailCode", "emailAddressVerified"));
        s.route("POST", "/api/users/{u}/verifyMobileNumberCode", c -> verify(c, "_mobileCode", "mobileNumberVerified"));
        s.route("PUT", "/api/users/{u}/media", c -> {
            String name = c.q("name");
            if (name == null || name.isBlank()) throw ApiServer.ApiError.badRequest("A name is required");
            store.media.put(Json.text(c.user, "href") + "/media/" + name, new Store.Media(c.contentType(), c.body));
            return null;
        });
        s.route("POST", "/api/users/{u}/clients", c -> {
            String uuid = Json.uuid();
            ObjectNode client = Json.object().put("uuid", uuid).put("href", Json.text(c.user, "href") + "/clients/" + uuid);
            return store.put("client", updateClient(c.user, client, c.object()));
        });
        s.route("PUT", "/api/users/{u}/clients/{client}", c -> {
            ObjectNode client = store.doc(Json.text(c.user, "href") + "/clients/" + c.p("client"));
            if (!store.is(client, "client")) throw ApiServer.ApiError.notFound("Client " + c.p("client"));
            return updateClient(c.user, client, c.object());
        });
        s.route("GET", "/api/platformConfig", c -> store.config.path("platformConfig"));
        s.route("GET", "/api/users/{u}/recipes", c -> Json.array(under("recipe", Json.text(c.user, "href") + "/recipes/").stream()
                .filter(r -> Json.contains(Json.text(r, "name"), c.q("query"))).toList()));
        s.route("POST", "/api/users/{u}/recipes", c -> {
            ObjectNode recipe = c.object();
            String uuid = Json.uuid();
            recipe.put("uuid", uuid).put("href", Json.text(c.user, "href") + "/recipes/" + uuid);
            return store.put("recipe", recipe);
        });
    }

    private void updateUser(ObjectNode user, ObjectNode body) {
        Set<String> kept = Set.of("uuid", "href", "mobileNumberVerified", "emailAddressVerified", "guest", "features", "tags");
        if (!Json.text(body, "email").equals(Json.text(user, "email"))) user.put("emailAddressVerified", false);
        if (!Json.text(body, "mobileNumber").equals(Json.text(user, "mobileNumber"))) user.put("mobileNumberVerified", false);
        body.properties().forEach(e -> { if (!kept.contains(e.getKey()) && !e.getKey().startsWith("_")) user.set(e.getKey(), e.getValue()); });
    }

    private Object verify(Call c, String codeField, String verifiedField) {
        String code = Json.text(c.json(), "code").trim();
        if (code.isEmpty() || !code.equals(Json.text(c.user, codeField))) {
            throw new ApiServer.ApiError(400, "InvalidToken", "The code does not match");
        }
        c.user.remove(codeField);
        c.user.put(verifiedField, true);
        return null;
    }

    /** Takes the client's fields from a request; the user's time zone follows the device's. */
    private ObjectNode updateClient(ObjectNode user, ObjectNode client, ObjectNode request) {
        for (String field : List.of("type", "pushToken", "locale", "timeZone", "deviceType", "osVersion", "appId", "appVersion")) {
            if (request.hasNonNull(field)) client.set(field, request.get(field));
            else if (!client.has(field)) client.putNull(field);
        }
        if (request.hasNonNull("token")) client.set("pushToken", request.get("token"));
        if (!client.hasNonNull("type")) client.put("type", "android");
        if (client.hasNonNull("timeZone")) user.set("timeZone", client.get("timeZone"));
        JsonNode versions = store.config.path("appVersion");
        String version = Json.text(client, "appVersion");
        String status = older(version, Json.text(versions, "minimumWorking")) ? "defunct"
                : older(version, Json.text(versions, "minimumSupported")) ? "unsupported" : "supported";
        ObjectNode info = Json.object().put("version", Json.text(versions, "latest")).put("status", status);
        info.set("updateUrl", versions.get("updateUrl"));
        client.set("appVersionInfo", info);
        return client;
    }

    /** Compares dotted versions number by number: 1.9 is older than 1.10. */
    static boolean older(String version, String than) {
        if (version.isEmpty() || than.isEmpty()) return false;
        String[] a = version.split("[.\\-]"), b = than.split("[.\\-]");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    // Group members: settings, chat profile, goals, library, medications, feedings, media

    private void members(ApiServer s) {
        s.route("GET", "/api/users/{u}/groupMembers", c -> Json.array(store.members(c.user).stream()
                .filter(m -> c.flag("includeInactive") || !m.path("_inactive").asBoolean())
                .map(store::memberView).toList()));
        s.route("GET", "{gm}", c -> store.memberView(c.member()));
        s.route("PUT", "{gm}", c -> updateMember(c, false));
        s.route("PATCH", "{gm}", c -> updateMember(c, true));
        s.route("GET", "{gm}/chatProfile", c -> {
            JsonNode profile = c.member().get("_chatProfile");
            if (profile == null) throw ApiServer.ApiError.notFound("Chat profile");
            return profile;
        });
        s.route("PUT", "{gm}/chatProfile", c -> {
            ObjectNode profile = c.object();
            c.member().set("_chatProfile", profile);
            return profile;
        });
        s.route("GET", "{gm}/goals", c -> Json.array(store.ofMember("goal", c.member())));
        s.route("GET", "/api/users/{u}/goals", c -> Json.array(under("userGoal", Json.text(c.user, "href") + "/goals/")));
        s.route("GET", "{gm}/library", c -> {
            c.member();
            return Json.array(Json.objects(store.catalog.path("library")).stream().map(i -> matching(i, c.q("query")))
                    .filter(i -> i != null).toList());
        });
        s.route("POST", "{gm}/library/{item}/views", c -> {
            ObjectNode member = c.member();
            if (!member.has("_contentViews")) member.set("_contentViews", Json.array());
            ((ArrayNode) member.get("_contentViews")).add(Json.object().put("uuid", c.p("item")).put("time", Json.now().toString()));
            return null;
        });
        s.route("GET", "{gm}/messages", c -> {
            Instant now = Instant.now();
            return Json.array(store.ofMember("message", c.member()).stream().filter(m -> {
                Instant created = Json.instant(m, "created");
                return !m.hasNonNull("expiresAfterSeconds") || created.plusSeconds(m.get("expiresAfterSeconds").asLong()).isAfter(now);
            }).sorted((a, b) -> Json.text(b, "created").compareTo(Json.text(a, "created"))).toList());
        });
        s.route("GET", "{gm}/medications", c -> Json.array(under("userMedication", Json.text(c.member(), "href") + "/medications/")));
        s.route("POST", "{gm}/medications", c -> {
            create("userMedication", c.member(), "/medications/", described(withMedication(c.object())));
            return null;
        });
        s.route("PUT", "{gm}/medications/{medication}", c -> described(withMedication((ObjectNode) Generic.handle(store, c))));
        s.route("GET", "/api/users/{u}/medications", c -> Json.array(store.members(c.user).stream()
                .flatMap(m -> under("userMedication", Json.text(m, "href") + "/medications/").stream()).toList()));
        s.route("GET", "{gm}/feedings", c -> Json.array(under("feeding", Json.text(c.member(), "href") + "/feedings/")));
        s.route("POST", "{gm}/feedings", c -> create("feeding", c.member(), "/feedings/", described(c.object())));
        s.route("PUT", "{gm}/feedings/{feeding}", c -> described((ObjectNode) Generic.handle(store, c)));
        s.route("PUT", "{gm}/media", c -> {
            String base = Json.text(c.member(), "href") + "/media/";
            String name = c.q("name");
            if (name == null || name.isBlank()) throw ApiServer.ApiError.badRequest("A name is required");
            int dot = name.lastIndexOf('.');
            for (int n = 2; store.media.containsKey(base + name); n++) {
                name = dot < 0 ? c.q("name") + "-" + n : c.q("name").substring(0, dot) + "-" + n + c.q("name").substring(dot);
            }
            store.media.put(base + name, new Store.Media(c.contentType(), c.body));
            return Json.object().put("name", name).put("fileName", name).put("href", base + name).put("contentType", c.contentType());
        });
        s.route("GET", "{gm}/challenges", c -> Json.array(store.ofMember("challenge", c.member()).stream()
                .map(ch -> challenge(c.member(), ch)).toList()));
        s.route("GET", "{gm}/taskEditRequests", c -> Json.array(store.all("taskEditRequest", r ->
                Json.text(r, "groupMemberHref").equals(Json.text(c.member(), "href"))
                        && (c.q("status") == null || Json.text(r, "status").equals(c.q("status"))))));
        s.route("PUT", "{gm}/taskEditRequests/{request}", c -> {
            ObjectNode request = store.all("taskEditRequest", r -> Json.text(r, "uuid").equals(c.p("request"))
                    && Json.text(r, "groupMemberHref").equals(Json.text(c.member(), "href"))).stream().findFirst()
                    .orElseThrow(() -> ApiServer.ApiError.notFound("task edit request"));
            request.put("status", Json.text(c.object(), "status")).put("modified", Json.now().toString());
            return null;
        });
    }

    private Object updateMember(Call c, boolean withUser) {
        ObjectNode member = c.member();
        ObjectNode body = c.object();
        for (String field : List.of("settings", "attributes")) {
            if (body.has(field)) member.set(field, body.get(field));
        }
        // The server owns onboardingComplete: the member's own update (a PUT, as the onboarding's save sends) completes it.
        if (!withUser) member.put("onboardingComplete", true);
        if (withUser && body.path("user").isObject()) updateUser(c.user, (ObjectNode) body.get("user"));
        return null;
    }

    List<ObjectNode> under(String kind, String prefix) {
        return store.all(kind, d -> Store.key(d).startsWith(prefix));
    }

    /** A new record under a group member, with a new uuid and href. */
    ObjectNode create(String kind, ObjectNode member, String collection, ObjectNode body) {
        String uuid = Json.uuid();
        body.put("uuid", uuid).put("href", Json.text(member, "href") + collection + uuid);
        return store.put(kind, body);
    }

    /** A library item matching a query (by title, or through a child), or null. */
    private static ObjectNode matching(ObjectNode item, String query) {
        if (query == null || query.isBlank() || Json.contains(Json.text(item.path("content"), "title"), query)
                || Json.contains(Json.text(item.path("survey"), "title"), query)) {
            return item;
        }
        List<ObjectNode> children = Json.objects(item.path("children")).stream().map(i -> matching(i, query)).filter(i -> i != null).toList();
        if (children.isEmpty()) return null;
        ObjectNode copy = item.deepCopy();
        copy.set("children", Json.array(children));
        return copy;
    }

    /** A challenge with its points counted from the tasks completed in its current period. */
    private ObjectNode challenge(ObjectNode member, ObjectNode challenge) {
        ObjectNode view = challenge.deepCopy();
        LocalDate start = Json.date(Json.text(challenge, "currentPeriodStart"));
        LocalDate end = Json.date(Json.text(challenge, "currentPeriodEnd"));
        JsonNode values = challenge.path("params").path("taskValues");
        int points = challenge.path("params").path("startingValue").asInt(0);
        Instant last = null;
        for (ObjectNode task : store.ofMember("task", member)) {
            LocalDate day = Json.date(Json.text(task, "userDay"));
            if (!Json.text(task, "status").equals("completed") || day.isBefore(start) || (end != null && day.isAfter(end))) continue;
            points += values.path(Json.text(task, "type")).asInt(0);
            Instant finish = Json.instant(task, "finishTime");
            if (finish != null && (last == null || finish.isAfter(last))) last = finish;
        }
        int target = challenge.path("params").path("targetValue").asInt(0);
        view.put("currentValue", points).put("progress", target > 0 ? Math.min(1.0, points / (double) target) : 0.0);
        view.put("lastUpdateTime", last == null ? null : last.toString());
        return view;
    }

    // Catalogs: medications, foods, measurement sources, chat icons; integrations

    private void catalogs(ApiServer s) {
        s.route("GET", "/api/medications", c -> {
            int limit = c.q("limit") == null ? 20 : Integer.parseInt(c.q("limit"));
            return Json.array(Json.objects(store.catalog.path("medications")).stream()
                    .filter(m -> Json.contains(Json.text(m, "name") + " " + Json.text(m, "fullName") + " " + Json.text(m, "displayName"), c.q("query")))
                    .limit(limit).toList());
        });
        s.route("GET", "/api/medications/{rxcui}", c -> medication(c.p("rxcui")));
        s.route("GET", "/api/medications/{rxcui}/variations", c -> {
            String group = Json.text(medication(c.p("rxcui")), "groupRxcui");
            return Json.array(Json.objects(store.catalog.path("medications")).stream()
                    .filter(m -> !group.isEmpty() && Json.text(m, "groupRxcui").equals(group)).toList());
        });
        s.route("GET", "/api/integrations/nutritionix/search", c -> Json.array(foods().stream()
                .map(f -> (ObjectNode) f.get("food"))
                .filter(f -> Json.contains(Json.text(f, "name") + " " + Json.text(f, "brandName"), c.q("query")))
                .filter(f -> c.qs("type").isEmpty() || c.qs("type").contains(Json.text(f, "type"))).toList()));
        s.route("GET", "/api/integrations/nutritionix/nutrients", c -> nutrients(c.q("identifier")));
        s.route("POST", "/api/integrations/nutritionix/bulkNutrients", c -> {
            ArrayNode result = Json.array();
            for (JsonNode reference : c.json()) result.add(nutrients(Json.text(reference, "identifier")));
            return result;
        });
        s.route("GET", "/api/users/{u}/availableMeasurementSources", c -> Json.array(
                Json.objects(store.catalog.path("measurementSources")).stream().map(source -> {
                    ObjectNode view = source.deepCopy();
                    view.put("linked", c.user.path("_linkedSources").has(Json.text(source, "providerId")));
                    return view;
                }).toList()));
        s.route("GET", "/api/users/{u}/measurementSources/{provider}/link", c -> {
            if (!c.user.has("_linkedSources")) c.user.set("_linkedSources", Json.object());
            ((ObjectNode) c.user.get("_linkedSources")).put(c.p("provider"), Json.now().toString());
            return Reply.text(store.baseUrl + "integrations/linked?provider=" + c.p("provider"));
        });
        s.route("DELETE", "/api/users/{u}/measurementSources/{provider}/link", c -> {
            if (c.user.get("_linkedSources") instanceof ObjectNode linked) linked.remove(c.p("provider"));
            return null;
        });
        s.route("GET", "/api/chats/icons", c -> store.catalog.path("chatIcons"));
        s.route("GET", "/api/chats/approvedProfiles", c -> store.catalog.path("approvedChatProfiles"));
        s.route("POST", "/api/groups/{g}/zoom/meeting-details", c -> {
            String visit = Json.text(c.json(), "visitUuid");
            if (visit.isEmpty()) throw ApiServer.ApiError.badRequest("A visitUuid is required");
            return Json.object().put("token", Json.uuid()).put("meetingId", String.valueOf(Math.abs((long) visit.hashCode()) + 1_000_000_000L))
                    .put("registrationToken", Json.uuid());
        });
        s.route("POST", "/api/integrations/hellosign/request", c -> {
            JsonNode body = c.json();
            String taskUuid = body.hasNonNull("taskUuid") ? body.get("taskUuid").asText() : Json.text(body, "patientTaskUuid");
            ObjectNode task = store.doc(Json.text(c.user, "href") + "/tasks/" + taskUuid);
            if (task == null) throw ApiServer.ApiError.notFound("Task " + taskUuid);
            String requestId = Json.uuid(), signatureId = Json.uuid();
            ObjectNode signature = Json.object().put("id", signatureId).put("status", "awaiting_signature").putNull("signedDate");
            signature.put("signUrl", store.baseUrl + "sign/document?task=" + taskUuid + "&signature=" + signatureId);
            ObjectNode response = Json.object().put("requestId", requestId);
            response.set("signatures", Json.array(List.of(signature)));
            response.set("config", Json.object().put("clientId", Json.text(store.config, "signClientId")).put("testMode", true));
            return response;
        });
        s.route("GET", "/api/integrations/greenlight/registrationUrl", c -> Json.object().put("medicalRecordRegistrationUrl",
                store.baseUrl + "integrations/greenlight?accountId=" + c.q("accountId")));
    }

    private JsonNode medication(String rxcui) {
        return Json.objects(store.catalog.path("medications")).stream().filter(m -> Json.text(m, "rxcui").equals(rxcui))
                .findFirst().orElseThrow(() -> ApiServer.ApiError.notFound("Medication " + rxcui));
    }

    /** A user medication with the catalog medication that its medicationLink names, as the server keeps it. */
    private ObjectNode withMedication(ObjectNode userMedication) {
        String href = Json.text(userMedication.path("medicationLink"), "href");
        userMedication.set("medication", Json.objects(store.catalog.path("medications")).stream()
                .filter(m -> Json.text(m, "href").equals(href)).findFirst().orElseThrow(() -> ApiServer.ApiError.notFound("Medication " + href)));
        return userMedication;
    }

    private static final Map<String, String> DAY_PARTS = Map.of("morning", "Every morning", "afternoon", "Every afternoon",
            "evening", "Every evening", "atLunch", "At lunch", "atDinner", "At dinner", "atBed", "At bedtime");

    /** A user medication or feeding whose schedule the app sent without a description, with one in the seed's wording. */
    private static ObjectNode described(ObjectNode doc) {
        if (!(doc.get("schedule") instanceof ObjectNode schedule) || !Json.text(schedule, "description").isEmpty()) return doc;
        String byday = schedule.path("byday").toString();
        List<String> days = Arrays.stream(DayOfWeek.values()).filter(d -> byday.contains("\"" + d.name().substring(0, 2) + "\""))
                .map(d -> d.getDisplayName(TextStyle.FULL, Locale.ENGLISH)).toList();
        JsonNode events = schedule.path("events");
        int times = events.size(), interval = schedule.path("interval").asInt();
        schedule.put("description", !days.isEmpty() ? "Every " + String.join(", ", days.subList(0, days.size() - 1))
                + (days.size() > 1 ? " and " : "") + days.get(days.size() - 1)
                : interval > 1 ? "Every " + interval + " days"
                : times == 2 ? "Twice a day" : times == 3 ? "Three times a day" : times > 3 ? times + " times a day"
                : DAY_PARTS.getOrDefault(Json.text(events.path(0), "dayPart"), "Every day"));
        return doc;
    }

    private List<ObjectNode> foods() {
        return Json.objects(store.catalog.path("foods"));
    }

    private JsonNode nutrients(String identifier) {
        return foods().stream().filter(f -> Json.text(f.path("food"), "identifier").equals(identifier)).findFirst()
                .orElseThrow(() -> ApiServer.ApiError.notFound("Food " + identifier));
    }

    // Contacts: the care circle (internal contacts, invited by email), external contacts, care teams

    private void contacts(ApiServer s) {
        s.route("GET", "/api/users/{u}/internalContacts", c -> Json.array(under("internalContact", Json.text(c.user, "href") + "/internalContacts/")));
        s.route("POST", "/api/users/{u}/internalContacts", c -> {
            JsonNode body = c.json();
            String email = Json.text(body, "email");
            if (!email.contains("@")) throw ApiServer.ApiError.badRequest("An email address is required");
            ObjectNode invitee = store.userByEmail(email);
            String uuid = Json.uuid();
            ObjectNode contact = Json.object().put("uuid", uuid).put("href", Json.text(c.user, "href") + "/internalContacts/" + uuid)
                    .put("email", email).put("inSupportGroup", false);
            contact.set("user", invitee == null ? null : Json.link(Json.text(invitee, "href"), store.name(invitee)));
            for (String field : List.of("firstName", "lastName", "mobileNumber")) contact.set(field, invitee == null ? null : invitee.get(field));
            contact.put("status", "invited").put("relationship", Json.text(body, "relationship"));
            contact.put("_inviter", Json.text(c.user, "href"));
            store.put("internalContact", contact);
            String token = store.newAuthToken(invitee, Json.object().put("email", email).put("inviter", Json.text(c.user, "href")), Duration.ofDays(7));
            Store.log("EMAIL to " + email + ": \"" + store.name(c.user) + " invites you to their care circle\" - open "
                    + store.baseUrl + "mobile/contactInvite?authToken=" + token + "&contactUuid=" + uuid);
            return contact;
        });
        s.route("GET", "/api/contactInvites/{contact}", c -> {
            ObjectNode contact = invitedContact(c);
            return Json.object().put("href", "/api/contactInvites/" + c.p("contact")).put("uuid", c.p("contact"))
                    .put("source", store.name(store.doc(Json.text(contact, "_inviter"))));
        });
        s.route("POST", "/api/contactInvites/{contact}/accept", c -> {
            ObjectNode contact = invitedContact(c);
            contact.put("status", "active").put("inSupportGroup", true);
            contact.set("user", Json.link(Json.text(c.user, "href"), store.name(c.user)));
            for (String field : List.of("firstName", "lastName", "mobileNumber")) contact.set(field, c.user.get(field));
            return null;
        });
        s.route("GET", "/api/users/{u}/externalContacts", c -> Json.array(under("externalContact", Json.text(c.user, "href") + "/externalContacts/")));
        s.route("POST", "/api/users/{u}/externalContacts", c -> {
            ObjectNode contact = c.object();
            String uuid = Json.uuid();
            contact.put("uuid", uuid).put("href", Json.text(c.user, "href") + "/externalContacts/" + uuid);
            return store.put("externalContact", contact);
        });
        s.route("GET", "/api/users/{u}/personalCareTeams", c -> Json.array(store.all("careTeam", t -> {
            for (JsonNode user : t.path("_users")) if (user.asText().equals(Json.text(c.user, "href"))) return true;
            return false;
        })));
    }

    /** The internal contact that invited the session's user, by its uuid. */
    private ObjectNode invitedContact(Call c) {
        return store.all("internalContact", k -> Json.text(k, "uuid").equals(c.p("contact"))
                && Json.text(k, "email").equalsIgnoreCase(Json.text(c.user, "email"))).stream().findFirst()
                .orElseThrow(() -> ApiServer.ApiError.notFound("Invitation " + c.p("contact")));
    }
}
