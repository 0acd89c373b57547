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

    // School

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
