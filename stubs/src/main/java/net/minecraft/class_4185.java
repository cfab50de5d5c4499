// Stand-in for Minecraft's ButtonWidget (intermediary class_4185), its PressAction (class_4241) and its
// Builder (class_7840): a labelled box that a left click presses.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_2561 label;
    private final class_4241 onPress;

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 label;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 label, class_4241 onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        /** dimensions. */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(this); }
    }

    private class_4185(class_7840 b) {
        super(b.x, b.y, b.width, b.height);
        label = b.label;
        onPress = b.onPress;
    }

    /** builder. */
    public static class_7840 method_46430(class_2561 label, class_4241 onPress) { return new class_7840(label, onPress); }

    public String label() { return label.string(); }

    public int centerX() { return x + width / 2; }

    public int centerY() { return y + height / 2; }

    /**
     * No click sound or active check, and unlike the game's button, Enter or Space on a focused
     * one does nothing.
     */
    @Override
    public void click() { onPress.onPress(this); }

    /**
     * Draws flat colours, not the game's button textures.
     */
    @Override
    public void render(class_332 ctx) {
        ctx.method_25294(x, y, x + width, y + height, focused ? 0xFF8090C0 : 0xFF606878);
        ctx.method_49601(x, y, width, height, 0xFF000000);
        ctx.method_27534(class_310.method_1551().textRenderer, label, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
