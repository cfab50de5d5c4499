package com.dorravik;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1132;
import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Places Bob's output for real — only in the player's own world.
 *
 * Runs the actual placements ON THE SERVER (always the local integrated
 * server here — single-player or a world opened to LAN), one setblock
 * command per block, recording each prior state for undo.
 *
 * Refuses to build when there is no integrated server.
 */
public class Builder {

    /**
     * Runs on the client and only queues the work; every world read and write happens later on the
     * server thread.
     */
    public static void place(List<Backend.Block> blocks) {
        class_310 mc = class_310.method_1551();
        class_1132 server = mc.method_1576();      // our own integrated server
        // Checked before the server test because the refusal message needs a player to receive it.
        if (mc.field_1724 == null) return;
        if (server == null) {
            mc.field_1724.method_7353(class_2561.method_43470(
                "Bob can only build in your own world (single-player, or a world you Opened to LAN)."), false);
            return;
        }
        // Anchor the build at the locked area if one is pinned, else the player.
        class_2338 origin = (BuildRegion.active && BuildRegion.origin != null)
                ? BuildRegion.origin : mc.field_1724.method_24515();
        // The UUID is captured here because the client player object can't be used on the server
        // thread.
        UUID playerId = mc.field_1724.method_5667();  // to find the player on the server side

        // Run the placements on the server thread, not the client.
        server.execute(() -> {
            class_2168 source = server.method_3739();
            class_3222 sp = server.method_3760().method_14602(playerId);
            // Build in the player's CURRENT world (dimension); fall back to the
            // overworld only when there is no player.
            class_3218 sw = (sp != null) ? sp.method_51469() : server.method_30002();
            // The server's own source stands in the overworld, so each command runs at the player.
            String in = (sp != null) ? "execute as " + playerId + " at @s run " : "";

            // Resolve the supply chest, if survival materials are ON.  Validates the
            // block is still an inventory (it could have been broken) — else we build free.
            boolean material = BobSupply.survival && BobSupply.chestPos != null;
            class_1263 chest = null;
            if (material) {
                class_2586 cbe = sw.method_8321(BobSupply.chestPos);
                if (cbe instanceof class_1263 inv) {
                    chest = inv;
                } else {
                    material = false;            // chest gone — fall back to free build
                    BobSupply.clear();
                    if (sp != null) sp.method_7353(class_2561.method_43470(
                        "Bob: your supply chest is gone — building free again."), false);
                }
            }

            UndoBuffer.begin(sw);                 // fresh undo for this build
            int placed = 0, skipped = 0;
            // Insertion-ordered and de-duplicated, so the shortage message names each id once, in
            // the order it first ran short.
            Set<String> missing = new LinkedHashSet<>();
            for (Backend.Block b : blocks) {
                // Only a block id (with optional block states) goes into the command.
                if (b.block == null || !isBlockSpec(b.block)) continue;
                String id = b.block.replaceFirst("\\[.*", "");   // the block id without its states
                // Survival materials: consume one from the chest, else skip + remember.
                if (material && chest != null) {
                    class_1792 item = itemFor(id);
                    // An AIR result means no item could be inferred, and the block is placed
                    // without taking anything.
                    if (item != class_1802.field_8162 && !takeOne(chest, item)) {
                        skipped++;
                        missing.add(b.block);
                        continue;
                    }
                }
                // Per-block absolute coordinates.
                int wx = origin.method_10263() + b.x, wy = origin.method_10264() + b.y, wz = origin.method_10260() + b.z;
                class_2338 p = new class_2338(wx, wy, wz);
                // Trapdoors are single blocks and take the plain path.
                boolean isDoor = id.endsWith("_door") && !id.endsWith("_trapdoor");
                try {
                    if (isDoor) {
                        // Doors are a split block — place the lower and upper
                        // halves as a pair, the upper one block higher.
                        class_2338 up = new class_2338(wx, wy + 1, wz);
                        // States given with the door share its bracket with the half.
                        String door = b.block.endsWith("]") && !b.block.endsWith("[]")
                                ? b.block.substring(0, b.block.length() - 1) + "," : id + "[";
                        // Record both halves before placing, so undo restores them.
                        UndoBuffer.record(p, sw.method_8320(p));
                        UndoBuffer.record(up, sw.method_8320(up));
                        server.method_3734().method_44252(source,
                            in + "setblock " + wx + " " + wy + " " + wz + " " + door + "half=lower]");
                        server.method_3734().method_44252(source,
                            in + "setblock " + wx + " " + (wy+1) + " " + wz + " " + door + "half=upper]");
                    } else {
                        // Record what was here, then place (overwrite).
                        UndoBuffer.record(p, sw.method_8320(p));
                        server.method_3734().method_44252(source,
                            in + "setblock " + wx + " " + wy + " " + wz + " " + b.block);
                    }
                    placed++;
                } catch (Exception e) { /* skip a bad block; keep building */ }
            }
            // Called once after every take rather than per item.
            if (chest != null) chest.method_5431();

            // No chat message on normal success; the placed structure is the feedback.

            // If we ran short of materials, say exactly what's missing.
            if (material && skipped > 0 && sp != null) {
                StringBuilder sb = new StringBuilder();
                int shown = 0;
                // Lists at most five ids, then an ellipsis if more ran short.
                for (String m : missing) { if (shown++ > 0) sb.append(", "); sb.append(m); if (shown >= 5 && missing.size() > 5) { sb.append(", …"); break; } }
                sp.method_7353(class_2561.method_43470("Bob: placed " + placed + " blocks — ran out of materials for "
                    + skipped + " (" + sb + "). Restock the chest and ask again."), false);
            }
        });
    }

    /** Undo the last Bob structure, if one is recorded. */
    public static void undoLast() {
        class_310 mc = class_310.method_1551();
        class_1132 server = mc.method_1576();
        if (mc.field_1724 == null) return;
        if (server == null || !UndoBuffer.has()) {
            if (mc.field_1724 != null) mc.field_1724.method_7353(class_2561.method_43470("Bob: nothing to undo."), false);
            return;
        }
        UUID playerId = mc.field_1724.method_5667();
        // Queued on the same server thread as place(), so it runs after any build queued before
        // it.
        server.execute(() -> {
            class_3222 sp = server.method_3760().method_14602(playerId);
            // restore() empties the buffer, so a second undo reports nothing.
            int n = UndoBuffer.restore();
            if (sp != null) sp.method_7353(class_2561.method_43470(n > 0
                    ? "Bob: took down the last build (" + n + " blocks restored)." : "Bob: nothing to undo."), false);
        });
    }

    /** A block id, optionally followed by block states such as "[facing=north]". */
    private static boolean isBlockSpec(String spec) {
        int br = spec.indexOf('[');
        String id = br < 0 ? spec : spec.substring(0, br);
        // The part before any '[' must parse as a resource id.
        if (class_2960.method_12829(id) == null) return false;
        if (br < 0) return true;
        // Allows only lowercase letter, digit and underscore key=value pairs, comma separated, or
        // empty brackets. "oak_stairs[facing=north,half=top]" passes; "stone[Facing=north]" and
        // anything after ']' fail.
        return spec.substring(br).matches("\\[([a-z0-9_]+=[a-z0-9_]+(,[a-z0-9_]+=[a-z0-9_]+)*)?\\]");
    }

    /** Best-effort: infer the placeable Item for a block id ("stone_bricks" →
     *  its item). Ids that don't parse give AIR, so those build free. */
    private static class_1792 itemFor(String blockId) {
        class_2960 id = class_2960.method_12829(blockId);
        if (id == null) return class_1802.field_8162;
        class_2248 block = class_7923.field_41175.method_10223(id);
        return block.method_8389();
    }

    /** Remove one matching item from the chest. True if one was consumed; false if
     *  the chest doesn't have it (so the block is skipped, not free). */
    private static boolean takeOne(class_1263 inv, class_1792 item) {
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (!st.method_7960() && st.method_7909() == item) {
                // Takes from the first non-empty matching slot in slot order, shrinking that stack
                // in place.
                st.method_7934(1);
                return true;
            }
        }
        return false;
    }
}
