/*
 * Keeps the sensor-driven state that the depth items read while drawing: a rotation angle in
 * degrees, a swayOffset built from changes in x, and a wrap range from minOffset to maxOffset.
 * Sizes are fixed from the screen in the constructor, and the range is recomputed on resize. Both
 * speed multipliers come from ForestPreferences and are refreshed through the change listener.
 */
package com.teltevan.christmaslwp.depth;

import com.teltevan.christmaslwp.ForestPreferences;
import com.teltevan.christmaslwp.ForestScene;
import com.teltevan.christmaslwp.libraries.livewallpaper.camera.WallpaperCamera;
import com.teltevan.christmaslwp.libraries.preferences.OnPreferenceChangeListener;
import com.teltevan.christmaslwp.libraries.preferences.PreferenceStore;
import com.teltevan.christmaslwp.screen.ScreenSize;

/**
 * Camera that turns sensor rotation and x changes into rotation and swayOffset. All its sizes scale
 * with screen height.
 */
public final class SensorSwayLayer extends WallpaperCamera implements OnPreferenceChangeListener {
    /**
     * minOffset and maxOffset bound the horizontal wrap used by the sprites' applyDepth.
     */
    public float minOffset;
    public float maxOffset;
    public final float focalDepth;
    public final float nearFadeStart;
    public final float nearFadeLength;
    public final float farFadeEnd;
    public final float farFadeLength;
    public final float groundRise;
    public final float groundY;
    /**
     * Held in degrees, as getRotationRadians converts it with Math.toRadians.
     */
    private float rotation;
    public float swayOffset;
    /**
     * -1 marks that no x has been seen, so the first updateSway call only records x.
     */
    private float lastX;
    public final float edgeFadeWidth;
    private ForestPreferences.SensorMovementSpeed sensorSpeed;
    private ForestPreferences.TransitionSpeed transitionSpeed;

    public SensorSwayLayer(ScreenSize screenSize, ForestPreferences preferences) {
        super(screenSize);
        float width = screenSize.getWidth();
        float height = screenSize.getHeight();
        // For a height of 1000 these give focalDepth 260, nearFadeStart 68.75, nearFadeLength
        // 28.125, farFadeEnd 1400, farFadeLength 93.75, groundRise 50 and groundY 1010.
        this.focalDepth = 0.26F * height;
        this.nearFadeStart = 0.06875F * height;
        this.nearFadeLength = 0.028125F * height;
        this.farFadeEnd = 1.4F * height;
        this.farFadeLength = 0.09375F * height;
        this.groundRise = height * 0.05F;
        this.groundY = height * 1.01F;
        this.rotation = 0.0F;
        this.swayOffset = 0.0F;
        this.lastX = -1.0F;
        this.computeBounds(screenSize);
        // Set once here. computeBounds reruns on resize, but edgeFadeWidth keeps the first width.
        this.edgeFadeWidth = width * 0.05F;
        // Registering keeps sensorSpeed and transitionSpeed current when the user changes them.
        preferences.registerListener(this);
        this.sensorSpeed = preferences.get(ForestPreferences.SensorMovementSpeed.class);
        this.transitionSpeed = preferences.get(ForestPreferences.TransitionSpeed.class);
    }

    @Override
    protected final void onScreenSizeChanged(ScreenSize screenSize) {
        super.onScreenSizeChanged(screenSize);
        this.computeBounds(screenSize);
    }

    @Override
    public final void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixels, int yPixels) {
        // Only xPixels is used, negated and scaled by the transition multiplier; the other offsets
        // are ignored.
        super.l = -xPixels * this.transitionSpeed.getMultiplier();
    }

    @Override
    public final void onPreferenceChanged(PreferenceStore preferences, String key) {
        // Keys are matched against the preference classes' simple names; a null or other key
        // changes nothing.
        if (key != null && key.equals(ForestPreferences.SensorMovementSpeed.class.getSimpleName())) {
            this.sensorSpeed = preferences.get(ForestPreferences.SensorMovementSpeed.class);
        } else if (key != null && key.equals(ForestPreferences.TransitionSpeed.class.getSimpleName())) {
            this.transitionSpeed = preferences.get(ForestPreferences.TransitionSpeed.class);
        }

    }

    public final void updateRotation(float value) {
        // The stored rotation is the raw value scaled by the sensor speed multiplier.
        this.rotation = this.sensorSpeed.getMultiplier() * value;
    }

    public final float getRotationRadians() {
        return (float) Math.toRadians(this.rotation);
    }

    public final float getRotationSpeed() {
        // Example: a rotation of 30 gives 0.5.
        return this.rotation / 60.0F;
    }

    // Adds sway from the change of x, weakened while rotating strongly and while the tilt is low.
    public final void updateSway(float x, float tilt) {
        if (this.lastX == -1.0F) {
            this.lastX = x;
        } else {
            float rotationAbs = Math.abs(this.rotation / 60.0F);
            // Maps tilt to 0 below 0.4, to 1 from 0.65, and linearly between. Example: 0.5 gives
            // 0.4.
            tilt = tilt < 0.4F ? 0.0F : (tilt < 0.65F ? (tilt - 0.4F) / 0.25F : 1.0F);
            // Rotation factor is 1 below 0.15, 0 from 0.55, linear between. Example: rotationAbs
            // 0.35 gives 0.5. The x change is taken with ForestScene.shortestAngleDelta.
            float sway = -(rotationAbs < 0.15F ? 1.0F : (rotationAbs < 0.55F ? (0.55F - rotationAbs) / 0.4F : 0.0F)) * tilt * ForestScene.shortestAngleDelta(this.lastX, x) * this.sensorSpeed.getMultiplier();
            this.lastX = x;
            // A sway of 180 moves swayOffset by one maxOffset.
            this.swayOffset += sway / 180.0F * this.maxOffset;
        }
    }

    private void computeBounds(ScreenSize screenSize) {
        // For a width of 1000, minOffset is -1300 and maxOffset is 1300 plus 1.3 times g().
        this.minOffset = -screenSize.getWidth() * 1.3F;
        this.maxOffset = g() * 1.3F + screenSize.getWidth() * 1.3F;
    }
}
