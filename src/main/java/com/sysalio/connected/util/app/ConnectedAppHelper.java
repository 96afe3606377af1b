package com.sysalio.connected.util.app;

import android.content.Context;

/**
 * Helper class to get some package dependent values.
 */
public class ConnectedAppHelper {

    /**
     * Gets the lock activity action.
     *
     * @param context Application context
     * @return the lock activity action
     */
    public static String getLockActivityAction(Context context) {
        return getPackageName(context) + ".ACTION_LOCK_ACTIVITY";
    }

    /**
     * Gets the main activity class.
     *
     * @return main activity class, or {@code null} if it cannot be found
     */
    public static Class<?> getMainActivityClass() {

        try {
            return Class.forName("com.sysalio.connected.base.ui.main.MainActivity");
        } catch (ClassNotFoundException e) {
            // ignore
        }

        return null;
    }

    /**
     * Gets the online search callback url.
     *
     * @param context Application context
     * @return the online search callback url
     */
    public static String getOnlineSearchCallbackUrl(Context context) {

        return "miniconnected://" + getPackageName(context) + ".onlinesearch";
    }

    /**
     * Gets the package name.
     *
     * @param context Application context
     * @return the package name
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();

    }

    /**
     * Gets the security service action.
     *
     * @param context Application context
     * @return the security service action
     */
    public static String getSecurityServiceAction(Context context) {
        return getPackageName(context) + ".SECURITY_SERVICE";
    }

    /**
     * Gets the settings activity class, based on the package name.
     *
     * @param context Application context
     * @return settings activity class, or {@code null} if it cannot be found
     */
    public static Class<?> getSettingsActivityClass(Context context) {

        String packageName = getPackageName(context);
        String className;

        if (packageName.contains("mini")) {
            className = "com.sysalio.connected.mini.base.ui.main.SettingsActivity";
        } else {
            // default
            className = "com.sysalio.connected.bmw.base.ui.main.SettingsActivity";
        }

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // ignore
        }

        return null;
    }

    /**
     * Gets the startup activity action.
     *
     * @param context Application context
     * @return the startup activity action
     */
    public static String getStartupActivityAction(Context context) {
        return getPackageName(context) + ".ACTION_STARTUP_ACTIVITY";
    }

    /**
     * Gets the twitter callback url.
     *
     * @param context Application context
     * @return the twitter callback url
     */
    public static String getTwitterCallbackUrl(Context context) {

        return "app://" + getPackageName(context) + ".twitter";
    }

}
