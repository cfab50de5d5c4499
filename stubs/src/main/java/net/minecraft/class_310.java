// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client, its player, world, session,
// integrated server (null in multiplayer) and screen. Tasks handed to it run on the client's part of the next tick.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 400;
    private static class_310 instance;

    /** player and world: null until the game joins one. */
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 currentScreen;
    public final class_327 textRenderer = new class_327();
    private final class_320 session;
    private final class_1132 server;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_320 session, class_1132 server) {
        this.session = session;
        this.server = server;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_320 method_1548() { return session; }

    public class_1132 method_1576() { return server; }

    /** setScreen: null goes back to the game. */
    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        System.out.println("[screen] " + screenName());
    }

    public String screenName() { return currentScreen == null ? "none" : currentScreen.getClass().getSimpleName(); }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
