// Stand-in for the engine's GL state (obfuscated name kept): a translation stack, and a record of
// what each frame drew in place of pixels.
package org.andengine.opengl.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.a.b;

public final class c {
    /** One sprite as it was drawn: position after translation, size, scale, centre, rotation, colour. */
    public record Drawn(b region, float x, float y, float width, float height, float scaleX, float scaleY,
            float centreX, float centreY, float rotation, float red, float green, float blue, float alpha) {
    }

    /** What the current frame drew, in order. */
    public final List<Drawn> drawn = new ArrayList<>();
    private final ArrayDeque<float[]> saved = new ArrayDeque<>();
    private float x;
    private float y;

    /** Pushes the transform. */
    public void g() {
        saved.push(new float[] {x, y});
    }

    /** Pops the transform. */
    public void h() {
        float[] top = saved.pop();
        x = top[0];
        y = top[1];
    }

    /** Translates by x, y. */
    public void a(float x, float y) {
        this.x += x;
        this.y += y;
    }

    public void record(b region, float left, float top, float width, float height, float scaleX, float scaleY,
            float centreX, float centreY, float rotation, float red, float green, float blue, float alpha) {
        drawn.add(new Drawn(region, x + left, y + top, width, height, scaleX, scaleY, centreX, centreY, rotation,
                red, green, blue, alpha));
    }

    /** Starts a new frame. */
    public void clear() {
        drawn.clear();
        saved.clear();
        x = 0f;
        y = 0f;
    }
}
