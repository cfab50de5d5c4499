// Stand-in for Minecraft's Session (intermediary class_320): the player's name and offline UUID.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_320 {
    private final String username;
    private final UUID uuid;

    public class_320(String username) {
        this.username = username;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
    }

    public String method_1676() { return username; }

    public UUID method_44717() { return uuid; }
}
