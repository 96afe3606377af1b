package com.sysalio.connected.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version code. */
public final class VersionHelper {

    private VersionHelper() {
    }

    /**
     * Returns this package's version code from PackageManager narrowed to int, or 1 when its
     * package info cannot be found.
     */
    public static int getVersionCode(final Context context) {
        try {
            // getLongVersionCode needs API 28; the cast keeps only the low 32 bits.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (final PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
