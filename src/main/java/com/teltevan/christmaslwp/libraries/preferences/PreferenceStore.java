package com.teltevan.christmaslwp.libraries.preferences;

/**
 * Typed settings, each stored under its type's simple name, and plain string settings.
 */
public interface PreferenceStore {
    <T> T get(Class<T> type);

    String getString(String key);
}
