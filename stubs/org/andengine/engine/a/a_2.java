// Stand-in for the engine's camera (obfuscated name kept): the view of the world, its left edge at
// l, and its HUD.
package org.andengine.engine.a;

public class a_2 {
    /** The left edge of the view in world x. */
    public float l;
    private float width;
    private float height;
    private org.andengine.engine.a.a.a hud;

    public a_2(float width, float height) {
        setSize(width, height);
    }

    protected final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The right edge. */
    public float e() {
        return l + width;
    }

    public float g() {
        return width;
    }

    public float h() {
        return height;
    }

    /** The centre x. */
    public float i() {
        return l + width * 0.5f;
    }

    public org.andengine.engine.a.a.a j() {
        return hud;
    }

    public void a(org.andengine.engine.a.a.a hud) {
        this.hud = hud;
    }
}
