// Stand-in for the engine's PVR texture loading strategy (obfuscated name kept): with no pixels
// kept there is nothing for it to choose.
package org.andengine.opengl.texture.compressed.pvr.a;

public class a {
}
