/*
 * Collects a key from the player, checks its shape locally, then confirms it with the backend on a
 * worker thread and opens BobScreen. method_25426 centres the panel and places the field and two
 * buttons, and attempt is reached from the Connect button or from Enter. The worker's result is
 * applied back on the client thread, where it clears checking and either saves the key and
 * switches screens or sets error. The render method reads checking and error to choose the status
 * line under the buttons.
 */
package com.dorravik;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * A simple "connect your Bob Key" screen. The player pastes a key; we check it
 * with the backend and drop them into the Bob screen. The "Library only" button
 * skips this.
 */
public class KeyScreen extends class_437 {
    private class_342 keyField;
    /**
     * True only while the backend check is running, which blocks a second attempt and shows the
     * "Checking" line instead of any error.
     */
    private boolean checking = false;
    private String error = "";

    private int panelX, panelY, panelW, panelH, fieldX, fieldW, fieldY;

    public KeyScreen() { super(class_2561.method_43470("Connect Bob")); }

    @Override
    protected void method_25426() {
        // The panel is the screen width less 40, capped at 400, and centred; a 300-wide screen
        // gives panelW 260 and panelX 20.
        panelW = Math.min(this.field_22789 - 40, 400);
        panelH = 176;
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;
        int pad = 16;
        fieldX = panelX + pad;
        fieldW = panelW - pad * 2;
        fieldY = panelY + 92;

        keyField = new class_342(this.field_22793, fieldX, fieldY, fieldW, 22, class_2561.method_43470("Bob Key"));
        // The field accepts at most 19 characters.
        keyField.method_1880(19);
        keyField.method_47404(class_2561.method_43470("BOB-XXXX-XXXX-XXXX"));
        method_37063(keyField);
        // Focusing the field lets the player paste or type straight away, without clicking it
        // first.
        method_48265(keyField);

        // The two buttons split the field width with an 8-pixel gap between them; a fieldW of 368
        // gives two buttons 180 wide.
        int bw = (fieldW - 8) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("Connect"), b -> attempt())
            .method_46434(fieldX, fieldY + 30, bw, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Library only →"), b -> libraryOnly())
            .method_46434(fieldX + bw + 8, fieldY + 30, bw, 20).method_46431());
    }

    private void attempt() {
        if (checking) return;
        // Trimming and upper-casing first means a lower-case or padded paste still passes the
        // shape check, and the same normalised form is what gets sent and saved.
        String key = keyField.method_1882().trim().toUpperCase();
        if (!BobAccount.looksLikeKey(key)) {
            error = "That doesn't look like a Bob Key (BOB-XXXX-XXXX-XXXX).";
            return;
        }
        checking = true;
        error = "";
        // Backend.connect runs off the render thread, and its result is handed back through
        // execute so that the fields and the screen change are only touched on the client thread.
        new Thread(() -> {
            Backend.Account a = Backend.connect(key);
            class_310.method_1551().execute(() -> {
                // Cleared before branching so the Connect button works again whatever the outcome.
                checking = false;
                if (a.ok) {
                    BobAccount.save(key);
                    BobAccount.username = a.username;
                    BobAccount.updateCredits(a.credits);
                    BobScreen.welcome(a.username);
                    class_310.method_1551().method_1507(new BobScreen());
                } else if ("bad-key".equals(a.error)) {
                    error = "I don't recognize that key. Check it on the site → My Profile.";
                } else if ("key-bound".equals(a.error)) {
                    error = "This key is already linked to another Minecraft account.";
                } else {
                    // Any other failure: save the key anyway and carry on.
                    BobAccount.save(key);
                    // The note is queued for BobScreen to show once it opens.
                    BobScreen.note("Saved your key — I couldn't verify online just now, but I'll use it on your builds.");
                    class_310.method_1551().method_1507(new BobScreen());
                }
            });
        }, "bob-keyscreen-connect").start();
    }

    private void libraryOnly() { class_310.method_1551().method_1507(new BobScreen()); }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter and keypad Enter both submit.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { attempt(); return true; }
        // Escape closes the screen rather than passing the key to the field.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xF5171E30);
        ctx.method_49601(panelX, panelY, panelW, panelH, 0xFF3C466A);

        BobHead.draw(ctx, panelX + 16, panelY + 14, 2, BobHead.Style.COLOR, System.currentTimeMillis());
        ctx.method_27535(field_22793, class_2561.method_43470("Connect Bob"), panelX + 16 + 20 + 8, panelY + 16, 0xFFF6A821);
        ctx.method_51439(field_22793, class_2561.method_43470("Enter your Bob Key so I know who you are."), panelX + 16 + 20 + 8, panelY + 28, 0xFFB7C0D6, false);

        ctx.method_51439(field_22793, class_2561.method_43470("Bob Key"), fieldX, fieldY - 12, 0xFF9AA6C4, false);

        // The status line sits below the buttons; a running check wins over an error, and an error
        // wins over the default hint.
        int lineY = fieldY + 56;
        if (checking) {
            ctx.method_51439(field_22793, class_2561.method_43470("Checking your key…"), fieldX, lineY, 0xFF2CD4E8, false);
        } else if (!error.isEmpty()) {
            ctx.method_51439(field_22793, class_2561.method_43470(error), fieldX, lineY, 0xFFFF8080, false);
        } else {
            ctx.method_51439(field_22793, class_2561.method_43470("No key? Get one free → bob-keys.example"), fieldX, lineY, 0xFF8A93AB, false);
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override public boolean method_25421() { return false; }
}
