package com.teltevan.christmaslwp;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.compressed.pvr.PVRCCZTexture;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

/**
 * A texture of the scene read from a raw resource, the day or the night one as the scene's mode is
 * when the data is opened.
 */
abstract class SceneTexture extends PVRCCZTexture {
    private final ForestScene scene;
    private final int dayResource;
    private final int nightResource;

    SceneTexture(ForestScene scene, int dayResource, int nightResource, c manager, PVRTexture.PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, org.andengine.opengl.texture.d options)
            throws IOException {
        this.scene = scene;
        this.dayResource = dayResource;
        this.nightResource = nightResource;
        super(manager, format, strategy, options);
    }

    @Override
    protected final InputStream a() {
        return this.scene.wallpaper.getResources().openRawResource(this.scene.dayModeActive ? dayResource : nightResource);
    }
}
