// Stand-in for Minecraft's StringVisitable (intermediary class_5348): text that can be read as a string.
package net.minecraft;

public interface class_5348 {
    String string();
}
