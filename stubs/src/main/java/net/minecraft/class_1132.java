// Stand-in for Minecraft's IntegratedServer (intermediary class_1132): the single-player server. Its tasks run on
// the server's part of each tick.
package net.minecraft;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_1132 implements Executor {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_3218 overworld;
    private final class_3324 players;
    private final class_2170 commands = new class_2170(this);
    private final class_2168 source = new class_2168();

    public class_1132(class_3218 overworld, class_3222 player) {
        this.overworld = overworld;
        // This holds exactly the one player given here; the real integrated server also lists LAN
        // guests who join.
        players = new class_3324(List.of(player));
    }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public class_3218 method_30002() { return overworld; }

    public class_2170 method_3734() { return commands; }

    public class_2168 method_3739() { return source; }

    public class_3324 method_3760() { return players; }
}
