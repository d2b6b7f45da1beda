// Stand-in for the engine's HUD (obfuscated name kept): a scene the engine draws after the camera's
// scene.
package org.andengine.engine.a.a;

public class a extends org.andengine.entity.c.c {
}
