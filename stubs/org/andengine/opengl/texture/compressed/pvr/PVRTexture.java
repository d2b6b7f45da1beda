// Stand-in for the engine's PVR texture: a texture with a pixel format.
package org.andengine.opengl.texture.compressed.pvr;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.d;

public abstract class PVRTexture extends org.andengine.opengl.texture.a_2 {
    public enum PVRTextureFormat {
        RGB_565, RGBA_8888, RGBA_4444
    }

    protected PVRTexture(c manager, d options) {
        super(manager, options);
    }
}
