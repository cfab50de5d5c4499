// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players on the server.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players;

    public class_3324(List<class_3222> players) { this.players = players; }

    /** getPlayer by UUID, or null. */
    public class_3222 method_14602(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
