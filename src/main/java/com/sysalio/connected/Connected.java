package com.sysalio.connected;

import android.content.Context;

/**
 * The A4A library's process-wide settings: the brand of the app and of the attached accessory, the
 * app type, the action that starts the car application launcher and the debug flag.
 */
public final class Connected {

    public static CarBrand sBrand = CarBrand.ALL;
    public static String sAccessoryBrand;
    public static AppType sAppType = AppType.UNKNOWN;
    /** The action of the launcher service the manifest declares, until {@link #init} names another. */
    public static String sLauncherAction = "com.sysalio.carconnection.ACTION_CAR_APPLICATION_LAUNCHER";
    public static String sCarSdkMaxVersion;
    public static final Object sSecurityLock = new Object();

    private static boolean sIsDebug;
    private static Context sContext;

    private Connected() {
    }

    /**
     * Sets the brand, the launcher action and the app type for the process.
     */
    public static synchronized void init(final CarBrand brand, final String launcherAction, final AppType appType,
            final Context context) {
        sBrand = brand;
        sLauncherAction = launcherAction;
        sAppType = appType;
        sContext = context.getApplicationContext();
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setIsDebug(final boolean isDebug) {
        sIsDebug = isDebug;
    }
}
