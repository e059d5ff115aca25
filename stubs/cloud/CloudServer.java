/*
 * Stand-in for the app's cloud service (service.example, login.example, www.vendor.example's spread
 * page), which can't be had: a small working replacement on the JDK's HTTP server, state in memory.
 * It answers every action that utils.CloudApi posts (form field req, or multipart with a file part
 * for SetAvatar) as {"rep":{"code":"N","success":"0|1","data":{...}}}, a GET of an image URL that it
 * handed out with the image's bytes, and a GET of /activity with the spread page, HTML made from the
 * rules. Texts, limits, badges, points, the page's title, version and splash come from
 * stubs/cloud/rules.json (read from the working directory, the project root). start() binds 127.0.0.1
 * on a free port and sets the system property airscale.cloud, which CloudApi and SpreadFragment read
 * for their base URL.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CloudServer {
    public static class User {
        public int uid, shares;
        public String email = "", password, oauth;
        public byte[] avatar;
        public JSONObject info;                          // name, gender, birthday, height, goalWeight as GetInfo gives them
        public final List<JSONObject> records = new ArrayList<>();
        public final Set<Integer> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();  // requests: uids asking this user
        public final List<String> comments = new ArrayList<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<JSONObject> devices = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final JSONObject rules;
    private final HttpServer http;

    private CloudServer() throws IOException, JSONException {
        rules = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/cloud/rules.json")), UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static CloudServer start() {
        try {
            CloudServer s = new CloudServer();
            System.setProperty("airscale.cloud", s.url());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        try {
            String p = ex.getRequestURI().getPath();
            if (!ex.getRequestMethod().equals("GET")) {
                out = post(ex);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else if (p.equals("/activity")) {
                out = activityPage();
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            } else if (p.startsWith("/img/avatar/")) {
                synchronized (this) { out = users.get(Integer.valueOf(p.replaceAll("\\D", ""))).avatar; }
            } else {
                BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                int rgb = Integer.parseInt(p.substring(5, 11), 16);
                for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, rgb);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                ImageIO.write(img, "png", b);
                out = b.toByteArray();
            }
        } catch (Exception e) {
            out = null;
        }
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    private byte[] post(HttpExchange ex) throws IOException, JSONException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), req = null;
        String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
        byte[] file = null;
        if (type.startsWith("multipart/")) {
            for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
                if (part.substring(0, h).contains("name=\"req\"")) req = new String(value, UTF_8); else file = value;
            }
        } else {
            for (String kv : body.split("&")) if (kv.startsWith("req=")) req = URLDecoder.decode(kv.substring(4), UTF_8);
        }
        JSONObject r = new JSONObject(req);
        return answer(r.getString("object"), r.getString("action"), r.optJSONObject("data"), file).toString().getBytes(UTF_8);
    }

    /** Answers one action as the HTTP side does; tests may seed through it (data as CloudApi sends it). */
    public synchronized JSONObject answer(String object, String action, JSONObject d, byte[] file) throws JSONException {
        try {
            return act(object, action, d == null ? new JSONObject() : d, file);
        } catch (Exception e) {
            return rep(2, null);                         // a request it can't read: server error
        }
    }

    private JSONObject act(String object, String action, JSONObject d, byte[] file) throws Exception {
        switch (action) {
            case "Register": {
                String email = d.getString("email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return rep(3, null);
                if (byEmail(email) != null) return rep(1, null);
                User n = add();
                n.email = email;
                n.password = d.getString("password");
                return rep(0, null);
            }
            case "Login": {
                if (object.equals("OAuth")) {
                    String key = d.getInt("oauthType") + "_" + d.getString("oauthUid");
                    User o = null;
                    for (User x : users.values()) if (key.equals(x.oauth)) o = x;
                    if (o == null) (o = add()).oauth = key;
                    tokens.put(d.getString("token"), o);
                    return rep(0, null);
                }
                User e = byEmail(d.getString("email"));
                if (e == null) return rep(2, null);
                if (!md5(d.getString("password")).equals(e.password)) return rep(3, null);
                String token = UUID.randomUUID().toString();
                tokens.put(token, e);
                return rep(0, new JSONObject().put("token", token));
            }
            case "ResetPassword": return rep(byEmail(d.getString("email")) == null ? 1 : 0, null);
            case "SetDeviceInfo": devices.add(d); return rep(0, null);
            case "GetVersion": return rep(0, new JSONObject().put("version", rules.getString("version")));
            case "GetFlash": {
                JSONObject f = rules.optJSONObject("flash");
                if (f == null) return rep(1, null);
                JSONObject c = new JSONObject().put("url", new JSONArray().put(img(f.getString("color")))).put("end_date", f.get("end_date"));
                return rep(0, new JSONObject().put("content", new JSONArray().put(c)));
            }
        }
        User u = tokens.get(d.optString("token"));
        if (u == null) return rep(1, null);
        switch (action) {
            case "CheckToken": return rep(0, null);
            case "GetInfo": return rep(0, u.info);
            case "SetInfo":
                for (String k : new String[]{"name", "gender", "birthday", "height", "goalWeight"}) if (d.has(k)) u.info.put(k, d.get(k).toString());
                return rep(0, null);
            case "SetGoalWeight": u.info.put("goalWeight", d.get("goalWeight").toString()); return rep(0, null);
            case "ChangePassword":
                if (!d.getString("oldpassword").equals(u.password)) return rep(2, null);
                u.password = d.getString("newpassword");
                return rep(0, null);
            case "SetAvatar":
                if (file == null || file.length == 0) return rep(2, null);
                u.avatar = file;
                return rep(0, null);
            case "GetAvatar": return rep(0, new JSONObject().put("url", avatarUrl(u)));
            case "SetUserComment": u.comments.add(d.getString("comment")); return rep(0, null);
            case "SetShareLog": u.shares++; return rep(0, null);
            case "GetActivity": return rep(0, new JSONObject().put("point", points(u)));
            case "SetRecord": u.records.add(d.getJSONObject("record")); return rep(0, null);
            case "SetRecords": {
                JSONArray a = d.getJSONArray("records");
                for (int i = 0; i < a.length(); i++) u.records.add(a.getJSONObject(i));
                return rep(0, null);
            }
            case "GetRecordSince": {
                JSONArray a = new JSONArray();
                for (JSONObject r : u.records) if (r.getString("time").compareTo(d.getString("since")) > 0) a.put(r);
                return rep(0, new JSONObject().put("records", a));
            }
            case "GetUserIndexWeight": {
                double h = Double.parseDouble(u.info.getString("height")) / 100;
                if (h <= 0) return rep(2, null);           // no height stored: no BMI
                return rep(0, new JSONObject().put("content", join(band("weight", u.info.getString("gender"), d.getDouble("weight") / h / h))));
            }
            case "GetUserIndexTag":
            case "GetUserIndexBoneTag": {
                JSONObject b = band(action.endsWith("BoneTag") ? "bone" : d.getString("type"), d.getString("gender"), d.getDouble("percent"));
                JSONObject r = rep(0, new JSONObject().put("title", b.get("title")).put("content", b.get("text")));
                r.getJSONObject("rep").put("url", b.get("url"));
                return r;
            }
            case "GetUserAnalyzeInfo": {
                String g = d.getString("gender");
                double h = d.getDouble("height") / 100, bmi = d.getDouble("weight") / h / h;
                JSONObject w = band("weight", g, bmi), c = new JSONObject();
                JSONArray kg = new JSONArray(), lim = w.getJSONArray("limits");
                for (int i = 0; i < lim.length(); i++) kg.put(String.valueOf(Math.round(lim.getDouble(i) * h * h * 10) / 10.0));
                c.put("bmi", new JSONObject().put("content", String.format(Locale.US, "BMI %.1f: %s", bmi, w.getString("title"))));
                c.put("sport", rules.getJSONArray("sport").get(w.getInt("band")));
                c.put("diet", rules.getJSONArray("diet").get(w.getInt("band")));
                c.put("weight", new JSONObject().put("content", join(w)).put("percent", kg));
                for (String m : new String[]{"fat", "muscle", "water", "bone"}) {
                    JSONObject b = band(m, g, d.getDouble(m));
                    c.put(m, new JSONObject().put("content", join(b)).put("percent", b.get("limits")));
                }
                return rep(0, new JSONObject().put("content", c));
            }
            case "GetAllTags": {
                User t = users.get(d.getInt("uid"));
                if (t == null) return rep(2, null);
                JSONObject tags = new JSONObject();
                if (!t.records.isEmpty()) {
                    JSONObject r = t.records.get(t.records.size() - 1);
                    for (String m : new String[]{"fat", "muscle", "water", "bone"}) tags.put(m, band(m, t.info.getString("gender"), r.getInt(m) / 10.0));
                }
                return rep(0, tags);
            }
            case "GetWorldFriends": return rep(0, list(new ArrayList<>(users.values())));
            case "GetAllFriends": {
                List<User> l = new ArrayList<>();
                l.add(u);
                for (int f : u.friends) l.add(users.get(f));
                return rep(0, list(l));
            }
            case "GetFilterFriends": {
                List<User> l = new ArrayList<>();
                String text = d.optString("text").toLowerCase(Locale.ROOT);
                for (User x : users.values()) if (x != u && (x.info.optString("name") + " " + x.email).toLowerCase(Locale.ROOT).contains(text)) l.add(x);
                return l.isEmpty() ? rep(2, null) : rep(0, list(l));
            }
            case "GetFriendRequest": {
                List<User> l = new ArrayList<>();
                for (int f : u.requests) l.add(users.get(f));
                return rep(0, list(l));
            }
            case "GetAddFriendById": {
                User t = users.get(d.getInt("uid"));
                int code = t == null ? 2 : t == u ? 5 : u.friends.contains(t.uid) ? 4 : t.requests.contains(u.uid) ? 3 : 0;
                if (code == 0) t.requests.add(u.uid);
                return rep(code, null);
            }
            case "SetFriendRequest": {
                User t = users.get(Integer.valueOf(d.getString("uid")));
                if (t == null || !u.requests.remove(t.uid)) return rep(2, null);
                if (d.getString("request").equals("accept")) {
                    u.friends.add(t.uid);
                    t.friends.add(u.uid);
                }
                return rep(0, null);
            }
            case "GetBadge": {
                User t = d.has("uid") ? users.get(d.getInt("uid")) : byEmail(d.optString("email"));
                if (t == null && !d.has("uid")) t = u;      // the home page asks for its own (an OAuth user has no e-mail)
                if (t == null) return rep(2, null);
                JSONArray a = new JSONArray(), badges = rules.getJSONArray("badges");
                for (int i = 0; i < badges.length(); i++) {
                    JSONObject b = badges.getJSONObject(i);
                    if (count(t, b.getString("kind")) >= b.getInt("min"))
                        a.put(new JSONObject().put("url", img(b.getString("color"))).put("title", b.get("title")).put("desc", b.get("desc")));
                }
                return rep(0, new JSONObject().put("content", a));
            }
            case "GetBadgeRules": {
                JSONArray a = new JSONArray(), badges = rules.getJSONArray("badges");
                for (int i = 0; i < badges.length(); i++) {
                    JSONObject b = badges.getJSONObject(i);
                    a.put(new JSONObject().put("title", b.get("title")).put("url", img(b.getString("color"))).put("content", b.get("desc")));
                }
                return rep(0, new JSONObject().put("rules", a));
            }
            case "GetPointRules": {
                JSONObject p = rules.getJSONObject("points"), texts = rules.getJSONObject("pointRules");
                JSONObject t = texts.optJSONObject(d.optString("language"));
                if (t == null) t = texts.getJSONObject("en");
                JSONArray a = new JSONArray();
                for (Iterator<String> k = p.keys(); k.hasNext(); ) {
                    String key = k.next();
                    a.put(new JSONObject().put("content", t.get(key)).put("point", p.get(key).toString()));
                }
                return rep(0, new JSONObject().put("rules", a).put("message", String.format(t.getString("message"), points(u))));
            }
        }
        return rep(2, null);
    }

    /** The spread page (GET /activity): its title, the points each act earns and the badges, from the rules. */
    private byte[] activityPage() throws JSONException {
        JSONObject p = rules.getJSONObject("points"), t = rules.getJSONObject("pointRules").getJSONObject("en");
        StringBuilder s = new StringBuilder("<html><body><h1>").append(rules.getString("activity")).append("</h1><ul>");
        for (Iterator<String> k = p.keys(); k.hasNext(); ) {
            String key = k.next();
            s.append("<li>").append(t.getString(key)).append(": +").append(p.get(key)).append("</li>");
        }
        s.append("</ul><ul>");
        JSONArray badges = rules.getJSONArray("badges");
        for (int i = 0; i < badges.length(); i++) {
            JSONObject b = badges.getJSONObject(i);
            s.append("<li><img src=\"").append(img(b.getString("color"))).append("\"> ").append(b.getString("title"))
                    .append(": ").append(b.getJSONArray("desc").getString(0)).append("</li>");
        }
        return s.append("</ul></body></html>").toString().getBytes(UTF_8);
    }

    private static JSONObject rep(int code, JSONObject data) throws JSONException {
        return new JSONObject().put("rep", new JSONObject().put("code", String.valueOf(code)).put("success", code == 0 ? "1" : "0")
                .put("data", data == null ? new JSONObject() : data));
    }

    private User add() throws JSONException {
        User u = new User();
        u.uid = users.size() + 1;
        u.info = new JSONObject(rules.getJSONObject("profile").toString());
        users.put(u.uid, u);
        return u;
    }

    private User byEmail(String email) {
        for (User x : users.values()) if (x.email.equalsIgnoreCase(email)) return x;
        return null;
    }

    /** The band of the measure's rules that v falls in, with its icon URL, index and the gender's limits. */
    private JSONObject band(String measure, String gender, double v) throws JSONException {
        JSONObject m = rules.getJSONObject("measures").getJSONObject(measure);
        JSONArray lim = m.getJSONObject("limits").getJSONArray(gender);
        int b = 0;
        while (b < lim.length() && v > lim.getDouble(b)) b++;
        JSONObject r = new JSONObject(m.getJSONArray("bands").getJSONObject(b).toString());
        return r.put("url", img(r.getString("color"))).put("band", b).put("limits", lim);
    }

    private static String join(JSONObject band) throws JSONException {
        JSONArray t = band.getJSONArray("text");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.length(); i++) s.append(i == 0 ? "" : " ").append(t.getString(i));
        return s.toString();
    }

    private JSONObject list(List<User> l) throws JSONException {
        l.sort(Comparator.comparingInt(this::points).reversed());
        JSONArray a = new JSONArray();
        for (User x : l)
            a.put(new JSONObject().put("point", String.valueOf(points(x))).put("uid", x.uid).put("email", x.email)
                    .put("url", avatarUrl(x)).put("name", x.info.optString("name")).put("rank", a.length() + 1));
        return new JSONObject().put("content", a);
    }

    private int points(User x) {
        JSONObject p = rules.optJSONObject("points");
        int n = 0;
        for (Iterator<String> k = p.keys(); k.hasNext(); ) {
            String key = k.next();
            n += count(x, key) * p.optInt(key);
        }
        return n;
    }

    private static int count(User x, String kind) {
        return kind.equals("records") ? x.records.size() : kind.equals("friends") ? x.friends.size() : x.shares;
    }

    private String img(String color) {
        return url() + "/img/" + color + ".png";
    }

    private String avatarUrl(User x) {
        return x.avatar == null ? "" : url() + "/img/avatar/" + x.uid + ".jpg";
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }
}
