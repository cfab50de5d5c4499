package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;

/** The build area's rules under job 12: corners, a repeated X/Z, the fifth corner, the size. */
class BuildRegionTest {
    @Test
    void fourCornersMarkTheirBoundsAtTheLowestY() {
        BuildRegion.clear();
        assertEquals("Bob: corner 1/4 set", BuildRegion.addCorner(new class_2338(3, 70, -2)));
        assertNull(BuildRegion.addCorner(new class_2338(3, 60, -2)));
        assertEquals("Bob: corner 2/4 set", BuildRegion.addCorner(new class_2338(-1, 68, -2)));
        assertEquals("Bob: corner 3/4 set", BuildRegion.addCorner(new class_2338(-1, 66, 5)));
        assertFalse(BuildRegion.active);
        assertTrue(BuildRegion.addCorner(new class_2338(3, 69, 5)).startsWith("Bob: place marked — 5x8 area."));
        assertTrue(BuildRegion.active);
        assertEquals(new class_2338(-1, 66, -2), BuildRegion.origin);

        // A fifth corner starts a new set: the area is off until it has four again.
        assertEquals("Bob: corner 1/4 set", BuildRegion.addCorner(new class_2338(3, 70, -2)));
        assertFalse(BuildRegion.active);
        assertEquals(5, BuildRegion.sizeX);
        BuildRegion.clear();
        assertNull(BuildRegion.origin);
        assertEquals(0, BuildRegion.sizeZ);
    }
}
