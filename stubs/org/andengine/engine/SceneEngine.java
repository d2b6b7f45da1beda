// Stand-in for the engine itself: holds the scene and its camera; each frame updates the scene by
// the elapsed time, then draws it through the camera, then the camera's HUD.
package org.andengine.engine;

import org.andengine.engine.a.a_2;
import org.andengine.entity.c.c;

public final class SceneEngine {
    /** The GL state stand-in, which holds what the last frame drew. */
    public final org.andengine.opengl.util.c glState = new org.andengine.opengl.util.c();
    private final org.andengine.opengl.texture.c textureManager;
    private int height;
    private c scene;
    private a_2 camera;

    public SceneEngine(org.andengine.opengl.texture.c textureManager) {
        this.textureManager = textureManager;
    }

    public org.andengine.opengl.texture.c g() {
        return textureManager;
    }

    /** The height of the surface drawn on. */
    public int d() {
        return height;
    }

    public void setSurfaceHeight(int height) {
        this.height = height;
    }

    public void setScene(c scene, a_2 camera) {
        this.scene = scene;
        this.camera = camera;
    }

    public void onFrame(float seconds) {
        if (scene == null) {
            return;
        }
        org.andengine.engine.a.a.a hud = camera.j();
        scene.update(seconds);
        if (hud != null) {
            hud.update(seconds);
        }
        glState.clear();
        scene.draw(glState, camera);
        if (hud != null) {
            hud.draw(glState, camera);
        }
    }
}
