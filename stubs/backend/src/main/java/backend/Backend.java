// Stand-in for the app's backend (user, organization, team, showcase, leaderboard, learning-record and media hosts):
// not the real service; written for this project from the app's own calls (app/service2/*,
// app/cache/service/PropertyManagerService, AppValidationIntentService, the download code) and its model parsers.
// One HTTPS server on 127.0.0.1:443 answers every host name; the JVM reaches it through a hosts file
// (-Djdk.net.hosts.file=stubs/backend/hosts) and trusts its keystore's certificate.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend implements AutoCloseable {
    /** The host names the app calls (plus the media host used in the JSON); see the module's hosts file. */
    public static final List<String> HOSTS =
            List.of("backend.example", "api.example", "learning-record.example", "service.example", "media.example");
    static final String MEDIA = "https://media.example/files/";
    /** The app's FileType name of each media type (1 Image, 2 Pdf, 3 Video, 4 Course, 5 Other, 6 Audio, 7 Web, 8 Mentor, 9 Interactive). */
    static final String[] MEDIA_TYPES = {"", "Image", "Document", "Video", "Other", "Other", "Audio", "Other", "Other", "Other"};

    private final HttpsServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Map<String, Object>> orgs, users, teams, showcases = new ArrayList<>(), records = new ArrayList<>();
    private final Map<Long, Object[]> files = new HashMap<>(); // media id -> {name, file type, bytes}
    private final Map<String, Long> sessions = new HashMap<>(); // cookie "sid" -> user id
    // The app keeps cookies per host, so only backend.example sees the session cookie; requests to the
    // other hosts come without one and are served for the user who signed in last.
    private Long lastUser;
    private long nextRecord = 1, nextFile = 9001;
    private final Random random = new Random();

    /** Starts the server on 127.0.0.1:443 with the PKCS12 keystore's key; close() stops it. */
    public static Backend start(File keystore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return new Backend(ssl);
    }

    /** For tests: the media host fails the file of this media id once (null: none), so a download breaks part-way.
     *  A system property, since a test may see this class through another class loader than the server's. */
    public static void failMedia(Long mediaId) {
        if (mediaId == null) System.clearProperty("backend.failMedia");
        else System.setProperty("backend.failMedia", mediaId.toString());
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), args[1].toCharArray());
        System.out.println("Backend listening on https://127.0.0.1:443 for " + HOSTS);
    }

    private Backend(SSLContext ssl) throws IOException {
        Map<String, Object> seed = map(Json.parse(new String(resource("seed.json"), UTF_8)));
        orgs = maps(seed.get("organizations"));
        users = maps(seed.get("users"));
        teams = maps(seed.get("teams"));
        for (Object id : list(seed.get("showcases"))) {
            Map<String, Object> sc = map(Json.parse(new String(resource("showcase-" + id + ".json"), UTF_8)));
            showcases.add(sc);
            for (Map<String, Object> m : maps(map(sc.get("data")).get("media")))
                if (!files.containsKey(num(m, "id")))
                    files.put(num(m, "id"), new Object[] {str(m, "name"), MEDIA_TYPES[(int) num(m, "type")], resource("media/" + str(m, "name"))});
        }
        for (Map<String, Object> r : maps(seed.get("records"))) {
            Map<String, Object> withId = obj("id", nextRecord++);
            withId.putAll(r);
            records.add(withId);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
        pool.shutdownNow();
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IOException("Missing seed resource " + name);
            return in.readAllBytes();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** An error reply: {"message": ..., "code": ...} (the shape JsonErrorRequest reads). */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String message, String code) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Req {
        final String host, method, path, sid, contentType;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        String setCookie;

        Req(HttpExchange ex) throws IOException {
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null)
                for (String p : q.split("&")) {
                    int e = p.indexOf('=');
                    query.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), UTF_8));
                }
            Matcher m = Pattern.compile("(?:^|[;,]\\s*)sid=\"?([^;,\"]+)").matcher(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())));
            sid = m.find() ? m.group(1) : null;
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = ex.getRequestBody().readAllBytes();
        }

        Map<String, Object> json() {
            String t = new String(body, UTF_8).trim();
            return t.isEmpty() ? new LinkedHashMap<>() : map(Json.parse(t));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        String cookie = null;
        try {
            Req q = new Req(ex);
            synchronized (this) { out = route(q); }
            cookie = q.setCookie;
        } catch (Fail f) {
            status = f.status;
            out = obj("message", f.getMessage());
            if (f.code != null) map(out).put("code", f.code);
        } catch (Exception e) {
            status = 500;
            out = obj("message", String.valueOf(e));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (out instanceof Object[]) {
            Object[] f = (Object[]) out;
            body = (byte[]) f[2];
            String guessed = URLConnection.guessContentTypeFromName((String) f[0]);
            type = guessed != null ? guessed : "application/octet-stream";
        } else {
            body = Json.write(out).getBytes(UTF_8);
        }
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Object route(Req q) {
        String k = q.host + " " + q.method + " " + q.path;
        switch (k) {
            case "backend.example POST /api/user/login": return login(q);
            case "backend.example GET /api/user/expiryCheck":
            case "service.example GET /api/user/expiryCheck": return expiryCheck(q);
            case "backend.example POST /api/user/logout": return logout(q);
            case "backend.example POST /api/user/resetPassword": return resetPassword(q.json());
            case "backend.example POST /api/user/changePassword": return changePassword(q);
            case "backend.example POST /api/user/newUser": return register(q.json());
            case "backend.example POST /api/user/profile": return profile(q);
            case "backend.example POST /api/user/avatar": return avatar(q);
            case "backend.example POST /api/user/agreeToTermsOfUse": return agreeToTerms(q);
            case "backend.example POST /api/user/updateDeviceToken": return deviceToken(q, true);
            case "backend.example POST /api/user/deleteDeviceToken": return deviceToken(q, false);
            case "backend.example GET /api/user/": return userJson(user(q));
            case "backend.example POST /api/leaderboard/ranking": return ranking(q);
            case "api.example GET /api/team/getTeams": return teams(q);
            case "api.example POST /api/team/profile": return teamProfile(q);
            case "api.example GET /api/showcase/getShowcaseSummaries": return summaries(q);
            case "learning-record.example POST /addItems": return addItems(q.json());
            case "learning-record.example POST /items": return items(q.json(), false);
            case "learning-record.example POST /userItems": return items(q.json(), true);
            case "api.example POST /api/notification/send": return sendNotification(q.json());
            default: break;
        }
        String[] p = q.path.split("/");
        if (k.startsWith("api.example GET /api/organization/") && p.length == 4) return orgJson(find(orgs, id(p[3]), "organization"));
        if (k.startsWith("api.example GET /api/team/getMyTeamPerformance/") && p.length == 5) return performance(q, id(p[4]));
        if (k.startsWith("api.example GET /api/showcase/getShowcase/") && p.length == 5) return envelope(showcase(q, id(p[4])), true);
        if (k.startsWith("api.example GET /api/showcase/getMediaUrlsForShowcase/") && p.length == 5) return mediaUrls(showcase(q, id(p[4])));
        if (k.startsWith("media.example GET /files/") && p.length >= 3) {
            if (p[2].equals(System.getProperty("backend.failMedia"))) {
                failMedia(null); // once: a download broken off
                throw new Fail(500, "The file could not be read.", null);
            }
            Object[] f = files.get(id(p[2]));
            if (f == null) throw new Fail(404, "No such file.", null);
            return f;
        }
        throw new Fail(404, "No such endpoint: " + q.method + " https://" + q.host + q.path, null);
    }

    // ---------------------------------------------------------------- users and sessions

    private Map<String, Object> user(Req q) {
        Long id = q.sid != null ? sessions.get(q.sid) : lastUser;
        if (id == null) throw new Fail(401, "Your session has ended. Please sign in again.", null);
        return find(users, id, "user");
    }

    private Map<String, Object> byEmail(String email) {
        for (Map<String, Object> u : users) if (email != null && email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    private Object login(Req q) {
        Map<String, Object> b = q.json(), u = byEmail(str(b, "email"));
        if (u == null || !str(u, "password").equals(str(b, "password"))
                || b.get("organizationId") != null && num(b, "organizationId") != num(u, "organizationId"))
            throw new Fail(401, "The email address or password is incorrect.", "LoginFailed");
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, num(u, "id"));
        lastUser = num(u, "id");
        q.setCookie = "sid=" + sid + "; Path=/";
        return userJson(u);
    }

    private Object expiryCheck(Req q) {
        Map<String, Object> u = user(q);
        if (u.get("expirationDate") != null && time(str(u, "expirationDate")) < System.currentTimeMillis())
            throw new Fail(403, "Your access has expired. Please contact your administrator.", "B051");
        return obj("expirationDate", u.get("expirationDate"));
    }

    private Object logout(Req q) {
        Long id = q.sid != null ? sessions.remove(q.sid) : lastUser;
        if (q.sid == null && id != null) sessions.values().removeIf(id::equals);
        if (id != null && id.equals(lastUser)) lastUser = null;
        q.setCookie = "sid=; Path=/; Max-Age=0";
        return obj();
    }

    private String newPassword(Map<String, Object> u, String why) {
        String pw = String.format("tmp-%06d", random.nextInt(1_000_000));
        u.put("password", pw);
        u.put("needPasswordChange", true);
        System.out.println("[backend] mail to " + u.get("email") + ": " + why + " Your temporary password is " + pw);
        return pw;
    }

    private Object resetPassword(Map<String, Object> b) {
        Map<String, Object> u = byEmail(str(b, "email"));
        if (u == null) throw new Fail(404, "No account uses this email address.", "UnknownEmail");
        newPassword(u, "You asked to reset your password.");
        return obj();
    }

    private Object changePassword(Req q) {
        Map<String, Object> u = user(q), b = q.json();
        String pw = str(b, "newPassword");
        if (!str(u, "password").equals(str(b, "oldPassword"))) throw new Fail(400, "The current password is incorrect.", "WrongPassword");
        if (pw == null || pw.length() < 6) throw new Fail(400, "The new password needs at least 6 characters.", "PasswordTooShort");
        u.put("password", pw);
        u.put("needPasswordChange", false);
        return userJson(u);
    }

    private Object register(Map<String, Object> b) {
        String code = str(b, "registrationCode"), email = str(b, "userEmail");
        Map<String, Object> org = null;
        for (Map<String, Object> o : orgs) if (code != null && code.trim().equalsIgnoreCase(str(o, "registrationCode"))) org = o;
        if (org == null) throw new Fail(400, "The registration code is not valid.", "InvalidRegistrationCode");
        if (!flag(org, "canRegister")) throw new Fail(403, "This organization does not accept new users.", "RegistrationClosed");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) throw new Fail(400, "Please enter a valid email address.", "InvalidEmail");
        if (byEmail(email) != null) throw new Fail(409, "This email address is already registered.", "EmailInUse");
        long id = 1;
        for (Map<String, Object> u : users) id = Math.max(id, num(u, "id") + 1);
        Map<String, Object> u = obj("id", id, "email", email.trim(), "password", "", "firstName", str(b, "userFirstName"),
                "lastName", str(b, "userLastName"), "nickname", null, "organizationId", org.get("id"), "needPasswordChange", true,
                "termsOfUse", null, "expirationDate", null);
        users.add(u);
        newPassword(u, "Welcome to " + org.get("name") + ".");
        return obj("message", "Your temporary password will be emailed to you shortly.");
    }

    private Object profile(Req q) {
        Map<String, Object> u = user(q), b = q.json();
        if (b.containsKey("nickname")) u.put("nickname", str(b, "nickname"));
        if (flag(b, "deleteAvatar")) u.remove("avatarId");
        return userJson(u);
    }

    private Object avatar(Req q) {
        Map<String, Object> u = user(q);
        Object[] f = multipart(q, "avatar");
        if (f == null) throw new Fail(400, "The avatar file is missing.", null);
        u.put("avatarId", store(f));
        return userJson(u);
    }

    private Object agreeToTerms(Req q) {
        Map<String, Object> u = user(q);
        u.put("termsOfUse", null);
        return userJson(u);
    }

    /** Keeps (or drops) the push token the device registered for the signed-in user. */
    private Object deviceToken(Req q, boolean update) {
        Map<String, Object> u = user(q), b = q.json();
        if (update) u.put("deviceToken", str(b, "token"));
        else if (str(b, "token").equals(u.get("deviceToken"))) u.remove("deviceToken");
        return obj("success", true);
    }

    /** A user as other people may see it (team lists, leaderboards, showcase authors). */
    private Map<String, Object> member(long id) {
        Map<String, Object> u = find(users, id, "user"), avatar = fileInfo(u.get("avatarId"));
        String full = (u.get("firstName") + " " + u.get("lastName")).trim();
        return obj("id", id, "userId", id, "memberId", id, "firstName", u.get("firstName"), "lastName", u.get("lastName"), "nickname", u.get("nickname"),
                "name", full, "fullName", full, "email", u.get("email"), "organizationId", u.get("organizationId"),
                "organizationName", find(orgs, num(u, "organizationId"), "organization").get("name"),
                "avatar", avatar, "avatarInfo", avatar, "avatarURL", avatar == null ? null : avatar.get("fileUrl"));
    }

    private Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> j = member(num(u, "id"));
        for (String k : List.of("needPasswordChange", "termsOfUse", "expirationDate")) j.put(k, u.get(k));
        return j;
    }

    private Map<String, Object> orgJson(Map<String, Object> o) {
        Map<String, Object> j = new LinkedHashMap<>(o);
        List<Object> onboarding = new ArrayList<>();
        for (Object id : list(j.remove("onboarding"))) onboarding.add(fileInfo(id));
        j.put("organizationId", o.get("id"));
        j.put("onboardingUrls", onboarding);
        return j;
    }

    // ---------------------------------------------------------------- teams and leaderboard

    private Object teams(Req q) {
        long org = num(user(q), "organizationId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : teams) if (num(t, "organizationId") == org) out.add(teamJson(t));
        return obj("teams", out);
    }

    private Map<String, Object> teamJson(Map<String, Object> t) {
        Map<String, Object> logo = fileInfo(t.get("logoId"));
        List<Object> managers = new ArrayList<>(), members = new ArrayList<>();
        for (Object id : list(t.get("managers"))) managers.add(member(((Number) id).longValue()));
        for (Object id : list(t.get("members"))) members.add(member(((Number) id).longValue()));
        return obj("id", t.get("id"), "name", t.get("name"), "alias", t.get("alias"), "organizationId", t.get("organizationId"),
                "enableMyTeam", flag(t, "enableMyTeam"), "enableLeaderboard", flag(t, "enableLeaderboard"),
                "logo", logo, "avatar", logo, "allManagers", managers, "members", members);
    }

    private Map<String, Object> managedTeam(Req q, long teamId) {
        Map<String, Object> u = user(q), t = find(teams, teamId, "team");
        if (num(t, "organizationId") != num(u, "organizationId")) throw new Fail(404, "No such team.", null);
        if (!list(t.get("managers")).contains(u.get("id"))) throw new Fail(403, "Only a manager of this team may do this.", null);
        return t;
    }

    private Object teamProfile(Req q) {
        Map<String, Object> b = q.json(), t = managedTeam(q, num(b, "id"));
        if (b.get("title") != null) t.put("alias", str(b, "title"));
        if (flag(b, "deleteLogo")) t.remove("logoId");
        if (b.get("logoContent") != null) {
            String name = b.get("logoFileName") != null ? str(b, "logoFileName") : "logo.jpg";
            t.put("logoId", store(new Object[] {name, "Image", Base64.getMimeDecoder().decode(str(b, "logoContent"))}));
        }
        return teamJson(t);
    }

    /** Each member's learning records with figures drawn from the quiz results among them. */
    private Object performance(Req q, long teamId) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(managedTeam(q, teamId).get("members"))) {
            long id = ((Number) o).longValue(), taken = 0, best = 0, sum = 0;
            List<Object> own = new ArrayList<>();
            List<Long> scores = new ArrayList<>();
            String last = null;
            for (Map<String, Object> r : records) {
                if (num(r, "userID") != id) continue;
                own.add(r);
                if (last == null || time(str(r, "date")) > time(last)) last = str(r, "date");
                Map<String, Object> v = result(r);
                if (v != null) taken++;
                if (completed(v)) scores.add(num(v, "score"));
            }
            for (long s : scores) { best = Math.max(best, s); sum += s; }
            Map<String, Object> m = member(id);
            m.put("memberId", id);
            m.put("quizzesTaken", taken);
            m.put("quizzesCompleted", scores.size());
            m.put("averageScore", scores.isEmpty() ? 0 : Math.round((double) sum / scores.size()));
            m.put("bestScore", best);
            m.put("lastActivityDate", last);
            m.put("records", own);
            out.add(m);
        }
        return obj("members", out);
    }

    private Object ranking(Req q) {
        Map<String, Object> u = user(q), b = q.json();
        long org = num(u, "organizationId");
        boolean average = flag(b, "byAverageCalculation");
        Map<Long, List<Long>> results = new HashMap<>();
        for (Map<String, Object> r : records) {
            Map<String, Object> v = result(r);
            if (completed(v) && num(r, "organizationID") == org
                    && String.valueOf(num(b, "showcaseId")).equals(str(r, "key1")) && String.valueOf(num(b, "quizId")).equals(str(r, "key2")))
                results.computeIfAbsent(num(r, "userID"), x -> new ArrayList<>()).add(num(v, "score"));
        }
        Map<Long, Long> people = new HashMap<>(), groups = new HashMap<>();
        results.forEach((id, l) -> people.put(id, average ? mean(l) : l.stream().mapToLong(x -> x).max().getAsLong()));
        for (Map<String, Object> t : teams) {
            List<Long> l = new ArrayList<>();
            for (Object id : list(t.get("members"))) if (people.containsKey(id)) l.add(people.get(id));
            if (num(t, "organizationId") == org && !l.isEmpty()) groups.put(num(t, "id"), mean(l));
        }
        int limit = (int) num(b, "numberOfItems");
        return obj("individuals", rank(people, limit, (id, s) -> member(id)),
                "teams", rank(groups, limit, (id, s) -> {
                    Map<String, Object> t = find(teams, id, "team");
                    return obj("teamId", id, "name", t.get("alias") != null ? t.get("alias") : t.get("name"), "avatar", fileInfo(t.get("logoId")));
                }));
    }

    private static long mean(List<Long> l) { return Math.round(l.stream().mapToLong(x -> x).average().orElse(0)); }

    /** Highest score first; equal scores share a rank (1, 2, 2, 4). */
    private static List<Object> rank(Map<Long, Long> scores, int limit, BiFunction<Long, Long, Map<String, Object>> row) {
        List<Map.Entry<Long, Long>> l = new ArrayList<>(scores.entrySet());
        l.sort((a, c) -> a.getValue().equals(c.getValue()) ? Long.compare(a.getKey(), c.getKey()) : Long.compare(c.getValue(), a.getValue()));
        List<Object> out = new ArrayList<>();
        long rank = 0;
        for (int i = 0; i < l.size() && (limit <= 0 || i < limit); i++) {
            if (i == 0 || !l.get(i).getValue().equals(l.get(i - 1).getValue())) rank = i + 1;
            Map<String, Object> m = row.apply(l.get(i).getKey(), l.get(i).getValue());
            m.put("rank", rank);
            m.put("score", l.get(i).getValue());
            out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- showcases and media

    private static boolean visible(Map<String, Object> u, Map<String, Object> sc) {
        long access = num(sc, "accessType"); // 1 public, 2 private (listed users), 3 organization
        return access == 1 || num(sc, "organizationId") == num(u, "organizationId")
                && (access == 3 || list(sc.get("users")).contains(u.get("id")));
    }

    private Map<String, Object> showcase(Req q, long id) {
        Map<String, Object> u = user(q), sc = find(showcases, id, "showcase");
        if (!visible(u, sc)) throw new Fail(403, "You have no access to this showcase.", null);
        return sc;
    }

    private Object summaries(Req q) {
        Map<String, Object> u = user(q);
        boolean onlyOrg = "true".equals(q.query.get("onlyOrganizationShowcases"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> sc : showcases)
            if (visible(u, sc) && (!onlyOrg || num(sc, "organizationId") == num(u, "organizationId")))
                out.add(envelope(sc, !"true".equals(q.query.get("excludeDetails"))));
        return out;
    }

    private Map<String, Object> envelope(Map<String, Object> sc, boolean withData) {
        Map<String, Object> d = map(sc.get("data")), icon = fileInfo(d.get("iconMediaId"));
        long total = 0, download = 0;
        for (Map<String, Object> m : maps(d.get("media"))) {
            Map<String, Object> f = fileInfo(m.get("id"));
            long size = f == null ? 0 : num(f, "fileSize");
            total += size;
            if (!flag(m, "doNotDownload")) download += size;
        }
        Map<String, Object> e = obj("id", sc.get("id"), "title", d.get("title"), "description", d.get("description"),
                "accessType", sc.get("accessType"), "createdBy", member(num(sc, "createdBy")),
                "createTimestamp", sc.get("createTimestamp"), "updateTimestamp", sc.get("updateTimestamp"),
                "downloadSize", download, "totalFileSize", total, "iconMediaId", d.get("iconMediaId"),
                "iconMediaFileName", icon == null ? null : icon.get("fileName"), "iconMediaUrl", icon == null ? null : icon.get("url"),
                "sendPushForUpdateShowcase", flag(sc, "sendPushForUpdateShowcase"));
        if (withData) e.put("data", Json.write(d));
        return e;
    }

    private Object mediaUrls(Map<String, Object> sc) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> m : maps(map(sc.get("data")).get("media"))) {
            Map<String, Object> f = fileInfo(m.get("id"));
            if (f != null) out.add(f);
        }
        return out;
    }

    /** A stored file as the app's FileInfo: url + "/AC/" + fileName is where the media host serves it. */
    private Map<String, Object> fileInfo(Object id) {
        Object[] f = id instanceof Number ? files.get(((Number) id).longValue()) : null;
        if (f == null) return null;
        String url = MEDIA + id;
        return obj("id", id, "mediaId", id, "name", f[0], "fileName", f[0], "fileType", f[1],
                "fileSize", (long) ((byte[]) f[2]).length, "url", url, "fileUrl", url + "/AC/" + f[0]);
    }

    private long store(Object[] file) {
        files.put(nextFile, file);
        return nextFile++;
    }

    private static Object[] multipart(Req q, String name) {
        String ct = q.contentType == null ? "" : q.contentType;
        int at = ct.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + ct.substring(at + 9).replace("\"", "").trim();
        for (String part : new String(q.body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.substring(0, h).contains("name=\"" + name + "\"")) continue;
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
            String data = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            return new Object[] {m.find() ? m.group(1) : name, "Image", data.getBytes(ISO_8859_1)};
        }
        return null;
    }

    // ---------------------------------------------------------------- learning records

    /** Push notifications the app asked for ({"payload", "recipients": user ids}), oldest first; none is pushed on. */
    public static final List<Map<String, Object>> NOTIFICATIONS = java.util.Collections.synchronizedList(new ArrayList<>());

    private Object sendNotification(Map<String, Object> b) {
        for (Object id : list(b.get("recipients"))) find(users, ((Number) id).longValue(), "user");
        NOTIFICATIONS.add(b);
        return obj("recipients", b.get("recipients"));
    }

    private Object addItems(Map<String, Object> b) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> item : maps(b.get("items"))) {
            Map<String, Object> r = obj("id", nextRecord);
            item.forEach((k, v) -> {
                if (!k.equals("id")) r.put(k.equals("organizationId") ? "organizationID" : k.equals("userId") ? "userID" : k, v);
            });
            records.add(r);
            ids.add(nextRecord++);
        }
        return obj("ids", ids);
    }

    /** Records matching the request's appId, organizationId, user(s), key1..key4 and dated after fromDate (keys left out match anything). */
    private Object items(Map<String, Object> b, boolean userItems) {
        Set<Long> ids = new HashSet<>();
        for (Object o : list(b.get("userIds"))) ids.add(((Number) o).longValue());
        if (b.get("userId") != null) ids.add(num(b, "userId"));
        boolean anyUser = b.get("userIds") == null && b.get("userId") == null;
        long from = b.get("fromDate") == null ? Long.MIN_VALUE : time(str(b, "fromDate"));
        List<Object> out = new ArrayList<>();
        next:
        for (Map<String, Object> r : records) {
            if (b.get("appId") != null && num(r, "appId") != num(b, "appId")) continue;
            if (b.get("organizationId") != null && num(r, "organizationID") != num(b, "organizationId")) continue;
            Map<String, Object> v = userItems ? result(r) : null; // a coach's result about a learner names the learner
            if (!anyUser && !ids.contains(num(r, "userID")) && !(v != null && ids.contains(num(v, "userId")))) continue;
            for (String k : List.of("key1", "key2", "key3", "key4"))
                if (b.get(k) != null && !str(b, k).equals(str(r, k))) continue next;
            if (time(str(r, "date")) <= from) continue;
            out.add(r);
        }
        return out;
    }

    /** The parsed value of a quiz-result record, or null for any other record. */
    private static Map<String, Object> result(Map<String, Object> r) {
        if (!"quiz".equals(r.get("key3")) || !"result".equals(r.get("key4"))) return null;
        try {
            Object v = Json.parse(str(r, "value"));
            return v instanceof Map ? map(v) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean completed(Map<String, Object> v) {
        return v != null && flag(v, "quizCompleted") && !flag(v, "aborted") && v.get("score") instanceof Number;
    }

    // ---------------------------------------------------------------- small helpers

    /** Milliseconds of a UTC "yyyy-MM-dd'T'HH:mm:ss[.SSS]" date (a zone suffix is ignored); 0 for null. */
    static long time(String date) {
        if (date == null) return 0;
        return LocalDateTime.parse(date.replaceAll("[^0-9T:.\\-].*$", "")).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, long id, String what) {
        for (Map<String, Object> m : list) if (num(m, "id") == id) return m;
        throw new Fail(404, "No such " + what + ": " + id, null);
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "Not an id: " + s, null);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) { return (Map<String, Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) { return o == null ? new ArrayList<>() : (List<Object>) o; }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) { return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o; }

    static String str(Map<String, Object> m, String k) { return m.get(k) == null ? null : String.valueOf(m.get(k)); }

    static boolean flag(Map<String, Object> m, String k) { return Boolean.TRUE.equals(m.get(k)); }

    static long num(Map<String, Object> m, String k) {
        Object v = m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
