// Stand-in for the engine's bitmap texture atlas (obfuscated name kept): a texture of a given size
// that regions of images are placed in.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.d;

public class a extends org.andengine.opengl.texture.a_2 {
    public a(c manager, int width, int height, d options) {
        super(manager, options);
        this.width = width;
        this.height = height;
    }
}
