package com.dorravik;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/** Bob chat panel, shown as a floating window. */
public class BobScreen extends class_437 {

    private class_342 input;
    private boolean busy = false;
    private long busyStart = 0;

    // Optional image attached to the next prompt (an image-to-build reference)
    private String attachedPath = null;

    /**
     * Static so it outlives this screen. Within this class only remember() writes it.
     */
    private static String lastPrompt = null; // handed to the preview so the next prompt can refine the last build
    private static String lastName = null;

    /**
     * Each row is {chip label, text submitted}; row order is left-to-right chip order.
     */
    private static final String[][] QUICK = {
        {"House", "a house"}, {"Tree", "a tree"}, {"Car", "a car"},
        {"Castle", "a castle"}, {"Dragon", "a dragon"}
    };

    /** A chat message: bob=true floats left (Bob), false floats right (you). */
    static final class Msg {
        final boolean bob;
        String text;
        Msg(boolean bob, String text) { this.bob = bob; this.text = text; }
    }
    /**
     * Static, so the conversation survives closing and reopening the window. The greeting is added
     * once, when the class loads.
     */
    private static final List<Msg> HISTORY = new ArrayList<>();
    static {
        HISTORY.add(new Msg(true, "Hey! I'm Bob. Tell me what to build — a castle, a plane, a whole village — and I'll build it right here. Add detail and I'll get creative. Don't like a build? Say \"undo\". Playing survival? Stand by a chest and say \"this is your chest\" and I'll build from it."));
    }

    private int panelX, panelY, panelW, panelH;
    private int rowY, msgTop, msgBottom;
    private int inputX, inputW;

    public BobScreen() {
        super(class_2561.method_43470("Bob"));
    }

    @Override
    protected void method_25426() {
        // centred floating window
        panelW = Math.min(field_22789 - 40, 460);
        panelH = Math.min(field_22790 - 50, 340);
        panelX = (field_22789 - panelW) / 2;
        panelY = (field_22790 - panelH) / 2;

        int pad = 12;
        rowY = panelY + panelH - 30;          // input + send row (bottom)
        int quickY = rowY - 24;               // quick-build chips just above
        msgTop = panelY + 40;                 // chat area starts under the header
        msgBottom = quickY - 6;               // ...and ends above the chips

        // Quick-build chips
        int qn = QUICK.length, qgap = 4;
        // Five chips on a 460-wide panel: (460 - 24 - 16) / 5 = 84px each. Integer division leaves
        // any remainder as slack on the right.
        int qw = (panelW - pad * 2 - qgap * (qn - 1)) / qn;
        for (int i = 0; i < qn; i++) {
            // Copied into a local so each button's lambda captures its own text rather than the
            // loop index.
            String q = QUICK[i][1];
            method_37063(class_4185.method_46430(class_2561.method_43470(QUICK[i][0]),
                    b -> quickBuild(q)).method_46434(panelX + pad + i * (qw + qgap), quickY, qw, 18).method_46431());
        }

        // bottom row: [IMG] input  [Send]
        int attachW = 46, sendW = 56;
        inputX = panelX + pad + attachW + 6;
        // Subtracts both pads, the IMG button, the Send button and two 6px gaps. A 460-wide panel
        // gives 460 - 24 - 46 - 6 - 56 - 6 = 322.
        inputW = panelW - pad * 2 - attachW - 6 - sendW - 6;
        method_37063(class_4185.method_46430(class_2561.method_43470("IMG"), b -> pickImage())
                .method_46434(panelX + pad, rowY, attachW, 20).method_46431());
        input = new class_342(field_22793, inputX, rowY, inputW, 20, class_2561.method_43470("prompt"));
        input.method_1880(200);
        input.method_47404(class_2561.method_43470("Message Bob..."));
        input.method_1858(false);                       // custom floating style below
        input.method_1868(0xFF15202B);                  // dark ink
        method_37063(input);
        method_48265(input);
        method_37063(class_4185.method_46430(class_2561.method_43470("Send"), b -> submit())
                .method_46434(inputX + inputW + 6, rowY, sendW, 20).method_46431());
    }

    // Native OS file picker (tinyfd_openFileDialog via LWJGL).
    // Runs off the render thread so the game doesn't freeze while the dialog is open.
    private void pickImage() {
        new Thread(() -> {
            String path;
            try (MemoryStack stack = MemoryStack.stackPush()) {
                // Capacity must equal the number of patterns put below. flip() then limits the
                // buffer to exactly those five.
                PointerBuffer filters = stack.mallocPointer(5);
                filters.put(stack.UTF8("*.png")).put(stack.UTF8("*.jpg")).put(stack.UTF8("*.jpeg"))
                       .put(stack.UTF8("*.webp")).put(stack.UTF8("*.gif"));
                filters.flip();
                path = TinyFileDialogs.tinyfd_openFileDialog(
                        "Choose a reference image for Bob", "", filters, "Images", false);
            } catch (Throwable e) {
                path = null;
            }
            final String chosen = path;
            // Switch back to the client thread before touching screen fields, since rendering
            // reads attachedPath there. A pick that lands while busy is dropped.
            class_310.method_1551().execute(() -> {
                if (chosen != null && !busy) attachedPath = chosen;
            });
        }, "bob-pick-image").start();
    }

    private void quickBuild(String what) {
        // Overwrites whatever was typed, then sends it like a typed message.
        if (busy) return;
        input.method_1852(what);
        submit();
    }

    private void submit() {
        if (busy) return;
        String msg = input.method_1882().trim();
        // An empty message is allowed when an image is attached; the prompt then defaults below.
        if (msg.isEmpty() && attachedPath == null) return;

        // Chat commands look like prompts but they're not builds - handle them first
        if (!msg.isEmpty() && handleSupplyCommand(msg)) {
            input.method_1852("");
            return;
        }

        // Read and encode the attached image before handing off to the preview.
        String b64 = null, media = null;
        if (attachedPath != null) {
            try {
                Path p = Path.of(attachedPath);
                byte[] raw = Files.readAllBytes(p);
                // Raw bytes are capped before encoding. Base64 grows data by 4/3, so 4,500,000
                // bytes becomes 6,000,000 characters. On rejection the image stays attached and
                // the typed text stays in the input.
                if (raw.length > 4_500_000) {
                    HISTORY.add(new Msg(true, "That image is too big - use one under ~4MB."));
                    return;
                }
                b64 = Base64.getEncoder().encodeToString(raw);
                media = mediaFor(attachedPath);
            } catch (Exception e) {
                // Same as above: nothing is cleared, so the player can retry or remove the
                // attachment.
                HISTORY.add(new Msg(true, "Couldn't read that image."));
                return;
            }
        }
        String prompt = msg.isEmpty() ? "build what is in the attached image" : msg;
        // record on the floating window, then hand off to the build preview
        HISTORY.add(new Msg(false, msg.isEmpty() ? "img: " + fileName(attachedPath) : msg + (attachedPath != null ? "  [img]" : "")));
        input.method_1852("");
        // Zero by zero means no build area is set.
        int areaX = BuildRegion.active ? BuildRegion.sizeX : 0, areaZ = BuildRegion.active ? BuildRegion.sizeZ : 0;
        // Opening the preview replaces this screen. The last prompt and name go along so the new
        // prompt can refine the previous build.
        class_310.method_1551().method_1507(new PreviewScreen(prompt, lastPrompt, lastName, b64, media, areaX, areaZ));
        // Cleared only after the history line above has used it for the file name.
        attachedPath = null;
    }

    /** Greets the player by name once their account is connected. */
    public static void welcome(String username) {
        // Null or empty names fall back to "there".
        String who = (username != null && !username.isEmpty()) ? username : "there";
        HISTORY.add(new Msg(true, "🕶️ Hey " + who + "! You're connected. Tell me what to build — a castle, a plane, a whole village — and I'll build it right here."));
    }

    /** Post a system note into Bob's chat. */
    public static void note(String text) {
        HISTORY.add(new Msg(true, text));
    }

    /** A build finished - remember it so the next prompt can refine it. */
    public static void remember(String prompt, String name) {
        lastPrompt = prompt;
        lastName = name;
        HISTORY.add(new Msg(true, "Built " + (name != null ? name : "it") + " ✓"));
    }

    /**
     * Chat-based Bob Supply control: pasting a Bob Key links your account;
     * "disconnect" removes the key; "undo" takes down the last build;
     * "this is your chest" turns on survival-from-a-chest; "build free" turns it off.
     * Returns true if it was a command (not a build).
     */
    private boolean handleSupplyCommand(String msg) {
        String m = msg.toLowerCase();

        // They pasted a Bob Key directly - verify + save it.
        String maybeKey = msg.replaceAll("(?i)^connect\\s+", "").trim();
        if (BobAccount.looksLikeKey(maybeKey)) {
            // The key is saved before verification, so an offline failure keeps it. Only "bad-key"
            // and "key-bound" remove it again.
            final String key = maybeKey.trim().toUpperCase();
            BobAccount.save(key);
            HISTORY.add(new Msg(false, "connect " + key));
            HISTORY.add(new Msg(true, "🔑 Connecting…"));
            // The network call runs off the client thread. Its result is applied back on the
            // client thread, where HISTORY and BobAccount are read.
            new Thread(() -> {
                Backend.Account acc = Backend.connect(key);
                class_310.method_1551().execute(() -> {
                    if (acc.ok) {
                        BobAccount.username = acc.username;
                        BobAccount.updateCredits(acc.credits);
                        HISTORY.add(new Msg(true, "🕶️ Hey " + (acc.username != null ? acc.username : "there")
                                + "! You're connected — AI builds are unlocked per your plan. What are we building?"));
                    } else if ("bad-key".equals(acc.error)) {
                        BobAccount.clear();
                        HISTORY.add(new Msg(true, "Hmm, I don't recognize that key. Double-check it on the site → My Profile."));
                    } else if ("key-bound".equals(acc.error)) {
                        BobAccount.clear();
                        HISTORY.add(new Msg(true, "🔒 That Bob Key is already linked to another Minecraft account. Each key works on one account only."));
                    } else {
                        HISTORY.add(new Msg(true, "Saved your key — I couldn't verify online just now, but I'll use it on your builds."));
                    }
                });
            }, "bob-connect").start();
            return true;
        }

        // Disconnect / reset the key.
        if (m.equals("disconnect") || m.contains("forget my key") || m.contains("log out") || m.contains("logout")) {
            BobAccount.clear();
            HISTORY.add(new Msg(false, msg));
            HISTORY.add(new Msg(true, "Disconnected — key removed. Library builds still work free."));
            return true;
        }

        // Undo / take down the last build. "demolish" / "undo" / "remove it" / "take it down".
        boolean undo = m.contains("undo") || m.contains("demolish") || m.contains("take it down")
                || m.contains("take down") || m.contains("tear it down")
                || m.matches("(?s).*\\b(remove|delete|get rid of) (it|that|this|(the |your |last |this |that )*build)\\b.*");
        if (undo) {
            HISTORY.add(new Msg(false, msg));
            Builder.undoLast();
            HISTORY.add(new Msg(true, "🧹 Taking down the last build. (Say what to build next, or press Esc.)"));
            return true;
        }

        // "this is your chest" - switch to survival using the nearest chest.
        boolean mentionsChest = m.contains("chest") || m.contains("barrel");
        if (mentionsChest && (m.contains("your") || m.contains("bob") || m.contains("supply") || m.contains("inventory")
                || m.contains("this") || m.matches("(?s).*\\buse\\b.*"))) {
            HISTORY.add(new Msg(false, msg));
            registerChest();
            return true;
        }

        // "build free" - go back to creative mode.
        if (m.contains("build free") || m.contains("free build") || m.contains("to creative") || m.contains("creative mode")
                || m.contains("stop survival") || m.contains("no chest")) {
            HISTORY.add(new Msg(false, msg));
            BobSupply.clear();
            HISTORY.add(new Msg(true, "Back to free-build (creative) mode — I'll place blocks without a chest."));
            return true;
        }

        // Anything unrecognised falls through and is sent as a build prompt.
        return false;
    }

    /** Find the container you're standing by and register it as Bob's survival supply. */
    private void registerChest() {
        // Searches five blocks horizontally and two blocks up or down around the player.
        class_2338 chest = BobSupply.nearestChest(class_310.method_1551().field_1724, 5);
        if (chest == null) {
            HISTORY.add(new Msg(true, "I don't see a chest near you — stand next to a chest (or barrel) and tell me again."));
            return;
        }
        BobSupply.chestPos = chest;
        BobSupply.survival = true;
        HISTORY.add(new Msg(true, "🧰 Got it — that chest is my supply now. I'll build using the blocks inside it and tell you if I run short. Say \"build free\" to go back to creative."));
    }

    /**
     * Picked by extension only, case-insensitive. Anything unrecognised is labelled PNG.
     */
    private static String mediaFor(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".gif")) return "image/gif";
        return "image/png";
    }

    /**
     * Splits on both '/' and '\\' so paths from either style work. Null gives "image".
     */
    private static String fileName(String path) {
        if (path == null) return "image";
        int s = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return s >= 0 ? path.substring(s + 1) : path;
    }

    /** A tinted speech-bubble row. Returns the bubble's top y. */
    private int drawBubble(class_332 ctx, boolean bob, String text, int bottomY) {
        class_327 font = field_22793;
        int padX = 8, padY = 6, step = font.field_2000 + 2;
        int avatar = bob ? 16 : 0;                      // left gutter for Bob's head
        // Text is wrapped to 70% of the panel minus padding, e.g. 460 * 70 / 100 - 16 = 306px.
        int maxTextW = panelW * 70 / 100 - padX * 2;
        List<class_5481> lines = font.method_1728(class_2561.method_43470(text), maxTextW);
        int textW = 0;
        for (var l : lines) textW = Math.max(textW, font.method_30880(l));
        int bubbleW = textW + padX * 2;
        // Height for three lines with a 9px font: 2 * 11 + 9 + 12 = 43.
        int bubbleH = (lines.size() - 1) * step + font.field_2000 + padY * 2;
        int top = bottomY - bubbleH;
        // Bob's bubbles sit left, after the avatar gutter; the player's bubbles are right-aligned.
        int x = bob ? panelX + 12 + avatar : panelX + panelW - 12 - bubbleW;
        int fill = bob ? 0xFF2A3550 : 0xFFF6A821;       // Bob = dark slate, you = amber
        int ink  = bob ? 0xFFE6EBF0 : 0xFF1A1400;
        ctx.method_25294(x, top, x + bubbleW, top + bubbleH, fill);
        if (bob) BobHead.draw(ctx, panelX + 12, top, 1, BobHead.Style.COLOR, System.currentTimeMillis());
        int ty = top + padY;
        for (var l : lines) { ctx.method_51430(font, l, x + padX, ty, ink, false); ty += step; }
        return top;
    }

    /** "Bob is thinking" plus a stage guessed from the elapsed time. */
    private String statusFor(long elapsed) {
        // Cycles 0 to 3 dots every 400ms; 3 is the longest substring "..." allows.
        int dots = (int) ((System.currentTimeMillis() / 400) % 4);
        String d = "...".substring(0, dots);
        String stage;
        if (elapsed < 3000)       stage = "Bob is thinking";
        else if (elapsed < 8000)  stage = "Sketching the design";
        else if (elapsed < 15000) stage = "Choosing the blocks";
        else if (elapsed < 24000) stage = "Placing it block by block";
        // rotate reassurance instead of freezing on one line when it runs long
        else stage = new String[]{"Still working", "Big builds take a moment", "Hang tight", "Almost there"}
                // Picks a new line every 2.5 seconds.
                [(int) ((System.currentTimeMillis() / 2500) % 4)];
        // note the build area only when one is actually set
        String area = (BuildRegion.active && BuildRegion.sizeX > 0)
                ? "  ▦ " + BuildRegion.sizeX + "x" + BuildRegion.sizeZ + " area being built on" : "";
        return stage + d + area;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        // translucent floating panel - the world stays visible behind
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xF5171E30);
        ctx.method_49601(panelX, panelY, panelW, panelH, 0xFF3C466A);

        // header
        BobHead.draw(ctx, panelX + 12, panelY + 10, 2, BobHead.Style.COLOR, System.currentTimeMillis());
        ctx.method_27535(field_22793, class_2561.method_43470("BOB"), panelX + 12 + 20 + 8, panelY + 12, 0xF6A821);
        ctx.method_51439(field_22793, class_2561.method_43470(BobAccount.status()), panelX + 12 + 20 + 8, panelY + 24,
                BobAccount.has() ? 0xFF5FB98A : 0xFFB98A5F, false);

        // chat area - the newest messages sit just above the quick-build row
        ctx.method_25294(panelX + 1, panelY + 38, panelX + panelW - 1, panelY + 39, 0xFF3C466A);
        // Limits chat drawing to msgTop..msgBottom, so the oldest visible bubble can be partly
        // cut.
        ctx.method_44379(panelX + 1, msgTop, panelX + panelW - 1, msgBottom);
        {
            // build bottom-up so the latest message is always fully visible
            int bottom = msgBottom;
            // The status or attachment bubble is drawn first so it always sits at the very bottom.
            if (busy) {
                bottom = drawBubble(ctx, true, statusFor(System.currentTimeMillis() - busyStart), bottom) - 8;
            } else if (attachedPath != null) {
                bottom = drawBubble(ctx, false, "📎 " + fileName(attachedPath), bottom) - 8;
            }
            for (int i = HISTORY.size() - 1; i >= 0; i--) {
                Msg m = HISTORY.get(i);
                int top = drawBubble(ctx, m.bob, m.text, bottom);
                bottom = top - 8;
                // Stops once the next bubble would start above the chat area; older messages are
                // not drawn.
                if (bottom < msgTop) break;          // scrolled off the top - stop
            }
        }
        ctx.method_44380();

        // input dock
        int barTop = rowY - 9;
        ctx.method_25294(panelX + 1, barTop, panelX + panelW - 1, panelY + panelH - 1, 0xFF31406A);
        ctx.method_25294(panelX + 1, barTop, panelX + panelW - 1, barTop + 2, 0xFF2CD4E8);
        ctx.method_25294(inputX - 4, rowY - 3, inputX + inputW + 3, rowY + 17, 0xFFD7DEEC);
        ctx.method_49601(inputX - 4, rowY - 3, inputW + 7, 20, 0xFF9AA6C4);

        // Widgets are drawn after the dock fills so those fills don't cover them.
        super.method_25394(ctx, mouseX, mouseY, delta); // widgets (cursor, hints) on top
        ctx.method_51439(field_22793, class_2561.method_43470("Enter to send  ·  IMG to attach  ·  Esc to look"),
                panelX + 12, panelY + panelH - 4, 0xFF8A93AB, false);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the world running behind the window.
        return false; // live world keeps running while you chat
    }
}
