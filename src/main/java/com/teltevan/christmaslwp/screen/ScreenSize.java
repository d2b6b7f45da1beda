package com.teltevan.christmaslwp.screen;

/**
 * The size of the wallpaper's surface in pixels.
 */
public final class ScreenSize {
    private final int width;
    private final int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
