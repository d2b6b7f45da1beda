package com.teltevan.christmaslwp.libraries.preferences;

/**
 * Typed settings, each stored under its type's simple name.
 */
public interface Preferences {
    <T> T getValue(Class<T> type);
}
