/*
 * Each test starts the game through Proc in its own temporary directory and sends it commands such
 * as "key B", "click 10 10" and "shot FILE". It then checks the "[screen]" lines the game prints
 * and the text on screen. Whether a key file is present in config decides which screen the summon
 * key opens.
 */
package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 4, played from the start: load, the HUD head, the Bob menu, summoning Bob. */
class StartTest {
    @TempDir
    Path dir;

    @Test
    void loadsTheModItsBindingsAndTheSavedKey() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // A saved key in config/bob-key.txt makes key B open BobScreen; the next test has no such
        // file, and the same key opens KeyScreen instead.
        Files.writeString(dir.resolve("config/bob-key.txt"), "BOB-AB12-CD34-EF56\n");
        try (Proc game = Proc.game(dir, null)) {
            game.await(l -> l.equals("[controls] Bob: Summon Bob = B"), 0);
            game.await(l -> l.equals("[controls] Bob: Bob menu = X"), 0);
            game.expect("[screen] BobScreen", "key B");
            game.lookFor("Connected");
        }
    }

    @Test
    void summonWithoutAKeyOpensTheKeyScreen() throws Exception {
        try (Proc game = Proc.game(dir, null)) {
            game.expect("[screen] KeyScreen", "key B");
            game.lookFor("Connect Bob");
            game.expect("[screen] none", "key ESCAPE");
        }
    }

    @Test
    void menuDisconnectsAndReconnectsAndTheHeadTurnsGray() throws Exception {
        try (Proc game = Proc.game(dir, null)) {
            // 0xF2B01E is the cap colour expected while Bob is connected; the gray check below
            // compares against it.
            assertEquals(0xF2B01E, hatColor(game, "color.png"));
            game.expect("[screen] BobMenuScreen", "key X");
            game.lookFor("Click to disconnect Bob");
            game.expect("[screen] none", "click 10 10");
            // Once Bob is disconnected, key B opens nothing, so the first "[screen]" line after
            // the look must still read "none".
            assertEquals("[screen] none", game.expect("[screen]", "key B", "look"));
            int gray = hatColor(game, "gray.png");
            // Only red and green are compared: a gray such as 0x7F8081 gives r = 0x7F and g =
            // 0x80, a difference of 1, well under 16.
            int r = gray >> 16 & 0xFF, g = gray >> 8 & 0xFF;
            assertNotEquals(0xF2B01E, gray);
            assertTrue(Math.abs(r - g) < 16, Integer.toHexString(gray));

            game.expect("[screen] BobMenuScreen", "key X");
            game.lookFor("Click to reconnect Bob");
            game.expect("[screen] none", "key ESCAPE");
            game.expect("[screen] BobMenuScreen", "key X");
            // This second click reconnects Bob, but this test's directory holds no saved key, so
            // key B then opens KeyScreen.
            game.expect("[screen] none", "click 10 10");
            game.expect("[screen] KeyScreen", "key B");
        }
    }

    /** The colour of the HUD head's cap in a screenshot. */
    private int hatColor(Proc game, String name) throws Exception {
        File shot = dir.resolve(name).toFile();
        game.expect("[shot]", "shot " + shot);
        BufferedImage image = ImageIO.read(shot);
        // The alpha byte is masked off so the pixel compares equal to the 24-bit constants.
        return image.getRGB(40, 16) & 0xFFFFFF;
    }
}
