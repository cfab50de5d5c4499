package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 9 to 13 played from the start: the preview, placing a build, the survival supply, the build area, undo. */
class BuildTest {
    /**
     * A new folder for each test, so saved keys, the library and worlds do not carry over.
     */
    @TempDir
    Path dir;

    /** Asks for a build in Bob's chat and waits for the preview to show it. */
    private static void ask(Proc game, String prompt) throws Exception {
        // B opens Bob's chat, and the prompt is typed only once that screen is reported.
        game.expect("[screen] BobScreen", "key B");
        game.expect("[screen] PreviewScreen", "type " + prompt, "key ENTER");
        // The count appears only after the brain's answer has arrived.
        game.lookFor("97 blocks");
    }

    /**
     * Saves a screenshot and hashes every pixel; two different hashes show that the rendered
     * preview changed.
     */
    private int shot(Proc game, String name) throws Exception {
        Path file = dir.resolve(name + ".png");
        game.expect("[shot]", "shot " + file);
        BufferedImage image = ImageIO.read(file.toFile());
        // getRGB reads the whole image row by row, with a row length equal to the width.
        return Arrays.hashCode(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
    }

    @Test
    void previewSpinsZoomsRegeneratesAndAccepts() throws Exception {
        Proc.saveKey(dir);
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            ask(game, "a stone house");
            game.lookFor("[text] A stone house");
            int before = shot(game, "before");
            // A mouse drag across the preview should rotate it.
            game.send("drag 320 200 360 230");
            int spun = shot(game, "spun");
            assertNotEquals(before, spun);
            // Scrolling over the preview should zoom it, giving yet another image.
            game.send("scroll 320 200 5");
            assertNotEquals(spun, shot(game, "zoomed"));
            // Clicks the text field, types the change and regenerates.
            game.send("click 200 325", "type make it taller", "press Regenerate");
            // The brain receives the first prompt and the change joined by " — ".
            brain.await(l -> l.contains("message=\"a stone house — make it taller\""), 0);
            game.lookFor("97 blocks");
            // Accept closes the preview.
            game.expect("[screen] none", "press Accept");
            game.expect("[screen] BobScreen", "key B");
            // Bob's chat then reports the build under its new name.
            game.lookFor("Built A stone house — make it taller ✓");
        }
    }

    @Test
    void previewWhileGeneratingAndWhenNothingCameBack() throws Exception {
        Proc.saveKey(dir);
        // With no address given, Proc points the game at a closed port, so the brain cannot be
        // reached.
        try (Proc game = Proc.game(dir, null)) {
            // Corners at x 0 and 2 and z 0 and 3 mark an area 3 blocks wide and 4 deep (ends
            // included), shown as 3x4.
            game.send("hold wooden_shovel", "use 0 63 0", "use 2 63 0", "use 2 63 3", "use 0 63 3");
            game.expect("[screen] PreviewScreen", "key B", "type a hut", "key ENTER");
            game.lookFor("Thinking…");
            game.lookFor("▦ 3x4 area being built on");
            game.lookFor("Bob couldn't build that — try Regenerate.");
            // With nothing to place, Accept leaves the preview open; the following "look" still
            // reports PreviewScreen.
            assertEquals("[screen] PreviewScreen", game.expect("[screen]", "press Accept", "look"));
            // Cancel returns to Bob's chat.
            game.expect("[screen] BobScreen", "press Cancel");
        }
    }

    @Test
    void acceptPlacesTheBuildAndUndoTakesItDown() throws Exception {
        Proc.saveKey(dir);
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            // Puts glass at 1,64,1 first, so undo can be seen bringing it back.
            game.expect("[server] Changed the block at 1, 64, 1", "/setblock 1 64 1 glass");
            ask(game, "a stone house");
            // Waits for the change at the upper door block, so the checks below run after it.
            game.expect("[server] Changed the block at 2, 66, 0", "press Accept");
            game.expect("[block] 0 64 0 minecraft:stone", "block 0 64 0");
            game.expect("[block] 1 64 1 minecraft:stone", "block 1 64 1");
            game.expect("[block] 2 65 0 minecraft:oak_door[half=lower]", "block 2 65 0");
            game.expect("[block] 2 66 0 minecraft:oak_door[half=upper]", "block 2 66 0");
            // A build prompt that mentions removing something is still a build.
            ask(game, "a glass tower and remove the grass near this");
            // This second build is cancelled, so the next undo still takes down the first build.
            game.expect("[screen] BobScreen", "press Cancel");
            // Undo reports how many blocks it restored and brings back the glass that was there
            // before.
            game.expect("[chat] Bob: took down the last build (98 blocks restored).", "type undo", "key ENTER");
            game.expect("[block] 1 64 1 minecraft:glass", "block 1 64 1");
            game.expect("[block] 2 65 0 minecraft:air", "block 2 65 0");
            // A second undo has nothing left to take down.
            game.expect("[chat] Bob: nothing to undo.", "type undo", "key ENTER");
        }
    }

    @Test
    void multiplayerRefusesToBuild() throws Exception {
        Proc.saveKey(dir);
        // With --multiplayer the preview still works, but Accept is refused.
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url(), "--multiplayer")) {
            ask(game, "a stone house");
            game.expect("[chat] Bob can only build in your own world", "press Accept");
        }
    }

    @Test
    void survivalBuildsFromTheChestUntilItIsBroken() throws Exception {
        Proc.saveKey(dir);
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            game.expect("[screen] BobScreen", "key B");
            game.send("type this is your chest", "key ENTER");
            // With no chest near the player, Bob refuses to take one as his supply.
            game.lookFor("I don't see a chest near you");
            game.expect("[server] Changed the block at -2, 64, 1", "/setblock -2 64 1 chest");
            // Puts 30 stone and 1 oak door in the chest before naming it.
            game.send("put -2 64 1 stone 30", "put -2 64 1 oak_door 1", "type this is your chest", "key ENTER");
            game.lookFor("that chest is my supply now");
            game.expect("[screen] PreviewScreen", "type a stone house", "key ENTER");
            game.lookFor("97 blocks");
            // 31 placed is 30 stone plus 1 door, and 66 missing is 97 − 31.
            game.expect("[chat] Bob: placed 31 blocks — ran out of materials for 66 (stone).", "press Accept");
            // Breaking the chest should end survival supply for the next build.
            game.send("/setblock -2 64 1 air");
            ask(game, "a glass hut");
            game.expect("[chat] Bob: your supply chest is gone — building free again.", "press Accept");
            // Glass the chest never held gets placed, so the build is free again.
            game.expect("[block] 0 64 0 minecraft:glass", "block 0 64 0");
        }
    }

    @Test
    void shovelMarksTheBuildArea() throws Exception {
        Proc.saveKey(dir);
        try (Proc brain = Proc.brain(); Proc game = Proc.game(dir, brain.url())) {
            game.expect("[chat] Bob: corner 1/4 set", "hold wooden_shovel", "use 0 63 0");
            // Using the shovel while sneaking drops the corners set so far.
            game.expect("[chat] Bob: build area cleared", "sneak on", "use 5 63 5", "sneak off");
            game.expect("[chat] Bob: corner 1/4 set", "use 10 63 10");
            // The first use shares its X and Z with corner 1 and is not counted, so corner 2 comes
            // from 12,63,10.
            game.expect("[chat] Bob: corner 2/4 set", "use 10 60 10", "use 12 63 10");
            game.expect("[chat] Bob: corner 3/4 set", "use 12 63 13");
            // X 10–12 and Z 10–13, ends included, give the 3x4 area.
            game.expect("[chat] Bob: place marked — 3x4 area.", "use 10 62 13");
            game.expect("[screen] BobScreen", "hold air", "key B");
            game.expect("[screen] PreviewScreen", "type a bricks hut", "key ENTER");
            // The request names the marked area along with the prompt.
            brain.await(l -> l.contains("message=\"a bricks hut\"") && l.contains("area=3x4"), 0);
            game.lookFor("53 blocks");
            game.expect("[server] Changed the block at 11, 65, 10", "press Accept");
            // The build lands in the marked area instead of at the player's position.
            game.expect("[block] 10 63 10 minecraft:bricks", "block 10 63 10");
            game.expect("[block] 11 64 10 minecraft:oak_door[half=lower]", "block 11 64 10");
        }
    }
}
