// Stand-in for Minecraft's Vec3d (intermediary class_243): an exact position.
package net.minecraft;

public record class_243(double x, double y, double z) implements class_2374 { }
