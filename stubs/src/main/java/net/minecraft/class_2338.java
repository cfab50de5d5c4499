// Stand-in for Minecraft's BlockPos (intermediary class_2338): a block's position, equal by value.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    /** add(dx, dy, dz). */
    public class_2338 method_34592(int dx, int dy, int dz) { return new class_2338(x + dx, y + dy, z + dz); }

    /** up. */
    public class_2338 method_10084() { return method_34592(0, 1, 0); }

    /** toImmutable: this stand-in has no mutable positions. */
    public class_2338 method_10062() { return this; }

    /** Squared distance from the block's centre to a position. */
    public double method_19770(class_2374 pos) {
        double dx = x + 0.5 - pos.x(), dy = y + 0.5 - pos.y(), dz = z + 0.5 - pos.z();
        return dx * dx + dy * dy + dz * dz;
    }
}
