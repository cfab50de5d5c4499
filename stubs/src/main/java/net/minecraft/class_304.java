// Stand-in for Minecraft's KeyBinding (intermediary class_304). The game keeps every binding by key code; a key
// pressed while no screen is open counts a press, and wasPressed takes one.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_304 {
    private static final Map<Integer, class_304> BY_CODE = new HashMap<>();

    public final String translationKey, category;
    public final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
        BY_CODE.put(code, this);
    }

    public static void press(int code) {
        class_304 binding = BY_CODE.get(code);
        if (binding != null) binding.presses++;
    }

    /** wasPressed: takes one press. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }
}
