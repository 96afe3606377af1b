package com.sysalio.carconnectionevo.providers;

import android.content.SharedPreferences;

/**
 * Provides the shared preferences of the application.
 */
public interface PreferencesProvider {
    /**
     * Return the shared preferences of the application.
     *
     * @return [SharedPreferences]
     */
    SharedPreferences getPreferences();

    /**
     * Return the shared secured preferences of the application.
     *
     * @return [SharedPreferences]
     */
    SharedPreferences getSecurePreferences();
}
