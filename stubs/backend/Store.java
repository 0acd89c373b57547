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
    /** The last SMS code sent to each mobile (printed to the log as it is "sent"). */
    public final Map<String, String> smsCodes = new HashMap<>();

    /** Mobiles whose forgot-password code was accepted; one reset each. */
    public final java.util.Set<String> resetAllowed = new java.util.HashSet<>();
    /** Uploaded head photos by id. */
    public final Map<String, byte[]> photos = new HashMap<>();

    /** True (and the code used up) when the code is the last one sent to the mobile. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        if (code == null || !code.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** The user's IM account {voipAccount, voipPwd}, made on first use. */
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
