// Stand-in for Minecraft's Blocks (intermediary class_2246): the blocks that the mod names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 AIR = class_7923.block("air");
    public static final class_2248 field_10034 = class_7923.block("chest");
    public static final class_2248 field_10380 = class_7923.block("trapped_chest");
    public static final class_2248 field_16328 = class_7923.block("barrel");
}
