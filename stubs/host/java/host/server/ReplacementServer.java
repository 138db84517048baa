/*
 * Replacement for the app's backend, which cannot be had: the photo-sharing service (user and anonymous APIs),
 * its file store (kss upload/commit/download), the account card lookup (pass/usersCard) and the update channel.
 * Host-side only: tests and the start run it in-process, once per JVM, with ensureStarted() (reset() forgets what
 * clients sent, stop() ends it). It listens on port 443 of the address the hosts file build/server-cert.sh writes
 * (127.0.0.1) gives the app's hosts, with the self-signed certificate that script makes; the app keeps its https://
 * URLs, the JVM maps its hosts by that file (-Djdk.net.hosts.file) and trusts the certificate
 * (-Djavax.net.ssl.trustStore; both set for surefire in pom.xml).
 * It starts empty, keeps in memory only what clients send, and computes every answer from that.
 * Callers: signed-in requests (CloudUtils) carry the userId and serviceToken cookies; anonymous ones Basic
 * anonId:password; file requests (request-upload, commit, request-download) carry no user, so they belong to the
 * creator they name, the bound anonymous user, or the user who called last. The bytes move with the file-client
 * stand-in (stubs/main/java/com/xiaomi/opensdk/file/model/MiCloudFileClient): request-upload answers
 * data.kss {uploadId, uploadUrl}, the client PUTs the bytes there and gets data.commitMeta, commit sends
 * storage.kss {uploadId, commitMeta}; request-download answers data.kss.downloadUrl.
 * It also stands in for the push service (deliver): each push it records goes to the phone, the app in this JVM.
 * The update channel offers the version the system properties replacement.server.update.version (its code),
 * .changelog and .file (the APK it serves) name; none by default.
 */
package host.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.robolectric.RuntimeEnvironment;

public final class ReplacementServer {
    static final String U = "/mic/keta/v1/user/", A = "/mic/keta/v1/anonymous/";
    /** Face likeness (Faces.similarity): sure, a match (RecommendService's THRESHOLD_FACE_MATCH), perhaps (…_PERHAPS). */
    static final double MUST = 0.8, MAY = 0.65, PERHAPS = 0.47;
    /** The running server's HttpsServer, kept where every class loader (Robolectric sandboxes) sees it. */
    private static final String RUNNING = "host.server.ReplacementServer.running";
    private static ReplacementServer running;

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpsServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "replacement-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    State s = new State();
    final Faces faces = new Faces(this);
    private final SecureRandom random = new SecureRandom();

    /** Starts the server unless this class already runs it; one started by another class loader is replaced. */
    public static synchronized ReplacementServer ensureStarted() {
        if (running == null) {
            synchronized (System.getProperties()) {
                Object other = System.getProperties().remove(RUNNING);
                if (other instanceof HttpsServer) ((HttpsServer) other).stop(0);
                try {
                    running = new ReplacementServer();
                } catch (Exception e) {
                    throw new IllegalStateException("replacement server cannot start", e);
                }
                System.getProperties().put(RUNNING, running.http);
            }
        }
        return running;
    }

    /** Starts the server if needed and forgets everything clients have sent. */
    public static ReplacementServer reset() {
        ReplacementServer server = ensureStarted();
        server.clear();
        return server;
    }

    public static synchronized void stop() {
        if (running != null) {
            System.getProperties().remove(RUNNING, running.http);
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** Forgets everything clients have sent. */
    public synchronized void clear() {
        s = new State();
        faces.clear();
    }

    private ReplacementServer() throws Exception {
        String trust = System.getProperty("javax.net.ssl.trustStore", "target/server/trust.p12");
        String store = System.getProperty("replacement.server.keystore",
                new File(new File(trust).getAbsoluteFile().getParentFile(), "server.p12").getPath());
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        routes();
        // answers without Nagle's delay (else each request with a body waits ~40 ms for a delayed ACK)
        System.setProperty("sun.net.httpserver.nodelay", "true");
        // listens where the hosts file (-Djdk.net.hosts.file) sends the app's hosts
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.photoshare.example"),
                Integer.getInteger("replacement.server.port", 443)), 64);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ------------------------------------------------------------------ data

    static class Person {
        Long matchFace;
        final Map<String, String> contacts = new LinkedHashMap<>();
        final Map<String, Long> asked = new HashMap<>();
        boolean computed;
    }

    static final class User extends Person {
        final long uid;
        String name = "", regId, deviceId, oldDaysTold;
        Long avatar;
        long access;
        final Map<String, String> config = new LinkedHashMap<>();
        final Set<Long> ignored = new HashSet<>();
        final Set<String> closedNewImages = new HashSet<>();
        User(long uid) { this.uid = uid; }
    }

    static final class Anon extends Person {
        final String id, pwd;
        Long bound;
        Anon(String id, String pwd) { this.id = id; this.pwd = pwd; }
    }

    /** How user a stands to user b. */
    static final class Rel {
        boolean knows;
        Boolean autoSend;
        long ver, cfgVer, dialog, modified;
        int newImg;
    }

    static final class Circle {
        long id, creator, created, modified, ver;
        String name = "", type = "circle", status = "normal";
        final LinkedHashSet<Long> members = new LinkedHashSet<>(), former = new LinkedHashSet<>();
        final List<Collect> collects = new ArrayList<>();
    }

    static final class Collect {
        long id, creator, img;
        String feature;
        final Map<Long, String> contrib = new LinkedHashMap<>();
    }

    static final class Share {
        long id, circle, from, created, modified, ver, eventId;
        String status = "normal", eventName;
        int recommendType;
        final List<Long> images = new ArrayList<>();
    }

    static final class Image {
        long id, owner, circle, blob, dateTaken;
        String kind, sha1, storageType = "thumbnail";
        String photo; // a circle image's sha1 of the original photo, which its thumbnail's request names in content
        int width, length, orientation;
    }

    static final class Upload {
        String id, kind, sha1, meta;
        long image, owner, circle, share;
        Person person;
        byte[] data;
        boolean overwrite;
    }

    static final class Comment {
        long circle, share, from, time, replyTo;
        String content;
        int type;
    }

    static final class Event {
        long eventId, circleId, creator, eventTime, createTime, modifyTime;
        String eventName, description;
    }

    static final class Push {
        long pushId, to, time;
        int type, status;
        boolean delivered;
        Map<String, Object> data;
    }

    static final class Scan {
        long id, owner, image, created;
        int chosen = -1;
        String status = "Choosing";
    }

    static final class Code {
        String code, type;
        long creator, circleId, eventId, shareId, expire;
    }

    static final class State {
        long seq = 1000, ver;
        Long lastUid;
        final Map<Long, User> users = new HashMap<>();
        final Map<String, Anon> anons = new HashMap<>();
        final Map<Long, Map<Long, Rel>> rels = new HashMap<>();
        final Map<Long, Circle> circles = new LinkedHashMap<>();
        final Map<Long, Share> shares = new LinkedHashMap<>();
        final Map<Long, Image> images = new LinkedHashMap<>();
        final Map<Long, byte[]> blobs = new HashMap<>();
        final Map<String, Upload> uploads = new HashMap<>();
        final List<Comment> comments = new ArrayList<>();
        final Map<Long, Event> events = new LinkedHashMap<>();
        final List<Push> pushes = new ArrayList<>();
        final Map<Long, Scan> scans = new LinkedHashMap<>();
        final Map<String, Code> codes = new HashMap<>();
        final Map<String, Long> phones = new HashMap<>(), contactIds = new HashMap<>(), regIds = new HashMap<>();
    }

    // ------------------------------------------------------------------ http

    interface H { Object h(Req r) throws Exception; }

    record Route(String method, Pattern path, char auth, H h) { }

    record Err(int code, String reason) { }

    record Raw(int status, String type, byte[] body) { }

    static final class Req {
        String method, host;
        Matcher m;
        Map<String, String> p;
        byte[] body;
        User u;
        Anon anon;
        Person person;
        String p(String k) { return p.get(k); }
        String g(int i) { return m.group(i); }
        long id(int i) { return Long.parseLong(m.group(i)); }
        long l(String k) { return L(p.get(k)); }
        boolean b(String k) { return "true".equals(p.get(k)); }
    }

    private void on(String method, String path, char auth, H h) {
        routes.add(new Route(method, Pattern.compile(path), auth, h));
    }

    private void handle(HttpExchange x) {
        Object out;
        try {
            String path = x.getRequestURI().getRawPath();
            Req r = new Req();
            r.method = x.getRequestMethod();
            r.host = Optional.ofNullable(x.getRequestHeaders().getFirst("Host")).orElse("api.photoshare.example")
                    .replaceAll(":\\d+$", "");
            r.p = form(x.getRequestURI().getRawQuery());
            r.body = x.getRequestBody().readAllBytes();
            String ct = x.getRequestHeaders().getFirst("Content-Type");
            if (!r.method.equals("PUT") && r.body.length > 0 && (ct == null || ct.contains("form"))) {
                r.p.putAll(form(new String(r.body, StandardCharsets.UTF_8)));
            }
            out = null;
            for (Route rt : routes) {
                if (rt.method.equals(r.method) && (r.m = rt.path.matcher(path)).matches()) {
                    synchronized (this) {
                        out = auth(rt.auth, r, x);
                        if (out == null) out = rt.h.h(r);
                    }
                    break;
                }
            }
            if (out == null) {
                out = path.startsWith("/mic/") ? new Err(404, "no such endpoint: " + r.method + " " + path)
                        : new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            out = new Err(500, String.valueOf(e));
        }
        try {
            Raw raw = out instanceof Raw rw ? rw : new Raw(200, "application/json; charset=utf-8",
                    gson.toJson(envelope(out)).getBytes(StandardCharsets.UTF_8));
            x.getResponseHeaders().set("Content-Type", raw.type);
            x.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            if (raw.body.length > 0) x.getResponseBody().write(raw.body);
        } catch (Exception ignored) {
            // the client went away
        } finally {
            x.close();
        }
    }

    private Map<String, Object> envelope(Object out) {
        if (out instanceof Err e) {
            return m("code", e.code, "result", "error", "reason", e.reason, "description", e.reason, "retriable", false);
        }
        return m("code", 0, "result", "ok", "reason", "", "description", "", "retriable", false,
                "data", out == null ? m() : out);
    }

    /** Who is calling; null when allowed, else the refusal. */
    private Object auth(char kind, Req r, HttpExchange x) {
        Long uid = null;
        String token = null, cookie = x.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("userId") && kv[1].matches("\\d+")) uid = Long.parseLong(kv[1]);
                if (kv.length == 2 && kv[0].equals("serviceToken") && !kv[1].isEmpty()) token = kv[1];
            }
        }
        if (token == null) uid = null;
        String basic = x.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.startsWith("Basic ")) {
            String[] ip = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8)
                    .split(":", 2);
            Anon a = s.anons.get(ip[0]);
            if (a != null && ip.length == 2 && a.pwd.equals(ip[1])) r.anon = a;
        }
        switch (kind) {
            case 'U':
                if (uid == null) return new Err(401, "not signed in");
                break;
            case 'K':
                long creator = L(sub(sub(obj(r.p("data")), "content"), "creatorInfo").get("creatorId"));
                if (uid == null && creator > 0) uid = creator;
                Upload pending = s.uploads.get(Objects.toString(sub(obj(r.p("storage")), "kss").get("uploadId"), ""));
                if (uid == null && pending != null && pending.owner > 0) uid = pending.owner;
                if (uid == null && r.anon != null) uid = r.anon.bound;
                if (uid == null) uid = s.lastUid;
                if (uid == null) return new Err(401, "not signed in");
                break;
            case 'A':
                if (r.anon == null || !r.anon.id.equals(r.g(1))) return new Err(401, "anonymous user unknown");
                r.person = r.anon;
                return null;
            default:
                return null;
        }
        r.u = user(uid);
        r.person = r.u;
        if (kind == 'U') {
            r.u.access = System.currentTimeMillis();
            s.lastUid = uid;
        }
        return null;
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static long L(Object o) {
        if (o instanceof Number n) return n.longValue();
        String t = o == null ? "" : o.toString().trim();
        return t.matches("-?\\d+") ? Long.parseLong(t) : t.matches("-?\\d+\\.\\d*(E\\d+)?") ? (long) Double.parseDouble(t) : 0;
    }

    static Map<String, String> form(String q) {
        Map<String, String> p = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return p;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return p;
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> obj(String json) {
        Object o = json == null || json.isBlank() ? null : gson.fromJson(json, Object.class);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    List<Object> arr(String json) {
        Object o = json == null || json.isBlank() ? null : gson.fromJson(json, Object.class);
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sub(Map<String, Object> map, String k) {
        return map.get(k) instanceof Map ? (Map<String, Object>) map.get(k) : new LinkedHashMap<>();
    }

    static List<Long> ids(Object o) {
        List<Long> out = new ArrayList<>();
        if (o instanceof List<?> l) l.forEach(v -> out.add(L(v)));
        else if (o != null) for (String t : o.toString().split(",")) if (L(t) > 0) out.add(L(t));
        return out;
    }

    long next() { return ++s.seq; }

    long bump() { return ++s.ver; }

    User user(long uid) { return s.users.computeIfAbsent(uid, User::new); }

    Rel rel(long a, long b) { return s.rels.computeIfAbsent(a, k -> new HashMap<>()).computeIfAbsent(b, k -> new Rel()); }

    boolean friends(long a, long b) { return a != b && rel(a, b).knows && rel(b, a).knows; }

    String blobLink(Req r, long blob) { return "https://" + r.host + "/kss/blob/" + blob; }

    static String day(long t) { return new SimpleDateFormat("yyyyMMdd").format(new Date(t)); }

    String name(long uid) {
        User u = s.users.get(uid);
        return u == null || u.name.isEmpty() ? String.valueOf(uid) : u.name;
    }

    Circle member(Req r, long cid) {
        Circle c = s.circles.get(cid);
        return c != null && c.members.contains(r.u.uid) ? c : null;
    }

    static Err noAuthority() { return new Err(86088, "no circle authority"); }

    static Err invalid(String what) { return new Err(10008, "param invalid: " + what); }

    /** The names PushReceiver switches on for the numeric push types this server records (PushCommandType's). */
    static final Map<Integer, String> PUSH_TYPES = Map.of(5, "imgFromFriend", 10, "comment", 15, "friendRequestWithoutImg",
            16, "friendAcceptWithoutImg", 19, "askImages", 25, "memberRemoved", 29, "askeeWillSendYourImagesLater",
            31, "dayOfLastYearUpdate", 32, "sendImgUpdatedV2", 33, "circleUpdate");

    /**
     * Records a push to user to and delivers it. Ids of 0 are left out (an ask without them is a plain ask);
     * extraJson holds extra and the Description the notification shows.
     */
    void push(long to, long from, int type, String title, String description, long circle, long share, long piece,
            Map<String, Object> extra) {
        Push p = new Push();
        p.pushId = next();
        p.to = to;
        p.type = type;
        p.time = System.currentTimeMillis();
        Map<String, Object> x = extra == null ? m() : new LinkedHashMap<>(extra);
        x.put("Description", description);
        p.data = m("from", from, "to", to, "title", title, "extraJson", gson.toJson(x));
        if (circle > 0) p.data.put("circleId", circle);
        if (share > 0) p.data.put("shareId", share);
        if (piece > 0) p.data.put("pieceId", piece);
        s.pushes.add(p);
        deliver(user(to));
    }

    /**
     * The push service's part: hands the user's unread pushes not yet delivered, composed as PushReceiver reads them,
     * to the phone of the registration id the user bound (push/bind) while no other user has bound it since (the user
     * signed in there): a pass-through broadcast to the app, on its main thread. That phone is the app this JVM runs.
     */
    void deliver(User u) {
        if (u.regId == null || !Long.valueOf(u.uid).equals(s.regIds.get(u.regId))) return;
        Context phone = RuntimeEnvironment.getApplication();
        for (Push p : s.pushes) {
            if (p.to != u.uid || p.delivered || p.status != 0) continue;
            p.delivered = true;
            Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(phone.getPackageName())
                    .putExtra("kind", "passThrough").putExtra("content",
                            gson.toJson(m("type", PUSH_TYPES.get(p.type), "pushId", p.pushId, "data", p.data)));
            new Handler(Looper.getMainLooper()).post(() -> phone.sendBroadcast(intent));
        }
    }

    /** Where the circle is, for a push's description. */
    static String in(Circle c) { return c.name.isEmpty() ? "Tap to see the circle" : "In the circle " + c.name; }

    Code code(Req r, String type, long circle, long share, long event) {
        Code c = new Code();
        do {
            c.code = Long.toString(Math.abs(random.nextLong()) % 2821109907456L + 78364164096L, 36);
        } while (s.codes.containsKey(c.code));
        c.type = type;
        c.creator = r.u.uid;
        c.circleId = circle;
        c.shareId = share;
        c.eventId = event;
        c.expire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        s.codes.put(c.code, c);
        return c;
    }

    String codeUrl(Req r, Code c) {
        return "https://" + r.host + "/s?shareCode=" + URLEncoder.encode("\u00a5" + c.code + "\u00a5", StandardCharsets.UTF_8);
    }

    /** Links every phone number a client uploads beside a user id, or beside the user's own name, to that user. */
    void bindPhone(String phone, Long uid, String name) {
        if (phone == null || phone.isEmpty()) return;
        String key = phone.replaceAll("[^0-9+]", "");
        if (uid != null && uid > 0) s.phones.put(key, uid);
        else if (name != null && !name.isEmpty() && !s.phones.containsKey(key)) {
            s.users.values().stream().filter(u -> u.name.equals(name)).findFirst().ifPresent(u -> s.phones.put(key, u.uid));
        }
    }

    Long phoneUser(String phone) { return phone == null ? null : s.phones.get(phone.replaceAll("[^0-9+]", "")); }

    /** The user a targetUser object names (by user id, else by a known phone number); null when none. */
    Long target(Map<String, Object> t) {
        long uid = L(t.get("userId"));
        bindPhone((String) t.get("phoneNumber"), uid > 0 ? uid : null, (String) t.get("name"));
        return uid > 0 ? Long.valueOf(uid) : phoneUser((String) t.get("phoneNumber"));
    }

    // ------------------------------------------------------------------ routes

    private void routes() {
        // profile, config, connect
        on("GET", U + "profile", 'U', this::profile);
        on("POST", U + "profileMeta", 'U', r -> {
            r.u.name = Objects.toString(r.p("userName"), "");
            s.rels.getOrDefault(r.u.uid, Map.of()).values().forEach(x -> x.ver = bump());
            return m();
        });
        on("POST", U + "connect", 'U', r -> m("userId", r.u.uid));
        on("GET", U + "config", 'U', r -> new LinkedHashMap<>(r.u.config));
        on("POST", U + "config", 'U', r -> {
            if (r.p("key") == null) return invalid("key");
            r.u.config.put(r.p("key"), Objects.toString(r.p("value"), ""));
            return m();
        });
        on("GET", U + "license", 'U', r -> new Err(40301, "no licence is granted to this client"));
        // circles
        on("POST", U + "circle", 'U', this::createCircle);
        on("GET", U + "circles_v2", 'U', this::circles);
        on("GET", U + "circle/detail", 'U', this::circleDetail);
        on("POST", U + "circle/name", 'U', r -> {
            Circle c = member(r, r.l("circleId"));
            if (c == null) return noAuthority();
            c.name = Objects.toString(r.p("circleName"), "");
            touch(c);
            return m();
        });
        on("POST", U + "circle/(\\d+)/member", 'U', r -> members(r, true));
        on("DELETE", U + "circle/(\\d+)/member", 'U', r -> members(r, false));
        on("DELETE", U + "circle/(\\d+)", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null) return noAuthority();
            leave(c, r.u.uid);
            return m();
        });
        on("DELETE", U + "circle/(\\d+)/detail/(\\d+)", 'U', this::withdraw);
        on("POST", U + "circle/(\\d+)/url_v2", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null) return noAuthority();
            return m("url", codeUrl(r, code(r, Objects.toString(r.p("type"), "DirectJoinCircle"), c.id, r.l("shareId"), r.l("eventId"))));
        });
        on("POST", U + "circle/(\\d+)/collection", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null) return noAuthority();
            Collect k = new Collect();
            k.id = next();
            k.creator = r.u.uid;
            k.img = r.l("imgId");
            k.feature = Objects.toString(r.p("faceFeature"), "");
            c.collects.add(k);
            touch(c);
            return m("collectId", k.id);
        });
        on("DELETE", U + "circle/(\\d+)/collection/(\\d+)", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null || !c.collects.removeIf(k -> k.id == r.id(2))) return noAuthority();
            touch(c);
            return m();
        });
        on("POST", U + "circle/(\\d+)/collection/(\\d+)/contribution", 'U', r -> {
            Circle c = member(r, r.id(1));
            Collect k = c == null ? null : c.collects.stream().filter(x -> x.id == r.id(2)).findFirst().orElse(null);
            if (k == null) return noAuthority();
            k.contrib.put(r.u.uid, "accept".equals(r.p("status")) ? "accept" : "reject");
            touch(c);
            return m();
        });
        // events
        on("GET", U + "circle/(\\d+)/events", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null) return noAuthority();
            return m("eventRecords", s.events.values().stream().filter(e -> e.circleId == c.id).collect(Collectors.toList()));
        });
        on("POST", U + "circle/(\\d+)/event", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null) return noAuthority();
            Event e = new Event();
            e.eventId = next();
            e.circleId = c.id;
            e.creator = r.u.uid;
            e.eventName = Objects.toString(r.p("eventName"), "");
            e.description = Objects.toString(r.p("description"), "");
            e.eventTime = r.l("eventTime");
            e.createTime = e.modifyTime = System.currentTimeMillis();
            s.events.put(e.eventId, e);
            touch(c);
            return e;
        });
        on("GET", U + "circle/(\\d+)/event/(\\d+)", 'U', r -> {
            Event e = s.events.get(r.id(2));
            return member(r, r.id(1)) == null ? noAuthority() : e == null || e.circleId != r.id(1) ? invalid("eventId") : e;
        });
        on("POST", U + "circle/(\\d+)/event/(\\d+)/share", 'U', r -> {
            Circle c = member(r, r.id(1));
            Event e = s.events.get(r.id(2));
            if (c == null) return noAuthority();
            if (e == null || e.circleId != c.id) return invalid("eventId");
            Share sh = share(r, c, ids(obj(r.p("imageIds")).get("imageIds")), 0, e, false);
            return sh == null ? invalid("imageIds") : m("shareId", sh.id, "id", sh.id, "circleId", c.id);
        });
        // shares and comments
        on("POST", U + "share", 'U', r -> sendShare(r, ids(obj(r.p("imageIds")).get("imageIds")), null));
        on("POST", U + "share_v2", 'U', this::shareV2);
        on("POST", U + "shareComment_v2", 'U', this::comment);
        on("GET", U + "allShareComments", 'U', r -> {
            Circle c = member(r, r.l("circleId"));
            if (c == null) return noAuthority();
            Map<Long, List<Object>> byShare = new LinkedHashMap<>();
            for (Comment k : s.comments) {
                if (k.circle == c.id) byShare.computeIfAbsent(k.share, x -> new ArrayList<>()).add(m("commentor", k.from,
                        "content", k.content, "time", k.time, "replyTo", k.replyTo, "type", m("value", k.type)));
            }
            List<Object> out = new ArrayList<>();
            byShare.forEach((id, list) -> out.add(m("pieceId", id, "comments", m("comments", list))));
            return m("result", out);
        });
        // thumbnails and avatars
        on("GET", U + "circleThumbnails/(\\d+)", 'U', r -> {
            Circle c = member(r, r.id(1));
            if (c == null) return noAuthority();
            Set<Long> inCircle = s.shares.values().stream().filter(x -> x.circle == c.id)
                    .flatMap(x -> x.images.stream()).collect(Collectors.toSet());
            return thumbs(r, i -> i.circle == c.id || inCircle.contains(i.id));
        });
        on("GET", U + "thumbnails", 'U', r -> thumbs(r, i -> i.owner == r.u.uid));
        on("GET", U + "getAvatars", 'U', r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (long uid : ids(r.p("targetUserIds"))) avatar(r, uid, out);
            return m("userIdToAvatars", out);
        });
        on("GET", U + "askee/avatar", 'U', r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            if (s.users.containsKey(r.l("targetId"))) avatar(r, r.l("targetId"), out);
            return m("userIdToAvatars", out);
        });
        on("GET", U + "profile/matchface", 'U', r -> faceLink(r, r.u));
        on("GET", U + "friend/(\\d+)/matchface", 'U', r ->
                friends(r.u.uid, r.id(1)) ? faceLink(r, user(r.id(1))) : new Err(86088, "not a friend"));
        // files: request-upload, bytes, commit, request-download
        on("POST", U + "create", 'K', r -> requestUpload(r, "circle"));
        on("POST", U + "circle/images/update", 'K', r -> requestUpload(r, "replace"));
        on("POST", U + "profile/avatar", 'K', r -> requestUpload(r, "avatar"));
        on("POST", U + "profile/matchface", 'K', r -> requestUpload(r, "matchface"));
        on("POST", A + "([^/]+)/profile/matchface", 'A', r -> requestUpload(r, "matchface"));
        on("POST", U + "scanface", 'K', r -> requestUpload(r, "scan"));
        on("POST", U + "(?:commit|circle/images/update/commit|profile/avatar/commit|profile/matchface/commit|scanface/commit)",
                'K', this::commit);
        on("POST", A + "([^/]+)/profile/matchface/commit", 'A', this::commit);
        on("PUT", "/kss/upload/(\\w+)", 'N', r -> {
            Upload up = s.uploads.get(r.g(1));
            if (up == null || up.meta != null) return new Err(404, "no such upload");
            up.data = r.body;
            up.meta = Long.toString(next(), 36) + Integer.toHexString(Arrays.hashCode(r.body));
            return m("commitMeta", up.meta);
        });
        on("GET", U + "circle/image/storage", 'K', r -> {
            Image i = s.images.get(r.l("imageId"));
            if (member(r, r.l("circleId")) == null) return noAuthority();
            return i == null || i.blob == 0 ? invalid("imageId") : m("kss", m("downloadUrl", blobLink(r, i.blob)));
        });
        on("GET", "/kss/blob/(\\d+)", 'N', r -> {
            byte[] b = s.blobs.get(r.id(1));
            return b == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "application/octet-stream", b);
        });
        // outside the service: account cards, update channel
        on("GET", "/pass/usersCard", 'N', r -> new Raw(200, "application/json; charset=utf-8", gson.toJson(m("code", 0,
                "result", "ok", "data", m("list", ids(r.p("ids")).stream().filter(s.users::containsKey).map(uid ->
                        m("userId", String.valueOf(uid), "miliaoNick", name(uid), "aliasNick", "")).collect(Collectors.toList()))))
                .getBytes(StandardCharsets.UTF_8)));
        on("GET", "/([\\w.-]+)\\.json", 'N', r -> {
            String file = System.getProperty("replacement.server.update.file");
            Map<String, Object> update = m("version_code", Integer.getInteger("replacement.server.update.version", 0),
                    "changelog", System.getProperty("replacement.server.update.changelog", ""),
                    "url", file == null ? "" : "https://" + r.host + "/update/" + new File(file).getName());
            return new Raw(200, "application/json", gson.toJson(update).getBytes(StandardCharsets.UTF_8));
        });
        on("GET", "/update/([^/]+)", 'N', r -> {
            File file = new File(System.getProperty("replacement.server.update.file", ""));
            return file.getName().equals(r.g(1)) && file.isFile()
                    ? new Raw(200, "application/vnd.android.package-archive", java.nio.file.Files.readAllBytes(file.toPath()))
                    : new Raw(404, "text/plain", new byte[0]);
        });
        Social.routes(this);
    }

    void route(String method, String path, char auth, H h) { on(method, path, auth, h); }

    // ------------------------------------------------------------------ profile

    private Object profile(Req r) {
        Map<String, Object> meta = m("userName", r.u.name);
        if (r.u.matchFace != null) meta.put("matchFace", m("galleryInfo", m("id", r.u.matchFace)));
        if (r.u.avatar != null) meta.put("avatar", m("galleryInfo", m("id", r.u.avatar)));
        return m("result", m("meta", meta));
    }

    private void avatar(Req r, long uid, Map<String, Object> out) {
        User u = s.users.get(uid);
        Image i = u == null || u.avatar == null ? null : s.images.get(u.avatar);
        if (i != null) out.put(String.valueOf(uid), m("imgId", i.id, "thumbnail", m("data", blobLink(r, i.blob))));
    }

    private Object faceLink(Req r, User u) {
        Image i = u.matchFace == null ? null : s.images.get(u.matchFace);
        return i == null ? m() : m("url", blobLink(r, i.blob), "imageId", i.id);
    }

    private Object thumbs(Req r, java.util.function.Predicate<Image> visible) {
        Map<String, Object> content = new LinkedHashMap<>();
        for (long id : ids(r.p("ids"))) {
            Image i = s.images.get(id);
            if (i != null && i.blob != 0 && visible.test(i)) content.put(String.valueOf(id), m("data", blobLink(r, i.blob)));
        }
        return m("content", content);
    }

    // ------------------------------------------------------------------ circles

    void touch(Circle c) {
        c.modified = System.currentTimeMillis();
        c.ver = bump();
    }

    Circle newCircle(long creator, Collection<Long> members, String name, String type) {
        Circle c = new Circle();
        c.id = next();
        c.creator = creator;
        c.created = System.currentTimeMillis();
        c.name = name == null ? "" : name;
        c.type = type;
        c.members.add(creator);
        c.members.addAll(members);
        s.circles.put(c.id, c);
        touch(c);
        for (long uid : c.members) {
            user(uid);
            if (uid != creator && type.equals("circle")) push(uid, creator, 33, name(creator) + " added you to a circle", in(c),
                    c.id, 0, 0, m("type", "addMember", "circleId", c.id));
        }
        return c;
    }

    private Object createCircle(Req r) {
        List<Long> members = ids(r.p("members"));
        if (members.isEmpty()) return invalid("members");
        return m("result", "circleId:" + newCircle(r.u.uid, members, r.p("circleName"), "circle").id);
    }

    private Object members(Req r, boolean add) {
        Circle c = member(r, r.id(1));
        if (c == null) return noAuthority();
        for (long uid : ids(r.p("members"))) {
            if (add && c.members.add(uid)) {
                c.former.remove(uid);
                user(uid);
                push(uid, r.u.uid, 33, name(r.u.uid) + " added you to a circle", in(c), c.id, 0, 0,
                        m("type", "addMember", "circleId", c.id));
            } else if (!add && c.members.contains(uid)) {
                leave(c, uid);
                if (uid != r.u.uid) push(uid, r.u.uid, 25, name(r.u.uid) + " removed you from a circle", in(c), c.id, 0, 0, null);
            }
        }
        touch(c);
        return m();
    }

    private void leave(Circle c, long uid) {
        c.members.remove(uid);
        c.former.add(uid);
        if (c.members.isEmpty()) c.status = "deleted";
        touch(c);
    }

    private Object circles(Req r) {
        long token = L(r.p("syncToken"));
        int limit = (int) Math.max(1, Math.min(1000, r.l("limit") == 0 ? 1000 : r.l("limit")));
        List<Circle> mine = s.circles.values().stream()
                .filter(c -> c.ver > token && (c.members.contains(r.u.uid) || c.former.contains(r.u.uid)))
                .sorted(Comparator.comparingLong(c -> c.ver)).collect(Collectors.toList());
        List<Object> records = new ArrayList<>();
        long last = token;
        for (Circle c : mine.subList(0, Math.min(limit, mine.size()))) {
            boolean gone = !c.members.contains(r.u.uid) || c.status.equals("deleted");
            records.add(m("id", c.id, "status", gone ? "deleted" : "normal", "eTag", c.ver,
                    "contentJson", gone ? "{}" : gson.toJson(circleContent(c))));
            last = c.ver;
        }
        return m("hasMore", mine.size() > limit, "syncToken", String.valueOf(last), "records", records);
    }

    private Map<String, Object> circleContent(Circle c) {
        Map<String, Object> out = m("circleId", c.id, "circleName", c.name, "type", c.type, "creator", c.creator,
                "createTime", c.created, "modifyTime", c.modified, "eTag", c.ver, "status", c.status,
                "members", m("members", c.members.stream().map(String::valueOf).collect(Collectors.toList())));
        s.shares.values().stream().filter(x -> x.circle == c.id && x.status.equals("normal"))
                .max(Comparator.comparingLong(x -> x.created)).ifPresent(x -> {
                    Map<String, Object> info = new LinkedHashMap<>();
                    x.images.forEach(id -> info.put(String.valueOf(id), imageInfo(id)));
                    out.put("latestCircleDetailRecord", m("shareId", x.id, "status", x.status, "fromUser", String.valueOf(x.from),
                            "imageIds", m("imageIds", x.images.stream().map(String::valueOf).collect(Collectors.toList()),
                                    "imageIdToInfo", info)));
                });
        out.put("circleCollectList", m("circleCollectList", c.collects.stream().map(k -> m("creator", k.creator,
                "imgId", k.img, "collectId", k.id, "faceFeature", k.feature, "contributorList", k.contrib.entrySet().stream()
                        .map(e -> m("userId", e.getKey(), "status", e.getValue())).collect(Collectors.toList())))
                .collect(Collectors.toList())));
        return out;
    }

    Map<String, Object> imageInfo(long id) {
        Image i = s.images.get(id);
        return i == null ? m("id", id) : m("id", id, "orientation", i.orientation, "width", i.width, "length", i.length,
                "dateTaken", i.dateTaken, "storageType", i.storageType);
    }

    private Object circleDetail(Req r) {
        Circle c = member(r, r.l("circleId"));
        if (c == null) return noAuthority();
        long token = L(r.p("syncToken"));
        int limit = (int) Math.max(1, Math.min(1000, r.l("limit") == 0 ? 1000 : r.l("limit")));
        List<Share> list = s.shares.values().stream().filter(x -> x.circle == c.id && x.ver > token)
                .sorted(Comparator.comparingLong(x -> x.ver)).collect(Collectors.toList());
        List<Object> records = new ArrayList<>();
        long last = token;
        for (Share x : list.subList(0, Math.min(limit, list.size()))) {
            Map<String, Object> content = m("fromUser", String.valueOf(x.from), "createTime", x.created, "modifyTime", x.modified,
                    "sortTime", x.created, "imageIds", x.images.stream().map(this::imageInfo).collect(Collectors.toList()));
            if (x.eventId > 0) {
                content.put("eventId", x.eventId);
                content.put("eventName", x.eventName);
            }
            records.add(m("id", x.id, "type", "image", "status", x.status, "contentJson", gson.toJson(content)));
            last = x.ver;
        }
        return m("hasMore", list.size() > limit, "syncToken", String.valueOf(last), "records", records);
    }

    private Object withdraw(Req r) {
        Circle c = member(r, r.id(1));
        Share x = s.shares.get(r.id(2));
        if (c == null || x == null || x.circle != c.id || x.from != r.u.uid) return noAuthority();
        if (x.status.equals("deleted")) return new Err(86122, "already withdrawn");
        x.status = "deleted";
        x.modified = System.currentTimeMillis();
        x.ver = bump();
        touch(c);
        return m();
    }

    // ------------------------------------------------------------------ shares

    /** Makes a share of the caller's listed images in circle c; null when no listed image is known. */
    Share share(Req r, Circle c, List<Long> imageIds, int recommendType, Event e, boolean v2) {
        List<Long> known = imageIds.stream().filter(s.images::containsKey).distinct().collect(Collectors.toList());
        if (known.isEmpty()) return null;
        Share x = new Share();
        x.id = next();
        x.circle = c.id;
        x.from = r.u.uid;
        x.created = x.modified = System.currentTimeMillis();
        x.ver = bump();
        x.recommendType = recommendType;
        x.images.addAll(known);
        if (e != null) {
            x.eventId = e.eventId;
            x.eventName = e.eventName;
        }
        s.shares.put(x.id, x);
        touch(c);
        for (long uid : c.members) {
            if (uid == r.u.uid) continue;
            Rel rl = rel(uid, r.u.uid);
            rl.newImg += known.size();
            rl.ver = bump();
            push(uid, r.u.uid, v2 ? 32 : 5, name(r.u.uid) + " shared " + known.size() + " photos",
                    e == null ? in(c) : e.eventName, c.id, x.id, 0,
                    e == null ? null : m("pushType", "event", "description", e.description, "circleName", c.name));
        }
        return x;
    }

    /** share / share_v2 with circleId or targetUsers; data.result: the share link when a target is no user yet. */
    private Object sendShare(Req r, List<Long> imageIds, String v2) {
        int type = (int) r.l("recommendType");
        Circle c;
        String link = null;
        if (r.p("circleId") != null && !r.p("circleId").isEmpty()) {
            c = member(r, r.l("circleId"));
            if (c == null) return noAuthority();
        } else {
            Object raw = obj(r.p("targetUsers")).get("users");
            List<Object> users = raw instanceof List<?> l ? new ArrayList<>(l) : arr(r.p("targetUsers"));
            Set<Long> targets = new LinkedHashSet<>();
            boolean outsider = false;
            for (Object t : users) {
                Long uid = t instanceof Map ? target(castMap(t)) : null;
                if (uid == null) outsider = true;
                else if (uid != r.u.uid) targets.add(uid);
            }
            if (targets.isEmpty() && !outsider) return invalid("targetUsers");
            c = null;
            if (targets.size() == 1) {
                long dlg = rel(r.u.uid, targets.iterator().next()).dialog;
                c = dlg > 0 ? s.circles.get(dlg) : null;
            }
            if (c == null) c = newCircle(r.u.uid, targets, null, "circle");
            if (outsider) link = "NewFaceShare";
        }
        Share x = imageIds.isEmpty() ? null : share(r, c, imageIds, type, null, v2 != null);
        if (x == null && v2 == null) return invalid("imageIds");
        if (link != null) link = codeUrl(r, code(r, link, c.id, x == null ? 0 : x.id, 0));
        long sid = x == null ? 0 : x.id;
        return m("id", sid, "shareId", sid, "circleId", c.id,
                "result", link != null ? link : v2 != null ? m("shareId", sid, "circleId", c.id) : "circleId:" + c.id + ",shareId:" + sid);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) { return (Map<String, Object>) o; }

    private Object shareV2(Req r) {
        List<Long> send = new ArrayList<>();
        for (Object o : arr(r.p("imagesToSend"))) if (o instanceof Map) send.addAll(ids(castMap(o).get("imageIds")));
        send.addAll(ids(arr(r.p("imagesWithoutPeople"))));
        for (Object o : arr(r.p("imagesToIgnore"))) if (o instanceof Map) r.u.ignored.addAll(ids(castMap(o).get("imageIds")));
        Share old = s.shares.get(r.l("shareId"));
        if (old != null && old.from == r.u.uid && old.status.equals("normal") && !send.isEmpty()) {
            send.stream().filter(s.images::containsKey).filter(id -> !old.images.contains(id)).forEach(old.images::add);
            old.modified = System.currentTimeMillis();
            old.ver = bump();
            touch(s.circles.get(old.circle));
            return m("id", old.id, "shareId", old.id, "result", m("shareId", old.id, "circleId", old.circle));
        }
        if (send.isEmpty()) return m("result", m());
        return sendShare(r, send, "v2");
    }

    private Object comment(Req r) {
        Share x = s.shares.get(r.l("shareId"));
        long cid = r.p("circleId") != null ? r.l("circleId") : x == null ? 0 : x.circle;
        Circle c = member(r, cid);
        if (c == null) return noAuthority();
        if (x == null || x.circle != c.id) return invalid("shareId");
        Comment k = new Comment();
        k.circle = c.id;
        k.share = x.id;
        k.from = r.u.uid;
        k.time = System.currentTimeMillis();
        k.replyTo = r.l("replyTo");
        k.content = Objects.toString(r.p("content"), "");
        k.type = (int) Math.max(1, r.l("commentType"));
        s.comments.add(k);
        Set<Long> to = new LinkedHashSet<>(List.of(x.from));
        if (k.replyTo > 0) to.add(k.replyTo);
        s.comments.stream().filter(o -> o.share == x.id).forEach(o -> to.add(o.from));
        to.remove(r.u.uid);
        to.retainAll(c.members);
        for (long uid : to) push(uid, r.u.uid, 10, name(r.u.uid) + " commented", k.content, c.id, 0, x.id, null);
        return m();
    }

    // ------------------------------------------------------------------ files

    private Object requestUpload(Req r, String kind) {
        Map<String, Object> data = r.p("data") != null ? obj(r.p("data")) : m("storage", obj(r.p("storage")));
        Map<String, Object> storage = sub(data, "storage"), content = sub(data, "content"), kss = sub(storage, "kss");
        String sha1 = Objects.toString(kss.get("sha1"), Objects.toString(storage.get("sha1"), ""));
        String photo = Objects.toString(content.get("sha1"), sha1);
        long owner = r.u == null ? 0 : r.u.uid, circle = r.l("circleId");
        if ((kind.equals("circle") || kind.equals("replace")) && member(r, circle) == null) return noAuthority();
        Image existing = null;
        switch (kind) {
            case "circle" -> existing = s.images.values().stream().filter(i -> i.blob != 0 && i.owner == owner && i.circle == circle
                    && photo.equals(i.photo) && "thumbnail".equals(r.p("type")) == i.storageType.equals("thumbnail")).findFirst().orElse(null);
            case "replace" -> {
                Image i = s.images.get(r.l("imageId"));
                if (i == null || i.owner != owner) return invalid("imageId");
                if (sha1.equals(i.sha1) && i.storageType.equals("normal")) existing = i;
            }
            case "matchface" -> existing = r.person.matchFace == null ? null : s.images.get(r.person.matchFace);
            case "avatar" -> existing = r.u.avatar == null ? null : s.images.get(r.u.avatar);
            default -> { }
        }
        if (existing != null && sha1.equals(existing.sha1)) return m("exists", true, "info", m("id", String.valueOf(existing.id)));
        if (kind.equals("scan")) {
            Scan sc = s.scans.values().stream().filter(x -> x.owner == owner && sha1.equals(s.images.get(x.image).sha1))
                    .findFirst().orElse(null);
            if (sc != null) return m("exists", true, "scanFaceRecord", gson.toJson(scanRecord(sc)));
        }
        Upload up = new Upload();
        up.id = Long.toString(next(), 36);
        up.kind = kind;
        up.sha1 = sha1;
        up.owner = owner;
        up.person = r.person;
        up.circle = circle;
        up.share = r.l("shareId");
        up.overwrite = r.b("confirmOverwrite");
        Image i = kind.equals("replace") ? s.images.get(r.l("imageId")) : new Image();
        if (!kind.equals("replace")) {
            i.id = next();
            i.owner = owner;
            i.circle = circle;
            i.kind = kind;
            i.sha1 = sha1;
            i.photo = photo;
            Map<String, Object> exif = sub(storage, "exifInfo");
            i.width = (int) L(exif.get("imageWidth"));
            i.length = (int) L(exif.get("imageLength"));
            i.orientation = (int) L(exif.get("orientation"));
            i.dateTaken = L(content.getOrDefault("dateTaken", storage.get("dateTaken")));
            if (i.dateTaken <= 0) i.dateTaken = System.currentTimeMillis();
            i.storageType = "thumbnail".equals(r.p("type")) ? "thumbnail" : "normal";
            s.images.put(i.id, i);
        }
        up.image = i.id;
        s.uploads.put(up.id, up);
        Map<String, Object> out = m("exists", false, "info", m("id", String.valueOf(i.id)),
                "kss", m("uploadId", up.id, "uploadUrl", "https://" + r.host + "/kss/upload/" + up.id));
        if (kind.equals("scan")) out.put("scanFaceRecord", m("face", m("galleryInfo", m("id", String.valueOf(i.id)))));
        return out;
    }

    private Object commit(Req r) throws Exception {
        Upload up = s.uploads.get(Objects.toString(sub(obj(r.p("storage")), "kss").get("uploadId"), ""));
        if (up == null || up.data == null) return invalid("storage");
        if (!up.sha1.isEmpty() && !up.sha1.equalsIgnoreCase(sha1(up.data))) return invalid("sha1 of the uploaded bytes");
        Image i = s.images.get(up.image);
        List<Faces.Face> found = faces.detect(up.data);
        if (up.kind.equals("matchface")) {
            if (found.isEmpty()) return new Err(86071, "no face");
            if (found.size() > 1) return new Err(86069, "too many faces");
            Faces.Face old = face(up.person);
            if (old != null && !up.overwrite && Faces.similarity(found.get(0), old) < MAY) {
                return new Err(86070, "face changed");
            }
        }
        if (up.kind.equals("scan") && found.isEmpty()) return new Err(86100, "no face in the image");
        s.uploads.remove(up.id);
        long blob = next();
        s.blobs.put(blob, up.data);
        i.blob = blob;
        i.sha1 = up.sha1.isEmpty() ? sha1(up.data) : up.sha1;
        switch (up.kind) {
            case "replace" -> {
                i.storageType = "normal";
                Share x = s.shares.get(up.share);
                if (x != null && x.images.contains(i.id)) {
                    x.modified = System.currentTimeMillis();
                    x.ver = bump();
                }
                Circle c = s.circles.get(i.circle);
                if (c != null) touch(c);
            }
            case "matchface" -> {
                up.person.matchFace = i.id;
                up.person.computed = false;
            }
            case "avatar" -> s.users.get(up.owner).avatar = i.id;
            case "scan" -> {
                Scan sc = new Scan();
                sc.id = next();
                sc.owner = up.owner;
                sc.image = i.id;
                sc.created = System.currentTimeMillis();
                s.scans.put(sc.id, sc);
                return scanRecord(sc);
            }
            default -> { }
        }
        return m("content", m("id", String.valueOf(i.id)));
    }

    Map<String, Object> scanRecord(Scan sc) {
        List<Object> infos = faces.of(s.images.get(sc.image).blob).stream().map(f -> m("facePos", facePos(f)))
                .collect(Collectors.toList());
        return m("id", sc.id, "createTime", sc.created, "status", sc.status, "face", m("galleryInfo", m("id", String.valueOf(sc.image)),
                "faceInfo", m("faceInfos", infos)));
    }

    static Map<String, Object> facePos(Faces.Face f) {
        return m("faceXScale", f.x, "faceYScale", f.y, "faceWScale", f.w, "faceHScale", f.h);
    }

    /** The face of a person's matchface image (its largest), or null when they have none. */
    Faces.Face face(Person p) {
        Image i = p == null || p.matchFace == null ? null : s.images.get(p.matchFace);
        List<Faces.Face> found = i == null || i.blob == 0 ? List.of() : faces.of(i.blob);
        return found.isEmpty() ? null : found.get(0);
    }

    static String sha1(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
