package com.sysalio.connected.util.net;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.sysalio.connected.car.util.Logger;

/**
 * Helper class for network related (connectivity) status information.
 */
public class NetworkHelper {

    private static final Logger sLogger = Logger.getLogger("connected.util.net");

    /**
     * Constructor of helper class. Non-instantiable.
     */
    private NetworkHelper() {
    }

    /**
     * Checks whether airplane mode is turned on.
     * 
     * @param context
     *            the application context
     * @return {@code true} if airplane mode is on, {@code false} otherwise.
     */
    public static boolean isAirplaneModeOn(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Uses Settings.Global, which needs API level 17. A missing setting defaults to 0, so it
        // reads as off, and any non-zero value counts as on.
        boolean isAirplaneModeOn = 0 != Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0);
        sLogger.d("Airplane mode is %s.", isAirplaneModeOn ? "on" : "off");

        return isAirplaneModeOn;
    }
}
