/*
 * Shows one generated structure before it is placed, rendered as depth-sorted squares that the
 * player can spin and zoom. The constructor starts generation on a worker thread, and that thread
 * writes result and clears generating on the client thread. Until then the render method draws a
 * time-based progress bar; afterwards it projects every block through yaw and pitch rotations.
 * Regenerate reruns generation with an optional tweak, Accept hands the blocks to Builder.place
 * and records the prompt, and Cancel returns to BobScreen.
 */
package com.dorravik;

import java.util.Arrays;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Bob's pending build, shown as a 3D model in a box once generated —
 * drag to spin, scroll to zoom, then Accept to place it in the world.
 *
 * Generation runs in the background behind a progress bar; the view then
 * shows the real structure (blocks coloured by their in-game material).
 */
public class PreviewScreen extends class_437 {

    private final String prompt;
    /**
     * These values are passed unchanged to every Backend.build call, including regenerations.
     */
    private final String prevPrompt, prevName, imgB64, imgMedia;
    private final int areaX, areaZ;

    private Backend.Result result = null;
    /**
     * Volatile because it is read by render and input handlers; it is set in startBuild and
     * cleared only in the callback that also sets result.
     */
    private volatile boolean generating = true;
    /**
     * Start time of the current generation, which drives both the bar fill and the stage label.
     */
    private long genStart;

    // 3D view state (spin + zoom + drag)
    private float yaw = 35f, pitch = 22f, zoom = 1.0f;
    private boolean dragging = false;
    private double lastMx, lastMy;

    private class_342 tweak;          // optional "change it" before regenerating

    /**
     * Computed in method_25426 and shared by rendering and the mouse hit tests on the view square.
     */
    private int panelX, panelY, panelW, panelH, viewCx, viewCy, viewSize;

    public PreviewScreen(String prompt, String prevPrompt, String prevName,
                         String imgB64, String imgMedia, int areaX, int areaZ) {
        super(class_2561.method_43470("Bob preview"));
        this.prompt = prompt; this.prevPrompt = prevPrompt; this.prevName = prevName;
        this.imgB64 = imgB64; this.imgMedia = imgMedia; this.areaX = areaX; this.areaZ = areaZ;
        // Generation begins at construction, before any layout exists.
        startBuild(prompt);
    }

    private void startBuild(String text) {
        // Dropping the old result makes render show progress rather than the previous model.
        generating = true; result = null; genStart = System.currentTimeMillis();
        new Thread(() -> {
            Backend.Result r = Backend.build(text, prevPrompt, prevName, imgB64, imgMedia, areaX, areaZ);
            // Resetting the view means each new model appears at the default angle and zoom.
            class_310.method_1551().execute(() -> { result = r; generating = false; yaw = 35f; pitch = 22f; zoom = 1f; });
        }, "bob-preview-build").start();
    }

    @Override
    protected void method_25426() {
        panelW = Math.min(this.field_22789 - 40, 460);
        panelH = Math.min(this.field_22790 - 50, 360);
        panelX = (this.field_22789 - panelW) / 2;
        panelY = (this.field_22790 - panelH) / 2;
        int pad = 12;

        // Bottom row: tweak field + Regenerate, then Accept / Cancel.
        int rowY = panelY + panelH - 30;
        viewCx = panelX + panelW / 2;
        viewCy = panelY + (panelH - 70) / 2 + 20;
        // The view square is limited by both panel dimensions; a 460x360 panel gives min(420, 250)
        // = 250.
        viewSize = Math.min(panelW - 40, panelH - 110);

        int regenW = 90;
        tweak = new class_342(this.field_22793, panelX + pad, rowY - 26,
            panelW - pad * 2 - regenW - 6, 18, class_2561.method_43470("tweak"));
        tweak.method_1880(120);
        tweak.method_47404(class_2561.method_43470("optional: tweak, e.g. \"make it taller\""));
        method_37063(tweak);
        method_37063(class_4185.method_46430(class_2561.method_43470("Regenerate"), b -> regenerate())
            .method_46434(panelX + panelW - pad - regenW, rowY - 26, regenW, 18).method_46431());

        int btnW = (panelW - pad * 2 - 8) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43470("Accept build"), b -> accept())
            .method_46434(panelX + pad, rowY, btnW, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> cancel())
            .method_46434(panelX + pad + btnW + 8, rowY, btnW, 20).method_46431());
    }

    private void regenerate() {
        // Ignored while a build is running, so this screen runs at most one generation at a time.
        if (generating) return;
        String t = tweak.method_1882().trim();
        // The tweak is always appended to the original prompt, not to a previous tweak; "castle"
        // with "make it taller" becomes "castle — make it taller".
        startBuild(t.isEmpty() ? prompt : prompt + " — " + t);
    }

    private void accept() {
        // Nothing is placed until a finished result has at least one block.
        if (generating || result == null || result.blocks == null || result.blocks.isEmpty()) return;
        // Builder.place queues the work on the server thread, so closing the screen right after
        // does not wait for placement.
        Builder.place(result.blocks);
        BobScreen.remember(prompt, result.name);
        field_22787.method_1507(null);
    }

    private void cancel() { field_22787.method_1507(new BobScreen()); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, 0xF5171E30);
        ctx.method_49601(panelX, panelY, panelW, panelH, 0xFF3C466A);

        class_327 tr = this.field_22793;
        String title = generating ? "Bob is building your idea…"
                : (result != null && result.name != null ? result.name : "Preview");
        ctx.method_27535(tr, class_2561.method_43470(title), panelX + 12, panelY + 12, 0xFFF6A821);

        if (!generating && result != null) {
            int n = (result.blocks != null) ? result.blocks.size() : 0;
            ctx.method_51439(tr, class_2561.method_43470(n + " blocks  ·  drag to spin  ·  scroll to zoom"),
                panelX + 12, panelY + 24, 0xFF8A93AB, false);
        }
        // hairline under header
        ctx.method_25294(panelX + 1, panelY + 38, panelX + panelW - 1, panelY + 39, 0xFF3C466A);

        // There are three states: generating, a usable model, or a finished result with no blocks.
        if (generating) {
            renderProgress(ctx);
        } else if (result != null && result.blocks != null && !result.blocks.isEmpty()) {
            renderVoxels(ctx);
        } else {
            ctx.method_27534(tr, class_2561.method_43470("Bob couldn't build that — try Regenerate."),
                viewCx, viewCy, 0xFFE06B6B);
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    private void renderProgress(class_332 ctx) {
        long el = System.currentTimeMillis() - genStart;
        // After 13 s the bar shows 50%; it reaches the 92% cap at about 23.9 s and stays there,
        // because completion time is unknown.
        float f = (float) Math.min(0.92, el / 26000.0);     // time-based estimate, caps at 92%
        // progress bar
        int barW = viewSize, barX = viewCx - barW / 2, barY = viewCy;
        ctx.method_25294(barX, barY, barX + barW, barY + 10, 0xFF243056);
        ctx.method_25294(barX, barY, barX + (int) (barW * f), barY + 10, 0xFF2CD4E8);
        ctx.method_49601(barX, barY, barW, 10, 0xFF3C466A);

        String[] stages = {"Thinking…", "Sketching the design…", "Choosing the blocks…",
                           "Shaping it…", "Almost there…"};
        // The label advances every 5.2 s and remains on the last stage from 20.8 s onward.
        int stage = Math.min(stages.length - 1, (int) (el / 5200));
        ctx.method_27534(this.field_22793, class_2561.method_43470(stages[stage] + "  " + (int)(f*100) + "%"),
            viewCx, barY - 16, 0xFFE6EBF0);
        if (areaX > 0 && areaZ > 0)
            ctx.method_27534(this.field_22793,
                class_2561.method_43470("▦ " + areaX + "x" + areaZ + " area being built on"),
                viewCx, barY + 18, 0xFF8A93AB);
    }

    private void renderVoxels(class_332 ctx) {
        // The backdrop extends 6 pixels beyond the view square on each side.
        int half = viewSize / 2 + 6;
        ctx.method_25296(viewCx - half, viewCy - half, viewCx + half, viewCy + half, 0xFF3A4A6E, 0xFF243252); // backdrop gradient

        List<Backend.Block> bs = result.blocks;
        // bounding box
        int minx=Integer.MAX_VALUE,miny=Integer.MAX_VALUE,minz=Integer.MAX_VALUE;
        int maxx=Integer.MIN_VALUE,maxy=Integer.MIN_VALUE,maxz=Integer.MIN_VALUE;
        for (Backend.Block b : bs) {
            minx=Math.min(minx,b.x); maxx=Math.max(maxx,b.x);
            miny=Math.min(miny,b.y); maxy=Math.max(maxy,b.y);
            minz=Math.min(minz,b.z); maxz=Math.max(maxz,b.z);
        }
        // Centring on the bounding box makes the model rotate about its middle.
        float cx = (minx+maxx)/2f, cy = (miny+maxy)/2f, cz = (minz+maxz)/2f;
        // A span of at least 1 keeps a single-block or zero-extent result from dividing by zero.
        float span = Math.max(1, Math.max(maxx-minx, Math.max(maxy-miny, maxz-minz)));
        // At zoom 1 the largest extent fills 72% of the view; viewSize 250 with span 10 gives 18
        // pixels per block.
        float scale = (viewSize * 0.72f) / span * zoom;

        double ry = Math.toRadians(yaw), rp = Math.toRadians(pitch);
        double cosY=Math.cos(ry), sinY=Math.sin(ry), cosP=Math.cos(rp), sinP=Math.sin(rp);

        int n = bs.size();
        float[] sx = new float[n], sy = new float[n], depth = new float[n];
        for (int i = 0; i < n; i++) {
            Backend.Block b = bs.get(i);
            double dx = b.x - cx, dy = b.y - cy, dz = b.z - cz;
            // rotate about Y (yaw)
            double x1 = dx * cosY + dz * sinY, z1 = -dx * sinY + dz * cosY;
            // rotate about X (pitch)
            double y2 = dy * cosP - z1 * sinP, z2 = dy * sinP + z1 * cosP;
            sx[i] = viewCx + (float) (x1 * scale);
            sy[i] = viewCy - (float) (y2 * scale);   // minus: y up
            depth[i] = (float) z2;                   // larger = farther back
        }

        // painter's sort, far → near
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) order[i] = i;
        // Indices are sorted by descending depth so far blocks are painted first and nearer ones
        // cover them; n is at least 1 here because render only calls this with a non-empty list.
        Arrays.sort(order, (a,b) -> Float.compare(depth[b], depth[a]));

        // A half-size of 0.62 block units makes neighbouring squares overlap slightly, leaving no
        // gaps, and it never drops below 1.2 pixels.
        float hs = Math.max(1.2f, scale * 0.62f);   // half-size of each cube
        float maxD = depth[order[0]], minD = depth[order[n-1]];
        // The floor avoids dividing by zero when every block has the same depth.
        float dRange = Math.max(0.001f, maxD - minD);

        for (int idx = 0; idx < n; idx++) {
            int i = order[idx];
            int base = BlockColors.of(bs.get(i).block);
            // depth shading: front bright, back dim
            float t = 0.95f + 0.35f * (1f - (depth[i] - minD) / dRange);
            int col = 0xFF000000 | shade(base, t);
            int x1 = Math.round(sx[i]-hs), y1 = Math.round(sy[i]-hs);
            int x2 = Math.round(sx[i]+hs), y2 = Math.round(sy[i]+hs);
            ctx.method_25294(x1, y1, x2, y2, col);
            // Outlines are drawn only when squares are larger than 2.4 pixels on each side of the
            // centre, at 70% of the fill brightness.
            if (hs > 2.4f) ctx.method_49601(x1, y1, x2-x1, y2-y1, 0xFF000000 | shade(base, t*0.7f));
        }
    }

    /**
     * Scales each RGB channel by f with a ceiling of 255 and returns no alpha; callers OR in an
     * opaque alpha.
     */
    private static int shade(int rgb, float f) {
        int r = Math.min(255, Math.round(((rgb>>16)&0xFF) * f));
        int g = Math.min(255, Math.round(((rgb>>8)&0xFF) * f));
        int b = Math.min(255, Math.round((rgb&0xFF) * f));
        return (r<<16)|(g<<8)|b;
    }

    // ---- drag to spin ----------------------------------------------------
    @Override
    public boolean method_25402(double mx, double my, int button) {
        // Widgets get the click first, so pressing a button or the tweak field never starts a
        // drag.
        if (super.method_25402(mx, my, button)) return true;
        // Only a left click inside the view square, after generation, starts spinning.
        if (!generating && button == 0
            && Math.abs(mx - viewCx) < viewSize / 2.0 && Math.abs(my - viewCy) < viewSize / 2.0) {
            dragging = true; lastMx = mx; lastMy = my; return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mx, double my, int button, double dx, double dy) {
        if (dragging) {
            // Each pixel of movement turns the view 0.7 degrees, and pitch is clamped to ±89 so
            // the model cannot flip over.
            yaw += (float)(mx - lastMx) * 0.7f;
            pitch += (float)(my - lastMy) * 0.7f;
            if (pitch > 89) pitch = 89; if (pitch < -89) pitch = -89;
            lastMx = mx; lastMy = my; return true;
        }
        return super.method_25403(mx, my, button, dx, dy);
    }

    @Override public boolean method_25406(double mx, double my, int button) {
        // Releasing the left button anywhere ends the drag.
        if (button == 0) dragging = false;
        return super.method_25406(mx, my, button);
    }

    @Override public boolean method_25401(double mx, double my, double horizontalAmount, double verticalAmount) {
        if (!generating && Math.abs(mx - viewCx) < viewSize / 2.0 && Math.abs(my - viewCy) < viewSize / 2.0) {
            // Each scroll step changes zoom by 0.12, kept within 0.4 to 3.0.
            zoom = Math.max(0.4f, Math.min(3.0f, zoom + (float) verticalAmount * 0.12f));
            return true;
        }
        return super.method_25401(mx, my, horizontalAmount, verticalAmount);
    }

    @Override public boolean method_25421() { return false; }
}
