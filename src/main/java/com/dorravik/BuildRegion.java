package com.dorravik;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;

/**
 * "Choose a build area": mark four block corners; Bob then builds inside
 * that rectangle at the lowest Y you marked. The region is the corners' X/Z bounds.
 */
public class BuildRegion {

    /** Corners marked so far (up to four). */
    private static final List<class_2338> corners = new ArrayList<>();

    public static boolean active = false;
    public static class_2338 origin = null;   // the marked base (min corner at the min Y)
    public static int sizeX = 0;
    public static int sizeZ = 0;

    public static void clear() {
        corners.clear();
        active = false;
        origin = null;
        sizeX = 0;
        sizeZ = 0;
    }

    /**
     * Record a placed corner. Returns the message to show, or null if a corner
     * at this X/Z was already placed.
     */
    public static String addCorner(class_2338 pos) {
        // A fifth corner starts a new set. The old area then turns inactive, though origin and
        // sizes keep their old values until four new corners are placed.
        if (corners.size() >= 4) corners.clear();   // a fresh set starts a new area
        // Corners are compared by X/Z only, so a second corner stacked above or below an existing
        // one is rejected.
        for (class_2338 c : corners)
            if (c.method_10263() == pos.method_10263() && c.method_10260() == pos.method_10260()) return null;
        corners.add(pos);
        if (corners.size() < 4) {
            active = false;
            return "Bob: corner " + corners.size() + "/4 set";
        }
        // all four placed: the region is their X/Z bounds at the lowest Y
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (class_2338 c : corners) {
            minX = Math.min(minX, c.method_10263()); maxX = Math.max(maxX, c.method_10263());
            minZ = Math.min(minZ, c.method_10260()); maxZ = Math.max(maxZ, c.method_10260());
            minY = Math.min(minY, c.method_10264());
        }
        // Plus one because both edge blocks are inside the area.
        sizeX = maxX - minX + 1;
        sizeZ = maxZ - minZ + 1;
        origin = new class_2338(minX, minY, minZ);
        active = true;
        return "Bob: place marked — " + sizeX + "x" + sizeZ + " area. Your next build fills it (shift+right-click to clear).";
    }
}
