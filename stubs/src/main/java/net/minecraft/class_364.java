// Stand-in for Minecraft's Element (intermediary class_364): a widget on a screen. Only the stand-in's own screen
// calls these, so they have plain names.
package net.minecraft;

public interface class_364 {
    void render(class_332 ctx);

    boolean isMouseOver(double x, double y);

    void setFocused(boolean focused);

    default void click() { }

    default void keyPressed(int keyCode) { }

    default void charTyped(char c) { }
}
