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

    // Account

    // Home

    // GiftsWallet

    // School
    /** Classes (classId, className, classCode, gradeCode, schoolId): the seeded ones, then those created. */
    public final java.util.List<JsonObject> classes = new java.util.ArrayList<>();
    /** Class members (classId, userId, nameCard, identity), in joining order. */
    public final java.util.List<JsonObject> classMembers = new java.util.ArrayList<>();
    /** Applications to add a school (userId, type, name, regionId). */
    public final java.util.List<JsonObject> schoolApplications = new java.util.ArrayList<>();
    /** Circle posts (pid, type 1 class / 2 school, sourceId, userId, content, time, pics, praisers, comments), oldest first. */
    public final java.util.List<JsonObject> dynamics = new java.util.ArrayList<>();
    /** Ids for created classes and posts. */
    public int schoolNextId = 100;

    {
        if (seed.has("classes")) {
            seed.getAsJsonArray("classes").forEach(c -> classes.add(c.getAsJsonObject().deepCopy()));
        }
    }

    // Homework

    // Tutorship

    // Mine

    /** Adds a user with the next id; returns it. */
    public synchronized JsonObject addUser(String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(users.size() + 1));
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        users.put(user.get("userId").getAsString(), user);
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
