/*
 * Makes snow flake sprites at a given point, reading the scene's snowFlakeRegion and wallpaper on
 * each create call rather than at construction.
 */
package com.teltevan.christmaslwp;

import com.teltevan.christmaslwp.depth.ShiftingDepthSprite;

/**
 * Makes the snow flakes of a scene.
 */
public final class SnowFlakeFactory {
    private final ForestScene scene;

    public SnowFlakeFactory(ForestScene scene) {
        this.scene = scene;
    }

    public ShiftingDepthSprite create(float x, float y) {
        return new ShiftingDepthSprite(x, y, scene.snowFlakeRegion, scene.wallpaper.o());
    }
}
