package com.dorravik;

import net.minecraft.class_332;

/** Draws the Bob sticker head (his face) into a GUI graphics context. */
public class BobHead {
    // Grid the face is drawn on.
    public static final int GW = 10, GH = 10;

    /**
     * GRAY colors carry alpha 0xB0 so the world shows through; COLOR and BLACK are opaque.
     */
    public enum Style { COLOR, GRAY, BLACK }

    /** A Bob sticker at (ox,oy) on a GW x GH grid, scaled by s px/cell. */
    public static void draw(class_332 ctx, int ox, int oy, int s, Style st) {
        // With the clock at 0 both timers are in their first phase, so this still image always
        // shows the right-lens glint and the grin.
        draw(ctx, ox, oy, s, st, 0L);
    }

    /** Same as above with a live clock so the head can animate. */
    public static void draw(class_332 ctx, int ox, int oy, int s, Style st, long timeMs) {
        int hat, brim, face, eye, lens, frame;
        switch (st) {
            case GRAY  -> { hat = 0xB06A6A6A; brim = 0xB0565656; face = 0xB08A8A8A;
                            eye = 0xB0303030; lens = 0xB0161616; frame = 0xB0000000; }
            case BLACK -> { hat = 0xFF141414; brim = 0xFF0C0C0C; face = 0xFF232323;
                            eye = 0xFF000000; lens = 0xFF000000; frame = 0xFF000000; }
            default    -> { hat = 0xFFF2B01E; brim = 0xFFE0A015; face = 0xFFD8B48A;
                            eye = 0xFF241C10; lens = 0xFF0B0B0B; frame = 0xFF000000; }
        }
        // Grid layout: cap rows 0–1, full-width brim row 2, face rows 3–8 in columns 2–7. Lenses
        // and frame are drawn after the face so they sit on top; the temples at columns 1 and 8
        // stick out past it.
        cell(ctx, ox, oy, s, 1, 0, 8, 2, hat);    // cap
        cell(ctx, ox, oy, s, 0, 2, 10, 1, brim);  // brim
        cell(ctx, ox, oy, s, 2, 3, 6, 6, face);   // face block
        cell(ctx, ox, oy, s, 2, 4, 2, 2, lens);   // left lens
        cell(ctx, ox, oy, s, 6, 4, 2, 2, lens);   // right lens
        cell(ctx, ox, oy, s, 4, 4, 2, 1, frame);  // frame bridge
        cell(ctx, ox, oy, s, 1, 4, 1, 1, frame);  // left temple
        cell(ctx, ox, oy, s, 8, 4, 1, 1, frame);  // right temple

        // Tiny glint on a lens; briefly jumps to the right lens now and then.
        boolean shineR = (timeMs % 4200L) < 260L;
        int gx = shineR ? 6 : 2;
        // Glint is three quarters of a cell, never under 1 px; at s = 3 it is 2 px.
        int gp = Math.max(1, 3 * s / 4);
        ctx.method_25294(ox + gx * s, oy + 4 * s, ox + gx * s + gp, oy + 4 * s + gp, 0xAAD6F0FF);

        // Mostly the classic simple face, with an occasional grin.
        boolean grin = (timeMs % 6500L) < 1300L;
        // Grin shows for the first 1300 ms of every 6500 ms cycle.
        if (grin) {
            cell(ctx, ox, oy, s, 3, 7, 4, 1, eye);
            cell(ctx, ox, oy, s, 4, 8, 2, 1, eye);
        } else {
            cell(ctx, ox, oy, s, 3, 7, 1, 1, eye);
            cell(ctx, ox, oy, s, 4, 8, 2, 1, eye);
            cell(ctx, ox, oy, s, 6, 7, 1, 1, eye);
        }
    }

    /** X drawn over the head area in the given color. */
    public static void drawX(class_332 ctx, int ox, int oy, int s, int color) {
        // Each diagonal is 15 squares (i = 0..14) of side max(2, s); at s = 3 the 30 px box is
        // stepped about every 2 px.
        int w = GW * s, h = GH * s, n = 14, t = Math.max(2, s);
        for (int i = 0; i <= n; i++) {
            int y = oy + i * h / n;
            int ax = ox + i * w / n, bx = ox + (n - i) * w / n;
            ctx.method_25294(ax - t / 2, y - t / 2, ax + t / 2, y + t / 2, color);
            ctx.method_25294(bx - t / 2, y - t / 2, bx + t / 2, y + t / 2, color);
        }
    }

    /**
     * Grid cell (gx, gy) starts at pixel ox + gx*s, oy + gy*s.
     */
    private static void cell(class_332 ctx, int ox, int oy, int s, int gx, int gy, int gw, int gh, int color) {
        int x = ox + gx * s, y = oy + gy * s;
        ctx.method_25294(x, y, x + gw * s, y + gh * s, color);
    }
}
