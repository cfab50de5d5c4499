// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and a count.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty: no count left, or air. */
    public boolean method_7960() { return count <= 0 || item == class_1802.field_8162; }

    /** getItem: air when empty. */
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public void method_7934(int amount) { count -= amount; }

    @Override
    public String toString() { return method_7960() ? "empty" : item + " x" + count; }
}
