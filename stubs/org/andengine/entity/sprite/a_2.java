// Stand-in for the engine's sprite (obfuscated name kept): an entity with a texture region, a size,
// a scale, a flip, a blend factor and a transform centre. Drawing records it with the renderer
// stand-in (org.andengine.opengl.util.c). Written from its callers; no GL.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.a.b;

public class a_2 extends org.andengine.entity.a_2 {
    /** The horizontal scale. */
    protected float j = 1f;
    private float scaleY = 1f;
    private float width;
    private float height;
    private float centreX;
    private float centreY;
    private boolean flipped;
    private int blendSource;
    private final b region;

    public a_2(float x, float y, b region, org.andengine.opengl.vbo.d vboManager) {
        this.region = region;
        width = region.width;
        height = region.height;
        centreX = width * 0.5f;
        centreY = height * 0.5f;
        a(x, y);
    }

    /** A sprite at the origin, stretched to the given size. No caller shows what the flag means. */
    public a_2(float width, float height, b region, org.andengine.opengl.vbo.d vboManager, byte flag) {
        this(0f, 0f, region, vboManager);
        this.width = width;
        this.height = height;
    }

    /** The scaled width. */
    public float B() {
        return width * j;
    }

    /** The scaled height. */
    public float C() {
        return height * scaleY;
    }

    /** The centre x of the unscaled sprite. */
    public float o() {
        return width * 0.5f;
    }

    public void k(float scale) {
        j = scale;
        scaleY = scale;
    }

    /** Sets the centre that scale and rotation turn around. */
    public void c(float x, float y) {
        centreX = x;
        centreY = y;
    }

    /** Mirrors the sprite horizontally. */
    public void a(boolean flipped) {
        this.flipped = flipped;
    }

    /** Sets the blend source factor (a GL constant). */
    public void a(int blendSource) {
        this.blendSource = blendSource;
    }

    public float b() {
        return width;
    }

    public float c() {
        return height;
    }

    public void a_(float width) {
        this.width = width;
    }

    public void c(float height) {
        this.height = height;
    }

    public b e() {
        return region;
    }

    @Override
    protected void a_(org.andengine.opengl.util.c glState, org.andengine.engine.a.a_2 camera) {
        glState.record(region, f_2, g_2, width, height, j, scaleY, centreX, centreY, n(), p(), q(), r(), s());
    }
}
