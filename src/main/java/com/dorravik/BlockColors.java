/*
 * Turns a block id into a 24-bit RGB color for flat drawing. The static block fills two tables
 * before any lookup: exact block ids, and the sixteen dye color prefixes. of() normalizes the id
 * and falls through a fixed cascade: exact match, then dye name plus a known suffix, then wood
 * prefix, then keyword substrings, and finally a hash-derived gray, so every non-null id gets some
 * color.
 */
package com.dorravik;

import java.util.HashMap;
import java.util.Map;

/** Flat map colors for blocks. */
public class BlockColors {

    /**
     * Keys are bare lowercase ids without the "minecraft:" namespace, since of() normalizes input
     * to that form before lookup.
     */
    private static final Map<String, Integer> EXACT = new HashMap<>();
    /**
     * Keyed by dye prefix such as "light_blue"; of() only consults it after cutting a known suffix
     * off the id.
     */
    private static final Map<String, Integer> DYE = new HashMap<>();
    static {
        DYE.put("white", 0xE9ECEC);     DYE.put("orange", 0xF07613);   DYE.put("magenta", 0xBD44B3);
        DYE.put("light_blue", 0x3AAFD9); DYE.put("yellow", 0xF8C627);  DYE.put("lime", 0x70B919);
        DYE.put("pink", 0xED8DAC);      DYE.put("gray", 0x3E4447);      DYE.put("light_gray", 0x8E8E86);
        DYE.put("cyan", 0x158991);      DYE.put("purple", 0x792AAC);    DYE.put("blue", 0x35399D);
        DYE.put("brown", 0x724728);     DYE.put("green", 0x546D1B);     DYE.put("red", 0xA12722);
        DYE.put("black", 0x141519);

        put("grass_block", 0x7CBD6B); put("dirt", 0x8B5A2B); put("coarse_dirt", 0x77553A);
        put("stone", 0x7F7F7F); put("cobblestone", 0x7A7A7A); put("stone_bricks", 0x7E7E7E);
        put("mossy_stone_bricks", 0x6E7A63); put("andesite", 0x8A8A8A); put("diorite", 0xC9C9C9);
        put("granite", 0x9A6759); put("deepslate", 0x515154); put("cobbled_deepslate", 0x4C4C50);
        put("blackstone", 0x2B2830); put("bricks", 0x96513B); put("nether_bricks", 0x2B161A);
        put("sand", 0xDBCFA4); put("sandstone", 0xD9CFA0); put("red_sand", 0xBE6320);
        put("gravel", 0x8B8687); put("glass", 0xB6E0EC); put("water", 0x3A68D6);
        put("lava", 0xD84B1E); put("ice", 0x93B4F0); put("packed_ice", 0x80A6E8); put("blue_ice", 0x74A3F0);
        put("snow", 0xF0FAFA); put("snow_block", 0xF0FAFA); put("quartz_block", 0xECE6DE);
        put("quartz_bricks", 0xE8E1D8); put("smooth_quartz", 0xECE6DE); put("chiseled_quartz_block", 0xE8E1D8);
        put("gold_block", 0xF9EC4E); put("iron_block", 0xD8D8D8); put("diamond_block", 0x6FE8DC);
        put("emerald_block", 0x2CC15A); put("copper_block", 0xC06A50); put("netherrack", 0x6E3436);
        put("obsidian", 0x1A1626); put("prismarine", 0x5AA79B); put("prismarine_bricks", 0x63B3A5);
        put("dark_prismarine", 0x33473F); put("sea_lantern", 0xBFD8CF); put("glowstone", 0xD6A94E);
        put("bookshelf", 0x9B7746); put("hay_block", 0xD0AA2C); put("lantern", 0xD07F3A);
        put("soul_lantern", 0x4FBCBF); put("torch", 0xE2A83A); put("redstone_block", 0xA71710);
        put("redstone_lamp", 0xD39160); put("end_stone", 0xDBDCA0); put("end_rod", 0xE4E0D4);
        put("purpur_block", 0xA974A9); put("bone_block", 0xE1DDC9); put("clay", 0x9AA1B0);
        put("terracotta", 0x965A41); put("bedrock", 0x5B5B5B); put("tuff", 0x6B6B64);
        put("calcite", 0xDCDCD4); put("mud", 0x3D3A3A); put("moss_block", 0x5B7626);
        put("iron_bars", 0xBDBDBD);
        // wood
        put("oak_planks", 0xB08B4F); put("oak_log", 0x8C6E3B); put("stripped_oak_log", 0xB79A66);
        put("spruce_planks", 0x795A38); put("spruce_log", 0x4C3C26); put("birch_planks", 0xD7CB8D);
        put("birch_log", 0xD0CCAF); put("jungle_planks", 0xB07A54); put("jungle_log", 0x54492A);
        put("acacia_planks", 0xBA6337); put("acacia_log", 0x9A5F43); put("dark_oak_planks", 0x4B3721);
        put("dark_oak_log", 0x3C2E1A); put("mangrove_planks", 0x773934); put("cherry_planks", 0xE0B0AD);
        put("crimson_planks", 0x6A344B); put("warped_planks", 0x2B6B62); put("bamboo_planks", 0xC5A44E);
        // leaves / deco
        put("oak_leaves", 0x4F7A2F); put("spruce_leaves", 0x3D5C3A); put("birch_leaves", 0x6B9A45);
        put("jungle_leaves", 0x3F7A20); put("acacia_leaves", 0x5A7A2F); put("dark_oak_leaves", 0x3C5C22);
        put("azalea_leaves", 0x5A7A3A); put("cherry_leaves", 0xECB7D6);
        put("oak_fence", 0xA8834C); put("spruce_fence", 0x795A38);
        put("poppy", 0xD12B28); put("dandelion", 0xF6E11A); put("red_tulip", 0xD12B28);
        put("orange_tulip", 0xE07B18); put("cornflower", 0x4F6ED0); put("dirt_path", 0x92764A);
        put("kelp", 0x2F6B2A); put("kelp_plant", 0x2F6B2A); put("sugar_cane", 0x8DB860);
        put("nether_portal", 0x9B39C4);
        put("oak_door", 0x8C6E3B); put("spruce_door", 0x4C3C26); put("dark_oak_door", 0x3C2E1A);
    }

    private static void put(String k, int v) { EXACT.put(k, v); }

    /** Map an arbitrary block name to the closest color above. */
    public static int of(String id) {
        if (id == null) return 0x8A8A8A;
        // Lowercases first, then strips every "minecraft:" occurrence, so "Minecraft:Stone" and
        // "stone" share one entry.
        String b = id.toLowerCase().replace("minecraft:", "").trim();
        Integer ex = EXACT.get(b);
        if (ex != null) return ex;

        // The prefix before a matching suffix must be a dye name, and i > 0 rejects an empty
        // prefix. A miss keeps scanning: for "red_glazed_terracotta", "_terracotta" leaves
        // "red_glazed", which is not a dye, and then "_glazed_terracotta" leaves "red". Terracotta
        // variants are blended halfway toward a brown, so "white_terracotta" gives mix(0xE9ECEC,
        // 0x8A5A3A, 0.5) = 0xBAA393.
        String[] sufs = {"_concrete_powder", "_concrete", "_wool", "_terracotta",
                "_stained_glass_pane", "_stained_glass", "_glazed_terracotta",
                "_shulker_box", "_carpet", "_bed", "_candle", "_banner"};
        for (String suf : sufs) {
            int i = b.indexOf(suf);
            if (i > 0) {
                Integer c = DYE.get(b.substring(0, i));
                if (c != null) return suf.contains("terracotta") ? mix(c, 0x8A5A3A, 0.5f) : c;
            }
        }
        String[] woods = {"oak","spruce","birch","jungle","acacia","dark_oak","mangrove",
                "cherry","crimson","warped","bamboo"};
        // Any id starting with a wood name plus underscore, such as "spruce_stairs", takes that
        // wood's planks color. "dark_oak_stairs" does not start with "oak_", so it reaches its own
        // entry.
        for (String w : woods) {
            if (b.startsWith(w + "_")) {
                Integer p = EXACT.get(w + "_planks");
                if (p != null) return p;
            }
        }
        // Keyword tests run in order and the first hit wins, so "sandstone_stairs" contains
        // "stone" and returns 0x7F7F7F before the "sand" test is reached.
        if (b.contains("leaves")) return 0x4F7A2F;
        if (b.contains("log") || b.contains("planks") || b.contains("wood") || b.contains("stem")) return 0x8C6E3B;
        if (b.contains("cobble") || b.contains("stone")) return 0x7F7F7F;
        if (b.contains("glass")) return 0xB6E0EC;
        if (b.contains("sand")) return 0xDBCFA4;
        if (b.contains("brick")) return 0x96513B;
        if (b.contains("water")) return 0x3A68D6;
        if (b.contains("quartz")) return 0xECE6DE;
        if (b.contains("prismarine")) return 0x5AA79B;
        if (b.contains("ice")) return 0x93B4F0;
        if (b.contains("wool") || b.contains("concrete")) return 0xCFCFCF;
        // Unknown block: a stable color derived from its name
        int h = b.hashCode();
        // 0x5F keeps bits 0–4 and 6 of each slice of the hash, and OR-ing with 0x50 leaves each
        // channel between 0x50 and 0x5F. Unknown blocks therefore get close dark grays that differ
        // slightly by name. String.hashCode is fixed by the platform, so a given name gets the
        // same color on every run.
        return 0x505050 | ((h & 0x5F) << 16) | (((h >> 7) & 0x5F) << 8) | ((h >> 14) & 0x5F);
    }

    /**
     * Blends each channel linearly, with t = 0 giving a and t = 1 giving bb, and rounds to the
     * nearest integer. The result has no alpha byte.
     */
    private static int mix(int a, int bb, float t) {
        int r = Math.round(((a >> 16) & 0xFF) * (1 - t) + ((bb >> 16) & 0xFF) * t);
        int g = Math.round(((a >> 8) & 0xFF) * (1 - t) + ((bb >> 8) & 0xFF) * t);
        int b = Math.round((a & 0xFF) * (1 - t) + (bb & 0xFF) * t);
        return (r << 16) | (g << 8) | b;
    }
}
