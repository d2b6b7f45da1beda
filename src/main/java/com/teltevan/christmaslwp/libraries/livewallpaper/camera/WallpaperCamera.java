package com.teltevan.christmaslwp.libraries.livewallpaper.camera;

import com.teltevan.christmaslwp.screen.ScreenSize;

/**
 * A camera the size of the wallpaper's surface, which follows the launcher's scroll offsets.
 */
public abstract class WallpaperCamera extends org.andengine.engine.a.a_2 {
    protected WallpaperCamera(ScreenSize screenSize) {
        super(screenSize.getWidth(), screenSize.getHeight());
    }

    /** Takes the size of a changed surface. */
    public final void setScreenSize(ScreenSize screenSize) {
        onScreenSizeChanged(screenSize);
    }

    protected void onScreenSizeChanged(ScreenSize screenSize) {
        setSize(screenSize.getWidth(), screenSize.getHeight());
    }

    public abstract void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixels, int yPixels);
}
