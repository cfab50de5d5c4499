// Stand-in for Minecraft's Registries (intermediary class_7923). The stand-in has no block or item list: each id
// gets its one block or item on first use.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_7923 {
    private static final Map<class_2960, class_2248> BLOCKS = new ConcurrentHashMap<>();
    private static final Map<class_2960, class_1792> ITEMS = new ConcurrentHashMap<>();

    public static final class_7922<class_2248> field_41175 = id -> BLOCKS.computeIfAbsent(id, class_2248::new);
    public static final class_7922<class_1792> ITEM = id -> ITEMS.computeIfAbsent(id, class_1792::new);

    public static class_2248 block(String id) { return field_41175.method_10223(class_2960.method_12829(id)); }

    public static class_1792 item(String id) { return ITEM.method_10223(class_2960.method_12829(id)); }
}
