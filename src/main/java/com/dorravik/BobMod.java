package com.dorravik;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

public class BobMod implements ClientModInitializer {

    private static class_304 openKey; // B - summon Bob / open setup
    private static class_304 menuKey; // X - open the Bob menu (disconnect)

    public static boolean disconnected = false; // toggled in the Bob menu
    /**
     * HEAD_S = 3 makes the 10×10 grid head 30×30 px.
     */
    public static final int HEAD_X = 6, HEAD_Y = 6, HEAD_S = 3; // tiny animated "logo" in top-left corner

    @Override
    public void onInitializeClient() {
        // Runs before any key handling, so the first B press already knows whether a key is saved.
        BobAccount.load();   // restore a saved Bob Key

        // B - summon Bob / open setup   (category "Bob" shows in Controls)
        openKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.bob.open", class_3675.class_307.field_1668, GLFW.GLFW_KEY_B, "category.bob"));
        // X - open the Bob menu (disconnect)
        menuKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.bob.menu", class_3675.class_307.field_1668, GLFW.GLFW_KEY_X, "category.bob"));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Capture the player's UUID + in-game name once from the session; they are sent to the server.
            if (BobAccount.playerUuid == null && client.method_1548() != null) {
                UUID id = client.method_1548().method_44717();
                if (id != null) BobAccount.playerUuid = id.toString();
                BobAccount.playerName = client.method_1548().method_1676();
            }

            // B is ignored while disconnected; with no stored key it opens key entry instead of
            // Bob.
            while (openKey.method_1436()) {
                // Needs a player in a world, and Bob not disconnected in the menu.
                if (client.field_1724 != null && !disconnected)
                    client.method_1507(BobAccount.has() ? new BobScreen() : new KeyScreen());
            }
            // X is not gated on disconnected, so the menu stays reachable for reconnecting.
            while (menuKey.method_1436()) {
                if (client.field_1724 != null) {
                    client.method_1507(new BobMenuScreen());
                }
            }
        });

        // A tiny animated Bob head in the top-left, in-game only.
        HudRenderCallback.EVENT.register((ctx, tickDelta) -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1687 == null || mc.field_1724 == null) return;
            BobHead.Style s = disconnected ? BobHead.Style.GRAY : BobHead.Style.COLOR;
            // The real clock here lets the glint and grin animate.
            BobHead.draw(ctx, HEAD_X, HEAD_Y, HEAD_S, s, System.currentTimeMillis());
        });

        // Right-click a block while holding the selection item:
        //   - normal click on a block  -> add a corner of the build region
        //   - sneak + click any block  -> clear the selection
        // Handled on the client side only.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (hand != class_1268.field_5808) return class_1269.field_5811;            // main hand only, no double-fire
            if (!player.method_5998(hand).method_31574(class_1802.field_8876)) return class_1269.field_5811;

            if (world.field_9236) {
                if (player.method_5715()) {
                    BuildRegion.clear();
                    player.method_7353(class_2561.method_43470("Bob: build area cleared"), false);
                } else {
                    // The block above the clicked one = where the building should stand.
                    String msg = BuildRegion.addCorner(hit.method_17777().method_10084());
                    // A null message means there is nothing to tell the player.
                    if (msg != null) player.method_7353(class_2561.method_43470(msg), false);
                }
            }
            // Returned on both sides even though the work runs only in the client branch, so the
            // click is consumed either way.
            return class_1269.field_5812; // SUCCESS - we handled it; nothing else should use the click
        });

    }
}
