// Stand-in for Fabric API's KeyBindingHelper: records a mod's key binding for the controls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /** Every binding that mods added, in order, as the controls list them. */
    public static final List<class_304> registered = new ArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        registered.add(binding);
        return binding;
    }
}
