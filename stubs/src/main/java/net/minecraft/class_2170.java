// Stand-in for Minecraft's CommandManager (intermediary class_2170). It knows one command:
// setblock X Y Z BLOCK[states], set in the overworld.
package net.minecraft;

public class class_2170 {
    private final class_1132 server;

    public class_2170(class_1132 server) { this.server = server; }

    /** executeWithPrefix: runs a command, with or without its "/". */
    public void method_44252(class_2168 source, String command) {
        String[] a = command.replaceFirst("^/", "").trim().split(" +");
        class_2680 state = a.length == 5 && a[0].equals("setblock") ? class_2680.parse(a[4]) : null;
        try {
            if (state == null) throw new IllegalArgumentException();
            int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]), z = Integer.parseInt(a[3]);
            server.method_30002().method_8652(new class_2338(x, y, z), state, 3);
            System.out.println("[server] Changed the block at " + x + ", " + y + ", " + z);
        } catch (IllegalArgumentException e) {
            System.out.println("[server] Unknown or incomplete command: " + command);
        }
    }
}
