// Stands in for the app's backend at http://backend.example/v30/ : its state, held in memory. What
// the app only reads is seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** Read-only seed data; an empty object when stubs/backend/seed.json is not found. */
    public final JsonObject seed = loadSeed();
    private boolean startupOpen = seed.has("startupOpen") && seed.get("startupOpen").getAsBoolean();
    /** Users by userId, each in the shape of the app's UserModel (userId, mobile, nickname, type ...). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Follows, each a record {pid, userId, followId} (followId a user or a seeded teacher), in the order made. */
    public final java.util.List<JsonObject> follows = new java.util.ArrayList<>();
    private int followNextId = 1;

    // Account
    /** The last SMS code sent to each mobile (printed to the log as it is "sent"). */
    public final Map<String, String> smsCodes = new HashMap<>();

    /** Mobiles whose forgot-password code was accepted; one reset each. */
    public final java.util.Set<String> resetAllowed = new java.util.HashSet<>();

    /** True (and the code used up) when the code is the last one sent to the mobile. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** The user's IM account {voipAccount, voipPwd}, made with the account. */
    public synchronized JsonObject cloudCommInfo(JsonObject user) {
        if (!user.has("cloudCommInfo")) {
            JsonObject info = new JsonObject();
            info.addProperty("voipAccount", "ggs" + user.get("userId").getAsString());
            info.addProperty("voipPwd", UUID.randomUUID().toString().substring(0, 8));
            user.add("cloudCommInfo", info);
        }
        return user.getAsJsonObject("cloudCommInfo");
    }

    /** Makes, keeps and logs an SMS code for the mobile. */
    public synchronized String sendSms(String mobile) {
        String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    // Home
    /** dataJson strings the home page uploaded (location), in order. */
    public final java.util.List<String> homeUploads = new java.util.ArrayList<>();
    /** Seconds played, by userId then lessonId. */
    public final Map<String, Map<String, Integer>> playProgress = new HashMap<>();
    /** Days (yyyyMMdd) each userId signed in on. */
    public final Map<String, java.util.Set<String>> signDays = new HashMap<>();
    /** Course ids each userId joined. */
    public final Map<String, java.util.Set<String>> joinedCourses = new HashMap<>();
    /** Comments (username, content, star) by course id. */
    public final Map<String, java.util.List<JsonObject>> courseComments = new HashMap<>();

    // GiftsWallet
    /** 果币 and tutorship minutes per userId; records and details per userId, oldest first, ids from walletIds. */
    public final Map<String, Double> coins = new HashMap<>();
    public final Map<String, Integer> minutes = new HashMap<>();
    public final Map<String, java.util.List<JsonObject>> coinRecords = new HashMap<>();
    public final Map<String, java.util.List<JsonObject>> tutorshipDetails = new HashMap<>();
    /** Orders the app submitted, by orderId (userId, projectId, irrigationDitch, paid). */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Gifts with blessings, oldest first (pid, fromUserId, toUserId, propsName, icon, count, memo, time). */
    public final java.util.List<JsonObject> blessings = new java.util.ArrayList<>();
    private int walletIds;

    public synchronized String nextWalletId() {
        return String.valueOf(++walletIds);
    }

    /** Adds a coin record (amount < 0 spends) or a tutorship detail (minutes < 0 spends) and books it. */
    public synchronized void book(String userId, String name, double amount, int tutorshipMinutes) {
        long now = System.currentTimeMillis();
        if (amount != 0) {
            coins.merge(userId, amount, Double::sum);
            JsonObject r = new JsonObject();
            r.addProperty("pid", nextWalletId());
            r.addProperty("name", name);
            r.addProperty("amount", amount);
            r.addProperty("time", now);
            coinRecords.computeIfAbsent(userId, k -> new java.util.ArrayList<>()).add(r);
        }
        if (tutorshipMinutes != 0) {
            minutes.merge(userId, tutorshipMinutes, Integer::sum);
            JsonObject d = new JsonObject();
            d.addProperty("detailId", nextWalletId());
            d.addProperty("detailName", name);
            d.addProperty("detailTime", now);
            d.addProperty("consumption", tutorshipMinutes);
            d.addProperty("type", tutorshipMinutes > 0 ? 1 : 2);
            tutorshipDetails.computeIfAbsent(userId, k -> new java.util.ArrayList<>()).add(d);
        }
    }

    /**
     * A payment arrived for the order (a test's call only): a refill package's coins and minutes are booked once;
     * a paid course's order opens the course (HomeEndpoints.bought).
     */
    public synchronized boolean markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null || order.get("paid").getAsBoolean()) {
            return false;
        }
        order.addProperty("paid", true);
        for (var e : seed.getAsJsonArray("refillList")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("pid").getAsString().equals(order.get("projectId").getAsString())) {
                book(order.get("userId").getAsString(), "充值",
                        p.get("balance").getAsDouble() + p.get("send").getAsDouble(), p.get("minutes").getAsInt());
            }
        }
        return true;
    }

    /** A gift (seed "gifts": balance is its price) with a blessing from one user to another; the sender pays. */
    public synchronized JsonObject addBlessing(String fromUserId, String toUserId, JsonObject gift, int count, String memo) {
        JsonObject b = new JsonObject();
        b.addProperty("pid", nextWalletId());
        b.addProperty("fromUserId", fromUserId);
        b.addProperty("toUserId", toUserId);
        b.addProperty("propsName", gift.get("propsName").getAsString());
        b.addProperty("icon", gift.get("icon").getAsString());
        b.addProperty("count", count);
        b.addProperty("charm", gift.get("charm").getAsInt() * count);
        b.addProperty("memo", memo);
        b.addProperty("time", System.currentTimeMillis());
        blessings.add(b);
        book(fromUserId, "赠送" + gift.get("propsName").getAsString(), -gift.get("balance").getAsDouble() * count, 0);
        return b;
    }

    // School
    /** Classes (classId, className, classCode, gradeCode, schoolId, made: yyyy-MM-dd): the seeded ones, then those created. */
    public final java.util.List<JsonObject> classes = new java.util.ArrayList<>();
    /** Class members (classId, userId, nameCard, identity), in joining order. */
    public final java.util.List<JsonObject> classMembers = new java.util.ArrayList<>();
    /** Applications to add a school (userId, type, name, regionId). */
    public final java.util.List<JsonObject> schoolApplications = new java.util.ArrayList<>();
    /** Circle posts (pid, type 1 class / 2 school, sourceId, userId, content, time in ms, pics, praisers, comments), oldest first. */
    public final java.util.List<JsonObject> dynamics = new java.util.ArrayList<>();
    /** Ids for created classes and posts. */
    public int schoolNextId = 100;

    {
        if (seed.has("classes")) {
            seed.getAsJsonArray("classes").forEach(c -> classes.add(c.getAsJsonObject().deepCopy()));
        }
    }

    // Homework
    /** Signs of homework (pid, workId, userId, duration, content, voice, picIds, timeCreated), in order. */
    public final java.util.List<JsonObject> homeworkSigns = new java.util.ArrayList<>();
    /** Homework comments (pid, workId, replyTo, userId, username, nameClass, content, timeCreated, praisers: userIds). */
    public final java.util.List<JsonObject> homeworkComments = new java.util.ArrayList<>();
    /** Reports from the homework detail: userId, type (3 comment, 4 homework), sourceId. */
    public final java.util.List<JsonObject> complaints = new java.util.ArrayList<>();
    /** Uploaded files (head photos, homework pictures and voice, circle-post photos) by the URL path they are served at. */
    public final Map<String, BackendServer.Upload> uploads = new LinkedHashMap<>();
    /** Ids for signs, comments and uploads. */
    public int homeworkNextId = 1;

    // Tutorship
    /** Tutorships by pid: pid, studentId, teacherId, title, grades, subject, pic, publishTime, beginTime, minutes, status (1 in progress, 2 cancelled, 3 ended), assess (or absent). */
    public final Map<String, JsonObject> tutorships = new LinkedHashMap<>();

    // Mine
    /** Feedback sent from the opinion screen: userId, message. */
    public final java.util.List<JsonObject> feedback = new java.util.ArrayList<>();
    /** userId -> collected posts, each in the shape of the app's MyFavoriteModel. */
    public final Map<String, java.util.List<JsonObject>> favorites = new HashMap<>();
    /** userId -> userId of the inviter whose code that user filled in. */
    public final Map<String, String> invitedBy = new HashMap<>();

    /** Adds a user with the next id; returns it. */
    public synchronized JsonObject addUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(users.size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        users.put(user.get("userId").getAsString(), user);
        cloudCommInfo(user);
        return user;
    }

    /** A new token standing for the user. */
    public synchronized String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userId").getAsString());
        return token;
    }

    /** The user a token stands for, or null. */
    public synchronized JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The file served at a URL path: an upload, else a seeded start photo (kept in stubs/backend under its name). */
    public synchronized BackendServer.Upload file(String path) throws IOException {
        if (uploads.containsKey(path) || !seed.has("startPhotos")) {
            return uploads.get(path);
        }
        for (var photos : seed.getAsJsonObject("startPhotos").entrySet()) {
            for (var photo : photos.getValue().getAsJsonArray()) {
                if (photo.getAsJsonObject().get("url").getAsString().equals("http://backend.example" + path)) {
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    return new BackendServer.Upload(name, Files.readAllBytes(Path.of("stubs", "backend", name)));
                }
            }
        }
        return null;
    }

    /** The user's account is no longer valid (a test's call only): every request with its token answers status -2. */
    public synchronized void disable(JsonObject user) {
        user.addProperty("disabled", true);
    }

    /** A user by id, else a seeded tutorship teacher (type 2) standing as a user who can be followed. */
    public synchronized JsonObject person(String userId) {
        if (users.containsKey(userId)) {
            return users.get(userId);
        }
        for (JsonObject t : teachers()) {
            if (t.get("userId").getAsString().equals(userId)) {
                JsonObject u = t.deepCopy();
                u.addProperty("type", 2);
                u.add("nickname", t.get("name"));
                u.add("pic", t.get("headUrl"));
                return u;
            }
        }
        return null;
    }

    /** The users, then the seeded tutorship teachers as person() gives them. */
    public synchronized java.util.List<JsonObject> people() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>(users.values());
        for (JsonObject t : teachers()) {
            list.add(person(t.get("userId").getAsString()));
        }
        return list;
    }

    /** The seeded tutorship teachers (seed key tutorshipTeachers). */
    java.util.List<JsonObject> teachers() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        if (seed.has("tutorshipTeachers")) {
            seed.getAsJsonArray("tutorshipTeachers").forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    /** The follow record of userId following followId, or null. */
    public synchronized JsonObject follow(String userId, String followId) {
        for (JsonObject f : follows) {
            if (f.get("userId").getAsString().equals(userId) && f.get("followId").getAsString().equals(followId)) {
                return f;
            }
        }
        return null;
    }

    /** Adds a follow record (false when it is there already). */
    public synchronized boolean addFollow(String userId, String followId) {
        if (follow(userId, followId) != null) {
            return false;
        }
        JsonObject f = new JsonObject();
        f.addProperty("pid", "f" + followNextId++);
        f.addProperty("userId", userId);
        f.addProperty("followId", followId);
        follows.add(f);
        return true;
    }

    /** The ids userId follows (fans false) or that follow userId (fans true), in the order followed. */
    public synchronized java.util.List<String> followIds(String userId, boolean fans) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonObject f : follows) {
            if (f.get(fans ? "followId" : "userId").getAsString().equals(userId)) {
                ids.add(f.get(fans ? "userId" : "followId").getAsString());
            }
        }
        return ids;
    }

    public synchronized boolean isStartupOpen() {
        return startupOpen;
    }

    public synchronized void setStartupOpen(boolean open) {
        startupOpen = open;
    }

    private static JsonObject loadSeed() {
        Path file = Path.of("stubs", "backend", "seed.json");
        try {
            return Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            return new JsonObject();
        }
    }
}
