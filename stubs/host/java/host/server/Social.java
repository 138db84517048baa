/*
 * Part of the replacement server (see ReplacementServer): friends, contacts, asking for photos and the
 * recommendations computed from stored images, act-send face search, anonymous users, notifications, share codes.
 */
package host.server;

import host.server.ReplacementServer.*;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import static host.server.ReplacementServer.*;

final class Social {
    private final ReplacementServer sv;

    private Social(ReplacementServer sv) { this.sv = sv; }

    static void routes(ReplacementServer sv) {
        Social x = new Social(sv);
        // friends and contacts
        sv.route("GET", U + "friends/info", 'U', x::friendsInfo);
        sv.route("POST", U + "friends/info/count", 'U', r -> {
            Rel rl = sv.rel(r.u.uid, r.l("friend"));
            rl.newImg = 0;
            rl.ver = sv.bump();
            return m();
        });
        sv.route("GET", U + "friend/names", 'U', r -> {
            Map<String, Object> names = new LinkedHashMap<>();
            for (long uid : ids(r.p("friendUserIdList"))) {
                User u = sv.s.users.get(uid);
                if (u != null && !u.name.isEmpty()) names.put(String.valueOf(uid), u.name);
            }
            return m("userIdToUserNameMap", names);
        });
        sv.route("POST", U + "friend/(\\d+)/friendrequest", 'U', r -> {
            long other = r.id(1);
            if (!sv.s.users.containsKey(other) || !sv.rel(other, r.u.uid).knows) return invalid("no friend request from " + other);
            x.know(r.u.uid, other);
            User me = r.u;
            return m("imgCount", x.gallery(other).stream().filter(i -> x.likeness(i, me) >= MAY).count());
        });
        sv.route("POST", U + "friend/(\\d+)/config", 'U', r -> {
            Rel rl = sv.rel(r.u.uid, r.id(1));
            Object auto = sv.obj(r.p("configJson")).get("autoSend");
            if (!(auto instanceof Boolean)) return invalid("configJson");
            rl.autoSend = (Boolean) auto;
            rl.cfgVer = sv.bump();
            return m();
        });
        sv.route("GET", U + "configs", 'U', r -> {
            long token = L(r.p("syncToken"));
            List<Map.Entry<Long, Rel>> list = sv.s.rels.getOrDefault(r.u.uid, Map.of()).entrySet().stream()
                    .filter(e -> e.getValue().autoSend != null && e.getValue().cfgVer > token)
                    .sorted(Comparator.comparingLong(e -> e.getValue().cfgVer)).collect(Collectors.toList());
            int limit = (int) Math.max(1, r.l("limit") == 0 ? 50 : r.l("limit"));
            List<Object> records = new ArrayList<>();
            long last = token;
            for (Map.Entry<Long, Rel> e : list.subList(0, Math.min(limit, list.size()))) {
                records.add(m("id", e.getKey(), "contentJson", sv.gson.toJson(m("autoSend", e.getValue().autoSend))));
                last = e.getValue().cfgVer;
            }
            return m("records", records, "syncToken", String.valueOf(last), "hasMore", list.size() > limit);
        });
        sv.route("POST", U + "friend/(\\d+)/share/empty", 'U', r -> {
            if (!sv.s.users.containsKey(r.id(1))) return invalid("user");
            sv.push(r.id(1), r.u.uid, 29, sv.name(r.u.uid) + " will send you photos of you later", "They have none of you yet",
                    0, 0, 0, null);
            return m();
        });
        sv.route("GET", U + "client", 'U', r -> {
            User u = sv.s.users.get(r.l("targetUserId"));
            return m("accessTime", u == null || u.access == 0 ? -1 : u.access);
        });
        sv.route("GET", U + "phoneToUId", 'U', r -> {
            Long uid = sv.phoneUser(r.p("phoneNum"));
            return m("result", uid == null ? "" : String.valueOf(uid));
        });
        sv.route("POST", U + "contacts", 'U', r -> x.contacts(r, r.u));
        sv.route("POST", A + "([^/]+)/contacts", 'A', r -> x.contacts(r, r.anon));
        sv.route("POST", U + "invite", 'U', r -> {
            Long to = sv.target(sv.obj(r.p("targetUser")));
            if (to != null && to != r.u.uid) {
                x.know(r.u.uid, to);
                if (r.b("withAskRequest")) x.ask(r, r.u, String.valueOf(to));
            }
            return m();
        });
        sv.route("POST", U + "invite/askee", 'U', r -> {
            long id = r.l("targetUser");
            if (sv.s.users.containsKey(id) && id != r.u.uid) x.know(r.u.uid, id);
            return m();
        });
        // asking for photos
        sv.route("GET", U + "askees", 'U', r -> x.askees(r.u, r.u.uid, r.b("includeNoImageContact"), r.b("perhaps")));
        sv.route("GET", A + "([^/]+)/askees", 'A', r -> x.askees(r.anon, null, true, false));
        sv.route("POST", U + "askees/compute", 'U', r -> compute(r.u));
        sv.route("POST", A + "([^/]+)/askees/compute", 'A', r -> compute(r.anon));
        sv.route("GET", U + "askees/compute/status", 'U', r -> m("status", status(r.u)));
        sv.route("GET", A + "([^/]+)/askees/compute/status", 'A', r -> m("status", status(r.anon)));
        sv.route("POST", U + "askees/([^/]+)/ask", 'U', r -> {
            x.ask(r, r.u, r.g(1));
            return m("url", sv.codeUrl(r, sv.code(r, "AskImage", 0, 0, 0)));
        });
        sv.route("POST", U + "url_v2", 'U', r ->
                m("url", sv.codeUrl(r, sv.code(r, "AskImage".equals(r.p("type")) ? "AskImage" : "Invite", 0, 0, 0))));
        sv.route("GET", U + "askers/(\\d+)/classifiedImages", 'U', r -> {
            User asker = sv.user(r.id(1));
            List<Image> mine = x.forAsker(r.u, asker, r.b("showIgnored"), MAY);
            List<Image> best = mine.stream().filter(i -> x.likeness(i, asker) >= MUST).collect(Collectors.toList());
            mine.removeAll(best);
            return m("bestRecommends", x.recommends(asker, "MustBe", best), "otherRecommends", x.recommends(asker, "MayBe", mine));
        });
        sv.route("GET", U + "askers/(\\d+)/images/perhaps", 'U', r -> {
            User asker = sv.user(r.id(1));
            List<Image> list = x.forAsker(r.u, asker, false, PERHAPS).stream().filter(i -> x.likeness(i, asker) < MAY)
                    .skip(r.l("start")).limit(r.l("limit") == 0 ? 1000 : r.l("limit")).collect(Collectors.toList());
            return m("perhapsRecommends", x.recommends(asker, "Perhaps", list));
        });
        sv.route("GET", U + "askers/(\\d+)/images_v2", 'U', r -> {
            User asker = sv.user(r.id(1));
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            for (Image i : x.forAsker(r.u, asker, false, MAY)) {
                byDay.computeIfAbsent(day(i.dateTaken), k -> new ArrayList<>()).add(x.item(i, String.valueOf(asker.uid), sv.face(asker)));
            }
            List<Object> records = new ArrayList<>();
            byDay.forEach((d, list) -> records.add(m("date", d, "images", list)));
            return m("records", records);
        });
        sv.route("GET", U + "images/date", 'U', r -> m("idList", x.gallery(r.u.uid).stream()
                .filter(i -> day(i.dateTaken).equals(r.p("date"))).map(i -> String.valueOf(i.id)).collect(Collectors.toList())));
        sv.route("GET", U + "gallery/displayinfo", 'U', r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (long id : ids(sv.arr(r.p("imageIds")))) {
                Image i = sv.s.images.get(id);
                if (i != null && i.owner == r.u.uid) out.put(String.valueOf(id), m("width", i.width, "length", i.length,
                        "dateTaken", i.dateTaken, "orientation", i.orientation));
            }
            return m("displayInfoMap", out);
        });
        sv.route("POST", U + "newimage/status", 'U', r -> {
            for (Object o : sv.arr(r.p("imagesToIgnore"))) if (o instanceof Map) r.u.ignored.addAll(ids(castMap(o).get("imageIds")));
            return m();
        });
        sv.route("POST", U + "newimage/group/status", 'U', r -> {
            r.u.ignored.addAll(ids(r.p("imagesToIgnore")));
            return m();
        });
        sv.route("DELETE", U + "newimage/([^/]+)", 'U', r -> {
            if (!r.g(1).equals(r.p("id")) || !List.of("face", "groupphoto").contains(r.p("type"))) return invalid("id, type");
            return r.u.closedNewImages.add(r.p("type") + "/" + r.g(1)) ? m() : invalid("no such record: " + r.g(1));
        });
        sv.route("POST", U + "images/date/prepare", 'U', x::oldDays);
        sv.route("GET", U + "dayoflastyear/date/([^/]+)/records", 'U', x::lastYear);
        // act-send: search own images for the face of an uploaded photo
        sv.route("GET", U + "cloudimage/status", 'U', r -> m("result", !x.gallery(r.u.uid).isEmpty()));
        sv.route("GET", U + "scanface/progress", 'U', r -> m("result", x.gallery(r.u.uid).isEmpty() ? "0" : "100"));
        sv.route("POST", U + "scanface/(\\d+)/faces/(\\d+)", 'U', r -> {
            Scan sc = sv.s.scans.get(r.id(1));
            if (sc == null || sc.owner != r.u.uid || r.id(2) >= sv.faces.of(sv.s.images.get(sc.image).blob).size()) {
                return invalid("scan face");
            }
            sc.chosen = (int) r.id(2);
            sc.status = "Searching";
            return m();
        });
        sv.route("GET", U + "scanface/(\\d+)", 'U', r -> {
            Scan sc = sv.s.scans.get(r.id(1));
            if (sc == null || sc.owner != r.u.uid) return new Err(86100, "no such scan");
            Map<String, Object> rec = sv.scanRecord(sc);
            if (sc.chosen >= 0) {
                Faces.Face face = sv.faces.of(sv.s.images.get(sc.image).blob).get(sc.chosen);
                List<Image> all = x.gallery(r.u.uid).stream().filter(i -> x.likeness(i, face) >= PERHAPS).collect(Collectors.toList());
                List<Image> sure = all.stream().filter(i -> x.likeness(i, face) >= MAY).collect(Collectors.toList());
                all.removeAll(sure);
                sc.status = "Searched";
                rec.put("status", sc.status);
                rec.put("images", x.recommends(String.valueOf(sc.id), "", "MustBe", sure, face));
                rec.put("perhapsImages", x.recommends(String.valueOf(sc.id), "", "Perhaps", all, face));
            }
            return m("record", rec);
        });
        sv.route("GET", U + "scanface/(\\d+)/thumbnail", 'U', r -> {
            Scan sc = sv.s.scans.get(r.id(1));
            return sc == null || sc.owner != r.u.uid ? invalid("scanId") : m("url", sv.blobLink(r, sv.s.images.get(sc.image).blob));
        });
        sv.route("GET", U + "scanface/(\\d+)/progress/count", 'U', r -> {
            Scan sc = sv.s.scans.get(r.id(1));
            return sc == null || sc.owner != r.u.uid ? invalid("scanId")
                    : m("result", sc.status.equals("Choosing") ? 0 : x.gallery(r.u.uid).size());
        });
        // anonymous users
        sv.route("POST", A + "register", 'N', r -> {
            Anon a = new Anon(String.valueOf(sv.next()), Long.toString(Math.abs(new Random().nextLong()), 36));
            sv.s.anons.put(a.id, a);
            return m("anonymousUserId", a.id, "password", a.pwd);
        });
        sv.route("POST", U + "anonymous/([^/]+)/copy", 'U', r -> {
            Anon a = sv.s.anons.get(r.g(1));
            if (a == null || !a.pwd.equals(r.p("password"))) return new Err(401, "anonymous user unknown");
            Image theirs = a.matchFace == null ? null : sv.s.images.get(a.matchFace);
            Faces.Face mine = sv.face(r.u), face = sv.face(a);
            if (mine != null && face != null && !r.b("confirmOverwrite") && Faces.similarity(mine, face) < MAY) {
                return new Err(86070, "face changed");
            }
            if (theirs != null) {
                theirs.owner = r.u.uid;
                r.u.matchFace = theirs.id;
            }
            r.u.contacts.putAll(a.contacts);
            a.asked.forEach(r.u.asked::putIfAbsent);
            r.u.computed |= a.computed;
            a.bound = r.u.uid;
            return m();
        });
        // notifications and share codes
        sv.route("GET", U + "push", 'U', r -> {
            List<Object> out = new ArrayList<>();
            for (int i = sv.s.pushes.size() - 1; i >= 0; i--) {
                Push p = sv.s.pushes.get(i);
                if (p.to == r.u.uid) out.add(m("pushId", p.pushId, "type", m("value", p.type), "status", p.status,
                        "time", p.time, "data", p.data));
            }
            return m("result", out);
        });
        sv.route("POST", U + "push/bind", 'U', r -> {
            r.u.regId = r.p("regId");
            r.u.deviceId = r.p("deviceId");
            sv.s.regIds.put(r.u.regId, r.u.uid);
            sv.deliver(r.u);
            return m();
        });
        sv.route("POST", U + "push/(\\d+)", 'U', r -> {
            Push p = sv.s.pushes.stream().filter(q -> q.pushId == r.id(1) && q.to == r.u.uid).findFirst().orElse(null);
            if (p == null) return invalid("pushId");
            p.status = (int) r.l("status");
            return m();
        });
        sv.route("DELETE", U + "push", 'U', r -> {
            sv.s.pushes.removeIf(p -> p.to == r.u.uid);
            return m();
        });
        sv.route("POST", U + "code/([^/]+)/verify", 'U', x::verify);
    }

    // ------------------------------------------------------------------ friends

    /** a adds b; when b already added a they become friends, with a dialog circle between them. */
    void know(long a, long b) {
        Rel ab = sv.rel(a, b), ba = sv.rel(b, a);
        if (ab.knows) return;
        ab.knows = true;
        ab.modified = ba.modified = System.currentTimeMillis();
        ab.ver = sv.bump();
        ba.ver = sv.bump();
        sv.user(b);
        if (ba.knows) {
            if (ab.dialog == 0) {
                Circle d = sv.newCircle(a, List.of(b), null, "dialog");
                ab.dialog = ba.dialog = d.id;
            }
            sv.push(b, a, 16, sv.name(a) + " accepted your friend request", "You can share photos with each other now",
                    0, 0, 0, null);
        } else {
            sv.push(b, a, 15, sv.name(a) + " wants to be your friend", "Accept to share photos with each other", 0, 0, 0, null);
        }
    }

    private Object friendsInfo(Req r) {
        String tok = r.p("syncToken");
        long token = 0;
        if (tok != null && !tok.isBlank()) {
            Object extra = sv.obj(tok).get("syncExtraInfo");
            if (extra == null || !extra.toString().matches("\\d+")) return invalid("syncToken");
            token = Long.parseLong(extra.toString());
        }
        long from = token;
        List<Long> others = new ArrayList<>();
        sv.s.rels.getOrDefault(r.u.uid, Map.of()).forEach((b, rl) -> {
            if (rl.knows || sv.rel(b, r.u.uid).knows) others.add(b);
        });
        List<Long> changed = others.stream().filter(b -> sv.rel(r.u.uid, b).ver > from)
                .sorted(Comparator.comparingLong(b -> sv.rel(r.u.uid, b).ver)).collect(Collectors.toList());
        int limit = (int) Math.max(1, r.l("limit") == 0 ? 1000 : r.l("limit"));
        List<Object> records = new ArrayList<>();
        long last = token;
        for (long b : changed.subList(0, Math.min(limit, changed.size()))) {
            Rel ab = sv.rel(r.u.uid, b);
            records.add(m("id", b, "type", "friend", "status", "normal", "eTag", String.valueOf(ab.ver),
                    "contentJson", sv.gson.toJson(m("newImgCount", ab.newImg, "friendModifyTime", ab.modified,
                            "knownByFriend", sv.rel(b, r.u.uid).knows, "knowFriend", ab.knows, "dialogId", ab.dialog))));
            last = ab.ver;
        }
        return m("hasMore", changed.size() > limit, "syncToken", m("syncTag", last, "syncExtraInfo", String.valueOf(last)),
                "records", records);
    }

    private Object contacts(Req r, Person p) {
        List<Object> list = sv.arr(r.p("contacts"));
        if (list.isEmpty() && !"[]".equals(Objects.toString(r.p("contacts"), "").trim())) return invalid("contacts");
        if (r.b("firstTime")) p.contacts.clear();
        for (Object o : list) {
            if (!(o instanceof Map)) continue;
            Map<String, Object> c = castMap(o);
            String phone = Objects.toString(c.get("phoneNumber"), "").replaceAll("[^0-9+]", "");
            if (phone.isEmpty()) continue;
            p.contacts.put(phone, Objects.toString(c.get("name"), ""));
            sv.bindPhone(phone, null, (String) c.get("name"));
        }
        return m();
    }

    // ------------------------------------------------------------------ recommendations

    /** Committed circle images the user owns, newest first. */
    List<Image> gallery(long owner) {
        return sv.s.images.values().stream().filter(i -> i.owner == owner && i.blob != 0 && "circle".equals(i.kind))
                .sorted(Comparator.comparingLong((Image i) -> i.dateTaken).reversed()).collect(Collectors.toList());
    }

    /** How much the face of person p (or face) shows in image i: its best face's similarity, 0 when none. */
    double likeness(Image i, Person p) { return likeness(i, sv.face(p)); }

    double likeness(Image i, Faces.Face face) {
        return Faces.similarity(Faces.best(sv.faces.of(i.blob), face), face);
    }

    /** The owner's images showing the asker at least min alike, not yet shared with the asker nor (unless shown) ignored. */
    List<Image> forAsker(User owner, User asker, boolean showIgnored, double min) {
        Set<Long> sent = sv.s.shares.values().stream().filter(x -> x.from == owner.uid && x.status.equals("normal")
                && sv.s.circles.get(x.circle).members.contains(asker.uid)).flatMap(x -> x.images.stream()).collect(Collectors.toSet());
        return gallery(owner.uid).stream().filter(i -> !sent.contains(i.id) && (showIgnored || !owner.ignored.contains(i.id))
                && likeness(i, asker) >= min).collect(Collectors.toList());
    }

    /** Image i as a recommendation of the face: the box of its face most like it. */
    Map<String, Object> item(Image i, String peopleId, Faces.Face face) {
        Faces.Face f = Faces.best(sv.faces.of(i.blob), face);
        Map<String, Object> out = m("imgId", String.valueOf(i.id), "faceId", String.valueOf(i.id),
                "orientation", i.orientation, "dateTaken", i.dateTaken, "peopleId", peopleId);
        if (f != null) out.putAll(facePos(f));
        out.put("displayInfo", m("width", i.width, "length", i.length));
        return out;
    }

    List<Object> recommends(User asker, String tag, List<Image> imgs) {
        return recommends(String.valueOf(asker.uid), asker.name, tag, imgs, sv.face(asker));
    }

    List<Object> recommends(String peopleId, String name, String tag, List<Image> imgs, Faces.Face face) {
        if (imgs.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(List.of(m("recommendId", peopleId, "peopleName", name, "similarityTag", tag,
                "imgs", m("imgList", imgs.stream().map(i -> item(i, peopleId, face)).collect(Collectors.toList())))));
    }

    private static Object compute(Person p) {
        p.computed = true;
        return m();
    }

    private static String status(Person p) { return p.computed ? "finished" : "failed"; }

    private Object askees(Person p, Long self, boolean includeNoImage, boolean perhaps) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (self != null) {
            sv.s.rels.getOrDefault(self, Map.of()).keySet().stream().filter(b -> sv.friends(self, b))
                    .forEach(b -> out.put(String.valueOf(b), askee(p, b, "friend", "", "")));
        }
        p.contacts.forEach((phone, name) -> {
            Long uid = sv.phoneUser(phone);
            if (uid != null && !uid.equals(self)) {
                out.computeIfAbsent(String.valueOf(uid), k -> askee(p, uid, "local_contact", name, phone));
            } else if (uid == null) {
                long id = sv.s.contactIds.computeIfAbsent(phone, k -> 2_000_000_000L + sv.s.contactIds.size());
                out.put(String.valueOf(id), m("type", "local_contact", "id", String.valueOf(id), "name", name, "contactName", name,
                        "phoneNumber", phone, "asked", p.asked.containsKey(String.valueOf(id)), "matchedCount", 0,
                        "ketaUser", false, "askeeImgUpdated", false, "newContactAdded", false));
            }
        });
        if (perhaps) {
            List<Object> list = sv.s.users.keySet().stream().filter(b -> !b.equals(self) && !out.containsKey(String.valueOf(b)))
                    .map(b -> askee(p, b, "keta_user", "", "")).filter(a -> L(a.get("matchedCount")) > 0).collect(Collectors.toList());
            return m("perhapsAskees", list);
        }
        List<Map<String, Object>> list = out.values().stream().filter(a -> includeNoImage || L(a.get("matchedCount")) > 0)
                .collect(Collectors.toList());
        long total = list.stream().mapToLong(a -> L(a.get("matchedCount"))).sum();
        return m("noFace", p.matchFace == null, "estimateImgCount", String.valueOf(total), "askees", list,
                "askeeStatistic", m("totalCount", list.size(), "newOpenCount", list.stream().filter(a -> (Boolean) a.get("ketaUser")).count(),
                        "allAvailableTime", 0));
    }

    private Map<String, Object> askee(Person p, long uid, String type, String contactName, String phone) {
        Long askedAt = p.asked.get(String.valueOf(uid));
        List<Image> matched = gallery(uid).stream().filter(i -> likeness(i, p) >= MAY).collect(Collectors.toList());
        return m("type", type, "id", String.valueOf(uid), "name", sv.name(uid), "contactName", contactName, "phoneNumber", phone,
                "asked", askedAt != null, "matchedCount", matched.size(), "ketaUser", true,
                "askeeImgUpdated", askedAt != null && matched.stream().anyMatch(i -> i.id > askedAt), "newContactAdded", false);
    }

    /** p asks askee id for photos of them; a user hears of it. */
    void ask(Req r, Person p, String id) {
        p.asked.put(id, sv.s.seq);
        long uid = L(id);
        if (r.u != null && uid != r.u.uid && sv.s.users.containsKey(uid)) {
            sv.push(uid, r.u.uid, 19, sv.name(r.u.uid) + " asks you for photos of them", "Send them the photos of them you have",
                    0, 0, 0, null);
        }
    }

    /**
     * After connect: when the user's photos hold some taken on this day last year, tells them once a day with a
     * dayOfLastYearUpdate push whose Date is today, the key dayoflastyear/date/{date}/records takes.
     */
    private Object oldDays(Req r) {
        Calendar cal = Calendar.getInstance();
        String today = day(cal.getTimeInMillis());
        cal.add(Calendar.YEAR, -1);
        String target = day(cal.getTimeInMillis());
        long n = gallery(r.u.uid).stream().filter(i -> day(i.dateTaken).equals(target)).count();
        if (n > 0 && !today.equals(r.u.oldDaysTold)) {
            r.u.oldDaysTold = today;
            sv.push(r.u.uid, r.u.uid, 31, "On this day last year", n + " photos you took on "
                    + new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()), 0, 0, 0, m("Date", today));
        }
        return m();
    }

    private Object lastYear(Req r) throws Exception {
        String digits = r.g(1).replaceAll("\\D", "");
        if (digits.length() < 8) return invalid("date");
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(f.parse(digits.substring(0, 8)));
        cal.add(Calendar.YEAR, -1);
        String target = f.format(cal.getTime());
        List<Image> imgs = gallery(r.u.uid).stream().filter(i -> day(i.dateTaken).equals(target)).collect(Collectors.toList());
        List<Object> people = new ArrayList<>();
        for (long b : sv.s.rels.getOrDefault(r.u.uid, Map.of()).keySet()) {
            if (!sv.friends(r.u.uid, b)) continue;
            Faces.Face face = sv.face(sv.user(b));
            List<Object> detail = imgs.stream().filter(i -> likeness(i, face) >= MAY).map(i -> {
                Map<String, Object> d = m("galleryId", i.id);
                d.putAll(facePos(Faces.best(sv.faces.of(i.blob), face)));
                return d;
            }).collect(Collectors.toList());
            if (!detail.isEmpty()) people.add(m("peopleId", String.valueOf(b), "peopleDetail", detail));
        }
        return m("recordDate", cal.getTimeInMillis(), "imageList", imgs.stream().map(i -> m("id", i.id, "imageContent",
                m("exifInfo", m("orientation", i.orientation, "imageWidth", i.width, "imageLength", i.length))))
                .collect(Collectors.toList()), "peopleContentList", people);
    }

    private Object verify(Req r) {
        Code c = sv.s.codes.get(r.g(1));
        if (c == null || c.expire < System.currentTimeMillis()) return invalid("code");
        Circle circle = sv.s.circles.get(c.circleId);
        if (circle != null && !circle.status.equals("deleted") && circle.members.add(r.u.uid)) {
            circle.former.remove(r.u.uid);
            sv.touch(circle);
            sv.push(c.creator, r.u.uid, 33, sv.name(r.u.uid) + " joined your circle", in(circle), circle.id, 0, 0,
                    m("type", "addMember", "circleId", circle.id));
        } else if (c.circleId == 0 && c.creator != r.u.uid) {
            know(r.u.uid, c.creator);
            know(c.creator, r.u.uid);
        }
        return m("secretInfo", m("type", c.type, "creator", c.creator, "expireTime", c.expire,
                "eventShare", m("circleId", c.eventId > 0 ? c.circleId : 0, "eventId", c.eventId),
                "inviteToJoinCircleInfo", m("circleId", c.circleId)));
    }
}
