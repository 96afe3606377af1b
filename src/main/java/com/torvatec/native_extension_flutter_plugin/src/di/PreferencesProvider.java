/*
 * Hands out Android SharedPreferences stores, one getter per data area such as user, vehicle,
 * widget, token, settings and cache; whether two getters share a store is up to the
 * implementation.
 */
package com.torvatec.native_extension_flutter_plugin.src.di;

import android.content.SharedPreferences;

public interface PreferencesProvider {

    SharedPreferences getDefaultPreferences();

    SharedPreferences getUserPreferences();

    SharedPreferences getVehiclePreferences();

    SharedPreferences getWidgetPreferences();

    SharedPreferences getTokenPreferences();

    SharedPreferences getSettingsPreferences();

    SharedPreferences getCachePreferences();

    SharedPreferences getLastTripPreferences();

    SharedPreferences getStatisticsPreferences();
}
