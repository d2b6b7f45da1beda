// Stand-in for the engine's live-wallpaper service: its wallpaper engine hands the surface size,
// the launcher's offsets and the visibility on, and while visible runs frames on the main looper.
// It serves the engine (l(), h()), the VBO manager (o()) and the texture manager (p()), and answers
// the wallpaper's desired height with the launcher's suggestion.
package org.andengine.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.engine.SceneEngine;

public abstract class BaseLiveWallpaperService extends WallpaperService {
    private static final long FRAME_MILLIS = 33;
    private final org.andengine.opengl.texture.c textureManager = new org.andengine.opengl.texture.c();
    private final org.andengine.opengl.vbo.d vboManager = new org.andengine.opengl.vbo.d();
    private final SceneEngine sceneEngine = new SceneEngine(textureManager);
    private int desiredHeight;

    public SceneEngine l() {
        return sceneEngine;
    }

    /** The engine also answers the screen height, with d(). */
    public SceneEngine h() {
        return sceneEngine;
    }

    public org.andengine.opengl.vbo.d o() {
        return vboManager;
    }

    public org.andengine.opengl.texture.c p() {
        return textureManager;
    }

    /** The height the launcher suggested, or until it does, the surface's. */
    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return desiredHeight > 0 ? desiredHeight : sceneEngine.d();
    }

    protected abstract void onSurfaceChanged(int width, int height);

    protected abstract void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
            int xPixels, int yPixels);

    protected abstract void onVisibilityChanged(boolean visible);

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiveEngine();
    }

    private final class LiveEngine extends WallpaperService.Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long lastFrame;
        private final Runnable frame = new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                sceneEngine.onFrame((now - lastFrame) / 1000f);
                lastFrame = now;
                handler.postDelayed(this, FRAME_MILLIS);
            }
        };

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            sceneEngine.setSurfaceHeight(height);
            BaseLiveWallpaperService.this.onSurfaceChanged(width, height);
        }

        @Override
        public void onDesiredSizeChanged(int desiredWidth, int desiredHeight) {
            BaseLiveWallpaperService.this.desiredHeight = desiredHeight;
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                int xPixels, int yPixels) {
            BaseLiveWallpaperService.this.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixels, yPixels);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            BaseLiveWallpaperService.this.onVisibilityChanged(visible);
            handler.removeCallbacks(frame);
            if (visible) {
                lastFrame = SystemClock.uptimeMillis();
                handler.post(frame);
            }
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            super.onDestroy();
        }
    }
}
