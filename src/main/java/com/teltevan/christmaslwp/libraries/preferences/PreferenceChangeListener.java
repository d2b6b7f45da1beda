package com.teltevan.christmaslwp.libraries.preferences;

public interface PreferenceChangeListener {
    void onPreferenceChanged(Preferences preferences, String key);
}
