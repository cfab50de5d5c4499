// Stand-in for Fabric API's HudRenderCallback: draws over the game's view while in a world.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT =
            Event.of(listeners -> (ctx, tickDelta) -> listeners.forEach(l -> l.onHudRender(ctx, tickDelta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
