/*
 * Builds the forest on the first surface change and only resizes the camera on later ones; a
 * non-null camera or forest is what marks it as built, and the other callbacks check this before
 * acting. The orientation listener is registered each time the wallpaper becomes visible and
 * removed when it is hidden, and the screen-off receiver lives from the build until onDestroy.
 */
package com.teltevan.christmaslwp;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.teltevan.christmaslwp.depth.SensorSwayLayer;
import com.teltevan.christmaslwp.screen.ScreenSize;

import org.andengine.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * The wallpaper service. Its first surface builds the forest; later ones resize the camera. While
 * visible it follows the orientation sensor, and while it runs the screen going off rearranges the
 * forest.
 */
public final class ForestLiveWallpaper extends BaseLiveWallpaperService implements SensorEventListener {
    // held here: SharedPreferences keeps its change listeners only weakly
    private ForestPreferences preferences;
    private SensorSwayLayer camera;
    private ForestScene forest;
    private SceneUpdater sceneUpdater;

    @Override
    protected void onSurfaceChanged(int width, int height) {
        ScreenSize screenSize = new ScreenSize(width, height);
        // Rebuilding here would load the textures again and register another receiver, so a later
        // surface only passes its size on.
        if (camera != null) {
            camera.setScreenSize(screenSize);
            return;
        }
        preferences = new ForestPreferences(this);
        camera = new SensorSwayLayer(screenSize, preferences);
        forest = new ForestScene(this, preferences);
        forest.loadTextures();
        org.andengine.entity.c.c scene = new org.andengine.entity.c.c();
        forest.onCreateScene(scene, camera);
        l().setScene(scene, camera);
        // Made after the forest, which it calls back when the screen goes off.
        sceneUpdater = new SceneUpdater(forest);
        registerReceiver(sceneUpdater, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixels, int yPixels) {
        if (camera != null) {
            camera.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixels, yPixels);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onVisibilityChanged(boolean visible) {
        // Before the first surface change nothing exists to resume or move, so no listener is
        // registered.
        if (forest == null) {
            return;
        }
        SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (visible) {
            forest.onResume();
            sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensors.unregisterListener(this);
        }
    }

    /** The orientation sensor gives heading, pitch and roll in degrees. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only reached once the listener is registered, which needs the forest and so the camera.
        camera.updateRotation(event.values[2]);
        // 0 lying flat, 1 held upright
        float upright = Math.abs((float) Math.sin(Math.toRadians(event.values[1])));
        // Pitch 30 gives upright 0.5; abs makes 90 and -90 both give 1.
        camera.updateSway(event.values[0], upright);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // Null if no surface ever came, and unregistering a receiver that was never registered
        // throws.
        if (sceneUpdater != null) {
            unregisterReceiver(sceneUpdater);
        }
        super.onDestroy();
    }
}
