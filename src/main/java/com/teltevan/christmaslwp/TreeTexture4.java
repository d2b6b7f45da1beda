/*
 * Fourth tree texture, identical to the other tree textures apart from its resource pair, of which
 * the scene's current mode selects one per open.
 */
package com.teltevan.christmaslwp;

import com.teltevan.christmaslwpfree.R;

import java.io.IOException;

import org.andengine.opengl.texture.c;
import org.andengine.opengl.texture.compressed.pvr.PVRTexture;

final class TreeTexture4 extends SceneTexture {
    TreeTexture4(ForestScene scene, c manager, PVRTexture.PVRTextureFormat format,
            org.andengine.opengl.texture.compressed.pvr.a.a strategy, org.andengine.opengl.texture.d options)
            throws IOException {
        super(scene, R.raw.day_tree4_4444, R.raw.night_tree4_4444, manager, format, strategy, options);
    }
}
