package com.dorravik;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A program of this project (the game or the brain stand-in) started as the README starts it, in its own JVM. */
final class Proc implements AutoCloseable {
    static final long TIMEOUT_MS = 60_000;
    final List<String> lines = new ArrayList<>();
    private final Process process;
    private final PrintStream in;

    Proc(Map<String, String> env, List<String> command) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(command);
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        pb.environment().putAll(env);
        process = pb.start();
        in = new PrintStream(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    System.out.println(line);
                    synchronized (lines) { lines.add(line); lines.notifyAll(); }
                }
            } catch (Exception ignored) { }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The game with the mod, in its own game folder, asking the brain at the given address (or none). */
    static Proc game(Path gameDir, String api, String... args) throws Exception {
        return game(gameDir, api, Map.of(), args);
    }

    static Proc game(Path gameDir, String api, Map<String, String> env, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("-Dbob.api=" + (api == null ? closedPort() : api),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString()));
        cmd.addAll(List.of(args));
        return new Proc(env, cmd);
    }

    /** A key saved in the game folder, as a connected player has. */
    static void saveKey(Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/bob-key.txt"), "BOB-AB12-CD34-EF56");
    }

    /** An address on this machine where nothing listens. */
    static String closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    /** The brain stand-in on a free port; returns it once it listens. */
    static Proc brain() throws Exception {
        Proc p = new Proc(Map.of(), List.of("brain.BrainServer", "0"));
        p.await(l -> l.contains("listening on"), 0);
        return p;
    }

    /** The brain's address, from the line it prints when it listens. */
    String url() { return lines.get(0).replaceAll(".*listening on ", ""); }

    Proc send(String... commands) {
        for (String c : commands) in.println(c);
        return this;
    }

    int mark() { synchronized (lines) { return lines.size(); } }

    /** Waits for a line from index `from` on that matches; returns its index. */
    int indexOf(Predicate<String> test, int from) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        synchronized (lines) {
            for (int i = from; ; i++) {
                while (i >= lines.size()) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) return fail("no such line in:\n" + String.join("\n", lines.subList(from, lines.size())));
                    lines.wait(left);
                }
                if (test.test(lines.get(i))) return i;
            }
        }
    }

    String await(Predicate<String> test, int from) throws InterruptedException {
        int i = indexOf(test, from);
        synchronized (lines) { return lines.get(i); }
    }

    /** Waits for a line that contains the text, printed after the commands are sent. */
    String expect(String text, String... commands) throws InterruptedException {
        int from = mark();
        send(commands);
        return await(l -> l.contains(text), from);
    }

    /** Looks at the screen until it shows the text; returns that text line. */
    String lookFor(String text) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            int from = mark();
            send("look", "look");
            int next = indexOf(l -> l.startsWith("[screen]"), indexOf(l -> l.startsWith("[screen]"), from) + 1);
            synchronized (lines) {
                for (String l : lines.subList(from, next)) if (l.startsWith("[text]") && l.contains(text)) return l;
            }
        }
        return fail("the screen never showed " + text);
    }

    @Override
    public void close() { process.destroyForcibly(); }
}
