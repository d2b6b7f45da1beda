package com.teltevan.christmaslwp;

import com.teltevan.christmaslwp.depth.WrappingDepthSprite;

/**
 * Keeps a projected grass blade swaying around the middle of its top edge. addGrass sets that
 * centre before it resizes the blade, which leaves it off the middle.
 */
final class GrassUpdateHandler implements WrappingDepthSprite.UpdateListener {
    @Override
    public void onUpdate(WrappingDepthSprite blade) {
        blade.c(blade.o(), 0);
    }
}
