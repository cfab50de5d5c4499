// Stand-in for Minecraft's LockableContainerBlockEntity (intermediary class_2624): the 27 slots of a chest,
// trapped chest or barrel.
package net.minecraft;

import java.util.Arrays;

public class class_2624 extends class_2586 implements class_1263 {
    public final class_1799[] slots = new class_1799[27];

    public class_2624() { Arrays.fill(slots, new class_1799(class_1802.field_8162, 0)); }

    @Override
    public int method_5439() { return slots.length; }

    @Override
    public class_1799 method_5438(int slot) { return slots[slot]; }

    @Override
    public void method_5431() { }
}
