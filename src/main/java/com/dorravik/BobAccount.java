/*
 * Keeps the account state that Backend reads and updates, as static fields shared across the
 * client. Only the key is persisted, as one trimmed line in bob-key.txt under the loader's config
 * directory. Username and credits live in memory.
 */
package com.dorravik;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Holds the player's Bob Key, username + AI-credit count. Key persists on disk. */
public class BobAccount {
    private static String key = null;
    public static String username = null;
    public static int credits = -1;            // -1 = unknown
    public static String playerUuid = null;    // set by the mod from the Minecraft session
    public static String playerName = null;    // the player's in-game name

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("bob-key.txt");
    }

    /**
     * Leaves key unchanged when the file is missing, blank or unreadable, because errors are
     * swallowed.
     */
    public static void load() {
        try {
            if (Files.exists(file())) {
                String s = Files.readString(file()).trim();
                if (!s.isEmpty()) key = s;
            }
        } catch (Exception ignored) {}
    }

    public static String key() { return key; }
    public static boolean has() { return key != null && !key.isEmpty(); }

    public static void save(String k) {
        // Trimmed and uppercased before storing. The format is not checked here.
        key = k.trim().toUpperCase();
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), key);
        } catch (Exception ignored) {}
    }

    public static void clear() {
        key = null;
        username = null;
        credits = -1;
        try { Files.deleteIfExists(file()); } catch (Exception ignored) {}
    }

    public static boolean looksLikeKey(String s) {
        // Normalizes the way save() does before matching, so lowercase or space-padded input
        // passes: "BOB-" followed by three groups of four letters or digits.
        return s != null && s.trim().toUpperCase().matches("BOB-[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]{4}");
    }

    /**
     * Negative values are ignored, so this never sets the -1 "unknown" marker.
     */
    public static void updateCredits(int c) { if (c >= 0) credits = c; }

    /** One-line status for the UI. */
    public static String status() {
        if (!has()) return "Not connected · enter your Bob Key for AI builds";
        String who = (username != null && !username.isEmpty()) ? username + " · " : "";
        // Unknown credits (-1) leave out the count: "name · connected" with a username, otherwise
        // just "Connected". One credit gives the singular "1 AI credit left".
        if (credits < 0) return who.isEmpty() ? "Connected" : who + "connected";
        if (credits == 0) return who + "0 AI credits — library still free";
        return who + credits + " AI credit" + (credits == 1 ? "" : "s") + " left";
    }
}
