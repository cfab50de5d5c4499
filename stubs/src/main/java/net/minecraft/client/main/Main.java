// The start of the game stand-in, in the place of Minecraft's own main class: loads the mods through their
// fabric.mod.json, joins an empty world and plays the commands read from standard input, 20 ticks a second.
// See the README for the commands.
package net.minecraft.client.main;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.*;

public class Main {
    private static final String END = "\0end";
    private static final Map<String, Integer> KEYS = Map.of("ENTER", 257, "ESCAPE", 256, "BACKSPACE", 259, "KP_ENTER", 335);

    private static class_310 client;
    private static class_1132 server;
    private static class_1657.Body body;
    private static int mouseX, mouseY;

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String username = "Player", gameDir = "run";
        boolean multiplayer = false;
        // Unlike the game's main, which ignores options it does not know, any other argument
        // throws here, and only these three are read.
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--username" -> username = args[++i];
                case "--gameDir" -> gameDir = args[++i];
                case "--multiplayer" -> multiplayer = true;
                default -> throw new IllegalArgumentException("unknown argument " + args[i]);
            }
        }
        FabricLoaderImpl.INSTANCE.gameDir = Path.of(gameDir);
        class_320 session = new class_320(username);
        class_638 world = new class_638();
        class_3218 overworld = new class_3218(world);
        body = new class_1657.Body(session.method_44717());
        server = multiplayer ? null : new class_1132(overworld, new class_3222(overworld, body));
        client = new class_310(session, server);
        FabricLoaderImpl.INSTANCE.loadMods();
        printControls();
        client.field_1687 = world;
        client.field_1724 = new class_746(world, body);
        System.out.println("[game] " + username + " joined " + (multiplayer ? "a multiplayer world" : "a single-player world"));

        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (Exception ignored) { }
            input.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();

        long waitUntil = 0;
        // Runs one 50 ms tick per loop, 20 a second as in the game, but draws no frame between
        // ticks; a frame is painted only by look or shot.
        for (long tick = System.nanoTime(); ; tick += 50_000_000L) {
            client.runTasks();
            if (System.currentTimeMillis() >= waitUntil) {
                String line = input.poll();
                if (END.equals(line)) break;
                if (line != null && !line.isBlank()) {
                    try {
                        waitUntil = System.currentTimeMillis() + run(line.trim());
                    } catch (Exception e) {
                        System.out.println("[error] " + line.trim() + ": " + e);
                    }
                }
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            // Unlike the game, whose integrated server ticks on its own thread, the server's
            // queued tasks run here on this same thread, after the client tick.
            if (server != null) server.runTasks();
            long sleep = tick + 50_000_000L - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        System.exit(0);
    }

    /** Lists the mods' key bindings by category, named through the lang files, as the controls show them. */
    private static void printControls() throws Exception {
        JsonObject names = new JsonObject();
        for (String mod : FabricLoaderImpl.INSTANCE.modIds) {
            var lang = Main.class.getClassLoader().getResourceAsStream("assets/" + mod + "/lang/en_us.json");
            if (lang == null) continue;
            try (Reader r = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> names.add(e.getKey(), e.getValue()));
            }
        }
        for (class_304 k : KeyBindingHelper.registered)
            System.out.println("[controls] " + name(names, k.category) + ": " + name(names, k.translationKey) + " = " + keyName(k.code));
    }

    private static String name(JsonObject names, String key) { return names.has(key) ? names.get(key).getAsString() : key; }

    private static String keyName(int code) {
        if (code >= 'A' && code <= 'Z') return String.valueOf((char) code);
        return KEYS.entrySet().stream().filter(e -> e.getValue() == code).map(Map.Entry::getKey).findFirst().orElse("#" + code);
    }

    /** Plays one command; returns how many milliseconds to wait before the next. */
    private static long run(String line) throws Exception {
        if (line.startsWith("/")) {
            if (server == null) System.out.println("[server] no integrated server to run " + line);
            else server.execute(() -> server.method_3734().method_44252(server.method_3739(), line));
            return 0;
        }
        String[] a = line.split(" ");
        String rest = line.substring(a[0].length()).trim();
        class_437 screen = client.currentScreen;
        switch (a[0]) {
            case "key" -> {
                int code = rest.length() == 1 ? rest.charAt(0) : KEYS.get(rest);
                if (screen != null) screen.method_25404(code, 0, 0);
                else class_304.press(code);
            }
            case "type" -> {
                if (screen != null) for (char c : rest.toCharArray()) screen.charTyped(c);
            }
            case "click" -> click(screen, Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "press" -> {
                class_4185 button = screen == null ? null : screen.children().stream()
                        .filter(c -> c instanceof class_4185 b && b.label().startsWith(rest))
                        .map(c -> (class_4185) c).findFirst().orElse(null);
                if (button == null) System.out.println("[error] no button " + rest);
                else click(screen, button.centerX(), button.centerY());
            }
            case "drag" -> {
                // The game sends many drag events while the mouse moves; here a drag is one press,
                // one jump to the end point and one release.
                int x1 = Integer.parseInt(a[1]), y1 = Integer.parseInt(a[2]), x2 = Integer.parseInt(a[3]), y2 = Integer.parseInt(a[4]);
                if (screen != null) {
                    screen.method_25402(x1, y1, 0);
                    screen.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
                    screen.method_25406(x2, y2, 0);
                }
                mouseX = x2;
                mouseY = y2;
            }
            case "scroll" -> {
                if (screen != null) screen.method_25401(Integer.parseInt(a[1]), Integer.parseInt(a[2]), 0, Integer.parseInt(a[3]));
            }
            case "hold" -> body.mainHand = new class_1799(class_7923.item(a[1]), 1);
            case "sneak" -> body.sneaking = a[1].equals("on");
            case "tp" -> body.pos = new class_243(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "use" -> {
                class_3965 hit = new class_3965(pos(a, 1));
                // Only the block callback runs for each hand; the game also tries the held item's
                // own use before going on to the off hand.
                if (UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.field_5808, hit) == class_1269.field_5811)
                    UseBlockCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, class_1268.OFF_HAND, hit);
            }
            case "put" -> {
                class_2624 container = (class_2624) client.field_1687.method_8321(pos(a, 1));
                int slot = 0;
                while (container != null && slot < container.slots.length && !container.slots[slot].method_7960()) slot++;
                if (container == null || slot == container.slots.length) System.out.println("[error] no room for " + a[4] + " there");
                else container.slots[slot] = new class_1799(class_7923.item(a[4]), Integer.parseInt(a[5]));
            }
            case "block" -> {
                class_2338 pos = pos(a, 1);
                System.out.println("[block] " + a[1] + " " + a[2] + " " + a[3] + " " + client.field_1687.method_8320(pos));
                class_2624 container = (class_2624) client.field_1687.method_8321(pos);
                if (container != null)
                    for (int i = 0; i < container.slots.length; i++)
                        if (!container.slots[i].method_7960()) System.out.println("[block]   slot " + i + ": " + container.slots[i]);
            }
            case "look" -> {
                System.out.println("[screen] " + client.screenName());
                BufferedImage image = new BufferedImage(class_310.GUI_WIDTH, class_310.GUI_HEIGHT, BufferedImage.TYPE_INT_RGB);
                for (String s : render(image, 1).strings) System.out.println("[text] " + s);
            }
            case "shot" -> {
                BufferedImage image = new BufferedImage(class_310.GUI_WIDTH * 2, class_310.GUI_HEIGHT * 2, BufferedImage.TYPE_INT_RGB);
                render(image, 2);
                ImageIO.write(image, "png", new java.io.File(rest));
                System.out.println("[shot] " + rest);
            }
            case "wait" -> { return Long.parseLong(a[1]); }
            default -> System.out.println("[error] unknown command: " + line);
        }
        return 0;
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static void click(class_437 screen, int x, int y) {
        mouseX = x;
        mouseY = y;
        if (screen == null) return;
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    /** One frame: a plain background, the HUD when in a world, then the screen. */
    private static class_332 render(BufferedImage image, int scale) {
        class_332 ctx = new class_332(image, scale);
        // A flat fill takes the place of the world the game would draw under the HUD.
        ctx.method_25294(0, 0, class_310.GUI_WIDTH, class_310.GUI_HEIGHT, 0xFF7A9A5A);
        // The game passes the frame's tick delta to HUD callbacks; this always passes 0.
        if (client.field_1687 != null) HudRenderCallback.EVENT.invoker().onHudRender(ctx, 0f);
        if (client.currentScreen != null) client.currentScreen.method_25394(ctx, mouseX, mouseY, 0f);
        return ctx;
    }
}
