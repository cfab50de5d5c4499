// Stand-in for Minecraft's Block (intermediary class_2248): one per id.
package net.minecraft;

public class class_2248 {
    private final class_2960 id;

    public class_2248(class_2960 id) { this.id = id; }

    /** asItem: the item of the same id. */
    public class_1792 method_8389() { return class_7923.ITEM.method_10223(id); }

    @Override
    public String toString() { return id.toString(); }
}
