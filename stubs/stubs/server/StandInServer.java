// The stand-in of the app's API server: answers on this machine (127.0.0.1 only) the v1 (at the root, as
// OsnovaConfiguration's baseUrl), v2 (/v2/) and booster (/booster/) REST calls the app's jobs make, from an
// in-memory store seeded from seed.json beside this file, and sends the Socket.IO "event" messages the app listens
// to (channels api, mobile:<hash>, m:<hash>, online) when the store changes. HTTP: the JDK's
// com.sun.net.httpserver; Socket.IO (Engine.IO v4): netty-socketio.
// Run: java stubs.server.StandInServer [port [socketPort]]   (0 = any free port)
package stubs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final Gson GSON = new Gson();

    /** Thrown by a handler to answer with an OsnovaResultError body. */
    static final class Fail extends Exception {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** One request: its path parameters, query and form fields, and the caller's subsite id (null: anonymous). */
    static final class Req {
        final Map<String, String> path = new HashMap<>();
        final Map<String, String> q = new HashMap<>();
        Integer me;
        final Map<String, String> headers = new HashMap<>();
        String s(String k) { String v = q.get(k); return v == null ? "" : v; }
        int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        int p(String k) { return Integer.parseInt(path.get(k)); }
    }

    interface Handler { JsonElement handle(Req r) throws Fail; }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {}

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> deviceTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(20000);
    private JsonObject user;
    private JsonArray subsites, entries, comments, notifications, channels, messages;
    private JsonArray events, vacancies;
    private JsonObject booster; // the seed's ad that booster/a/relevant answers
    private final JsonArray boosterEvents = new JsonArray(); // the hits and clicks (redirects) the app reported
    private final List<String> ignoredKeywords = new ArrayList<>();
    private int pushSettings, notificationSettings;
    private HttpServer http;
    private SocketIOServer io;
    private int socketPort;

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server: http://127.0.0.1:" + port + "/ (v1), /v2/, /booster/, socket.io port " + s.socketPort());
    }

    /** Starts HTTP on the given port and Socket.IO on any free port; returns the HTTP port. */
    public int start(int port) throws IOException { return start(port, 0); }

    public synchronized int start(int port, int ioPort) throws IOException {
        seed();
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        if (ioPort == 0) try (ServerSocket free = new ServerSocket(0)) { ioPort = free.getLocalPort(); }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(ioPort);
        io = new SocketIOServer(c);
        io.addEventListener("subscribe", Map.class, (client, data, ack) -> client.joinRoom(String.valueOf(data.get("channel"))));
        io.addEventListener("unsubscribe", Map.class, (client, data, ack) -> client.leaveRoom(String.valueOf(data.get("channel"))));
        io.start();
        socketPort = ioPort;
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (io != null) io.stop();
        http = null;
        io = null;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public int socketPort() { return socketPort; }

    // ---- store ----

    private void seed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/stubs/server/seed.json"));
        JsonObject root;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { root = JsonParser.parseReader(r).getAsJsonObject(); }
        user = root.getAsJsonObject("user");
        subsites = root.getAsJsonArray("subsites");
        entries = root.getAsJsonArray("entries");
        comments = root.getAsJsonArray("comments");
        notifications = root.getAsJsonArray("notifications");
        channels = root.getAsJsonArray("channels");
        messages = root.getAsJsonArray("messages");
        events = root.getAsJsonArray("events");
        vacancies = root.getAsJsonArray("vacancies");
        booster = root.getAsJsonObject("booster");
    }

    private static JsonObject find(JsonArray a, String key, Object value) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> filter(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject need(JsonArray a, Object id) throws Fail {
        JsonObject o = find(a, "id", id);
        if (o == null) throw new Fail(404, "Не найдено");
        return o;
    }

    private static int me(Req r) throws Fail {
        if (r.me == null) throw new Fail(403, "Нужно войти");
        return r.me;
    }

    private static int sum(JsonObject votes) {
        int s = 0;
        for (Map.Entry<String, JsonElement> v : votes.entrySet()) s += v.getValue().getAsInt();
        return s;
    }

    private static int myVote(JsonObject o, Integer me) {
        JsonElement v = me == null ? null : o.getAsJsonObject("votes").get(String.valueOf(me));
        return v == null ? 0 : v.getAsInt();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static boolean has(JsonObject o, String key, int id) {
        return o.has(key) && o.getAsJsonArray(key).contains(new JsonPrimitive(id));
    }

    private static void toggle(JsonObject o, String key, int id, boolean on) {
        if (!o.has(key)) o.add(key, new JsonArray());
        JsonArray a = o.getAsJsonArray(key);
        a.remove(new JsonPrimitive(id));
        if (on) a.add(id);
    }

    // ---- model shapes ----

    /** SubsiteV2 (v2 calls). */
    private JsonObject subsiteV2(JsonObject s, Integer me) {
        JsonObject o = s.deepCopy();
        int id = s.get("id").getAsInt();
        o.remove("subscribers");
        o.addProperty("isSubscribed", me != null && has(s, "subscribers", me));
        o.add("counters", obj("entries", filter(entries, e -> e.get("subsiteId").getAsInt() == id).size(),
                "comments", filter(comments, c -> c.get("authorId").getAsInt() == id).size(),
                "subscribers", s.getAsJsonArray("subscribers").size(),
                "subscriptions", filter(subsites, x -> has(x, "subscribers", id)).size()));
        return o;
    }

    /** Subsite (v1 calls and auth). */
    private JsonObject subsiteV1(JsonObject s, Integer me) {
        int id = s.get("id").getAsInt();
        JsonObject o = obj("id", id, "type", s.get("type").getAsInt(), "name", s.get("name").getAsString(), "url", s.get("url").getAsString(),
                "description", s.get("description").getAsString(), "created", s.get("created").getAsLong(),
                "is_subscribed", me != null && has(s, "subscribers", me), "subscribers_count", s.getAsJsonArray("subscribers").size(),
                "is_enable_writing", s.has("isEnableWriting") && s.get("isEnableWriting").getAsBoolean());
        if (s.has("userHash")) o.addProperty("user_hash", s.get("userHash").getAsString());
        if (s.has("mHash")) {
            o.addProperty("m_hash", s.get("mHash").getAsString());
            o.addProperty("m_hash_expiration_time", s.get("mHashExpirationTime").getAsLong());
            o.addProperty("isAvailableForMessenger", true);
        }
        return o;
    }

    private JsonObject author(int id, Integer me) { return subsiteV2(find(subsites, "id", id), me); }

    private JsonObject likes(JsonObject o, Integer me) {
        JsonObject votes = o.getAsJsonObject("votes");
        return obj("summ", sum(votes), "counter", votes.size(), "isLiked", myVote(o, me), "isHidden", false);
    }

    private static boolean faved(JsonObject o, Integer me) { return me != null && o.has("favoritedBy") && o.getAsJsonObject("favoritedBy").has(String.valueOf(me)); }

    /** EntryV2. */
    private JsonObject entry(JsonObject e, Integer me) {
        JsonObject o = e.deepCopy();
        int id = e.get("id").getAsInt();
        for (String k : new String[] {"authorId", "votes", "favoritedBy", "repostedBy"}) o.remove(k);
        o.add("author", author(e.get("authorId").getAsInt(), me));
        o.add("subsite", author(e.get("subsiteId").getAsInt(), me));
        o.add("likes", likes(e, me));
        o.addProperty("isFavorited", faved(e, me));
        o.addProperty("isRepostedByMe", me != null && has(e, "repostedBy", me));
        o.add("counters", obj("comments", filter(comments, c -> c.get("entryId").getAsInt() == id && !c.has("removed")).size(),
                "favorites", e.has("favoritedBy") ? e.getAsJsonObject("favoritedBy").size() : 0,
                "reposts", e.has("repostedBy") ? e.getAsJsonArray("repostedBy").size() : 0));
        return o;
    }

    /** Comment (v2 and entry/{id}/comments). */
    private JsonObject comment(JsonObject c, Integer me) {
        return obj("id", c.get("id").getAsInt(), "author", author(c.get("authorId").getAsInt(), me), "date", c.get("date").getAsLong(),
                "lastModificationDate", c.get("date").getAsLong(), "isFavorited", faved(c, me), "isEdited", c.has("edited"),
                "likes", likes(c, me), "entry", obj("id", c.get("entryId").getAsInt()), "level", c.get("level").getAsInt(),
                "isPinned", c.has("pinned"), "isIgnored", false, "isRemoved", c.has("removed"), "replyTo", c.get("replyTo").getAsInt(),
                "text", c.has("removed") ? "" : c.get("text").getAsString());
    }

    /** CommentOld (v1 comment/add, comment/edit, Socket.IO comment events). */
    private JsonObject commentOld(JsonObject c, Integer me) {
        JsonObject votes = c.getAsJsonObject("votes");
        return obj("id", c.get("id").getAsInt(), "date", c.get("date").getAsLong(),
                "author", subsiteV1(find(subsites, "id", c.get("authorId").getAsInt()), me),
                "text", c.get("text").getAsString(), "text_wo_md", c.get("text").getAsString(),
                "likes", obj("summ", sum(votes), "count", votes.size(), "is_liked", myVote(c, me), "is_hidden", false),
                "entry", obj("id", c.get("entryId").getAsInt()), "is_pinned", c.has("pinned"), "is_removed", c.has("removed"),
                "is_ignored", false, "replyTo", c.get("replyTo").getAsInt(), "level", c.get("level").getAsInt(),
                "isFavorited", faved(c, me), "isEdited", c.has("edited"), "attaches", c.has("attachments") ? c.get("attachments").getAsString() : "");
    }

    private JsonObject messageAuthor(int id) {
        JsonObject s = find(subsites, "id", id);
        return obj("id", String.valueOf(id), "name", s.get("name").getAsString(), "avatar", "");
    }

    /**
     * Messenger Channel, with its last message, as the member sees it: the messages from others after the member's read
     * time (readTimes) counted in unreadCount, mutedBy/ignoredBy/pendingFor read as isMuted, isIgnored (ignoredType 1:
     * the member blocked it, 2: another member did) and pendingAcceptance.
     */
    private JsonObject channel(JsonObject ch, Integer me) {
        JsonObject o = ch.deepCopy();
        for (String k : new String[] {"readTimes", "mutedBy", "ignoredBy", "pendingFor", "spamReports"}) o.remove(k);
        JsonArray members = new JsonArray();
        for (JsonElement m : ch.getAsJsonArray("members")) members.add(messageAuthor(m.getAsInt()));
        o.add("members", members);
        List<JsonObject> own = visibleMessages(ch.get("id").getAsString(), me);
        if (!own.isEmpty()) o.add("lastMessage", message(own.get(own.size() - 1), null));
        if (me == null) return o;
        o.addProperty("unreadCount", unreadMessages(ch, me));
        o.addProperty("isMuted", has(ch, "mutedBy", me));
        boolean mine = has(ch, "ignoredBy", me), others = ch.has("ignoredBy") && ch.getAsJsonArray("ignoredBy").size() > (mine ? 1 : 0);
        o.addProperty("isIgnored", mine || others);
        o.addProperty("ignoredType", mine ? 1 : others ? 2 : 0);
        o.addProperty("pendingAcceptance", has(ch, "pendingFor", me));
        return o;
    }

    /** The channel's messages in order, less those the member removed for themself (hiddenFor). */
    private List<JsonObject> visibleMessages(String channelId, Integer me) {
        return filter(messages, m -> m.get("channel").getAsString().equals(channelId) && (me == null || !has(m, "hiddenFor", me)));
    }

    /** The messages from others in the channel that the member has not read (dtCreated after the member's read time). */
    private int unreadMessages(JsonObject ch, int me) {
        JsonElement read = ch.has("readTimes") ? ch.getAsJsonObject("readTimes").get(String.valueOf(me)) : null;
        long since = read == null ? 0 : read.getAsLong();
        return (int) visibleMessages(ch.get("id").getAsString(), me).stream()
                .filter(m -> m.get("authorId").getAsInt() != me && m.get("dtCreated").getAsLong() > since).count();
    }

    /** Sends the messenger event to the m:<hash> room of each of the channel's members (or of the one given). */
    private void emitMessenger(JsonObject ch, Integer only, java.util.function.Function<Integer, JsonObject> event) {
        for (JsonElement member : ch.getAsJsonArray("members"))
            if (only == null || only == member.getAsInt())
                emit("m:" + hash(find(subsites, "id", member.getAsInt()), "mHash"), event.apply(member.getAsInt()));
    }

    /** A message; with the channel as the given member sees it, when one is given. */
    private JsonObject message(JsonObject m, Integer channelFor) {
        JsonObject o = m.deepCopy();
        o.remove("authorId");
        o.remove("hiddenFor");
        o.add("author", messageAuthor(m.get("authorId").getAsInt()));
        o.remove("channel");
        if (channelFor != null) o.add("channel", channel(find(channels, "id", m.get("channel").getAsString()), channelFor));
        return o;
    }

    private List<JsonObject> sortedEntries(Predicate<JsonObject> p) {
        List<JsonObject> list = filter(entries, p);
        list.sort(Comparator.comparingLong((JsonObject e) -> e.get("date").getAsLong()).reversed());
        return list;
    }

    /** One page (20) of entries after lastId, in date order, as Timeline / OsnovaItems. */
    private JsonObject page(List<JsonObject> list, int lastId, Integer me, boolean consolidated) {
        int from = 0;
        for (int i = 0; lastId > 0 && i < list.size(); i++) if (list.get(i).get("id").getAsInt() == lastId) from = i + 1;
        JsonArray items = new JsonArray();
        int last = 0;
        for (JsonObject e : list.subList(from, Math.min(list.size(), from + 20))) {
            items.add(consolidated ? obj("type", "entry", "data", entry(e, me)) : entry(e, me));
            last = e.get("id").getAsInt();
        }
        return obj("items", items, "lastId", last, "lastSortingValue", 0);
    }

    private JsonArray entryList(List<JsonObject> list, Integer me) {
        JsonArray a = new JsonArray();
        list.forEach(e -> a.add(entry(e, me)));
        return a;
    }

    private JsonArray subsiteList(List<JsonObject> list, Integer me) {
        JsonArray a = new JsonArray();
        list.forEach(s -> a.add(subsiteV2(s, me)));
        return a;
    }

    private static String hash(JsonObject subsite, String key) { return subsite.has(key) ? subsite.get(key).getAsString() : null; }

    // ---- Socket.IO ----

    private void emit(String channel, JsonObject data) {
        if (io == null || channel == null) return;
        Map<?, ?> payload = GSON.fromJson(obj("channel", channel, "data", data), Map.class);
        io.getRoomOperations(channel).sendEvent("event", payload);
    }

    private void notify(int subsiteId, String text, String url, int from) {
        notifications.add(obj("id", ids.incrementAndGet(), "group_id", 0, "type", 4, "date", now(), "subsiteId", subsiteId, "read", false,
                "users", List.of(obj("id", from, "name", find(subsites, "id", from).get("name").getAsString(), "avatar_url", "")),
                "text", text, "markdown", text, "url", url, "icon", "comment", "color", ""));
        emit("mobile:" + hash(find(subsites, "id", subsiteId), "userHash"), obj("type", "counter", "counter", unread(subsiteId)));
    }

    private int unread(int subsiteId) {
        return filter(notifications, n -> n.get("subsiteId").getAsInt() == subsiteId && !n.get("read").getAsBoolean()).size();
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    // ---- auth ----

    private void issueTokens(int subsiteId, HttpExchange ex) {
        String device = "dt-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        deviceTokens.put(device, subsiteId);
        refreshTokens.put(refresh, subsiteId);
        ex.getResponseHeaders().set("X-Device-Token", device);
        ex.getResponseHeaders().set("X-Refresh-Token", refresh);
        ex.getResponseHeaders().set("x-device-token-expires", String.valueOf(now() + 3600));
        ex.getResponseHeaders().set("x-refresh-token-expires", String.valueOf(now() + 30 * 86400));
    }

    /** Makes every device token issued so far invalid, so the next call with one gets 401 (for tests of the refresh path). */
    public synchronized void expireDeviceTokens() { deviceTokens.clear(); }

    /** Account: marks the subsite as a paid (Plus) user in the data the app reads (isPlus); only a test's own call does, the seed stays unpaid. */
    public synchronized void setPlus(int subsiteId, boolean plus) { find(subsites, "id", subsiteId).addProperty("isPlus", plus); }

    // ---- HTTP ----

    private void on(String method, String path, Handler h) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), names, h));
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            into.merge(k, v, (a, b) -> a + "," + b);
        }
    }

    private static JsonObject error(int code, String message) {
        return obj("error", obj("code", code, "info", new JsonObject()), "message", message);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").replaceFirst("/+$", "");
            Req r = new Req();
            parse(ex.getRequestURI().getRawQuery(), r.q);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(raw, StandardCharsets.UTF_8), r.q);
            String token = ex.getRequestHeaders().getFirst("X-Device-Token");
            if (token != null && !token.isEmpty()) {
                r.me = deviceTokens.get(token);
                if (r.me == null && !path.contains("auth/")) throw new Fail(401, "Токен устарел");
            }
            if (path.endsWith("auth/refresh-token")) {
                Integer id = refreshTokens.remove(r.s("refreshToken"));
                if (id == null) throw new Fail(401, "Нужно войти заново");
                issueTokens(id, ex);
                body = obj("message", "", "result", true);
            } else if (path.endsWith("auth/login")) {
                if (!r.s("login").equals(user.get("email").getAsString()) || !r.s("password").equals(user.get("password").getAsString()))
                    throw new Fail(400, "Неверный логин или пароль");
                int id = user.get("subsiteId").getAsInt();
                issueTokens(id, ex);
                emit("online", obj("type", "user_turned_online", "data", obj("userId", String.valueOf(id))));
                body = obj("message", "", "result", subsiteV1(find(subsites, "id", id), id));
            } else {
                body = null;
                for (Route route : routes) {
                    Matcher m = route.pattern().matcher(path);
                    if (!route.method().equals(ex.getRequestMethod()) || !m.matches()) continue;
                    for (int i = 0; i < route.names().size(); i++)
                        r.path.put(route.names().get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                    body = route.handler().handle(r);
                    break;
                }
                if (body == null) throw new Fail(404, "Нет такого метода: " + ex.getRequestMethod() + " " + path);
            }
        } catch (Fail f) {
            status = f.status;
            body = error(f.status, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = error(400, "Неверный запрос: " + e);
        }
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static JsonObject ok(Object result) { return obj("message", "", "result", result); }

    private static final JsonObject SUCCESS = obj("success", true);
    private static final JsonObject RESULT = obj("result", true);

    // ---- routes ----

    private void routes() {
        if (!routes.isEmpty()) return;

        // v1: OsnovaMethods
        on("POST", "auth/social/\\w+", r -> { throw new Fail(400, "Вход через соцсети здесь недоступен"); });
        on("GET", "search", r -> ok(entryList(sortedEntries(e -> e.get("title").getAsString().toLowerCase().contains(r.s("query").toLowerCase())), r.me)));
        on("GET", "tag/{text}/{lastId}", r -> ok(entryList(sortedEntries(e -> e.get("blocks").toString().contains("#" + r.path.get("text"))), r.me)));
        // Main asks for the count on every resume, a guest's too, and doesn't catch a refusal: a guest has none.
        on("GET", "user/me/updates/count", r -> ok(obj("count", r.me == null ? 0 : unread(r.me))));
        on("GET", "user/me/updates", r -> {
            int me = me(r), lastId = r.i("last_id");
            return ok(arr(filter(notifications, n -> n.get("subsiteId").getAsInt() == me && (lastId == 0 || n.get("id").getAsInt() < lastId))));
        });
        on("POST", "user/me/updates/read/{id}", r -> {
            int me = me(r);
            filter(notifications, n -> n.get("subsiteId").getAsInt() == me && (r.path.get("id").equals("all") || n.get("id").getAsString().equals(r.path.get("id"))))
                    .forEach(n -> n.addProperty("read", true));
            return ok(true);
        });
        on("POST", "user/notifications/subsite/{action}/{id}", r -> {
            toggle(need(subsites, r.p("id")), "newPostsSubscribers", me(r), r.path.get("action").equals("subscribe"));
            return ok(obj("result", true, "subscribe", r.path.get("action").equals("subscribe")));
        });
        Handler upload = r -> ok(List.of(obj("type", "image", "data", obj("uuid", UUID.randomUUID().toString(), "width", 100, "height", 100, "size", 1, "type", "png"))));
        on("POST", "uploader/upload", upload);
        on("POST", "uploader/extract", upload);
        on("POST", "like", r -> {
            int me = me(r), sign = Integer.signum(r.i("sign"));
            boolean isComment = r.s("type").equals("comment");
            JsonObject o = need(isComment ? comments : entries, r.i("id"));
            if (!isComment && o.get("authorId").getAsInt() == me) throw new Fail(400, "Нельзя оценивать свои записи");
            if (sign == 0) o.getAsJsonObject("votes").remove(String.valueOf(me)); else o.getAsJsonObject("votes").addProperty(String.valueOf(me), sign);
            JsonObject votes = o.getAsJsonObject("votes");
            String userHash = hash(find(subsites, "id", me), "userHash");
            if (isComment) emit("api", obj("type", "comment voted", "id", r.i("id"), "count", sum(votes), "state", sign, "user_hash", userHash, "subsite_id", me));
            else emit("api", obj("type", "content voted", "content_id", r.i("id"), "count", sum(votes), "state", sign, "user_hash", userHash));
            return ok(obj("summ", sum(votes), "count", votes.size(), "is_liked", sign, "is_hidden", false));
        });
        Handler voters = r -> {
            JsonObject o = need(r.path.containsKey("entryId") ? entries : comments, r.path.getOrDefault("entryId", r.path.get("commentId")));
            JsonObject map = new JsonObject();
            for (Map.Entry<String, JsonElement> v : o.getAsJsonObject("votes").entrySet()) {
                JsonObject s = find(subsites, "id", v.getKey());
                map.add(v.getKey(), obj("id", s.get("id").getAsInt(), "name", s.get("name").getAsString(), "avatar_url", "", "sign", v.getValue().getAsInt(),
                        "user_name", s.get("name").getAsString(), "user_url", s.get("url").getAsString()));
            }
            return ok(map);
        };
        on("GET", "content/likers/{entryId}", voters);
        on("GET", "comment/likers/{commentId}", voters);
        for (String p : new String[] {"comment/complaint", "entry/complaint", "content/unpublish/\\d+"})
            on("POST", "" + p, r -> ok(RESULT));
        for (String p : new String[] {"content/mute", "subsite/mute", "email/subscribe/opt_in"}) on("POST", "" + p, r -> ok(SUCCESS));
        for (String p : new String[] {"disable-mention-notifications/\\d+", "enable-mention-notifications/\\d+"}) on("GET", "" + p, r -> ok(SUCCESS));
        on("GET", "locate", r -> {
            Matcher m = Pattern.compile("/(\\d+)(-[^/]*)?$").matcher(r.s("url"));
            if (m.find() && find(entries, "id", m.group(1)) != null) return ok(obj("type", "entry", "data", obj("id", Integer.parseInt(m.group(1)))));
            for (JsonElement s : subsites) if (r.s("url").endsWith("/" + s.getAsJsonObject().get("url").getAsString()))
                return ok(obj("type", "subsite", "data", obj("id", s.getAsJsonObject().get("id").getAsInt())));
            throw new Fail(404, "Не найдено");
        });
        on("GET", "entry/subsites", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement s : subsites) a.add(subsiteV1(s.getAsJsonObject(), r.me));
            return a;
        });
        on("POST", "comment/saveCommentsSeenCount", r -> ok(obj("count", r.i("count"), "date", now())));
        on("GET", "m/channels", r -> {
            int me = me(r);
            return ok(obj("channels", arr(filter(channels, c -> has(c, "members", me)).stream().map(c -> channel(c, me)).toList())));
        });
        on("GET", "m/channel", r -> ok(obj("channel", channel(need(channels, r.s("id")), r.me))));
        on("GET", "m/messages", r -> {
            double before = r.q.containsKey("beforeTime") ? Double.parseDouble(r.s("beforeTime")) : Double.MAX_VALUE;
            return ok(obj("messages", arr(visibleMessages(r.s("channelId"), r.me).stream()
                    .filter(m -> before <= 0 || m.get("dtCreated").getAsDouble() < before).map(m -> message(m, null)).toList())));
        });
        on("POST", "m/send", r -> {
            int me = me(r);
            JsonObject ch = need(channels, r.s("channelId"));
            JsonObject m = obj("id", "msg" + ids.incrementAndGet(), "channel", ch.get("id").getAsString(), "type", 1, "status", 1, "removed", false,
                    "dtCreated", now(), "authorId", me, "text", r.s("text"), "media", r.s("media").isEmpty() ? new JsonArray() : JsonParser.parseString(r.s("media")));
            if (!r.s("replyTo").isEmpty()) m.add("replyTo", message(need(messages, r.s("replyTo")), null));
            messages.add(m);
            ch.addProperty("dtUpdated", now());
            emitMessenger(ch, null, member -> obj("type", "messenger_event", "action", "addMessage", "channel", channel(ch, member),
                    "message", message(m, member), "idTmp", r.i("idTmp")));
            return ok(obj("idTmp", r.i("idTmp"), "message", message(m, me)));
        });
        // Messenger: the reader's unread channels (those not muted with messages from others after the
        // reader's read time); markAsRead moves that time on (and tells the reader's other devices), typing is
        // passed on to the other members, removed messages are gone from m/messages (the author's for everyone,
        // another's for the remover only); mute, ignore (block), spam and accept are kept per member on the
        // channel, and channel() shows them back
        on("GET", "m/counter", r -> {
            int me = me(r);
            return ok(obj("counter", filter(channels, c -> has(c, "members", me) && !has(c, "mutedBy", me) && unreadMessages(c, me) > 0).size()));
        });
        on("POST", "m/markAsRead", r -> {
            int me = me(r);
            JsonObject ch = need(channels, r.s("channelId"));
            if (!ch.has("readTimes")) ch.add("readTimes", new JsonObject());
            JsonElement was = ch.getAsJsonObject("readTimes").get(String.valueOf(me));
            double time = Double.parseDouble(r.s("beforeTime")); // the app sends a message's dtCreated: seconds, or milliseconds
            long before = Math.max(was == null ? 0 : was.getAsLong(), (long) (time < 1e12 ? time : time / 1000));
            ch.getAsJsonObject("readTimes").addProperty(String.valueOf(me), before);
            emitMessenger(ch, me, member -> obj("type", "messenger_event", "action", "markAsRead", "channelId", ch.get("id").getAsString(), "beforeTime", before));
            return ok(RESULT);
        });
        on("POST", "m/typing", r -> {
            int me = me(r);
            JsonObject ch = need(channels, r.s("channelId"));
            for (JsonElement member : ch.getAsJsonArray("members")) if (member.getAsInt() != me)
                emitMessenger(ch, member.getAsInt(), m -> obj("type", "messenger_event", "action", "typing", "channelId", ch.get("id").getAsString(), "author", messageAuthor(me)));
            return ok(SUCCESS);
        });
        on("POST", "m/removeMessages", r -> {
            int me = me(r);
            JsonObject ch = need(channels, r.s("channelId"));
            List<String> removed = new ArrayList<>();
            for (JsonElement id : JsonParser.parseString(r.s("messagesIds")).getAsJsonArray()) {
                JsonObject m = find(messages, "id", id.getAsString());
                if (m == null || !m.get("channel").getAsString().equals(ch.get("id").getAsString())) continue;
                if (m.get("authorId").getAsInt() == me) messages.remove(m); else toggle(m, "hiddenFor", me, true);
                removed.add(id.getAsString());
            }
            emitMessenger(ch, null, member -> obj("type", "messenger_event", "action", "messagesRemoved", "channelId", ch.get("id").getAsString(),
                    "messagesIds", removed));
            return ok(obj("messagesIds", removed));
        });
        for (String p : new String[] {"mute", "unmute", "ignore", "unignore"}) on("POST", "m/more/" + p, r -> {
            toggle(need(channels, r.s("channelId")), p.endsWith("mute") ? "mutedBy" : "ignoredBy", me(r), !p.startsWith("un"));
            return ok(RESULT);
        });
        // a channel reported as spam (with the report's reason) is blocked for the reporter
        on("POST", "m/markChannelAsSpam", r -> {
            JsonObject ch = need(channels, r.s("channelId"));
            if (!ch.has("spamReports")) ch.add("spamReports", new JsonObject());
            ch.getAsJsonObject("spamReports").addProperty(String.valueOf(me(r)), r.i("reason"));
            toggle(ch, "ignoredBy", me(r), true);
            return ok(RESULT);
        });
        on("POST", "m/acceptChannel", r -> {
            toggle(need(channels, r.s("channelId")), "pendingFor", me(r), false);
            return ok(RESULT);
        });
        on("POST", "m/more/leave", r -> {
            toggle(need(channels, r.s("channelId")), "members", me(r), false);
            return new JsonObject();
        });
        // the user's favourites of each kind, newest first (the older favourites screen reads vacancies and comments too)
        for (String kind : new String[] {"entries", "vacancies", "comments"}) on("GET", "user/{id}/favorites/" + kind, r -> {
            String id = r.path.get("id");
            List<JsonObject> list = filter(kind.equals("entries") ? entries : kind.equals("comments") ? comments : vacancies,
                    e -> e.has("favoritedBy") && e.getAsJsonObject("favoritedBy").has(id));
            list.sort(Comparator.comparingLong((JsonObject e) -> -e.getAsJsonObject("favoritedBy").get(id).getAsLong()));
            int from = Math.min(list.size(), r.i("offset"));
            return ok(arr(list.subList(from, Math.min(list.size(), from + Math.max(1, r.i("count")))).stream()
                    .map(o -> kind.equals("entries") ? entry(o, r.me) : kind.equals("comments") ? commentOld(o, r.me) : vacancy(o)).toList()));
        });
        // Own subsite: the avatar and the cover are the uploaded file's Attach (an empty cover removes it),
        // kept on the user's subsite, which v2/subsite shows; the answer's src is the file's address on the media host
        on("POST", "user/me/save_avatar", r -> {
            JsonObject avatar = JsonParser.parseString(r.s("avatar")).getAsJsonObject();
            need(subsites, me(r)).add("avatar", avatar);
            return ok(obj("src", MEDIA + avatar.getAsJsonObject("data").get("uuid").getAsString() + "/"));
        });
        on("POST", "user/me/save_cover", r -> {
            JsonElement cover = r.s("cover").isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(r.s("cover"));
            need(subsites, me(r)).add("cover", cover);
            return ok(cover.isJsonNull() ? obj("src", null, "isVideo", false) : obj("src", MEDIA + cover.getAsJsonObject().getAsJsonObject("data").get("uuid").getAsString() + "/",
                    "isVideo", cover.getAsJsonObject().get("type").getAsString().equals("video")));
        });
        // Content blocks: a quiz block's votes, one a user; the results count them
        on("GET", "quiz/{hash}/results", r -> ok(quiz(r.path.get("hash"), r.me)));
        on("POST", "quiz/{hash}/entryId/{entryId}/vote/{item}", r -> {
            if (!quiz(r.path.get("hash"), r.me).getAsJsonObject("items").has(r.path.get("item"))) throw new Fail(404, "Нет такого варианта");
            quizVotes.computeIfAbsent(r.path.get("hash"), k -> new HashMap<>()).put(me(r), r.path.get("item"));
            return ok(quiz(r.path.get("hash"), r.me));
        });
        on("POST", "quiz/{hash}/entryId/{entryId}/vote", r -> {
            quiz(r.path.get("hash"), r.me);
            quizVotes.computeIfAbsent(r.path.get("hash"), k -> new HashMap<>()).remove(me(r));
            return ok(quiz(r.path.get("hash"), r.me));
        });
        Handler noJobs = r -> ok(obj("items", new JsonArray(), "last_id", 0));
        Handler noEvents = r -> ok(obj("events", new JsonArray(), "lastId", 0));
        for (String p : new String[] {"subsite/\\d+/vacancies", "subsite/\\d+/vacancies/more/\\d+", "job", "job/more/\\d+"}) on("GET", "" + p, noJobs);
        for (String p : new String[] {"subsite/\\d+/events", "subsite/\\d+/events/more/\\d+", "events", "events/more/\\d+"}) on("GET", "" + p, noEvents);
        on("POST", "comment/add", r -> {
            int me = me(r);
            JsonObject e = need(entries, r.i("id"));
            JsonObject parent = r.i("reply_to") == 0 ? null : need(comments, r.i("reply_to"));
            JsonObject c = obj("id", ids.incrementAndGet(), "entryId", r.i("id"), "authorId", me, "date", now(), "text", r.s("text"),
                    "replyTo", r.i("reply_to"), "level", parent == null ? 0 : parent.get("level").getAsInt() + 1, "votes", new JsonObject(),
                    "attachments", r.s("attachments"));
            comments.add(c);
            JsonObject event = obj("type", "comment_created", "content_id", r.i("id"), "id", c.get("id").getAsInt(), "comment", commentOld(c, null));
            emit("api", event);
            emit("api:comments-" + r.i("id"), event);
            int to = parent != null ? parent.get("authorId").getAsInt() : e.get("authorId").getAsInt();
            if (to != me) notify(to, find(subsites, "id", me).get("name").getAsString() + " ответил(а) вам", String.valueOf(r.i("id")), me);
            return ok(commentOld(c, me));
        });
        on("POST", "comment/edit", r -> {
            JsonObject c = need(comments, r.i("comment_id"));
            if (c.get("authorId").getAsInt() != me(r)) throw new Fail(403, "Это чужой комментарий");
            c.addProperty("text", r.s("text"));
            c.addProperty("attachments", r.s("attachments"));
            c.addProperty("edited", true);
            JsonObject event = obj("type", "comment_edited", "content_id", c.get("entryId").getAsInt(), "id", c.get("id").getAsInt(), "comment", commentOld(c, null));
            emit("api", event);
            emit("api:comments-" + c.get("entryId").getAsInt(), event);
            return ok(commentOld(c, r.me));
        });
        on("POST", "comment/pin", r -> {
            JsonObject c = need(comments, r.i("id"));
            if (Boolean.parseBoolean(r.s("state"))) c.addProperty("pinned", true); else c.remove("pinned");
            return ok(obj("id", r.i("id"), "is_pinned", c.has("pinned")));
        });
        on("POST", "comments/remove", r -> {
            need(comments, r.i("id")).addProperty("removed", true);
            return ok(obj("id", r.i("id"), "removed", true));
        });
        on("POST", "comments/remove-branch", r -> {
            List<Integer> removed = new ArrayList<>(List.of(need(comments, r.i("id")).get("id").getAsInt()));
            for (int i = 0; i < removed.size(); i++) {
                int parent = removed.get(i);
                filter(comments, c -> c.get("replyTo").getAsInt() == parent).forEach(c -> removed.add(c.get("id").getAsInt()));
            }
            removed.forEach(id -> find(comments, "id", id).addProperty("removed", true));
            return ok(obj("id", r.i("id"), "ids", removed, "removed", true));
        });
        on("POST", "entry/{id}/hit", r -> {
            JsonObject e = need(entries, r.p("id"));
            e.addProperty("hitsCount", e.get("hitsCount").getAsInt() + 1);
            emit("content-hits-mobile-" + r.p("id"), obj("type", "content viewed", "content_id", r.p("id"), "value", e.get("hitsCount").getAsInt()));
            return new JsonObject();
        });
        on("GET", "entry/{id}/comments/{sorting}", r -> {
            int id = need(entries, r.p("id")).get("id").getAsInt();
            List<JsonObject> list = filter(comments, c -> c.get("entryId").getAsInt() == id);
            if (r.path.get("sorting").equals("popular")) list.sort(Comparator.comparingInt((JsonObject c) -> -sum(c.getAsJsonObject("votes"))));
            return ok(arr(list.stream().map(c -> comment(c, r.me)).toList()));
        });
        on("GET", "entry/{id}/thread/{action}", r -> {
            toggle(need(entries, r.p("id")), "threadSubscribers", me(r), r.path.get("action").equals("subscribe"));
            return ok(obj("result", true, "subscribe", r.path.get("action").equals("subscribe")));
        });
        on("GET", "user/push/settings/get", r -> ok(pushSettings));
        on("POST", "user/push/settings/update", r -> { pushSettings = r.i("settings"); return ok(true); });
        on("GET", "user/notifications/settings/get", r -> ok(notificationSettings));
        on("POST", "user/notifications/settings/update", r -> { notificationSettings = r.i("settings"); return ok(true); });
        // onboarding's tuning: settings[<subsite id>] = 1 or 0 subscribes the user to a picked subsite or drops it
        on("POST", "user/me/tunecatalog", r -> {
            int me = me(r);
            for (Map.Entry<String, String> e : r.q.entrySet()) {
                Matcher m = Pattern.compile("settings\\[(\\d+)]").matcher(e.getKey());
                if (m.matches()) toggle(need(subsites, Integer.parseInt(m.group(1))), "subscribers", me, e.getValue().equals("1"));
            }
            return ok(true);
        });
        on("GET", "subsite/get-ignored-keywords", r -> ok(obj("keywords", ignoredKeywords)));
        on("POST", "subsite/ignore-keywords", r -> {
            ignoredKeywords.clear();
            if (!r.s("keywords[]").isEmpty()) ignoredKeywords.addAll(List.of(r.s("keywords[]").split(",")));
            return ok(SUCCESS);
        });
        on("GET", "ignores/hashtags", r -> ok(new JsonArray()));
        on("GET", "ignores/subsites", r -> ok(new JsonArray()));
        on("GET", "search-subsite", r -> ok(obj("items", subsiteList(filter(subsites, s -> s.get("name").getAsString().toLowerCase()
                .contains(r.s("q").toLowerCase())), r.me), "query", r.s("q"))));
        on("GET", "search-hashtag", r -> ok(obj("items", new JsonArray(), "query", r.s("q"))));
        on("POST", "user/me/subscribtion", r -> {
            toggle(need(subsites, r.i("id")), "subscribers", me(r), r.s("action").equals("subscribe"));
            return ok(RESULT);
        });
        on("POST", "entry/create", r -> {
            int me = me(r);
            int subsiteId = r.i("subsite_id") == 0 ? me : need(subsites, r.i("subsite_id")).get("id").getAsInt();
            String text = r.s("text");
            JsonObject e = obj("id", ids.incrementAndGet(), "authorId", me, "subsiteId", subsiteId, "title", text.lines().findFirst().orElse(""),
                    "date", now(), "type", 1, "hitsCount", 0, "isCommentsEnabled", true, "isLikesEnabled", true, "votes", new JsonObject(),
                    "blocks", List.of(obj("type", "text", "cover", true, "data", obj("text", text), "anchor", "", "hidden", false)));
            entries.add(e);
            emit("api", obj("type", "new_entry_published", "subsite_id", subsiteId, "content_id", e.get("id").getAsInt()));
            return ok(entry(e, me));
        });
        on("GET", "user/push/topic", r -> ok("topic-" + me(r)));
        // the page template of a non-native entry's html version, as the entries carry it
        on("GET", "layout/{version}", r -> {
            for (JsonObject e : filter(entries, e -> e.has("html") && e.getAsJsonObject("html").get("version").getAsString().equals(r.path.get("version"))))
                return ok(obj("version", r.path.get("version"), "html", e.getAsJsonObject("html").get("layout").getAsString()));
            throw new Fail(404, "Не найдено");
        });
        // Plus: no purchase is confirmed here (the billing stand-in answers unpaid), so a receipt is refused
        on("POST", "payments/proceed/android", r -> { throw new Fail(400, "Покупка не подтверждена"); });

        // v2: OsnovaMethodsV2
        on("GET", "v2/news", r -> {
            JsonObject p = page(sortedEntries(e -> true), r.i("lastId"), r.me, false);
            return ok(obj("news", p.get("items"), "lastId", p.get("lastId")));
        });
        on("GET", "v2/news/min", r -> ok(entryList(sortedEntries(e -> true).stream().limit(5).toList(), r.me)));
        on("GET", "v2/rating", r -> obj("tabs", new JsonArray(), "subsites", subsiteList(filter(subsites, s -> true), r.me)));
        on("GET", "v2/onboarding", r -> ok(subsiteList(filter(subsites, s -> s.get("type").getAsInt() == 2), r.me)));
        on("GET", "v2/events", noEvents);
        on("GET", "v2/events/widget", noEvents);
        on("GET", "v2/discover", r -> ok(obj("items", obj("blogs", subsiteList(filter(subsites, s -> s.get("type").getAsInt() == 1), r.me),
                "sections", subsiteList(filter(subsites, s -> s.get("type").getAsInt() == 2), r.me)))));
        on("POST", "v2/auth/social/\\w+", r -> { throw new Fail(400, "Вход через соцсети здесь недоступен"); });
        on("POST", "v2/auth/recover/request", r -> new JsonObject());
        on("POST", "v2/auth/register/request", r -> new JsonObject());
        on("POST", "v2/auth/password/change", r -> ok(obj("message", "Письмо для смены пароля отправлено")));
        on("POST", "v2/subsite/social/unlink", r -> ok(true));
        on("POST", "v2/subsite/update", r -> {
            JsonObject s = need(subsites, r.i("subsiteId") == 0 ? me(r) : r.i("subsiteId"));
            if (r.q.containsKey("description")) s.addProperty("description", r.s("description"));
            if (r.q.containsKey("is_blur_nsfw")) s.addProperty("isBlurNsfw", Boolean.parseBoolean(r.s("is_blur_nsfw")));
            return ok(obj("description", s.get("description").getAsString(), "is_blur_nsfw", s.has("isBlurNsfw") && s.get("isBlurNsfw").getAsBoolean()));
        });
        // the account settings' freeze (UserApi): the reason is kept on the user's subsite, and the app signs out
        on("POST", "v2/user/freeze", r -> {
            need(subsites, me(r)).addProperty("frozen", r.s("reason"));
            return ok(SUCCESS);
        });
        on("POST", "v2/subsite/name/change", r -> {
            need(subsites, r.i("subsiteId")).addProperty("name", r.s("name"));
            return ok(true);
        });
        on("POST", "v2/subsite/email/change", r -> ok(obj("message", "Письмо для подтверждения отправлено на " + r.s("new_email"))));
        on("POST", "v2/subsite/setisadult", r -> {
            need(subsites, me(r)).addProperty("isAdult", Boolean.parseBoolean(r.s("is_adult")));
            return ok(obj("is_adult", Boolean.parseBoolean(r.s("is_adult"))));
        });
        on("GET", "v2/timeline", r -> {
            List<String> only = r.s("subsitesIds").isEmpty() ? null : List.of(r.s("subsitesIds").split(","));
            String tag = r.s("hashtag");
            // the "my" timeline (allSite=false) of a signed-in user holds the entries of the subsites the user follows
            boolean mine = only == null && tag.isEmpty() && r.s("allSite").equals("false") && r.me != null;
            return withWidgets(ok(page(sortedEntries(e -> (only == null || only.contains(e.get("subsiteId").getAsString()))
                    && (tag.isEmpty() || e.get("blocks").toString().contains("#" + tag))
                    && (!mine || has(find(subsites, "id", e.get("subsiteId").getAsInt()), "subscribers", r.me))), r.i("lastId"), r.me, true)), r);
        });
        on("GET", "v2/feed", r -> {
            Integer me = r.me;
            boolean mine = r.s("pageName").equals("my") && me != null;
            List<String> excluded = List.of(r.s("excludeIds").split(","));
            return ok(page(sortedEntries(e -> !excluded.contains(e.get("id").getAsString())
                    && (!mine || has(find(subsites, "id", e.get("subsiteId").getAsInt()), "subscribers", me))), r.i("lastId"), me, true));
        });
        on("GET", "v2/subsite/subscribers", r -> {
            JsonObject s = need(subsites, r.i("subsiteId"));
            return ok(obj("items", subsiteList(filter(subsites, x -> has(s, "subscribers", x.get("id").getAsInt())), r.me), "lastId", 0));
        });
        on("GET", "v2/subsite/subscriptions", r -> {
            // A guest's drawer asks for subsite 0's subscriptions, which are none.
            int id = r.i("subsiteId");
            return ok(obj("items", subsiteList(filter(subsites, x -> has(x, "subscribers", id)), r.me), "lastId", 0));
        });
        on("GET", "v2/subsite", r -> ok(obj("subsite", subsiteV2(need(subsites, r.i("id")), r.me))));
        on("GET", "v2/subsite/me", r -> ok(subsiteV2(need(subsites, me(r)), r.me)));
        on("GET", "v2/subsite/votes", r -> {
            String id = String.valueOf(r.i("subsiteId"));
            int sign = r.s("vote").equals("negative") ? -1 : 1;
            return ok(page(sortedEntries(e -> e.getAsJsonObject("votes").has(id) && e.getAsJsonObject("votes").get(id).getAsInt() == sign),
                    r.i("lastId"), r.me, false));
        });
        on("GET", "v2/content", r -> {
            JsonObject e = r.i("id") == 191 ? flash() : need(entries, r.i("id")), o = entry(e, r.me);
            o.add("etcControls", moderation(e, r.me));
            return ok(o);
        });
        on("GET", "v2/comments", r -> {
            int contentId = r.i("contentId"), subsiteId = r.i("subsiteId");
            List<JsonObject> list = filter(comments, c -> contentId != 0 ? c.get("entryId").getAsInt() == contentId : c.get("authorId").getAsInt() == subsiteId);
            return ok(obj("items", arr(list.stream().map(c -> comment(c, r.me)).toList()), "lastId", 0));
        });
        on("GET", "v2/subsite/credentials", r -> ok(obj("credentials", List.of(obj("type", "email", "id", me(r), "login", user.get("email").getAsString())))));
        on("GET", "v2/search", r -> {
            String q = r.s("query").toLowerCase();
            JsonArray found = subsiteList(filter(subsites, s -> s.get("name").getAsString().toLowerCase().contains(q)), r.me);
            return obj("message", "", "result", obj("subsites", obj("users", found, "sections", new JsonArray(), "companies", new JsonArray()),
                    "contents", entryList(sortedEntries(e -> e.get("title").getAsString().toLowerCase().contains(q)), r.me), "lastId", 0));
        });
        for (String p : new String[] {"favorite", "unfavorite"}) on("POST", "v2/" + p, r -> {
            // type is FaveType's ordinal: 1 entry, 2 comment, 3 subsite
            JsonObject o = need(r.i("type") == 2 ? comments : r.i("type") == 3 ? subsites : entries, r.i("id"));
            if (!o.has("favoritedBy")) o.add("favoritedBy", new JsonObject());
            if (p.equals("favorite")) o.getAsJsonObject("favoritedBy").addProperty(String.valueOf(me(r)), now());
            else o.getAsJsonObject("favoritedBy").remove(String.valueOf(me(r)));
            return ok(obj("success", true, "count", o.getAsJsonObject("favoritedBy").size()));
        });
        on("GET", "v2/bookmarks", r -> {
            String me = String.valueOf(me(r));
            boolean c = r.s("type").startsWith("comment");
            List<JsonObject> list = filter(c ? comments : entries, o -> o.has("favoritedBy") && o.getAsJsonObject("favoritedBy").has(me));
            list.sort(Comparator.comparingLong((JsonObject o) -> -o.getAsJsonObject("favoritedBy").get(me).getAsLong()));
            int from = Math.min(list.size(), r.i("offset"));
            return ok(arr(list.subList(from, Math.min(list.size(), from + Math.max(1, r.i("count")))).stream()
                    .map(o -> obj("type", c ? "comment" : "entry", "date", o.getAsJsonObject("favoritedBy").get(me).getAsLong(),
                            "data", c ? commentOld(o, r.me) : entry(o, r.me))).toList()));
        });
        for (String p : new String[] {"create", "remove"}) on("POST", "v2/repost/" + p, r -> {
            JsonObject e = need(entries, r.i("content_id"));
            toggle(e, "repostedBy", r.i("subsite_id") == 0 ? me(r) : r.i("subsite_id"), p.equals("create"));
            JsonObject s = need(subsites, r.i("subsite_id") == 0 ? me(r) : r.i("subsite_id"));
            return ok(obj("result", true, "count", e.getAsJsonArray("repostedBy").size(), "mine_count", p.equals("create") ? 1 : 0,
                    "subsite_name", s.get("name").getAsString()));
        });
        on("GET", "v2/content/etcControls", r -> ok(obj("etcControls", moderation(need(entries, r.i("id")), r.me))));
        on("GET", "v2/comment/etcControls", r -> ok(obj("etcControls", new JsonObject())));
        on("GET", "v2/repost/getsubsites", r -> {
            int me = me(r);
            // SubsiteRepost items: the caller's own blog and the communities the seed names it an editor of ("editors"),
            // but not the community the entry is in, each with whether it has reposted the entry
            JsonObject e = need(entries, r.i("content_id"));
            return obj("message", "", "result", obj("items", filter(subsites, s -> s.get("id").getAsInt() == me
                    || has(s, "editors", me) && s.get("id").getAsInt() != e.get("subsiteId").getAsInt()).stream()
                    .map(s -> obj("id", s.get("id").getAsInt(), "text", s.get("name").getAsString(), "img", "", "is_me", s.get("id").getAsInt() == me,
                            "is_verified", false, "is_reposted", has(e, "repostedBy", s.get("id").getAsInt()))).toList()));
        });

        // booster: BoosterMethods
        // relevant answers the seed's ad; hits and redirects are recorded, and booster/a/events reads them back
        on("POST", "booster/a/{id}/hits", r -> { boosterEvents.add(obj("event", "hit", "id", r.p("id"), "place", r.s("place"), "site", r.s("site"))); return SUCCESS; });
        on("GET", "booster/a/relevant", r -> obj("message", "", "success", true, "code", 0, "data", booster));
        on("GET", "booster/a/redirect", r -> { boosterEvents.add(obj("event", "click", "id", r.i("id"), "place", r.s("place"), "url", r.s("url"), "hash", r.s("hash"))); return SUCCESS; });
        on("GET", "booster/a/events", r -> boosterEvents);

        // Feed: the events' and vacancies' filters (EventApi, JobApi)
        JsonArray cities = new JsonArray(), specializations = new JsonArray(), areas = new JsonArray(), schedules = new JsonArray();
        cities.add(obj("id", 1, "name", "Москва", "title", "Москва"));
        cities.add(obj("id", 2, "name", "Санкт-Петербург", "title", "Санкт-Петербург"));
        specializations.add(obj("id", 1, "name", "Разработка", "title", "Разработка"));
        specializations.add(obj("id", 2, "name", "Медиа", "title", "Медиа"));
        areas.add(obj("id", 1, "name", "Разработка", "title", "Разработка"));
        areas.add(obj("id", 2, "name", "Редакция", "title", "Редакция"));
        schedules.add(obj("id", 1, "name", "Полный день", "title", "Полный день"));
        schedules.add(obj("id", 2, "name", "Удалённая работа", "title", "Удалённая работа"));
        on("GET", "events/filters", r -> ok(obj("cities", cities, "specializations", specializations)));
        on("GET", "job/filters", r -> ok(obj("area", areas, "cities", cities, "schedule", schedules, "specializations", specializations)));
        // Feed: the seed's events and vacancies, filtered as the app's filters ask, in place of the empty
        // answers above (v1 job, job/more, events, events/more; v2 events, whose next page comes with lastId)
        List<String> lists = List.of("job", "job/more/\\d+", "events", "events/more/\\d+", "v2/events", "v2/rating");
        routes.removeIf(route -> lists.contains(route.pattern().pattern()));
        on("GET", "job", r -> listPage(vacancies, r, 0, "items", "last_id", v -> vacancy(v)));
        on("GET", "job/more/{lastId}", r -> listPage(vacancies, r, r.p("lastId"), "items", "last_id", v -> vacancy(v)));
        on("GET", "events", r -> listPage(events, r, 0, "events", "lastId", e -> event(e, r.me)));
        on("GET", "events/more/{lastId}", r -> listPage(events, r, r.p("lastId"), "events", "lastId", e -> event(e, r.me)));
        on("GET", "v2/events", r -> listPage(events, r, r.i("lastId"), "events", "lastId", e -> event(e, r.me)));
        // Feed: the rating (Rating, unwrapped): two tabs, each ranking the blogs by their entries' votes and the
        // communities by the votes of the entries in them
        on("GET", "v2/rating", r -> {
            JsonArray categories = new JsonArray();
            categories.add(ranking("Блоги", "blogs", 1, "authorId"));
            categories.add(ranking("Подсайты", "subsites", 2, "subsiteId"));
            JsonArray tabs = new JsonArray();
            tabs.add(obj("name", "за месяц", "tag", "month", "data", categories));
            tabs.add(obj("name", "за всё время", "tag", "all", "data", categories));
            return obj("tabs", tabs, "subsites", subsiteList(filter(subsites, s -> true), r.me));
        });
        // the comment bar's @-suggestions (MentionedSubsite): the subsites whose name holds the query
        on("GET", "search-for-mentions", r -> ok(arr(filter(subsites, s -> s.get("name").getAsString().toLowerCase().contains(r.s("q").toLowerCase()))
                .stream().map(s -> obj("id", s.get("id").getAsInt(), "text", s.get("name").getAsString(), "img", "",
                        "is_me", r.me != null && r.me == s.get("id").getAsInt(), "is_verified", false)).toList())));
        // Account: the Plus settings (PlusSettingsItem) kept per user; the POST's
        // fields (<field>=true/false) are stored and read back by the next GET
        on("GET", "user/me/tune-plus-settings", r -> {
            JsonObject mine = plusSettings.computeIfAbsent(me(r), k -> new JsonObject());
            JsonArray items = new JsonArray();
            for (String[] f : PLUS_SETTINGS)
                items.add(obj("appLabel", f[1], "enabled", mine.has(f[0]) && mine.get(f[0]).getAsBoolean(), "field", f[0]));
            return ok(items);
        });
        on("POST", "user/me/tune-plus-settings", r -> {
            JsonObject mine = plusSettings.computeIfAbsent(me(r), k -> new JsonObject());
            for (String[] f : PLUS_SETTINGS) if (r.q.containsKey(f[0])) mine.addProperty(f[0], r.s(f[0]).equals("true"));
            return ok(true);
        });
        // Entry menu: a community's editors moderate its entries (pin, unpublish, ban), as the entry's etcControls
        // (v2/content, v2/content/etcControls: moderation()) tell them; content/pin keeps one pinned entry a subsite (content_id 0
        // unpins it) and subsite/ban keeps the subsite's bans ("bans" of its v2/subsite), both for its editors only
        on("POST", "content/pin", r -> {
            if (!has(need(subsites, r.i("subsite_id")), "editors", me(r))) throw new Fail(403, "Нет прав");
            filter(entries, e -> e.get("subsiteId").getAsInt() == r.i("subsite_id")).forEach(e -> e.remove("isPinned"));
            if (r.i("content_id") != 0) need(entries, r.i("content_id")).addProperty("isPinned", true);
            return ok(RESULT);
        });
        on("POST", "subsite/ban", r -> {
            JsonObject s = need(subsites, r.i("banned_for_subsite_id"));
            if (!has(s, "editors", me(r))) throw new Fail(403, "Нет прав");
            if (!s.has("bans")) s.add("bans", new JsonArray());
            s.getAsJsonArray("bans").add(obj("subsiteId", need(subsites, r.i("banned_subsite_id")).get("id").getAsInt(), "days", r.i("days"), "reason", r.s("reason_text")));
            return ok(RESULT);
        });
    }

    /**
     * Feed: the first page of the all-site popular timeline carries, as TimelineParser2 reads them, a flash
     * item at its head, the rating after its first entry and the seed's vacancies and events after its second and
     * third. The flash entry (191, a copy of 101) is in no list, as the app keeps one stored row an entry id;
     * v2/content gives it too.
     */
    private JsonObject withWidgets(JsonObject page, Req r) {
        JsonArray items = page.getAsJsonObject("result").getAsJsonArray("items");
        if (r.i("lastId") != 0 || !r.s("allSite").equals("true") || !r.s("sorting").equals("hotness") || items.size() < 3) return page;
        JsonArray jobs = new JsonArray(), meetings = new JsonArray(), categories = new JsonArray();
        categories.add(ranking("Блоги", "blogs", 1, "authorId"));
        categories.add(ranking("Подсайты", "subsites", 2, "subsiteId"));
        vacancies.forEach(v -> jobs.add(obj("type", "vacancy", "data", vacancy(v.getAsJsonObject()))));
        events.forEach(e -> meetings.add(obj("type", "event", "data", event(e.getAsJsonObject(), r.me))));
        JsonArray shaped = new JsonArray();
        shaped.add(obj("type", "flash", "data", entry(flash(), r.me)));
        for (int i = 0; i < items.size(); i++) {
            shaped.add(items.get(i));
            if (i == 1) shaped.add(obj("type", "vacancies", "data", jobs));
            if (i == 2) shaped.add(obj("type", "events", "data", obj("events", meetings, "lastId", 0)));
            if (i == 0) shaped.add(obj("type", "rating", "data", obj("tabs", List.of(obj("name", "за месяц", "tag", "month", "data", categories)),
                    "subsites", subsiteList(filter(subsites, x -> true), r.me))));
        }
        page.getAsJsonObject("result").add("items", shaped);
        return page;
    }

    /**
     * Content blocks: the quiz block's data with the hash, as QuizBlock: each item with its votes' count,
     * total and percentage and whether it wins, the winner, the caller's choice (userVoted, "" when none) and the
     * voters' avatars by item (randomVotedUsers).
     */
    private JsonObject quiz(String hash, Integer me) throws Fail {
        JsonObject quiz = null;
        for (JsonElement e : entries) for (JsonElement b : e.getAsJsonObject().getAsJsonArray("blocks")) {
            JsonObject data = b.getAsJsonObject().getAsJsonObject("data");
            if (b.getAsJsonObject().get("type").getAsString().equals("quiz") && data.get("hash").getAsString().equals(hash)) quiz = data.deepCopy();
        }
        if (quiz == null) throw new Fail(404, "Не найдено");
        Map<Integer, String> votes = quizVotes.getOrDefault(hash, Map.of());
        JsonObject items = new JsonObject(), voters = new JsonObject();
        String winner = "";
        for (Map.Entry<String, JsonElement> item : quiz.getAsJsonObject("items").entrySet()) {
            List<Integer> by = votes.keySet().stream().filter(u -> votes.get(u).equals(item.getKey())).toList();
            if (!by.isEmpty() && (winner.isEmpty() || by.size() > items.getAsJsonObject(winner).get("count").getAsInt())) winner = item.getKey();
            items.add(item.getKey(), obj("text", item.getValue().getAsString(), "count", by.size(), "total", votes.size(),
                    "percentage", votes.isEmpty() ? 0 : by.size() * 100 / votes.size()));
            voters.add(item.getKey(), arr(by.stream().map(u -> obj("avatar_url", find(subsites, "id", u).get("avatar").isJsonObject()
                    ? find(subsites, "id", u).getAsJsonObject("avatar").getAsJsonObject("data").get("uuid").getAsString() : "")).toList()));
        }
        for (Map.Entry<String, JsonElement> item : items.entrySet()) item.getValue().getAsJsonObject().addProperty("isWinner", item.getKey().equals(winner));
        quiz.add("items", items);
        quiz.addProperty("winner", winner);
        quiz.addProperty("userVoted", me == null ? "" : votes.getOrDefault(me, ""));
        quiz.add("randomVotedUsers", voters);
        return quiz;
    }

    private final Map<String, Map<Integer, String>> quizVotes = new HashMap<>();

    /** The app's media host (LeonardoOsnova), where an uploaded file's uuid is its address. */
    private static final String MEDIA = "https://media.example/";

    /** Feed: the flash entry, 191, a copy of 101. */
    private JsonObject flash() {
        JsonObject flash = find(entries, "id", 101).deepCopy();
        flash.addProperty("id", 191);
        flash.addProperty("title", "Молния: парк открыт до полуночи");
        return flash;
    }

    /** Entry menu: the entry's etcControls for the user: a community's editors may pin, unpublish and ban. */
    private JsonObject moderation(JsonObject e, Integer me) {
        return me != null && has(find(subsites, "id", e.get("subsiteId").getAsInt()), "editors", me)
                ? obj("pinContent", true, "unpublishEntry", true, "banSubsite", true) : new JsonObject();
    }

    // Account: the Plus settings' fields and labels, and each user's stored values
    private static final String[][] PLUS_SETTINGS = {{"feature_hide_banners", "Скрыть рекламу"},
            {"feature_hide_vacancies_blocks", "Скрыть вакансии"}, {"feature_hide_events_blocks", "Скрыть мероприятия"},
            {"feature_hide_from_sponsors", "Скрыть меня от спонсоров"}, {"plus_hidden_by_user", "Скрыть Plus-статус в поиске"}};
    private final Map<Integer, JsonObject> plusSettings = new HashMap<>();

    // Feed: events and vacancies

    /**
     * The items after lastId that match the query's city_id, area, schedule and specialization_ids (absent or 0:
     * any), as {itemsKey: [...], lastKey: the last item's id, 0 when none}.
     */
    private JsonObject listPage(JsonArray all, Req r, int lastId, String itemsKey, String lastKey, java.util.function.Function<JsonObject, JsonObject> shape) {
        List<String> specs = r.s("specialization_ids").isEmpty() ? List.of() : List.of(r.s("specialization_ids").split(","));
        JsonArray items = new JsonArray();
        int last = 0;
        boolean after = lastId == 0;
        for (JsonElement x : all) {
            JsonObject o = x.getAsJsonObject();
            int id = o.get("id").getAsInt();
            if (!after) { after = id == lastId; continue; }
            if (r.i("city_id") != 0 && r.i("city_id") != o.get(o.has("cityId") ? "cityId" : "city_id").getAsInt()) continue;
            if (r.i("area") != 0 && r.i("area") != o.get("area").getAsInt()) continue;
            if (r.i("schedule") != 0 && r.i("schedule") != o.get("schedule").getAsInt()) continue;
            if (!specs.isEmpty() && specs.stream().noneMatch(sp -> o.getAsJsonArray("specializations").contains(new JsonPrimitive(Integer.parseInt(sp))))) continue;
            items.add(shape.apply(o));
            last = id;
        }
        return ok(obj(itemsKey, items, lastKey, last));
    }

    /** A Rating category: the subsites of the type, by the summed votes of the entries whose key names them. */
    private JsonObject ranking(String name, String id, int type, String key) {
        List<JsonObject> ranked = filter(subsites, s -> s.get("type").getAsInt() == type);
        Map<Integer, Integer> votes = new HashMap<>();
        for (JsonObject s : ranked) votes.put(s.get("id").getAsInt(), 0);
        for (JsonElement e : entries) votes.computeIfPresent(e.getAsJsonObject().get(key).getAsInt(), (k, v) -> v + sum(e.getAsJsonObject().getAsJsonObject("votes")));
        ranked.sort(Comparator.comparingInt((JsonObject s) -> -votes.get(s.get("id").getAsInt())));
        JsonArray items = new JsonArray();
        for (JsonObject s : ranked) {
            int subsite = s.get("id").getAsInt();
            items.add(obj("subsiteId", subsite, "position", items.size() + 1, "state", 0, "rating", String.valueOf(votes.get(subsite))));
        }
        return obj("categoryName", name, "categoryId", id, "items", items);
    }

    /** EventV2. */
    private JsonObject event(JsonObject e, Integer me) {
        JsonObject o = e.deepCopy();
        o.remove("companyId");
        o.remove("specializations");
        o.add("company", author(e.get("companyId").getAsInt(), me));
        o.add("counters", obj("favorites", 0));
        return o;
    }

    /** Vacancy. */
    private JsonObject vacancy(JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonObject company = find(subsites, "id", v.get("companyId").getAsInt());
        o.remove("companyId");
        o.remove("specializations");
        o.add("company", obj("id", company.get("id").getAsInt(), "name", company.get("name").getAsString(), "url", company.get("url").getAsString()));
        return o;
    }

}
