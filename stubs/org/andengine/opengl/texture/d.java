// Stand-in for the engine's texture options (obfuscated name kept); with no GL they set nothing.
package org.andengine.opengl.texture;

public final class d {
    /** The options used for the compressed textures. */
    public static final d a = new d();
    /** The options used for the bitmap atlases. */
    public static final d b = new d();
}
