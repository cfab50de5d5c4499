// Stand-in for Minecraft's Screen (intermediary class_437): a GUI over the game with its child widgets. Esc closes
// it; other keys and typed characters go to the focused child; a click goes to the first child under the mouse.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_437(class_2561 title) { }

    /** Lays the screen out anew, as the game does each time it is shown. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = client.textRenderer;
        children.clear();
        focused = null;
        method_25426();
    }

    /** init: the screen adds its widgets here. */
    protected void method_25426() { }

    public List<class_364> children() { return children; }

    /** addDrawableChild. */
    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** setInitialFocus. */
    protected void method_48265(class_364 child) { focus(child); }

    private void focus(class_364 child) {
        if (focused != null) focused.setFocused(false);
        focused = child;
        if (child != null) child.setFocused(true);
    }

    /** render: the children. */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_364 child : children) child.render(ctx);
    }

    /** renderBackground: dims the world behind the screen. */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** keyPressed. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        if (focused == null) return false;
        focused.keyPressed(keyCode);
        return true;
    }

    public boolean charTyped(char c) {
        if (focused == null) return false;
        focused.charTyped(c);
        return true;
    }

    /** mouseClicked: the first child under the mouse gets the focus, and a left click. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (!child.isMouseOver(mouseX, mouseY)) continue;
            focus(child);
            if (button == 0) child.click();
            return true;
        }
        return false;
    }

    /** mouseDragged: no widget here drags. */
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) { return false; }

    /** mouseReleased. */
    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }

    /** mouseScrolled. */
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    /** close: back to the game. */
    public void method_25419() { field_22787.method_1507(null); }

    /** shouldPause. */
    public boolean method_25421() { return true; }
}
