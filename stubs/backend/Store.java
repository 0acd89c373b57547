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

    // Homework
    /** Signs of homework (pid, workId, userId, duration, content, voice, picIds, timeCreated), in order. */
    public final java.util.List<JsonObject> homeworkSigns = new java.util.ArrayList<>();
    /** Homework comments (pid, workId, replyTo, userId, username, nameClass, content, timeCreated). */
    public final java.util.List<JsonObject> homeworkComments = new java.util.ArrayList<>();
    /** Uploaded files by pid. */
    public final Map<String, BackendServer.Upload> uploads = new LinkedHashMap<>();
    /** Ids for signs, comments and uploads. */
    public int homeworkNextId = 1;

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
