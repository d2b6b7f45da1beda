/*
 * Implements SurfaceHolder with only a frame rectangle: setFixedSize sets it and getSurfaceFrame
 * returns it. lockCanvas and getSurface return null, so there is nothing to draw on, and callback,
 * type, format and keep-screen-on calls are ignored.
 */
package com.teltevan.christmaslwp;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The surface the host gives the wallpaper's engine: a size, and nothing to draw on. */
final class HostSurface implements SurfaceHolder {
    /**
     * Stays empty until setFixedSize runs. The same Rect object is returned every time, so a later
     * resize changes what earlier callers hold.
     */
    final Rect frame = new Rect();
    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public boolean isCreating() { return false; }
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) { frame.set(0, 0, width, height); }
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
    @Override public Canvas lockCanvas() { return null; }
    @Override public Canvas lockCanvas(Rect dirty) { return null; }
    @Override public void unlockCanvasAndPost(Canvas canvas) {}
    @Override public Rect getSurfaceFrame() { return frame; }
    @Override public Surface getSurface() { return null; }
}
