/*
 * Drives the key screen in a separate game process with no key saved. A key that fails the format
 * check gets an answer without any request. A well-formed key goes to the brain and is saved only
 * if the brain accepts it or cannot be reached. The saved file is read after the game process is
 * closed.
 */
package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5, connecting a key in the key screen: refused, accepted, and with the brain out of reach. */
class KeyTest {
    @TempDir
    Path dir;

    @Test
    void keyScreenChecksTheKeyWithTheBrain() throws Exception {
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            // With no saved key, B opens the key screen instead of Bob's chat.
            game.expect("[screen] KeyScreen", "key B");
            game.send("type BOB-12", "key ENTER");
            // The format check refuses this, so no request is made.
            game.lookFor("That doesn't look like a Bob Key (BOB-XXXX-XXXX-XXXX).");
            // The field keeps the earlier text, so the input becomes BOB-1234-AB12-CD34, which is
            // well-formed and goes to the brain.
            game.send("type 34-AB12-CD34", "key ENTER");
            game.lookFor("I don't recognize that key.");
            brain.await(l -> l.contains("/api/connect key=yes"), 0);
            game.expect("[screen] BobScreen", "press Library");
            game.expect("[screen] none", "key ESCAPE");
        }
        // A refused key is never written to disk.
        assertFalse(Files.exists(dir.resolve("config/bob-key.txt")));
    }

    @Test
    void acceptedKeyIsSavedAndWelcomed() throws Exception {
        try (OwnBrain own = new OwnBrain(200, "{\"ok\":true,\"username\":\"steve\",\"credits\":5}");
             Proc game = Proc.game(dir, own.url(), "--username", "Alex")) {
            // The key is typed in lowercase.
            game.send("key B", "type bob-ab12-cd34-ef56", "key ENTER");
            game.await(l -> l.equals("[screen] BobScreen"), 0);
            game.lookFor("Hey steve! You're connected.");
            game.lookFor("[text] steve · 5 AI credits left");
            // It is sent uppercased.
            assertEquals("BOB-AB12-CD34-EF56", own.requests.get(0).get("key").getAsString());
            // The session's name and offline UUID, read on the first tick.
            assertEquals("Alex", own.requests.get(0).get("name").getAsString());
            // Expects the name-based UUID of "OfflinePlayer:" plus the session name.
            assertEquals(UUID.nameUUIDFromBytes("OfflinePlayer:Alex".getBytes(StandardCharsets.UTF_8)).toString(),
                    own.requests.get(0).get("uuid").getAsString());
        }
        assertEquals("BOB-AB12-CD34-EF56", Files.readString(dir.resolve("config/bob-key.txt")));
    }

    @Test
    void unreachableBrainStillSavesTheKey() throws Exception {
        // A null address points the game at a closed port.
        try (Proc game = Proc.game(dir, null)) {
            game.send("key B", "type BOB-AB12-CD34-EF56", "key ENTER");
            game.lookFor("Checking your key");
            game.await(l -> l.equals("[screen] BobScreen"), 0);
            // The key is kept even though it could not be checked.
            game.lookFor("I couldn't verify online just now");
        }
        assertEquals("BOB-AB12-CD34-EF56", Files.readString(dir.resolve("config/bob-key.txt")));
    }
}
