/*
 * Passes the same dark-corners resource as both day and night, so the scene's day mode has no
 * effect on what this texture reads.
 */
package com.teltevan.christmaslwp;

import com.teltevan.christmaslwpfree.R;

import java.io.IOException;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

final class DarkCornerTexture extends SceneTexture {
    DarkCornerTexture(ForestScene scene, c manager, PVRTexture.PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, org.andengine.opengl.texture.d options)
            throws IOException {
        super(scene, R.raw.dark_corners_565, R.raw.dark_corners_565, manager, format, strategy, options);
    }
}
