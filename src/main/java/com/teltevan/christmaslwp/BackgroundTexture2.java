/*
 * Pairs the second background's day and night resources with a SceneTexture; only these two ids
 * are fixed here, and every other argument goes to the superclass unchanged.
 */
package com.teltevan.christmaslwp;

import com.teltevan.christmaslwpfree.R;

import java.io.IOException;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

final class BackgroundTexture2 extends SceneTexture {
    BackgroundTexture2(ForestScene scene, c manager, PVRTexture.PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, org.andengine.opengl.texture.d options)
            throws IOException {
        super(scene, R.raw.day_background2_8888, R.raw.night_background2_8888, manager, format, strategy, options);
    }
}
