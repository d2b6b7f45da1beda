package com.teltevan.christmaslwp;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The settings screen, named by the wallpaper's meta-data.
 */
@SuppressWarnings("deprecation")
public final class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(com.teltevan.christmaslwpfree.R.xml.settings);
        // The scene reads both times as hour:minute, so other text typed here is not stored.
        Preference.OnPreferenceChangeListener hourMinute = (preference, value) -> value.toString().matches("\\d{1,2}:\\d{2}");
        findPreference("SunshineTime").setOnPreferenceChangeListener(hourMinute);
        findPreference("SunsetTime").setOnPreferenceChangeListener(hourMinute);
    }
}
