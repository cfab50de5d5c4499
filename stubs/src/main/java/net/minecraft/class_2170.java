// Stand-in for Minecraft's CommandManager (intermediary class_2170). It knows one command:
// setblock X Y Z BLOCK[states], set in the overworld, or in a player's world behind "execute as UUID at @s run".
package net.minecraft;

import java.util.Arrays;
import java.util.UUID;

public class class_2170 {
    private final class_1132 server;

    public class_2170(class_1132 server) { this.server = server; }

    /** executeWithPrefix: runs a command, with or without its "/". */
    public void method_44252(class_2168 source, String command) {
        String[] a = command.replaceFirst("^/", "").trim().split(" +");
        try {
            class_3218 world = server.method_30002();
            if (a.length > 6 && a[0].equals("execute") && a[1].equals("as") && a[3].equals("at") && a[4].equals("@s")
                    && a[5].equals("run")) {
                class_3222 player = server.method_3760().method_14602(UUID.fromString(a[2]));
                if (player == null) throw new IllegalArgumentException();
                world = player.method_51469();
                a = Arrays.copyOfRange(a, 6, a.length);
            }
            class_2680 state = a.length == 5 && a[0].equals("setblock") ? class_2680.parse(a[4]) : null;
            if (state == null) throw new IllegalArgumentException();
            int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]), z = Integer.parseInt(a[3]);
            world.method_8652(new class_2338(x, y, z), state, 3);
            System.out.println("[server] Changed the block at " + x + ", " + y + ", " + z);
        } catch (IllegalArgumentException e) {
            System.out.println("[server] Unknown or incomplete command: " + command);
        }
    }
}
