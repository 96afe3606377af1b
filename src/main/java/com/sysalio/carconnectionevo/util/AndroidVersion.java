/*
 * Answers platform-level questions by comparing Build.VERSION.SDK_INT against Build.VERSION_CODES
 * constants, with most checks reading it through getSdkInt.
 */
package com.sysalio.carconnectionevo.util;

import android.os.Build;
import android.os.ext.SdkExtensions;

/**
 * Compat layer to simplify several Android SDK statements
 */
public final class AndroidVersion {

    /**
     * API 30 is checked first because SdkExtensions exists only from API 30; after that, the
     * result is true when the TIRAMISU extension version is 7 or higher, or on API 34 and up.
     */
    public boolean getSupportsSdkExtensions() {
        return isAtLeastApi30() && (
                SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU) >= 7 || isAtLeastApi34());
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public boolean isAtLeastApi29() {
        return getSdkInt() >= Build.VERSION_CODES.Q;
    }

    public boolean isAtLeastApi30() {
        return getSdkInt() >= Build.VERSION_CODES.R;
    }

    public boolean isAtLeastApi31() {
        return getSdkInt() >= Build.VERSION_CODES.S;
    }

    /**
     * True only for API 31 and 32, with S inclusive and TIRAMISU (33) exclusive.
     */
    public boolean isBetweenApi31And32() {
        int api = Build.VERSION.SDK_INT;
        return Build.VERSION_CODES.S <= api && api < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * isAtLeastApi33, isAtLeastApi33Plus and isAtLeastTiramisu all apply the same test of 33 or
     * higher.
     */
    public boolean isAtLeastApi33() {
        return getSdkInt() >= Build.VERSION_CODES.TIRAMISU;
    }

    public boolean isAtLeastApi33Plus() {
        return getSdkInt() >= Build.VERSION_CODES.TIRAMISU;
    }

    public boolean isAtLeastApi34() {
        return getSdkInt() >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    public boolean isAtLeastTiramisu() {
        return getSdkInt() >= Build.VERSION_CODES.TIRAMISU;
    }
}
