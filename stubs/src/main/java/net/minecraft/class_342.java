// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): one line of editable text.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 font;
    private String text = "";
    private int maxLength = 32, color = 0xFFE0E0E0;
    private class_2561 placeholder;
    private boolean drawsBackground = true;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height);
        this.font = font;
    }

    /** setText: cut to the max length. */
    public void method_1852(String s) { text = s.length() > maxLength ? s.substring(0, maxLength) : s; }

    public String method_1882() { return text; }

    public void method_1880(int max) {
        maxLength = max;
        method_1852(text);
    }

    public void method_47404(class_2561 text) { placeholder = text; }

    public void method_1858(boolean draws) { drawsBackground = draws; }

    public void method_1868(int editableColor) { color = editableColor; }

    /**
     * Unlike the game's field, which edits at a movable cursor, typing here only appends and
     * backspace (GLFW key 259) only drops the last character.
     */
    @Override
    public void charTyped(char c) {
        if (focused && text.length() < maxLength) text += c;
    }

    @Override
    public void keyPressed(int keyCode) {
        if (focused && keyCode == 259 && !text.isEmpty()) text = text.substring(0, text.length() - 1);
    }

    @Override
    public void render(class_332 ctx) {
        if (drawsBackground) {
            ctx.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
            ctx.method_25294(x, y, x + width, y + height, 0xFF000000);
        }
        int ty = y + (height - 8) / 2;
        if (text.isEmpty() && placeholder != null) ctx.method_51439(font, placeholder, x + 4, ty, 0xFF707070, false);
        else ctx.method_51439(font, class_2561.method_43470(text), x + 4, ty, color, false);
    }
}
