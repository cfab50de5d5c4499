// Stand-in for Minecraft's ClickableWidget (intermediary class_339): a widget's box and focus.
package net.minecraft;

public abstract class class_339 implements class_364 {
    protected final int x, y, width, height;
    protected boolean focused;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The game also requires the widget active and visible.
     */
    @Override
    public boolean isMouseOver(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }

    @Override
    public void setFocused(boolean focused) { this.focused = focused; }
}
