// Stand-in for Minecraft's BlockState (intermediary class_2680): a block and its [key=value,...] properties.
package net.minecraft;

public record class_2680(class_2248 block, String properties) {
    public static final class_2680 AIR = new class_2680(class_2246.AIR, "");

    /** isOf: whether this is a state of the given block. */
    public boolean method_27852(class_2248 other) { return block == other; }

    /** A state as a command writes it, "id" or "id[key=value,...]"; null when malformed. */
    public static class_2680 parse(String spec) {
        int bracket = spec.indexOf('[');
        class_2960 id = class_2960.method_12829(bracket < 0 ? spec : spec.substring(0, bracket));
        String properties = bracket < 0 ? "" : spec.substring(bracket);
        if (id == null || !properties.matches("|\\[([a-z0-9_]+=[a-z0-9_]+(,[a-z0-9_]+=[a-z0-9_]+)*)?\\]")) return null;
        return new class_2680(class_7923.field_41175.method_10223(id), properties);
    }

    @Override
    public String toString() { return block + properties; }
}
