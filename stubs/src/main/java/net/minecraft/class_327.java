// Stand-in for Minecraft's TextRenderer (intermediary class_327): widths and word-wrapping from the AWT font that
// DrawContext draws with.
package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 8);

    /** fontHeight. */
    public final int field_2000 = 9;
    private final FontMetrics metrics =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);

    public int width(String s) { return metrics.stringWidth(s); }

    /** getWidth. */
    public int method_30880(class_5481 text) { return width(text.string()); }

    /** wrapLines: breaks at spaces so that each line fits the width (a longer word stands alone). */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String paragraph : text.string().split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ", -1)) {
                if (line != null && width(line + " " + word) > width) {
                    String done = line;
                    lines.add(() -> done);
                    line = word;
                } else {
                    line = line == null ? word : line + " " + word;
                }
            }
            String last = line;
            lines.add(() -> last);
        }
        return lines;
    }
}
