/*
 * Chooses the fourth background's day and night resources, both high resolution or both standard,
 * from one flag.
 */
package com.teltevan.christmaslwp;

import com.teltevan.christmaslwpfree.R;

import java.io.IOException;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

final class BackgroundTexture4 extends SceneTexture {
    BackgroundTexture4(ForestScene scene, c manager, PVRTexture.PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, org.andengine.opengl.texture.d options)
            throws IOException {
        // Both ternaries test the same flag at construction, so the pair never mixes resolutions;
        // day or night is picked later, on each open.
        super(scene, scene.highResolutionTextures ? R.raw.day_background4_hd_8888 : R.raw.day_background4_8888,
                scene.highResolutionTextures ? R.raw.night_background4_hd_8888 : R.raw.night_background4_8888, manager, format, strategy, options);
    }
}
