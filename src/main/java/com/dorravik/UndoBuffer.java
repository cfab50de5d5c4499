package com.dorravik;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Records what was at each position before a Bob build, so the whole build can
 * be taken down right after.  In-memory, one deep (the latest structure), in the
 * world the build was placed in.
 */
public class UndoBuffer {

    /**
     * positions and prior are parallel lists; entry i of each belongs to the same cell.
     */
    private static final List<class_2338> positions = new ArrayList<>();
    private static final List<class_2680> prior = new ArrayList<>();
    private static class_3218 world = null;

    public static boolean has() { return !positions.isEmpty(); }

    public static void begin(class_3218 w) {
        positions.clear();
        prior.clear();
        world = w;
    }

    public static void record(class_2338 pos, class_2680 was) {
        positions.add(pos.method_10062());
        prior.add(was);
    }

    /** Restore the recorded cells, reverse order. Returns cells restored. */
    public static int restore() {
        // With no world set, nothing has been recorded since the last restore.
        if (world == null) return 0;
        int n = 0;
        // Reverse order means that when a cell is recorded twice, the earliest state, the one
        // before the build, is written last.
        for (int i = positions.size() - 1; i >= 0; i--) {
            world.method_8652(positions.get(i), prior.get(i), 3);
            n++;
        }
        positions.clear();
        prior.clear();
        world = null;
        return n;
    }
}
