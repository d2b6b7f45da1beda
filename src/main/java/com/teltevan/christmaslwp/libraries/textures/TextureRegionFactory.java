package com.teltevan.christmaslwp.libraries.textures;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.a;

/**
 * Places images in texture atlases.
 */
public final class TextureRegionFactory {
    private TextureRegionFactory() {
    }

    /** Places the asset image at x on the atlas's top edge and returns the region that holds it. */
    public static org.andengine.opengl.texture.a.b createFromAsset(a atlas, Context context, String path, int x) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(path)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read the asset " + path, e);
        }
        return new org.andengine.opengl.texture.a.d(atlas, x, 0, bounds.outWidth, bounds.outHeight);
    }
}
