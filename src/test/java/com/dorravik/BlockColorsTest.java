/*
 * Checks how BlockColors.of turns a block id string into a 0xRRGGBB colour. It covers trimming,
 * letter case and the namespace prefix, a default for null, dyed and terracotta families, wood and
 * keyword matches, and a repeatable dim gray for ids it does not know.
 */
package com.dorravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** How the preview colours a block (job 9). */
class BlockColorsTest {
    @Test
    void exactIdsWhateverTheCaseOrNamespace() {
        assertEquals(0xB08B4F, BlockColors.of("minecraft:Oak_Planks"));
        // Spaces around the id are ignored.
        assertEquals(0x7F7F7F, BlockColors.of(" stone "));
        // A null id gets a fixed default colour rather than throwing.
        assertEquals(0x8A8A8A, BlockColors.of(null));
    }

    @Test
    void dyedBlocksAndTerracottaPulledTowardBrown() {
        assertEquals(0xA12722, BlockColors.of("red_wool"));
        assertEquals(0x3AAFD9, BlockColors.of("light_blue_stained_glass_pane"));
        assertEquals(0xBAA393, BlockColors.of("white_terracotta"));
        // Glazed and plain terracotta of one colour give the same value.
        assertEquals(0xBAA393, BlockColors.of("white_glazed_terracotta"));
    }

    @Test
    void woodPrefixesThenKeywords() {
        assertEquals(0x795A38, BlockColors.of("spruce_stairs"));
        assertEquals(0x4B3721, BlockColors.of("dark_oak_trapdoor"));
        // The sandstone wall gets the same gray that plain stone gets above.
        assertEquals(0x7F7F7F, BlockColors.of("sandstone_wall"));
        assertEquals(0xB6E0EC, BlockColors.of("tinted_glass"));
        assertEquals(0x96513B, BlockColors.of("mud_brick_slab"));
        // 0xCFCFCF has channels of 0xCF, outside 0x50–0x5F, so this id is not treated as unknown.
        assertEquals(0xCFCFCF, BlockColors.of("fancy_wool"));
    }

    @Test
    void unknownIdsGetAStableDimGray() {
        int c = BlockColors.of("mystery_block");
        // Calling twice with the same id must give the same value, so the colour does not change
        // between frames.
        assertEquals(c, BlockColors.of("mystery_block"));
        // Shifts 0, 8 and 16 read the blue, green and red bytes, and each must lie in 0x50–0x5F.
        // The hex form of the colour is the failure message.
        for (int shift = 0; shift <= 16; shift += 8) {
            int channel = c >> shift & 0xFF;
            assertTrue(channel >= 0x50 && channel <= 0x5F, Integer.toHexString(c));
        }
    }
}
