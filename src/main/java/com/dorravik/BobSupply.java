package com.dorravik;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * Bob Supply (survival mode): instead of conjuring blocks from nothing, Bob builds
 * out of a real chest.
 */
public class BobSupply {

    /** True once the user has told Bob about a chest - builds then use real blocks. */
    public static boolean survival = false;

    /** The chest's block position in the world (null until one is set). */
    public static class_2338 chestPos = null;

    /** Forget the chest - back to free-build (creative) mode. */
    public static void clear() {
        survival = false;
        chestPos = null;
    }

    /** Find the nearest container block within the radius (and two blocks up or down) of the player. */
    public static class_2338 nearestChest(class_1657 player, int radius) {
        // With no player there is nothing to search, and the caller reports that no chest was
        // found.
        if (player == null) return null;
        class_1937 world = player.method_37908();
        class_2338 origin = player.method_24515();
        class_2338 best = null;
        double bestDist = Double.MAX_VALUE;
        // Scans (2r+1) x 5 x (2r+1) blocks; radius 5 means 11 x 5 x 11 = 605 lookups.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2338 p = origin.method_34592(dx, dy, dz);
                    class_2680 s = world.method_8320(p);
                    if (s.method_27852(class_2246.field_10034) || s.method_27852(class_2246.field_10380)
                            || s.method_27852(class_2246.field_16328)) {
                        // Squared distance to the player's exact position. The strict comparison
                        // lets the first block in scan order win ties.
                        double d = p.method_19770(player.method_19538());
                        if (d < bestDist) { bestDist = d; best = p; }
                    }
                }
        return best;
    }
}
