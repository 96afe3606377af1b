/*
 * Returns the Android release, model and brand strings straight from Build, with no caching or
 * fallback.
 */
package com.sytenix.timclientlib.utils;

import android.os.Build;

/**
 * 系统信息
 */
public class TSystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
