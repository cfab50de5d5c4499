// Stand-in for Minecraft's World (intermediary class_1937). The client and the server world share one block store:
// a state per position (air where nothing is set) and a container wherever a chest, trapped chest or barrel stands.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    /** isClient. */
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks;
    private final Map<class_2338, class_2624> containers;

    protected class_1937(boolean isClient, class_1937 sharedWith) {
        field_9236 = isClient;
        blocks = sharedWith == null ? new HashMap<>() : sharedWith.blocks;
        containers = sharedWith == null ? new HashMap<>() : sharedWith.containers;
    }

    /** getBlockState: air where nothing is set. */
    public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2680.AIR); }

    /** getBlockEntity. */
    public class_2586 method_8321(class_2338 pos) { return containers.get(pos); }

    /** setBlockState: air removes the block; a container block gets an empty container, anything else none. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (state.method_27852(class_2246.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        if (state.method_27852(class_2246.field_10034) || state.method_27852(class_2246.field_10380)
                || state.method_27852(class_2246.field_16328)) containers.put(pos, new class_2624());
        else containers.remove(pos);
        return true;
    }
}
