/*
 * Loads the tree texture from a raw resource, picking the snowy day image or the night image from
 * the scene's dayModeActive flag.
 */
package com.teltevan.christmaslwp;

import com.teltevan.christmaslwpfree.R;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.compressed.pvr.PVRCCZTexture;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

final class SeasonalTreeTexture extends PVRCCZTexture {
    private ForestScene scene;

    SeasonalTreeTexture(ForestScene scene, c manager, PVRTexture.PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, org.andengine.opengl.texture.d options)
            throws IOException {
        this.scene = scene;
        super(manager, format, strategy, options);
    }

    @Override
    protected final InputStream a() {
        // The flag is read each time a() opens the stream, so the image follows the scene's mode
        // at that moment.
        return this.scene.wallpaper.getResources().openRawResource(this.scene.dayModeActive ? R.raw.snow_day_tree5_4444 : R.raw.night_tree5_4444);
    }
}
