// Stand-in for Minecraft's Items (intermediary class_1802): the items that the mod names.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = class_7923.item("air");
    public static final class_1792 field_8876 = class_7923.item("wooden_shovel");
}
