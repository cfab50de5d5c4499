/*
 * Tests Builder.place and UndoBuffer inside this JVM, in a world joined once through the game
 * classes before any test runs. The server side and the client side share one player body.
 * System.out is captured into chat, so Bob's chat lines can be checked. The place() helper runs
 * the queued server tasks before the checks, and each test restores the undo buffer so its blocks
 * are gone before the next test.
 */
package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.*;

/** Builder's rules under jobs 10, 11 and 13, in a single-player world joined as the game joins one. */
class BuilderTest {
    /**
     * The server-side world that builds go into and that at() reads.
     */
    static class_3218 world;
    static class_1132 server;
    /**
     * Holds everything printed, which is how Bob's chat lines reach the tests.
     */
    static final ByteArrayOutputStream chat = new ByteArrayOutputStream();

    @BeforeAll
    static void join() {
        class_638 clientWorld = new class_638();
        world = new class_3218(clientWorld);
        // One body is shared, so the server player and the client player are the same player.
        class_1657.Body body = new class_1657.Body(UUID.randomUUID());
        server = new class_1132(world, new class_3222(world, body));
        new class_310(new class_320("Player"), server).field_1724 = new class_746(clientWorld, body);
        // Auto-flush makes each printed line land in the buffer at once.
        System.setOut(new PrintStream(chat, true, StandardCharsets.UTF_8));
    }

    /**
     * Leaves y and z at 0, so blocks differ only in x; one at x 0 is then read back at (0, 64).
     */
    private static Backend.Block block(int x, String spec) {
        Backend.Block b = new Backend.Block();
        b.x = x;
        b.block = spec;
        return b;
    }

    private static void place(Backend.Block... blocks) {
        Builder.place(List.of(blocks));
        // Runs the tasks that place() queued on the server, so the blocks exist before the test
        // reads them.
        server.runTasks();
    }

    /**
     * Compares the state's text form, such as "minecraft:stone[...]", against the expected id.
     */
    private static String at(int x, int y) { return world.method_8320(new class_2338(x, y, 0)).toString(); }

    @Test
    void blockSpecsDoorsAndMalformedSpecs() {
        // One block per x: a bare id gets the namespace, properties are kept, doors gain a second
        // half, and bad specs place nothing.
        place(block(0, "stone"), block(1, "minecraft:oak_stairs[facing=north,half=top]"), block(2, "spruce_door"),
                block(3, "oak_trapdoor"), block(4, "Stone"), block(5, "stone[Facing=north]"), block(6, "stone[a=b]c"),
                block(7, null), block(8, "glass[]"), block(9, "oak_door[facing=east]"));
        assertEquals("minecraft:stone", at(0, 64));
        assertEquals("minecraft:oak_stairs[facing=north,half=top]", at(1, 64));
        assertEquals("minecraft:spruce_door[half=lower]", at(2, 64));
        assertEquals("minecraft:spruce_door[half=upper]", at(2, 65));
        // A trapdoor is not a door, so nothing is added above it.
        assertEquals("minecraft:oak_trapdoor", at(3, 64));
        assertEquals("minecraft:air", at(3, 65));
        // "Stone", an uppercase property name, text after "]" and a null spec all leave air.
        for (int x = 4; x <= 7; x++) assertEquals("minecraft:air", at(x, 64));
        // Empty brackets are kept as written.
        assertEquals("minecraft:glass[]", at(8, 64));
        // A door's given properties stay, and half is added to them.
        assertEquals("minecraft:oak_door[facing=east,half=lower]", at(9, 64));
        assertEquals("minecraft:oak_door[facing=east,half=upper]", at(9, 65));
        UndoBuffer.restore();
    }

    @Test
    void survivalNamesAtMostFiveIdsThatRanOut() {
        class_2338 chestPos = new class_2338(-3, 64, 0);
        world.method_8652(chestPos, new class_2680(class_2246.field_10034, ""), 3);
        ((class_2624) world.method_8321(chestPos)).slots[4] = new class_1799(class_7923.item("stone"), 2);
        BobSupply.chestPos = chestPos;
        BobSupply.survival = true;
        chat.reset();
        // Three stone then seven other ids. Only two stone can be placed, so 8 blocks go missing,
        // of 8 different ids.
        place(block(0, "stone"), block(1, "stone"), block(2, "stone"), block(3, "glass"), block(4, "bricks"),
                block(5, "sand"), block(6, "dirt"), block(7, "gravel"), block(8, "clay"),
                block(9, "oak_stairs[facing=north]"));
        // The message names the first five missing ids in placement order and marks the rest with
        // "…".
        assertTrue(chat.toString(StandardCharsets.UTF_8).contains(
                "Bob: placed 2 blocks — ran out of materials for 8 (stone, glass, bricks, sand, dirt, …)."), chat.toString());
        assertEquals("minecraft:stone", at(1, 64));
        assertEquals("minecraft:air", at(2, 64));
        // The stairs at the end are missing as well.
        assertEquals("minecraft:air", at(9, 64));
        // Clears the supply so later tests build without one.
        BobSupply.clear();
        UndoBuffer.restore();
    }

    @Test
    void undoRestoresInReverseSoTheFirstStateWins() {
        class_2338 p = new class_2338(0, 80, 0);
        class_2680 first = new class_2680(class_7923.block("glass"), ""), second = new class_2680(class_7923.block("stone"), "");
        // Two recordings at one position: the glass state first, then the stone.
        UndoBuffer.begin(world);
        UndoBuffer.record(p, first);
        UndoBuffer.record(p, second);
        // Restore returns one count per recorded entry (2 here). Working in reverse, it applies
        // the stone first and the glass last, so the first recorded state stays.
        assertEquals(2, UndoBuffer.restore());
        assertEquals(first, world.method_8320(p));
        // The buffer is empty after restoring, so a second restore returns 0.
        assertEquals(0, UndoBuffer.restore());
    }
}
