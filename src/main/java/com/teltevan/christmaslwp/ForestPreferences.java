/*
 * Reads settings by enum type: get turns a Switch type's stored boolean, or any other enum's
 * stored string, into the constant of that name. It also relays every SharedPreferences change to
 * its own listeners, passing itself and the changed key so they can read the new value through get
 * or getString. The constructor seeds the XML defaults before registering, so later reads find
 * values.
 */
package com.teltevan.christmaslwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.teltevan.christmaslwp.libraries.preferences.OnPreferenceChangeListener;
import com.teltevan.christmaslwp.libraries.preferences.PreferenceStore;

import java.util.ArrayList;

/**
 * The wallpaper's settings over the app's default SharedPreferences. Each typed setting is an enum
 * stored under its simple name; the defaults are those of the settings screen (R.xml.settings).
 */
@SuppressWarnings("deprecation")
public final class ForestPreferences implements PreferenceStore, SharedPreferences.OnSharedPreferenceChangeListener {
    /** A setting that is on or off, stored as a boolean. */
    public interface Switch {
        String name();

        /**
         * Only a constant named exactly on counts as enabled; the on/off enums below all fit this.
         */
        default boolean isEnabled() {
            return name().equals("on");
        }
    }

    public enum HighResolutionTextures implements Switch { on, off }

    public enum ShowTrees implements Switch { on, off }

    public enum ShowGrass implements Switch { on, off }

    public enum ShowDarkCorners implements Switch { on, off }

    public enum ShowSunRays implements Switch { on, off }

    public enum SnowMode implements Switch { on, off }

    public enum ShowSnow implements Switch { on, off }

    public enum ColorfulSnow implements Switch { on, off }

    /** How many trees, and their least distance apart in the unit square. */
    public enum TreeDensity {
        /**
         * Spacing falls as count rises: few is 10 trees at 0.12, many is 30 at 0.08.
         */
        few(10, 0.12f), some(20, 0.1f), many(30, 0.08f);

        private final int count;
        private final float spacing;

        TreeDensity(int count, float spacing) {
            this.count = count;
            this.spacing = spacing;
        }

        public int getCount() {
            return count;
        }

        public float getSpacing() {
            return spacing;
        }
    }

    /** How many grass blades, and their least distance apart in the unit square. */
    public enum GrassDensity {
        few(20, 0.08f), some(40, 0.06f), many(60, 0.05f);

        private final int count;
        private final float spacing;

        GrassDensity(int count, float spacing) {
            this.count = count;
            this.spacing = spacing;
        }

        public int getCount() {
            return count;
        }

        public float getSpacing() {
            return spacing;
        }
    }

    /** How many snow flakes at most. */
    public enum SnowDensity {
        few(40), some(80), many(150);

        private final int count;

        SnowDensity(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * A stored string naming neither constant makes get return null for this type.
     */
    public enum DayAndNightMode { always_day, always_night }

    public enum SensorMovementSpeed {
        slow(0.5f), normal(1f), fast(2f);

        private final float multiplier;

        SensorMovementSpeed(float multiplier) {
            this.multiplier = multiplier;
        }

        public float getMultiplier() {
            return multiplier;
        }
    }

    public enum TransitionSpeed {
        slow(0.5f), normal(1f), fast(2f);

        private final float multiplier;

        TransitionSpeed(float multiplier) {
            this.multiplier = multiplier;
        }

        public float getMultiplier() {
            return multiplier;
        }
    }

    private final SharedPreferences preferences;
    /**
     * Called in the order they were added, once per changed key.
     */
    private final ArrayList<OnPreferenceChangeListener> listeners = new ArrayList<>();

    public ForestPreferences(Context context) {
        // With false, the defaults are written only if they were never applied before, so stored
        // choices stay.
        PreferenceManager.setDefaultValues(context, com.teltevan.christmaslwpfree.R.xml.settings, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /** The stored constant of an enum setting, or null when none of its constants is stored. */
    @Override
    public <T> T get(Class<T> type) {
        // Nested types drop the outer name: ForestPreferences.TreeDensity is stored under
        // TreeDensity.
        String key = type.getSimpleName();
        // A missing Switch key reads as false and so off, never null; other enums read null when
        // unset.
        String name = Switch.class.isAssignableFrom(type)
                ? (preferences.getBoolean(key, false) ? "on" : "off")
                : preferences.getString(key, null);
        // getEnumConstants is null for a type that is not an enum, so type must be one.
        for (T value : type.getEnumConstants()) {
            // Matching is exact and case-sensitive: a stored Some matches no TreeDensity constant.
            if (((Enum<?>) value).name().equals(name)) {
                return value;
            }
        }
        // Also reached for an unset non-Switch key, since no name equals null.
        return null;
    }

    @Override
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void registerListener(OnPreferenceChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        for (OnPreferenceChangeListener listener : listeners) {
            listener.onPreferenceChanged(this, key);
        }
    }
}
