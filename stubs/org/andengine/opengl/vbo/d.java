// Stand-in for the engine's vertex buffer manager (obfuscated name kept): sprites are handed one;
// with no GL there are no buffers to keep.
package org.andengine.opengl.vbo;

public final class d {
}
