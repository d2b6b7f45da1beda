// Stand-in for the engine's texture (obfuscated name kept): a size, loaded and unloaded through its
// manager. No pixels are kept.
package org.andengine.opengl.texture;

public abstract class a_2 {
    private final c manager;
    protected int width;
    protected int height;

    protected a_2(c manager, d options) {
        this.manager = manager;
    }

    public int b() {
        return width;
    }

    public int c() {
        return height;
    }

    /** Loads the texture. */
    public void g() {
        manager.a(this);
    }

    /** Unloads the texture. */
    public void h() {
        manager.unload(this);
    }
}
