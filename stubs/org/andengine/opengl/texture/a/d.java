// Stand-in for the engine's plain texture region (obfuscated name kept).
package org.andengine.opengl.texture.a;

public class d extends b {
    public d(org.andengine.opengl.texture.a_2 texture, float x, float y, float width, float height) {
        super(texture, x, y, width, height);
    }
}
