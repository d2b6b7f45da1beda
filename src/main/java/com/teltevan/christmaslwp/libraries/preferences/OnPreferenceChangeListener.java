/*
 * ForestPreferences calls it with itself and the changed key.
 */
package com.teltevan.christmaslwp.libraries.preferences;

public interface OnPreferenceChangeListener {
    void onPreferenceChanged(PreferenceStore preferences, String key);
}
