// Stands in for the app's backend at http://backend.example/v30/ : its state, held in memory. What
// the app only reads is seeded from stubs/backend/seed.json.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Store {
    /** Read-only seed data; an empty object when stubs/backend/seed.json is not found. */
    public final JsonObject seed = loadSeed();
    private boolean startupOpen = seed.has("startupOpen") && seed.get("startupOpen").getAsBoolean();

    // Account

    // Home

    // GiftsWallet

    // School

    // Homework

    // Tutorship

    // Mine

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
