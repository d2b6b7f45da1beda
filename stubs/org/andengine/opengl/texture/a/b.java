// Stand-in for the engine's texture region (obfuscated name kept): a rectangle of a texture.
package org.andengine.opengl.texture.a;

public abstract class b {
    public final org.andengine.opengl.texture.a_2 texture;
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    protected b(org.andengine.opengl.texture.a_2 texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
