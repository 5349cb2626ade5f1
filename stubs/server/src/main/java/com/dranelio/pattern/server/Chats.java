// Stand-in for the app's API server: group chats and ad hoc chats, their messages, media and read positions.
package com.dranelio.pattern.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Group chats live at /api/groups/{group}/chats/{chat}; a member sees the group's forums and the patient chats about
 * them. In a moderated chat a new message waits as submitted and only its author sees it. Ad hoc chats live at
 * /api/adHocChats/{chat} and are seen by the users they name.
 */
final class Chats {
    private final Store store;

    Chats(Store store) {
        this.store = store;
    }

    void register(ApiServer s) {
        s.route("GET", "{gm}/chats", c -> {
            ObjectNode member = c.member();
            return Json.array(store.all("chat", chat -> Json.text(chat, "href").startsWith("/api/groups/" + Json.text(member, "groupUuid") + "/")
                    && (Json.text(chat, "type").equals("forum") || Json.text(chat.path("patient"), "href").equals(Json.text(c.user, "href"))))
                    .stream().map(chat -> groupChat(chat, member)).toList());
        });
        String chat = "/api/groups/{g}/chats/{c}";
        s.route("GET", chat + "/messages", c -> page(visible(groupChat(c), memberOf(c)), c, "chatMessage"));
        s.route("POST", chat + "/messages", c -> groupMessage(c, Json.text(c.json(), "message"), null));
        s.route("POST", chat + "/mediaMessages", c -> {
            String href = Json.text(groupChat(c), "href") + "/media/" + Json.uuid();
            store.media.put(href, new Store.Media(c.contentType(), c.body));
            return groupMessage(c, null, href);
        });
        s.route("GET", chat + "/media/{m}", c -> media(Json.text(groupChat(c), "href") + "/media/" + c.p("m")));
        s.route("POST", chat + "/subscriptions", c -> {
            ObjectNode room = groupChat(c);
            ObjectNode member = memberOf(c);
            ObjectNode existing = subscription(room, member);
            if (existing != null) return subscriptionView(room, member, existing);
            String uuid = Json.uuid();
            ObjectNode sub = Json.object().put("href", Json.text(room, "href") + "/subscriptions/" + uuid).put("uuid", uuid);
            sub.put("lastMessageReadTime", readTime(c.json(), Json.now()).toString()).put("moderator", false);
            sub.set("groupMember", Json.link(Json.text(member, "href"), store.name(c.user)));
            store.put("chatSubscription", sub);
            return subscriptionView(room, member, sub);
        });
        s.route("PUT", chat + "/subscriptions/{s}", c -> {
            ObjectNode room = groupChat(c);
            ObjectNode sub = ownSubscription(c, room);
            sub.put("lastMessageReadTime", readTime(c.json(), Json.instant(sub, "lastMessageReadTime")).toString());
            return subscriptionView(room, memberOf(c), sub);
        });
        s.route("DELETE", chat + "/subscriptions/{s}", c -> {
            store.remove(Store.key(ownSubscription(c, groupChat(c))));
            return null;
        });

        s.route("GET", "/api/users/{u}/adHocChats", c -> Json.array(store.all("adHocChat", a -> inChat(a, c.user)).stream()
                .map(a -> adHocChat(a, c.user)).toList()));
        String adHoc = "/api/users/{u}/adHocChats/{c}";
        s.route("GET", adHoc + "/messages", c -> {
            adHocChat(c);
            return page(m -> true, c, "adHocChatMessage");
        });
        s.route("POST", adHoc + "/messages", c -> adHocMessage(c, Json.text(c.json(), "message"), null));
        s.route("POST", adHoc + "/mediaMessages", c -> {
            String href = Json.text(adHocChat(c), "href") + "/media/" + Json.uuid();
            store.media.put(href, new Store.Media(c.contentType(), c.body));
            return adHocMessage(c, null, href);
        });
        s.route("GET", adHoc + "/media/{m}", c -> media(Json.text(adHocChat(c), "href") + "/media/" + c.p("m")));
        s.route("PUT", adHoc + "/subscription", c -> {
            ObjectNode room = adHocChat(c);
            if (!room.has("_reads")) room.set("_reads", Json.object());
            Instant read = readTime(c.json(), Json.instant(room.path("_reads"), Json.text(c.user, "href")));
            ((ObjectNode) room.get("_reads")).put(Json.text(c.user, "href"), read == null ? Json.now().toString() : read.toString());
            return adHocChat(room, c.user).get("subscription");
        });
    }

    // Group chats

    private ObjectNode groupChat(Call c) {
        ObjectNode room = store.doc("/api/groups/" + c.p("g") + "/chats/" + c.p("c"));
        if (!store.is(room, "chat")) throw ApiServer.ApiError.notFound("Chat " + c.p("c"));
        c.params.put("chatHref", Json.text(room, "href"));
        return room;
    }

    private ObjectNode memberOf(Call c) {
        return store.memberOf(c.user, c.p("g"));
    }

    /** A group chat as the member sees it: its latest visible message and the member's subscription. */
    private ObjectNode groupChat(ObjectNode room, ObjectNode member) {
        ObjectNode view = room.deepCopy();
        List<ObjectNode> messages = messages("chatMessage", Json.text(room, "href"), visible(room, member));
        view.set("latestMessage", messages.isEmpty() ? null : messages.get(0));
        ObjectNode sub = subscription(room, member);
        view.set("subscription", sub == null ? null : subscriptionView(room, member, sub));
        return view;
    }

    private Predicate<ObjectNode> visible(ObjectNode room, ObjectNode member) {
        String mine = Json.text(member, "href");
        return m -> Json.text(m, "status").equals("approved")
                || (Json.text(m.path("groupMember"), "href").equals(mine) && !Json.text(m, "status").equals("deleted"));
    }

    private ObjectNode subscription(ObjectNode room, ObjectNode member) {
        return store.all("chatSubscription", sub -> Store.key(sub).startsWith(Json.text(room, "href") + "/")
                && Json.text(sub.path("groupMember"), "href").equals(Json.text(member, "href"))).stream().findFirst().orElse(null);
    }

    private ObjectNode ownSubscription(Call c, ObjectNode room) {
        ObjectNode sub = store.doc(Json.text(room, "href") + "/subscriptions/" + c.p("s"));
        if (!store.is(sub, "chatSubscription") || !Json.text(sub.path("groupMember"), "href").equals(Json.text(memberOf(c), "href"))) {
            throw ApiServer.ApiError.notFound("Subscription " + c.p("s"));
        }
        return sub;
    }

    private ObjectNode subscriptionView(ObjectNode room, ObjectNode member, ObjectNode sub) {
        ObjectNode view = sub.deepCopy();
        Instant read = Json.instant(sub, "lastMessageReadTime");
        view.put("unreadCount", messages("chatMessage", Json.text(room, "href"), visible(room, member)).stream()
                .filter(m -> !Json.text(m.path("groupMember"), "href").equals(Json.text(member, "href"))
                        && (read == null || Json.instant(m, "updateTime").isAfter(read))).count());
        return view;
    }

    private ObjectNode groupMessage(Call c, String text, String media) {
        ObjectNode room = groupChat(c);
        ObjectNode member = memberOf(c);
        if (media == null && (text == null || text.isBlank())) throw ApiServer.ApiError.badRequest("A message is required");
        ObjectNode message = newMessage(room, c.user, member, text, media, c.contentType());
        message.put("status", room.path("moderated").asBoolean() ? "submitted" : "approved");
        ObjectNode sub = subscription(room, member);
        message.put("fromModerator", sub != null && sub.path("moderator").asBoolean()).put("fromSystem", false).put("fromAdmin", false);
        message.set("groupMember", Json.link(Json.text(member, "href"), store.name(c.user)));
        message.putNull("groupAdmin");
        return store.put("chatMessage", message);
    }

    // Ad hoc chats

    private static boolean inChat(ObjectNode room, ObjectNode user) {
        for (JsonNode link : room.path("users")) if (Json.text(link, "href").equals(Json.text(user, "href"))) return true;
        return false;
    }

    private ObjectNode adHocChat(Call c) {
        ObjectNode room = store.doc("/api/adHocChats/" + c.p("c"));
        if (!store.is(room, "adHocChat") || !inChat(room, c.user)) throw ApiServer.ApiError.notFound("Chat " + c.p("c"));
        c.params.put("chatHref", Json.text(room, "href"));
        return room;
    }

    private ObjectNode adHocChat(ObjectNode room, ObjectNode user) {
        ObjectNode view = room.deepCopy();
        List<ObjectNode> messages = messages("adHocChatMessage", Json.text(room, "href"), m -> true);
        view.set("latestMessage", messages.isEmpty() ? null : messages.get(0));
        Instant read = Json.instant(room.path("_reads"), Json.text(user, "href"));
        ObjectNode sub = Json.object().put("href", Json.text(room, "href") + "/subscription").put("uuid", Json.text(room, "uuid"));
        sub.put("lastMessageReadTime", (read == null ? Instant.EPOCH : read).toString());
        sub.put("unreadCount", messages.stream().filter(m -> !Json.text(m.path("user"), "href").equals(Json.text(user, "href"))
                && (read == null || Json.instant(m, "updateTime").isAfter(read))).count());
        view.set("subscription", sub);
        return view;
    }

    private ObjectNode adHocMessage(Call c, String text, String media) {
        ObjectNode room = adHocChat(c);
        if (media == null && (text == null || text.isBlank())) throw ApiServer.ApiError.badRequest("A message is required");
        ObjectNode message = newMessage(room, c.user, null, text, media, c.contentType());
        message.put("status", "approved").put("fromSystem", false);
        return store.put("adHocChatMessage", message);
    }

    // Messages

    private ObjectNode newMessage(ObjectNode room, ObjectNode user, ObjectNode member, String text, String media, String contentType) {
        String uuid = Json.uuid();
        String now = Json.now().toString();
        ObjectNode message = Json.object().put("href", Json.text(room, "href") + "/messages/" + uuid).put("uuid", uuid)
                .put("createTime", now).put("updateTime", now).put("message", text);
        message.set("user", Json.link(Json.text(user, "href"), store.name(user)));
        JsonNode profile = member == null ? null : member.get("_chatProfile");
        message.set("imageUrl", profile == null ? null : profile.get("imageUrl"));
        message.set("color", profile == null ? null : profile.get("color"));
        message.put("media", media).put("mediaType", media == null ? null : contentType).put("mediaThumb", media);
        return message;
    }

    /** A chat's messages, newest first. */
    private List<ObjectNode> messages(String kind, String chatHref, Predicate<ObjectNode> visible) {
        List<ObjectNode> list = new ArrayList<>(store.all(kind, m -> Store.key(m).startsWith(chatHref + "/messages/") && visible.test(m)));
        list.sort(Comparator.comparing((ObjectNode m) -> Json.text(m, "updateTime")).reversed());
        return list;
    }

    /**
     * A page of messages, newest first: the latest ones without bounds, those just before "before", or those just
     * after "after", at most "limit" of them.
     */
    private JsonNode page(Predicate<ObjectNode> visible, Call c, String kind) {
        List<ObjectNode> all = messages(kind, c.p("chatHref"), visible);
        Instant before = Json.instant(c.q("before")), after = Json.instant(c.q("after"));
        int limit = c.q("limit") == null ? 50 : Integer.parseInt(c.q("limit"));
        List<ObjectNode> page = new ArrayList<>(all.stream()
                .filter(m -> before == null || Json.instant(m, "updateTime").isBefore(before))
                .filter(m -> after == null || Json.instant(m, "updateTime").isAfter(after)).toList());
        if (after != null && before == null && page.size() > limit) page = page.subList(page.size() - limit, page.size());
        return Json.array(page.stream().limit(limit).toList());
    }

    private Reply media(String href) {
        Store.Media media = store.media.get(href);
        if (media == null) throw ApiServer.ApiError.notFound("Media " + href);
        return new Reply(200, media.contentType(), media.data());
    }

    private static Instant readTime(JsonNode body, Instant fallback) {
        Instant read = Json.instant(body, "lastMessageReadTime");
        if (read == null) read = Json.instant(body, "updateTime");
        return read == null ? fallback : read;
    }
}
