// Stand-in for Minecraft's MutableText (intermediary class_5250): a literal string.
package net.minecraft;

public record class_5250(String string) implements class_2561 { }
