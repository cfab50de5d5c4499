/*
 * Tests the static state of BobAccount: the key format check, saving, loading and clearing
 * config/bob-key.txt under the game folder, and the status() line built from the username and
 * credits. The state is static and shared by all tests in the class, so statusLine clears it both
 * first and last.
 */
package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/** The rules under jobs 1, 5 and 14: the key's format, keeping it on disk, and the status line. */
class BobAccountTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void gameDir() { FabricLoaderImpl.INSTANCE.gameDir = dir; }

    @Test
    void keyFormat() {
        assertTrue(BobAccount.looksLikeKey("BOB-AB12-CD34-EF56"));
        // Lowercase letters and surrounding spaces still pass the check.
        assertTrue(BobAccount.looksLikeKey("  bob-ab12-cd34-ef56 "));
        assertFalse(BobAccount.looksLikeKey("BOB-AB12-CD34"));
        // A non-alphanumeric character in the last group fails.
        assertFalse(BobAccount.looksLikeKey("BOB-AB12-CD34-EF5!"));
        assertFalse(BobAccount.looksLikeKey("KEY-AB12-CD34-EF56"));
        assertFalse(BobAccount.looksLikeKey(null));
    }

    @Test
    void keyIsSavedNormalisedLoadedAndCleared() throws Exception {
        Path file = dir.resolve("config/bob-key.txt");
        BobAccount.save(" bob-ab12-cd34-ef56 ");
        // The key is trimmed and uppercased before it is written.
        assertEquals("BOB-AB12-CD34-EF56", Files.readString(file));
        BobAccount.clear();
        assertFalse(Files.exists(file));
        assertFalse(BobAccount.has());

        Files.createDirectories(file.getParent());
        // A file holding only whitespace loads as no key.
        Files.writeString(file, "  \n");
        BobAccount.load();
        assertFalse(BobAccount.has());
        // A trailing newline in the file is dropped on load.
        Files.writeString(file, "BOB-ZZ99-YY88-XX77\n");
        BobAccount.load();
        assertEquals("BOB-ZZ99-YY88-XX77", BobAccount.key());
        BobAccount.clear();
        assertNull(BobAccount.key());
    }

    @Test
    void statusLine() {
        BobAccount.clear();
        assertTrue(BobAccount.status().startsWith("Not connected"));
        BobAccount.save("BOB-AB12-CD34-EF56");
        assertEquals("Connected", BobAccount.status());
        // Sets the field directly, standing in for a connect reply.
        BobAccount.username = "steve";
        assertEquals("steve · connected", BobAccount.status());
        BobAccount.updateCredits(1);
        // With one credit the text uses the singular "credit".
        assertEquals("steve · 1 AI credit left", BobAccount.status());
        BobAccount.updateCredits(-5);
        // A negative count is ignored, so the line still shows 1.
        assertEquals("steve · 1 AI credit left", BobAccount.status());
        BobAccount.updateCredits(12);
        assertEquals("steve · 12 AI credits left", BobAccount.status());
        BobAccount.updateCredits(0);
        // Zero credits gets its own wording, not "0 AI credits left".
        assertEquals("steve · 0 AI credits — library still free", BobAccount.status());
        BobAccount.clear();
    }
}
