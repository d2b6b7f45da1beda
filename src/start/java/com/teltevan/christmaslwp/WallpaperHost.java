package com.teltevan.christmaslwp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.andengine.opengl.util.c;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start: does the host's part, as the wallpaper picker, a launcher and a 1080 x 1920 phone
 * would, lets the wallpaper run for a few seconds, and prints what its last frame drew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperHost {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;

    ForestLiveWallpaper service;
    WallpaperService.Engine engine;

    /** Creates the service and its engine, gives it the launcher's desired size, a surface and offsets, and shows it. */
    void start() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        service = Robolectric.setupService(ForestLiveWallpaper.class);
        engine = service.onCreateEngine();
        HostSurface surface = new HostSurface();
        surface.setFixedSize(WIDTH, HEIGHT);
        engine.onCreate(surface);
        engine.onDesiredSizeChanged(2 * WIDTH, HEIGHT);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onOffsetsChanged(0f, 0f, 0.25f, 0f, 0, 0);
        engine.onVisibilityChanged(true);
    }

    /** Lets frames run for the given time. */
    void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void main() {
        start();
        run(Duration.ofSeconds(3));
        for (c.Drawn drawn : service.l().glState.drawn) {
            org.andengine.opengl.texture.a_2 texture = drawn.region().texture;
            System.out.printf("%-19s %4d x %4d at x %7.1f y %7.1f size %6.1f x %6.1f scale %4.2f x %4.2f"
                    + " rotation %5.1f colour %.2f %.2f %.2f %.2f%n", texture.getClass().getSimpleName(), texture.b(),
                    texture.c(), drawn.x(), drawn.y(), drawn.width(), drawn.height(), drawn.scaleX(), drawn.scaleY(),
                    drawn.rotation(), drawn.red(), drawn.green(), drawn.blue(), drawn.alpha());
        }
    }
}
