// Stand-in for Minecraft's PlayerEntity (intermediary class_1657). The client and the server player are one body
// here: they share its position, UUID, held items and sneaking.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    public static class Body {
        public final UUID uuid;
        public class_243 pos = new class_243(0, 64, 0);
        public class_1799 mainHand = new class_1799(class_1802.field_8162, 0), offHand = mainHand;
        public boolean sneaking;

        public Body(UUID uuid) { this.uuid = uuid; }
    }

    protected final class_1937 world;
    protected final Body body;

    protected class_1657(class_1937 world, Body body) {
        this.world = world;
        this.body = body;
    }

    public class_243 method_19538() { return body.pos; }

    /** getBlockPos: the block the player stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(body.pos.x()), (int) Math.floor(body.pos.y()), (int) Math.floor(body.pos.z()));
    }

    public class_1937 method_37908() { return world; }

    public boolean method_5715() { return body.sneaking; }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? body.mainHand : body.offHand; }

    public UUID method_5667() { return body.uuid; }

    /** sendMessage: the chat prints it. */
    public void method_7353(class_2561 message, boolean overlay) { System.out.println("[chat] " + message.string()); }
}
