// Stand-in for Minecraft's Position (intermediary class_2374): a point in the world.
package net.minecraft;

public interface class_2374 {
    double x();

    double y();

    double z();
}
