package com.dorravik;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Bob menu: click the head to disconnect or reconnect Bob. Opened with X. */
public class BobMenuScreen extends class_437 {

    public BobMenuScreen() {
        super(class_2561.method_43470("Bob"));
    }

    /**
     * Same spot and size as the HUD head (BobMod.HEAD_X, HEAD_Y, HEAD_S), so the menu head covers
     * it exactly.
     */
    private int hx() { return BobMod.HEAD_X; }  // head + toggle, top-left of the game
    private int hy() { return BobMod.HEAD_Y; }
    private int hw() { return BobHead.GW * BobMod.HEAD_S; }
    private int hh() { return BobHead.GH * BobMod.HEAD_S; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta); // dim the world

        // Inclusive on both edges; the click test below uses the same bounds and has to stay in
        // step with it.
        boolean over = mouseX >= hx() && mouseX <= hx() + hw()
                && mouseY >= hy() && mouseY <= hy() + hh();

        // Same head, dark style, top-left corner.
        BobHead.draw(ctx, hx(), hy(), BobMod.HEAD_S, BobHead.Style.BLACK);
        if (!BobMod.disconnected) {
            // Connected -> red X (brighter on hover).
            BobHead.drawX(ctx, hx(), hy(), BobMod.HEAD_S, over ? 0xFFFF5555 : 0xFFE23B3B);
        } else {
            // Disconnected -> small green square (reconnect).
            int cx = hx() + hw() / 2, cy = hy() + hh() / 2, r = 4;
            // An 8 px square centered on the head.
            ctx.method_25294(cx - r, cy - r, cx + r, cy + r, over ? 0xFF66FF66 : 0xFF3FBF3F);
        }
        String label = BobMod.disconnected ? "Click to reconnect Bob" : "Click to disconnect Bob";
        ctx.method_27535(field_22793, class_2561.method_43470(label), hx() + hw() + 10, hy() + hh() / 2 - 4, -1);

        ctx.method_27535(field_22793, class_2561.method_43470("Esc to cancel"), hx(), hy() + hh() + 6, 0xFF9AA0A6);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Left button only; other clicks fall through.
        if (button == 0 && mx >= hx() && mx <= hx() + hw() && my >= hy() && my <= hy() + hh()) {
            // While disconnected, B opens nothing and the HUD head turns gray; X still reaches
            // this menu to undo it.
            BobMod.disconnected = !BobMod.disconnected;
            method_25419(); // close the menu
            return true;
        }
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25421() { return false; }
}
