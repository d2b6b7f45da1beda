package com.teltevan.christmaslwp;

import android.os.Bundle;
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
    }
}
