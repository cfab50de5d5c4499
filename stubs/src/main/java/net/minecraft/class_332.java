// Stand-in for Minecraft's DrawContext (intermediary class_332): paints into an image with java.awt and records
// every string it draws, in order.
package net.minecraft;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> strings = new ArrayList<>();
    private final Graphics2D g;

    /** Draws at GUI coordinates onto an image that many times the GUI size. */
    public class_332(BufferedImage image, int scale) {
        g = image.createGraphics();
        g.scale(scale, scale);
        g.setFont(class_327.FONT);
    }

    /** fill. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** fillGradient: top colour to bottom colour. */
    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        g.setPaint(new GradientPaint(0, y1, new Color(colorTop, true), 0, y2, new Color(colorBottom, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** drawBorder: a one-pixel frame. */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** enableScissor. */
    public void method_44379(int x1, int y1, int x2, int y2) { g.setClip(x1, y1, x2 - x1, y2 - y1); }

    /** disableScissor. */
    public void method_44380() { g.setClip(null); }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return draw(font, text.string(), x, y, color);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return draw(font, text.string(), x, y, color);
    }

    /** drawTextWithShadow. */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return draw(font, text.string(), x, y, color);
    }

    /** drawCenteredTextWithShadow. */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        draw(font, text.string(), centerX - font.width(text.string()) / 2, y, color);
    }

    private int draw(class_327 font, String s, int x, int y, int color) {
        strings.add(s);
        // As in the game, a colour with no alpha byte draws opaque.
        g.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        g.drawString(s, x, y + 7);
        return x + font.width(s);
    }
}
